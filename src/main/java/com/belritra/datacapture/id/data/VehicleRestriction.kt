/*
 * Wraps a native vehicle restriction and forwards its vehicle code, restriction text and issue
 * date on each read, with the date converted by toDateResult. Only the internal fromNative factory
 * creates instances. Equality and hashing use the three values rather than the wrapped object.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeVehicleRestriction
import com.belritra.datacapture.id.internal.module.toDateResult

class VehicleRestriction private constructor(
    private val nativeRestriction: NativeVehicleRestriction,
) {

    val dateOfIssue: DateResult
        get() = nativeRestriction.dateOfIssue.toDateResult()

    val vehicleCode: String
        get() = nativeRestriction.vehicleCode

    val vehicleRestriction: String
        get() = nativeRestriction.vehicleRestriction

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is VehicleRestriction) return false
        return vehicleCode == other.vehicleCode &&
                vehicleRestriction == other.vehicleRestriction &&
                dateOfIssue == other.dateOfIssue
    }

    /**
     * Uses the same fields as equals, so equal restrictions hash alike; starting from 17, a
     * vehicleCode hash of 2 gives 31 * 17 + 2 = 529 before the next field is folded in.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + vehicleCode.hashCode()
        result = 31 * result + vehicleRestriction.hashCode()
        result = 31 * result + dateOfIssue.hashCode()
        return result
    }

    companion object {

        internal fun fromNative(
            nativeImpl: NativeVehicleRestriction,
        ) = VehicleRestriction(nativeImpl)
    }
}
