/*
 * Holds a composable lambda that previews the featured-deals display in a carousel group. It uses
 * the control variation key and a default HolidayOffersData.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.tornetec.android.totoro.homepage.model.HolidayOffersData

internal object FeaturedDealsHorizontalAnimationViewPreviews {

    val previewLambda: @Composable () -> Unit = {
        val data = HolidayOffersData()
        showDisplayFeaturedDeals(
            isPartOfCarouselGroup = true,
            variationKey = OptimizelyVariationType.CONTROL.key,
            holidayOffers = data,
        )
    }
}
