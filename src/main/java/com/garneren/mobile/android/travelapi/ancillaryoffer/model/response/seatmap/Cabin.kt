/*
 * Describes a Parcelable seat-map cabin with class and name labels plus product, column and row
 * lists. Every property defaults, so Cabin() with no arguments is valid.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Cabin(

    val cabinClass: String? = null,

    val cabinName: String? = null,

    val cabinProducts: List<CabinProduct> = emptyList(),

    val columnList: List<Column> = emptyList(),

    val rowList: List<Row> = emptyList(),

    ) : Parcelable
