/*
 * The finish button asks in a dialog whether to order now or schedule. Scheduling opens the
 * scheduler activity with request code 1, and its result re-enters the same order-now path with
 * the picked day. The store id comes from the fragment arguments and is passed along with that day
 * to the presenter.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.OnSelectOrderNow
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.direto.viewmodel.SchedulerViewModel
import kotlinx.android.synthetic.main.fragment_review_order.*

/**
 * The review of the store's order, ending in the choice to order now or schedule.
 */
class ReviewOrderFragment : BasePresenterFragment() {

    var mStoreId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "store_id" argument, or no arguments at all, leaves the id at 0.
        mStoreId = arguments?.getLong("store_id") ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_review_order, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return ReviewOrderPresenter()
    }

    override fun setupViews() {
        review_order_finish.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.review_order_question)
                .setPositiveButton(R.string.review_order_now, OrderNowClickListener(this))
                .setNegativeButton(R.string.review_order_schedule, ScheduleClickListener(this))
                .show()
        }
    }

    fun onSelectSchedule() {
        startActivityForResult(IntentsFactory.schedulerIntent(requireContext()), 1)
    }

    /**
     * The picked day is scheduled for the store's cart, and checkout goes on as for order now.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result for request code 1, as started by onSelectSchedule, goes on;
        // cancelling the scheduler leaves the order untouched.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) return
        // day is null when no data came back, and 0 when the extra is absent.
        val day = data?.getLongExtra(SchedulerViewModel.KEY_SCHEDULED_DATE, 0L)
        (presenter() as ReviewOrderPresenter).run { execute(OnSelectOrderNow(this, mStoreId, day)) }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
