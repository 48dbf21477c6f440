package com.tornetec.android.totoro.alldeals.viewmodel

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal

/**
 * BestDeal [Comparator] used to sort the list by price descending.
 */
internal object PriceDescendingComparator : Comparator<BestDeal> {
    /**
     * The arguments are swapped, so deals with a null price come last.
     */
    override fun compare(o1: BestDeal, o2: BestDeal) = compareValues(
        o2.price,
        o1.price,
    )
}
