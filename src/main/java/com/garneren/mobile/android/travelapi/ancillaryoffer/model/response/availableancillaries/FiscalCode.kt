/*
 * Parcelable fiscal code field: type, title, length bounds as nullable Ints and a pattern string,
 * none of which this class applies.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FiscalCode(
    val type: String? = null,
    val title: String? = null,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val pattern: String? = null,
) : Parcelable
