/*
 * Deep-link data variant wrapping one DeepLinkDealData value, which must never be null.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDealData

data class TopDealsDeeplinkWrapper(
    val deepLinkDealData: DeepLinkDealData
): DeepLinkDataWrapper()
