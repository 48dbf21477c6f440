package com.tornetec.android.totoro.homepage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.extension.createCheckinGroupModel
import com.garneren.mobile.android.travelapi.reservation.extension.hasActiveNotification
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.createLoungeCard
import com.tornetec.android.totoro.homepage.util.createNextBestActionCard
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomepageViewModel(
    private val sessionRepository: ISessionRepository,
    private val reservationRepository: IReservationRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val hpEventTracking: HPEventTracking,
    private val homepageGtmEventTracking: HomepageGTMEventTracking,
    private val stringProvider: StringProvider,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val partnerEventTracking: PartnerEventTracking,
    private val afPressHelper: AfPressHelper,
    private val optimizelyRepository: IOptimizelyRepository,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
) : ViewModel() {

    private val messageEvent: MutableLiveData<Pair<String, Boolean>> = MutableLiveData()

    private var reservationConnection: ResConnection? = null

    private val loadingState: StateFlow<Boolean>

    private val homeCards: StateFlow<List<HomeCard>>

    private val timeLineData: StateFlow<HomePageTimeLineData>

    private val notificationRefreshState: StateFlow<Boolean>

    private val recommendedDestinationData: StateFlow<HomePageInspirationRecommendedDestinationData>

    private val enabledState: StateFlow<Boolean>

    private val currentMessage: StateFlow<String>

    fun getCurrentMessage(): StateFlow<String> = currentMessage

    fun getLoadingState(): StateFlow<Boolean> = loadingState

    fun getEnabledState(): StateFlow<Boolean> = enabledState

    fun getRecommendedDestinationData(): StateFlow<HomePageInspirationRecommendedDestinationData> =
        recommendedDestinationData

    /**
     * One icon tap records both the contact-us analytics entry and the Optimizely conversion for
     * the contact and feedback part.
     */
    fun trackContactUsClick() {
        contactUsSupportEventTracking.trackIconEntry(ContactUsBottomSheetEntryPointScreenType.HOME_PAGE)
        trackContactFeedback()
    }

    fun trackTabSelection(tab: HomeTabType) {
        hpEventTracking.trackTabSelect(tab)
    }

    fun onPageDisplayed(tab: HomeTabType) {
        when (tab) {
            HomeTabType.HP_TIMELINE_SCREEN -> {
                // track timeline display
                val hpTimeLineData = timeLineData.value.timeLineList
                // get current reservation from cache
                val hpHeaderCardData =
                    hpTimeLineData.filterIsInstance<HPTimeLineHeaderCard>().firstOrNull()
                // A timeline without a header card gives no booking code, so no reservation is
                // read from the cache and the tracking below still runs with a null reservation.
                val bookingCode = hpHeaderCardData?.bookingCode
                val reservation =
                    bookingCode?.let { reservationRepository.getCachedReservation(it) }

                // find reservation connection id
                val bookingInformationCardData =
                    timeLineData.value.timeLineList.filterIsInstance<BookingInformationTimelineCard>()
                        .firstOrNull()
                val connectionId =
                    bookingInformationCardData?.flightStatusTimelineAlert?.firstOrNull()?.connectionId
                // With no connection id the predicate is always false, so reservationConnection is
                // reset to null rather than keeping the value from an earlier display. Only the
                // first alert of the first booking information card is considered.
                reservationConnection = reservation?.connections?.find {
                    if (connectionId != null) {
                        it.position == connectionId
                    } else {
                        false
                    }
                }
                // Display tracking fires on every timeline display, whether or not a cached
                // reservation was found, and before the notification coroutine starts.
                hpEventTracking.trackNextTripDisplay(hpTimeLineData, reservation)
                homepageGtmEventTracking.trackNextTripScreenView()
                trackHomePageLanding()

                reservation?.apply {
                    // Because `any` stops at the first matching connection, at most one connection
                    // is handled per display; later connections with active notifications are left
                    // for the next display.
                    viewModelScope.launch {
                        // true once a connection with an active notification has been handled
                        refreshState.value = connections.any { connection ->
                            if (connection.hasActiveNotification() &&
                                !reservationRepository.isCancellable(bookingCode)
                            ) {
                                // Check-in groups are handled for the connection before the
                                // reservation is cancelled.
                                handleCheckinGroups(connection.createCheckinGroupModel(bookingCode, reservation))
                                reservationRepository.cancelReservation(bookingCode)
                                true
                            } else {
                                false
                            }
                        }
                    }
                }
            }

            HomeTabType.HP_INSPIRATION_SCREEN -> {
                // Tracks the home cards as they stand when the tab is displayed, not a later
                // update.
                hpEventTracking.trackInspirationDisplay(homeCards.value)
                homepageGtmEventTracking.trackGetInspiredScreenView()
            }
        }
    }

    fun getMessageEvent(): LiveData<Pair<String, Boolean>> = messageEvent.toSingleEvent()

    /**
     * Appends the app tracking parameters to the given url for the tornetec flavor.
     * Returns an empty string when the url is null or empty.
     */
    fun appendTrackingParameters(url: String?, flavor: String): String {
        return url.takeIf { it.isNotNullOrEmpty() }?.let {
            val trackingParameters = if (flavor == "tornetec") {
                "&utm_medium=touchpoint_app&utm_source=AFFR_apptab"
            } else {
                null
            }
            // listOfNotNull drops the null parameters, so any other flavor returns the url
            // unchanged.
            listOfNotNull(it, trackingParameters).joinToString("")
        } ?: ""
    }

    /**
     * Passes the string provider through so card texts are resolved with the view model's
     * resources.
     */
    fun createLoungeTimelineCard(
        loungeCard: LoungeTimelineCard,
        isFirst: Boolean,
        isLast: Boolean,
        isPast: Boolean,
        isHighlighted: Boolean,
    ): TimelineCardData =
        createLoungeCard(stringProvider, loungeCard, isFirst, isLast, isPast, isHighlighted)

    fun createNbaTimelineCards(
        nbaCard: NBAHomeCard,
        isFirst: Boolean,
        isLast: Boolean,
        isPast: Boolean,
    ): List<TimelineCardData> {
        // Produces one timeline card per NBA entry. Every card shares the same isFirst, isLast and
        // isPast flags and the OTHER state, and an empty nbaCards list gives an empty result.
        return nbaCard.nbaCards.map { card ->
            createNextBestActionCard(
                isFirst,
                isLast,
                isPast,
                card.title,
                card.description,
                TimelineCardStateEnum.OTHER,
                card.imageUrl,
                buttonLabel = card.buttonLabel,
                deeplink = card.deeplink,
            )
        }
    }

    /**
     * Function called to indicate to Optimizely that the inspirational partners redesign
     * click conversion event has been triggered, for the 'Contact and Feedback' part.
     */
    fun trackContactFeedback() {
        // Create a map of the properties of the event
        val properties = mapOf(
            OptimizelyEventProperty.TYPE to "contact_feedback",
        )

        // All three conversion trackers share one event type and differ only in the TYPE property,
        // so that value is what separates the parts in Optimizely.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            properties,
        )
    }

    /**
     * Function called to indicate to Optimizely that the inspirational partners redesign
     * click conversion event has been triggered, for the 'Partners' part.
     */
    fun trackPartnersButtonClick(buttonValue: String, cardIndex: String) {
        // Create a map of the properties of the event
        val properties = mapOf(
            OptimizelyEventProperty.TYPE to "partners",
            OptimizelyEventProperty.BUTTON to buttonValue,
            OptimizelyEventProperty.INDEX to cardIndex,
        )

        // The button value and card index are sent as given. The index is a string, so any
        // formatting happens at the caller.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            properties,
        )
    }

    /**
     * Function called to indicate to Optimizely that the inspirational partners redesign
     * click conversion event has been triggered, for the 'Notifications' part.
     */
    fun trackNotificationClick() {
        // Create a map of the properties of the event
        val properties = mapOf(
            OptimizelyEventProperty.TYPE to "notification",
        )

        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            properties,
        )
    }

}
