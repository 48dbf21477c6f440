package com.garneren.mobile.android.apolloclient.model.bestdeals

/**
 * [AllBestDealsData] represents the complete set of best deals.
 *
 * @property zonesList List of all [BestDealZone]
 */
data class AllBestDealsData(
    val zonesList: List<BestDealZone> = emptyList()
)
