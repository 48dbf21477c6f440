/*
 * Draws one entry of a lazy list of connection items, choosing the composable by the runtime
 * subtype of the item at a given index. Every entry is wrapped in a Box with horizontal padding
 * and item animation. Each branch wires that entry's callbacks to the view model, to navigation or
 * to the nullable actions. The expanded state, section index and extra label are fixed when an
 * instance is built. The two state holders are read during composition, so a change in them
 * recomposes the entry.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.shareToSocialMedia
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

/**
 * actions is nullable and is handed on unchanged to child composables and callback builders;
 * upgradeVisible holds a Boolean? so it can be null as well as true or false.
 */
internal class ConnectionItemContent(
    private val items: List<ConnectionItem>,
    private val model: TripDetailViewModel,
    private val navigation: TripDetailNavigation,
    private val actions: TripDetailActions?,
    private val sectionIndex: Int,
    private val isExpanded: Boolean,
    private val extraLabel: String,
    private val flagState: State<Boolean>,
    private val upgradeVisible: MutableState<Boolean?>
) {
    /**
     * Meant to be called once per lazy list position, with scope being that position's
     * LazyItemScope, since the animation modifier needs it.
     */
    @Composable
    fun renderConnectionItem(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must lie within items; otherwise this lookup throws IndexOutOfBoundsException
        // before anything is drawn.
        val item = items[index]
        Box(
            modifier = with(scope) {
                // with(scope) is needed because animateItem is an extension on LazyItemScope; it
                // animates the entry when it appears, disappears or moves, after the padding is
                // applied.
                Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .animateItem()
            }
        ) {
            // Each subtype maps to one composable. The Timeline flight status click uses a safe
            // call, so it is dropped when actions is null. PreviousFlight hands index + 1, the
            // position after its own, to both callback builders, so an item at index 3 passes 4.
            when (item) {
                is ConnectionItem.Alert -> ConnectionAlert(
                    connectionItem = item,
                    actions = actions,
                    onClickCta = handleAlertClick(model),
                    onShownAlert = showConnectionAlert(model, item)
                )
                is ConnectionItem.ReservationActions -> reservationActionsSection(
                    actionsItem = item,
                    actions = actions,
                    navigation = navigation
                )
                is ConnectionItem.Timeline -> TimelineSection(
                    timelineSectionItem = item.timelineSectionItem,
                    title = item.title,
                    isExpanded = isExpanded,
                    onSectionClick = { sectionIndex1 -> actions?.onFlightStatusClicked(sectionIndex1) },
                    onSelectedAncillaryClick = { ancillaryItem -> navigation.onItemSelected(ancillaryItem) },
                    onSectionClickClass = onAncillarySelected(actions),
                    onLinkClick = onUrlClick(actions),
                    onExtraOptionsClick = onExtraOptionsClick(actions),
                    onToggleChanged = onToggleChanged(model)
                )
                is ConnectionItem.PreviousFlight -> PreviousFlightView(
                    previousFlightItem = item,
                    collapseItem = collapseItem(model, index + 1),
                    expandItemAndShowPreviousFlight = expandItemAndShowPreviousFlight(model, index + 1, navigation, item)
                )
                is ConnectionItem.FlightHistory -> FlightHistoryView(
                    connectionItem = item,
                    onFlightHistoryClick = navigation::onFlightHistoryClicked
                )
                is ConnectionItem.TimelineTitle -> showTimelineTitle(item)
                is ConnectionItem.LastMinutePaidUpgrade -> paidUpgradeInspireCard(
                    connectionItem = item,
                    onLMPUClick = onLastMinutePaidUpgradeClick(
                        model = model,
                        connectionItem = item,
                        navigation = navigation,
                        actions = actions
                    )
                )

                is ConnectionItem.ConnectionRecap -> connectionRecap(
                    connectionItem = item,
                    actions = actions,
                    navigation = navigation,
                )
                is ConnectionItem.Nba -> TripDetailNbaCard(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding16),
                    connectionItem = item,
                    connectionNumber = item.id + item.content.id,
                    actions = actions
                )
                is ConnectionItem.EmailSummary -> emailSummarySection(
                    item = item,
                    actions = actions
                )
                is ConnectionItem.ExtraAlerts -> ExtraAlertsView(
                    fpNoticesItem = item,
                    navigation = navigation
                )
                is ConnectionItem.AncillariesList -> TripDetailAncillariesList(
                    ancillariesListUI = item,
                    onProductClassSelected = onProductClassSelected(actions),
                    onOfferDisplayed = trackUpsellAndSelect(model, actions),
                    onUpgradeInAdvanceClicked = { position ->
                        navigation.onUpgradeInAdvanceClicked(
                            sectionIndex,
                            position,
                            "top"
                        )
                    }
                )

                is ConnectionItem.AirportMaps -> AirportMapsView(
                    airportMapsItem = item,
                    actions = actions
                )

                is ConnectionItem.ExtraOptions -> {
                    // ExtraOptions draws only while the section is collapsed; when isExpanded is
                    // true nothing is drawn inside, yet the padded Box is still emitted for this
                    // position.
                    if (!isExpanded) {
                        tripDetailExtraOptionsCard(
                            title = item.title,
                            subtitle = extraLabel,
                            groups = item.ancillaries,
                            bundleCard = item.bundleCard,
                            onSectionClick = onSectionClick(actions),
                            onSelectedAncillaryClick = onSelectedAncillaryClick(actions),
                            onLinkClick = onLinkClick(actions),
                            onToggleChanged = onToggleChanged(model)
                        )
                    }
                }

                is ConnectionItem.ShareToSocialMedia -> shareToSocialMedia(
                    itinerary = item.itinerary,
                    onCloseSocialMedia = onCloseClick(navigation)
                )

                is ConnectionItem.EnrichTrip -> enrichSection(
                    item = item,
                    actions = actions
                )

                is ConnectionItem.LmpuNotification -> {
                    // The card appears only when isFlagEnabled returns false for flagState and the
                    // view model's label differs from the CONTROL variation key; otherwise nothing
                    // is drawn.
                    if (!isFlagEnabled(flagState)) {
                        val label = model.label
                        if (label != OptimizelyVariationType.CONTROL.key) {
                            lmpuNotificationCard(
                                item = item,
                                label = label,
                                onDetailsClosed = onDetailsClosed(actions)
                            )
                        }
                    }
                }

                is ConnectionItem.UpgradeInAdvance -> {
                    // Keyed on the current result of isBooleanStateTrue, so the effect restarts
                    // whenever that result changes rather than on every recomposition.
                    LaunchedEffect(upgradeVisible.isBooleanStateTrue()) {
                        // The == true check means the reset runs only for a true result, not for
                        // any other value.
                        if (upgradeVisible.isBooleanStateTrue() == true) {
                            model.resetUpgradeFlagAndTrack()
                        }
                    }

                    // The card itself is drawn whatever upgradeVisible holds; its click goes to a
                    // handler built from navigation and sectionIndex.
                    paidUpgradeInspireCard(
                        onLMPUClick = openItemDetails(navigation, sectionIndex)
                    )
                }
            }
        }
    }
}
