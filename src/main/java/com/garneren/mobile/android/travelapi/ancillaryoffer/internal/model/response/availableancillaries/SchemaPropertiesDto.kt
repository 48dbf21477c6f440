/*
 * Gson maps the JSON keys FISCALCODE and STATECODE onto two optional nested DTOs, each null when
 * absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class SchemaPropertiesDto(
    @SerializedName("FISCALCODE")
    val fiscalCodeDto: FiscalCodeDto? = null,
    @SerializedName("STATECODE")
    val stateCodeDto: StateCodeDto? = null
)
