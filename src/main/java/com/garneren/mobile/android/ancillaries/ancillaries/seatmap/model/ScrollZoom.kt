package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

/**
 * The seat map grid's scroll and zoom state: [isIdle] once it stops moving, with its [zoom] and
 * horizontal [pan] at that moment. The footers slide away while it moves and come back when idle.
 */
data class ScrollZoom(
    val isIdle: Boolean,
    val zoom: Float = 1f,
    val pan: Float = 0f,
)
