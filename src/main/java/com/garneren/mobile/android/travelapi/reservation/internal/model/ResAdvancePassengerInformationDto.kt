package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to serialize the advancePassengerInformation details
 * for each traveller in the reservation response
 */
class ResAdvancePassengerInformationDto {
    /**
     * Both lists stay null, not empty, when the keys are absent.
     */
    @SerializedName("addresses")
    var addresses: List<ResAddressDto>? = null
        private set

    /**
     * Key "apiDocuments" maps to documents.
     */
    @SerializedName("apiDocuments")
    var documents: List<ResApiDocumentDto>? = null
        private set
}
