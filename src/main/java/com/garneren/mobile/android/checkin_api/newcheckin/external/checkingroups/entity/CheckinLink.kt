/*
 * A Parcelable wrapper around an optional href that compares by value. Two links are equal exactly
 * when their href strings are equal, and a null href hashes to 0. hasHref delegates the null and
 * empty check to the shared isNotNullOrEmpty extension.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity

import android.os.Parcelable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import kotlinx.parcelize.Parcelize

@Parcelize
class CheckinLink(val href: String? = null): Parcelable {
    fun hasHref(): Boolean = href.isNotNullOrEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckinLink) return false

        if (href != other.href) return false

        return true
    }

    override fun hashCode(): Int {
        return href?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CheckinLink(href=$href)"
    }
}
