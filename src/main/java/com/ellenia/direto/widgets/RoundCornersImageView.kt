/*
 * Clips the image to a rounded rectangle the size of the view. The rectangle is rebuilt on every
 * draw, so it follows size changes.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to corners rounded by 10dp.
 */
class RoundCornersImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Converts 10dp to pixels for this screen's density, once, when the view is built.
     */
    private val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
