/*
 * Provides the shared back end for the check-in tests: SignedOut, a session with no user, and
 * CheckinTestBackend. CheckinTestBackend starts a StubServer and builds the reservation and
 * check-in repositories on its base URL. Construction initializes the default Firebase app when
 * none exists, then builds ReservationRepository and hands that same instance to
 * CheckinFeatureRepository, so both work on one reservation repository. startCheckinOfChk456 finds
 * booking CHK456 and starts its check-in, and checkinViewModel builds a CheckinViewModel on both
 * repositories. Callers stop the server through close.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.CheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.internal.service.CheckinClient
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.analytics.umnr.UmnrGTMEventTracking
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.newcheckin.CheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.garneren.mobile.android.walletapi.WalletApiComponent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import stubserver.StubServer

/** No one signed in. */
object SignedOut : ISessionRepository {
    /**
     * A default User, matched by userState, stands for no one signed in.
     */
    override val user = User()
    override val userState: StateFlow<User> = MutableStateFlow(User())
    /**
     * No session: the flow holds null, and nothing here ever emits to it.
     */
    override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(null)
    /**
     * Reading the entry point throws IllegalStateException through error; setEntryPoint discards
     * what it is given.
     */
    override val loginEntryPoint: LoginEntryPoint get() = error("not used")
    override fun setEntryPoint(entry: LoginEntryPoint) {}
    override val sessionId = "session"
    /**
     * Logon always throws, so any path that tries to sign in fails.
     */
    override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
    override suspend fun performRefresh() {}
    /**
     * Refreshing with a token returns that same token; the other refresh and logout do nothing.
     */
    override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
    override suspend fun performLogout() {}
}

/**
 * The check-in tests' back end: a started stand-in server, and the reservation and check-in
 * repositories built on it as their modules build them, for a signed-out user.
 */
internal class CheckinTestBackend(private val app: Application) {
    /**
     * Started as soon as the backend is built; every repository below uses its base URL, and close
     * stops it.
     */
    val server = StubServer().start()
    val reservations: ReservationRepository
    val checkin: CheckinFeatureRepository

    /**
     * FirebaseApp.initializeApp throws when the default app already exists, so the emptiness check
     * lets several backends be built in one process.
     */
    init {
        // The check-in client takes Crashlytics at construction, which needs the default Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // Drops every exception and error code reported to it.
        val dynatrace = object : IDynatraceRepository {
            override fun reportException(errorName: String, e: Exception) {}
            override fun reportErrorCode(errorName: String, errorCode: Int) {}
        }
        // One preference store serves both the reservation storage and the context preferences.
        val preferences = PreferenceRepository(app)
        reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(preferences))
        // One API config on the server's base URL serves both the check-in client and the wallet
        // component, and StubAuthorization is given to both.
        val config = StubApiConfig(server.baseUrl)
        // Receives the same reservations instance the tests use, so the tests and the check-in
        // repository share one reservation repository.
        checkin = CheckinFeatureRepository(
            AssetProvider(app),
            reservations,
            CheckinRepository(app, CheckinClient(config, StubAuthorization, dynatrace), inMemory = true),
            WalletApiComponent(config, StubAuthorization),
            ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)),
        )
    }

    /** Booking CHK456 (PIETER and ELLEN DE VRIES on KL1001) found and its check-in started: its check-in groups. */
    fun startCheckinOfChk456(): CheckinGroups = runBlocking {
        // The booking is found before its check-in starts, so the shared reservation repository
        // already holds CHK456; runBlocking returns the groups from startCheckinProcess.
        reservations.findReservation(null, ReservationIdentifier("CHK456", "DE VRIES", "PIETER"), true)
        checkin.startCheckinProcess("CHK456")
    }

    /** The check-in screen's view model on CHK456, as the trip's check-in opens it, its analytics unused. */
    fun checkinViewModel(): CheckinViewModel {
        // One unused Firebase repository serves all three trackers.
        val firebase = unused<IFirebaseRepository>()
        // Each call builds a new view model on the backend's shared repositories, opened from trip
        // detail with no ticket number.
        return CheckinViewModel(
            bookingCode = "CHK456",
            ticketNumber = null,
            entryPoint = AnalyticsEntryPoint.TRIP_DETAIL,
            appDateFormatter = AppDateFormatter(StringProvider(app)),
            sharedReferenceData = SharedReferenceData(),
            checkinFeatureRepository = checkin,
            reservationRepository = reservations,
            dispatcher = object : DispatcherProvider {},
            checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
            checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
            umnrGTMEventTracking = UmnrGTMEventTracking(firebase),
            featureRepository = FeatureRepository("NL"),
            stringProvider = StringProvider(app),
        )
    }

    /**
     * Stops the server; the test classes call it after each test.
     */
    fun close() = server.close()
}
