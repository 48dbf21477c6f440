/*
 * Holds a link target and a flag for whether it is templated.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Link(
    val href: String?=null,
    val templated: Boolean?=null,
): Parcelable
