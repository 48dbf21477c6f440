/*
 * A Parcelable error value that holds a code and an optional message, is compared and hashed by
 * both, and prints as Error(code=…, message=…).
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Error(
    val code: String,
    val message: String? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The message is compared as well, so the same code with a null message and with a set
        // message gives two unequal errors.
        if (other !is Error) return false

        if (this.code != other.code) return false
        if (this.message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Error(code=$code, message=$message)"
    }
}
