/*
 * Previews the featured-deals display in a carousel group under variant A of the inspirational
 * deals-destinations experiment. It passes default HolidayOffersData.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.tornetec.android.totoro.homepage.model.HolidayOffersData

internal object FeaturedDealsSmallHorizontalCardAnimationViewPreviews {

    val previewLambda: @Composable () -> Unit = {
        val data = HolidayOffersData()
        DisplayFeaturedDeals(
            isPartOfCarouselGroup = true,
            variationKey = OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_A.key,
            holidayOffers = data,
        )
    }
}
