package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Cabin class of the travel product
 */
@Parcelize
data class CabinClass (
    val code: String? = null,
    val name: String? = null
    ) : Parcelable
