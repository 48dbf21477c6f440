package com.garneren.mobile.android.ui.base.util.helpers.transformation

/** A point on the screen, in pixels; TransformTextView moves a view along these. */
data class Coordinate(val x: Float, val y: Float)
