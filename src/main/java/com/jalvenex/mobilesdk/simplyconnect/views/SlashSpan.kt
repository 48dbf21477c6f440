/*
 * Replacement span that draws the covered text followed by a slash and reserves enough width for
 * both.
 */
package com.jalvenex.mobilesdk.simplyconnect.views

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class SlashSpan : ReplacementSpan() {

    override fun getSize(
        paint: Paint, text: CharSequence?,
        start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val slashSize = getSlashSize(paint)
        val partialTextSize = paint.measureText(text, start, end)
        // The sum is truncated to an Int, so a 3.6 slash plus 20.5 of text gives 24.
        return (slashSize + partialTextSize).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val textToDraw = text?.subSequence(start, end).toString() + "/"
        // Drawn on baseline y with the span's paint, so the slash takes the same style as the
        // text.
        canvas.drawText(textToDraw, x, y.toFloat(), paint)
    }

    private fun getSlashSize(paint: Paint) = paint.measureText("/", 0, 1)
}
