package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Holds the Flying Blue card's front (recto) and back (verso).
 */
internal data class CardDto(

    @SerializedName("fbCardRecto")
    val recto: String,

    @SerializedName("fbCardVerso")
    val verso: String
)
