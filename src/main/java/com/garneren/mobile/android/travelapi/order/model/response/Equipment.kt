/*
 * Holds an equipment code, name and named links, all optional; @Parcelize makes it Parcelable so
 * it can travel in a Bundle.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Equipment(
    val code: String? = null,
    val links: Map<String, Link> = emptyMap(),
    val name: String? = null,
) : Parcelable
