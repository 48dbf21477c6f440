/*
 * Parcelable wrapper around one optional ticket number string.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Ticket(
    val ticketNumber: String? = null,
) : Parcelable
