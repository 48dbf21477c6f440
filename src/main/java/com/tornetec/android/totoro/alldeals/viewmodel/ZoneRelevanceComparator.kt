package com.tornetec.android.totoro.alldeals.viewmodel

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDealZone

/**
 * BestDealZone [Comparator] used for sorting by relevance order.
 */
internal object ZoneRelevanceComparator : Comparator<BestDealZone> {
    /**
     * compareValues puts zones with a null relevance before all others.
     */
    override fun compare(o1: BestDealZone, o2: BestDealZone) = compareValues(
        o1.zoneRelevance,
        o2.zoneRelevance,
    )
}
