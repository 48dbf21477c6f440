package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasEbpDelivery
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasPdfDelivery
import com.garneren.mobile.android.checkin_ui.activity.CancelCheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinBoardingPassActivity
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.reservation.extension.isSpecialCarrier
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.hasEligibleSegment
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.clearance.activity.ClearanceFlowActivity
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailFlightOptionType
import com.tornetec.android.totoro.mytrips.tripdetail.data.NBALstInformation
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Stable
class TripDetailViewModel : ViewModel() {

    private val tripId: String

    private val dateFormatter: AppDateFormatter

    private val dataHelper: TripDetailDataHelper

    private val manageMyBookingRepository: IManageMyBookingRepository
    private val reservationRepository: IReservationRepository
    private val featureRepository: IFeatureRepository
    private val checkinFeatureRepository: ICheckinFeatureRepository
    private val bagTrackingRepository: IBagTrackingRepository
    private val sessionRepository: ISessionRepository
    private val optimizelyRepository: IOptimizelyRepository
    private val contextRepository: IContextRepository
    private val tripDetailEventTracking: TripDetailEventTracking
    private val tripDetailGtmEventTracking: TripDetailGTMEventTracking
    private val partnerEventTracking: PartnerEventTracking
    private val afPressHelper: AfPressHelper
    private val checkoutInitializationRepository: ICheckoutInitializationRepository
    private val flightStatusRepository: IFlightStatusRepository
    private val dispatcherProvider: DispatcherProvider
    private var boardingPasses: List<BoardingPassRawData> = emptyList()

    private var reservation: Reservation? = null
    private val ancillariesDataState: MutableStateFlow<TripDetailDataHelper.AncillariesData>
    private val nbaInformation: MutableStateFlow<List<NBALstInformation>>
    private var collectJob: Job? = null

    private val intentLiveData = MutableLiveData<Intent>()

    private val checkinGroupsLiveData = MutableLiveData<CheckinGroups?>()

    private val deliveryOptionsLiveData = MutableLiveData<DeliveryOptions?>()

    private var informationLoading: Boolean = false

    fun getIntentLiveData(): LiveData<Intent?> = intentLiveData.toSingleEvent()

    fun trackScreenView() {
        tripDetailEventTracking.trackAirportMapsOpen()
    }

    fun trackGtmEvent(source: String?) {
        // Before the reservation is loaded, both isMyTrips and fromCheckIn report false.
        tripDetailGtmEventTracking.trackFollowFlightOverlay(
            isMyTrips = reservation?.isEligible == true,
            fromCheckIn = reservation?.isFullyCheckedIn() == true,
            source = source
        )
    }

    val appDateFormatter: AppDateFormatter
        get() = dateFormatter

    fun trackNbaError(
        type: NBAType?,
        event: ErrorEvent?
    ) {
        // Nothing is tracked until a reservation is loaded.
        reservation?.let {
            tripDetailEventTracking.trackNbaTileTap(it, type, event)
        }
    }

    fun getBoardingPassRawData(): List<BoardingPassRawData> = boardingPasses

    fun trackGtmSegmentEvent(segmentNumber: Int, isTrain: Boolean) {
        tripDetailGtmEventTracking.trackIncomingFlightStatus(
            isMyTrips = reservation?.isEligible == true,
            fromCheckIn = reservation?.isFullyCheckedIn() == true,
            position = segmentNumber,
            isTrain = isTrain
        )
    }

    fun getBookingCode(): String = tripId

    fun handleSeatAncillaryError(
        segmentNumber: Int,
        productClass: ProductClass
    ) {
        // The tap is tracked for every product class. The error lookup below runs only for seats.
        tripDetailEventTracking.trackAncillaryTap(productClass)
        if (productClass == ProductClass.SEAT) {
            // Takes the first PRDS_0079 error, compared case-insensitively, whose scopeId read as
            // text parses to this segment number. A scopeId that is null or not numeric never
            // matches, because toIntOrNull gives null.
            val errorCode =
                ancillariesDataState.value.offers
                    .asSequence()
                    .flatMap { it.errors.orEmpty() }
                    .filter { "${it.scopeId}".toIntOrNull() == segmentNumber }
                    .firstOrNull { AncillaryErrorCode.PRDS_0079.code.equals(it.errorCode, true) }
            if (errorCode != null) {
                val segment =
                    reservation?.getAllSegments()?.firstOrNull { segment ->
                        segment.segmentNumber == segmentNumber
                    }
                // The external-link tap is tracked only when a segment with this number exists and
                // has a marketing carrier code; otherwise nothing is sent.
                segment?.marketingCarrier?.code?.let {
                    tripDetailEventTracking.trackSeatExternalLink(it)
                }
            }
        }
    }

    fun trackGtmView() {
        tripDetailGtmEventTracking.trackShareMyTripPageView()
    }

    fun getBoardingPassIntent(
        context: Context,
        segmentNumber: Int?,
        isTrain: Boolean
    ): Intent? {
        // Returns null when no reservation is loaded or no segment carries the requested number.
        reservation?.let { res ->
            res.getAllSegments().firstOrNull {
                it.segmentNumber == segmentNumber
            }?.let { segm ->
                return CheckinBoardingPassActivity.createIntent(
                    context = context,
                    checkinRef = res.reservationId,
                    recordLocator = segm.departureCity,
                    paxRef = (segm.departureAirport ?: segm.flightNumber)?.padToFourDigits(),
                    documentType = if (isTrain) {
                        ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT.type
                    } else {
                        ConfirmationDocumentType.BOARDING_PASS.type
                    },
                    boardingPassFlow = BoardingPassFlow.TRIP_DETAIL
                )
            }
        }
        return null
    }

    fun sendNbaFeedback(nbaFeedbackIdentifier: NbaFeedbackIdentifier, code: String) {
        // Runs on the IO dispatcher inside viewModelScope, so the request is cancelled if the
        // ViewModel is cleared before it completes.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            nextBestActionRepository.sendNbaFeedback(
                nbaFeedbackIdentifier.feedbackUrl,
                nbaFeedbackIdentifier.channel,
                nbaFeedbackIdentifier.component,
                code,
                listOf(nbaFeedbackIdentifier.actionId)
            )
        }
    }

    fun getCancelCheckinIntent(context: Context, bookingCode: String): Intent =
        CancelCheckinActivity.createIntent(context, bookingCode)

    fun trackGtmNavigation() {
        tripDetailGtmEventTracking.trackPassengerDetailsOverlay()
    }

    fun getDeliveryOptionsLiveData(): LiveData<DeliveryOptions?> = deliveryOptionsLiveData.toSingleEvent()

    fun getBoardingPassSegmentPair(
        segmentNumber: Int?
    ): Pair<Int?, Boolean?> {
        // Without a reservation both halves are null. This differs from (null, false), which means
        // the segment selector was shown instead.
        val reservation = reservation ?: return null to null
        // Collects the return segments of the connection at this position, leaving out
        // special-carrier segments, as (segment number, availability) pairs.
        return reservation.connections
            .firstOrNull { it.position == segmentNumber }
            ?.returnSegments
            ?.filter { it.isSpecialCarrier().not() }
            ?.map { it.segmentNumber to isBoardingPassAvailable(it, reservation) }
            .orEmpty()
            .let { segments ->
                if (segments.size > 1) {
                    val deliveryOptions = checkinFeatureRepository.getDeliveryOptions(tripId)
                    if (deliveryOptions != null && deliveryOptions.hasPdfDelivery() && !deliveryOptions.hasEbpDelivery()) {
                        segments.firstOrNull()?.first to true
                    } else {
                        // In every other multi-segment case the selector takes over, so no segment
                        // number is returned and false tells the caller not to open anything
                        // itself.
                        showSegmentSelectorWithStatus(
                            segmentNumber,
                            SegmentSelector.Type.BOARDING_PASS,
                            segments
                        )
                        null to false
                    }
                } else if (segments.isNotEmpty()) {
                    // A single eligible segment is returned directly with true.
                    segments.firstOrNull()?.first to true
                } else {
                    // No matching connection or no eligible segment gives (null, null).
                    null to null
                }
            }
    }

    fun trackGtmFlag(isEnabled: Boolean) {
        tripDetailGtmEventTracking.trackShareMyTripClick(isEnabled)
    }

    fun getCheckinGroupsLiveData(): LiveData<CheckinGroups?> = checkinGroupsLiveData.toSingleEvent()

    fun startConfirmation(context: Context, segmentNumber: Int?): Boolean {
        trackFlightOption(TripDetailFlightOptionType.CONFIRMATION)

        reservation?.run {
            val segmentNumbers = connections
                .firstOrNull { it.position == segmentNumber }
                ?.returnSegments
                ?.map { it.segmentNumber }.orEmpty()

            // Several segments: the selector is shown and true is returned, so the caller knows
            // the flow continues there. A single segment opens directly but still returns false,
            // and so does no match or no reservation.
            if (segmentNumbers.size > 1) {
                showSegmentSelector(SegmentSelector.Type.CONFIRMATION, segmentNumbers)
                return true
            } else if (segmentNumbers.size == 1) {
                openConfirmation(context, segmentNumbers.firstOrNull() ?: 0)
            }
        }
        return false
    }

    fun trackGtmCheckpoint() {
        tripDetailGtmEventTracking.trackShareMyTripButtonClick()
    }

    fun getClearanceFlowIntent(context: Context): Intent {
        val recordLocator = reservation?.origin
        // Uses the first passenger flagged active; a null flag counts as inactive.
        val paxRef = reservation?.passengers?.firstOrNull { it.active == true }?.passengerNumber
        // The passenger number is passed only for unauthenticated sessions; authenticated ones
        // send null.
        val paxRefNumber = if (isNotAuthenticated()) {
            paxRef
        } else {
            null
        }
        return ClearanceFlowActivity.createIntent(
            context,
            recordLocator ?: "",
            paxRefNumber
        )
    }

    fun trackTripDetailExit() {
        tripDetailEventTracking.trackAddCalendarScreenView()
    }

    fun trackGtmClose() {
        tripDetailGtmEventTracking.trackUpgradePaymentOverlay()
    }

    fun getCheckoutIntent(context: Context): Intent? {
        return reservation?.let {
            // Order details are set up before the time-to-think flag and before the intent is
            // built, so the checkout screen starts with both in place. Without a reservation
            // nothing is initialised and null is returned.
            checkoutInitializationRepository.initializeOrderDetails(
                bookingNumber = it.reservationId,
                itineraryId = it.hasEligibleSegment().orEmpty(),
                checkoutFlow = AnalyticsCheckoutFlow.Trip(isUpgrade = false)
            )
            checkoutInitializationRepository.setBookingWithTimeToThinkFlag(
                isBookingTimeToThink = it.isEligible
            )
           CheckoutActivity.createIntent(context = context)
        }
    }

    companion object {
        private fun getLmpuNotifyMeVariation(model: TripDetailViewModel): String {
            return model.optimizelyRepository.getVariation(OptimizelyFlag.LMPU_NOTIFY_ME)
        }

        private fun getMovingExtraOptionsVariation(model: TripDetailViewModel): String {
            // Falls back to VARIATION_A_ORIGINAL when the flag yields no variation.
            return model.optimizelyRepository.getVariationOrDefault(
                flag = OptimizelyFlag.TRIP_DETAILS_MOVING_EXTRA_OPTIONS_OUT_OF_TIMELINE,
                defaultVariation = OptimizelyVariationType.VARIATION_A_ORIGINAL,
            )
        }
    }
}
