/*
 * Decides whether an NBA upsell card should be shown, based on the experiment user context, the
 * variation key and the card.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.optimizely.ab.OptimizelyUserContext

class ShowNbaUpsell(private val item: HomeCard, private val optimizelyUserContext: State<OptimizelyUserContext?>, private val upsellNBAVariation: State<String>) : () -> Boolean {
    /**
     * True only when there is a user context, the variation is the VARIANT_A key and an upsell
     * card exists. The NBA cast is reached only after the first two checks pass.
     */
    override fun invoke(): Boolean =
        optimizelyUserContext.value != null && upsellNBAVariation.value == OptimizelyVariationType.VARIANT_A.key && (item as NBAHomeCard).upsellNBACard != null
}
