package com.garneren.mobile.android.bookingflow_ui.common.extension

/**
 * Exhaustive function used with non exhaustive statement
 * (when we don't want/need to have statement but want to be sure that all cases are handled)
 */
fun <T> exhaustive(x: T): T = x
