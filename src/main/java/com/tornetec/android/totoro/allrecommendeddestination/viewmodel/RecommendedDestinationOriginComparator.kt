/*
 * Orders nullable stopovers by comparing their derived origin labels with the given string
 * comparator, so all ordering rules come from that comparator.
 */
package com.tornetec.android.totoro.allrecommendeddestination.viewmodel

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.tornetec.android.totoro.util.extensions.getRecommendedDestinationOriginLabel

class RecommendedDestinationOriginComparator<T>(
    private val comparator: Comparator<String>
) : Comparator<Stopover?> {
    override fun compare(
        item1: Stopover?,
        item2: Stopover?
    ): Int {
        // Null items are passed straight to the label extension.
        return comparator.compare(
            item1.getRecommendedDestinationOriginLabel(),
            item2.getRecommendedDestinationOriginLabel()
        )
    }
}
