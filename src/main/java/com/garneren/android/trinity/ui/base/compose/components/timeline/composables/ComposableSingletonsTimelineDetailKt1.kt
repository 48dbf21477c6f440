/*
 * Renders a fixed set of timeline entries inside one themed column, reached through a single
 * shared instance of the class. Its lambda stacks three TimelineDetail entries and one
 * TimelineAncillaries entry from top to bottom, with a spacer between each pair. Each entry is
 * built from hard-coded values and given an empty trailing lambda. The detail entries differ only
 * in a few fields: the numeric value, the boarded flag, the second-to-last string and an amenities
 * list.
 */
package com.garneren.android.trinity.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.android.trinity.ui.base.compose.components.timeline.model.Ancillary
import com.garneren.android.trinity.ui.base.compose.components.timeline.model.TimelineAmenity
import com.garneren.android.trinity.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

internal class ComposableSingletonsTimelineDetailKt1 {
    companion object {
        /**
         * Created once with the companion, so lambda_1 is built a single time and every caller
         * shares that lambda object.
         */
        val instance = ComposableSingletonsTimelineDetailKt1()
    }

    /**
     * The column draws the theme background behind its padding, then stacks its children from the
     * top, centred horizontally.
     */
    val lambda_1 = @Composable { ->
        Column(modifier = Modifier
            .background(TrinityTheme.colors.background)
            .padding(Dimens.defaultSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The first entry is the only one with a nonzero numeric field. All three of its
            // booleans are false and it passes no amenities.
            TimelineDetail(
                item = TimelineItem.Detail(
                    0,
                    "AF1234",
                    "AF",
                    "Air France",
                    "Airbus 320",
                    "ECONOMY",
                    "Economy",
                    4800000L,
                    "2E",
                    "L48",
                    false,
                    false,
                    false
                ),
                ""
            ){

            }
            // Every spacer gives the same default-spacing gap between neighbouring entries.
            Spacer(modifier = Modifier.size(Dimens.defaultSpacing))
            // In the second entry, boarded is named in its own position, which lets the two
            // booleans after it stay positional.
            TimelineDetail(
                item = TimelineItem.Detail(
                    0,
                    "AF1234",
                    "AF",
                    "Air France",
                    "Airbus 320",
                    "ECONOMY",
                    "Economy",
                    0,
                    "2E",
                    "E53",
                    boarded = true,
                    false,
                    false
                ),
                ""
            ){

            }
            Spacer(modifier = Modifier.size(Dimens.defaultSpacing))
            // The third entry passes amenities by name, as a list of three TimelineAmenity items.
            TimelineDetail(
                item = TimelineItem.Detail(
                    0,
                    "AF1234",
                    "AF",
                    "Air France",
                    "Airbus 320",
                    "ECONOMY",
                    "Economy",
                    0,
                    "Terminal 2E",
                    "E3A",
                    false,
                    false,
                    false,
                    amenities = listOf(
                        TimelineAmenity(iconRes = "xxx", label = "amenities1"),
                        TimelineAmenity(iconRes = "yyy", label = "amenities2"),
                        TimelineAmenity(iconRes = "zzz", label = "amenities3"),
                    )
                ),
                ""
            ){

            }
            Spacer(modifier = Modifier.size(Dimens.defaultSpacing))
            // The ancillary entry uses category SEAT with seat "24D", followed by two true flags
            // and the price text "50 EUR".
            TimelineAncillaries(
                Ancillary.GenericAncillary(
                    category = ProductClass.SEAT,
                    seat = "24D",
                    true,
                    true,
                    "50 EUR"
                ),
                1,
                ""
            ){

            }
        }
    }
}
