package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a response missing any key still parses. A
 * missing list stays null rather than empty, so callers must check for both. SerializedName maps
 * the suffix-free JSON keys onto these Dto-suffixed properties.
 */
data class CheckinAdvancePassengerInformationDto(
    /**
     * Requirements for the advance passenger information.
     */
    @SerializedName("advancePassengerInformationRequirements")
    val advancePassengerInformationRequirementsDto: CheckinAdvancePassengerInformationRequirementsDto? = null,
    /**
     * Nationality of the current Individual
     */
    @SerializedName("nationality")
    val nationalityDto: CheckinPairDto? =  null,
    /**
     * List of required primary document choices.
      */
    @SerializedName("requiredPrimaryDocumentChoices")
    val requiredPrimaryDocumentChoiceListDto: List<RequiredPrimaryDocumentChoiceDto>? = null,
    /**
     * List of required secondary documents.
     */
    @SerializedName("requiredSecondaryDocuments")
    val requiredSecondaryDocumentListDto: List<RequiredSecondaryDocumentsChoiceDto>? = null,
    /**
     * List of postal addresses of the current individual.
     */
    @SerializedName("addresses")
    val addressListDto: List<CheckinPostalAddressDto>? = null,
    /**
     * Advance Passenger Information document details.
     */
    @SerializedName("apiDocuments")
    val apiDocumentListDto: List<CheckinMainApiDocumentDto>? = null,
    /**
     * Tracing contact details for the current individual.
     */
    @SerializedName("tracingContact")
    val tracingContactDto: CheckinTracingContactDto? = null
)
