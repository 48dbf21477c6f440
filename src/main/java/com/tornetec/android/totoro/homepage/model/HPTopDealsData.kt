/*
 * Immutable holder pairing an optional selected origin with two deal lists; every field has a
 * default, so a no-argument instance is empty.
 */
package com.tornetec.android.totoro.homepage.model

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation

data class HPTopDealsData(
    val selectedOrigin: SearchItemLocation? = null,
    val inspiredDealsList: List<BestDeal> = emptyList(),
    val fallbackFeaturedDeals: List<Int> = emptyList()
)
