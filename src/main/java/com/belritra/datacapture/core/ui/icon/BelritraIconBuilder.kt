/*
 * Collects the six icon settings through chainable setters, each returning the same builder, then
 * build passes the current values to a new BelritraIcon. All defaults are null except strokeWidth,
 * which starts at 2. build can be called repeatedly, and later setter calls do not change icons
 * already built.
 */
package com.belritra.datacapture.core.ui.icon

class BelritraIconBuilder {

    private var type: BelritraIconType? = null
    private var tint: Int? = null
    private var fillColor: Int? = null
    private var strokeColor: Int? = null
    private var strokeWidth: Float = 2f
    private var shape: BelritraIconShape? = null

    fun build(): BelritraIcon =
        BelritraIcon(type, tint, fillColor, strokeColor, strokeWidth, shape)

    fun setFillColor(fillColor: Int?): BelritraIconBuilder = this.apply {
        this.fillColor = fillColor
    }

    fun setShape(shape: BelritraIconShape?): BelritraIconBuilder = this.apply {
        this.shape = shape
    }

    fun setStrokeColor(strokeColor: Int?): BelritraIconBuilder = this.apply {
        this.strokeColor = strokeColor
    }

    fun setStrokeWidth(strokeWidth: Float): BelritraIconBuilder = this.apply {
        this.strokeWidth = strokeWidth
    }

    fun setType(type: BelritraIconType?): BelritraIconBuilder = this.apply {
        this.type = type
    }

    fun setTint(tint: Int?): BelritraIconBuilder = this.apply {
        this.tint = tint
    }

    companion object
}
