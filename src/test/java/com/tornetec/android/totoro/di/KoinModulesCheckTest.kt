/*
 * Builds a Koin application from the same module list the app starts with, then resolves every
 * registered definition once, handing each one the constructor parameters it needs. Each
 * definition ends up either resolved or lacking, where lacking means it failed only because some
 * definition was missing. Any other failure, such as a wrong cast or constructor, is rethrown at
 * once as an assertion that names the definition. The application is registered globally before
 * its modules load, and the @After step stops it, so each run starts with no global context. After
 * the loop the test asserts three things: nothing lacked a definition, a fixed list of start-up
 * types was reached, and the build-config provider reports a release build.
 */
package com.tornetec.android.totoro.di

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.airport_maps.di.getAirportMapsModule
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.confirmexit.ConfirmExitSeatViewModel
import com.garneren.mobile.android.ancillaries.di.ancillariesModule
import com.garneren.mobile.android.booking.feature.di.bookingFlowModule
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.checkin_ui.di.checkinModule
import com.garneren.mobile.android.checkin_ui.viewmodel.CancelCheckinViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinBoardingPassViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.guidedisruptionflow.GuideDisruptionFlowViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.databaseModule
import com.garneren.mobile.android.cul.repositoryModule
import com.garneren.mobile.android.feature.referencedata.di.referenceDataModule
import com.garneren.mobile.android.fnbandhotel_voucher_ui.di.getVoucherModule
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.FNBAndHotelVoucherEntryScreenType
import com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel.FNBAndHotelVoucherViewModel
import com.garneren.mobile.android.followmybag_ui.di.fmbModule
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.profileui.di.profileModule
import com.garneren.mobile.android.scanui.di.getScanModule
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.clearance.di.clearanceModule
import com.tornetec.android.totoro.flightstatus.di.flightStatusModule
import com.tornetec.android.totoro.upgrade.UpgradeViewModel
import com.tornetec.android.totoro.HostKeyStore
import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.tornetec.android.totoro.alldeals.model.AllDealsSelectedOrigin
import com.tornetec.android.totoro.alldeals.model.Origin
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel
import com.tornetec.android.totoro.dashboard.screens.options.OptionsViewModel
import com.tornetec.android.totoro.dealdetail.viewmodel.DealDetailViewModel
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.tornetec.android.totoro.transfer.TransferViewModel
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationRequest
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.SpecialAssistanceViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.parameter.ParametersHolder
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityServicesInitData
import com.garneren.mobile.android.profileui.accessibilityservices.ui.AccessibilityServicesViewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/**
 * The Koin check of every module TotoroApplication starts with (its configureKoin list): every
 * definition is resolved, the view models with the parameters their screens give; a wrong
 * constructor, a cast or a missing definition nobody declares fails.
 */
@OptIn(KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
class KoinModulesCheckTest {

    /**
     * The Robolectric application context, used for androidContext, the Firebase setup and the
     * scanning library load.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The parameters each screen gives its view model (by position where the module destructures them). */
    private val screenParameters: Map<KClass<*>, ParametersHolder> = mapOf(
        FMBViewModel::class to parametersOf("RT7K2M", "JANSEN"),
        CheckinViewModel::class to parametersOf("RT7K2M", "0742123456789", AnalyticsEntryPoint.entries.first()),
        CheckinAdcViewModel::class to parametersOf("RT7K2M"),
        CheckinConfirmationViewModel::class to parametersOf("RT7K2M", 1, false, "checkin"),
        CheckinBoardingPassViewModel::class to parametersOf("RT7K2M", "1", "1", BoardingPassFlow.CHECKIN),
        CancelCheckinViewModel::class to parametersOf("RT7K2M"),
        GoShowViewModel::class to parametersOf("RT7K2M"),
        SSCOPViewModel::class to parametersOf(SSCOPCheckinGroupModel("RT7K2M", null, null, null, null, "JANSEN")),
        GuideDisruptionFlowViewModel::class to parametersOf("RT7K2M", true),
        FNBAndHotelVoucherViewModel::class to parametersOf("RT7K2M", FNBAndHotelVoucherEntryScreenType.entries.first()),
        UpgradeViewModel::class to parametersOf("RT7K2M", 0, false),
        SpecialAssistanceViewModel::class to parametersOf("RT7K2M", "1", 0),
        AccessibilityServicesViewModel::class to parametersOf(AccessibilityServicesInitData()),
        AllDealsViewModel::class to parametersOf(AllDealsSelectedOrigin(Origin("AMS", "CITY"))),
        AllDestinationViewModel::class to parametersOf(AllRecommendedDestinationOriginRequest(AllRecommendedDestinationRequest("AMS", "CITY"))),
        AllRecommendedDestinationViewModel::class to parametersOf(AllRecommendedDestinationOriginRequest(AllRecommendedDestinationRequest("AMS", "CITY"))),
        ConfirmExitSeatViewModel::class to parametersOf(AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
        DealDetailViewModel::class to parametersOf(null),
        DestinationViewModel::class to parametersOf(null, null, 0),
        TransferViewModel::class to parametersOf(0, "RT7K2M", null),
    )

    /** What the purchase repository gives each ancillary screen's view model. */
    private val ancillariesInput = parametersOf(AncillariesInput(shopId = "RT7K2M", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)))

    /**
     * Clears the global context that the test starts; Koin refuses a second startKoin while one is
     * running, so without this a later test in the same JVM could not start its own.
     */
    @After
    fun stop() = GlobalContext.stopKoin()

    /**
     * The steps before the Koin build must run first, because resolving some definitions touches
     * Firebase, the key store or the scanning library while they are being constructed.
     */
    @Test
    fun everyDefinitionOfTheStartResolvesOrWaitsOnlyForAModuleStillToCome() {
        // as the app's Firebase provider does at start (the feature flags read remote config)
        HostKeyStore.install()
        // as the scanning SDK's content provider does at start (the scan view model opens its camera context)
        CoreLibraryLoader.load(app)
        // The guard matters because initializing the default FirebaseApp twice throws; the option
        // values only have to satisfy the builder.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // With eager creation off, createdAtStart definitions are not built while the modules
        // load; they are built in the loop below instead, where a failure is caught and reported
        // under the definition's name.
        val koin = koinApplication(createEagerInstances = false) {
            // Registers the Application so that definitions asking for a Context or an Application
            // resolve.
            androidContext(app)
        }.also { application ->
            // registered as the global application, as TotoroApplication's startKoin does, for the
            // KoinComponents that look it up (FlightStatusCache, MetricsManager); the modules are
            // loaded after, so their eager definitions are checked below like the others
            GlobalContext.startKoin(application)
            // This list has to follow the app's start; a module left out here makes every
            // definition depending on it fail with a missing definition and show up in lacking.
            application.modules(
                appModule, referenceDataModule, profileModule, repositoryModule, getToolingModule(), databaseModule,
                offersModule, ancillariesModule, clearanceModule, checkinModule, fmbModule, getAirportMapsModule(), bookingFlowModule,
                getScanModule(), getVoucherModule(), flightStatusModule,
            )
        }.koin
        // the other definitions that take parameters find theirs by type (the clearance view model
        // its screen's arguments, the trip and flight-status view models a code and a flag, the
        // payment helpers a client key)
        val parameters = parametersOf(DocumentType.entries.first(), "start", Bundle(), false)
        // Names of the definitions whose get returned; the expected check below reads it.
        val resolved = mutableListOf<String>()
        // Definition name mapped to the message of the missing-definition error found for it.
        val lacking = mutableMapOf<String, String>()
        // Several registry keys can point to one bean definition, for instance when a definition
        // is bound to extra types, so distinct() makes each definition resolve once. A name is the
        // simple type plus its qualifier in parentheses: an unqualified CheckinViewModel becomes
        // "CheckinViewModel", one qualified "config" becomes
        // "IApplicationConfigRepository(config)".
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().forEach { definition ->
            val name = definition.primaryType.simpleName + (definition.qualifier?.let { "($it)" } ?: "")
            try {
                // The lambda is invoked only when the definition asks for parameters, so
                // definitions without parameters ignore it.
                koin.get<Any>(definition.primaryType, definition.qualifier) {
                    // Parameters are chosen in this order: the exact type's entry in
                    // screenParameters, then AncillariesInput for any class under the ancillaries
                    // package, then the shared fallback holder. ConfirmExitSeatViewModel sits in
                    // that package but has a map entry, so it gets the checkout flow, while an
                    // unlisted ancillaries view model gets ancillariesInput.
                    screenParameters[definition.primaryType]
                        ?: ancillariesInput.takeIf { definition.primaryType.java.name.startsWith("com.garneren.mobile.android.ancillaries.") }
                        ?: parameters
                }
                // Reached only when construction, including all nested dependencies, completed.
                resolved += name
            } catch (e: Throwable) {
                // Koin wraps errors thrown during construction, so the cause chain is walked and
                // the first NoDefinitionFoundException at any depth decides the result. With no
                // such cause, the test fails right here with the definition's name and the
                // original error attached.
                val missing = generateSequence<Throwable>(e) { it.cause }.firstOrNull { it is NoDefinitionFoundException }
                    ?: throw AssertionError("$name fails", e)
                // Keeping the message makes the final assertion print what was missing for each
                // definition; orEmpty covers a message that is null.
                lacking[name] = missing.message.orEmpty()
            }
        }
        // Comparing against an empty map makes a failure print every lacking definition at once,
        // together with its message, instead of only the first.
        assertEquals(emptyMap<String, String>(), lacking)
        // what the start and its first screens ask for resolves (or waits only for a module still to come)
        val expected = listOf(
            "IPreferenceRepository", "IApplicationConfigRepository", "IApplicationConfigRepository(config)",
            "IFeatureRepository", "CrashlyticsProvider", "WebServicesMetricsTask", "FlightInformationAppWidgetUpdater",
            "FlightTrackerAppWidgetUpdater", "ICountrySelectionHelper", "IAlarmManager", "CheckinToOtherModuleNavigator",
            "MainActivityViewModel", "HomepageViewModel", "LogonViewModel", "DeepLinkViewModel", "InboxNotificationViewModel",
            "GDPRViewModel", "WhatsNewViewModel", "OnboardingContentNotificationsViewModel", "TripDetailViewModel",
            "CheckoutViewModel", "UpgradeViewModel", "CheckinViewModel", "FlightStatusViewModel",
            "DealDetailViewModel", "DestinationViewModel", "TransferViewModel", "OptionsViewModel",
        )
        // A name is reported here when it was neither resolved nor lacking, that is, when no
        // definition with that simple type and qualifier was registered at all, which catches a
        // renamed type or a dropped module.
        assertEquals(expected.filterNot { it in resolved || it in lacking }, emptyList<String>())
        // Resolves the provider through the same modules and requires its reported build type to
        // be "release".
        assertEquals("release", koin.get<BuildConfigFieldsProvider>().get().buildType)
    }
}
