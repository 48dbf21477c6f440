package com.tornetec.android.totoro.clearance.model

import java.time.LocalDate

/**
 * This class represents a document captured by document scan
 */
data class DocumentsHubItem(
    private var documentId: String,
    private var documentName: String,
    private var passengerFirstNames: String,
    private var passengerLastName: String,
    private var documentNumber: String,
    private var expiryDate: LocalDate?,
    private var issuingCountry: String
)
