/*
 * Gson model of one property in a SchemaDto: type, length limits, title, description, pattern,
 * read-only flag, allowed values, default, format bounds and conditional rules.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * The keys use JSON Schema keyword names such as enum, default and pattern. default, formatMinimum
 * and formatMaximum are held as strings.
 */
internal data class PropertyDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("minLength") val minLength: Int? = null,
    @SerializedName("maxLength") val maxLength: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("pattern") val pattern: String? = null,
    @SerializedName("readOnly") val readOnly: Boolean? = null,
    @SerializedName("enum") val enum: List<String>? = null,
    @SerializedName("default") val default: String? = null,
    @SerializedName("formatMinimum") val formatMinimum: String? = null,
    @SerializedName("formatMaximum") val formatMaximum: String? = null,
    @SerializedName("conditionalRequired") val conditionalRequired: List<ConditionalRequiredDto>? = null,
)
