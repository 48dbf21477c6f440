/*
 * Holds values read from a document chip as a data class whose text, date and image fields default
 * to null and whose two status fields default to UNKNOWN.
 */
package com.belritra.datacapture.id.data

import android.graphics.Bitmap

/**
 * The internal constructor limits construction to this module, while equals and hashCode are
 * generated over every property.
 */
data class NfcResult internal constructor(
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val documentNumber: String? = null,
    val documentAdditionalNumber: String? = null,
    val issuingCountryIso: String? = null,
    val issuingCountry: String? = null,
    val issuingAuthority: String? = null,
    val dateOfIssue: DateResult? = null,
    val dateOfExpiry: DateResult? = null,
    val dateOfBirth: DateResult? = null,
    val faceImage: Bitmap? = null,
    val signatureImage: Bitmap? = null,
    val chipVerificationStatus: ChipVerificationStatus = ChipVerificationStatus.UNKNOWN,
    val cloneDetectionStatus: CloneDetectionStatus = CloneDetectionStatus.UNKNOWN,
)
