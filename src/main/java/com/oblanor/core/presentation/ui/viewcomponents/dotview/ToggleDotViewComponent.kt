/*
 * Draws a row of numbered dots that marks progress through steps. setDotsQuantity inflates one
 * DotComponent and one LineSpaceComponent per step into dotContainer, recording each dot with its
 * 1-based index. setCurrentDot then repaints them, and setTheme recolours the active drawable that
 * all highlighted dots share. clearDots only removes views, so a rebuild needs it before
 * setDotsQuantity, or the new dots are appended after the old ones.
 */
package com.oblanor.core.presentation.ui.viewcomponents.dotview

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.ToggleDotViewComponentBinding
import com.oblanor.core.presentation.ui.viewcomponents.LineSpaceComponent
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.toColor

class ToggleDotViewComponent constructor(
    context: Context, attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    private val binding: ToggleDotViewComponentBinding =
        ToggleDotViewComponentBinding.inflate(LayoutInflater.from(context), this, true)

    private val dots = mutableListOf<IndexAndDotView>()
    /**
     * A single instance is set on every active dot, so recolouring it recolours all of them.
     */
    private val activeDotDrawable: Drawable? =
        AppCompatResources.getDrawable(getContext(), R.drawable.shape_dot_active)
    fun clearDots() {
        binding.dotContainer.removeAllViews()
    }

    /**
     * currentDotIndex is 0-based while dot indices start at 1: for 2, dots 1 to 3 become active.
     * single throws when currentDotIndex + 1 exceeds the dot count.
     */
    fun setCurrentDot(currentDotIndex: Int) {
        dots.map { dot ->
            dot.dot.dotBinding.dotText.background =
                AppCompatResources.getDrawable(dot.dot.context, R.drawable.shape_dot_inactive)
        }
        // Highlights every dot up to and including the current one
        (1..currentDotIndex + 1).map { index ->
            dots.single { it.index == index }.dot.dotBinding.dotText.background =
                activeDotDrawable
        }
    }

    fun setDotsQuantity(quantity: Int) {
        // Worked weight: 4 dots give 4 + 3 = 7.
        dots.clear()
        // Weight covers the dots plus the spacers between them
        binding.dotContainer.weightSum = quantity.toFloat() + quantity.minus(1)

        (1..quantity).map { index ->
            val dot = DotComponent(
                binding.root.context, binding.dotContainer
            )
            dot.dotBinding.dotText.tag = index.toString()
            dot.dotBinding.dotText.text = index.toString()

            LineSpaceComponent(binding.root.context, binding.dotContainer)

            dots.add(IndexAndDotView(index, dot))
        }
    }

    fun setTheme(theme: Theme?) {
        // mutate keeps the colour off other drawables loaded from the same resource. The cast
        // throws if the drawable is null or not a GradientDrawable.
        theme?.let {
            binding.dotContainer.setBackgroundColor(it.backgroundColor.toColor())
            (activeDotDrawable?.mutate() as GradientDrawable).setColor(
                it.primaryColor.toColor()
            )

        }
    }

    data class IndexAndDotView constructor(val index: Int, val dot: DotComponent)

}
