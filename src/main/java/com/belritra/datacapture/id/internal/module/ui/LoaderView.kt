/*
 * Draws an indeterminate spinner: a full grey ring with a dark 90-degree arc that circles it once
 * per second while the view is attached to a window. A ValueAnimator supplies the arc's start
 * angle and invalidates the view on every tick. onDraw paints both arcs into bounds that
 * onSizeChanged computes, and attach and detach start and cancel the animation.
 */
package com.belritra.datacapture.id.internal.module.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import kotlin.jvm.JvmOverloads

internal class LoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = trackColor
        style = Paint.Style.STROKE
        strokeWidth = 12f
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = 12f
        strokeCap = Paint.Cap.ROUND
    }

    private var angle = 0f
    private val arcBounds = RectF()
    /**
     * Running linearly from 0 to 360 over 1000 ms and repeating forever gives a steady 360 degrees
     * per second; each tick stores the angle and requests a redraw.
     */
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw track (background ring)
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)

        // Draw progress arc (90° length)
        canvas.drawArc(arcBounds, angle, 90f, false, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val stroke = 12f
        // Subtracting the stroke width keeps the ring inside the view, because a stroke spreads
        // half its width to each side of the path. For 100×80 the radius is (80 − 12) / 2 = 34,
        // centred at (50, 40), so the stroke's outer edge reaches y = 0 and y = 80. This 12 must
        // match both paints' strokeWidth.
        val radius = (minOf(w, h) - stroke) / 2
        val cx = w / 2f
        val cy = h / 2f
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
    }

    @SuppressLint("UseKtx")
    companion object {
        private val trackColor = Color.parseColor("#C7CCD1")
        private val progressColor = Color.parseColor("#16191C")
    }
}
