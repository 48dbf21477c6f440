/*
 * Parcelable link: an href and a name, tagged with product class, subclass and type, all optional.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Link(
    val productClass: String? = null,
    val productSubClass: String? = null,
    val name: String? = null,
    val href: String? = null,
    val productType: String? = null,
) : Parcelable
