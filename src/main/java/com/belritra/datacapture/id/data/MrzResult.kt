/*
 * Wraps a NativeMrzResult and reads each field from it on every access, converting the three date
 * fields with toDateResult. documentCode and namesAreTruncated are the only non-nullable values,
 * and every other property may be null. Construction goes only through fromNative. Equality and
 * hashing are by value over the same 24 properties, though the two methods visit them in a
 * different order.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeMrzResult
import com.belritra.datacapture.id.internal.module.toDateResult

@Mockable
class MrzResult private constructor(private val nativeResult: NativeMrzResult) {

    val optionalDataInLine1: String?
        get() = nativeResult.optionalDataInLine1

    val optionalDataInLine2: String?
        get() = nativeResult.optionalDataInLine2

    val capturedMrz: String?
        get() = nativeResult.capturedMrz

    val passportIssuerIso: String?
        get() = nativeResult.passportIssuerIso

    val passportNumber: String?
        get() = nativeResult.passportNumber

    /**
     * This value comes from its own native field, separate from dateOfExpiry, and the two are
     * compared and hashed independently.
     */
    val passportDateOfExpiry: DateResult?
        get() = nativeResult.passportDateOfExpiry?.toDateResult()

    val personalIdNumber: String?
        get() = nativeResult.personalIdNumber

    val renewalTimes: Int?
        get() = nativeResult.renewalTimes

    val omittedCharacterCountInGbkName: Int?
        get() = nativeResult.omittedCharacterCountInGbkName

    val omittedNameCount: Int?
        get() = nativeResult.omittedNameCount

    val firstName: String?
        get() = nativeResult.firstName

    val lastName: String?
        get() = nativeResult.lastName

    val fullName: String?
        get() = nativeResult.fullName

    val issuingAuthorityCode: String?
        get() = nativeResult.issuingAuthorityCode

    /**
     * Non-nullable, so it is compared and hashed without a null check.
     */
    val namesAreTruncated: Boolean
        get() = nativeResult.namesAreTruncated

    /**
     * Non-nullable. This is the first field that equals checks and the first that hashCode folds
     * in.
     */
    val documentCode: String
        get() = nativeResult.documentCode

    val sex: String?
        get() = nativeResult.sex

    val nationality: String?
        get() = nativeResult.nationality

    val address: String?
        get() = nativeResult.address

    val dateOfBirth: DateResult?
        get() = nativeResult.dateOfBirth?.toDateResult()

    val fullNameSimplifiedChinese: String?
        get() = nativeResult.fullNameSimplifiedChinese

    val documentNumber: String?
        get() = nativeResult.documentNumber

    val dateOfExpiry: DateResult?
        get() = nativeResult.dateOfExpiry?.toDateResult()

    val dateOfIssue: DateResult?
        get() = nativeResult.dateOfIssue?.toDateResult()

    companion object {
        // The constructor is private, so this is the only way to build an instance. The native
        // result is held by reference, not copied into fields.
        fun fromNative(nativeImpl: NativeMrzResult): MrzResult = MrzResult(nativeImpl)
    }

    /**
     * Checks the two non-nullable fields first and then the nullable ones. Because && stops at the
     * first mismatch, the remaining getters and date conversions are skipped as soon as one field
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MrzResult) return false
        return documentCode == other.documentCode &&
                namesAreTruncated == other.namesAreTruncated &&
                optionalDataInLine1 == other.optionalDataInLine1 &&
                optionalDataInLine2 == other.optionalDataInLine2 &&
                capturedMrz == other.capturedMrz &&
                passportIssuerIso == other.passportIssuerIso &&
                passportNumber == other.passportNumber &&
                passportDateOfExpiry == other.passportDateOfExpiry &&
                personalIdNumber == other.personalIdNumber &&
                renewalTimes == other.renewalTimes &&
                omittedCharacterCountInGbkName == other.omittedCharacterCountInGbkName &&
                omittedNameCount == other.omittedNameCount &&
                issuingAuthorityCode == other.issuingAuthorityCode &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                fullName == other.fullName &&
                sex == other.sex &&
                nationality == other.nationality &&
                address == other.address &&
                dateOfBirth == other.dateOfBirth &&
                fullNameSimplifiedChinese == other.fullNameSimplifiedChinese &&
                documentNumber == other.documentNumber &&
                dateOfExpiry == other.dateOfExpiry &&
                dateOfIssue == other.dateOfIssue
    }

    /**
     * The field order here differs from equals, for example fullNameSimplifiedChinese comes
     * earlier. That is consistent as long as both methods cover the same 24 properties. The order
     * does change the number produced, so moving lines alters every hash value.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + documentCode.hashCode()
        // Boolean.hashCode gives 1231 for true and 1237 for false. With seed 17 and a documentCode
        // hash h, the running value after this step is 31 * (31 * 17 + h) + 1231 when names are
        // truncated.
        result = 31 * result + namesAreTruncated.hashCode()
        result = 31 * result + (optionalDataInLine1?.hashCode() ?: 0)
        result = 31 * result + (optionalDataInLine2?.hashCode() ?: 0)
        result = 31 * result + (capturedMrz?.hashCode() ?: 0)
        result = 31 * result + (passportIssuerIso?.hashCode() ?: 0)
        result = 31 * result + (passportNumber?.hashCode() ?: 0)
        result = 31 * result + (passportDateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (renewalTimes?.hashCode() ?: 0)
        result = 31 * result + (fullNameSimplifiedChinese?.hashCode() ?: 0)
        result = 31 * result + (omittedCharacterCountInGbkName?.hashCode() ?: 0)
        result = 31 * result + (omittedNameCount?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthorityCode?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        return result
    }
}
