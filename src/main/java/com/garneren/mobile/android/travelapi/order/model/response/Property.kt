/*
 * Holds the type, length bounds, pattern, allowed values, default and format range of one property
 * as a Parcelable value that Android components can pass to each other.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every value is optional: scalars default to null, readOnly defaults to false, and enum and
 * conditionalRequired default to empty lists, so those two lists never need a null check.
 */
@Parcelize
data class Property(
    val type: String? = null,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val pattern: String? = null,
    val readOnly: Boolean? = false,
    val enum: List<String> = emptyList(),
    val default: String? = null,
    val formatMinimum: String? = null,
    val formatMaximum: String? = null,
    val conditionalRequired: List<ConditionalRequired> = listOf(),
) : Parcelable
