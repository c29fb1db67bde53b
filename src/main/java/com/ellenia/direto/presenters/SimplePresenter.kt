package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import java.lang.ref.WeakReference

/**
 * Base presenter: holds its view weakly and hands it to actions only while it has a view on screen.
 */
abstract class SimplePresenter<V> : BasePresenter {

    val app: DeliveryApplication = DeliveryApplication.getInstance()

    private var viewReference: WeakReference<V>? = null

    /**
     * The state is the screen's arguments overlaid with its saved state.
     */
    override fun onCreate(savedState: Bundle?) {
        restoreState(savedState)
    }

    open fun restoreState(state: Bundle?) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun attachView(view: BaseView) {
        viewReference = WeakReference(view as V)
    }

    /**
     * Runs the action with the view, skipped when there is none or a fragment view has no layout.
     */
    fun withView(action: (V) -> Unit) {
        val current = viewReference?.get() ?: return
        if (current is Fragment && current.view == null) return
        action(current)
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onSaveState(outState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle?) = restoreState(savedInstanceState)

    override fun onDestroy() {
        viewReference = null
    }
}
