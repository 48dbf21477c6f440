/*
 * Draws a row of round dots, horizontally or vertically according to the orientation attribute,
 * centred in the view. The constructor reads the stroke width, gap, color and orientation once,
 * into a paint whose dash pattern has zero-length "on" intervals. onDraw then fits a whole number
 * of periods into the measured length and centres one path, so the spare pixels are split between
 * both ends.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.garneren.mobile.android.ui.base.R

class DashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val strokePaint: Paint = Paint()
    private val dashPath: Path = Path()
    private var isHorizontal: Boolean = true
    private var strokeWidth: Int = 0
    private var dashLength: Int = 0
    private var dashPeriod: Int = 0
    private var endInset: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashView, 0, 0)
        try {
            strokeWidth = typedArray.getDimensionPixelSize(
                R.styleable.DashView_dashStrokeWidth,
                resources.getDimensionPixelSize(R.dimen.dash_view_default_stroke_width)
            )
            dashLength =
                typedArray.getDimensionPixelSize(
                    R.styleable.DashView_dashGap,
                    resources.getDimensionPixelSize(R.dimen.dash_view_default_gap)
                )
            val color = typedArray.getColor(
                R.styleable.DashView_dashColor,
                ContextCompat.getColor(context, R.color.dash_view_default_color)
            )
            // Orientation value 0 means horizontal; any other value draws vertically.
            isHorizontal = typedArray.getInt(R.styleable.DashView_dashOrientation, 0) == 0

            strokePaint.strokeWidth = strokeWidth.toFloat()
            strokePaint.color = color
            // The intervals are an empty "on" segment followed by an "off" segment of one period.
            // With the round cap set below, each empty segment draws as a dot strokeWidth wide.
            val phase = floatArrayOf(0f, (strokeWidth + dashLength).toFloat())
            val pathEffect = DashPathEffect(phase, 0f)

            strokePaint.isDither = true
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeJoin = Paint.Join.ROUND
            strokePaint.strokeCap = Paint.Cap.ROUND
            strokePaint.isAntiAlias = true
            strokePaint.pathEffect = pathEffect
            dashPeriod = strokeWidth + dashLength
            endInset = strokeWidth
        } finally {
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val length: Int = if (isHorizontal) measuredWidth else measuredHeight
        val depth: Int = if (isHorizontal) measuredHeight else measuredWidth

        // With strokeWidth 4 and gap 6 (period 10), a length of 100 gives (100 - 4) / 10 = 9
        // periods and 6 spare pixels, so dist is 10 and the path runs from 4 to 95.
        var dashCount = (length - endInset) / dashPeriod
        val remaining = length - (dashCount * dashPeriod) - endInset
        // Fewer than 2 spare pixels drops one period: a length of 94 gives 9 periods and 0 spare,
        // so 8 periods are used and the path runs from 6 to 87.
        if (remaining < 2) dashCount--

        val dist: Int = length - (dashCount * dashPeriod)

        dashPath.reset()
        if (isHorizontal) {
            val startX = (dist / 2f)
            val startY = (depth / 2f)
            // Starting one pixel early makes the path dashCount * period + 1 long.
            dashPath.moveTo(startX - 1, startY)
            dashPath.lineTo(length - startX, startY)
        } else {
            val startX = (depth / 2f)
            val startY = (dist / 2f)
            dashPath.moveTo(startX, startY - 1)
            dashPath.lineTo(startX, length - startY)
        }

        canvas.drawPath(dashPath, strokePaint)
    }
}
