package com.garneren.mobile.android.travelapi.order.internal.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON dto corresponding to UMNR contact details
 */
@Keep
internal data class UMNRContactDetailsDto(

    /** Call [SchemaDto] */
    @SerializedName("schema")
    val schemaDto: SchemaDto? = null
)
