/*
 * One postal address from a traveller's advance passenger information; Gson fills it, and other
 * code only reads it.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map postal address types
 */
class ResAddressDto {
    @SerializedName("city")
    var city: String? = null
        private set

    @SerializedName("status")
    var status: ResPairDto? = null
        private set

    @SerializedName("carrier")
    var carrier: ResPairDto? = null
        private set

    /**
     * Read from the JSON key "postalAddressType", not "type".
     */
    @SerializedName("postalAddressType")
    var type: ResPairDto? = null
        private set

    @SerializedName("_links")
    var addressLinks: ResUpdateDeleteLinksDto? = null
        private set

    /**
     * The street line comes from "streetAndHouseNumber"; the postal code below comes from
     * "postalCode".
     */
    @SerializedName("streetAndHouseNumber")
    var address: String? = null
        private set

    @SerializedName("postalCode")
    var zipCode: String? = null
        private set

    /**
     * Country is a ResCodeDto, while state or province uses ResPairDto.
     */
    @SerializedName("country")
    var country: ResCodeDto? = null
        private set

    @SerializedName("stateOrProvince")
    var stateOrProvince: ResPairDto? = null
        private set

    /**
     * Nullable Boolean: null means the key was absent, which is distinct from false.
     */
    @SerializedName("prefillFromProfile")
    var prefillFromProfile: Boolean? = null
        private set
}
