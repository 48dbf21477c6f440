/*
 * Gson wrapper for the "partners" JSON array; the list is null when it is absent.
 */
package com.garneren.mobile.android.cul.partner.model

import com.google.gson.annotations.SerializedName

class PartnersDto(
    @SerializedName("partners")
    val partners: List<PartnerDto>? = null
)
