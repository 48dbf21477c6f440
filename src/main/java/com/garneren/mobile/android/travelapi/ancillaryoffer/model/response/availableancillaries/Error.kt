/*
 * Parcelable error of the ancillaries response, with code, description, deep link and severity.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * segmentId and connectionId are Ints while passengerId is a String.
 */
@Parcelize
data class Error(
    val code: String? = null,
    val description: String? = null,
    val deepLink: String? = null,
    val segmentId: Int? = null,
    val connectionId: Int? = null,
    val passengerId: String? = null,
    val severityLevel: String? = null,
) : Parcelable
