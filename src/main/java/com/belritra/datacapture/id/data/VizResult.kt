/*
 * Exposes the fields read from a document's visual zone by wrapping a native result and forwarding
 * each property to it on every read. Native dates are converted through toDateResult, and native
 * licence details through DrivingLicenseDetails.fromNative. Instances come only from the internal
 * fromNative factory. Equality and hashing are defined over the public property values, not over
 * the wrapped object, so wrappers of two different native objects holding the same data compare
 * equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeVizResult
import com.belritra.datacapture.id.internal.module.toDateResult

@Mockable
class VizResult private constructor(
    private val nativeResult: NativeVizResult,
) {

    /**
     * Nothing is cached here: each getter reads the native result again on every call and passes
     * its value through unchanged, null included.
     */
    val additionalAddressInformation: String?
        get() = nativeResult.additionalAddressInformation

    val additionalNameInformation: String?
        get() = nativeResult.additionalNameInformation

    val placeOfBirth: String?
        get() = nativeResult.placeOfBirth

    val race: String?
        get() = nativeResult.race

    val religion: String?
        get() = nativeResult.religion

    val profession: String?
        get() = nativeResult.profession

    val maritalStatus: String?
        get() = nativeResult.maritalStatus

    val residentialStatus: String?
        get() = nativeResult.residentialStatus

    val employer: String?
        get() = nativeResult.employer

    val personalIdNumber: String?
        get() = nativeResult.personalIdNumber

    val documentAdditionalNumber: String?
        get() = nativeResult.documentAdditionalNumber

    val issuingJurisdiction: String?
        get() = nativeResult.issuingJurisdiction

    val issuingJurisdictionIso: String?
        get() = nativeResult.issuingJurisdictionIso

    val issuingAuthority: String?
        get() = nativeResult.issuingAuthority

    val bloodType: String?
        get() = nativeResult.bloodType

    val sponsor: String?
        get() = nativeResult.sponsor

    val mothersName: String?
        get() = nativeResult.mothersName

    val fathersName: String?
        get() = nativeResult.fathersName

    /**
     * A new DrivingLicenseDetails wrapper is built on every read, so two reads give distinct
     * objects and callers should not compare them by identity.
     */
    val drivingLicenseDetails: DrivingLicenseDetails?
        get() = nativeResult.drivingLicenseDetails?.let {
            DrivingLicenseDetails.fromNative(it)
        }

    val firstName: String?
        get() = nativeResult.firstName

    val lastName: String?
        get() = nativeResult.lastName

    val fullName: String?
        get() = nativeResult.fullName

    val visaNumber: String?
        get() = nativeResult.visaNumber

    val passportNumber: String?
        get() = nativeResult.passportNumber

    val sex: String?
        get() = nativeResult.sex

    /**
     * The safe call keeps a missing native date as null, and a present one is converted on each
     * read; the expiry and issue dates below follow the same rule.
     */
    val dateOfBirth: DateResult?
        get() = nativeResult.dateOfBirth?.toDateResult()

    val nationality: String?
        get() = nativeResult.nationality

    val address: String?
        get() = nativeResult.address

    val documentNumber: String?
        get() = nativeResult.documentNumber

    val dateOfExpiry: DateResult?
        get() = nativeResult.dateOfExpiry?.toDateResult()

    val dateOfIssue: DateResult?
        get() = nativeResult.dateOfIssue?.toDateResult()

    /**
     * The suppression silences the deprecation warning raised by reading the native vehicleOwner,
     * so this property keeps forwarding it.
     */
    val vehicleOwner: String?
        @Suppress("DEPRECATION")
        get() = nativeResult.vehicleOwner

    /**
     * Unlike the other fields, this and capturedSides are non-null, so they enter equals and
     * hashCode without a null fallback.
     */
    val isBackSideCaptureSupported: Boolean
        get() = nativeResult.isBackSideCaptureSupported

    val capturedSides: CapturedSides
        get() = nativeResult.capturedSides

    /**
     * Compares through the public getters, so dates and licence details are rebuilt from both
     * native objects while the comparison runs.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is VizResult) return false
        // The && chain stops at the first differing field, with the two non-null values checked
        // first. Every property folded into hashCode is also compared here, which keeps equal
        // objects on equal hash codes.
        return capturedSides == other.capturedSides &&
            isBackSideCaptureSupported == other.isBackSideCaptureSupported &&
            additionalAddressInformation == other.additionalAddressInformation &&
            additionalNameInformation == other.additionalNameInformation &&
            placeOfBirth == other.placeOfBirth &&
            race == other.race &&
            religion == other.religion &&
            profession == other.profession &&
            maritalStatus == other.maritalStatus &&
            residentialStatus == other.residentialStatus &&
            employer == other.employer &&
            personalIdNumber == other.personalIdNumber &&
            documentAdditionalNumber == other.documentAdditionalNumber &&
            issuingJurisdiction == other.issuingJurisdiction &&
            issuingJurisdictionIso == other.issuingJurisdictionIso &&
            issuingAuthority == other.issuingAuthority &&
            bloodType == other.bloodType &&
            sponsor == other.sponsor &&
            mothersName == other.mothersName &&
            fathersName == other.fathersName &&
            drivingLicenseDetails == other.drivingLicenseDetails &&
            firstName == other.firstName &&
            lastName == other.lastName &&
            fullName == other.fullName &&
            visaNumber == other.visaNumber &&
            passportNumber == other.passportNumber &&
            sex == other.sex &&
            dateOfBirth == other.dateOfBirth &&
            nationality == other.nationality &&
            address == other.address &&
            documentNumber == other.documentNumber &&
            dateOfExpiry == other.dateOfExpiry &&
            dateOfIssue == other.dateOfIssue &&
            vehicleOwner == other.vehicleOwner
    }

    /**
     * Folds each property into the running value as result = 31 * result + h, starting from 17,
     * with 0 standing in for a null field; with capturedSides hashing to 5, the first step gives
     * 31 * 17 + 5 = 532.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + capturedSides.hashCode()
        result = 31 * result + isBackSideCaptureSupported.hashCode()
        // The field order differs from equals here, which is harmless because hashing only needs
        // the same set of fields, but reordering these lines changes the hash values produced.
        result = 31 * result + (additionalNameInformation?.hashCode() ?: 0)
        result = 31 * result + (additionalAddressInformation?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (religion?.hashCode() ?: 0)
        result = 31 * result + (profession?.hashCode() ?: 0)
        result = 31 * result + (maritalStatus?.hashCode() ?: 0)
        result = 31 * result + (residentialStatus?.hashCode() ?: 0)
        result = 31 * result + (employer?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdiction?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthority?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (sponsor?.hashCode() ?: 0)
        result = 31 * result + (mothersName?.hashCode() ?: 0)
        result = 31 * result + (fathersName?.hashCode() ?: 0)
        // A fresh wrapper is hashed on each call, so this depends on
        // DrivingLicenseDetails.hashCode following its value, as its equals does.
        result = 31 * result + (drivingLicenseDetails?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (visaNumber?.hashCode() ?: 0)
        result = 31 * result + (passportNumber?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        // A property added to this class has to be added both here and in equals to keep the two
        // consistent.
        result = 31 * result + (vehicleOwner?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * The only way to create a VizResult; it is kept internal so only code in this module can
         * wrap a native result.
         */
        internal fun fromNative(
            nativeImpl: NativeVizResult
        ): VizResult = VizResult(nativeImpl)
    }
}
