/*
 * Request body of documents plus options; options defaults to an empty list, and documents
 * defaults to null.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class SendDocumentsDto(
    @SerializedName("documents")
    val documents: List<SendDocumentDto>? = null,
    @SerializedName("options")
    val options: List<PassengerClearancesOptionDto>? = emptyList(),
)
