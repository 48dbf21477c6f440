/*
 * Holds the composable lambdas for upcoming-trip cards: a shimmer card shown while loading, and a
 * preview of several TripListUpcomingTrip variants. loadingUpcomingTrip wraps the private
 * card-content lambda in an AppCard, which is why that lambda has a ColumnScope receiver. The
 * preview covers a card with an Nba item, a plain card, and two cards that carry a status label
 * with a Severity, separated by spacers.
 */
package com.tornetec.android.totoro.mytrips.triplist.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem

object `ComposableSingletons$TripListUpcomingTripKt` {

    // Card content while loading: an image placeholder followed by two text line placeholders.
    private val loadingUpcomingTripCardContent: @Composable ColumnScope.() -> Unit = {
        Column(Modifier.height(tripImageHeight)) {
            // The Box fills the card width and uses tripImageHeight as its shimmer height, so the
            // placeholder covers the whole image area. Its empty lambda gives it no children.
            Box(Modifier.fillMaxWidth().shimmer(true, height = tripImageHeight)) { }
        }
        Column(
            Modifier
                .height(tripImageHeight * 0.7f)
                .padding(start = AeroPaddings.medium, top = AeroPaddings.medium)
        ) {
            Box(Modifier.shimmer(true, height = AeroDimensions.lineHeightLarge, width = 200.dp))
            Spacer(Modifier.height(AeroPaddings.small))
            Box(Modifier.shimmer(true, height = AeroDimensions.lineHeightSmall, width = 100.dp))
        }
    }

    val loadingUpcomingTrip: @Composable () -> Unit = {
        AppCard(
            Modifier
                .padding(top = AeroPaddings.large, bottom = AeroPaddings.large)
                .padding(horizontal = AeroPaddings.medium),
            content = loadingUpcomingTripCardContent
        )
    }

    private val previewUpcomingTrips: @Composable () -> Unit = {
        Column {
            // This call passes the Nba item and an extra no-argument callback by position. The
            // later calls name onTripClicked and onActionClicked instead, leaving the parameters
            // in between at their defaults.
            TripListUpcomingTrip(
                Modifier,
                TripListItem.UpcomingTripListItem("ABC123", "NYC", "Paris", "Tournefeuille", 1701302400000L, 1701734400000L, false, 3),
                ConnectionItem.Nba(NBAType.Seat, "Economy Comfort seat", "Treat yourself to an Economy Comfort seat", null, "", 0, 0, null, ""),
                { },
                { _ -> },
                { }
            )
            TripListUpcomingTrip(
                Modifier,
                TripListItem.UpcomingTripListItem("ABC123", "NYC", "Paris", "New-York", 1701302400000L, 1701734400000L, false, 3),
                onTripClicked = { _ -> },
                onActionClicked = { }
            )
            // Spacer uses lineHeightSmall to separate the cards in the preview column.
            Spacer(Modifier.height(AeroDimensions.lineHeightSmall))
            TripListUpcomingTrip(
                Modifier,
                TripListItem.UpcomingTripListItem(
                    "ABC123", "AMS", "Paris", "Amsterdam", 1701302400000L, null, false, 1,
                    R.string.trip_list_label_status_pending_payment, Severity.Information
                ),
                onTripClicked = { _ -> },
                onActionClicked = { }
            )
            Spacer(Modifier.height(AeroDimensions.lineHeightSmall))
            TripListUpcomingTrip(
                Modifier,
                TripListItem.UpcomingTripListItem(
                    "ABC123", "MAD", "Paris", "Madrid", 1701302400000L, null, false, 6,
                    R.string.trip_list_label_status_not_issued, Severity.Warning
                ),
                onTripClicked = { _ -> },
                onActionClicked = { }
            )
        }
    }
}
