package com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * The travel documents of a customer, cached per customer id; the documents themselves are stored
 * in their own table and set on the loaded object.
 */
@Entity
data class TravelDocuments(
    @PrimaryKey var customerId: String = "",
    var refreshDate: Long = 0L,
    @Embedded(prefix = "TRAVEL_DOCS_LINKS_") var links: TravelDocumentsLinks? = null,
    @Ignore var travelDocumentList: List<TravelDocument> = emptyList(),
)
