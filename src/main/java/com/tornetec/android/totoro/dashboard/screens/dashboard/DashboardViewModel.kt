package com.tornetec.android.totoro.dashboard.screens.dashboard

import android.net.Uri
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.constant.BlueWebTarget
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.hasAnyMembership
import com.garneren.mobile.android.cul.reservation.extension.hasNoReference
import com.garneren.mobile.android.cul.reservation.extension.matchesUserName
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.ui.base.util.helpers.FBLevelImageHelper
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueCardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueCardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.fromLastTransaction
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.fromUserTransaction
import com.tornetec.android.totoro.dashboard.util.extensions.toChoiceBenefitsCard
import com.tornetec.android.totoro.dashboard.util.extensions.toMembershipBenefits
import com.tornetec.android.totoro.dashboard.util.extensions.toMilesBalance
import com.tornetec.android.totoro.dashboard.util.extensions.toPlatinumLevelProgress
import com.tornetec.android.totoro.dashboard.util.extensions.toTierLevelProgress
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Holds the Flying Blue dashboard state for one screen. The dashboard, card and benefits fetches
 * each write into their own state flow. The membership list is rebuilt whenever any of those flows
 * or the session user changes.
 */
class DashboardViewModel(
    private val appDateFormatter: AppDateFormatter,
    private val brokerRepository: IBrokerRepository,
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val sessionRepository: ISessionRepository,
    private val featureRepository: IFeatureRepository,
    private val reservationRepository: IReservationRepository,
    private val contextRepository: IContextRepository,
    private val profileAccountMenuEventTracking: ProfileAccountMenuEventTracking,
    private val flyingBlueDashboardEventTracking: FlyingBlueDashboardEventTracking,
    private val flyingBlueCardEventTracking: FlyingBlueCardEventTracking,
    private val flyingBlueDashboardGTMEventTracking: FlyingBlueDashboardGTMEventTracking,
    private val flyingBlueCardGTMEventTracking: FlyingBlueCardGTMEventTracking,
    private val stringProvider: StringProvider,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Enrollment id that the last membership list was built for. A mismatch in
     * buildMembershipItems starts a full reload. It stays null for users without membership or
     * with an empty identifier.
     */
    private var memberId: String? = null
    private var dashboardJob: Job? = null
    private var benefitsJob: Job? = null
    private var fbCardJob: Job? = null
    private var walletJob: Job? = null
    private var deepLinkJob: Job? = null

    /**
     * These shared flows have no replay, so a value emitted while nothing is collecting is dropped
     * rather than delivered later.
     */
    private val _deepLinkEvents = MutableSharedFlow<Result<Uri>>()
    val deepLinkEvents: SharedFlow<Result<Uri>> = _deepLinkEvents
    private val _walletUrlEvents = MutableSharedFlow<Result<String>>()
    private val _reservationLinkEvents = MutableSharedFlow<Result<Boolean>>()
    private val _loading = WaitingStateFlow()
    private val loading: StateFlow<Boolean> = _loading.stateFlow
    private val _transactionState = MutableStateFlow<FbState<DashboardTransaction>>(FbState.Init())
    val transactionState: StateFlow<FbState<DashboardTransaction>> = _transactionState.asStateFlow()

    private val _dashboardState = MutableStateFlow<FbState<Dashboard>>(FbState.Init())
    private val _fbCardState = MutableStateFlow<FbState<FBCard>>(FbState.Init())
    private val _benefitsState = MutableStateFlow<FbState<Benefits>>(FbState.Init())

    private val _fbCardModel = mutableStateOf<FbCardModel?>(null)
    val fbCardModel: FbCardModel? get() = _fbCardModel.value

    private val _refreshing = mutableStateOf(false)
    private val _hasErrorState = mutableStateOf(false)
    private var cachedReservations: List<Reservation> = emptyList()
    private val _reservationLinkVisible = mutableStateOf(false)

    /**
     * combine waits for all four sources to emit once. The three state flows start at Init, so the
     * first list appears when the user flow emits. buildMembershipItems starts fetches that move
     * those states through Loading to Success or Error, and each move rebuilds the list. The
     * rebuilding settles once no state is left at Init.
     */
    private val membershipItems: Flow<List<MembershipItem>> = combine(
        sessionRepository.user,
        _dashboardState,
        _fbCardState,
        _benefitsState
    ) { user, dashboardState, fbCardState, benefitsState ->
        buildMembershipItems(user, dashboardState, fbCardState, benefitsState)
    }.distinctUntilChanged()

    private val cardItems: Flow<List<DashboardCardItem>> =
        sessionRepository.user.map { buildDashboardCards(it) }.distinctUntilChanged()

    /**
     * Yields one EarnMiles item per linkable reservation. For example, two linkable reservations
     * give [EarnMiles, EarnMiles], and none gives an empty list.
     */
    private val otherCardItems: Flow<List<DashboardCardItem>> =
        sessionRepository.user.map { user ->
            findLinkableReservations(user).map { DashboardCardItem.EarnMiles }
        }.distinctUntilChanged()

    init {
        // Keeps the card model in sync with the card and dashboard states
        viewModelScope.launch {
            // A model exists only while the card is Success. A dashboard that is not Success is
            // passed as null. Any other card state emits null, which clears the model.
            combine(_fbCardState, _dashboardState) { fbCardState, dashboardState ->
                (fbCardState as? FbState.Success)?.data?.let { card ->
                    FbCardModel(card, (dashboardState as? FbState.Success)?.data)
                }
            }.distinctUntilChanged()
                .onEach { setFbCardModel(it) }
                .collect()
        }
    }

    private fun cancelDeepLinkJob() {
        deepLinkJob?.cancel()
    }
    private fun setReservationLinkVisible(visible: Boolean) {
        _reservationLinkVisible.value = visible
    }
    private fun setFbCardModel(model: FbCardModel?) {
        _fbCardModel.value = model
    }
    private fun setHasErrorState(hasError: Boolean) {
        _hasErrorState.value = hasError
    }
    private fun setRefreshing(refreshing: Boolean) {
        _refreshing.value = refreshing
    }
    /**
     * A call made while a dashboard fetch is running is dropped, even a forced one, and the
     * running job's result is kept.
     */
    private fun getDashboard(gin: String, forceRefresh: Boolean? = null) {
        val current = dashboardJob
        // a request is still running
        if (current != null && !current.isCompleted) return
        dashboardJob = viewModelScope.launch {
            _dashboardState.emit(FbState.Loading())
            try {
                // On a null result the Error carries what a second, non-forced call returns.
                // buildMembershipItems then renders that value, so a failed refresh can still show
                // data.
                _dashboardState.emit(
                    flyingBlueRepository.getDashboard(gin, forceRefresh)?.let { dashboard ->
                        FbState.Success(dashboard)
                    } ?: FbState.Error(flyingBlueRepository.getDashboard(gin, false))
                )
            } catch (e: Exception) {
                _dashboardState.emit(FbState.Error(flyingBlueRepository.getDashboard(gin, false)))
            }
        }
    }
    private fun getFbBenefits(cin: String, forceRefresh: Boolean? = null) {
        val current = benefitsJob
        // a request is still running
        if (current != null && !current.isCompleted) return
        benefitsJob = viewModelScope.launch {
            _benefitsState.emit(FbState.Loading())
            try {
                // Benefits and card errors carry no value. buildMembershipItems fetches them again
                // with a non-forced call when it sees Error.
                _benefitsState.emit(
                    flyingBlueRepository.getBenefits(cin, forceRefresh)?.let {
                        FbState.Success(it)
                    } ?: FbState.Error()
                )
            } catch (e: Exception) {
                _benefitsState.emit(FbState.Error())
            }
        }
    }
    private fun getFbCard(cin: String, forceRefresh: Boolean? = null) {
        val current = fbCardJob
        // a request is still running
        if (current != null && !current.isCompleted) return
        fbCardJob = viewModelScope.launch {
            _fbCardState.emit(FbState.Loading())
            try {
                _fbCardState.emit(
                    flyingBlueRepository.getCard(cin, forceRefresh)?.let {
                        FbState.Success(it)
                    } ?: FbState.Error()
                )
            } catch (e: Exception) {
                _fbCardState.emit(FbState.Error())
            }
        }
    }
    private fun getLocalIpAddress(): String {
        val interfaces = NetworkInterface.getNetworkInterfaces().toList()
        val addresses = mutableListOf<InetAddress>()
        interfaces.forEach { networkInterface ->
            addresses.addAll(networkInterface.inetAddresses.toList())
        }
        val ipv4 = addresses.firstOrNull { address ->
            address is Inet4Address && !address.isLoopbackAddress && !address.isLinkLocalAddress
        }
        return ipv4?.hostAddress.orEmpty().uppercase(Locale.getDefault())
    }
    /**
     * Suspends because the Error branches call the repository. It has side effects: Init states
     * and a change of member start fetches.
     */
    private suspend fun buildMembershipItems(
        user: User,
        dashboardState: FbState<Dashboard>,
        fbCardState: FbState<FBCard>,
        benefitsState: FbState<Benefits>
    ): List<MembershipItem> {
        val items = mutableListOf<MembershipItem>()
        val gin = user.gin

        val identifier = user.identifier

        // Null unless the user has membership and a non-empty identifier. A non-null value
        // therefore implies membership in the checks below.
        val enrollmentId = identifier?.takeIf { user.hasFbMembership() && it.isNotNullOrEmpty() }

        var dashboard: Dashboard? = null
        var card: FBCard? = null
        var benefits: Benefits? = null
        // On the first pass for a member, nothing is read from the states, so only a header is
        // built. The fetches started here drive the later rebuilds.
        if (enrollmentId != memberId) {
            // another member: start loading everything again
            if (user.hasFbMembership()) {
                if (gin.isNotNullOrEmpty()) getDashboard(gin)
                if (enrollmentId.isNotNullOrEmpty()) {
                    getFbCard(enrollmentId)
                    getFbBenefits(enrollmentId)
                }
            }
        } else {
            if (gin.isNotNullOrEmpty() && user.hasFbMembership()) {
                // Init starts the fetch and shows no dashboard yet. Loading adds placeholders in
                // place of the real items. Error uses the value stored when the fetch failed.
                dashboard = when (dashboardState) {
                    is FbState.Init -> {
                        getDashboard(gin)
                        null
                    }
                    is FbState.Error -> dashboardState.value
                    is FbState.Loading -> {
                        items += listOf(
                            MembershipItem.MilesBalance(isLoading = true),
                            MembershipItem.TierLevelProgress(isLoading = true),
                            MembershipItem.Transactions(isLoading = true)
                        )
                        null
                    }
                    is FbState.Success -> dashboardState.data
                }
            }

            if (enrollmentId.isNotNullOrEmpty()) {
                card = when (fbCardState) {
                    is FbState.Init -> {
                        getFbCard(enrollmentId)
                        null
                    }
                    is FbState.Error -> flyingBlueRepository.getCard(enrollmentId, false)
                    is FbState.Loading -> {
                        items += MembershipItem.FbCard(isLoading = true)
                        null
                    }
                    is FbState.Success -> fbCardState.data
                }

                benefits = when (benefitsState) {
                    is FbState.Init -> {
                        getFbBenefits(enrollmentId)
                        null
                    }
                    is FbState.Error -> flyingBlueRepository.getBenefits(enrollmentId, false)
                    is FbState.Loading -> {
                        items += MembershipItem.Benefits(isLoading = true)
                        null
                    }
                    is FbState.Success -> benefitsState.data
                }
            }
        }

        if (!user.hasFbMembership()) {
            items += MembershipItem.MyAccountHeader(user.fullName, false)
        } else {
            // The full card item needs a non-empty recto. Otherwise a header is shown instead.
            if (card != null && card.recto.isNotEmpty()) {
                items.add(
                    MembershipItem.FbCard(
                        fullName = user.firstName.orEmpty(),
                        sirName = user.lastName.orEmpty(),
                        level = dashboard?.tierLevel,
                        isEligible = dashboard?.isEligible ?: false,
                        enrollmentId = enrollmentId.orEmpty(),
                        cardUrl = card.recto,
                        expiryDate = dashboard?.tierStatus?.expiryDate?.toLong()?.let { date ->
                            appDateFormatter.formatDate(Date(date), AppDateFormatType.Medium)
                        }.toString()
                    )
                )
            } else {
                // Keeps a header from appearing next to a loading card placeholder added above.
                if (items.none { it is MembershipItem.FbCard }) {
                    items.add(
                        MembershipItem.FBHeader(
                            fullName = user.fullName,
                            tierLogoIcon = FBLevelImageHelper.getFbLevelIconRes(dashboard?.tierLevel?.label),
                            enrollmentId = enrollmentId.orEmpty()
                        )
                    )
                }
            }
            // The benefits item needs the dashboard as well as at least one benefit.
            if (benefits != null && benefits.benefits.isNotEmpty() && dashboard != null) {
                items.add(benefits.toMembershipBenefits(dashboard))
            }
            if (dashboard != null) {
                items.add(dashboard.toMilesBalance())
                dashboard.toTierLevelProgress(benefits)?.let {
                    items.add(it)
                }
                dashboard.toPlatinumLevelProgress(benefits)?.let {
                    items.add(it)
                }
                // Both the feature flag and a non-null conversion are needed before this card is
                // added.
                if (featureRepository.getChoiceBenefitsCard().enabled && dashboard.toChoiceBenefitsCard() != null) {
                    items.add(MembershipItem.ChoiceBenefitsCard)
                }
                items.add(MembershipItem.Transactions(transaction = dashboard.lastTransaction?.fromLastTransaction()))
            }
        }
        // Recorded after building, so the next emission for the same member reads the states
        // instead of restarting every fetch.
        memberId = enrollmentId
        setHasErrorStateFromStates(dashboardState, fbCardState, benefitsState)
        // sortedBy is stable, so items with the same position keep the order in which they were
        // added.
        return items.sortedBy { it.position }
    }
    private fun setHasErrorStateFromStates(
        dashboardState: FbState<Dashboard>,
        fbCardState: FbState<FBCard>,
        benefitsState: FbState<Benefits>
    ) {
        // Only Error counts. Init and Loading leave the flag false.
        val hasError = listOf(fbCardState, dashboardState, benefitsState).any { it is FbState.Error }
        setHasErrorState(hasError)
    }
    /**
     * Promotional cards are added only for members, each with the index set by its feature.
     * EarnMiles depends only on its own flag, so non-members can get it too.
     */
    private fun buildDashboardCards(user: User): List<DashboardCardItem> {
        val cards = mutableListOf<DashboardCardItem>()
        if (user.hasFbMembership()) {
            val fbExtra = featureRepository.getFlyingBlueExtraCard()
            if (fbExtra.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBlueExtra(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fbextra_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fbextra_description),
                        featureImageUrl = "https://img.cdn-a.example/transform/c60daf17-2f30-49b1-8746-061879d9de42/Flying-Blue-Extra",
                        button = stringProvider.getString(R.string.profile_fb_dashboard_fbextra_button),
                        index = fbExtra.count,
                    )
                )
            }
            val fbPlusApp = featureRepository.getFlyingBluePlusAppCard()
            if (fbPlusApp.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBluePlusApp(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fbplusapp_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fbplusapp_description),
                        featureImageUrl = "https://img.cdn-a.example/transform/48adcd52-1cb4-4f0e-80a2-55cecae22448/Flying-Blue-Application",
                        button = stringProvider.getString(R.string.profile_fb_dashboard_fbplusapp_button),
                        index = fbPlusApp.count,
                    )
                )
            }
            val rewardTicket = featureRepository.getRewardTicketsCard()
            if (rewardTicket.enabled) {
                cards.add(
                    DashboardCardItem.RewardTickets(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fb_reward_card_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fb_reward_card_description),
                        featureImageUrl = stringProvider.getString(R.string.profile_fb_dashboard_ticket_reward_image_url),
                        button = stringProvider.getString(R.string.profile_fb_dashboard_fb_reward_card_button),
                        index = rewardTicket.count,
                    )
                )
            }
            val family = featureRepository.getFlyingBlueFamilyCard()
            if (family.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBlueFamily(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fb_family_title),
                        description = listOf(
                            stringProvider.getString(R.string.profile_fb_dashboard_fb_family_card_description_a),
                            stringProvider.getString(R.string.profile_fb_dashboard_fb_family_card_description_b)
                        ),
                        featureImageUrl = "https://img.cdn-b.example/images/media/B7FC9327-DB83-4AFF-9C633DA8663F1B22/?w=1000&h=1000",
                        button = stringProvider.getString(R.string.profile_fb_dashboard_fb_family_card_button_text),
                        index = family.count,
                    )
                )
            }
            val store = featureRepository.getFlyingBlueStoreCard()
            if (store.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBlueStore(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fb_store_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fb_store_description),
                        featureImageUrl = stringProvider.getString(R.string.profile_fb_dashboard_store_image_url),
                        button = stringProvider.getString(R.string.dashboard_flying_blue_store_action),
                        index = store.count,
                    )
                )
            }
        }
        if (featureRepository.isEarnMilesCardEnabled()) {
            cards.add(DashboardCardItem.EarnMiles)
        }
        return cards
    }
    /**
     * A second request while one is running is dropped. The IP lookup runs inside the try, so its
     * exceptions also become a failure result. Loading is released before the result is emitted.
     */
    fun addFlyingBlueCardToWallet(walletUrl: String, walletProvider: WalletProvider) {
        val currentJob = walletJob
        // a request is still running
        if (currentJob != null && !currentJob.isCompleted) {
            return
        }
        walletJob = viewModelScope.launch {
            val result = try {
                _loading.acquire()
                Result.success(
                    flyingBlueRepository.getAddToWalletUrl(walletUrl, getLocalIpAddress(), walletProvider)
                )
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                _loading.release()
            }
            _walletUrlEvents.emit(result)
        }
    }
    /**
     * Showing the link needs an identifier and membership. Otherwise a request to show leaves the
     * visibility unchanged. The cached reservations are exactly what linkReservationToFlyingBlue
     * later links.
     */
    fun updateReservationLinkVisibility(visible: Boolean) {
        if(visible){
            val user = sessionRepository.getUser()
            if (user.identifier.isNotNullOrEmpty() && user.hasFbMembership()) {
                cachedReservations = findLinkableReservations(user)
                setReservationLinkVisible(cachedReservations.isNotEmpty())
            }
        }else{
            setReservationLinkVisible(false)
        }
    }
    fun isReservationLinkVisible(): Boolean = _reservationLinkVisible.value
    /**
     * Unlike the wallet call, a new request cancels the previous one. The isActive check keeps a
     * cancelled job from emitting a stale link. finally still releases loading on cancellation.
     */
    fun getDeepLink(target: BlueWebTarget, useUtmParams: Boolean) {
        cancelDeepLinkJob()
        deepLinkJob = viewModelScope.launch {
            val uri = try {
                _loading.acquire()
                Result.success(brokerRepository.getBookingFlowUri(target.value, useUtmParams))
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                _loading.release()
            }
            if (isActive) _deepLinkEvents.emit(uri)
        }
    }
    fun getCardItems(): Flow<List<DashboardCardItem>> = cardItems
    /**
     * Runs on the IO dispatcher. Falls back to the passed transaction when memberId is null or the
     * first page has no transaction.
     */
    fun getFirstTransactionDetail(transaction: DashboardTransaction) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            _transactionState.emit(FbState.Loading())

            try {
                val firstTransaction = memberId?.let { gin ->
                    flyingBlueRepository.getTransactions(gin, limit = 1)
                        ?.transactions
                        ?.firstOrNull()
                        ?.fromUserTransaction()
                }
                _transactionState.emit(FbState.Success(firstTransaction ?: transaction))
            } catch (e: Exception) {
                _transactionState.emit(FbState.Error())
            }
        }
    }

    fun getWalletUrlResults(): SharedFlow<Result<String>> = _walletUrlEvents
    /**
     * Fills the {lang} and {market} placeholders. For example, ".../{lang}-{market}/..." with
     * language "nl" and market "NL" gives ".../nl-NL/...".
     */
    fun getLocalizedUrl(): String? {
        return featureRepository.getFlyingBlueUrl()?.replace("{lang}", Locale.getDefault().language)?.replace("{market}", contextRepository.getMarket())
    }
    fun getFbCardUrl(): String? = featureRepository.getFbCardUrl()
    /**
     * "NL" is checked first, so it wins even if countryCodes also contains it.
     */
    fun getFlyingBlueStoreLabelRes(): Int = if (contextRepository.getMarket() == "NL") {
        R.string.flying_blue_store_nl
    } else if (countryCodes.contains(contextRepository.getMarket())) {
        R.string.flying_blue_store_fr
    } else {
        R.string.flying_blue_store
    }
    fun isHasErrorState(): Boolean = _hasErrorState.value
    fun isRefreshing(): Boolean = _refreshing.value
    fun getLoading(): StateFlow<Boolean> = loading
    fun getMembershipItems(): Flow<List<MembershipItem>> = membershipItems
    fun getReservationLinkResults(): SharedFlow<Result<Boolean>> = _reservationLinkEvents
    fun getOtherCardItems(): Flow<List<DashboardCardItem>> = otherCardItems
    /**
     * A reservation qualifies when it has no membership and no reference, and the first passenger
     * whose name matches the user has a non-empty update link. Any exception yields an empty list.
     */
    fun findLinkableReservations(user: User): List<Reservation> {
        return try {
            reservationRepository.getUserStateFlow().value.reservations.filter { reservation ->
                !reservation.hasAnyMembership() &&
                        reservation.hasNoReference() &&
                        reservation.passengers.find { passenger -> passenger.matchesUserName(user) }?.passengerLinks?.updateLink.isNotNullOrEmpty()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
    fun isUserLoggedIn(): Boolean {
        return sessionRepository.getUser().hasFbMembership()
    }
    fun isFeatureAvailable(): Boolean = featureRepository.isFlyingBlueFeatureEnabled()
    /**
     * The manufacturer comparison ignores case.
     */
    fun isSamsungWithFeature(): Boolean {
        return featureRepository.isSamsungWalletEnabled() && Build.MANUFACTURER.equals("Samsung", ignoreCase = true)
    }
    /**
     * Each reservation is linked concurrently. A failure is caught inside its own async, so the
     * other links still run. With several failures, the one reported is the last one recorded. An
     * empty cache reports success straight away.
     */
    fun linkReservationToFlyingBlue() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            var linkError: Throwable? = null
            try {
                _loading.acquire()
                val identifier = sessionRepository.getUser().identifier
                cachedReservations.map { reservation ->
                    async {
                        try {
                            reservationRepository.linkReservationToFlyingBlue(reservation, identifier)
                        } catch (e: Exception) {
                            linkError = e
                        }
                    }
                }.awaitAll()
                val error = linkError
                if (error == null) {
                    _reservationLinkEvents.emit(Result.success(true))
                } else {
                    _reservationLinkEvents.emit(Result.failure(error))
                }
            } catch (e: Exception) {
                _reservationLinkEvents.emit(Result.failure(e))
            } finally {
                _loading.release()
            }
        }
    }
    fun trackDashboardOpen() {
        flyingBlueDashboardEventTracking.trackDashboardOpen()
        flyingBlueDashboardGTMEventTracking.trackDashboardOpen()
    }
    fun trackProfileMenuOpen() {
        profileAccountMenuEventTracking.trackProfileMenuOpen()
    }
    fun trackPartner(partner: String) {
        flyingBlueDashboardGTMEventTracking.trackPartner(partner)
    }
    fun trackFlyingBlueExit() {
        flyingBlueDashboardEventTracking.trackFlyingBlueExit()
        flyingBlueDashboardGTMEventTracking.trackFlyingBlueExit()
    }
    fun trackFlyingBlueClose() {
        flyingBlueDashboardEventTracking.trackFlyingBlueClose()
        flyingBlueDashboardGTMEventTracking.trackFlyingBlueClose()
    }
    fun trackIndex(index: Int) {
        flyingBlueDashboardGTMEventTracking.trackIndex(index)
    }
    fun trackBadge(status: Int? = null) {
        flyingBlueDashboardEventTracking.trackBadge()
        flyingBlueDashboardGTMEventTracking.trackBadge(status)
    }
    fun trackDashboardRefresh() {
        flyingBlueDashboardGTMEventTracking.trackDashboardRefresh()
    }
    fun trackCardAction() {
        flyingBlueCardGTMEventTracking.trackCardAction()
    }
    fun trackFlyingBlueLink() {
        flyingBlueDashboardGTMEventTracking.trackFlyingBlueLink()
    }
    fun trackFlyingBlueDashboard() {
        flyingBlueDashboardEventTracking.trackFlyingBlueDashboard()
    }
    fun trackCardVisibility(isVisible: Boolean) {
        if (isVisible) flyingBlueCardEventTracking.trackCardVisible() else flyingBlueCardEventTracking.trackCardHidden()
    }
    fun trackScreenLoad() {
        flyingBlueDashboardEventTracking.trackScreenLoad()
        flyingBlueDashboardGTMEventTracking.trackScreenLoad()
    }
    fun trackFlyingBlueAction() {
        flyingBlueDashboardEventTracking.trackFlyingBlueAction()
    }
    fun trackProfileMenuAction() {
        profileAccountMenuEventTracking.trackProfileMenuAction()
    }
    fun trackGtmToggle(isOpen: Boolean) {
        flyingBlueDashboardGTMEventTracking.trackGtmToggle(isOpen)
    }
    fun trackFlyingBlueView() {
        flyingBlueDashboardEventTracking.trackFlyingBlueView()
        flyingBlueDashboardGTMEventTracking.trackFlyingBlueView()
    }
    fun trackTierLevel(tierLevel: String) {
        flyingBlueCardEventTracking.trackTierLevel(tierLevel)
        flyingBlueCardEventTracking.trackCardDetails()
    }
    fun trackCardClick() {
        flyingBlueDashboardEventTracking.trackCardClick()
        flyingBlueDashboardGTMEventTracking.trackCardClick()
    }
    /**
     * Forced fetches are started, but a fetch already running is kept, not restarted. joinAll then
     * waits for whichever jobs exist, so refreshing stays true until all three finish. For
     * non-members the flag just toggles off.
     */
    fun refreshData() {
        viewModelScope.launch {
            setRefreshing(true)
            try {
                val user = sessionRepository.getUser()
                val ids = if (user.hasFbMembership()) {
                    user.gin.orEmpty() to user.identifier.orEmpty()
                } else {
                    null
                }
                if (ids != null) {
                    val (gin, identifier) = ids
                    getDashboard(gin, true)
                    getFbBenefits(identifier, true)
                    getFbCard(identifier, true)
                    listOfNotNull(dashboardJob, benefitsJob, fbCardJob).joinAll()
                }
            } catch (e: Exception) {
                // refresh failures are ignored
            } finally {
                setRefreshing(false)
            }
        }
    }
}
