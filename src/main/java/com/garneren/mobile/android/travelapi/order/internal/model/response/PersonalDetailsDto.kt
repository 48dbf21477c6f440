/*
 * Gson model of a person's details, shared by CustomerDto and CompanionDto: names, title, frequent
 * flyer data, ticket and contract names and account numbers.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * dateOfBirth and frequentFlyerTierLevel are plain strings with no parsing here. Every field is
 * nullable, so consumers must handle missing names.
 */
internal data class PersonalDetailsDto(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("frequentFlyerNumber") val frequentFlyerNumber: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("frequentFlyerProgram") val frequentFlyerProgram: String? = null,
    @SerializedName("ticketName") val ticketName: String? = null,
    @SerializedName("contractName") val contractName: String? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
    @SerializedName("frequentFlyerTierLevel") val frequentFlyerTierLevel: String? = null,
    @SerializedName("jsmeNumber") val jsmeNumber: String? = null,
    @SerializedName("corporateAccountNumber") val corporateAccountNumber: String? = null,
)
