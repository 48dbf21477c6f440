/*
 * Request body for a travel document. Issuing country, gender, nationality and type each go as a
 * code and name pair taken from the value sets.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.garneren.mobile.android.travelapi.customer.internal.model.common.ValueSetDto
import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys: sourceOfData is written as "sourceOfDataCodeType",
 * and the issue date uses "dateOfIssue".
 */
data class TravelDocumentsRequestDto(
    @SerializedName("countryOfIssue") val countryOfIssue: ValueSetDto? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
    @SerializedName("givenNames") val givenNames: String? = null,
    @SerializedName("expiryDate") val expiryDate: String? = null,
    @SerializedName("gender") val gender: ValueSetDto? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("nationality") val nationality: ValueSetDto? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("dateOfIssue") val dateOfIssue: String? = null,
    @SerializedName("type") val type: ValueSetDto? = null,
    @SerializedName("sourceOfDataCodeType") val sourceOfData: Boolean? = null,
)
