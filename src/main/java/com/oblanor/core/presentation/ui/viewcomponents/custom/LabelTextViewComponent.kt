/*
 * Shows a label from an inflated layout and draws a small filled triangle over it as an indicator.
 * Callers set the triangle's horizontal position and visibility with updateIndicator, which stores
 * them and invalidates the view. onDraw then rebuilds the triangle path from those fields and the
 * measured size on every pass.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.LabelTextComponentBinding

class LabelTextViewComponent constructor(
    mContext: Context,
    attrs: AttributeSet
) : ConstraintLayout(mContext, attrs) {

    private val binding: LabelTextComponentBinding
    private val paint: Paint
    private val path: Path
    private var indicatorX = 0f
    private var indicatorY = 0f
    private var indicatorVisible = true

    init {
        val inflater = LayoutInflater.from(mContext)
        binding = LabelTextComponentBinding.inflate(inflater, this, true)

        paint = Paint().apply {
            color = resources.getColor(R.color.label_indicator)
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        path = Path()
        // ViewGroups skip onDraw by default, so without this the indicator is never drawn.
        setWillNotDraw(false)
    }

    fun clearIndicator() {
        // Only empties the current path; the next onDraw rebuilds it while indicatorVisible is
        // true, so hiding it goes through updateIndicator(false, x).
        path.reset()
        invalidate()
    }

    fun updateIndicator(visible: Boolean, x: Float) {
        indicatorVisible = visible
        indicatorX = x
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!indicatorVisible) return

        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Narrow views use a larger fraction: 80 px wide gives 16, and 400 px wide gives 20.
        val indicatorSize = width * (if (width < 100) 0.20f else 0.05f)
        indicatorY = height * 0f

        path.reset()
        path.moveTo(
            indicatorX - indicatorSize,
            indicatorY + indicatorSize
        )
        path.lineTo(
            indicatorX + indicatorSize,
            indicatorY + indicatorSize
        )
        // The apex is at (indicatorX, 0), above a base 2 × size wide at y = size, so the triangle
        // points up at the top edge.
        path.lineTo(indicatorX, indicatorY)
        path.close()

        canvas.drawPath(path, paint)
    }

    fun setText(text: String) {
        // An empty string is ignored, and the previous text stays.
        if (text.isNotEmpty()) {
            binding.labelText.text = text
            requestLayout()
        }
    }
}
