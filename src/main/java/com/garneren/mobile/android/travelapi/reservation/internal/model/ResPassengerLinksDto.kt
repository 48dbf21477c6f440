/*
 * Holds the links a passenger in a booking may carry, with each property filled by Gson from the
 * JSON key named in its SerializedName. Any key missing from the response leaves its property
 * null, so callers must check each link before use.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Links of a passenger in a booking.
 */
internal class ResPassengerLinksDto {
    @SerializedName("addAddressAdvancePassengerInformation")
    var addAddressAdvancePassengerInformation: ResLinkHrefDto? = null
        /**
         * Gson writes the backing field directly, so deserialized values still arrive even though
         * this setter is private and only reading is open outside the class.
         */
        private set

    @SerializedName("addApiDocumentAdvancePassengerInformation")
    var addApiDocumentAdvancePassengerInformation: ResLinkHrefDto? = null
        private set

    @SerializedName("addContactDetails")
    var addContactDetails: ResLinkHrefDto? = null
        private set

    @SerializedName("addEmailContactDetails")
    var addEmailContactDetails: ResLinkHrefDto? = null
        private set

    @SerializedName("addEmergencyContactDetails")
    var addEmergencyContactDetails: ResLinkHrefDto? = null
        private set

    @SerializedName("addMembership")
    var addMembership: ResLinkHrefDto? = null
        private set

    @SerializedName("addPhoneNumberContactDetails")
    var addPhoneNumberContactDetails: ResLinkHrefDto? = null
        private set

    @SerializedName("addSocialMediaAccountContactDetails")
    var addSocialMediaAccountContactDetails: ResLinkHrefDto? = null
        private set

    @SerializedName("addSupplementaryDocumentAdvancePassengerInformation")
    var addSupplementaryDocumentAdvancePassengerInformation: ResLinkHrefDto? = null
        private set

    @SerializedName("invoice")
    var invoice: ResLinkHrefDto? = null
        private set

    /**
     * Like every property here, this stays null unless the response contains this exact key.
     */
    @SerializedName("pushSubscriptionPreference")
    var pushSubscriptionPreference: ResLinkHrefDto? = null
        private set
}
