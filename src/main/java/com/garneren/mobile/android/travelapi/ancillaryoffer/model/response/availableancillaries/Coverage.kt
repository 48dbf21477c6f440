/*
 * Parcelable insurance coverage line with an order id, title, description and an included flag.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * included is a nullable Boolean, so unknown stays apart from false.
 */
@Parcelize
data class Coverage(
    val orderId: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val included: Boolean? = null,
) : Parcelable
