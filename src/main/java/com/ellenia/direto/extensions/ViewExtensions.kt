package com.ellenia.direto.extensions

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Tints the view's background; tint is the same call.
 */
fun View.setBackgroundTint(color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))

fun View.tint(color: Int) = setBackgroundTint(color)

/**
 * Text and compound drawables in the colour.
 */
fun TextView.setTint(color: Int) {
    setTextColor(color)
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
}

/**
 * A floating action button takes the colour as its background, any other image view as its image tint.
 */
fun ImageView.applyColor(color: Int) {
    if (this is FloatingActionButton) backgroundTintList = ColorStateList.valueOf(color)
    else ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

/**
 * Colours the text from start to end (the whole text by default).
 */
fun Spannable.applyColor(color: Int, start: Int = 0, end: Int = length) =
    setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

fun CompoundButton.tintCompoundButton(color: Int) =
    CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color))

/**
 * A button in the brand colour with white text.
 */
fun Button.applyStyle(color: Int) {
    setBackgroundTint(color)
    setTextColor(Color.WHITE)
}

/**
 * The toolbar as the activity's action bar in the brand colour, Up going back.
 */
fun Toolbar.setUpNavigation(activity: FragmentActivity) {
    (activity as AppCompatActivity).setSupportActionBar(this)
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setBackgroundColor(AppSettings.getInstance().primaryColor)
    setNavigationOnClickListener { activity.onBackPressed() }
}

/**
 * 16dp in pixels.
 */
val Fragment.defaultPadding: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()

/**
 * Runs the block on the main thread after the delay, unless the fragment has left its activity by then.
 */
fun Fragment.runAfterDelay(delayMs: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ if (isAdded) block() }, delayMs)
}
