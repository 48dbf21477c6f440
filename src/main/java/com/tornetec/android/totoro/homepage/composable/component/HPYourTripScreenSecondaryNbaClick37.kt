package com.tornetec.android.totoro.homepage.composable.component

import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard

internal class HPYourTripScreenSecondaryNbaClick37(
    private val card: HomeCard,
    private val onNbaClick: (NBACard) -> Unit,
) : () -> Unit {
    /**
     * The cast runs on every call and throws unless card is an NBAHomeCard. A null upsellNBACard
     * makes the call do nothing.
     */
    override fun invoke() {
        (card as NBAHomeCard).upsellNBACard?.let { onNbaClick(it) }
    }
}
