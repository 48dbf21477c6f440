/*
 * Parcelable document number, last name, type and monetary value, plus product type text; each
 * field is optional.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResidualValueDocument(
    val documentNumber: String? = null,
    val lastName: String? = null,
    val type: String? = null,
    val value: Price? = null,
    val productTypeText: String? = null,
) : Parcelable
