/*
 * Wraps a native OCR result for a mobile document and exposes its fields as read-through
 * properties. Each getter goes back to the wrapped object on every access rather than storing a
 * copy, and the three date fields are converted with toDateResult on each read. Instances can only
 * be made through fromNative, because the constructor is private. Equality and hashing work on
 * field values, so two wrappers around different native objects that hold the same values are
 * equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeMobileDocumentOcrResult
import com.belritra.datacapture.id.internal.module.toDateResult

@Mockable
class MobileDocumentOcrResult private constructor(private val nativeResult: NativeMobileDocumentOcrResult) {

    val firstName: String?
        get() = nativeResult.firstName

    val lastName: String?
        get() = nativeResult.lastName

    val fullName: String?
        get() = nativeResult.fullName

    /**
     * A null native date stays null, because toDateResult only runs on a non-null value. The
     * conversion is repeated on every read, and the same applies to dateOfExpiry and dateOfIssue.
     */
    val dateOfBirth: DateResult?
        get() = nativeResult.dateOfBirth?.toDateResult()

    val sex: String?
        get() = nativeResult.sex

    val nationality: String?
        get() = nativeResult.nationality

    val address: String?
        get() = nativeResult.address

    val documentNumber: String?
        get() = nativeResult.documentNumber

    val documentAdditionalNumber: String?
        get() = nativeResult.documentAdditionalNumber

    val dateOfExpiry: DateResult?
        get() = nativeResult.dateOfExpiry?.toDateResult()

    val dateOfIssue: DateResult?
        get() = nativeResult.dateOfIssue?.toDateResult()

    val issuingJurisdictionIso: String?
        get() = nativeResult.issuingJurisdictionIso

    val issuingJurisdiction: String?
        get() = nativeResult.issuingJurisdiction

    companion object {
        /**
         * This is the only way to get an instance. The wrapper keeps a reference to nativeImpl and
         * reads through it later, so its values follow whatever the native object holds.
         */
        fun fromNative(nativeImpl: NativeMobileDocumentOcrResult): MobileDocumentOcrResult =
            MobileDocumentOcrResult(nativeImpl)
    }

    /**
     * Compares the public property values, not the wrapped native objects. The set of fields
     * checked here must stay the same as the set hashed in hashCode, so that equal objects get
     * equal hashes. && stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileDocumentOcrResult) return false
        return firstName == other.firstName &&
            lastName == other.lastName &&
            fullName == other.fullName &&
            dateOfBirth == other.dateOfBirth &&
            sex == other.sex &&
            nationality == other.nationality &&
            address == other.address &&
            documentNumber == other.documentNumber &&
            documentAdditionalNumber == other.documentAdditionalNumber &&
            dateOfExpiry == other.dateOfExpiry &&
            dateOfIssue == other.dateOfIssue &&
            issuingJurisdictionIso == other.issuingJurisdictionIso &&
            issuingJurisdiction == other.issuingJurisdiction
    }

    /**
     * Folds each field into a running value with the multiply-by-31 pattern, and a null field
     * counts as 0. For example, a null firstName turns the seed 17 into 31 * 17 + 0 = 527. Int
     * overflow in later steps simply wraps.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdiction?.hashCode() ?: 0)
        return result
    }
}
