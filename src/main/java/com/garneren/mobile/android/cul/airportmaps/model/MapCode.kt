package com.garneren.mobile.android.cul.airportmaps.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Describes map direct access data
 * @param code val: airport map code
 * @param language val: language of airport map
 */
@Parcelize
data class MapCode(
    val code: String,
    val language: String
) : Parcelable
