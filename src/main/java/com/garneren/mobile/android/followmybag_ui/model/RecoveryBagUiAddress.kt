/*
 * Delivery address strings plus the latest delivery date; each field is nullable and defaults to
 * null.
 */
package com.garneren.mobile.android.followmybag_ui.model

data class RecoveryBagUiAddress(
    val city: String? = null,
    val country: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val addressLine: String? = null,
    val latestDeliveryDate: String? = null
)
