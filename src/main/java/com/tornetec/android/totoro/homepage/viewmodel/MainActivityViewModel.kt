/*
 * Drives the main activity's shell: Compose state flags for login, pending route and add-trip, a
 * LiveData view of the session user, and event LiveData for logout, time-to-think dialogs and the
 * GDPR page. Route strings become a Screen pushed through appNavigator, or a bottom-tab item.
 * Logout goes through requestLogout, which emits an event asking for confirmation when the user
 * still has reservations, or runs performLogout straight away. onUserLoggedIn records the login
 * and, for users with a gin, sends identifiers to AppsFlyer. The time-to-think alarms loaded by
 * loadTTTAlarms are the data isTimeToThinkLaunch later checks.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Process
import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.tornetec.android.totoro.common.helper.GoogleAdvertisementIDHelper
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuEventTracking
import com.tornetec.android.totoro.homepage.composable.AppNavigator
import com.tornetec.android.totoro.homepage.composable.Screen
import com.tornetec.android.totoro.homepage.helpers.InstallReferrerPreferenceHelper
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.homepage.model.LogoutData
import com.tornetec.android.totoro.homepage.model.TimeToThinkData
import com.tornetec.android.totoro.inbox.InboxNotificationEventTracking
import com.tornetec.android.totoro.util.extensions.InAppReviewViewExtension
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import com.tornetec.android.totoro.util.metrics.FirebaseUserPropertiesTracking
import com.tornetec.android.totoro.whatsnew.provider.WhatsNewDataProvider
import com.appsflyer.AppsFlyerLib
import com.urbanairship.Airship
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Its dependencies are injected, and connectivityRepository, appNavigator and waitingLiveData are
 * public so the activity and its composables can use them directly.
 */
class MainActivityViewModel(
    private val contextRepository: IContextRepository,
    private val reservationRepository: IReservationRepository,
    private val sessionRepository: ISessionRepository,
    private val notificationRepository: INotificationRepository,
    private val alarmRepository: IAlarmRepository,
    private val featureRepository: IFeatureRepository,
    private val whatsNewDataProvider: WhatsNewDataProvider,
    private val inboxRepository: IInboxRepository,
    val connectivityRepository: IConnectivityRepository,
    private val firebaseUserPropertiesTracking: FirebaseUserPropertiesTracking,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    private val inboxNotificationEventTracking: InboxNotificationEventTracking,
    private val navigationMenuEventTracking: NavigationMenuEventTracking,
    private val inAppReviewViewExtension: InAppReviewViewExtension,
    private val installReferrerPreferenceHelper: InstallReferrerPreferenceHelper,
    private val preferenceHelper: GDPRPrivacySettingsPreferenceHelper,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    private val inspireRepository: IInspireRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val applicationConfigRepository: IApplicationConfigRepository,
    val appNavigator: AppNavigator,
    val waitingLiveData: WaitingLiveData,
    private val dispatcher: DispatcherProvider,
    private val application: Application
) : ViewModel() {

    var isHandled: Boolean = false

    val userFlow = sessionRepository.userState
    // distinctUntilChanged keeps observers from re-running when an equal user is emitted again.
    // Like any LiveData transformation, its value is only kept current while something observes
    // it, and requestLogout and sendCustomDataToAppsFlyer read that value synchronously.
    val userLiveData = userFlow.asLiveData().distinctUntilChanged()

    // These are Compose snapshot states, so composables that read the isXxxState getters recompose
    // when a setter changes them.
    private val loggedInState = mutableStateOf(false)
    private val addTripState = mutableStateOf(false)
    private val routeState = mutableStateOf(false)

    private val mutableLogoutData = MutableLiveData<LogoutData>()
    val logoutData = mutableLogoutData.toSingleEvent()

    private val mutableTimeToThinkData = MutableLiveData<List<TimeToThinkData>>()
    val timeToThinkData = mutableTimeToThinkData.toSingleEvent()

    val pendingFlag = AtomicBoolean(false)
    var currentTab: BottomNavigationItemsList = BottomNavigationItemsList.Home()

    // Inbox notifications are cleared once each time this ViewModel is created, on the
    // main-immediate dispatcher.
    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            inboxRepository.clearNotifications()
        }
    }

    /**
     * Whether a locale has already been saved in the context repository.
     */
    val isContextAvailable: Boolean
        get() = contextRepository.hasSavedLocale()

    val isAddTripState: Boolean
        get() = addTripState.value

    private fun setAddTripState(state: Boolean) {
        addTripState.value = state
    }

    val isRouteState: Boolean
        get() = routeState.value

    fun setRouteState(state: Boolean) {
        routeState.value = state
    }

    val isLoggedInState: Boolean
        get() = loggedInState.value

    fun setLoggedInState(state: Boolean) {
        loggedInState.value = state
    }

    fun shouldShowWhatsNew(): Boolean = whatsNewDataProvider.shouldShowWhatsNew()

    fun findReservation(bookingCode: String): Reservation? {
        return reservationRepository.getCachedReservation(bookingCode)
    }

    fun showInAppReview(context: Context) {
        inAppReviewViewExtension.requestReview(context)
    }

    fun trackStartupTime() {
        // Both clocks are uptime-based, so the difference is the time since the process started.
        // For example, a start at 10,000 ms and a current reading of 12,500 ms report 2,500 ms.
        val duration = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        firebasePerformanceTracking.trackHomepage(duration)
    }

    val isFeatureActive: Boolean
        get() = featureRepository.alwaysEnabled

    fun requestLogout() {
        // userLiveData's value is null unless it is being observed, and then the user counts as
        // logged out here.
        val user = userLiveData.value
        val hasReservations = reservationRepository.getUserStateFlow().value.reservations.isNotEmpty()

        // Logged-in user with reservations
        if (user != null && hasReservations) {
            // No logout happens on this path; the event only tells observers that a logged-in user
            // with reservations asked to log out.
            mutableLogoutData.value = LogoutData(true, true)
            return
        }
        // performLogout only launches its work, so LogoutData(false) can reach observers before
        // the session has been cleared.
        performLogout()
        mutableLogoutData.value = LogoutData(false)
    }

    fun markAlarmNoticed(type: String, bookingCode: String) {
        // This runs on viewModelScope's default dispatcher, so it is cancelled if the ViewModel is
        // cleared before markAsNoticed finishes.
        viewModelScope.launch {
            alarmRepository.markAsNoticed(type, bookingCode)
        }
    }

    fun trackInboxNotificationView() {
        inboxNotificationEventTracking.trackHomepageIconTap()
    }

    fun onTabChanged(
        newTab: BottomNavigationItemsList,
        previousTab: BottomNavigationItemsList,
        isProgrammatic: Boolean = false
    ) {
        navigationMenuEventTracking.trackTabSwitch(newTab, previousTab, isProgrammatic)
    }

    val isInstallReferrerPending: Boolean
        get() = !installReferrerPreferenceHelper.isInstallReferrerTracked()

    fun onUserLoggedIn(user: User) {
        // isLoggedInState holds whether the user has a gin, so AppsFlyer data is only sent then.
        setLoggedInState(!user.isGinEmpty())
        firebaseUserPropertiesTracking.trackUserProperties(user)

        // AppsFlyer & Airship tracking
        if (isLoggedInState) {
            sendCustomDataToAppsFlyer()
        }
    }

    fun performLogout() {
        // The steps run in order inside one coroutine: the waiting indicator starts, push
        // subscriptions and the inspire cache are cleared, the session is logged out, the
        // indicator stops, and the onboarding login sheet is marked as shown.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingLiveData.beginWaiting()
            notificationRepository.unsubscribeUserForNotifications()
            inspireRepository.clearCache()
            sessionRepository.performLogout()
            waitingLiveData.endWaiting()
            homepagePreferencesHelper.isOnboardingLoginSheetShown = true
        }
    }

    fun resetAddTripState() {
        setAddTripState(false)
    }

    fun markInstallReferrerSeen() {
        installReferrerPreferenceHelper.setInstallReferrerTracked(true)
    }

    fun sendCustomDataToAppsFlyer() {
        viewModelScope.launch {
            // The advertising ID is fetched outside the try, so only failures while building the
            // map are caught below.
            val googleAdvertisingId = GoogleAdvertisementIDHelper.getGoogleAdvertisingId(application)
            // Any exception while building the map yields null, and nothing is sent to AppsFlyer.
            // A missing Airship channel id or eGin becomes an empty string instead.
            val additionalData = try {
                val data = mutableMapOf<String, String>()
                data["z_app_id"] = Airship.shared().channel.id ?: ""
                data["z_maid"] = googleAdvertisingId
                data["z_device_id"] = applicationConfigRepository.apiKey
                data["z_gin"] = userLiveData.value?.eGin ?: ""
                // The gin is URL-encoded as UTF-8, so "a b/c" becomes "a+b%2Fc". A null or empty
                // gin gives an empty string.
                data["z_gin_encoded"] = userLiveData.value?.eGin
                    ?.takeIf { it.isNotNullOrEmpty() }
                    ?.let {
                        URLEncoder.encode(
                            it,
                            StandardCharsets.UTF_8.toString()
                        )
                    } ?: ""
                data
            } catch (_: Exception) {
                null
            }

            additionalData?.let {
                AppsFlyerLib.getInstance()
                    .setAdditionalData(HashMap<String, Any>(it))
            }
        }
    }

    fun trackBookingSearchLoginClick() {
        optimizelyRepository.trackEvent(OptimizelyEventType.BOOKING_SEARCH_LOGIN_CLICK)
    }

    fun trackFlightSearchCtaClick() {
        optimizelyRepository.trackEvent(OptimizelyEventType.FLIGHT_SEARCH_CTA_CLICK)
    }

    fun trackTripListLoginDisplay(eventValue: String) {
        optimizelyRepository.trackEvent(
            OptimizelyEventType.TRIPLIST_ADD_LOGIN_DISPLAY_CLICK,
            mapOf(OptimizelyEventProperty.TYPE to eventValue)
        )
    }

    fun trackNavigationItem(navItem: BottomNavigationItemsList) {
        navigationMenuEventTracking.trackTabBarClick(navItem)
    }

    fun initInAppReview(activity: Activity) {
        inAppReviewViewExtension.showReview(activity)
    }

    fun resetRouteState() {
        setRouteState(false)
    }
    companion object

    fun navigateToRoute(route: String) {
        // The route flag is set for every route. addTripState is what tells "add_trip" apart from
        // "trip_list", since both open TripListScreen. Callers clear both flags with
        // resetRouteState and resetAddTripState.
        setRouteState(true)
        // Set add trip state if needed
        if (route == "add_trip") {
            setAddTripState(true)
        }

        // Get the corresponding screen for the route
        val targetScreen = when (route) {
            "add_trip" -> Screen.TripListScreen
            "trip_list" -> Screen.TripListScreen
            "profile" -> Screen.ProfileScreen
            "ebt" -> Screen.EBTScreen
            "home" -> Screen.HomeScreen
            "flight_status" -> Screen.FlightStatusScreen
            else -> {
                // Unknown routes such as "settings" open HomeScreen.
                Screen.HomeScreen
            }
        }

        // Navigation itself happens in appNavigator; this method only chooses the destination.
        appNavigator.setDestination(targetScreen)
    }

    // ========== GDPR Display Management ==========

    /**
     * GDPR display state, combined with the feature flags below.
     * The resulting LiveData emits true if:
     * - the GDPR page is enabled
     * - the date check requires the GDPR page to be displayed
     */
    private val gdprDisplayFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // combine emits only after both flows have emitted once, and again whenever either one emits,
    // re-reading isGDPREnabled each time. Because gdprDisplayFlow starts at false, a feature
    // update alone yields false until checkGdprDateTimeValidity emits true.
    val gdprDisplayLiveData: LiveData<Boolean> = featureRepository.getLastUpdated()
        .combine(gdprDisplayFlow) { _, needToBeDisplayed ->
            needToBeDisplayed && featureRepository.isGDPREnabled
        }.asLiveData().distinctUntilChanged().toSingleEvent()

    /**
     * Checks if GDPR should be displayed: either no time was stored yet
     * via [GDPRPrivacySettingsPreferenceHelper.getLastActionTime], or the current
     * time is after the stored one. The result is also published to [gdprDisplayLiveData].
     *
     * @return true if GDPR should be displayed, false otherwise
     */
    fun checkGdprDateTimeValidity(): Boolean {
        // A stored time of 0 means no action has been recorded yet, and the page is shown.
        val lastActionTime = preferenceHelper.getLastActionTime()
        val firstDayPlanned =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(lastActionTime), ZoneId.systemDefault())
        // The current time goes through ZonedDateTime and epoch milliseconds and back into the
        // same system zone, so both values compare in one zone. A stored time one hour ahead gives
        // false until that hour has passed.
        val zone = ZonedDateTime.of(LocalDateTime.now(), ZoneId.systemDefault())
        val currentDatePlanned =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(zone.toInstant().toEpochMilli()), ZoneId.systemDefault())

        val needToBeDisplayed = if (lastActionTime == 0L) {
            true
        } else {
            currentDatePlanned.isAfter(firstDayPlanned)
        }
        // The emit runs in a launched coroutine, so the returned value is known before
        // gdprDisplayLiveData sees it.
        viewModelScope.launch {
            gdprDisplayFlow.emit(needToBeDisplayed)
        }
        return needToBeDisplayed
    }

    fun resetContextFlag() {
        contextRepository.setPreferredLocaleEnabled(false)
    }

    fun resetWhatsNew() {
        whatsNewDataProvider.resetWhatsNew(false)
    }

    // Unlike navigateToRoute, this mapping has no "add_trip" case, so "add_trip", null and unknown
    // routes all map to the Home tab.
    fun mapRouteToTab(route: String?): BottomNavigationItemsList {
        return when (route) {
            "trip_list" -> BottomNavigationItemsList.TripList()
            "profile" -> BottomNavigationItemsList.Profile()
            "ebt" -> BottomNavigationItemsList.EBT()
            "home" -> BottomNavigationItemsList.Home()
            "flight_status" -> BottomNavigationItemsList.FlightStatus()
            else -> BottomNavigationItemsList.Home()
        }
    }

    fun loadTTTAlarms() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Get alarms for both types
            val firstAlarms = alarmRepository.getActiveAlarmsByType("TTT_ALARM_FIRST")
            val secondAlarms = alarmRepository.getActiveAlarmsByType("TTT_ALARM_SECOND")
            // A booking that has both a first and a second alarm can appear twice in the result.
            val allAlarms = firstAlarms + secondAlarms

            val tripList = allAlarms.mapNotNull { alarm ->
                val pnr = alarm.linkedObject ?: ""
                val reservation = reservationRepository.getCachedReservation(pnr)
                // Alarms are skipped when the booking is not cached, is fully checked in, or is
                // not eligible. Only alarms that survive this check are noticed on the next line.
                if (reservation == null || reservation.isFullyCheckedIn() || !reservation.eligible) return@mapNotNull null
                alarmRepository.noticeAlarm(alarm)
                TimeToThinkData(
                    bookingCode = reservation.reservationId,
                    lastName = reservation.getFirstNonInfantLastName(),
                    cityName = reservation.destination,
                    posCountry = null,
                    expirationDate = alarm.expirationDate
                )

            }
            // postValue hands the list over asynchronously, so isTimeToThinkLaunch only sees it
            // once the main thread has applied it. An empty list is posted too, and then
            // isTimeToThinkLaunch returns false.
            mutableTimeToThinkData.postValue(tripList)
        }
    }

    /**
     * Whether the last loadTTTAlarms found time-to-think alarms to show; their dialogs then take
     * the place of the onboarding and "what's new" screens.
     */
    fun isTimeToThinkLaunch(): Boolean = mutableTimeToThinkData.value?.isNotEmpty() == true

    /**
     * The cached reservation a time-to-think notification is about, with the expiration of its
     * [alarmType] alarm; null when the booking is not cached.
     */
    suspend fun getReservation(bookingCode: String, alarmType: String): TimeToThinkData? {
        // Unlike loadTTTAlarms, this applies no check-in or eligibility filter, and it notices no
        // alarm.
        val reservation = reservationRepository.getCachedReservation(bookingCode) ?: return null
        // A missing alarm leaves expirationDate null, but the booking data is still returned.
        val alarm = alarmRepository.getAlarm(alarmType, bookingCode)
        return TimeToThinkData(
            bookingCode = reservation.reservationId,
            lastName = reservation.getFirstNonInfantLastName(),
            cityName = reservation.destination,
            posCountry = null,
            expirationDate = alarm?.expirationDate
        )
    }
}
