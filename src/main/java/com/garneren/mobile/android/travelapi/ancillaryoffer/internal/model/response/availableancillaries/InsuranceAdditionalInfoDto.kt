/*
 * Gson fills this holder for one extra field that an insurance offer asks for, keeping its name,
 * label and schema.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "schema" lands in schemaDto, so code that looks up the JSON name must use the
 * Kotlin name instead.
 */
internal data class InsuranceAdditionalInfoDto(
    @SerializedName(value = "fieldName") val fieldName: String? = null,
    @SerializedName(value = "label") val label: String? = null,
    @SerializedName(value = "schema") val schemaDto: SchemaDto? = null,
)
