/*
 * Parcelable membership with type, number and level, all strings and null when unknown.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Membership(
    val membershipType: String? = null,
    val membershipNumber: String? = null,
    val membershipLevel: String? = null,
) : Parcelable
