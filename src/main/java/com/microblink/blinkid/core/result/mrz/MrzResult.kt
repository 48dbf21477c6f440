/*
 * Holds the fields of one MRZ scan as immutable properties, which the companion's load reads from
 * a native handle. load passes the same handle to each of 22 private native getters, one per
 * property, and builds the result in a single constructor call. Strings and the verified flag are
 * stored as returned, the two dates go through DateResult.fromSimpleString, and the document type
 * is looked up by position in DocumentType.entries.
 */
package com.microblink.blinkid.core.result.mrz

import androidx.annotation.Keep
import com.microblink.blinkid.core.result.DateResult

/**
 * Contains the data found during a Machine Readable Zone (MRZ) scan.
 */
@Keep
data class MrzResult(
    /**
     * Raw MRZ string.
     */
    val rawMRZString: String,

    /**
     * MRZ document code.
     */
    val documentCode: String,

    /**
     * MRZ issuer.
     */
    val issuer: String,

    /**
     * MRZ document number.
     */
    val documentNumber: String,

    /**
     * MRZ opt1.
     */
    val opt1: String,

    /**
     * MRZ opt2.
     */
    val opt2: String,

    /**
     * MRZ gender.
     */
    val gender: String,

    /**
     * MRZ nationality.
     */
    val nationality: String,

    /**
     * MRZ primary ID.
     */
    val primaryID: String,

    /**
     * MRZ secondary ID.
     */
    val secondaryID: String,

    /**
     * MRZ issuer name.
     */
    val issuerName: String,

    /**
     * MRZ nationality name.
     */
    val nationalityName: String,

    /**
     * MRZ verified.
     */
    val verified: Boolean,

    /**
     * MRZ date of birth.
     */
    val dateOfBirth: DateResult<String>,

    /**
     * MRZ date of expiry.
     */
    val dateOfExpiry: DateResult<String>,

    /**
     * MRZ document type.
     */
    val documentType: DocumentType,

    /**
     * MRZ sanitized opt1.
     */
    val sanitizedOpt1: String,

    /**
     * MRZ sanitized opt2.
     */
    val sanitizedOpt2: String,

    /**
     * MRZ sanitized nationality.
     */
    val sanitizedNationality: String,

    /**
     * MRZ sanitized issuer.
     */
    val sanitizedIssuer: String,

    /**
     * MRZ sanitized document code.
     */
    val sanitizedDocumentCode: String,

    /**
     * MRZ sanitized document number.
     */
    val sanitizedDocumentNumber: String
) {

    /**
     * Internal, so only code in this module can build an MrzResult from a native handle.
     */
    internal companion object {

        /**
         * Each getter reads one field for the given handle; they bind to native code by name and
         * parameter types, so renaming one or changing its signature fails with a link error when
         * it is called.
         */
        private external fun nativeGetRawMrzString(nativeHandle: Long): String

        private external fun nativeGetDocumentCode(nativeHandle: Long): String

        private external fun nativeGetIssuer(nativeHandle: Long): String

        private external fun nativeGetDocumentNumber(nativeHandle: Long): String

        private external fun nativeGetOpt1(nativeHandle: Long): String

        private external fun nativeGetOpt2(nativeHandle: Long): String

        private external fun nativeGetGender(nativeHandle: Long): String

        private external fun nativeGetNationality(nativeHandle: Long): String

        private external fun nativeGetPrimaryID(nativeHandle: Long): String

        private external fun nativeGetSecondaryID(nativeHandle: Long): String

        private external fun nativeGetIssuerName(nativeHandle: Long): String

        private external fun nativeGetNationalityName(nativeHandle: Long): String

        private external fun nativeGetVerified(nativeHandle: Long): Boolean

        /**
         * Dates come back as a Long, not text, and load turns them into DateResult<String> with
         * DateResult.fromSimpleString.
         */
        private external fun nativeGetDateOfBirth(nativeHandle: Long): Long

        private external fun nativeGetDateOfExpiry(nativeHandle: Long): Long

        /**
         * The returned value is a position in DocumentType.entries: 0 gives Unknown, 2 gives
         * Passport and 8 gives BorderCrossingCard, so the native order must match the enum's
         * declaration order; any value outside 0..8 makes load throw IndexOutOfBoundsException.
         */
        private external fun nativeGetDocumentType(nativeHandle: Long): Int

        /**
         * Sanitized values come from their own native calls, and load stores them next to the raw
         * fields without deriving one from the other.
         */
        private external fun nativeGetSanitizedOpt1(nativeHandle: Long): String

        private external fun nativeGetSanitizedOpt2(nativeHandle: Long): String

        private external fun nativeGetSanitizedNationality(nativeHandle: Long): String

        private external fun nativeGetSanitizedIssuer(nativeHandle: Long): String

        private external fun nativeGetSanitizedDocumentCode(nativeHandle: Long): String

        private external fun nativeGetSanitizedDocumentNumber(nativeHandle: Long): String

        /**
         * There is no null or range check in Kotlin, so an exception from any of the 22 calls,
         * such as a bad document type index, ends load with no partial result.
         */
        fun load(handle: Long): MrzResult {
            // Named arguments tie each getter to its property, so reordering constructor
            // parameters cannot swap fields; a new field needs a property, a getter and an
            // argument here.
            return MrzResult(
                rawMRZString = nativeGetRawMrzString(handle),
                documentCode = nativeGetDocumentCode(handle),
                issuer = nativeGetIssuer(handle),
                documentNumber = nativeGetDocumentNumber(handle),
                opt1 = nativeGetOpt1(handle),
                opt2 = nativeGetOpt2(handle),
                gender = nativeGetGender(handle),
                nationality = nativeGetNationality(handle),
                primaryID = nativeGetPrimaryID(handle),
                secondaryID = nativeGetSecondaryID(handle),
                issuerName = nativeGetIssuerName(handle),
                nationalityName = nativeGetNationalityName(handle),
                verified = nativeGetVerified(handle),
                dateOfBirth = DateResult.fromSimpleString(nativeGetDateOfBirth(handle)),
                dateOfExpiry = DateResult.fromSimpleString(nativeGetDateOfExpiry(handle)),
                documentType = DocumentType.entries[nativeGetDocumentType(handle)],
                sanitizedOpt1 = nativeGetSanitizedOpt1(handle),
                sanitizedOpt2 = nativeGetSanitizedOpt2(handle),
                sanitizedNationality = nativeGetSanitizedNationality(handle),
                sanitizedIssuer = nativeGetSanitizedIssuer(handle),
                sanitizedDocumentCode = nativeGetSanitizedDocumentCode(handle),
                sanitizedDocumentNumber = nativeGetSanitizedDocumentNumber(handle)
            )
        }
    }
}
