package com.garneren.mobile.android.travelapi.order.internal.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON dto corresponding to a UMNR contact address
 */
@Keep
internal data class UMNRContactAddressDto(

    /** Call [SchemaDto] */
    @SerializedName("schema")
    val schemaDto: SchemaDto? = null
)
