/*
 * Holds a flight's delay and cancellation details in six nullable fields, each null until set.
 * Equality and hashing both use every field, so instances with the same values compare equal and
 * share a hash. A new field must be added to both methods together.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import java.io.Serializable

class FSIrregularity : Serializable {

    var delayReasonPublic: String? = null
    var delayReasonPublicLangTransl: String? = null
    var delayDurationPublic: Long? = null
    var delayDurationArrival: Long? = null
    var delayReasonPublicLong: String? = null
    var cancellationReasonPublicLong: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (javaClass != other?.javaClass) { return false }

        other as FSIrregularity

        if (delayReasonPublic != other.delayReasonPublic) { return false }
        if (delayReasonPublicLangTransl != other.delayReasonPublicLangTransl) { return false }
        if (delayDurationPublic != other.delayDurationPublic) { return false }
        if (delayDurationArrival != other.delayDurationArrival) { return false }
        if (delayReasonPublicLong != other.delayReasonPublicLong) { return false }
        if (cancellationReasonPublicLong != other.cancellationReasonPublicLong) { return false }

        return true
    }

    /**
     * Folds the fields in declaration order, multiplying the running value by 31 before adding
     * each one. A null field adds 0, so an instance with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = delayReasonPublic?.hashCode() ?: 0
        result = 31 * result + (delayReasonPublicLangTransl?.hashCode() ?: 0)
        result = 31 * result + (delayDurationPublic?.hashCode() ?: 0)
        result = 31 * result + (delayDurationArrival?.hashCode() ?: 0)
        result = 31 * result + (delayReasonPublicLong?.hashCode() ?: 0)
        result = 31 * result + (cancellationReasonPublicLong?.hashCode() ?: 0)
        return result
    }
}
