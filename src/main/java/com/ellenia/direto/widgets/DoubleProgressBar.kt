/*
 * A horizontal bar built from stacked child views: a rounded track, a translucent sub-progress bar
 * and an opaque progress bar on top, whose widths are set in pixels from percentages. Widths are
 * computed against selfMeasuredWidth, a lazily measured viewport width less a margin, so the base
 * value is fixed after first use. addPromotionBadge sets that margin to 10dp and places small
 * circular markers, optionally with a tooltip area. Setting color retints both bars, the
 * sub-progress one with the same color at reduced alpha.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.ellenia.bettiesburguer.R
import kotlin.math.ceil

class DoubleProgressBar(context: Context, attributeSet: AttributeSet?) :
        FrameLayout(context, attributeSet) {

    var color: Int = Color.BLACK
        set(value) {
            field = value
            updateBackgrounds()
        }

    /**
     * Always derived from color at alpha 85; assigned values are discarded.
     */
    private var alphaColor: Int
        get() = ColorUtils.setAlphaComponent(color, 85)
        set(value) = Unit

    private var subProgressPercentValue = 0.0
    /**
     * Only values above 100 are capped; the width is set in pixels, e.g. 300 px usable and 42.5
     * give ceil(127.5) = 128.
     */
    var subProgressPercent: Double
        get() = subProgressPercentValue

        set(percent) {
            var cappedPercent = percent
            if (cappedPercent > 100.0)
                cappedPercent = 100.0

            subProgressPercentValue = cappedPercent

            val realWidth = selfMeasuredWidth * (subProgressPercentValue / 100.0)
            subProgressView.layoutParams.width = ceil(realWidth).toInt()
            subProgressView.requestLayout()
        }

    /**
     * Same capping and width rule as subProgressPercent, applied to the top bar.
     */
    var progressPercent: Double = 0.0
        set(percent) {
            var cappedPercent = percent
            if (cappedPercent > 100.0)
                cappedPercent = 100.0

            field = cappedPercent

            val realWidth = selfMeasuredWidth * (cappedPercent/100)
            progressView.layoutParams.width = ceil(realWidth).toInt()
            progressView.requestLayout()
        }

    private var margin: Int = 0

    /**
     * Shrinks by margin only after addPromotionBadge has set it; bars already sized are not
     * resized.
     */
    private val selfMeasuredWidth: Int
        get() = viewportWidth - margin


    private val track: View = View(context)
    private val progressView: View = View(context)
    private val subProgressView: View = View(context)

    /**
     * Computed once on first read: measures this view with the display width as an upper bound,
     * then subtracts 32dp; the result is never recomputed.
     */
    private val viewportWidth by lazy {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val measureSpecWidth = View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST)
        val measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        measure(measureSpecWidth, measureSpecHeight)

        measuredWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, context.resources.displayMetrics).toInt()
    }

    /**
     * Children added later draw on top, so progress covers sub-progress, which covers the track;
     * both bars stay at full width until a percent is set.
     */
    init {
        track.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        subProgressView.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        progressView.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        track.background = context.resources.getDrawable(R.drawable.rounded_corners_background_progressbar)

        if (childCount > 0)
            removeAllViews()

        addView(track)
        addView(subProgressView)
        addView(progressView)

        updateBackgrounds()
    }

    /**
     * Here percent is a fraction, not 0..100 as in the setters: with 300 px usable, 0.5 places the
     * badge at x 150.
     */
    fun addPromotionBadge(percent: Double, hint: String? = null) {
        val resources = this.context.resources

        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).toInt()

        val realWidth = selfMeasuredWidth * percent

        val promotionBadge = View(context)
        promotionBadge.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        val badgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, resources.displayMetrics).toInt()
        val badgeY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3.0F, resources.displayMetrics).toInt()

        promotionBadge.layoutParams.width = badgeSize
        promotionBadge.layoutParams.height = badgeSize
        promotionBadge.y = badgeY.toFloat()
        promotionBadge.background = resources.getDrawable(R.drawable.promotions_circle)

        addView(promotionBadge)

        promotionBadge.x = realWidth.toFloat()

        // click hint
        if (hint != null) {
            // The touch area is four badge sizes wide and centered on the badge, e.g. a 30 px
            // badge at x 150 gives an area starting at 150 - 60 + 15 = 105.
            val clickableSize = badgeSize * 4
            val clickableView = View(context)
            clickableView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            clickableView.layoutParams.width = clickableSize
            clickableView.layoutParams.height = clickableSize
            clickableView.y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8.0F, resources.displayMetrics)
            clickableView.background = null // transparent

            addView(clickableView)

            clickableView.x = realWidth.toFloat() - (clickableSize / 2) + (badgeSize / 2)

            // The tooltip appears on long press or hover over the transparent area.
            TooltipCompat.setTooltipText(clickableView, hint)
        }
    }

    /**
     * Loads the drawable separately for each bar, tinting progress with color and sub-progress
     * with its translucent version.
     */
    private fun updateBackgrounds() {
        val progressBackground = DrawableCompat.wrap(context.resources.getDrawable(R.drawable.rounded_corners_base_progressbar))
        DrawableCompat.setTint(progressBackground, color)
        progressView.setBackgroundDrawable(progressBackground)

        val subProgressBackground = DrawableCompat.wrap(context.resources.getDrawable(R.drawable.rounded_corners_base_progressbar))
        DrawableCompat.setTint(subProgressBackground, alphaColor)
        subProgressView.setBackgroundDrawable(subProgressBackground)
    }
}
