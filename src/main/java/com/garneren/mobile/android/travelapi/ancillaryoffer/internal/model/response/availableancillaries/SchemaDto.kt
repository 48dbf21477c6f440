/*
 * Gson reads a schema's type, properties object and required names here; omitted keys keep their
 * defaults, null or an empty list.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class SchemaDto(
    @SerializedName("type")
    val schemaType: String? = null,

    @SerializedName("properties")
    val schemaPropertiesDto: SchemaPropertiesDto? = null,

    @SerializedName("required")
    val schemaRequiredListDto: List<String>? = emptyList(),

    )
