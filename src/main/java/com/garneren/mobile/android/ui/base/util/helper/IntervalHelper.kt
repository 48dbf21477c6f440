package com.garneren.mobile.android.ui.base.util.helper

/**
 * Declares no members, so it provides no behaviour of its own.
 */
object IntervalHelper {
}
