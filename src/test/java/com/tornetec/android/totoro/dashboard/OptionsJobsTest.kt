/*
 * Builds a BrokerRepository as the app's module does: a string provider, a broker component on a
 * local StubServer with stub authorization, and a context repository on the app's own preferences.
 * OptionsViewModel gets that broker, an answering feature repository and a signed-out session, and
 * is asked for the payment-methods link. The link arrives on uriEvents. Its last path segment is
 * then looked up through the same broker, which shows the link was made for the
 * profile_payment_methods target.
 */
package com.tornetec.android.totoro.dashboard

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.SignedOut
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.constant.BlueWebTarget
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.broker.BrokerRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.broker.BrokerComponent
import com.garneren.mobile.android.travelapi.broker.IBrokerApiConfigProvider
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.ProfileAccountMenuEventParamUseCase
import com.tornetec.android.totoro.dashboard.screens.options.OptionsViewModel
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The profile options menu through OptionsViewModel, with the broker repository as the app's
 * module builds it against the stand-in server: a profile page of the web site (payment methods)
 * opens through the broker link made for its target.
 */
@RunWith(RobolectricTestRunner::class)
class OptionsJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Built in a field initializer, so each test instance has its own broker tied to its own
     * server.
     */
    private val broker = BrokerRepository(
        StringProvider(app),
        BrokerComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), object : IBrokerApiConfigProvider {
            override val clientId = "session-1"
            override val clientSecret = "engine-1"
        }),
        ContextRepository(app, app, ContextSharedPreferences(app, PreferenceRepository(app)), PointOfSalesDataSource(app)),
    )

    @After
    fun stop() = server.close()

    @Test
    fun aProfilePageOpensThroughTheBrokerLinkOfItsTarget() {
        // The analytics and feature repositories are proxies from the shared answering helper. The
        // same analytics proxy and use case feed both trackers.
        val firebase = answering<IFirebaseRepository>()
        val useCase = ProfileAccountMenuEventParamUseCase()
        val options = OptionsViewModel(
            broker, answering<IFeatureRepository>(), SignedOut,
            ProfileAccountMenuEventTracking(firebase, useCase), ProfileAccountMenuGTMEventTracking(firebase, useCase),
        )
        val opened = mutableListOf<Result<Uri>>()
        // Unconfined starts the collector at once on this thread, up to its first suspension, so
        // it is subscribed before fetchDeepLink emits.
        CoroutineScope(Dispatchers.Unconfined).launch { options.uriEvents.collect { opened += it } }

        options.fetchDeepLink(BlueWebTarget.PAYMENT_METHODS)
        // Waits for the first result. The first lambda names what is being waited for.
        await({ "the payment methods link" }) { opened.isNotEmpty() }

        // single fails if more than one result arrived, and getOrThrow rethrows a failed fetch.
        val link = opened.single().getOrThrow()
        // The link's last path segment is passed back to the broker, and the content it returns
        // names the target the link was made for.
        val content = runBlocking { broker.getDeepLinkBrokerContent(link.lastPathSegment!!)!! }
        assertEquals("profile_payment_methods", content.target)
    }
}
