/*
 * Animates a view's color from fromColor to toColor, interpolating at each progress step and
 * applying the color in a way that suits the view type. Text views get a text color and image
 * views a tinted copy of their drawable. Toolbars get tinted icons plus title and subtitle colors,
 * and any other view gets a background color.
 */
package com.garneren.mobile.android.ui.base.util.helpers.animator

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.garneren.mobile.android.ui.base.util.helpers.transformation.ColorLinearTransformationHelper
import com.garneren.mobile.android.ui.base.util.interfaces.AnimatedLayoutAnimator

class TintAnimator(private val view: View?, fromColor: Int, toColor: Int) : AnimatedLayoutAnimator {

    private val colorHelper: ColorLinearTransformationHelper = ColorLinearTransformationHelper(fromColor, toColor)

    /**
     * The casts are done once, and the when below checks TextView first, then ImageView, then
     * Toolbar.
     */
    private val imageView: ImageView? = view as? ImageView
    private val textView: TextView? = view as? TextView
    private val toolbar: Toolbar? = view as? Toolbar

    override fun setAnimationProgress(progress: Float) {
        val color = colorHelper.interpolate(progress)
        when {
            textView != null -> textView.setTextColor(color)
            imageView != null -> {
                // An image view without a drawable is left unchanged; mutate keeps the tint from
                // reaching other drawables that share the same state.
                val current = imageView.drawable ?: return
                val drawable = DrawableCompat.wrap(current.mutate())
                DrawableCompat.setTint(drawable, color)
                imageView.setImageDrawable(drawable)
            }
            toolbar != null -> {
                if (toolbar.navigationIcon != null) {
                    DrawableCompat.setTint(toolbar.navigationIcon!!.mutate(), color)
                    toolbar.navigationIcon!!.invalidateSelf()
                }
                if (toolbar.overflowIcon != null) {
                    DrawableCompat.setTint(toolbar.overflowIcon!!.mutate(), color)
                    toolbar.overflowIcon!!.invalidateSelf()
                }
                // Each menu item that has an icon gets the same tint, and items without icons are
                // skipped.
                for (i in 0 until toolbar.menu.size()) {
                    val item = toolbar.menu.getItem(i)
                    if (item != null && item.icon != null) {
                        DrawableCompat.setTint(item.icon!!.mutate(), color)
                    }
                }
                toolbar.setTitleTextColor(color)
                toolbar.setSubtitleTextColor(color)
            }
            else -> {
                // Handle other views (background color)
                view?.setBackgroundColor(color)
            }
        }
    }
}
