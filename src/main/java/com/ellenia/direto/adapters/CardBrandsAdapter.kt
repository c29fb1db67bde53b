/*
 * Fills both halves of each card-brands row from a CardBrands item: the name text, and an image
 * loaded with Glide through DeliveryImageUrl. Both halves go through the same bind step, so a
 * missing second brand leaves that half blank.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.DeliveryImageUrl

/**
 * Rows of the accepted card brands sheet, two brands a row.
 */
class CardBrandsAdapter : RecyclerView.Adapter<BindingHolder>() {

    /**
     * Each element is one row, so the row count equals the list size.
     */
    var items: List<CardBrands> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder.create(parent, R.layout.card_brands_view_holder)

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = items[position]
        val root = holder.binding.root
        bind(root.findViewById(R.id.brand_image), root.findViewById(R.id.brand_name), item.brand, item.brandImage)
        bind(root.findViewById(R.id.second_brand_image), root.findViewById(R.id.second_brand_name), item.secondBrand, item.secondBrandImage)
    }

    /**
     * A half row without a brand stays empty.
     */
    private fun bind(image: ImageView, name: TextView, brand: String?, brandImage: String?) {
        name.text = brand ?: ""
        if (brandImage.isNullOrEmpty()) {
            // Clearing matters on recycled holders; without it, the image of the row previously
            // bound to this view would stay.
            Glide.with(image).clear(image)
        } else {
            Glide.with(image).load(DeliveryImageUrl(brandImage)).into(image)
        }
    }

    /**
     * One row: a brand and the optional second brand beside it.
     */
    class CardBrands {
        var brand: String? = null
        var brandImage: String? = null
        var secondBrand: String? = null
        var secondBrandImage: String? = null
    }
}
