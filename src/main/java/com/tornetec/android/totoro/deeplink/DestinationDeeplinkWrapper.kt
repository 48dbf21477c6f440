package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData

/**
 * Wrapper for [DeepLinkDestinationData] to implement [DeepLinkDataWrapper].
 */
data class DestinationDeeplinkWrapper(val deepLinkDestinationData: DeepLinkDestinationData) : DeepLinkDataWrapper()
