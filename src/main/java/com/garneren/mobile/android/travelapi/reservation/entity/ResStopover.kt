/*
 * Plain holder, not an entity, whose embedded city would be flattened into the columns of any
 * entity embedding it.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded

class ResStopover {

    var code: String = ""
    var name: String = ""
    @Embedded
    var city: ResCity? = null

    /**
     * Only code decides equality and hashing, so stopovers differing in name or city still compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResStopover) return false

        if (this.code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }
}
