/*
 * Exposes driving licence details by reading the wrapped native object on every property access.
 * Categories are rewrapped as new DrivingLicenseCategory objects each time. Equality and hashing
 * compare these read values, not the native objects.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeDrivingLicenseDetails

/**
 * Details on Driving License information printed on supported barcodes.
 */
class DrivingLicenseDetails private constructor(private val nativeDetails: NativeDrivingLicenseDetails) {
    companion object {
        /**
         * Sole way to build an instance, because the constructor is private.
         */
        fun fromNative(nativeImpl: NativeDrivingLicenseDetails) =
            DrivingLicenseDetails(nativeImpl)
    }

    /**
     * The list of driving license categories.
     */
    val drivingLicenseCategories2: List<DrivingLicenseCategory>
        get() = nativeDetails.drivingLicenseCategories.map { DrivingLicenseCategory.fromNative(it) }

    /**
     * Endorsements of driving license.
     */
    val endorsements: String?
        get() = nativeDetails.endorsements

    /**
     * Restrictions of driving license.
     */
    val restrictions: String?
        get() = nativeDetails.restrictions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrivingLicenseDetails) return false
        // Lists compare element by element in order, so the same categories in a different order
        // are unequal.
        return drivingLicenseCategories2 == other.drivingLicenseCategories2 &&
            restrictions == other.restrictions &&
            endorsements == other.endorsements
    }

    override fun hashCode(): Int {
        // Seeded with 17 and folded with 31; a null restriction or endorsement adds 0.
        var result = 17
        result = 31 * result + drivingLicenseCategories2.hashCode()
        result = 31 * result + (restrictions?.hashCode() ?: 0)
        result = 31 * result + (endorsements?.hashCode() ?: 0)
        return result
    }
}
