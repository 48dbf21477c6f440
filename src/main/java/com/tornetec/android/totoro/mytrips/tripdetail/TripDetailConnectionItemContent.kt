package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.mytrips.tripdetail.composables.AirportMapsActionButton
import com.tornetec.android.totoro.mytrips.tripdetail.composables.ConnectionAlert
import com.tornetec.android.totoro.mytrips.tripdetail.composables.ConnectionRecap
import com.tornetec.android.totoro.mytrips.tripdetail.composables.EmailSummarySection
import com.tornetec.android.totoro.mytrips.tripdetail.composables.EnrichSection
import com.tornetec.android.totoro.mytrips.tripdetail.composables.ExtraAlertsButton
import com.tornetec.android.totoro.mytrips.tripdetail.composables.FlightHistoryActionButton
import com.tornetec.android.totoro.mytrips.tripdetail.composables.LmpuNotificationCard
import com.tornetec.android.totoro.mytrips.tripdetail.composables.PaidUpgradeInspireCard
import com.tornetec.android.totoro.mytrips.tripdetail.composables.ReservationActions
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailAncillariesList
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailNbaCard
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailShareToSocialMedia
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

@Composable
fun LazyItemScope.ConnectionItemContent(
    item: ConnectionItem,
    actions: TripDetailActions,
    viewModel: TripDetailViewModel,
    navigation: TripDetailNavigation,
    lmpuNotificationAlreadyClicked: State<Boolean>,
    upgradeCabinCardDisplayedEventSent: MutableState<Boolean>
) {
    // animateItem is only available in a lazy item scope, which is why this is a LazyItemScope
    // extension. It animates the item when the list adds, removes or moves entries.
    Box(
        modifier = Modifier.animateItem()
    ) {
        // Exactly one branch renders per ConnectionItem subtype. A subtype with nothing to show
        // still leaves an empty animated Box.
        when (item) {
            is ConnectionItem.TimelineTitle -> {
                TimelineTitle(item)
            }

            is ConnectionItem.Timeline -> {
                TimelineSection(
                    timeline = item.timeline,
                    automationPrefix = item.automationPrefix,
                    onItemClick = remember(actions) { { timelineItem -> actions.onTimelineItemClick(timelineItem) } },
                    onLinkClick = remember(navigation) { { flight -> navigation.onNavigateToFlightDetail(flight) } },
                    onDetailsClick = remember(actions) { { flight, position -> actions.onTimelineDetailsClick(flight, position) } },
                    onMoreClick = remember(actions) { { timelineItem -> actions.onTimelineMoreClick(timelineItem) } },
                    onAncillaryClick = remember(actions) { { flight -> actions.onTimelineAncillaryClick(flight) } },
                    onSeatClick = remember(viewModel) { { flight -> viewModel.onTimelineSeatClicked(flight) } }
                )
            }

            is ConnectionItem.Alert -> {
                ConnectionAlert(
                    item = item,
                    actions = actions,
                    onAction = remember(viewModel) { viewModel::onConnectionAlertClick }
                )
            }

            is ConnectionItem.FlightHistory -> {
                FlightHistoryActionButton(
                    item = item,
                    onClick = remember(navigation) { navigation::onNavigateToFlightHistoryScreen }
                )
            }

            is ConnectionItem.ConnectionRecap -> {
                ConnectionRecap(
                    item = item,
                    actions = actions,
                    navigation = navigation
                )
            }

            is ConnectionItem.AirportMaps -> {
                AirportMapsActionButton(
                    item = item,
                    actions = actions
                )
            }

            is ConnectionItem.Nba -> {
                TripDetailNbaCard(
                    modifier = Modifier.padding(bottom = AeroSpacings.aero_space_md),
                    nbaCard = item,
                    actions = actions
                )
            }

            is ConnectionItem.AncillariesList -> {
                TripDetailAncillariesList(
                    category = item,
                    onClick = remember(actions) { { category, ancillary -> actions.onAncillaryCategoryClick(category, ancillary) } },
                    onMorePassengersClick = remember(viewModel, actions) {
                        { fareFamily: String ->
                            actions.onFareFamilyClick(fareFamily = fareFamily, availableAnc = viewModel.availableAncillaries)
                        }
                    },
                    onMorePassengersHide = remember(actions) {
                        {
                            actions.onAncillaryListMorePassengersHide()
                        }
                    }
                )
            }

            is ConnectionItem.UpgradeInAdvance -> {
                // analytic event sent the first time this card is displayed
                LaunchedEffect(upgradeCabinCardDisplayedEventSent.value) {
                    // The check is needed because setting the flag re-keys this effect, and the
                    // rerun must not send the event twice. The flag is passed in from outside, so
                    // the event is sent once even when this card leaves and re-enters the lazy
                    // list.
                    if (!upgradeCabinCardDisplayedEventSent.value) {
                        viewModel.onUpgradeCabinClickDisplayed()
                        upgradeCabinCardDisplayedEventSent.value = true
                    }
                }
                PaidUpgradeInspireCard(
                    onClick = remember(actions) {
                        {
                            actions.navigateToUpgradeCabin()
                        }
                    }
                )
            }

            is ConnectionItem.LastMinutePaidUpgrade -> {
                PaidUpgradeInspireCard(
                    item = item,
                    onClick = remember(viewModel, item, navigation, actions) {
                        {
                            viewModel.onPaidUpgradeInspireClick(item)
                            // Without an order or a booking flow URL, the click is still reported
                            // to the view model, but no navigation happens. The reservation
                            // reference may be null when there is no current trip channel.
                            viewModel.lmpuOrder?.bookingFlowUrl?.let { bookingFlowUrl ->
                                navigation.navigateToLastMinutePaidUpgrade(
                                    reservationReference = actions.currentTripChannel()?.composedReference(),
                                    bookingFlow = bookingFlowUrl,
                                    channel = actions.weblinkChannel()
                                )
                            }
                        }
                    }
                )
            }

            is ConnectionItem.ShareToSocialMedia -> {
                TripDetailShareToSocialMedia(
                    destinationIataCode = item.destinationIataCode,
                    onClick = remember(navigation) { { navigation.shareTripToSocialMedia() } }
                )
            }

            is ConnectionItem.ReservationActions -> {
                ReservationActions(
                    item = item,
                    actions = actions,
                    navigation = navigation
                )
            }

            is ConnectionItem.EmailSummary -> {
                EmailSummarySection(
                    item = item,
                    actions = actions
                )
            }

            is ConnectionItem.ExtraAlerts -> {
                ExtraAlertsButton(
                    item = item,
                    navigation = navigation
                )
            }

            is ConnectionItem.EnrichTrip -> {
                EnrichSection(
                    item = item,
                    actions = actions
                )
            }

            is ConnectionItem.LmpuNotification -> {
                // Once the notification has been clicked, the card is left out of composition.
                // Reading the State here recomposes this item when the flag changes.
                if (!lmpuNotificationAlreadyClicked.value) {
                    val lmpuNotificationVariation = viewModel.lmpuNotificationVariation
                    // Users in the control variation get no card, so only the other variations
                    // render it.
                    if (lmpuNotificationVariation != OptimizelyVariationType.CONTROL.key) {
                        LmpuNotificationCard(
                            item = item,
                            variation = lmpuNotificationVariation,
                            onClick = remember(actions) { { actions.onLmpuNotificationCtaClick() } }
                        )
                    }
                }
            }
        }
    }
}
