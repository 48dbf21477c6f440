/*
 * Represents a state as a label and a code, which Gson reads from the JSON fields "state" and
 * "code", which Parcelize lets travel between Android components, and which sorts by label.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
class State (
    @SerializedName("state")
    val label: String,
    @SerializedName("code")
    val code: String
) : Comparable<State>, Parcelable {
    /**
     * Sorts by label alone, ignoring case, so "ohio" comes before "Texas"; because code is ignored
     * here, two states can compare as 0 yet still be unequal.
     */
    override fun compareTo(other: State): Int {
        return this.label.compareTo(other.label, ignoreCase = true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is State) return false
        // Both fields are compared case-sensitively, so "Ohio" and "ohio" count as different
        // states.
        if (label != other.label) return false
        if (code != other.code) return false
        return true
    }
    /**
     * Mixes both fields with the multiplier 31, matching equals so that equal states always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }
    /**
     * Prints only the label, never the code.
     */
    override fun toString(): String {
        return label
    }
}
