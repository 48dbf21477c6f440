/*
 * Parcelable map from property name to Property, plus the list of required property names; both
 * default to empty.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Schema(
    val properties: Map<String, Property> = emptyMap(),
    val required: List<String> = emptyList(),
) : Parcelable
