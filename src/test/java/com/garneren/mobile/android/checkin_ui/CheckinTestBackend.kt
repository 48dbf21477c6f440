package com.garneren.mobile.android.checkin_ui

import android.app.Application
import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.CheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.internal.service.CheckinClient
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.newcheckin.CheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import stubserver.StubServer

/** No one signed in. */
object SignedOut : ISessionRepository {
    override val user = User()
    override val userState: StateFlow<User> = MutableStateFlow(User())
    override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(null)
    override val loginEntryPoint: LoginEntryPoint get() = error("not used")
    override fun setEntryPoint(entry: LoginEntryPoint) {}
    override val sessionId = "session"
    override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
    override suspend fun performRefresh() {}
    override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
    override suspend fun performLogout() {}
}

/**
 * The check-in tests' back end: a started stand-in server, and the reservation and check-in
 * repositories built on it as their modules build them, for a signed-out user.
 */
internal class CheckinTestBackend(app: Application) {
    val server = StubServer().start()
    val reservations: ReservationRepository
    val checkin: CheckinFeatureRepository

    init {
        // The check-in client takes Crashlytics at construction, which needs the default Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val dynatrace = object : IDynatraceRepository {
            override fun reportException(errorName: String, e: Exception) {}
            override fun reportErrorCode(errorName: String, errorCode: Int) {}
        }
        val preferences = PreferenceRepository(app)
        reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(preferences))
        val config = StubApiConfig(server.baseUrl)
        checkin = CheckinFeatureRepository(
            AssetProvider(app),
            reservations,
            CheckinRepository(app, CheckinClient(config, StubAuthorization, dynatrace), inMemory = true),
            WalletApiComponent(config, StubAuthorization),
            ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)),
        )
    }

    fun close() = server.close()
}
