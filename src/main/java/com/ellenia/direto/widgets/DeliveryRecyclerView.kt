/*
 * A RecyclerView that can paint a drawable across its bottom strip and report single taps to an
 * optional callback. The strip height comes from the fadingEdgeHeight styled attribute, read once
 * at construction; a nonzero value loads the drawable and turns drawing on. Every touch event goes
 * first to a gesture detector and then to normal RecyclerView handling, so the callback's result
 * never stops scrolling or item handling.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R

class DeliveryRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {

    /**
     * When null, single taps report false to the detector.
     */
    private var onSingleTapUpListener: ((MotionEvent) -> Boolean)? = null
    private var fadingEdgeHeight: Int = 0
    private var hasFadingEdge: Boolean = false
    private var fadingEdge: Drawable? = null
    private val gestureDetector : GestureDetectorCompat

    init {
        if (attrs != null) {
            val ta =
                context.obtainStyledAttributes(attrs, R.styleable.DeliveryRecyclerView, 0, 0)

            // Reads fadingEdgeHeight as a pixel size. When it is absent, this gives 0 and no fading
            // edge.
            fadingEdgeHeight = ta.getDimensionPixelSize(R.styleable.DeliveryRecyclerView_fadingEdgeHeight, 0)

            ta.recycle()
        }

        // The flag is only set alongside loading the drawable, and it guards the !! uses in
        // onDrawForeground.
        if (fadingEdgeHeight != 0) {
            hasFadingEdge = true
            fadingEdge = AppCompatResources.getDrawable(
                context,
                com.ellenia.bettiesburguer.R.drawable.fading_edge
            )
        }

        this.gestureDetector = GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(event: MotionEvent) {
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean = onSingleTapUpListener?.invoke(event) ?: false

            override fun onDown(event: MotionEvent): Boolean {
                return false
            }

            override fun onFling(
                event1: MotionEvent?,
                event2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                return false
            }

            override fun onScroll(
                event1: MotionEvent?,
                event2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                return false
            }

            override fun onLongPress(event: MotionEvent) {
            }

        })
    }

    fun setOnSingleTapUpListener(listener: ((MotionEvent) -> Boolean)?) {
        onSingleTapUpListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is ignored; super still receives every event.
        this.gestureDetector.onTouchEvent(event)

        return super.onTouchEvent(event)
    }

    override fun onDrawForeground(canvas: Canvas) {
        // Drawing after super places the strip over the children and whatever super draws in the
        // foreground.
        super.onDrawForeground(canvas)

        if (hasFadingEdge) {
            canvas.save()
            // Moves the origin to the top of the bottom strip, e.g. height 800 px and edge 48 px
            // paint rows 752 to 800; save and restore keep the shift from leaking into later
            // drawing.
            canvas.translate(0F, (height - fadingEdgeHeight).toFloat())
            fadingEdge!!.setBounds(0, 0, width, fadingEdgeHeight)
            fadingEdge!!.draw(canvas)
            canvas.restore()
        }
    }
}
