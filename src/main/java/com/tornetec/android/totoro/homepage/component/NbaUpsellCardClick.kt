/*
 * Builds a click handler that forwards a home card's upsell NBA card, when it is present, to a
 * callback.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard

/**
 * The cast runs on each click, so item must be an NBAHomeCard.
 */
private fun onClick(
    item: HomeCard,
    onNBATimeLineCardClick: (NBACard) -> Unit
): () -> Unit = {
    (item as NBAHomeCard).upsellNBACard?.let { card ->
        onNBATimeLineCardClick(card)
    }
}
