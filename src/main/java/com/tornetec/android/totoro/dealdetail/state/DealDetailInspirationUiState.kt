/*
 * Immutable UI state for inspirational destination content: raw destination data, a failure flag,
 * a link, and header and content data already transformed for display.
 */
package com.tornetec.android.totoro.dealdetail.state

import com.garneren.mobile.android.apolloclient.model.destinationDetail.DestinationDetailData
import com.tornetec.android.totoro.destination.model.DestinationContentData
import com.tornetec.android.totoro.destination.model.DestinationHeaderData

/**
 * Every field has a default, so a no-argument instance means variation B is off, nothing is loaded
 * and nothing has failed.
 */
data class DealDetailInspirationUiState(
    val isVariationB: Boolean = false,
    val inspirationalContent: DestinationDetailData? = null,
    val inspirationalContentFailed: Boolean = false,
    val enVolLink: String? = null,
    val transformedContentData: DestinationContentData? = null,
    val transformedHeaderData: DestinationHeaderData? = null
)
