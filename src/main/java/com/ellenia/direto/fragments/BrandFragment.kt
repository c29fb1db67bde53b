/*
 * Shows a brand screen with a toolbar, a logo and a scrolling list of stores, all driven by
 * BrandViewModel. setupViews attaches LiveData observers so the title texts, the logo image, the
 * list rows and the error snackbar follow the view model. onViewCreated configures the
 * RecyclerView with the shared adapter and adds a scroll listener that asks the view model to load
 * more when the list nears its end. Each brandData emission replaces the adapter's items
 * wholesale.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.adapters.BrandAdapter
import com.ellenia.direto.base.DeliveryImageUrl
import com.ellenia.direto.databinding.BrandFragmentBinding
import com.ellenia.direto.decorators.DefaultDividerItemDecoration
import com.ellenia.direto.extensions.firebaseAnalytics
import com.ellenia.direto.extensions.logEvent
import com.ellenia.direto.extensions.logScreen
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import kotlinx.android.synthetic.main.brand_fragment.*

class BrandFragment : BaseFragment<BrandViewModel, BrandFragmentBinding>() {
	override val viewModelClass: Class<BrandViewModel> get() = BrandViewModel::class.java
	override val layoutId: Int get() = R.layout.brand_fragment
	// Built on first use and then shared by the brandData observer and the RecyclerView, so both
	// work on one instance.
	private val adapter by lazy {
		BrandAdapter(viewModel)
	}

	override fun setupViews() {
		viewModel.title.observe(viewLifecycleOwner) { title ->

			toolbar.title = title
			textAsk.text = getString ( R.string.find_nearest_store, title )
			textExplanation.text = getString ( R.string.ask_gps_for_order, title )

		}

		viewModel.subtitle.observe(viewLifecycleOwner) { subtitle ->

			val roundedCorners = RequestOptions().centerCrop().transforms( RoundedCorners(30) )

			// The subtitle is wrapped in DeliveryImageUrl and loaded as the logo rather than shown
			// as text; corners are rounded by 30 pixels after a center crop.
			Glide.with(this)
				.load(DeliveryImageUrl(subtitle))
				.apply(roundedCorners)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(logoImageView)

		}

		viewModel.brandData.observe(viewLifecycleOwner) { data ->

			data?.apply {
					// If stores is null the adapter keeps its previous items. A null
					// addressDefined counts as false and a null showNearestStore as true, so the
					// header row appears unless the flag is explicitly false, and it always
					// precedes the store cells.
					stores?.let {
						val addressDefined = data.addressDefined ?: false
						val items = mutableListOf<BrandCellData>()
						if (data.showNearestStore ?: true) {
							items.addAll(
								arrayOf(
									BrandCellData.Header(
										addressDefined,
										data.header,
										data.address
									)
								)
							)
						}
						items.addAll(stores.map {
							BrandCellData.StoreCell(
								it,
								addressDefined
							)
						})
						adapter.setItems(items)
						adapter.notifyDataSetChanged()
					}
			}

		}

		viewModel.errorResId.observe(viewLifecycleOwner) { resId ->

			if (resId != null) {
				showSnackbar ( resId, viewModel.retryClickListener )
			} else {
				dismissSnackbar()
			}

		}

		binding.viewModel = viewModel

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val layoutManager = LinearLayoutManager(context)
		val dividerItemDecoration = DefaultDividerItemDecoration(storeRecyclerView.context)

		storeRecyclerView.layoutManager = layoutManager
		storeRecyclerView.addItemDecoration(dividerItemDecoration)
		storeRecyclerView.adapter = adapter
		storeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				val visibleItemCount: Int = layoutManager.childCount
				val totalItemCount: Int = layoutManager.itemCount
				val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
				// Triggers when the last visible row is within three of the end, e.g. 10 items,
				// first visible 3, 4 visible: 3 + 4 = 7 >= 7. noStoresFound is set before
				// loadBrand so later scroll events do not repeat the request while both flags stay
				// unchanged.
				if (firstVisibleItemPosition + visibleItemCount >= totalItemCount - 3) {
					viewModel.run {
						if (!noStoresFound && !addressSelected) {
							noStoresFound = true
							loadBrand(location)
						}
					}
				}
			}
		})

		toolbar.setBackgroundColor(AppSettings.getInstance().primaryColor)
		(activity as AppCompatActivity).setSupportActionBar(toolbar)
		setHasOptionsMenu(true)

	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so coming back to this screen logs the screen and the view event
		// again.
		firebaseAnalytics.logScreen(activity, "brand")
		firebaseAnalytics.logEvent("brand", "view")
	}
}
