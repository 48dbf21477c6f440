/*
 * Groups a passenger's nationality, document requirements, addresses, API documents and tracing
 * contact for Gson, which reads the JSON keys from the SerializedName annotations rather than the
 * property names.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Lists default to empty, so an unset list is written as []. Single values default to null.
 */
data class AdvancePassengerInformationDto(

    @SerializedName("nationality")
    val nationality: NationalityDto? = null,

    @SerializedName("requiredPrimaryDocumentChoice")
    val requiredPrimaryDocumentChoice: RequiredPrimaryDocumentDto? = null,

    @SerializedName("requiredSecondaryDocuments")
    val requiredSecondaryDocumentList: List<RequiredSecondaryDocumentDto>? = emptyList(),

    @SerializedName("addresses")
    val addresList: List<CheckinPostalAddressRequestDto>? = emptyList(),

    @SerializedName("apiDocuments")
    val apiDocumentList: List<ApiDocumentsDto>? = emptyList(),

    @SerializedName("tracingContact")
    val tracingContact:TracingContactDto? = null
)
