/*
 * Wraps a native professional driving permit and forwards its codes and expiry date on each read,
 * converting the date with toDateResult. Instances come only from the internal fromNative factory.
 * Equality and hashing use these two values instead of the wrapped object, so two wrappers holding
 * the same data compare equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeProfessionalDrivingPermit
import com.belritra.datacapture.id.internal.module.toDateResult

class ProfessionalDrivingPermit private constructor(
    private val nativePermit: NativeProfessionalDrivingPermit,
) {

    val codes: List<String>
        get() = nativePermit.codes

    val dateOfExpiry: DateResult
        get() = nativePermit.dateOfExpiry.toDateResult()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ProfessionalDrivingPermit) return false
        // Codes compare as lists, so the same codes in a different order do not match.
        return dateOfExpiry == other.dateOfExpiry && codes == other.codes
    }

    /**
     * Folds in the same two values that equals compares, so equal permits always hash alike.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + dateOfExpiry.hashCode()
        result = 31 * result + codes.hashCode()
        return result
    }

    companion object {

        internal fun fromNative(
            nativeImpl: NativeProfessionalDrivingPermit
        ) = ProfessionalDrivingPermit(nativeImpl)
    }
}
