/*
 * Carries a nullable preselection flag plus row and column codes held as strings; every field
 * defaults to null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreSelection(
    val preSelected: Boolean? = null,
    val rowNumber: String? = null,
    val columnCode: String? = null
) : Parcelable
