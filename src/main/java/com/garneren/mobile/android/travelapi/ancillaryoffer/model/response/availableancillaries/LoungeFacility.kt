/*
 * Parcelable lounge facility with code, name and description, and its image reduced to imageHref.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoungeFacility(
    val code: String? = null,
    val name: String? = null,
    val description: String? = null,
    val imageHref: String? = null,
) : Parcelable
