package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Stable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findConnectionById
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findSegmentById
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.data.feedback.FeedbackType
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.findMatchingConnection
import com.garneren.mobile.android.cul.reservation.extension.findMatchingSegment
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCompensationProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.homepage.model.NextBestActionData
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.OpenFlightDetails
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlin.Result
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel for the Trip Detail screen.
 *
 * @property tripId Identifier of the displayed trip
 * @property dateFormatter Date formatting helper
 * @property dataHelper Utility for mapping domain objects to display models
 * @property manageMyBookingRepository Access to booking operations
 * @property checkinFeatureRepository Access to check-in data
 * @property sessionRepository Session management
 * @property ancillariesPurchaseRepository Ancillary purchase flow
 * @property tripDetailEventTracking Analytics tracking wrapper
 * @property selectedConnectionIndex Currently selected connection index
 * @property headerState Reactive trip header information
 * @property waitingState Loading state flow
 * @property intentLiveData Intent result for ancillary purchase
 */
@Stable
class TripDetailViewModel(
    private val tripId: String,
    private val dateFormatter: AppDateFormatter,
    private val dataHelper: TripDetailDataHelper,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val contextRepository: IContextRepository,
    private val tripDetailEventTracking: TripDetailEventTracking
) : ViewModel() {

    private val selectedConnectionIndex: MutableStateFlow<Int>
    private val headerState: MutableStateFlow<TripDetailHeader>
    private val waitingState: WaitingStateFlow
    private val booleanEvents: MutableSharedFlow<Boolean>
    private val previousFlightBottomSheetState: MutableStateFlow<PreviousFlightBottomSheetState>
    private val openFlightDetails: MutableSharedFlow<OpenFlightDetails>
    private val intentLiveData: MutableLiveData<Intent>
    private val resultLiveData: MutableLiveData<Result<Boolean>>
    private val stringFlagLiveData: MutableLiveData<Pair<String, Boolean>>
    private val umnrHandlingFormPdfs: MutableSharedFlow<List<UmnrHandlingFormPdf>>
    private val flagState: MutableStateFlow<Boolean>

    /**
     * Initializes an ancillary purchase flow for the selected segment.
     *
     * Decides the entry point, the checkout flow (seat and summary) or summary flow only
     * and emits the [Intent] to start the ancillary activity.
     *
     * @param context Context used to create the ancillary intent
     * @param productClass Type of ancillary product to purchase
     * @param reservation Reservation hosting the purchased product
     * @param segment Segment hosting the purchased product
     * @param feedbackData Feedback Data contains feedback event to be trigger (NBA,)
     * @param isLastMinutePaidUpgrade True if purchase comes from Last Minute Paid Upgrade entry point
     * @param isNbaTripDetail True if purchase comes from the NBA trip detail entry point
     */
    private suspend fun startAncillary(
        context: Context,
        productClass: ProductClass,
        reservation: Reservation,
        segment: ResSegment,
        feedbackData: FeedbackData? = null,
        isLastMinutePaidUpgrade: Boolean = false,
        isNbaTripDetail: Boolean = false
    ) {
        val ancillariesInput = createHelperData(productClass, reservation, segment, checkinFeatureRepository)

        // When no offers are cached for this shop, the available ancillaries are fetched;
        // otherwise only the reservation detail is requested. The bundle tracking below reads that
        // same cache, so this step must stay before it.
        if (ancillariesPurchaseRepository.getCachedAvailableAncillaries(ancillariesInput.shopId) == null) {
            ancillariesPurchaseRepository.getAvailableAncillaries(ancillariesInput.shopId)
        } else {
            ancillariesPurchaseRepository.getReservationDetail(ancillariesInput.shopId)
        }

        // Bundle tap tracking
        if (productClass == ProductClass.BUNDLE) {
            // Tracking fires only when the cache holds at least one product code for the selected
            // segment, with compensation products left out. A missing cache or an empty list sends
            // nothing.
            ancillariesPurchaseRepository
                .getCachedAvailableAncillaries(ancillariesInput.shopId)
                ?.offeredProducts
                ?.productDetails
                ?.filter { it.segmentId == ancillariesInput.segmentId && !it.isCompensationProduct() }
                ?.mapNotNull { it.code }
                ?.takeIf { it.isNotEmptyCollection() }
                ?.let { tripDetailEventTracking.trackBundleAncillariesTap(it) }
        }

        val flow = AnalyticsCheckoutFlow.Trip(
            entryPoint = when {
                // The last-minute paid upgrade flag wins when both flags are true. The entry point
                // stays null when neither is set.
                isLastMinutePaidUpgrade -> AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE
                isNbaTripDetail -> AnalyticsEntryPoint.NBA_TRIP_DETAIL
                else -> null
            },
            isCheckinContextFlow = ancillariesInput.isCheckinContext
        )

        // Checkout (seat then summary) is chosen only for a seat product inside the check-in
        // window on an itinerary that is not one-way. Every other case goes straight to the
        // summary.
        val nextAction = if (ancillariesInput.isSeatProductInCheckinWindow &&
            reservation.itineraryType != ResItineraryType.ONE_WAY
        ) {
            AncillariesInput.NextAction.Checkout
        } else {
            AncillariesInput.NextAction.Summary
        }

        // Setting value directly requires the main thread. Each call replaces the previous intent,
        // so an observer sees only the latest one.
        intentLiveData.value = ancillariesPurchaseRepository.getAncillaryIntent(
            context,
            ancillariesInput.shopId,
            productClass,
            flow,
            nextAction,
            ancillariesInput.segmentId.toString(),
            ancillariesInput.connectionId.toString(),
            isCheckinContext = ancillariesInput.isCheckinContext,
            feedbackData = feedbackData
        )
    }

    /**
     * Create NextBestActionData from NBA Type
     *
     * @param type NBAType
     * @param reservation Reservation
     * @param connectionId Position of the targeted connection
     * @param segmentId Number of the targeted segment
     * @param identifier NBA feedback identifier
     * @return NextBestActionData
     */
    private fun buildNextBestActionData(
        type: NBAType,
        reservation: Reservation,
        connectionId: Int?,
        segmentId: Int?,
        identifier: NbaFeedbackIdentifier?
    ): NextBestActionData {
        // Non-native flow screens carry no product class (null). A native type missing from this
        // mapping throws, so a new native NBAType needs a branch here. Baggage and PaidHandBaggage
        // both map to LUGGAGE, and Seat and PaidUpgrade both map to SEAT.
        val productClass = if (!type.isNotNativeFlowScreen()) {
            when(type){
                NBAType.Baggage -> ProductClass.LUGGAGE
                NBAType.PaidHandBaggage -> ProductClass.LUGGAGE
                NBAType.Seat -> ProductClass.SEAT
                NBAType.PaidUpgrade -> ProductClass.SEAT
                NBAType.Environmental -> ProductClass.ENVIRONMENTAL
                NBAType.Insurance -> ProductClass.INSURANCE
                NBAType.Lounge -> ProductClass.LOUNGE
                NBAType.Meal -> ProductClass.MEAL
                NBAType.Wifi -> ProductClass.WIFI
                NBAType.SpecialBaggage -> ProductClass.SPECIAL_BAGGAGE
                NBAType.Parking -> ProductClass.PARKING_PRODUCT
                NBAType.Conciergerie -> ProductClass.CONCIERGERIE
                else -> throw Exception()
            }
        } else {
            null
        }

        val checkinGroups = checkinFeatureRepository.getCheckinGroupsFromCache(reservation.reservationId)

        val connection: ResConnection?
        val segment: ResSegment?
        if (checkinGroups?.checkinRedirectLinks == null){
            segment = reservation.getAllSegments().firstOrNull { segmentId != null && it.segmentNumber == segmentId }
            connection = reservation.connections.firstOrNull { connectionId != null && it.position == connectionId}
        } else {
            // With redirect links, the ids are check-in references. They are resolved in the
            // check-in groups first and then mapped back onto the reservation's own segment and
            // connection.
            val checkinSegment = checkinGroups.findSegmentById(segmentReference = segmentId)
            val checkinConnection = checkinGroups.findConnectionById(connectionReference = connectionId)
            // This match is scoped by tripId as well as by the check-in segment.
            segment = reservation.getAllSegments().findMatchingSegment(tripId, checkinSegment)
            connection = reservation.findMatchingConnection(checkinConnection)
        }

        // The segment, the connection and the product class may each be null here, so the receiver
        // has to handle the missing-target cases.
        return NextBestActionData(
            productClass,
            reservation,
            connection,
            segment,
            identifier
        )
    }

    private fun createFeedbackData(
        identifier: NbaFeedbackIdentifier?
    ): FeedbackData? {
        // A null identifier yields no feedback data, so the ancillary flow then gets none.
        return identifier?.let {
            FeedbackData(
                type = FeedbackType.Nba,
                extraInfo = Bundle().apply {
                    // A Bundle lookup with any other key string returns null, so these keys must
                    // match exactly what the reader of this feedback expects.
                    putString("EXTRA_NBA_FEEDBACK_URL", identifier.feedbackUrl)
                    putString("EXTRA_NBA_CHANNEL", identifier.channel)
                    putString("EXTRA_NBA_COMPONENT", identifier.component)
                    putString("EXTRA_NBA_ACTION_ID", identifier.actionId)
                }
            )
        }
    }
}
