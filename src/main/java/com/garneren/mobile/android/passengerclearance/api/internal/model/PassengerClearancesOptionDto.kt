/*
 * Holds one clearance option that Gson reads, with its code, dataType, name, value, passengerIds
 * and passengerReferenceIds.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The fields are val, so Kotlin code cannot reassign them, and passengerReferenceIds defaults to
 * an empty list while passengerIds defaults to null.
 */
internal class PassengerClearancesOptionDto(

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("dataType")
    val dataType: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("passengerIds")
    val passengerIds: List<String>? = null,

    @SerializedName("passengerReferenceIds")
    val passengerReferenceIds: List<String>? = emptyList(),

    @SerializedName("value")
    val value: String? = null

)
