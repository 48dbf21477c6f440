/*
 * Groups a schema type with fiscal and state codes and required entries.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * schemaRequiredList defaults to an empty list but still accepts null.
 */
@Parcelize
data class Schema(

    val schemaType: String? = null,

    val fiscalCode: FiscalCode? = null,

    val stateCode: StateCode? = null,

    val schemaRequiredList: List<String>? = emptyList()

): Parcelable
