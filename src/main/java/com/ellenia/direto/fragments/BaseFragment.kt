/*
 * Provides a generic base for data-binding fragments backed by a BaseViewModel subclass.
 * onCreateView inflates layoutId and connects three view-model streams to activity navigation:
 * start an intent, finish with RESULT_OK, and start for a result. It then calls setupViews before
 * initializing the view model with the activity's extras. Activity results are passed to the view
 * model, and the class also offers snackbar and toolbar helpers.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.google.android.material.snackbar.Snackbar

abstract class BaseFragment<T : BaseViewModel, U : ViewDataBinding> : Fragment() {

    abstract val layoutId: Int

    lateinit var binding: U

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance survives view
     * recreation; it is first created in onCreateView, using viewModelClass.
     */
    val viewModel by lazy { ViewModelProvider(this).get(viewModelClass) }

    private var snackbar: Snackbar? = null

    abstract val viewModelClass: Class<T>

    open val isRetainable: Boolean
        get() = false

    abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Ties binding updates to the view lifecycle, so layout expressions stop observing when
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Null emissions are ignored by all three observers.
        viewModel.startIntent.observe(viewLifecycleOwner, Observer {
            it?.let { activity?.startActivity(it) }
        })

        viewModel.finishIntent.observe(viewLifecycleOwner, Observer {
            it?.let {
                activity?.setResult(Activity.RESULT_OK, it)
                activity?.finish()
            }
        })
        viewModel.startForResultIntent.observe(viewLifecycleOwner, Observer {
            it?.let { startIntentForResult(it.intent, it.requestCode) }
        })
        // setupViews runs before initialize, so views and observers exist before the view model is
        // initialized.
        setupViews()
        viewModel.initialize(activity, activity?.intent?.extras)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Open so subclasses can change how for-result intents are launched.
     */
    protected open fun startIntentForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    /**
     * Without a listener the snackbar auto-hides after a long duration; with one it stays until
     * dismissed and shows a retry action in the primary color. Only the latest snackbar is kept
     * for dismissSnackbar.
     */
    fun showSnackbar(messageId: Int, listener: View.OnClickListener?) {
        val snackbarLength = if (listener == null) Snackbar.LENGTH_LONG else Snackbar.LENGTH_INDEFINITE
        snackbar = Snackbar.make(binding.root, messageId, snackbarLength)
        listener?.let {
            snackbar?.setAction(R.string.retry, listener)
            snackbar?.setActionTextColor(AppSettings.primaryColor)
        }
        snackbar?.show()
    }

    /**
     * The activity must be an AppCompatActivity, and tapping the navigation icon delegates to its
     * onBackPressed.
     */
    protected open fun setupToolbar(toolbar: Toolbar) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setBackgroundColor(AppSettings.primaryColor)
        toolbar.setNavigationOnClickListener {
            (activity as AppCompatActivity).onBackPressed()
        }
    }
}
