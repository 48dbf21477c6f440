/*
 * Pairs a description text with the connection it applies to.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.model

data class BagNotification(
    val description: String,
    val connectionId: String
)
