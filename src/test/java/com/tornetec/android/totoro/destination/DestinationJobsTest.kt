package com.tornetec.android.totoro.destination

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.booking.feature.DeeplinkDataStoreRepository
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.checkin_ui.SignedOut
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.destination.analytics.DestinationEventTracking
import com.tornetec.android.totoro.destination.analytics.DestinationGTMEventTracking
import com.tornetec.android.totoro.destination.state.DestinationDataState
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.test.unused
import com.tornetec.android.totoro.util.usecase.InspireEcommerceUseCase
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The destination page opened from a recommended destination on the home page, through
 * DestinationViewModel with the app's GraphQL repository against the stand-in server: Nice shows
 * its travel guide header with the trip's duration; a city the server does not know ends in the
 * error state.
 */
@RunWith(RobolectricTestRunner::class)
class DestinationJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    private fun viewModel(destination: RecommendedDestinationData): DestinationViewModel {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val component = ApolloMobileComponent(app, PreferenceRepository(app), object : ITravelApiConfigProvider by TripTestConfig(server.baseUrl.trimEnd('/')) {
            override fun getLocale() = Locale("nl", "NL")
        }, StubAuthorization, false)
        val firebase = unused<IFirebaseRepository>()
        return DestinationViewModel(
            AppDateFormatter(StringProvider(app)),
            destination,
            null,
            0,
            unused<IInspireRepository>(),
            unused<IReservationRepository>(),
            ApolloFeatureRepository(component),
            unused<IManageMyBookingRepository>(),
            SignedOut,
            DestinationEventTracking(firebase),
            DestinationGTMEventTracking(InspireEcommerceUseCase(), firebase),
            object : DispatcherProvider {},
            DeeplinkDataStoreRepository(),
        )
    }

    private fun DestinationViewModel.loaded() =
        runBlocking(Dispatchers.IO) { withTimeout(20_000) { destinationState.first { it != DestinationDataState.Loading } } }

    @Test
    fun aRecommendedDestinationShowsItsGuideAndAnUnknownCityTheError() {
        val nice = viewModel(RecommendedDestinationData(originCityCode = "AMS", destinationCityName = "Nice", destinationCityCode = "NCE", formattedDuration = "1h 55m"))
        assertEquals(DestinationDataState.Success, nice.loaded())
        val header = nice.destinationData.value!!.headerData
        assertEquals(listOf("Nice", "France", "Nice travel guide", "1h 55m", "NCE"), listOf(header.city, header.country, header.title, header.duration, header.cityIataCode))
        assertEquals("Nice", nice.selectedCity.value)

        assertEquals(DestinationDataState.Error, viewModel(RecommendedDestinationData(destinationCityCode = "XXX")).loaded())
    }
}
