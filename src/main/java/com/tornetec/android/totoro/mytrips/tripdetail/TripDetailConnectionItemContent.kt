/*
 * Draws one row of the trip detail lazy list, choosing the composable from the ConnectionItem
 * subtype it is given. Most callbacks built here are handler objects wrapped in remember, keyed on
 * the values they capture, so recompositions reuse the same instance until actions, navigation,
 * viewModel or the item change. Two flags come from the caller: a read-only one that hides the
 * LMPU notification once it has been clicked, and a mutable one that the upgrade-in-advance card's
 * display effect uses. Actions may be null and are handed to the child composables as they are.
 */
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
import com.tornetec.android.totoro.mytrips.tripdetail.composables.AncillaryClickHandler
import com.tornetec.android.totoro.mytrips.tripdetail.composables.CollapseItemAction
import com.tornetec.android.totoro.mytrips.tripdetail.composables.ExpandPreviousFlightAction
import com.tornetec.android.totoro.mytrips.tripdetail.composables.PreviousFlightActionButton
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TrackAlertHandler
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

/**
 * Must be called inside a lazy list item, since the LazyItemScope receiver is what provides
 * animateItem. The two flag parameters are owned by the caller, so their values outlive this
 * item's composition.
 */
@Composable
fun LazyItemScope.ConnectionItemContent(
    item: ConnectionItem,
    actions: TripDetailActions?,
    viewModel: TripDetailViewModel,
    navigation: TripDetailNavigation,
    lmpuNotificationAlreadyClicked: State<Boolean>,
    upgradeCabinCardDisplayedEventSent: MutableState<Boolean>
) {
    // animateItem animates this row's placement and its fade in or out when the list adds, removes
    // or reorders items. Every branch below draws inside this Box, so a branch that draws nothing
    // still leaves an empty animated row.
    Box(
        modifier = Modifier.animateItem()
    ) {
        when (item) {
            is ConnectionItem.TimelineTitle -> {
                TimelineTitle(item)
            }

            is ConnectionItem.Timeline -> {
                // Each of the six callbacks is remembered with only the dependency it captures as
                // key. TimelineSection therefore gets the same instances across recompositions
                // until that one dependency changes.
                TimelineSection(
                    item = item.timeline,
                    automationPrefix = item.prefix,
                    flightStatusCallback = remember(actions) { FlightStatusClickAction(actions) },
                    inFlightServicesCallback = remember(navigation) { InFlightServicesClickAction(navigation) },
                    ancillaryCallback = remember(actions) { AncillaryClickHandler(actions) },
                    ancillaryNotificationCallback = remember(actions) { OpenBrowserAction(actions) },
                    bundleCallback = remember(actions) { BundleClickAction(actions) },
                    viewAllOptionsCallback = remember(viewModel) { ViewAllOptionsExpandedAction(viewModel) }
                )
            }

            is ConnectionItem.Alert -> {
                // The toggle handler depends only on the view model, so a change to actions does
                // not rebuild it.
                ConnectionAlert(
                    data = item,
                    actions = actions,
                    onAlertToggled = remember(viewModel) { TrackAlertHandler(viewModel) }
                )
            }

            is ConnectionItem.FlightHistory -> {
                // The outer braces are remember's calculation, and the inner braces are the lambda
                // that gets stored. The stored lambda calls navigation on each click, and it is
                // rebuilt only when navigation changes.
                FlightHistoryActionButton(
                    data = item,
                    onClick = remember(navigation) { { navigation.onFlightHistoryClicked() } }
                )
            }

            is ConnectionItem.PreviousFlight -> {
                // The card's first segment stands for it in the segment tracking.
                val segmentIndex = item.segmentIds.firstOrNull() ?: 0
                // Both handlers take segmentIndex as a key, so a different first segment rebuilds
                // them. For segmentIds [3, 4] both receive 3, and an empty list gives 0.
                // onCardClick is also keyed on item, so an updated card gets a handler bound to
                // the new data.
                PreviousFlightActionButton(
                    data = item,
                    trackCardIsDisplayed = remember(viewModel, segmentIndex) { CollapseItemAction(viewModel, segmentIndex) },
                    onCardClick = remember(viewModel, segmentIndex, navigation, item) {
                        ExpandPreviousFlightAction(viewModel, segmentIndex, navigation, item)
                    }
                )
            }

            is ConnectionItem.ConnectionRecap -> {
                // This row, and the airport maps, NBA, reservation, email, extra alerts and enrich
                // rows below, only pass actions and/or navigation through. Their click handling
                // happens inside those composables.
                ConnectionRecap(
                    data = item,
                    tripDetailActions = actions,
                    tripDetailNavigation = navigation
                )
            }

            is ConnectionItem.AirportMaps -> {
                AirportMapsActionButton(
                    data = item,
                    actions = actions
                )
            }

            is ConnectionItem.Nba -> {
                // This is the only pass-through row that is given bottom padding here.
                TripDetailNbaCard(
                    modifier = Modifier.padding(bottom = AeroSpacings.aero_space_md),
                    data = item,
                    actions = actions
                )
            }

            is ConnectionItem.AncillariesList -> {
                // These three handlers are remembered, but the adapting lambdas passed below are
                // rebuilt on every recomposition.
                val ancillaryClick = remember(actions) { AncillaryClickAction(actions) }
                // Keyed on both values because the handler captures both the view model and
                // actions.
                val lmpuClick = remember(viewModel, actions) { LmpuClickAction(viewModel, actions) }
                val upgradeInAdvanceClick = remember(actions) { UpgradeInAdvanceClickAction(actions) }
                // The list reports an extra first argument for ancillary and LMPU clicks. The
                // adapters ignore it and forward only the segment id and, for ancillaries, the
                // product class.
                TripDetailAncillariesList(
                    data = item,
                    onAncillaryClicked = { _, segmentId, productClass -> ancillaryClick(segmentId, productClass) },
                    onLmpuClicked = { _, segmentId -> lmpuClick(segmentId) },
                    onUpgradeInAdvanceClicked = { upgradeInAdvanceClick() }
                )
            }

            is ConnectionItem.ExtraOptions -> {
                // Nothing builds this item in this version, and the card written for it
                // (TripDetailExtraOptionsCard) reads another version's ancillary model, so no
                // card is drawn for it.
            }

            is ConnectionItem.UpgradeInAdvance -> {
                // analytic event sent the first time this card is displayed
                LaunchedEffect(upgradeCabinCardDisplayedEventSent.value) {
                    // The effect checks the flag itself, because setting the flag re-keys this
                    // effect, and the rerun must not send the event twice. The flag is passed in
                    // from outside, so the event is sent once even when this card leaves and
                    // re-enters the lazy list.
                    UpgradeCabinCardDisplayedEffect(viewModel, upgradeCabinCardDisplayedEventSent)()
                }
                // Called with no upgrade argument, unlike the last-minute branch below, which
                // passes the item itself.
                PaidUpgradeInspireCard(
                    onClick = remember(actions) { UpgradeInAdvanceButtonClickAction(actions) }
                )
            }

            is ConnectionItem.LastMinutePaidUpgrade -> {
                PaidUpgradeInspireCard(
                    upgrade = item,
                    onClick = remember(viewModel, item, navigation, actions) {
                        // All four captured values are keys, so a new LastMinutePaidUpgrade
                        // instance yields a handler that tracks and acts on that instance rather
                        // than a stale one.
                        LmpuTrackedClickAction(viewModel, item, navigation, actions)
                    }
                )
            }

            is ConnectionItem.ShareToSocialMedia -> {
                // Only the destination IATA code from the item reaches the share row.
                TripDetailShareToSocialMedia(
                    destinationIataCode = item.destinationIataCode,
                    onClick = remember(navigation) { TripShareItemClickAction(navigation) }
                )
            }

            is ConnectionItem.ReservationActions -> {
                ReservationActions(
                    data = item,
                    actions = actions,
                    navigation = navigation
                )
            }

            is ConnectionItem.EmailSummary -> {
                EmailSummarySection(
                    data = item,
                    actions = actions
                )
            }

            is ConnectionItem.ExtraAlerts -> {
                ExtraAlertsButton(
                    data = item,
                    navigation = navigation
                )
            }

            is ConnectionItem.EnrichTrip -> {
                EnrichSection(
                    data = item,
                    actions = actions
                )
            }

            is ConnectionItem.LmpuNotification -> {
                // The flag's value is read during composition, so when the caller sets it to true
                // this branch recomposes and stops drawing the card.
                if (!lmpuNotificationAlreadyClicked.value) {
                    // The variation is read from the view model on each recomposition of this row.
                    val lmpuNotificationVariation = viewModel.lmpuNotificationVariation
                    // A variation equal to the control key draws nothing, and any other key shows
                    // the card with that variation. For example, the control key leaves only the
                    // empty animated Box.
                    if (lmpuNotificationVariation != OptimizelyVariationType.CONTROL.key) {
                        LmpuNotificationCard(
                            data = item,
                            variation = lmpuNotificationVariation,
                            onClick = remember(actions) { LmpuNotificationClickAction(actions) }
                        )
                    }
                }
            }
        }
    }
}
