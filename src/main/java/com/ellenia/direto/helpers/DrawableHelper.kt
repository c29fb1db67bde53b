package com.ellenia.direto.helpers

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableHelper {

    /**
     * A tinted copy; drawables sharing the same resource keep their colour.
     */
    @JvmStatic
    fun tint(drawable: Drawable, color: Int): Drawable =
        DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, color) }
}
