package com.garneren.mobile.android.booking.feature.model.deeplink

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A class to collect all the possibilities we can have using the launch deeplink
 */
@Parcelize
data class DeepLinkDestinationData(
    val isDestinationDetail: Boolean = false, // to know if the destination is displayed or not
    val themes: String? = null,
    val priceMax: String? = null,
    val priceMin: String? = null,
    val flightDurationMax: String? = null,
    val flightDurationMin: String? = null,
    val destinationCode: String? = null,
    val originCode: String? = null,
    val originType: String? = null,
) : Parcelable
