package com.tornetec.android.totoro.homepage.viewmodel

import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.homepage.model.NBACard
import com.tornetec.android.totoro.homepage.extensions.getNbaTag

// Optimizely tracking of inspirational partner clicks and NBA card clicks.
class HomepageViewModel(
    private val optimizelyRepository: IOptimizelyRepository
) : ViewModel() {

    fun trackInspirationalPartnerClick(index: Int) {
        val type = "marketing"
        // The index is sent unchanged as an Int, with no range check, while the NBA event sends
        // its INDEX as a String.
        val externalAttributes = mapOf(
            OptimizelyEventProperty.TYPE to type,
            OptimizelyEventProperty.INDEX to index
        )

        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            externalAttributes
        )
    }

    fun trackNbaClick(card: NBACard) {
        val type = "nba"
        // Here INDEX carries the card's Optimizely score as text rather than a list position, and
        // BUTTON carries the card's NBA tag.
        val externalAttributes = mapOf(
            OptimizelyEventProperty.TYPE to type,
            OptimizelyEventProperty.INDEX to card.getOptimizelyScore().toString(),
            OptimizelyEventProperty.BUTTON to card.getNbaTag()
        )
        optimizelyRepository.trackEvent(OptimizelyEventType.HP_TIMELINE_NBA_CLICK_CONVERSION, externalAttributes)
    }
}
