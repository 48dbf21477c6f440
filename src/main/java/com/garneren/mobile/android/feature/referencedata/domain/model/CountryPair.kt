/*
 * A parcelable country code and name whose toString returns only the name, not the code.
 */
package com.garneren.mobile.android.feature.referencedata.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryPair(
    val code: String,
    val name: String
) : Parcelable {
    override fun toString(): String {
        return name
    }
}
