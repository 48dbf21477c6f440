/*
 * Pairs optional from and to bounds as Long values, both defaulting to null.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.common

data class DealsDateInterval(
    val from: Long? = null,
    val to: Long? = null
)
