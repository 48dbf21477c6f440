package com.tornetec.android.totoro.di

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.airport_maps.di.getAirportMapsModule
import com.garneren.mobile.android.booking.feature.di.bookingFlowModule
import com.garneren.mobile.android.cul.databaseModule
import com.garneren.mobile.android.cul.repositoryModule
import com.garneren.mobile.android.feature.referencedata.di.referenceDataModule
import com.garneren.mobile.android.followmybag_ui.di.fmbModule
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityServicesInitData
import com.garneren.mobile.android.profileui.di.profileModule
import com.garneren.mobile.android.scanui.di.getScanModule
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.tornetec.android.totoro.clearance.di.clearanceModule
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
import org.koin.dsl.koinApplication
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/**
 * The Koin check of the modules TotoroApplication starts with, those in the build: every
 * definition is resolved. A definition may only lack a definition of a module that is not in the
 * build yet (listed below with what brings it); anything else (a wrong constructor, a cast, a
 * missing definition nobody declares) fails.
 */
@OptIn(KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
class KoinModulesCheckTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Types whose definitions come with modules not in the build yet. */
    private val stillToCome = mapOf(
        "cul.config.IApplicationConfigRepository" to "named \"config\": provider.TrinityConfigRepository (waits on MetricsManager)",
        "common.helper.ICountrySelectionHelper" to "common.helper.CountrySelectionHelper (waits on TotoroApplication.applyCountry)",
        "cul.alarm.source.IAlarmManager" to "totoro.alarm.AlarmManager (not in yet; no module defines it yet)",
        "fnbandhotel_voucher_ui.analytics.VoucherEventTracking" to "fnbandhotel_voucher_ui's voucherModule (not in yet)",
        "ancillaries.common.util.interfaces.IAncillariesActionCallback" to "di.AncillariesActionCallbackImpl (not in yet: needs bookingflow_ui's PaxDetailsActivity)",
        "cul.ancillaries.IAncillariesPurchaseRepository" to "ancillaries' ancillariesModule (AncillariesModuleKt not in yet)",
    )

    @After
    fun stop() = GlobalContext.stopKoin()

    @Test
    fun everyDefinitionResolvesOrWaitsOnlyForAModuleStillToCome() {
        // as the app's Firebase provider does at start (the feature flags read remote config)
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val koin = koinApplication(createEagerInstances = false) {
            androidContext(app)
        }.also { application ->
            // registered as the global application, as TotoroApplication's startKoin does, for the
            // KoinComponents that look it up (FlightStatusCache); the modules are loaded after, so
            // their eager definitions are checked below like the others
            GlobalContext.startKoin(application)
            application.modules(appModule, getToolingModule(), databaseModule, repositoryModule, referenceDataModule, offersModule, clearanceModule, getScanModule(), getAirportMapsModule(), profileModule, fmbModule, bookingFlowModule)
        }.koin
        // the view model and service definitions that take parameters get theirs (the clearance
        // view model its screen's arguments, the accessibility services view model its init data)
        val parameters = parametersOf(DocumentType.entries.first(), "start", Bundle(), AccessibilityServicesInitData())
        // the follow-my-bag view model takes a booking code and a last name
        val bagParameters = parametersOf("RT7K2M", "JANSEN")
        val resolved = mutableListOf<String>()
        val lacking = mutableMapOf<String, String>()
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().forEach { definition ->
            val name = definition.primaryType.simpleName + (definition.qualifier?.let { "($it)" } ?: "")
            try {
                koin.get<Any>(definition.primaryType, definition.qualifier) { if (definition.primaryType == FMBViewModel::class) bagParameters else parameters }
                resolved += name
            } catch (e: Throwable) {
                val missing = generateSequence<Throwable>(e) { it.cause }.firstOrNull { it is NoDefinitionFoundException }
                    ?: throw AssertionError("$name fails", e)
                lacking[name] = missing.message.orEmpty()
            }
        }
        val unexpected = lacking.filterValues { message -> stillToCome.keys.none { ".$it'" in message } }
        assertEquals(emptyMap<String, String>(), unexpected)
        // the shared helpers and what needs nothing else resolve now
        val expected = listOf(
            "IPreferenceRepository", "IDataStoreRepository", "StringProvider", "DispatcherProvider",
            "AppDateFormatter", "BuildConfigFieldsProvider", "IAnalyticsLogRepository", "IOptimizelyEventRepository",
            "PushNotificationDatabase", "ScanGTMEventUseCase", "IThemeProvider", "ReferenceDataAssetsUtil", "IBagConfigProvider",
            "AirportMapsScreenGTMEventParamUseCase",
            // the links' data store, and a payment helper with the client key it is given
            "IDeeplinkDataStoreRepository", "GooglePaymentHelper",
            // the what's-new view model; the consent, onboarding, contact-us and trip-detail sheets'
            // view models are defined and wait on the "config" definition (through the context,
            // session, reservation and travel-API providers)
            "WhatsNewViewModel",
        )
        assertEquals(expected.filterNot { it in resolved }, emptyList<String>())
        assertEquals("release", koin.get<BuildConfigFieldsProvider>().get().buildType)
    }
}
