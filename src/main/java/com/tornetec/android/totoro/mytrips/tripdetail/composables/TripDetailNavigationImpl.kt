/*
 * Turns trip-detail user actions into route navigation on the NavHostController, often after
 * tracking calls or view model state changes. Most handlers first send an Optimizely event and
 * then navigate to a fixed route string, some with an id or index appended as a path argument.
 * Some outcomes go to the optional TripDetailActions instead; when it is null, those calls do
 * nothing. Where a handler sets view model state, such as segment selection, it does so before
 * calling navigate.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import android.content.Context
import androidx.navigation.NavHostController
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailActionType
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailOptimizelyEventType
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel

internal class TripDetailNavigationImpl(
    private val viewModel: TripDetailViewModel,
    private val navController: NavHostController,
    private val actions: TripDetailActions?,
    private val passengersViewModel: PassengersViewModel,
    private val context: Context
) : TripDetailNavigation {

    /**
     * When the feature is unavailable, back opens the contact-us route instead of closing the
     * screen; otherwise closing is left to actions.
     */
    override fun onBackClicked() {
        if (viewModel.isFeatureUnavailable) {
            navController.navigate("TAG_CONTACT_US_SUPPORT")
        } else {
            actions?.onCloseClicked()
        }
    }

    override fun onExtraAlertsClicked(index: Int) {
        // The index becomes a path argument, so index 2 yields the route TAG_EXTRA_ALERTS/2.
        navController.navigate("TAG_EXTRA_ALERTS/$index")
    }

    override fun onSelectLastMinuteUpgradeSegment(segmentIds: List<Int>) {
        // The LMPU selection with these segment ids is set up in the view model before the
        // selection route is opened.
        viewModel.showSegmentSelection(type = SegmentSelector.Type.LMPU, segmentIds = segmentIds)
        navController.navigate("TAG_FLIGHT_SELECTION")
    }

    override fun onTripShareClicked() {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.INSPIRATIONAL,
            "share_trip"
        )
        viewModel.trackTripDetailView()
        viewModel.trackGtmCheckpoint()
        navController.navigate("TAG_TRIP_SHARE")
    }

    override fun onTicketDetailsClicked() {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.SELF_SERVICE,
            "ticket_details"
        )
        viewModel.trackAction(TripDetailActionType.TICKET)
        navController.navigate("TAG_TICKET_DETAIL")
    }

    override fun onBoardingPassClicked(
        selectedSegmentId: Int,
        isTrainTicket: Boolean
    ) {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.SELF_SERVICE,
            "boarding_pass"
        )
        // Train tickets use the special carrier segment id, passed with true; if the view model
        // returns null, nothing happens.
        if (isTrainTicket) {
            viewModel.getSpecialCarrierSegmentId(selectedSegmentId)?.apply {
                actions?.onBoardingPassRequested(this, true)
            }
        } else {
            // The pair's second value picks the path: true with a non-null id requests the pass at
            // once with false, false opens flight selection, and null, or true with a null id,
            // does nothing.
            val (segmentId, unselectAll) = viewModel.getBoardingPassSegmentPair(selectedSegmentId)
            if (unselectAll == true && segmentId != null) {
                actions?.onBoardingPassRequested(segmentId, false)
            } else if (unselectAll == false) {
                navController.navigate("TAG_FLIGHT_SELECTION")
            }
        }
    }

    override fun onFlightHistoryClicked() {
        navController.navigate("TAG_FLIGHT_HISTORY")
    }

    override fun onInFlightServicesClicked(segmentId: Int) {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.CONTENT,
            "view_inflight_services"
        )
        navController.navigate("TAG_IN_FLIGHT_SERVICES/$segmentId")
    }

    override fun onBaggageIssuesClicked() {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.SELF_SERVICE,
            "baggage_issues"
        )
        viewModel.logDetailView()
        navController.navigate("TAG_BAGGAGE_ISSUES")
    }

    override fun onConfirmationClicked(journeyIndex: Int) {
        // Navigation happens only when startConfirmation returns true for this context and journey
        // index.
        if (viewModel.startConfirmation(context, journeyIndex)) {
            navController.navigate("TAG_FLIGHT_SELECTION")
        }
    }

    override fun onKebabMenuClicked() {
        navController.navigate("TAG_KEBAB_BS")
    }

    override fun onPreviousFlightClicked(segmentIds: List<Int>) {
        // The chosen segments are stored before the bottom sheet route opens.
        viewModel.updateSelectedSegments(segmentIds)
        navController.navigate("TAG_PREVIOUS_FLIGHT_BOTTOM_SHEET")
    }

    override fun onPassengerDetailsClicked() {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.SELF_SERVICE,
            "passenger_details"
        )
        // Frequent flyer data is reset and the close action is tracked before the passengers list
        // opens.
        passengersViewModel.apply {
            resetFrequentFlyerData()
            trackCloseAction()
        }
        navController.navigate("TAG_PASSENGERS_LIST")
    }

    override fun onRequestInvoiceClicked() {
        viewModel.trackOptimizelyEvent(
            TripDetailOptimizelyEventType.SELF_SERVICE,
            "request_invoice"
        )
        viewModel.trackAction(TripDetailActionType.INVOICE)
        navController.navigate("TAG_REQUEST_INVOICE")
    }

    override fun onUmnrHandlingFormClicked(segmentId: Int) {
        // The segment id is appended as a path argument, as in TAG_UMNR_HANDLING_FORM/7 for
        // segment 7.
        navController.navigate("TAG_UMNR_HANDLING_FORM/$segmentId")
    }

    override fun onUpgradeInAdvanceClicked(
        segmentId: Int,
        monetaryAmount: Int?,
        section: String,
    ) {
        viewModel.trackTempTripUpsell()
        // monetaryAmount is sent as the event index and may be null; the section string comes from
        // the caller unchanged.
        viewModel.trackOptimizelyEvent(
            type = TripDetailOptimizelyEventType.UPSELL,
            category = "UPG",
            index = monetaryAmount,
            section = section,
        )
        val (shouldForceImpactEXSuccessRefresh, canNavigate) = viewModel.getUpgradeEligibility(connectionId = segmentId)
        // canNavigate is always required. After that, either the refresh flag or an authenticated
        // user is enough. Otherwise the segment and flag go to onUpgradeClicked instead.
        if (canNavigate && (shouldForceImpactEXSuccessRefresh || !viewModel.isNotAuthenticated())) {
            navController.navigate("TAG_UPGRADE_IN_ADVANCE/$segmentId")
        } else {
            // Example: refresh false, canNavigate true and isNotAuthenticated() true make the
            // check false, so actions receives (segmentId, false).
            actions?.onUpgradeClicked(segmentId, shouldForceImpactEXSuccessRefresh)
        }
    }
}
