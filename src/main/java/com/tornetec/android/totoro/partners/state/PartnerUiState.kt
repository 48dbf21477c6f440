/*
 * Wraps a partner data state, starting in Loading when built without arguments.
 */
package com.tornetec.android.totoro.partners.state

data class PartnerUiState(
    val partnerData: PartnerUiDataState = PartnerUiDataState.Loading
)
