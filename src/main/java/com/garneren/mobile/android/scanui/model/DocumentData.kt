package com.garneren.mobile.android.scanui.model

import android.os.Parcelable

import java.time.LocalDate

import kotlinx.parcelize.Parcelize

/**
 * Document data.
 *
 * ### Parameters
 *
 * - [documentType] Document type. [DocumentType]
 * - [scanResult] Scan result. [ScanResult]
 * - [rejectionReason] Rejection reason in case of a document rejection.
 * - [issuingCountryIso2] Country that issued the document in ISO 3166-1 alpha-2 format
 * - [surname] Surname of the holder
 * - [givenNames] Given names of the holder
 * - [number] Document number
 * - [nationalityIso2] Holder nationality in ISO 3166-1 alpha-2 format
 * - [dateOfBirth] Holder's date of birth
 * - [gender] Holder's gender
 * - [dateOfExpiry] Document expiry date
 */
@Parcelize
data class DocumentData(
    var documentType: DocumentType? = null,
    var scanResult: ScanResult = ScanResult.ERROR,
    var rejectionReason: String? = null,
    var issuingCountryIso2: String? = null,
    var surname: String? = null,
    var givenNames: String? = null,
    var number: String? = null,
    var nationalityIso2: String? = null,
    var dateOfBirth: LocalDate? = null,
    var gender: String? = null,
    var dateOfExpiry: LocalDate? = null
) : Parcelable
