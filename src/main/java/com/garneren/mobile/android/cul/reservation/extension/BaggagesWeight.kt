/*
 * Value type grouping an amount and an integer weight with a unit string.
 */
package com.garneren.mobile.android.cul.reservation.extension

data class BaggagesWeight(val amount: Int, val weight: Int, val unit: String)
