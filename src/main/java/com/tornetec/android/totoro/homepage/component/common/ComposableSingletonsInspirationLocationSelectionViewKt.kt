/*
 * Stacks five InspirationLocationSelectionView samples in a padded column so their variants can be
 * compared in one place. The first three are loaded, with real string resources and city names.
 * The last two are loading samples that differ only in isRegular. An equal spacer sits between
 * each pair.
 */
package com.tornetec.android.totoro.homepage.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsInspirationLocationSelectionViewKt {
    /**
     * Column of sample location selection views, loaded and loading.
     */
    internal val `lambda-1`: @Composable (() -> Unit) =
        @Composable {
            // Top arrangement with start alignment keeps the samples stacked from the upper-left
            // corner inside medium padding.
            Column(
                modifier = Modifier.padding(AeroSpacings.aero_space_md),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Deals sample that passes all three string resources, including viewAll.
                InspirationLocationSelectionView(
                    loading = false,
                    city = "deals",
                    lead = R.string.homepage_top_deals_lead,
                    specifyOrigin = R.string.homepage_top_deals_specific_origin,
                    viewAll = R.string.homepage_top_deals_view_all,
                    location = "Toulouse",
                    isRegular = true,
                )
                // The same asset-size spacer is repeated between every pair of samples, so the
                // gaps stay uniform.
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xl))
                // Destination sample that omits viewAll, so it falls back to that parameter's
                // default value.
                InspirationLocationSelectionView(
                    loading = false,
                    city = "destination",
                    lead = R.string.homepage_destinations_lead,
                    specifyOrigin = R.string.homepage_destinations_specific_origin,
                    location = "Amsterdam",
                    isRegular = true,
                )
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xl))
                // Destination sample that does pass viewAll, reusing the top-deals label, so it
                // contrasts with the Amsterdam sample above that omits it.
                InspirationLocationSelectionView(
                    loading = false,
                    city = "destination",
                    lead = R.string.homepage_destinations_lead,
                    specifyOrigin = R.string.homepage_destinations_specific_origin,
                    viewAll = R.string.homepage_top_deals_view_all,
                    location = "Mumbai",
                    isRegular = true,
                )
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xl))
                // Loading sample with empty strings and 0 for both resource ids (0 is Android's
                // null resource id); only loading and isRegular carry meaningful values.
                InspirationLocationSelectionView(
                    loading = true,
                    city = "",
                    lead = 0,
                    specifyOrigin = 0,
                    location = "",
                    isRegular = true,
                )
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xl))
                // Identical to the previous loading sample except that isRegular is false, so the
                // pair shows both loading layouts.
                InspirationLocationSelectionView(
                    loading = true,
                    city = "",
                    lead = 0,
                    specifyOrigin = 0,
                    location = "",
                    isRegular = false,
                )
            }
        }
}
