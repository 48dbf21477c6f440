/*
 * Composes the homepage deals block. It picks one of four deal layouts from the experiment variant
 * string, adds a fixed gap, and may add a view-all button underneath. The top-deals flow from
 * HomepageViewModel is collected here only so that button can pass the currently selected origin
 * to onDestinationLocationSelected. The chosen layout composables get the same view model and
 * callback and read their own state. The whole block is composed only when showDealsSection is
 * false.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.homepage.composable.component.holidayoffers.ViewAllButton
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun FeaturedDealsSection(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback,
    variant : String?,
    showDealsSection: Boolean,
    holidayOffersData: HolidayOffersData,
    onSelectDealOriginClicked: () -> Unit
){
    // The state starts as null until the flow emits. The click lambda reads the value when it
    // runs, so the origin passed is whatever is current at tap time, or null before any emission.
    val topDealsState = homepageViewModel.topDeals.collectAsStateWithLifecycle(null)

    if (!showDealsSection) {
        Column(modifier = Modifier.then(DTFunctionNameModifier("FeaturedDealsSection"))) {
            // The deals layout depends on the Optimizely variant
            when (variant) {
                OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_A.key -> {
                    FeaturedDealsSmallHorizontalCardAnimationView(homepageViewModel, callback, onSelectDealOriginClicked)
                }
                OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_B.key -> {
                    FeaturedDealsHorizontalListView(homepageViewModel, callback, onSelectDealOriginClicked)
                }
                OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_C.key -> {
                    FeaturedDealsViewAll(homepageViewModel, callback)
                }
                else -> {
                    // A null variant, or any key not matched above, lands here, so the animated
                    // horizontal view is the default layout.
                    FeaturedDealsHorizontalAnimationView(homepageViewModel, callback, onSelectDealOriginClicked)
                }
            }
            Spacer(
                modifier = Modifier.then(DTFunctionNameModifier("FeaturedDealsSection"))
                    .height(AeroSpacings.spacing8),
            )
            // Variant C is left out because its layout, FeaturedDealsViewAll, is itself a tappable
            // row that calls the same callback with the same origin. The button also needs
            // campaignOffers to be non-empty by isNotEmptyCollection.
            if(holidayOffersData.campaignOffers.isNotEmptyCollection() && variant != OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_C.key) {
                ViewAllButton(
                    stringResource(R.string.homepage_top_deals_view_all),
                    onClick = {
                        callback.onDestinationLocationSelected(topDealsState.value?.selectedOrigin)
                    },
                )
            }
        }
    }
}
