package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.ellenia.bettiesburguer.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.ReviewOrderPresenter
import kotlinx.android.synthetic.main.fragment_review_order.*

/**
 * The review of the store's order, ending in the choice to order now or schedule.
 */
class ReviewOrderFragment : BasePresenterFragment() {

    var mStoreId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        startActivity(IntentsFactory.schedulerIntent(requireContext()))
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
