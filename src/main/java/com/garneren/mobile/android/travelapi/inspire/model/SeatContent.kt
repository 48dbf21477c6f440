/*
 * Parcelable seat content; every field, perks included, is nullable and defaults to null.
 */
package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeatContent(
    val imageUrl: String? = null,
    val title: String? = null,
    val productDisplay: String? = null,
    val perks: List<String>? = null
) : Parcelable
