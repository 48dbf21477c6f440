/*
 * Describes one error as Gson reads it, with its code, name, description, severity level, affected
 * document ids and the passenger it refers to.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * When a key is absent, documentIds falls back to an empty list and passengerReferenceId to 0,
 * while every other field stays null.
 */
internal class ErrorDto(
    @SerializedName("code")
    var code: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("documentIds")
    var documentIds: List<String> = emptyList(),

    @SerializedName("severityLevel")
    var severityLevel: String? = null,

    @SerializedName("passengerId")
    var passengerId: String? = null,

    @SerializedName("passengerReferenceId")
    var passengerReferenceId: Int = 0,
)
