package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * StateCode is a data class that represents a state code.
 * @param type The type of the state code.
 * @param title The title of the state code.
 * @param pattern The pattern of the state code.
 */
@Parcelize
data class StateCode(
    val type: String? = null,
    val title: String? = null,
    val pattern: String? = null
) : Parcelable
