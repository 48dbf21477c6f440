/*
 * Parcelable model of a time-to-think product, holding its payment price, status, reference id and
 * end time in several string forms.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeToThinkProduct(
    val paymentPrice: Price? = null,
    val status: String? = null,
    val referenceId: String? = null,
    val endDateTime: String? = null,
    val endDateLabel: String? = null,
    val endTimeLabel: String? = null,
    val utcEndDateTime: String? = null,
    val perPassenger: Boolean? = null
) : Parcelable
