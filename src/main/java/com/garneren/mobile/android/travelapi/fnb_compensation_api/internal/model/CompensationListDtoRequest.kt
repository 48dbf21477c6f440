/*
 * One outgoing voucher-generation entry, naming a reference, an output format and a template.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

internal data class CompensationListDtoRequest(
    val reference: String = "",
    val format: String = "",
    val template: String = "",
)
