/*
 * Gson-mapped self-service offering for one market country. It holds a required label, an optional
 * country code, reference market types and SelfServicesSubItemDto entries.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class SelfServicesItemDto (
    @SerializedName("marketCountryLabel")
    val marketCountryLabel: String
) {

    @SerializedName("referenceMarketTypes")
    private val _referenceMarketTypes: List<String>? = null

    /**
     * Both list getters replace a missing or null JSON array with an empty list.
     */
    val referenceMarketTypes: List<String>
        get() = _referenceMarketTypes ?: emptyList()

    @SerializedName("selfServices")
    private val _selfServiceDto: List<SelfServicesSubItemDto>? = null

    val selfServices: List<SelfServicesSubItemDto>
        get() = _selfServiceDto ?: emptyList()

    @SerializedName("marketCountryCode")
    val marketCountryCode: String? = null

}
