/*
 * Bottom sheet that lists card brands two per row. cardBrands must be assigned before the dialog
 * is created, because onCreateDialog reads it only once and pairs its entries into CardBrands rows
 * for the adapter.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.adapters.CardBrandsAdapter.CardBrands
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.card_brands_fragment.view.*

class CardBrandsFragment : BottomSheetDialogFragment() {

	var cardBrands: List<CardBrandWrapper> = emptyList()
	private val adapter by lazy { CardBrandsAdapter() }

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		val contentView = View.inflate(context, R.layout.card_brands_fragment, null)
		val items = mutableListOf<CardBrands>()
		dialog.setContentView(contentView)
		var brand = CardBrands()

		// Two brands per row: even indexes start a row, odd indexes complete it
		for (i in cardBrands.indices) {
			if (i % 2 == 0) {
				brand = CardBrands()
				brand.brand = cardBrands[i].brand
				brand.brandImage = cardBrands[i].card_brand_image
				// A row started on the last index is added on its own, e.g. three brands give rows
				// [0,1] and [2]; an empty list gives no rows.
				if (i + 1 >= cardBrands.size) {
					items.add(brand)
				}
			} else {
				brand.secondBrand = cardBrands[i].brand
				brand.secondBrandImage = cardBrands[i].card_brand_image
				items.add(brand)
			}
		}

		// Items are set before the RecyclerView is attached, so its first layout already has the
		// rows.
		adapter.items = items
		adapter.notifyDataSetChanged()

		contentView.cardsRecyclerView.layoutManager = LinearLayoutManager(context)
		contentView.cardsRecyclerView.setHasFixedSize(true)
		contentView.cardsRecyclerView.adapter = adapter

		return dialog
	}
}
