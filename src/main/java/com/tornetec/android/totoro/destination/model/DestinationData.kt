/*
 * Pairs a destination page's header data with its body content.
 */
package com.tornetec.android.totoro.destination.model

data class DestinationData(
    val headerData: DestinationHeaderData,
    val content: DestinationContentData
)
