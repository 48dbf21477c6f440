/*
 * Holds the composable lambdas for past-trip rows: a shimmer placeholder row shown while loading,
 * and a preview that renders two sample trips through TripListPastTrip. The placeholder copies the
 * row layout with an icon slot, a title bar over a shorter subtitle bar, and a closing divider.
 * All spacing and sizes come from the shared AeroPaddings, AeroDimensions and AeroRadius theme
 * values.
 */
package com.tornetec.android.totoro.mytrips.triplist.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem

object `ComposableSingletons$TripListPastTripKt` {

    // Shimmer placeholder for a past trip row: icon, two text lines and a divider.
    val loadingPastTrip: @Composable () -> Unit = {
        Column(Modifier.padding(horizontal = AeroPaddings.medium)) {
            Row(
                Modifier.padding(vertical = AeroPaddings.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Clip comes before shimmer in the modifier chain, so whatever shimmer draws is
                // cut to small rounded corners. Size, height and width all use iconSize, so the
                // slot stays square.
                Box(
                    Modifier
                        .size(AeroDimensions.iconSize)
                        .clip(RoundedCornerShape(AeroRadius.small))
                        .shimmer(true, height = AeroDimensions.iconSize, width = AeroDimensions.iconSize)
                )
                Column(Modifier.padding(start = AeroPaddings.medium)) {
                    // The title bar is 200.dp wide and the subtitle bar below it is 100.dp, so the
                    // placeholder shows a line over a line half as long.
                    Box(Modifier.shimmer(true, height = AeroDimensions.lineHeightLarge, width = 200.dp))
                    Spacer(Modifier.height(AeroPaddings.small))
                    Box(Modifier.shimmer(true, height = AeroDimensions.lineHeightSmall, width = 100.dp))
                }
            }
            // The enclosing Column already has medium horizontal padding, so this extra padding
            // insets the divider by twice medium from each edge.
            AppDivider(Modifier.padding(horizontal = AeroPaddings.medium))
        }
    }

    /**
     * Both sample items differ only in origin code and city. The two callbacks are no-ops, the
     * first taking one ignored argument and the second none.
     */
    private val previewPastTrips: @Composable () -> Unit = {
        Column {
            TripListPastTrip(
                Modifier,
                TripListItem.PastTripListItem("ABC123", "NYC", "Paris", "New-York", 1701302400000L, 1701734400000L, false),
                { _ -> },
                { }
            )
            TripListPastTrip(
                Modifier,
                TripListItem.PastTripListItem("ABC123", "AMS", "Paris", "Amsterdam", 1701302400000L, 1701734400000L, false),
                { _ -> },
                { }
            )
        }
    }
}
