/*
 * Gson-mapped group of phone numbers for one market country, with the country code, the country
 * label and reference market types.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class PhonesItemDto {
    @SerializedName("phoneNumbers")
    private val _phoneNumber: List<PhoneNumbersItemDto>? = null

    /**
     * Returns an empty list instead of null when phoneNumbers is absent.
     */
    val phoneNumbers: List<PhoneNumbersItemDto>
        get() = _phoneNumber ?: emptyList()

    @SerializedName("referenceMarketTypes")
    private val _referenceMarketTypes: List<String>? = null

    val referenceMarketTypes: List<String>
        get() = _referenceMarketTypes ?: emptyList()

    @SerializedName("marketCountryCode")
    val marketCountryCode: String? = null

    @SerializedName("marketCountryLabel")
    val marketCountryLabel: String? = null
}
