/*
 * Builds the two lists of cards the homepage shows: the home cards, and the timeline cards for the
 * user's next booking connection. Both are exposed as eagerly started StateFlows in a private
 * SupervisorJob scope, and each rebuilds its list whenever one of its combined source flows emits.
 * The timeline path starts in getNextBookingConnectionFlow, which finds the next connection and
 * attaches flight status, check-in, boarding pass, bag tracking and NBA data to it.
 * timelineDataFlow then loads a destination picture and a stored check-in card once per
 * connection, and computeHPTimelineCards turns everything into ordered cards plus a scroll index.
 * The three refresh functions share the isRefreshing flag, so only one of them runs at a time.
 */
package com.garneren.mobile.android.homepage

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.findCurrentSegment
import com.garneren.mobile.android.cul.reservation.extension.getCheckinPathAndGroups
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.cul.reservation.extension.hasDisruption
import com.garneren.mobile.android.cul.reservation.extension.hasEnded
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.homepage.database.HomepageDatabase
import com.garneren.mobile.android.homepage.database.TimelineDatabase
import com.garneren.mobile.android.homepage.database.dao.CardConfigDao
import com.garneren.mobile.android.homepage.database.dao.CheckInTimelineCardDao
import com.garneren.mobile.android.homepage.factory.toActionCardPair
import com.garneren.mobile.android.homepage.factory.toEntity
import com.garneren.mobile.android.homepage.model.AFPlayHomeCard
import com.garneren.mobile.android.homepage.model.AirportMapTimelineCard
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.HPCarouselComponentCard
import com.garneren.mobile.android.homepage.model.HPPromotionalCards
import com.garneren.mobile.android.homepage.model.HeaderHomeCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.PartnersHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.homepage.model.TravelGuideTimelineCard
import com.garneren.mobile.android.homepage.model.extension.toBaggageDropOffCard
import com.garneren.mobile.android.homepage.model.extension.createBoardingPassCard
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.homepage.model.extension.buildBookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.extension.buildCheckInTimelineCard
import com.garneren.mobile.android.homepage.model.extension.buildCheckListTimelineCard
import com.garneren.mobile.android.homepage.model.extension.toFollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.extension.toHPGetInspiredHeaderCard
import com.garneren.mobile.android.homepage.model.extension.buildLoungeTimelineCard
import com.garneren.mobile.android.homepage.model.extension.toNBAHomeCard
import com.garneren.mobile.android.homepage.model.extension.toNotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.extension.toHPCarouselComponentItem
import com.garneren.mobile.android.homepage.model.extension.toAirportArrivalCard
import com.garneren.mobile.android.homepage.model.extension.toTimelineHeaderCard
import com.garneren.mobile.android.homepage.model.extension.toTransferCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.homepage.model.internal.FeatureCard
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.travelapi.reservation.extension.isReturn
import com.garneren.mobile.android.cul.reservation.extension.isTrainOrBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Repository which aggregates the centralized sources and prepares the
 * home cards and the timeline cards of the Homepage.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class HomepageRepository constructor(
    private val context: Context,
    private val appDateFormatter: AppDateFormatter,
    private val sessionRepository: ISessionRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val flightStatusRepository: IFlightStatusRepository,
    private val remoteFeatureRepository: IFeatureRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val bagTrackingRepository: IBagTrackingRepository,
    private val nbaRepository: INextBestActionRepository,
    private val icrsRepository: ICRSRepository,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val inboxRepository: IInboxRepository,
    private val airportMapsRepository: IAirportMapsRepository,
    private val inspireRepository: IInspireRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    flyingBlueRepository: IFlyingBlueRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    cardDispatcher: CoroutineDispatcher,
) {
    // Whether the destination picture and the stored check-in card were already loaded for the current booking connection
    private var isCheckInFlowActive: Boolean = false

    /**
     * SupervisorJob means a failing child, such as a check-in card save, does not cancel the scope
     * or the eager stateIn collections that run in it.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + cardDispatcher)

    // ─────────────────────────────────────────────
    // Database/Dao entities & Room setup
    // ─────────────────────────────────────────────
    private val homepageDatabase: HomepageDatabase = Room.databaseBuilder(
        context,
        HomepageDatabase::class.java,
        "database-homepage"
    ).allowMainThreadQueries().build()

    /**
     * In both public flows, the hidden-cards stream only triggers a re-emission; its value is
     * thrown away.
     */
    private val cardConfigDao: CardConfigDao = homepageDatabase.getCardConfigDao()

    /**
     * A second Room database, separate from the homepage one, holds the stored check-in timeline
     * cards.
     */
    private val timelineDatabase: TimelineDatabase = Room.databaseBuilder(
        context,
        TimelineDatabase::class.java,
        "database-timeline"
    ).allowMainThreadQueries().build()

    /**
     * Written by saveCheckInCardEntity, and read once per connection in timelineDataFlow through
     * observeByBookingCode.
     */
    private val checkInTimelineCardDao: CheckInTimelineCardDao = timelineDatabase.getCheckInTimelineCardDao()

    // ─────────────────────────────────────────────
    // Refresh state, prevents concurrent refreshes.
    // ─────────────────────────────────────────────
    private val isRefreshing = MutableStateFlow(false)

    /**
     * Loading state exposed to the UI layer.
     */
    val loadingState: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    /** State holding the result of destination picture fetching */
    private val _destinationPicture = MutableStateFlow<DestinationPicture?>(null)

    /** Flow of the Flying Blue dashboard of the current user */
    private val _dashboardFlow: Flow<Dashboard?> = DashboardMapFlow(
        sessionRepository.userState.map { user -> user.gin }.distinctUntilChanged(),
        flyingBlueRepository
    )

    /** State holding the result of check-in card fetching */
    private val _checkInCard = MutableStateFlow<CheckInTimelineCard?>(null)

    /** Flow of the next booking connection */
    private val _bookingConnectionFlow: Flow<BookingConnection?> = getNextBookingConnectionFlow()

    /** NBA variation of the timeline, resolved once */
    private val nbaVariation: String by lazy {
        // Resolved on first read, which happens only when sortTimelineCards meets a non-empty NBA
        // card; the same value is then used for the life of this instance.
        optimizelyRepository.getVariation(
            OptimizelyFlag.TIMELINE_NBA_CARDS_DISPLAY,
            OptimizelyVariationType.ORIGINAL
        )
    }

    /**
     * Property initializers and init blocks run in declaration order, so the eager stateIn flows
     * below start only after every field they read has been set; keep new fields above them.
     */
    init {
        // Keeps the booking connection flow collected for the lifetime of the repository
        scope.launch {
            // The flow is cold and not shared, so this collection runs its own copy of the
            // upstream chain, apart from the copy that timelineDataFlow collects; both copies
            // write isCheckInFlowActive.
            _bookingConnectionFlow.collect { }
        }
    }

    /**
     * Flow emitting home cards based on user dashboard and banners data
     * Encapsulates card creation logic for home screen
     */
    val homeCardsFlow: StateFlow<List<HomeCard>> = combine(
        sessionRepository.userState,
        icrsRepository.observeEmergencyAndDisruptionBanners(),
        inspireApolloRepository.getCommercialBanners(),
        inboxRepository.getUnreadCount(),
        _dashboardFlow
    ) { user, emergencyBanners, bannerData, unreadNotificationsCount, dashboard ->
        buildHomeCards(
            user = user,
            emergencyBanners = emergencyBanners,
            campaigns = bannerData.campaigns,
            partners = bannerData.partners,
            unreadNotificationsCount = unreadNotificationsCount,
            dashboard = dashboard
        )
    }.combine(cardConfigDao.getHiddenCards()) { cards, _ ->
        cards
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = listOf(HeaderHomeCard(sessionRepository.userState.value))
    )

    /**
     * Flow emitting timeline data including cards, PNR, and navigation info
     * Encapsulates complex timeline data transformation logic
     */
    val timelineDataFlow: StateFlow<HomePageTimeLineData> = combineTimelineInputs(
        getFeatureCardFlow(remoteFeatureRepository),
        icrsRepository.observeEmergencyAndDisruptionBanners(),
        inboxRepository.getUnreadCount(),
        _bookingConnectionFlow,
        _destinationPicture,
        _checkInCard,
        manageMyBookingRepository.observeResultSteps()
            .filterIsInstance<ManageMyBookingResultStep.StepComplete>()
            .filter { it.topic == ManageMyBookingTopics.CHECKINGROUPS }
            .map { it.exception == null }
            .onStart { emit(false) },
        manageMyBookingRepository.observeResultSteps()
            .filterIsInstance<ManageMyBookingResultStep.StepComplete>()
            .filter { it.topic == ManageMyBookingTopics.DELIVERY_OPTIONS_BP }
            .map { it.exception == null }
            .onStart { emit(false) }
    ) { featureCard, emergencyBanners, unreadNotificationCount, connection, destinationPicture,
        storedCheckInCard, isCheckInDone, isBoardingPassAvailable ->
        if (connection?.reservation == null || isCheckInFlowActive) {
            // Covers two cases: there is no reservation, or the picture and stored card were
            // already loaded for this connection. In both cases the cards are rebuilt without
            // touching the database or the picture service.
            return@combineTimelineInputs computeHPTimelineCards(
                featureCard,
                emergencyBanners,
                unreadNotificationCount,
                connection,
                destinationPicture,
                storedCheckInCard,
                isCheckInDone,
                isBoardingPassAvailable
            )
        }
        // Set before the emits below, so the combine round those emits trigger takes the early
        // branch instead of loading again.
        isCheckInFlowActive = true

        // Non-null here because the early return above handles a null connection or a null
        // reservation.
        val reservation = connection.reservation
        // A picture is wanted only if at least one segment is not cancelled and the connection is
        // neither disrupted nor ended. It is also skipped on the last connection of a return trip,
        // for example the inbound leg of a two-connection return.
        val shouldFetchPicture = !reservation.getAllSegments().all { it.isCancelled } &&
                !connection.connection.hasDisruption() &&
                !connection.connection.hasEnded() &&
                (!reservation.isReturn() || connection.connection != reservation.connections.lastOrNull())

        // Emits null when no picture is wanted or the connection has no destination code, which
        // clears any picture left from an earlier connection.
        _destinationPicture.emit(
            if (shouldFetchPicture) {
                connection.connection.destinationCode?.let { cityCode ->
                    inspireRepository.getCityPicture(cityCode)
                }
            } else {
                null
            }
        )

        // Restores the check-in card stored for this connection
        val storedEntity = checkInTimelineCardDao.observeByBookingCode(connection.connection.code).firstOrNull()
        // Takes only the first value the DAO flow yields. A stored focus flag sets the
        // connection's active card to the stored card type, so the timeline scrolls back to it.
        val restoredCheckInCard = storedEntity?.toActionCardPair()?.let { (actionCard, isFocused) ->
            val headerType = actionCard.cardType
            if (isFocused) connection.activeTimelineCard = headerType
            // The restored card is paired with the current check-in-done value, not the one it was
            // saved with.
            CheckInTimelineCard(actionCard, isCheckInDone)
        }
        // A null emit when nothing was stored clears any card kept from an earlier connection.
        _checkInCard.emit(restoredCheckInCard)

        // Uses the picture and stored card values from this combine round. The ones just emitted
        // arrive in a later round, which takes the early branch.
        computeHPTimelineCards(
            featureCard,
            emergencyBanners,
            unreadNotificationCount,
            connection,
            destinationPicture,
            storedCheckInCard,
            isCheckInDone,
            isBoardingPassAvailable
        )
    }.combine(cardConfigDao.getHiddenCards()) { timelineData, _ ->
        timelineData
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = HomePageTimeLineData()
    )

    /**
     * kotlinx combine has typed overloads only up to five flows, so eight inputs go through the
     * vararg form. The values array keeps the order of the flows, and each entry is cast back to
     * its erased type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T1, T2, T3, T4, T5, T6, T7, T8, R> combineTimelineInputs(
        flow1: Flow<T1>,
        flow2: Flow<T2>,
        flow3: Flow<T3>,
        flow4: Flow<T4>,
        flow5: Flow<T5>,
        flow6: Flow<T6>,
        flow7: Flow<T7>,
        flow8: Flow<T8>,
        transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8) -> R
    ): Flow<R> =
        combine(flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8) { values ->
            transform(
                values[0] as T1,
                values[1] as T2,
                values[2] as T3,
                values[3] as T4,
                values[4] as T5,
                values[5] as T6,
                values[6] as T7,
                values[7] as T8
            )
        }

    /**
     * Build the home cards list based on current state
     */
    private fun buildHomeCards(
        user: User,
        emergencyBanners: List<EmergencyAndDisruptionBanner>,
        campaigns: List<CommercialBannerItem>,
        partners: List<CommercialBannerItem>,
        unreadNotificationsCount: Int,
        dashboard: Dashboard?
    ): List<HomeCard> = listOfNotNull<HomeCard>(
        user.toHPGetInspiredHeaderCard(unreadNotificationsCount, dashboard),
        *buildNotificationBannerCards(emergencyBanners),
        buildTopDealsCard(),
        buildRecommendedDestinationCard(),
        if (campaigns.isNotEmptyCollection()) buildPromotionalCards(campaigns) else null,
        if (partners.isNotEmptyCollection()) PartnersHomeCard(partners) else null
    )

    /**
     * Builds the timeline cards of the given booking connection and the index to scroll to
     */
    private fun computeHPTimelineCards(
        featureCard: FeatureCard,
        emergencyBanners: List<EmergencyAndDisruptionBanner>,
        unreadNotificationCount: Int,
        connection: BookingConnection?,
        destinationPicture: DestinationPicture?,
        storedCheckInCard: CheckInTimelineCard?,
        isCheckInDone: Boolean,
        isBoardingPassAvailable: Boolean
    ): HomePageTimeLineData {
        // With no connection the result stays an empty list with scroll index 0.
        var timelineCards: Pair<List<HomeCard>, Int> = Pair(emptyList(), 0)
        // A disruption counts only when the remote feature flag for disruption is also on.
        val isDisrupted = connection != null &&
                connection.connection.hasDisruption() && featureCard.isDisruptionEnabled

        if (connection != null) {
            val connectionCards = ArrayList<HomeCard>()
            // Boarded statuses are read for the first segment only; with no segments or no map
            // entry the result is null.
            val boardedStatuses = connection.connection.segments.firstOrNull()
                ?.let { connection.boardedStatus[it] }
            // Null gives false; an empty status list gives true, because all on an empty list is
            // true.
            val isAllBoarded = boardedStatuses?.all { it.isBoarded() } ?: false

            // An ended connection shows only two cards: the timeline header and one booking
            // information card for the first segment.
            if (connection.connection.hasEnded()) {
                // Only the header and the flight status are shown for a finished connection
                val bookingInformationCard = connection.buildBookingInformationTimelineCard(
                    appDateFormatter,
                    connection.connection.segments.firstOrNull(),
                    remoteFeatureRepository
                )
                // The focus key is built from the flight status prefix and the departure code;
                // sortTimelineCards matches it against the card's departure code.
                connection.activeTimelineCard = "FLIGHT_STATUS_" + bookingInformationCard.departureIataCode
                // Always scrolls to the top, index 0, in this branch.
                timelineCards = Pair(
                    listOf(
                        connection.toTimelineHeaderCard(connection.reservation.pinned, unreadNotificationCount),
                        bookingInformationCard
                    ),
                    0
                )
            } else {
                val segments = connection.connection.segments
                // Only connections with two or more segments get connection cards, one group for
                // each segment after the first. For segments [X→Y, Y→Z], one group is built,
                // titled Y.
                if (segments.size > 1) {
                    segments.forEachIndexed { index, segment ->
                        if (index >= 1) {
                            // Falls back to the operating flight number and then to an empty
                            // string, so the title is never null and the header card is always
                            // added.
                            val connectionTitle = segment.departureAirportCode ?: segment.operatingFlightNumber ?: ""
                            // listOfNotNull drops every card whose builder returned null, so a
                            // group can be shorter than seven cards.
                            connectionCards.addAll(
                                listOfNotNull<HomeCard>(
                                    buildYourConnectionHeaderCard(connectionTitle),
                                    connection.toAirportArrivalCard(segment),
                                    connection.toBaggageDropOffCard(segment),
                                    connection.createBoardingPassCard(
                                        featureCard.isBoardingPassEnabled,
                                        segment,
                                        isDisrupted,
                                        isBoardingPassAvailable
                                    ),
                                    connection.toTransferCard(
                                        segment,
                                        featureCard.isTransferEnabled,
                                        airportMapsRepository.findAirport(segment.departureAirportCode)
                                    ),
                                    (if (index == segments.lastIndex && segment.isFlown()) null else connection)
                                        ?.buildBookingInformationTimelineCard(appDateFormatter, segment, remoteFeatureRepository),
                                    buildAirportMapCard(connection.reservation, segment, isDisrupted = isDisrupted)
                                )
                            )
                        }
                    }
                }

                // Both are null when the connection has no segments; the cards below handle that
                // by returning null.
                val firstSegment = connection.connection.segments.firstOrNull()
                val lastSegment = connection.connection.segments.lastOrNull()

                // The stored card is reused only after check-in is reported done; otherwise a
                // fresh card is built from the current state.
                val checkInTimelineCard = if (storedCheckInCard != null && isCheckInDone) {
                    // When the stored card's title is one of the three check-in card titles, the
                    // timeline focuses on it.
                    if (setOf("KID_SOLO_CHECK_IN_TIMELINE_CARD", "CHECK_IN_TIMELINE_CARD", "CHECK_IN_THIRD_PARTY")
                            .contains(storedCheckInCard.title)
                    ) {
                        connection.activeTimelineCard = storedCheckInCard.title
                    }
                    storedCheckInCard
                } else {
                    // The same three titles decide the focus flag saved with a newly built card.
                    connection.buildCheckInTimelineCard(
                        isDisrupted,
                        featureCard.isCheckinEnabled,
                        isAllBoarded,
                        isCheckInDone
                    ).also { card ->
                        if (connection.checkinGroups != null) {
                            // The DB write runs off the card-building path. It only happens once
                            // check-in groups are known. connection.activeTimelineCard is read inside
                            // the coroutine, so the focus flag reflects its value when the
                            // coroutine runs.
                            scope.launch {
                                // Runs in the repository scope. Its failure does not affect the
                                // card list returned here, and the insert is not awaited.
                                saveCheckInCardEntity(
                                    card,
                                    setOf("KID_SOLO_CHECK_IN_TIMELINE_CARD", "CHECK_IN_TIMELINE_CARD", "CHECK_IN_THIRD_PARTY")
                                        .contains(connection.activeTimelineCard)
                                )
                            }
                        }
                    }
                }

                // Only the check-in identifier is used. With no first segment both values are
                // null, and the ancillary and lounge lookups below then get null.
                val (checkinIdentifier, _) = firstSegment
                    ?.let { connection.reservation.getCheckinPathAndGroups(it, checkinFeatureRepository) }
                    ?: (null to null)
                // Reads only cached ancillaries for the identifier; no request is made here.
                val ancillaries = checkinIdentifier?.let { ancillariesPurchaseRepository.getCachedAvailableAncillaries(it) }
                // True only when an offered product for the first segment's number has the lounge
                // product class; a missing list gives false through the == true check.
                val hasLounge = ancillaries?.offeredProducts?.ancillaryList?.any { detail ->
                    detail.segmentId == firstSegment?.segmentNumber &&
                            detail.productClass == ProductClass.LOUNGE.className
                } == true
                // The lounge card is built only when there is a first segment; hasLounge and the
                // check-in identifier are passed so the builder can decide its content.
                val loungeCard = firstSegment?.let {
                    connection.buildLoungeTimelineCard(it, hasLounge, checkinFeatureRepository, checkinIdentifier)
                }

                // Same fallback as the connection titles, so the airport header card below is
                // always present.
                val departureTitle = firstSegment?.departureAirportCode ?: firstSegment?.operatingFlightNumber ?: ""

                // Fixed order of the departure cards: header, banners, before-flight header,
                // checklist, check-in, NBA, AFPlayHomeCard, airport header, arrival, bag drop,
                // boarding pass, lounge, booking info, map. The connection cards follow them.
                val departureCards = listOfNotNull<HomeCard>(
                    connection.toTimelineHeaderCard(connection.reservation.pinned, unreadNotificationCount),
                    *buildNotificationBannerCards(emergencyBanners),
                    buildBeforeFlightHeaderCard(),
                    connection.buildCheckListTimelineCard(sessionRepository.user),
                    checkInTimelineCard,
                    connection.toNBAHomeCard(isDisrupted),
                    buildAFPlayCard(featureCard.isAfPlayEnabled, isDisrupted),
                    buildAirportHeaderCard(departureTitle),
                    firstSegment?.let { connection.toAirportArrivalCard(it) },
                    firstSegment?.let { connection.toBaggageDropOffCard(it) },
                    firstSegment?.let {
                        // Gets the disruption state and boarding pass availability, so the builder
                        // can leave the card out by returning null.
                        connection.createBoardingPassCard(
                            featureCard.isBoardingPassEnabled,
                            it,
                            isDisrupted,
                            isBoardingPassAvailable
                        )
                    },
                    loungeCard,
                    (if (segments.size == 1 && (firstSegment == null || firstSegment.isFlown())) null else connection)
                        ?.buildBookingInformationTimelineCard(appDateFormatter, firstSegment, remoteFeatureRepository, true),
                    buildAirportMapCard(connection.reservation, firstSegment, isDisrupted = isDisrupted)
                ) + connectionCards

                // The destination cards are appended after the departure and connection cards in
                // the order listed below.
                val destinationHeaderCard = buildDestinationHeaderCard()
                // Only a connection whose last segment is flown gets a destination booking card.
                val arrivedConnection = if (lastSegment == null || !lastSegment.isFlown()) null else connection
                // Setting the focus here runs after any check-in focus set above, so once the last
                // segment has flown, the flight status card wins.
                val destinationBookingCard = arrivedConnection
                    ?.buildBookingInformationTimelineCard(
                        appDateFormatter,
                        connection.connection.segments.lastOrNull(),
                        remoteFeatureRepository
                    )
                    ?.also { connection.activeTimelineCard = "FLIGHT_STATUS_" + it.departureIataCode }
                // The follow-my-bag card gets the feature flag and the disruption state and may
                // return null.
                val followMyBagCard = connection.toFollowMyBagHomeCard(featureCard.isFollowMyBagEnabled, isDisrupted)
                // The map card is built for the arrival airport of the last segment.
                val destinationAirportMapCard = buildAirportMapCard(connection.reservation, lastSegment, true, isDisrupted)
                // The travel guide needs a picture with a non-empty URL and no disruption.
                val travelGuideCard = destinationPicture
                    ?.takeIf { !isDisrupted && it.pictureUrl.isNotNullOrEmpty() }
                    ?.let {
                        // The card keeps the booking code and the connection position along with
                        // the picture.
                        buildTravelGuideCard(connection.connection.code, connection.connection.position, it)
                    }

                // Reordering and the scroll index both depend on the active card chosen by the
                // steps above.
                timelineCards = sortTimelineCards(
                    departureCards + listOfNotNull<HomeCard>(
                        destinationHeaderCard,
                        destinationBookingCard,
                        followMyBagCard,
                        destinationAirportMapCard,
                        travelGuideCard
                    ),
                    connection.activeTimelineCard
                )
            }
        }

        // Arguments are positional: booking code, cards, active card key, scroll index,
        // disruption. With no connection this gives "", empty list, "", 0, false.
        return HomePageTimeLineData(
            connection?.reservation?.reservationId ?: "",
            timelineCards.first,
            connection?.activeTimelineCard ?: "",
            timelineCards.second,
            isDisrupted
        )
    }

    /**
     * One banner card per emergency banner, in the input order, returned as an array so it can be
     * spread into listOfNotNull.
     */
    private fun buildNotificationBannerCards(
        emergencyBanners: List<EmergencyAndDisruptionBanner>
    ): Array<out HomeCard> =
        emergencyBanners.map { it.toNotificationBannerHomeCard() }.toTypedArray()

    /**
     * All campaigns go into one carousel wrapped in a single promotional card.
     */
    private fun buildPromotionalCards(banners: List<CommercialBannerItem>): HPPromotionalCards =
        HPPromotionalCards(HPCarouselComponentCard(carouselComponentList = banners.map { it.toHPCarouselComponentItem() }))

    /**
     * AFPlayHomeCard is a single shared object, shown only when enabled and there is no
     * disruption.
     */
    private fun buildAFPlayCard(isEnabled: Boolean, isDisrupted: Boolean): AFPlayHomeCard? =
        if (isEnabled && !isDisrupted) AFPlayHomeCard else null

    /**
     * Returns null only for a null title; the callers above always pass a non-null string.
     */
    private fun buildAirportHeaderCard(title: String?): HeaderTitleAtAirportTimelineCard? =
        title?.let { HeaderTitleAtAirportTimelineCard(it) }

    /**
     * Same null rule as the airport header.
     */
    private fun buildYourConnectionHeaderCard(title: String?): HeaderTitleYourConnectionTimelineCard? =
        title?.let { HeaderTitleYourConnectionTimelineCard(it) }

    /**
     * Returns the shared object; no state is built.
     */
    private fun buildDestinationHeaderCard(): HeaderTitleAtDestinationTimelineCard = HeaderTitleAtDestinationTimelineCard

    /**
     * Returns the shared object; no state is built.
     */
    private fun buildBeforeFlightHeaderCard(): HeaderTitleBeforeFlightTimelineCard = HeaderTitleBeforeFlightTimelineCard

    /**
     * Always added to the home cards.
     */
    private fun buildRecommendedDestinationCard(): RecommendedDestinationHomeCard = RecommendedDestinationHomeCard

    /**
     * Always added to the home cards.
     */
    private fun buildTopDealsCard(): TopDealsHomeCard = TopDealsHomeCard

    /**
     * Builds a new card instance on each call from the three values passed in.
     */
    private fun buildTravelGuideCard(
        bookingCode: String,
        index: Int,
        destinationPicture: DestinationPicture
    ): TravelGuideTimelineCard = TravelGuideTimelineCard(bookingCode, index, destinationPicture)

    /**
     * Moves the NBA and AF Play cards next to the focused card and returns the index to scroll to
     */
    private fun sortTimelineCards(list: List<HomeCard>, scrollToHeader: String?): Pair<List<HomeCard>, Int> {
        // Works on a copy, so the list passed in is not changed.
        val cards = list.toMutableList()
        // With no cards or no focus key, the order is kept and index 0 is returned.
        if (list.isEmpty() || !scrollToHeader.isNotNullOrEmpty()) {
            return cards to 0
        }

        // Null when no card's title equals the key. Its index is then -1, which the steps below
        // turn into no move and a scroll index of 0.
        val focusedCard = cards.firstOrNull { scrollToHeader == it.title }
        // Matches a booking card whose departure code appears in the key, case-sensitive. For key
        // FLIGHT_STATUS_ABC, the card with code ABC matches.
        val flightStatusCard = cards.filterIsInstance<BookingInformationTimelineCard>().firstOrNull {
            it.departureIataCode.isNotNullOrEmpty() &&
                    scrollToHeader.orEmpty().contains(it.departureIataCode.orEmpty(), false)
        }

        // Example: [Header, NBA, AFPlay, AirportHeader, BookingInfo(ABC), Map, DestHeader]. The
        // NBA card moves right after BookingInfo, and AFPlay moves before DestHeader: [Header,
        // AirportHeader, BookingInfo, NBA, Map, AFPlay, DestHeader].
        if (flightStatusCard != null) {
            cards.filterIsInstance<NBAHomeCard>().firstOrNull()?.let { nbaCard ->
                cards.remove(nbaCard)
                // The index is read after the removal, so it points just past the flight status
                // card in the shortened list.
                cards.add(cards.indexOf(flightStatusCard) + 1, nbaCard)
            }
            // AFPlay is inserted before the first header at or after the flight status card; if no
            // header follows, it stays removed.
            cards.filterIsInstance<AFPlayHomeCard>().firstOrNull()?.let { afPlayCard ->
                cards.remove(afPlayCard)
                cards.subList(cards.indexOf(flightStatusCard), cards.size).firstOrNull {
                    it is HeaderTitleAtAirportTimelineCard ||
                            it is HeaderTitleYourConnectionTimelineCard ||
                            it is HeaderTitleAtDestinationTimelineCard
                }?.let { header ->
                    cards.add(cards.indexOf(header), afPlayCard)
                }
            }
        }

        // In the list and carousel variations, the NBA card goes before the next header after the focused card
        cards.filterIsInstance<NBAHomeCard>().firstOrNull()
            ?.takeIf { it.nbaList.isNotEmptyCollection() }
            ?.takeIf {
                // Only the quick-list and carousel variations move the NBA card a second time,
                // after any move above.
                nbaVariation == OptimizelyVariationType.TIMELINE_NBA_VARIATION_C_QUICK_LIST.key ||
                        nbaVariation == OptimizelyVariationType.TIMELINE_NBA_VARIATION_D_CARROUSEL.key
            }
            ?.let { nbaCard ->
                cards.remove(nbaCard)
                // The NBA card is put back only when the focused card exists and a header follows
                // it; otherwise it stays removed.
                cards.indexOf(focusedCard).takeIf { it >= 0 }?.let { focusedIndex ->
                    cards.subList(focusedIndex, cards.size).firstOrNull {
                        it is HeaderTitleAtAirportTimelineCard ||
                                it is HeaderTitleYourConnectionTimelineCard ||
                                it is HeaderTitleAtDestinationTimelineCard
                    }?.let { header ->
                        cards.add(cards.indexOf(header), nbaCard)
                    }
                }
            }

        // Index 0 is returned both when the focused card is first and when it is missing.
        val scrollIndex = cards.indexOf(focusedCard).takeIf { it > 0 }
        return cards to (scrollIndex ?: 0)
    }

    /**
     * Builds airport map card for timeline
     */
    private fun buildAirportMapCard(
        reservation: Reservation,
        segment: ResSegment?,
        isArrival: Boolean = false,
        isDisrupted: Boolean = false
    ): AirportMapTimelineCard? {
        // Disrupted timelines never show map cards.
        if (isDisrupted) {
            return null
        }
        // isArrival picks the arrival name and code; otherwise the departure ones are used.
        val title = if (isArrival) segment?.arrivalAirportName else segment?.departureAirportName
        val airportCode = if (isArrival) segment?.arrivalAirportCode else segment?.departureAirportCode

        // Codes are compared ignoring case against the airports the maps repository lists for this
        // reservation.
        val airport = airportMapsRepository.getAirportsForReservation(reservation, false).firstOrNull {
            it.airportCode.equals(airportCode, true)
        }
        // No card when no airport matches; a missing airport name becomes an empty title.
        return airport?.let { AirportMapTimelineCard(it, title ?: "") }
    }

    /**
     * Check-in card stored for restoring it later
     */
    private suspend fun saveCheckInCardEntity(
        checkInTimelineCard: CheckInTimelineCard,
        isFocused: Boolean
    ) {
        // Stores the card together with its focus flag, so timelineDataFlow can restore both for
        // the same booking code.
        checkInTimelineCardDao.insert(checkInTimelineCard.toEntity(isFocused))
    }

    /**
     * Gives the bag tracking input for the combine in getNextBookingConnectionFlow.
     */
    private fun getBagTrackingHappyFlow(connection: ResConnection): Flow<Pair<FMBData, String>?> {
        // Bag tracking is observed only for the segment findCurrentSegment returns.
        val segment = connection.findCurrentSegment()
        if (segment != null) {
            // The booking code and that segment select the bag data to observe.
            return BagTrackingHappyFlow(bagTrackingRepository.observeFMBData(connection.code, segment), segment)
        }
        // One null value keeps the combine going, since combine emits only after every input has
        // emitted once.
        return flow<Pair<FMBData, String>?> { emit(null) }
    }

    /**
     * Maps each flight segment to its boarding passes.
     */
    private fun getBoardingPassesFlow(connection: ResConnection): Flow<Map<ResSegment, List<BoardingPassRawData>>> {
        val bookingCode = connection.code
        // Train and bus segments are left out. Each flight segment filters the booking's passes to
        // those whose flight number equals the segment's flight number after padToFourDigits.
        val boardingPassFlows = connection.segments
            .filter { !it.isTrainOrBus() }
            .map { segment ->
                checkinFeatureRepository.observeBoardingPasses(
                    bookingCode
                ).map { boardingPasses ->
                    segment to boardingPasses.orEmpty().filter { it.flightNumber == segment.flightNumber?.padToFourDigits() }
                }
            }
        // Combining an empty list would give nothing to wait on, so an empty map is emitted once
        // instead.
        if (boardingPassFlows.isEmpty()) {
            return flow { emit(emptyMap()) }
        }
        // Emits a fresh map whenever any segment's pass list changes.
        return combine(boardingPassFlows) { it.toMap() }
    }

    /**
     * Gives the check-in groups input for the combine in getNextBookingConnectionFlow.
     */
    private fun getCheckinGroupsFlow(reservation: Reservation): Flow<CheckinGroups?> {
        // An empty reservation id gets one null instead of an observation.
        if (reservation.reservationId.isNotEmpty()) {
            return checkinFeatureRepository.observeCheckinGroups(reservation.reservationId)
        }
        // The single null lets the outer combine emit.
        return flow<CheckinGroups?> { emit(null) }
    }

    /**
     * Each feature update rebuilds FeatureCard from the repository, and equal cards are suppressed
     * so the timeline is not rebuilt for nothing.
     */
    private fun getFeatureCardFlow(repository: IFeatureRepository): Flow<FeatureCard> =
        repository.getLastUpdated()
            .map { FeatureCard.from(repository) }
            .distinctUntilChanged()

    /**
     * Maps each segment to its flight status.
     */
    private fun getFlightStatusFlow(connection: ResConnection): Flow<Map<ResSegment, FlightStatus>> {
        // A missing carrier code or flight number is passed as an empty string.
        val flightStatusFlows = connection.segments.map { segment ->
            flightStatusRepository.observeFlightStatus(
                segment.departureEpoch,
                segment.operatingCarrier?.code ?: "",
                segment.flightNumber ?: ""
            ).map { flightStatus -> segment to flightStatus }
        }
        // Segments whose status is null are left out of the map.
        return combine(flightStatusFlows) { statuses ->
            statuses.mapNotNull { (segment, status) -> status?.let { segment to it } }.toMap()
        }
    }

    /**
     * Observes the active NBA list for the given reservation id.
     */
    private fun getNextBestActionsFlow(pnr: String): Flow<List<NextBestAction>> =
        nbaRepository.getActiveNbaListFlow(pnr)

    /**
     * The Idle start value lets combine emit before any manage-my-booking step arrives.
     * Connections with the same reservation id, version and position count as unchanged, so the
     * inner flows are not restarted.
     */
    private fun getNextBookingConnectionFlow(): Flow<BookingConnection?> =
        combine(
            manageMyBookingRepository.observeResultSteps().onStart { emit(ManageMyBookingResultStep.Idle) },
            reservationRepository.getUserStateFlow()
        ) { step, reservationsUser ->
            NextBookingConnectionFinder()(step, reservationsUser)
        }.distinctUntilChanged { old, new ->
            old?.reservation?.reservationId == new?.reservation?.reservationId &&
                    old?.reservation?.version == new?.reservation?.version &&
                    old?.connection?.position == new?.connection?.position
        }.transformLatest<BookingConnection?, BookingConnection?> { connection ->
            if (connection == null) {
                // A null connection passes through as null, and transformLatest cancels the
                // previous connection's flight status collection.
                emit(null)
            } else {
                // Re-emits a copy of the connection on every flight status update.
                emitAll(
                    getFlightStatusFlow(connection.connection).map { flightStatuses ->
                        connection.copy(flightStatus = flightStatuses)
                    }
                )
            }
        }.transformLatest<BookingConnection?, BookingConnection?> { connection ->
            if (connection == null) {
                // Null again cancels the details collection of the previous connection.
                emit(null)
            } else {
                // The combine emits only after each of its five inputs has emitted once; the
                // helpers above emit a placeholder when there is nothing to observe.
                val connectionDetailsFlow = combine(
                    getCheckinGroupsFlow(connection.reservation),
                    checkinFeatureRepository.getDeliveryOptionsFlow(connection.reservation.reservationId, false),
                    getBoardingPassesFlow(connection.connection),
                    getBagTrackingHappyFlow(connection.connection),
                    getNextBestActionsFlow(connection.reservation.reservationId)
                ) { checkinGroups, deliveryOptions, boardingPasses, bagTracking, nextBestActions ->
                    connection.copy(
                        checkinGroups = checkinGroups,
                        deliveryOptions = deliveryOptions,
                        boardingPasses = boardingPasses,
                        bagTrackingHappyFlow = bagTracking,
                        nextBestAction = nextBestActions
                    )
                }
                // A new connection needs its destination picture and check-in card loaded again
                isCheckInFlowActive = false
                // This block runs again on every upstream emission, flight status updates
                // included, and each run clears the flag set in timelineDataFlow.
                emitAll(connectionDetailsFlow)
            }
        }

    /**
     * Refreshes timeline data
     */
    suspend fun refreshDataHPTimeLineData() {
        // A call made while any of the three refreshes is running returns at once and does not
        // wait.
        if (isRefreshing.value) {
            return
        }
        // The check and the set are separate steps on the shared flag.
        isRefreshing.value = true
        // The outer finally resets the flag on success, on a caught error and on cancellation.
        try { supervisorScope {
            // The catch covers the calls made directly in this block.
            try {
                // The user is read once and passed to the reservation list refresh.
                val user = sessionRepository.user
                // Invalidates the remote features before the other refreshes start.
                remoteFeatureRepository.invalidate()
                // Both refreshes run at the same time, and joinAll waits for both. Inside
                // supervisorScope, one failing child does not cancel the other.
                listOf(
                    launch { manageMyBookingRepository.performInvalidateReservationListFlow(user, forceRefresh = true, preferTransient = false).collect() },
                    launch { icrsRepository.getEmergencyAndDisruptionBanner() },
                ).joinAll()
            } catch (e: Exception) {
                // A failed refresh keeps the current data
            }
        } } finally {
            // Reset here so later refresh calls are not blocked.
            isRefreshing.value = false
        }
    }

    /**
     * Refreshes the data of the home cards
     */
    suspend fun refreshHPGetInspiredData() {
        // Shares the flag with the timeline refresh, so neither can start while the other runs.
        if (isRefreshing.value) {
            return
        }
        // The check and the set are separate steps on the shared flag.
        isRefreshing.value = true
        try { supervisorScope {
            try {
                // Invalidates the remote features first, as the timeline refresh does.
                remoteFeatureRepository.invalidate()
                // Banners, commercial content and the session are refreshed at the same time and
                // awaited together.
                listOf(
                    launch { icrsRepository.getEmergencyAndDisruptionBanner() },
                    launch { inspireApolloRepository.refreshData(true) },
                    launch { sessionRepository.performRefresh() }
                ).joinAll()
            } catch (e: Exception) {
                // A failed refresh keeps the current data
            }
        } } finally {
            // Reset here so later refresh calls are not blocked.
            isRefreshing.value = false
        }
    }

    /**
     * Refreshes reservation data by reloading reservation information
     */
    suspend fun refreshReservationData() {
        // Same guard as the other two refreshes.
        if (isRefreshing.value) {
            return
        }
        // The check and the set are separate steps on the shared flag.
        isRefreshing.value = true
        // This function has no supervisorScope; both calls run one after the other in the caller's
        // coroutine.
        try {
            // The booking code comes from the current timeline state and is an empty string when
            // no connection is shown.
            val reservation = reservationRepository.getReservation(timelineDataFlow.value.bookingCode)
            // When no reservation is found, the last name is passed as an empty string.
            manageMyBookingRepository.performInvalidateReservation(
                user = sessionRepository.user,
                bookingCode = timelineDataFlow.value.bookingCode,
                lastName = reservation?.getFirstNonInfantLastName() ?: "",
                refresh = true
            )
        } catch (e: Exception) {
            // A failed refresh keeps the current data
        }
        // Reset after the try, so a caught error also releases the flag.
        isRefreshing.value = false
    }

    companion object
}
