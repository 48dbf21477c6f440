package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A field that becomes required when another field holds a value. */
@Parcelize
data class ConditionalRequired(
    val field: ConditionalRequiredDomainEnum,
    val name: String,
    val expectedValue: String,
) : Parcelable
