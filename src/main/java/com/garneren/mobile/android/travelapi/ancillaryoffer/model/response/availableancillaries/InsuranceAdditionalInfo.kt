/*
 * Parcelable extra field of an insurance offer, with its field name, label and a Schema, each null
 * when absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsuranceAdditionalInfo(
    val fieldName: String? = null,
    val label: String? = null,
    val schema: Schema? = null,
) : Parcelable
