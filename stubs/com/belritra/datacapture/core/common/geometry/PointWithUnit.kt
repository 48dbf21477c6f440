// Stand-in for the data-capture SDK's PointWithUnit: an offset whose coordinates carry a unit.
package com.belritra.datacapture.core.common.geometry

data class FloatWithUnit(val value: Float, val unit: MeasureUnit)

data class PointWithUnit(val x: FloatWithUnit, val y: FloatWithUnit)

fun pointWithUnit(x: Float, y: Float, unit: MeasureUnit): PointWithUnit =
    PointWithUnit(FloatWithUnit(x, unit), FloatWithUnit(y, unit))
