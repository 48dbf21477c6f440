/*
 * Builds a HomepageViewModel, and by default its HomepageRepository, from collaborators made by
 * recording, each given the same calls list. Only a few answer: apollo gives the reference data
 * and an origin's best deals, session an empty User, reservations a default user state and the
 * cached trip, features a last-updated flow, and preferences reads and writes prefs. The rest
 * return Unit. One dispatcher serves as every dispatcher of the view model and the repository.
 * Tests pick the data through the parameters and then read what was called from calls.
 */
package com.tornetec.android.totoro.homepage

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.HomepageGTMEventParamUseCase
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.test.recording
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase
import java.util.Collections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * HomepageViewModel on [dispatcher], its collaborators [recording] their calls in [calls]: a signed-out user, no
 * bookings held but [trip] as the cached one, the market's [referenceData] and the [bestDeals] of an origin code,
 * the stored choices in [prefs] (none kept without it), and [repository] (by default a HomepageRepository on the
 * same collaborators); the others answer nothing.
 */
fun homepageViewModel(
    dispatcher: CoroutineDispatcher,
    calls: MutableList<Pair<String, List<Any?>>> = Collections.synchronizedList(mutableListOf()),
    prefs: MutableMap<String, Any?>? = null,
    referenceData: ReferenceDataQueryData = ReferenceDataQueryData(),
    bestDeals: (String) -> List<BestDeal> = { emptyList() },
    trip: Reservation? = null,
    repository: HomepageRepository? = null,
): HomepageViewModel {
    // Real StringProvider and AppDateFormatter on the application context, so texts and dates come
    // out as the app's resources give them.
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    val stringProvider = StringProvider(context)
    val dateFormatter = AppDateFormatter(stringProvider)
    // One Firebase recorder is shared by the four event trackers and the performance tracking
    // below.
    val firebase = recording<IFirebaseRepository>(calls)
    // The handler's value is the call's answer. getBestDeals reads the origin code at index 2, so
    // getTopDeals for "PAR" gets bestDeals("PAR").
    val apollo = recording<IApolloFeatureRepository>(calls) { name, args ->
        when (name) {
            "getReferenceData" -> referenceData
            // Positional: force refresh, origin type, origin code, cabin.
            "getBestDeals" -> bestDeals(args[2] as String)
            "getInspireDestinations" -> emptyList<Any>()
            else -> Unit
        }
    }
    // Both getUser and the user-state flow give a default User.
    val session = recording<ISessionRepository>(calls) { name, _ ->
        when (name) {
            "getUser" -> User()
            "getUserState" -> MutableStateFlow(User())
            else -> Unit
        }
    }
    // getCachedReservation returns trip, which is null unless a test passes one.
    val reservations = recording<IReservationRepository>(calls) { name, _ ->
        when (name) {
            "getUserStateFlow" -> MutableStateFlow(ReservationsUserState())
            "getCachedReservation" -> trip
            else -> Unit
        }
    }
    // A fixed 0L flow gives the view model a last-updated value to collect.
    val features = recording<IFeatureRepository>(calls) { name, _ ->
        if (name == "getLastUpdated") MutableStateFlow(0L) else Unit
    }
    // With prefs null, every call answers Unit, so saves are dropped and no stored choice is ever
    // read back.
    val preferences = recording<IPreferenceRepository>(calls) { name, args ->
        when {
            prefs == null -> Unit
            // savePreference takes the value first and the key second. A PrefString is stored as
            // its inner value, e.g. "PAR" under the origin-code key, and the call returns null.
            name == "savePreference" -> { prefs[args[1] as String] = (args[0] as? PreferencesType.PrefString)?.value ?: args[0]; null }
            // Getters take key then default: the stored value if present, else the default passed
            // in.
            name.startsWith("get") -> prefs[args[0] as String] ?: args[1]
            else -> Unit
        }
    }
    // The same instance goes to the repository and to the view model.
    val optimizely = recording<IOptimizelyRepository>(calls)
    // Arguments are positional, so their order must match HomepageViewModel's constructor exactly.
    return HomepageViewModel(
        stringProvider, dateFormatter, features, session,
        repository ?: HomepageRepository(
            context, dateFormatter, session, reservations, recording(calls), recording(calls), features, recording(calls),
            recording(calls), recording(calls), recording(calls), apollo, recording(calls), recording(calls), recording(calls),
            recording(calls), recording(calls), optimizely, dispatcher,
        ),
        reservations, recording(calls), recording(calls), recording(calls), recording(calls), recording(calls),
        recording(calls), recording(calls),
        ContactUsSupportEventTracking(firebase, ContactUsSupportEventParamUseCase()),
        HPEventTracking(firebase, HPEventParamUseCase(), SSCOPBannerEventParamUseCase(), CheckinEventParamUseCase()),
        HomepageGTMEventTracking(firebase, HomepageGTMEventParamUseCase()),
        PartnerEventTracking(firebase, PartnerEventParamUseCase()),
        AfPressHelper(recording(calls)), optimizely, apollo, HomepagePreferencesHelper(preferences), recording(calls),
        FirebasePerformanceTracking(firebase), recording(calls), recording(calls),
        object : DispatcherProvider {
            // All three dispatchers are the one passed in; with an unconfined dispatcher, work
            // meant for main, default or IO runs inline in the caller.
            override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
            override val defaultDispatcher: CoroutineDispatcher = dispatcher
            override val ioDispatcher: CoroutineDispatcher = dispatcher
        },
        recording(calls),
    )
}
