/*
 * Stand-in for RxBinding 1.x's support-v4 ViewPager binding (RxViewPager.pageSelections and its
 * Kotlin extension): the served artifact is typed for the old support ViewPager, not androidx's.
 */
package com.jakewharton.rxbinding.support.v4.view

import androidx.viewpager.widget.ViewPager
import rx.Emitter
import rx.Observable

object RxViewPager {

    /**
     * Emits the current page on subscription, then each page that becomes selected, until
     * unsubscribed.
     */
    @JvmStatic
    fun pageSelections(view: ViewPager): Observable<Int> = Observable.create<Int>({ emitter ->
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                emitter.onNext(position)
            }
        }
        emitter.setCancellation { view.removeOnPageChangeListener(listener) }
        view.addOnPageChangeListener(listener)
        emitter.onNext(view.currentItem)
    }, Emitter.BackpressureMode.LATEST)
}

fun ViewPager.pageSelections(): Observable<Int> = RxViewPager.pageSelections(this)
