/*
 * Holds one passenger's contact and booking details for a recovered bag, filled by Gson from the
 * JSON keys named in each SerializedName annotation.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so Kotlin emits a no-argument
 * constructor, and any key absent from the JSON stays null.
 */
internal data class RecoveryBagPassengerDto(
    @SerializedName("automatedMessages")
    val automatedMessages: String? = null,
    @SerializedName("phone1")
    val phone1: String? = null,
    @SerializedName("phone2")
    val phone2: String? = null,
    @SerializedName("civility")
    val civility: String? = null,
    @SerializedName("email1")
    val email1: String? = null,
    @SerializedName("email2")
    val email2: String? = null,
    @SerializedName("firstname")
    val firstname: String? = null,
    @SerializedName("lastname1")
    val lastname1: String? = null,
    @SerializedName("lastname2")
    val lastname2: String? = null,
    @SerializedName("lastname3")
    val lastname3: String? = null,
    @SerializedName("pnr")
    val pnr: String? = null,
    @SerializedName("spokenLanguage")
    val spokenLanguage: String? = null,
    @SerializedName("ticketNumber")
    val ticketNumber: String? = null,
    @SerializedName("initials1")
    val initials1: String? = null
)
