package com.garneren.mobile.android.common.util.extension

import kotlin.math.ceil

/**
 * Extension function to round up a double to its nearest entire or intermediate.
 * @receiver source
 * @return new value rounded up
 */
fun Double.roundUpToHalf() = (ceil(this * 2) / 2)

fun Int?.isPositive() = (this ?: 0) > 0
