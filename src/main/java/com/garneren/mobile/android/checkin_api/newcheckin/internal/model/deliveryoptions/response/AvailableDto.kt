package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object for different delivery options of a type of document.
 *
 * This contains a list of delivery addresses
 *
 * @property type Type of document
 * @property deliveryAddressList List of DeliveryAddressDto related to the document type of this object
 */
data class AvailableDto(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("deliveryAddresses")
    private val deliveryAddressList: List<DeliveryAddressDto>? = null
) {

    /**
     * Checks whether a delivery address of the given type exists, ignoring case.
     *
     * @param type the delivery address type to look for
     */
    fun hasDeliveryAddressOfType(type: String): Boolean {
        // A missing address list counts as empty, so the answer is then false. One
        // case-insensitive match is enough, so "EMAIL" finds an address typed "email".
        return ((this.deliveryAddressList ?: emptyList())
            .find { it.type.equals(type, ignoreCase = true) }) != null
    }
}
