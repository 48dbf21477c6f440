package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseCategory
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * Details on category information printed on supported Driving License barcodes.
 */
class DrivingLicenseCategory private constructor(private val nativeCategory: NativeDrivingLicenseCategory) {
    /**
     * Getters read the native category on every access, so the dates are converted again on each
     * call.
     */
    companion object {
        fun fromNative(nativeImpl: NativeDrivingLicenseCategory) =
            DrivingLicenseCategory(nativeImpl)
    }

    /**
     * Driver license category code.
     */
    val code2: String
        get() = nativeCategory.code

    /**
     * Contains the date when this category was issued.
     */
    val dateOfIssue: DateResult?
        get() = nativeCategory.dateOfIssue?.toDateResult()

    /**
     * Contains the date when this category will expire.
     */
    val dateOfExpiry: DateResult?
        get() = nativeCategory.dateOfExpiry?.toDateResult()

    /**
     * Compares values rather than wrapped native objects, so two wrappers holding equal data are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrivingLicenseCategory) return false
        return code2 == other.code2 &&
            dateOfIssue == other.dateOfIssue &&
            dateOfExpiry == other.dateOfExpiry
    }

    /**
     * Hashes the fields that equals compares, using 0 for a missing date.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + code2.hashCode()
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        return result
    }
}
