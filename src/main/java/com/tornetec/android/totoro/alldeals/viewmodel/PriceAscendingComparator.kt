package com.tornetec.android.totoro.alldeals.viewmodel

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal

/**
 * BestDeal [Comparator] used to sort the list by price ascending.
 */
internal object PriceAscendingComparator : Comparator<BestDeal> {
    /**
     * compareValues puts deals with a null price first.
     */
    override fun compare(o1: BestDeal, o2: BestDeal) = compareValues(
        o1.price,
        o2.price,
    )
}
