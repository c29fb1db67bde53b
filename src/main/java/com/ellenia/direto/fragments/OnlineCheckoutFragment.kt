/*
 * Runs the payment-in-progress screen: it shows an animated loader GIF, binds the view model to
 * the layout and reacts to the view model's requests. When an activity launch is requested,
 * startIntentForResult first swaps the loader for a status image and, for the completed case,
 * waits before handing the intent to the base class. Each dialogData emission resets the image to
 * the loader and shows a bottom-sheet error dialog filled from the emitted map.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBinding
import com.ellenia.direto.extensions.runAfterDelay
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel

class OnlineCheckoutFragment : BaseFragment<OnlineCheckoutViewModel, OnlineCheckoutFragmentBinding>() {

    override val viewModelClass: Class<OnlineCheckoutViewModel>
        get() = OnlineCheckoutViewModel::class.java
    override val layoutId: Int
        get() = R.layout.online_checkout_fragment

    /**
     * Created on first use and then reused for every error; it stays null if the fragment has no
     * activity when first read.
     */
    private val errorDialog by lazy {
        activity?.let {
            Fragment.instantiate(it, OnlineErrorFragment::class.java.name) as OnlineErrorFragment
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Returns early when detached, because requireContext and requireView would throw.
        context?:return
        Glide.with(requireContext())
            .asGif()
            .load(R.raw.processing_payment_loader)
            .into(requireView().findViewById<ImageView>(com.ellenia.direto.R.id.cardLoading))
    }

    override fun setupViews() {
        binding.viewModel = viewModel

        viewModel.dialogData.observe(this, Observer { error ->
            showErrorDialog(error)
        })
    }

    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        // Any request code but 301 shows the completed animation before launching
        val showComplete = requestCode != OnlineCheckoutViewModel.REQUEST_CODE_MISSING_FIELDS
        showPaymentStatus(showComplete)
        // Waiting 500 ms lets the completed image be seen before the next screen opens; otherwise
        // the intent goes out with no delay.
        runAfterDelay(if(showComplete)500L else 0L) {
            super.startIntentForResult(intent, requestCode)
        }
    }

    private fun showPaymentStatus(showComplete: Boolean) {
        context?:return
        val resource = if(showComplete)
            R.raw.processing_payment_complete
        else
            R.raw.processing_payment_loader
        Glide.with(requireContext())
            .asDrawable()
            .placeholder(requireView().findViewById<ImageView>(com.ellenia.direto.R.id.cardLoading).drawable)
            .dontAnimate()
            .load(resource)
            .into(requireView().findViewById<ImageView>(com.ellenia.direto.R.id.cardLoading))
    }

    private fun showErrorDialog(error: Map<String, CharSequence?>) {
        // Puts the loader image back so the error is not shown next to a completed image.
        showPaymentStatus(false)
        // A missing "title" or "description" key leaves that field null.
        errorDialog?.title = error["title"]
        errorDialog?.description = error["description"]
        errorDialog?.show(childFragmentManager, errorDialog?.tag)
    }
}
