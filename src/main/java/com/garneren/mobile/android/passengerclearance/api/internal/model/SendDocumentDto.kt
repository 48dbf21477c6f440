/*
 * Gson model of one passenger's travel document data sent to the server, grouped into the
 * document, profile, contact and save-to-profile sections marked by the inline comments.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Coded values (country of issue, document type, gender, nationality and country of residence) are
 * wrapped in SendFieldDto objects that carry a code, while names, dates and address parts are
 * plain strings. The property countryOfResidence is written under the JSON key "country". Dates
 * are strings, so whoever builds this object sets their format.
 */
internal class SendDocumentDto(
    // Document section
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("countryOfIssue")
    val countryOfIssue: SendFieldDto? = null,
    @SerializedName("expiryDate")
    val expiryDate: String? = null,
    @SerializedName("documentType")
    val documentType: SendFieldDto? = null,
    // Profile section
    @SerializedName("surname")
    val surname: String? = null,
    @SerializedName("givenNames")
    val givenNames: String? = null,
    @SerializedName("gender")
    val gender: SendFieldDto? = null,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String? = null,
    @SerializedName("nationality")
    val nationality: SendFieldDto? = null,
    // Contact section
    @SerializedName("country")
    val countryOfResidence: SendFieldDto? = null,
    @SerializedName("addressDetails")
    val addressDetails: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("stateOrProvince")
    val stateOrProvince: String? = null,
    @SerializedName("zipCode")
    val zipCode: String? = null,
    @SerializedName("primaryPhoneNumber")
    val primaryPhoneNumber: String? = null,
    @SerializedName("email")
    val email: String? = null,
    // Saving profile section
    @SerializedName("saveToProfile")
    val saveToProfile: Boolean? = null,
    @SerializedName("swipeIndicator")
    val swipeIndicator: Boolean? = null,
)
