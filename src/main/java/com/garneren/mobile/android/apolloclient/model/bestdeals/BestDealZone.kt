package com.garneren.mobile.android.apolloclient.model.bestdeals

/**
 * [BestDealZone] represents a Zone with its list of best deals
 *
 * @property id Unique Id of the [BestDealZone]
 * @property zoneCode [BestDealZone] code
 * @property zoneName [BestDealZone] label
 * @property zoneRelevance [BestDealZone] relevance
 * @property inspiredDealsList [BestDeal] list of best deals for this zone
 */
data class BestDealZone(
    val id: String? = null,
    val zoneCode: String? = null,
    val zoneName: String? = null,
    val zoneRelevance: Int? = 0,
    val inspiredDealsList: List<BestDeal> = emptyList()
)
