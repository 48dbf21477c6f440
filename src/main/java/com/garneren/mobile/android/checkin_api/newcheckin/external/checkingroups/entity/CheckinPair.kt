/*
 * A Parcelable code and name pair, where either part may be null. Equality compares both fields,
 * and hashCode folds them as 31 * hash(code) + hash(name), with null counting as 0. So two pairs
 * with both fields null are equal and hash to 0.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CheckinPair(
    val code: String? = null,
    val name: String? = null,
): Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckinPair) return false

        if (code != other.code) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "CheckinPair(" +
            "code=$code," +
            " name=$name" +
            ")"
}
