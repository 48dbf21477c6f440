package com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments

import com.google.gson.annotations.SerializedName

/**
 * The travel documents of a customer and the link to add one.
 */
data class TravelDocumentsDto(
    @SerializedName("travelDocuments") val travelDocuments: List<TravelDocumentDto?>? = null,
    @SerializedName("_links") val links: TravelDocumentsLinksDto? = null,
)
