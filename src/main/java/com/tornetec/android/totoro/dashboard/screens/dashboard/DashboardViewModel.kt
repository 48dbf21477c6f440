/*
 * Acts as the dashboard screen's state holder. It turns the session user and three Flying Blue
 * loads (dashboard, card and benefits) into membership items, promo card lists and a card model
 * for the UI. Each load runs in its own guarded job and publishes FbState values into a state
 * flow. membershipItems combines those flows with the user and starts any load still missing while
 * it builds items, so collecting it drives the fetching. One-off actions (wallet link, booking
 * deep link, reservation linking, transaction detail) run as coroutines that acquire and release
 * the shared loading flag and report through shared flows or state flows.
 */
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
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardType
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.fromLastTransaction
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.fromUserTransaction
import com.tornetec.android.totoro.dashboard.util.extensions.decodeBase64
import com.tornetec.android.totoro.dashboard.util.extensions.toChoiceBenefitsCard
import com.tornetec.android.totoro.dashboard.util.helpers.getComparator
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
 * The repositories supply data and the trackers receive analytics events. stringProvider fills the
 * promo card texts, and dispatcher supplies the IO and main-immediate dispatchers used by
 * transaction detail and reservation linking.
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
     * Holds the enrollment id used by the last buildMembershipItems run, or null. A change in it
     * marks a different member and restarts all loads. loadFirstTransactionDetail also uses it as
     * the lookup key.
     */
    private var memberId: String? = null
    /**
     * Each job field holds the latest coroutine for one request kind. The dashboard, benefits,
     * card and wallet starters return early while their job is unfinished, so repeated triggers
     * never stack duplicate requests.
     */
    private var dashboardJob: Job? = null
    private var benefitsJob: Job? = null
    private var fbCardJob: Job? = null
    private var walletJob: Job? = null
    private var deepLinkJob: Job? = null

    /**
     * A MutableSharedFlow with no replay or buffer, so an event emitted while nothing collects is
     * dropped and not delivered later.
     */
    private val _deepLinkEvents = MutableSharedFlow<Result<Uri>>()
    val deepLinkEvents: SharedFlow<Result<Uri>> = _deepLinkEvents
    /**
     * Carries the add-to-wallet URL or its failure; it is exposed as walletUrlResults.
     */
    private val _walletUrlEvents = MutableSharedFlow<Result<String>>()
    /**
     * Carries the outcome of linkReservationToMembership; it is exposed as reservationLinkResults.
     */
    private val _reservationLinkEvents = MutableSharedFlow<Result<Boolean>>()
    /**
     * Every coroutine that calls acquire on this flag releases it in a finally block, so the flag
     * is released even when the call fails or is cancelled.
     */
    private val _loading = WaitingStateFlow()
    val loading: StateFlow<Boolean> = _loading.flow
    /**
     * Starts as Init; loadFirstTransactionDetail moves it through Loading to Success or Error.
     */
    private val _transactionState = MutableStateFlow<FbState<DashboardTransaction>>(FbState.Init())
    val transactionState: StateFlow<FbState<DashboardTransaction>> = _transactionState.asStateFlow()

    /**
     * These three states are written only by getDashboard, getFbCard and getFbBenefits. They are
     * read by membershipItems and by the card-model collector in init.
     */
    private val _dashboardState = MutableStateFlow<FbState<Dashboard>>(FbState.Init())
    private val _fbCardState = MutableStateFlow<FbState<FBCard>>(FbState.Init())
    private val _benefitsState = MutableStateFlow<FbState<Benefits>>(FbState.Init())

    /**
     * Compose state holding the card model, so a screen reading fbCardModel recomposes when the
     * model is replaced or cleared.
     */
    private val _fbCardModel = mutableStateOf<FbCardModel?>(null)
    val fbCardModel: FbCardModel? get() = _fbCardModel.value

    private val _refreshing = mutableStateOf(false)
    private val _hasErrorState = mutableStateOf(false)
    /**
     * Filled by updateReservationLinkVisibility and consumed by linkReservationToMembership, so
     * linking acts on the reservations found at the last visibility check.
     */
    private var cachedReservations: List<Reservation> = emptyList()
    /**
     * Compose state read through isReservationLinkVisible.
     */
    private val _reservationLinkVisible = mutableStateOf(false)

    /**
     * This is a cold flow, so nothing loads until something collects it. Every new user or state
     * value reruns buildMembershipItems, which can itself start loads that feed back into this
     * combine. distinctUntilChanged drops rebuilds that produce an equal list.
     */
    val membershipItems: Flow<List<MembershipItem>> = combine(
        sessionRepository.userState,
        _dashboardState,
        _fbCardState,
        _benefitsState
    ) { user, dashboardState, fbCardState, benefitsState ->
        buildMembershipItems(user, dashboardState, fbCardState, benefitsState)
    }.distinctUntilChanged()

    /**
     * The cards are rebuilt only when the user emits, and the feature flags are read at that
     * moment. A flag change therefore shows up only on the next user emission.
     */
    val cardItems: Flow<List<DashboardCardItem>> =
        sessionRepository.userState.map { user ->
            buildDashboardCards(user).filter { it.type == DashboardCardType.EARN_MILES }.sortedWith(getComparator())
        }.distinctUntilChanged()

    /**
     * The spend-miles cards, in the same order as the earn-miles ones.
     */
    val otherCardItems: Flow<List<DashboardCardItem>> =
        sessionRepository.userState.map { user ->
            buildDashboardCards(user).filter { it.type == DashboardCardType.SPEND_MILES }.sortedWith(getComparator())
        }.distinctUntilChanged()

    init {
        // Keeps the card model in sync with the card and dashboard states
        viewModelScope.launch {
            // The model exists only while the card state is Success. In any other card state the
            // lambda yields null, which clears the model. A dashboard that is not Success leaves
            // walletUrl and fbStatus null but still builds the model.
            combine(_fbCardState, _dashboardState) { fbCardState, dashboardState ->
                (fbCardState as? FbState.Success)?.data?.let { card ->
                    val dashboard = (dashboardState as? FbState.Success)?.data
                    FbCardModel(
                        recto = card.recto.decodeBase64(),
                        verso = card.verso.decodeBase64(),
                        // As on the home page's card: the dashboard's tier label carries the wallet link,
                        // offered only while saving the card to Google Pay is enabled.
                        walletUrl = dashboard?.tierLabel?.takeIf { featureRepository.isSaveFbCardToGPayEnabled },
                        fbUserName = sessionRepository.user.fullName,
                        fbNumber = card.cin,
                        fbStatus = dashboard?.tierLevel?.label
                    )
                }
            }.distinctUntilChanged()
                .onEach { setFbCardModel(it) }
                .collect()
        }
    }

    /**
     * Cancels only the coroutine; a request already inside brokerRepository is cut off at its next
     * suspension point.
     */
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
     * forceRefresh stays null unless refreshData passes true. A call made while an earlier load
     * still runs is ignored, even a forced one.
     */
    private fun getDashboard(gin: String, forceRefresh: Boolean? = null) {
        val current = dashboardJob
        // a request is still running
        if (current != null && !current.isCompleted) return
        // Loading is emitted first, so buildMembershipItems shows placeholders until the result
        // arrives.
        dashboardJob = viewModelScope.launch {
            _dashboardState.emit(FbState.Loading())
            try {
                // A null result becomes Error carrying a second, non-forced read from the
                // repository. buildMembershipItems then renders that carried value, so an Error
                // can still display data.
                _dashboardState.emit(
                    flyingBlueRepository.getDashboard(gin, forceRefresh)?.let { dashboard ->
                        FbState.Success(dashboard)
                    } ?: FbState.Error(flyingBlueRepository.getDashboard(gin, false))
                )
            } catch (e: Exception) {
                // On failure it tries the non-forced read once more. If that read also fails,
                // runCatching turns it into an Error with a null value.
                _dashboardState.emit(FbState.Error(runCatching { flyingBlueRepository.getDashboard(gin, false) }.getOrNull()))
            }
        }
    }
    /**
     * Follows the same guard and Loading, Success or Error sequence as getDashboard. Here the
     * Error carries no value, so buildMembershipItems re-reads benefits itself.
     */
    private fun getFbBenefits(cin: String, forceRefresh: Boolean? = null) {
        val current = benefitsJob
        // a request is still running
        if (current != null && !current.isCompleted) return
        benefitsJob = viewModelScope.launch {
            _benefitsState.emit(FbState.Loading())
            try {
                _benefitsState.emit(
                    flyingBlueRepository.getBenefits(cin, forceRefresh)?.let {
                        FbState.Success(it)
                    } ?: FbState.Error()
                )
            } catch (e: Exception) {
                // Any exception from the repository, including cancellation of this job, ends in
                // Error.
                _benefitsState.emit(FbState.Error())
            }
        }
    }
    /**
     * Follows the same pattern for the card, keyed by the enrollment id like benefits.
     */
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
        // With no matching address the result is an empty string. Uppercasing leaves a dotted IPv4
        // string unchanged.
        return ipv4?.hostAddress.orEmpty().uppercase(Locale.getDefault())
    }
    /**
     * Runs inside the membershipItems combine. Besides building the list, it can start loads and
     * sets memberId and the error flag, so every call has side effects.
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

        // The enrollment id is the identifier only for a Flying Blue member with a non-empty
        // identifier; otherwise it is null. A non-member with a null memberId therefore takes the
        // same-member branch below.
        val enrollmentId = identifier?.takeIf { user.hasFbMembership() && it.isNotNullOrEmpty() }

        var dashboard: Dashboard? = null
        var card: FBCard? = null
        var benefits: Benefits? = null
        // For a newly seen member the states still describe the previous member, so none of their
        // data is used. Loads are started, and the first list holds only a header. For example,
        // with memberId null and identifier "123", the list is just FBHeader and memberId becomes
        // "123".
        if (enrollmentId != memberId) {
            // another member: start loading everything again
            if (user.hasFbMembership()) {
                // These loads skip themselves if a job for the previous member is still running.
                if (gin.isNotNullOrEmpty()) getDashboard(gin)
                if (enrollmentId.isNotNullOrEmpty()) {
                    getFbCard(enrollmentId)
                    getFbBenefits(enrollmentId)
                }
            }
        } else {
            // An Init state means no load ran yet for this member, so one is started and no data
            // is shown this round.
            if (gin.isNotNullOrEmpty() && user.hasFbMembership()) {
                dashboard = when (dashboardState) {
                    is FbState.Init -> {
                        getDashboard(gin)
                        null
                    }
                    is FbState.Error -> dashboardState.value
                    is FbState.Loading -> {
                        // The three placeholders stand in for the balance, tier progress and
                        // transactions items that a Success dashboard would add.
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
                // An Error card state triggers a fresh non-forced repository read on every
                // rebuild. A failing read yields null and no card.
                card = when (fbCardState) {
                    is FbState.Init -> {
                        getFbCard(enrollmentId)
                        null
                    }
                    is FbState.Error -> runCatching { flyingBlueRepository.getCard(enrollmentId, false) }.getOrNull()
                    is FbState.Loading -> {
                        items += MembershipItem.FbCard(isLoading = true)
                        null
                    }
                    is FbState.Success -> fbCardState.data
                }

                // Benefits follow the same per-state rules as the card.
                benefits = when (benefitsState) {
                    is FbState.Init -> {
                        getFbBenefits(enrollmentId)
                        null
                    }
                    is FbState.Error -> runCatching { flyingBlueRepository.getBenefits(enrollmentId, false) }.getOrNull()
                    is FbState.Loading -> {
                        items += MembershipItem.Benefits(isLoading = true)
                        null
                    }
                    is FbState.Success -> benefitsState.data
                }
            }
        }

        // A non-member sees only the account header, whatever the load states hold.
        if (!user.hasFbMembership()) {
            items += MembershipItem.MyAccountHeader(user.fullName, false)
        } else {
            // The real card item needs a card with a non-empty front image. Without one, a header
            // stands in.
            if (card != null && card.recto.isNotEmpty()) {
                items.add(
                    MembershipItem.FbCard(
                        firstName = user.firstName.orEmpty(),
                        familyName = user.lastName.orEmpty(),
                        tierLevel = dashboard?.tierLevel,
                        isHippocampe = user.isHippocampe,
                        fbNumber = enrollmentId.orEmpty(),
                        fbCard = card.recto,
                        // The card view draws its image from endDate (the Base64 card picture).
                        endDate = card.recto
                    )
                )
            } else {
                // A loading FbCard placeholder already occupies the card slot, so no header is
                // added next to it.
                if (items.none { it is MembershipItem.FbCard }) {
                    items.add(
                        MembershipItem.FBHeader(
                            userName = user.fullName,
                            fbTierLevelResId = FBLevelImageHelper.getFbLevelIconRes(dashboard?.tierLevel?.label),
                            fbNumber = enrollmentId.orEmpty()
                        )
                    )
                }
            }
            // Benefits also need a dashboard, because toMembershipBenefits takes it as an
            // argument.
            if (benefits != null && benefits.benefits.isNotEmpty() && dashboard != null) {
                items.add(benefits.toMembershipBenefits(dashboard))
            }
            // Every dashboard-derived item is added only when dashboard data exists, whether it
            // came from Success or from the value an Error carried.
            if (dashboard != null) {
                items.add(dashboard.toMilesBalance())
                dashboard.toTierLevelProgress(benefits)?.let {
                    items.add(it)
                }
                dashboard.toPlatinumLevelProgress(benefits)?.let {
                    items.add(it)
                }
                // The choice-benefits item needs both the feature flag and a non-null
                // toChoiceBenefitsCard result.
                if (featureRepository.dashboardFbChoiceBenefitsCard.enabled && dashboard.toChoiceBenefitsCard() != null) {
                    items.add(MembershipItem.ChoiceBenefitsCard)
                }
                items.add(MembershipItem.Transactions(lastTransaction = dashboard.lastTransaction?.fromLastTransaction()))
            }
        }
        // memberId is updated only after the list is built, so the member-change branch runs once
        // per new enrollment id.
        memberId = enrollmentId
        setHasErrorStateFromStates(dashboardState, fbCardState, benefitsState)
        // Insertion order does not matter because the final order comes from each item's type.
        return items.sortedBy { it.type }
    }
    /**
     * The flag is true when any one of the three states is Error. A Loading or Init state never
     * sets it.
     */
    private fun setHasErrorStateFromStates(
        dashboardState: FbState<Dashboard>,
        fbCardState: FbState<FBCard>,
        benefitsState: FbState<Benefits>
    ) {
        val hasError = listOf(fbCardState, dashboardState, benefitsState).any { it is FbState.Error }
        setHasErrorState(hasError)
    }
    /**
     * Each Flying Blue card is added only when its feature flag is enabled. Its flag count becomes
     * featureOrder, which getComparator can use for sorting.
     */
    private fun buildDashboardCards(user: User): List<DashboardCardItem> {
        val cards = mutableListOf<DashboardCardItem>()
        // A non-member gets no Flying Blue promo cards, only the earn-miles card added at the end.
        if (user.hasFbMembership()) {
            val fbExtra = featureRepository.dashboardFbExtraCard
            if (fbExtra.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBlueExtra(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fbextra_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fbextra_description),
                        imageUrl = "https://img.cdn-a.example/transform/c60daf17-2f30-49b1-8746-061879d9de42/Flying-Blue-Extra",
                        cta = stringProvider.getString(R.string.profile_fb_dashboard_fbextra_button),
                        featureOrder = fbExtra.count,
                    )
                )
            }
            val fbPlusApp = featureRepository.dashboardFbPlusAppCard
            if (fbPlusApp.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBluePlusApp(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fbplusapp_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fbplusapp_description),
                        imageUrl = "https://img.cdn-a.example/transform/48adcd52-1cb4-4f0e-80a2-55cecae22448/Flying-Blue-Application",
                        cta = stringProvider.getString(R.string.profile_fb_dashboard_fbplusapp_button),
                        featureOrder = fbPlusApp.count,
                    )
                )
            }
            val rewardTicket = featureRepository.dashboardFbRewardTicketsCard
            if (rewardTicket.enabled) {
                cards.add(
                    DashboardCardItem.RewardTickets(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fb_reward_card_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fb_reward_card_description),
                        imageUrl = stringProvider.getString(R.string.profile_fb_dashboard_ticket_reward_image_url),
                        cta = stringProvider.getString(R.string.profile_fb_dashboard_fb_reward_card_button),
                        featureOrder = rewardTicket.count,
                    )
                )
            }
            val family = featureRepository.dashboardFbFamilyCard
            if (family.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBlueFamily(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fb_family_title),
                        descriptionList = listOf(
                            stringProvider.getString(R.string.profile_fb_dashboard_fb_family_card_description_a),
                            stringProvider.getString(R.string.profile_fb_dashboard_fb_family_card_description_b)
                        ),
                        imageUrl = "https://img.cdn-b.example/images/media/B7FC9327-DB83-4AFF-9C633DA8663F1B22/?w=1000&h=1000",
                        cta = stringProvider.getString(R.string.profile_fb_dashboard_fb_family_card_button_text),
                        featureOrder = family.count,
                    )
                )
            }
            val store = featureRepository.dashboardFbStoreCard
            if (store.enabled) {
                cards.add(
                    DashboardCardItem.FlyingBlueStore(
                        title = stringProvider.getString(R.string.profile_fb_dashboard_fb_store_title),
                        description = stringProvider.getString(R.string.profile_fb_dashboard_fb_store_description),
                        imageUrl = stringProvider.getString(R.string.profile_fb_dashboard_store_image_url),
                        cta = stringProvider.getString(R.string.dashboard_flying_blue_store_action),
                        featureOrder = store.count,
                    )
                )
            }
        }
        // The earn-miles (partners) card has no flag in the feature repository: it is always added,
        // and the earn-miles tab shows it while partners load or when some are found.
        cards.add(DashboardCardItem.EarnMiles)
        return cards
    }
    /**
     * A tap while a wallet request is still running is ignored. The result arrives on
     * walletUrlResults rather than being returned.
     */
    fun addCardToWallet(walletUrl: String, walletProvider: WalletProvider) {
        val currentJob = walletJob
        // a request is still running
        if (currentJob != null && !currentJob.isCompleted) {
            return
        }
        walletJob = viewModelScope.launch {
            val result = try {
                // The local IP lookup runs inside the try, so a failure there also becomes
                // Result.failure, and the loading flag is still released.
                _loading.acquire()
                Result.success(
                    flyingBlueRepository.getAddToWalletUrl(walletUrl, getLocalIpAddress(), walletProvider)
                )
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                _loading.release()
            }
            // The result is emitted after release, so the loading flag has already cleared when
            // collectors receive the URL.
            _walletUrlEvents.emit(result)
        }
    }
    /**
     * When visible is requested but the user lacks an identifier or membership, both the
     * visibility and the cached reservations stay as they were.
     */
    fun updateReservationLinkVisibility(visible: Boolean) {
        if(visible){
            val user = sessionRepository.user
            if (user.identifier.isNotNullOrEmpty() && user.hasFbMembership()) {
                cachedReservations = findLinkableReservations(user)
                setReservationLinkVisible(cachedReservations.isNotEmpty())
            }
        }else{
            setReservationLinkVisible(false)
        }
    }
    val isReservationLinkVisible: Boolean get() = _reservationLinkVisible.value
    /**
     * Each call cancels the previous deep-link request, so the newest target wins when taps come
     * quickly.
     */
    fun openWebTarget(target: BlueWebTarget, useUtmParams: Boolean) {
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
            // A cancelled request has its CancellationException caught as Result.failure. This
            // check stops that failure from being emitted after a newer request took over.
            if (isActive) _deepLinkEvents.emit(uri)
        }
    }
    /**
     * Runs on the IO dispatcher and is not guarded, so overlapping calls each emit their own
     * Loading and result.
     */
    fun loadFirstTransactionDetail(transaction: DashboardTransaction) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            _transactionState.emit(FbState.Loading())

            try {
                // Fetches the newest single transaction for the stored memberId. With no memberId,
                // an empty response or no first entry, the passed transaction is shown instead.
                val firstTransaction = memberId?.let { gin ->
                    flyingBlueRepository.getTransactions(gin, count = 1)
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

    val walletUrlResults: SharedFlow<Result<String>> get() = _walletUrlEvents
    /**
     * Substitutes the device language and the context market into the URL template. For example,
     * with language "fr" and market "FR", "…/{lang}/{market}" becomes "…/fr/FR". A null URL from
     * the feature repository stays null.
     */
    val offerUrl: String?
        get() = featureRepository.getFbExtraUrl()?.replace("{lang}", Locale.getDefault().language)?.replace("{market}", contextRepository.market)
    val aboutUrl: String? get() = featureRepository.getFbPlusAppUrl()
    /**
     * Market "NL" is matched first. Markets listed in countryCodes get the fr store string, and
     * every other market gets the default.
     */
    val helpUrlRes: Int get() = if (contextRepository.market == "NL") {
        R.string.flying_blue_store_nl
    } else if (countryCodes.contains(contextRepository.market)) {
        R.string.flying_blue_store_fr
    } else {
        R.string.flying_blue_store
    }
    val hasErrorState: Boolean get() = _hasErrorState.value
    val isRefreshing: Boolean get() = _refreshing.value
    val reservationLinkResults: SharedFlow<Result<Boolean>> get() = _reservationLinkEvents
    /**
     * A reservation is linkable when it has no membership, has no reference, and has a passenger
     * matching the user's name who carries a non-empty update link. Any exception while reading or
     * filtering yields an empty list.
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
        return sessionRepository.user.hasFbMembership()
    }
    fun isFeatureAvailable(): Boolean = featureRepository.isSaveFbCardToGPayEnabled
    /**
     * The manufacturer check ignores case, so "samsung" and "SAMSUNG" both match.
     */
    fun isSamsungWithFeature(): Boolean {
        return featureRepository.isSamsungFbWalletEnabled && Build.MANUFACTURER.equals("Samsung", ignoreCase = true)
    }
    /**
     * Runs on the main-immediate dispatcher, so the async children below share one thread and
     * interleave only at suspension points.
     */
    fun linkReservationToMembership() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            var linkError: Throwable? = null
            try {
                _loading.acquire()
                val identifier = sessionRepository.user.identifier
                // Starts one child per cached reservation and waits for all of them. An empty
                // cache skips straight to a success(true) event.
                cachedReservations.map { reservation ->
                    async {
                        try {
                            val updateLink = reservation.passengers.find { passenger -> passenger.matchesUserName(sessionRepository.user) }?.passengerLinks?.updateLink.orEmpty()
                            reservationRepository.updateContactDetails(identifier, reservation.reservationId, updateLink, identifier.orEmpty())
                        } catch (e: Exception) {
                            // Each child catches its own failure, so awaitAll does not throw and
                            // the remaining updates still finish. When several fail, the last one
                            // recorded is reported.
                            linkError = e
                        }
                    }
                }.awaitAll()
                // Copied into a val so the captured var can be smart-cast and passed to
                // Result.failure.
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
    /**
     * This method and the tracking methods below only forward to the analytics trackers and never
     * touch view-model state.
     */
    fun trackDashboardAction() {
        flyingBlueDashboardEventTracking.trackLogoutClick()
    }
    fun trackProfileMenuOpen() {
        profileAccountMenuEventTracking.trackDashboardOptionsClick()
    }
    fun trackProfileMenuAction() {
        profileAccountMenuEventTracking.trackDashboardContactClick()
    }
    fun trackPartner(partner: String) {
        flyingBlueDashboardGTMEventTracking.trackPartnerRedirectClick(partner)
    }
    fun trackIndex(index: Int) {
        flyingBlueDashboardGTMEventTracking.trackTabClick(index)
    }
    fun trackBadge(status: Int? = null) {
        flyingBlueDashboardEventTracking.trackDashboardScreenView()
        flyingBlueDashboardGTMEventTracking.trackDashboardPageView(status)
    }
    fun trackDashboardRefresh() {
        flyingBlueDashboardGTMEventTracking.trackDashboardErrorPageView()
    }
    fun trackCardAction() {
        flyingBlueCardEventTracking.trackCardScreenView()
        flyingBlueCardGTMEventTracking.trackOverlayView()
    }
    fun trackFlyingBlueLink() {
        flyingBlueDashboardEventTracking.trackTransactionDetailsClick()
        flyingBlueDashboardGTMEventTracking.trackTransactionDetailsOverlay()
    }
    fun setBenefitsExpanded(isExpanded: Boolean) {
        flyingBlueDashboardGTMEventTracking.trackBenefitsToggle(isExpanded)
    }
    fun trackTierLevel(tierLevel: String) {
        flyingBlueCardEventTracking.trackTierLevelClick(tierLevel)
    }
    fun trackAddToWallet(isSamsung: Boolean) {
        if (isSamsung) flyingBlueCardEventTracking.trackAddToSamsungWallet() else flyingBlueCardEventTracking.trackAddToGoogleWallet()
    }
    fun trackTransactionsOpen() {
        flyingBlueDashboardEventTracking.trackTransactionsSeeAllClick()
        flyingBlueDashboardGTMEventTracking.trackPastTransactionsViewAllClick()
    }
    fun trackClaimMilesOpen() {
        flyingBlueDashboardEventTracking.trackClaimMissingMilesClick()
    }
    fun trackChoiceBenefitsOpen() {
        flyingBlueDashboardEventTracking.trackChoiceBenefitsClick()
        flyingBlueDashboardGTMEventTracking.trackSelectBenefitsClick()
    }
    fun trackFamilyOpen() {
        flyingBlueDashboardEventTracking.trackFamilyLearnMoreClick()
        flyingBlueDashboardGTMEventTracking.trackFamilyClick()
    }
    fun trackOfferLinkOpen() {
        flyingBlueDashboardEventTracking.trackExtraCardClick()
        flyingBlueDashboardGTMEventTracking.trackExtraClick()
    }
    fun trackHelpLinkOpen() {
        flyingBlueDashboardEventTracking.trackStoreRedeemClick()
        flyingBlueDashboardGTMEventTracking.trackStoreClick()
    }
    fun trackBookingOpen() {
        flyingBlueDashboardEventTracking.trackRewardTicketsMoreClick()
        flyingBlueDashboardGTMEventTracking.trackBookTripClick()
    }
    /**
     * isRefreshing is true for the whole call. A non-member, with no ids, clears it again at once.
     */
    fun refreshData() {
        viewModelScope.launch {
            setRefreshing(true)
            try {
                val user = sessionRepository.user
                val ids = if (user.hasFbMembership()) {
                    user.gin.orEmpty() to user.identifier.orEmpty()
                } else {
                    null
                }
                // Forced reloads go through the same job guards. A load already in progress is
                // kept, not restarted with forceRefresh.
                if (ids != null) {
                    val (gin, identifier) = ids
                    getDashboard(gin, true)
                    getFbBenefits(identifier, true)
                    getFbCard(identifier, true)
                    // Waits on whichever jobs the fields now hold, either the new forced ones or
                    // the ones already running, so refreshing clears only after all three finish.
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
