/*
 * Request body listing compensations for voucher generation, with a PDF-merge flag defaulting to
 * false.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

internal data class GenerateVoucherDtoRequest(
    val compensationList: List<CompensationListDtoRequest> = emptyList(),
    val mergePdf: Boolean = false
)
