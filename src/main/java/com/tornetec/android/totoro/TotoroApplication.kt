/*
 * Sets up the process at startup. It starts Koin with the app's modules, then resolves
 * repositories from it to wire push messaging, deep links, metrics providers, third-party SDKs,
 * the booking-flow callbacks and lifecycle observers; every Koin lookup comes after startKoin. It
 * also acts as Coil's singleton image-loader factory, supplying an OkHttp client, a memory cache
 * and a disk cache. The companion holds helpers for onCreate, plus the public applyLocaleChange,
 * which pushes a country change to tracking, metrics providers and caches. Fields keep the
 * session-timer and voucher-clearing observers so they can be removed later, and an activity
 * counter records when the last visible activity stops.
 */
package com.tornetec.android.totoro

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.airport_maps.di.getAirportMapsModule
import com.garneren.mobile.android.ancillaries.di.ancillariesModule
import com.garneren.mobile.android.booking.feature.di.bookingFlowModule
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.BookingFlowUIComponent
import com.garneren.mobile.android.bookingflow_ui.BookingFlowUIComponentCallbacks
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.checkin_ui.di.checkinModule
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.constant.AirshipCustomEvent
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.databaseModule
import com.garneren.mobile.android.cul.repositoryModule
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.model.LocaleConfig
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.garneren.mobile.android.cul.order.extensions.getReservation
import com.garneren.mobile.android.cul.order.extensions.hasGroupedProducts
import com.garneren.mobile.android.cul.order.extensions.hasOptionalOrderData
import com.garneren.mobile.android.cul.order.extensions.hasSsrProduct
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.taskmanager.ScheduledTaskRepository
import com.garneren.mobile.android.feature.referencedata.di.referenceDataModule
import com.garneren.mobile.android.fnbandhotel_voucher_ui.di.getVoucherModule
import com.garneren.mobile.android.followmybag_ui.di.fmbModule
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.profileui.di.profileModule
import com.garneren.mobile.android.scanui.di.getScanModule
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.inspire.internal.helper.PictureHelper
import com.garneren.mobile.android.travelapi.login.LoginComponent
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.tornetec.android.totoro.appwidget.flightinformation.FlightInformationAppWidgetUpdater
import com.tornetec.android.totoro.appwidget.flighttracker.FlightTrackerAppWidgetUpdater
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.checkout.helper.toAncillariesPassengers
import com.tornetec.android.totoro.clearance.di.clearanceModule
import com.tornetec.android.totoro.contacts.helpers.OblanorFeedbackHelper
import com.tornetec.android.totoro.cpp.LicenseManager
import com.tornetec.android.totoro.deeplink.AirshipNotificationListener
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.di.appModule
import com.tornetec.android.totoro.di.getToolingModule
import com.tornetec.android.totoro.flightstatus.di.flightStatusModule
import com.tornetec.android.totoro.gdpr.analytics.GDPREventTracking
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import com.tornetec.android.totoro.logon.analytics.LogonEventTracking
import com.tornetec.android.totoro.settings.helper.DarkModeSettingsPreferencesHelper
import com.tornetec.android.totoro.util.extensions.sendCustomEvent
import com.tornetec.android.totoro.util.helpers.ConsentHelper
import com.tornetec.android.totoro.util.helpers.TimerHelper
import com.tornetec.android.totoro.util.helpers.TotoroNotificationHelper
import com.tornetec.android.totoro.util.metrics.FirebaseUserPropertiesTracking
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.tornetec.android.totoro.util.metrics.WebServicesMetricsTask
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.callback.Callback
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oblanor.oblanor_android_sdk.Oblanor
import com.urbanairship.Airship
import com.urbanairship.actions.DeepLinkListener
import com.urbanairship.push.PushMessage
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Application class.
 *
 * Starts Koin and configures application-wide dependencies and SDKs.
 *
 * The companion object implements [org.koin.core.component.KoinComponent] to access
 * dependencies outside of an application instance.
 *
 * @see org.koin.core.component.KoinComponent
 */
open class TotoroApplication : Application(), SingletonImageLoader.Factory {

    /**
     * Tracks started activities to persist the last home timestamp when the app goes to background.
     */
    private var startedActivityCount = 0

    /**
     * Observer that starts and cancels the one-minute session timer. It is kept so
     * onSessionTimerFinished can detach it once the event is sent; that method then sets the field
     * to null, so the observer is removed only once.
     */
    private var sessionTimerObserver: DefaultLifecycleObserver? = null

    /**
     * Current voucher-clearing observer. setupVoucherCleanup replaces it and onTerminate detaches
     * it, so these paths keep at most one registered.
     */
    private var voucherCleanupObserver: DefaultLifecycleObserver? = null

    /**
     * Calls to get() here resolve from the global Koin context, so applyLocaleChange and the
     * helpers below work only after onCreate has run startKoin; before that, Koin throws because
     * it has not been started.
     */
    companion object : KoinComponent {

        /**
         * Applies a country change to the app context.
         * Updates Firebase tracking, metrics providers, Glide and the WebView CookieManager
         * based on the new locale configuration.
         *
         * @param context The context to apply the change to
         * @param countryCode The country code to change to
         * @return true when the market or the application locale changed
         */
        @Synchronized
        fun applyLocaleChange(context: Context, countryCode: String): Boolean {
            // @Synchronized locks on the companion object, so two concurrent country changes
            // cannot interleave their before-and-after snapshots.
            val featureRepository: IFeatureRepository = get()
            val contextRepository: IContextRepository = get()
            val firebaseUserPropertiesTracking: FirebaseUserPropertiesTracking = get()

            // The old market and application locale are read before applyCountry so they can be
            // compared with the values just after it. The checks below rely on applyCountry having
            // updated localeConfigFlow.value by the time it returns.
            val previousLocale: LocaleConfig = contextRepository.localeConfigFlow.value
            val previousMarket = previousLocale.market
            val previousApplicationLocale = previousLocale.applicationLocale

            contextRepository.applyCountry(context, countryCode)

            val newLocale: LocaleConfig = contextRepository.localeConfigFlow.value
            val newMarket = newLocale.market
            // Market-only example: NL to FR with the language unchanged updates the feature
            // repository, the feedback market and the Firebase country property. It skips the
            // language block, still notifies providers, clears the caches and returns true.
            if (previousMarket != newMarket) {
                featureRepository.market = newMarket
                OblanorFeedbackHelper.setMarket(contextRepository.market)
                firebaseUserPropertiesTracking.trackCountry(newMarket)
            }

            val newApplicationLocale = newLocale.applicationLocale
            // Work done only when the language changes: notification channels are created again
            // under the new locale and the Firebase language property is updated.
            if (previousApplicationLocale != newApplicationLocale) {
                TotoroNotificationHelper.createNotificationChannels(context)
                firebaseUserPropertiesTracking.trackLanguage(newLocale)
            }

            // Update metrics providers with new market/language configuration
            if (previousMarket != newMarket || previousApplicationLocale != newApplicationLocale) {
                // Providers receive featureRepository.market, which was set above when the market
                // changed. Each call has its own try block, so a provider that throws is recorded
                // in Crashlytics and the rest are still notified.
                for (provider in MetricsManager.metricsProviders) {
                    try {
                        provider.onMarketChanged(featureRepository.market, newApplicationLocale)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }

            // Cookies and Glide data are cleared whenever the market or the locale changed
            val needsCacheClear = previousMarket != newMarket || previousApplicationLocale != newApplicationLocale

            // When neither value changed, nothing is cleared and false is returned. A repeated
            // call with the same country therefore only reapplies it through applyCountry.
            if (needsCacheClear) {
                try {
                    // Exceptions from CookieManager are ignored so the Glide memory clear and the
                    // return still happen. The null callback means nothing here is told when
                    // removal completes.
                    CookieManager.getInstance().removeAllCookies(null)
                } catch (_: Exception) {
                }

                Glide.get(context).clearMemory()
            }

            return needsCacheClear
        }

        /**
         * Builds the OkHttp client Coil uses for network images, with 30-second connect, read and
         * write timeouts. It resolves the config repository through the application's Koin get, so
         * it must not run before startKoin.
         */
        private fun createOkHttpCallFactory(application: TotoroApplication): Call.Factory {
            val applicationConfigRepository: IApplicationConfigRepository = application.get()

            return OkHttpClient.Builder().apply {
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)

                // A null authInterceptor leaves the client with no application interceptor;
                // otherwise that interceptor runs on every image request.
                applicationConfigRepository.authInterceptor?.let { interceptor ->
                    interceptors().add(interceptor)
                }

            }.build()
        }

        /**
         * Caps the memory cache at 0.2 of the app memory Coil derives from the context; for
         * example, a 256 MB figure gives about 51 MB.
         */
        private fun createMemoryCache(context: Context) = MemoryCache.Builder()
            .maxSizePercent(context, 0.2)
            .build()

        /**
         * The disk cache lives in an image_cache folder under cacheDir. Being under cacheDir, it
         * can also be removed by the system when storage runs low.
         */
        private fun createDiskCache(context: Context) = DiskCache.Builder()
            .apply {
                directory(context.cacheDir.resolve("image_cache"))
                // 80 × 1024 × 1024 gives a limit of 83,886,080 bytes.
                maxSizeBytes(80L * 1024L * 1024L)
            }
            .build()

        /**
         * Installs Koin's Android logger at ERROR level, so only errors are logged, binds the
         * application as androidContext and loads the listed modules. Every get and inject in this
         * class depends on this having run inside startKoin.
         */
        private fun configureKoin(
            application: TotoroApplication,
            koinApplication: KoinApplication
        ) {
            with(koinApplication) {
                androidLogger(Level.ERROR)
                androidContext(application)
                modules(
                    listOf(
                        appModule,
                        referenceDataModule,
                        profileModule,
                        repositoryModule,
                        getToolingModule(),
                        databaseModule,
                        offersModule,
                        ancillariesModule,
                        clearanceModule,
                        checkinModule,
                        fmbModule,
                        getAirportMapsModule(),
                        bookingFlowModule,
                        getScanModule(),
                        getVoucherModule(),
                        flightStatusModule,
                    )
                )
            }
        }

        /**
         * Starts an SDK with its licence key from LicenseManager. Without the native key library
         * LicenseManager gives no key (LinkageError) and the SDK is not started: the licence
         * refuses, nothing stands in for the key.
         */
        private inline fun withLicence(start: () -> Unit) {
            // Only LinkageError is caught. Any other exception thrown by start propagates out of
            // the caller, which in onCreate means out of onCreate itself.
            try {
                start()
            } catch (e: LinkageError) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        /**
         * Runs when the Firebase app-instance-ID task completes. A failed task writes nothing. A
         * successful one writes the ID as the ga4_instance_id channel attribute, substituting a
         * non-null value when the result is null.
         */
        private fun syncGa4InstanceId(task: Task<String>) {
            if (task.isSuccessful) {
                Airship.shared()
                    .channel.editAttributes()
                    .setAttribute("ga4_instance_id", task.result ?: "")
                    .apply()
            }
        }

        private fun onPushMessageReceived(
            inboxRepository: IInboxRepository,
            pushMessage: PushMessage,
            isForeground: Boolean
        ) {
            // Each push is handled on a GlobalScope coroutine, so the suspend call runs after the
            // listener returns and is not tied to any screen's lifecycle.
            GlobalScope.launch {
                inboxRepository.handlePushMessage(pushMessage)
            }
        }

        /**
         * Wraps the Airship deep link in a DeepLinkActivity intent. FLAG_ACTIVITY_NEW_TASK is
         * required because the start comes from the application context rather than an activity.
         * Returning true tells Airship the link was handled.
         */
        private fun openDeepLink(application: TotoroApplication, deepLink: String): Boolean {
            val deeplinkIntent = DeepLinkActivity.createIntent(application, Uri.parse(deepLink)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            application.startActivity(deeplinkIntent)
            return true
        }

        /**
         * Runs when the one-minute timer finishes. It sends the session-duration event, then
         * detaches the session observer and nulls the field. Later foreground starts therefore no
         * longer start the timer, and the event goes out once per process.
         */
        private fun onSessionTimerFinished(application: TotoroApplication) {
            sendCustomEvent(AirshipCustomEvent.SESSION_DURATION_1_MINUTE)
            application.sessionTimerObserver?.let { observer ->
                ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
                application.sessionTimerObserver = null
            }
        }

        private fun applyGdprConsentToAppsFlyer(
            appsFlyerLib: AppsFlyerLib,
            preferenceRepository: IPreferenceRepository,
        ) {
            // The saved GDPR toggles are read as JSON. A missing key passes null to Gson, which
            // returns null, so the list falls back to empty and no consent is sent.
            val type = object : TypeToken<ArrayList<GDPRPrivacySettingsItem?>?>() {}.type
            val savedToggleSettings: ArrayList<GDPRPrivacySettingsItem> =
                Gson().fromJson(
                    preferenceRepository.getString(
                        "SHARED_PREF_GDPR_PRIVACY_SETTINGS_TOGGLE",
                        null
                    ),
                    type
                ) ?: arrayListOf()
            // A non-empty list is mapped by ConsentHelper, and the consent is set only when that
            // mapping is non-null.
            if (savedToggleSettings.isNotEmpty()) {
                ConsentHelper.toAppsFlyerConsent(savedToggleSettings, false)
                    ?.let { appsFlyerLib.setConsentData(it) }
            }
        }

    }

    /**
     * Opens the ancillaries flow for a new booking. It posts a shop request for the reservation's
     * passengers and looks for a LUGGAGE offer. If one is found, it also loads the reservation
     * detail and opens ancillaries on luggage with Summary as the next step; otherwise it opens
     * with no product class and Checkout as the next step.
     */
    private suspend fun handleAncillariesInBookingFlow(
        repository: IAncillariesPurchaseRepository,
        values: OrderIdentificationValues,
        response: OrderV2Response,
        source: AnalyticsEntryPoint,
        missingSSRName: String?,
        starter: ActivityStarter,
    ) {
        val reservation = response.order?.getReservation()
        val paxList = reservation?.passengers?.toAncillariesPassengers()
        // A null conversation state ID is sent as an empty string to both the shop request and the
        // ancillary intent.
        val conversationId = values.conversationStateId.orEmpty()
        // Any Throwable from the shop or detail calls counts as no luggage, so the user still
        // reaches ancillaries with the Checkout next step instead of the flow failing.
        val hasLuggage = try {
            val shop = repository.postShop(conversationId, paxList)
            // A null shop, links or offer list yields false through the == true comparison.
            val hasLug = shop?.links?.offerList?.any { it.productClass == ProductClass.LUGGAGE.className } == true
            if (hasLug) repository.getReservationDetail(conversationId)
            hasLug
        } catch (_: Throwable) {
            false
        }
        val initialProductType = if (hasLuggage) ProductClass.LUGGAGE else null
        val analyticsFlow = AnalyticsCheckoutFlow.Booking(
            entryPoint = source,
        )
        val nextAction =
            if (hasLuggage) AncillariesInput.NextAction.Summary else AncillariesInput.NextAction.Checkout
        val intent = repository.getAncillaryIntent(
            context = applicationContext,
            pnr = conversationId,
            productClass = initialProductType,
            analyticsFlow = analyticsFlow,
            nextAction = nextAction,
            passengers = paxList,
        )
        // NEW_TASK is added because the intent is built from applicationContext, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        starter.start(intent, null)
    }

    /**
     * Runs once per key version. With nothing stored, the default 0 is below the target 1, so the
     * database is deleted and 1 is written; later launches read 1 and skip. If deletion throws,
     * the version is not written and the next launch tries again.
     */
    private fun clearLegacyApolloCache() {
        try {
            val prefs = getSharedPreferences("apollo_cache", MODE_PRIVATE)
            val currentVersion = prefs.getInt("currentKeyVersion", 0)
            val targetApolloKey = 1

            if (currentVersion < targetApolloKey) {
                deleteDatabase("trinity_garneren.db")
                prefs.edit { putInt("currentKeyVersion", targetApolloKey) }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Decides whether to show the market selection page using the version code saved by the
     * previous launch. That value is overwritten only at the end of this method.
     */
    private fun trackAppLaunch(
        contextRepository: IContextRepository,
        preferencesRepository: IPreferenceRepository,
        startCount: Int,
    ) {
        val packageName = packageName

        val packageInfo = packageManager.getPackageInfo(packageName, 0)

        // longVersionCode exists from API 28 (P); older devices fall back to the int versionCode.
        val versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }

        // Returns 0 when no version code has been saved yet.
        val lastVersion = preferencesRepository.getLong("LAST_VERSION_CODE", 0L)
        preferencesRepository.savePreference(
            preferencesType = PreferencesType.PrefInt(startCount),
            keyName = "APP_OPENING_COUNT"
        )

        val marketSelectionPageShown: Boolean = preferencesRepository.getBoolean(
            "MARKET_SELECTION_PAGE_SHOWN",
            false
        )
        // Worked cases: lastVersion 0 with startCount 1 gives false. lastVersion 0 with startCount
        // 3 (launches counted before any version was saved) gives true. Any saved version above 0
        // gives true. All cases give false once MARKET_SELECTION_PAGE_SHOWN is true.
        val isMarketSelectionPageToDisplay =
            ((lastVersion > 0) || (lastVersion == 0L && startCount > 1)) && !marketSelectionPageShown

        if (isMarketSelectionPageToDisplay) {
            // Writes false to MARKET_SELECTION_PAGE_SHOWN and enables the preferred locale;
            // nothing in this method sets the flag to true.
            preferencesRepository.savePreference(
                preferencesType = PreferencesType.PrefBoolean(false),
                keyName = "MARKET_SELECTION_PAGE_SHOWN"
            )
            contextRepository.setPreferredLocaleEnabled(true)

            // Only the NL and FR markets get SHOW_MARKETING_ONLY_FOR_UPGRADE set.
            if (contextRepository.market == "NL" || contextRepository.market == "FR") {
                preferencesRepository.savePreference(
                    preferencesType = PreferencesType.PrefBoolean(true),
                    keyName = "SHOW_MARKETING_ONLY_FOR_UPGRADE"
                )
            }
        }
        // Saved last, so the checks above compared against the previous launch's value rather than
        // this one.
        preferencesRepository.savePreference(
            preferencesType = PreferencesType.PrefLong(versionCode),
            keyName = "LAST_VERSION_CODE"
        )
    }

    /**
     * Coil calls this to build its singleton loader: crossfade on, no logger, an SVG decoder, and
     * an OkHttp fetcher registered for coil3.Uri data. The client, the memory cache and the disk
     * cache are all passed as lambdas rather than built objects.
     */
    override fun newImageLoader(context: Context): ImageLoader =
        ImageLoader.Builder(context)
            .crossfade(true)
            .logger(null)
            .components(
                ComponentRegistry.Builder()
                    .add(SvgDecoder.Factory())
                    .add(
                        OkHttpNetworkFetcherFactory(callFactory = { createOkHttpCallFactory(this@TotoroApplication) }),
                        coil3.Uri::class
                    )
                    .build()
            )
            .memoryCache { createMemoryCache(context) }
            .diskCache { createDiskCache(context) }
            .build()

    override fun onCreate() {
        Callback.s(this)
        super.onCreate()

        // Delete the legacy Apollo cache
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            // Launched on the IO dispatcher before Koin starts. It uses only framework
            // SharedPreferences and deleteDatabase, so it does not need the Koin graph, and it
            // runs alongside the rest of onCreate.
            clearLegacyApolloCache()
        }

        // Initialize Koin
        startKoin {
            // Every get() below depends on this call. startKoin throws if Koin has already been
            // started in this process.
            configureKoin(this@TotoroApplication, this)
        }

        // Get contextRepository after Koin initialization
        val contextRepository: IContextRepository = get()

        val applicationConfigRepository: IApplicationConfigRepository = get()
        // initialize runs before the online-state observer starts and before the refreshConfig
        // launched later, so both see an initialized repository.
        applicationConfigRepository.initialize(this)
        // Each time the online config asks for an update, the check version screen opens
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // observe runs in the process lifecycle scope, which lasts as long as the process.
            OnlineStateObserver(applicationConfigRepository, this@TotoroApplication).observe()
        }

        val inboxRepository: IInboxRepository = get()
        val gdprEventTracking: GDPREventTracking = get()
        val logonEventTracking: LogonEventTracking = get()
        val featureRepository: IFeatureRepository = get()
        val preferencesRepository: IPreferenceRepository = get()

        // The stored count plus one: a saved 3 gives startCount 4, and a first launch reads the
        // default 0 and gets 1. trackAppLaunch saves this value, and onIndexChanged receives it at
        // the end of onCreate.
        val startCount = preferencesRepository.getInt(
            keyName = "APP_OPENING_COUNT",
            defaultValue = 0
        ) + 1
        trackAppLaunch(contextRepository, preferencesRepository, startCount)

        val homepagePreferencesHelper: HomepagePreferencesHelper = get()

        // App visibility change listener
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityStarted(activity: Activity) {
                // The count rises on each activity start and falls on each stop.
                startedActivityCount++
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivityCount--
                if (startedActivityCount == 0) {
                    homepagePreferencesHelper.lastBackgroundTime = System.currentTimeMillis()
                    homepagePreferencesHelper.isAppInForeground = false
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })

        // OffersComponent for the booking flow
        val offersComponent: OffersComponent = get()

        val notificationRepository: INotificationRepository = get()
        // Without the POST_NOTIFICATIONS grant, the opt-in is forced off before the providers
        // below read it, so they are never told the user is opted in while the permission is
        // missing.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // no permission
            notificationRepository.setOptIn(false)
        }
        // Each provider gets the opt-in state from its own try block, so one failing provider does
        // not stop the others.
        for (provider in MetricsManager.metricsProviders) {
            try {
                provider.onNotificationStateChanged(this, notificationRepository.isOptedIn())
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // To track GA4 and Airship association
        FirebaseAnalytics.getInstance(this)
            .appInstanceId
            .addOnCompleteListener { task ->
                syncGa4InstanceId(task)
            }


        // To handle AirShip Notification
        val pushManager = Airship.push
        Airship.push.notificationListener = AirshipNotificationListener(this)

        // Every received push goes to onPushMessageReceived with the inbox repository resolved
        // above.
        pushManager.addPushListener { pushMessage, isForeground ->
            onPushMessageReceived(inboxRepository, pushMessage, isForeground)
        }
        // Airship deep links are routed into DeepLinkActivity through openDeepLink.
        Airship.deepLinkListener = DeepLinkListener { deepLink ->
            openDeepLink(this, deepLink)
        }

        // Dynatrace user privacy options
        Dynatrace.applyUserPrivacyOptions(
            UserPrivacyOptions.builder()
                .withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
                .withCrashReportingOptedIn(true)
                .withCrashReplayOptedIn(true)
                .build()
        )

        // Applies the stored dark-mode choice process-wide before any activity is created, so the
        // first screen already uses it.
        AppCompatDelegate.setDefaultNightMode(
            get<DarkModeSettingsPreferencesHelper>().getDarkModeSetting()
        )

        // Initialize LoginModule
        val loginComponent: LoginComponent = get()
        // The login component reports back through TotoroApplicationLoginCallback, which also
        // receives the logon event tracker.
        loginComponent.callback = TotoroApplicationLoginCallback(this, logonEventTracking)

        // Initialize AirportMaps
        val airportMapComponent = AirportMapComponent
        // If the key lookup fails with LinkageError, airport maps stay uninitialized and onCreate
        // continues.
        withLicence { airportMapComponent.initializeDorvoMex(applicationContext, LicenseManager.airportMap()) }


        // The booking-flow UI calls back through this object. Order actions choose between the
        // ancillaries flow and direct checkout, getDefaultUri supplies the advanced-search URI,
        // and flight selection opens the seat map.
        val bookingFlowUICallback = object : BookingFlowUIComponentCallbacks {

            // The three fields declared with by inject() are resolved on first use;
            // ancillariesPurchaseRepository is resolved as soon as the object is built.
            private val brokerRepository: IBrokerRepository by inject()
            private val checkoutRepository: ICheckoutInitializationRepository by inject()
            private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository by inject()
            private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository = get()

            override suspend fun onOrderAction(
                values: OrderIdentificationValues,
                starter: ActivityStarter,
                response: OrderV2Response,
                entryPoint: AnalyticsEntryPoint,
                missingSSRName: String?,
                links: Map<String, Link?>
            ) {
                var isStartCheckout = true

                val isAncillaryInBookingFlow = featureRepository.isAncillariesAbtEnabled
                if (isAncillaryInBookingFlow) {

                    // True when the order has no optional data (reward points; a null order counts
                    // as none).
                    val isOptionalOrderDataHandled = response.order?.hasOptionalOrderData() != true

                    // With the A/B flag on, an order with no optional data, no grouped products
                    // and no SSR product goes to ancillaries and skips checkout. An order carrying
                    // reward points, for example, leaves isStartCheckout true. A null order passes
                    // all three checks because null != true.
                    if (isOptionalOrderDataHandled &&
                        response.order?.hasGroupedProducts() != true &&
                        response.order?.hasSsrProduct() != true
                    ) {
                        handleAncillariesInBookingFlow(
                            repository = ancillariesPurchaseRepository,
                            values = values,
                            response = response,
                            source = entryPoint,
                            starter = starter,
                            missingSSRName = missingSSRName
                        )
                        isStartCheckout = false
                    }
                }

                if (isStartCheckout) {

                    // Null identification values become empty strings. Order details, the order
                    // response and the payment links are all stored before CheckoutActivity
                    // starts.
                    checkoutRepository.initializeOrderDetails(
                        bookingCode = values.bookingCode ?: "",
                        lastName = values.lastName ?: "",
                        conversationStateId = values.conversationStateId ?: "",
                        entryPoint = AnalyticsCheckoutFlow.Booking(entryPoint = entryPoint)
                    )

                    checkoutDetailsFeatureRepository.updateOrderResponse(orderResponse = response)
                    checkoutDetailsFeatureRepository.updatePaymentLinks(paymentLinks = response.links)

                    // Start directly CheckoutActivity
                    starter.start(
                        CheckoutActivity.newIntent(
                            applicationContext
                        ).apply {
                            // NEW_TASK is needed because the intent is created from
                            // applicationContext.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                        null
                    )
                }
            }

            override suspend fun getDefaultUri(): Uri = brokerRepository.getBookingFlowAdvancedSearchUri()

            override suspend fun onFlightSelected(
                starter: ActivityStarter,
                conversationId: String?,
                entryPoint: AnalyticsEntryPoint,
                flight: FlightInformation
            ) {
                // Takes the first segment flagged as seat-map eligible. If none is, origin and
                // destination are passed as null, while the connection ID is always sent.
                val seatMapSegment = flight.connection.segments.firstOrNull {
                    it.isSeatMapEligible == true
                }
                val intent = ancillariesPurchaseRepository.getSeatMapIntent(
                    context = applicationContext,
                    pnr = conversationId.orEmpty(),
                    segmentId = null,
                    connectionId = flight.connection.id.toString(),
                    origin = seatMapSegment?.origin?.code,
                    destination = seatMapSegment?.destination?.code,
                    seatMapData = null,
                    analyticsFlow = AnalyticsCheckoutFlow.Booking(entryPoint = entryPoint),
                    nextAction = AncillariesInput.NextAction.None
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                starter.start(intent, null)
            }

        }

        // The session user is read once here and used below to tell each provider either logout or
        // user updated.
        val user = get<ISessionRepository>().user

        BookingFlowUIComponent.initialize(
            offersComponent = offersComponent,
            bookingFlowUIComponentCallbacks = bookingFlowUICallback,
        )

        for (provider in MetricsManager.metricsProviders) {
            try {
                // When isGinEmpty is true, providers get onLogout; otherwise they get
                // onUserUpdated with this user.
                if (user.isGinEmpty()) {
                    provider.onLogout()
                } else {
                    provider.onUserUpdated(user)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        for (provider in MetricsManager.metricsProviders) {
            try {
                // At launch, providers get the device default Locale, whereas applyLocaleChange
                // passes the configured application locale.
                provider.onMarketChanged(contextRepository.market, Locale.getDefault())
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }


        gdprEventTracking.setUserPropertiesOnLaunch(this)

        // Init WebServicesMetricsTask
        get<WebServicesMetricsTask>().start()


        // Initialize Widgets
        get<FlightInformationAppWidgetUpdater>()
        // Both widget updaters are resolved only so they get created; the returned instances are
        // not kept here.
        get<FlightTrackerAppWidgetUpdater>()


        for (provider in MetricsManager.metricsProviders) {
            try {
                // The package name and then a session reset are sent to every provider, each call
                // in its own try block.
                provider.onApiPackageSet(packageName)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        for (provider in MetricsManager.metricsProviders) {
            try {
                provider.onSessionReset()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        val applicationScope = GlobalScope
        applicationScope.launch(Dispatchers.IO) {
            // The config refresh runs on IO in GlobalScope, so it is not tied to any lifecycle and
            // may finish after onCreate returns.
            applicationConfigRepository.refreshConfig()
        }

        // Scheduled tasks start after the config refresh has been launched, not after it
        // completes.
        get<ScheduledTaskRepository>().startAll()

        // Start session timer
        val sessionTimer = TimerHelper.getCountDownTimer(
            timerCountTime = TimeUnit.MINUTES.toMillis(1),
            onFinishAction = { onSessionTimerFinished(this) }
        )
        val sessionObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // The timer runs only while the process is in the foreground: it is started on the
                // process onStart and cancelled on onStop, so background time does not count
                // toward the minute.
                sessionTimer.start()
            }

            override fun onStop(owner: LifecycleOwner) {
                sessionTimer.cancel()
            }
        }
        // Adding the observer replays onStart if the process has already started. The field lets
        // onSessionTimerFinished remove it later.
        ProcessLifecycleOwner.get().lifecycle.addObserver(sessionObserver)
        sessionTimerObserver = sessionObserver

        setupVoucherCleanup()

        // Resolved only so the repository is created during launch.
        get<IOptimizelyRepository>()


        // Delete the old image cache once
        if (!preferencesRepository.getBoolean(
                "OLD_IMAGE_CACHE_DELETED",
                false
            )
        ) {
            // The flag below is written straight away, not when the IO deletion finishes, and
            // deletion errors are ignored. Deletion is therefore attempted once, whatever its
            // outcome.
            applicationScope.launch(Dispatchers.IO) {
                try {
                    PictureHelper().deleteTheme(this@TotoroApplication.applicationContext)
                } catch (_: Exception) {
                }
            }
            preferencesRepository.savePreference(
                preferencesType = PreferencesType.PrefBoolean(true),
                keyName = "OLD_IMAGE_CACHE_DELETED"
            )
        }

        // Oblanor initialisation
        withLicence { Oblanor.initialise(this, LicenseManager.oblanor()) }
        // The feedback helper gets the API version as its correlation ID, plus the market. These
        // calls run even when withLicence did not start the SDK.
        OblanorFeedbackHelper.setCorrelationId(applicationConfigRepository.apiVersion)
        OblanorFeedbackHelper.setMarket(contextRepository.market)


        // Apps Flyer
        try {
            AppsFlyerLib.getInstance().run {
                // The custom OneLink domain is set before init and start; debug logging is turned
                // off after start.
                setOneLinkCustomDomain(
                    resources.getString(R.string.apps_flyer_branded_domain)
                )
                init(LicenseManager.appsFlyer(), null, this@TotoroApplication)
                start(this@TotoroApplication)
                setDebugLog(false)
                // anonymizeUser is called only when the flag is true, so it always receives true.
                if (featureRepository.isAppsFlyerAnonymise) {
                    anonymizeUser(featureRepository.isAppsFlyerAnonymise)
                }

                // GDPR consent from saved preferences is applied after AppsFlyer has started.
                applyGdprConsentToAppsFlyer(this, preferencesRepository)
            }
        } catch (e: Exception) {
            // Both exceptions and LinkageError are logged and onCreate continues, so the provider
            // index update below still runs.
            Log.logException(this, e)
        } catch (e: LinkageError) {
            // No licence key (the native key library is missing): AppsFlyer is not started.
            Log.logException(this, e)
        }

        for (provider in MetricsManager.metricsProviders) {
            try {
                // Sent last, with the launch number computed near the top of onCreate.
                provider.onIndexChanged(startCount)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, not on real devices, so
     * this cleanup is not a shutdown hook.
     */
    override fun onTerminate() {
        super.onTerminate()
        voucherCleanupObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        get<IOptimizelyRepository>().close()
        get<IConnectivityRepository>().close()
    }

    /**
     * Sets up a lifecycle observer to clean up unauthenticated vouchers when the app comes to foreground.
     */
    private fun setupVoucherCleanup() {
        try {
            // Any previous observer is removed first, so calling this again leaves a single
            // registration.
            val existingObserver = voucherCleanupObserver
            if (existingObserver != null) {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(existingObserver)
            }

            var hasStarted = false
            val voucherRepository: IVoucherRepository = get()

            val newObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    // hasStarted skips the first process onStart after registration. Example: the
                    // launch clears nothing; after background and then foreground, clearVouchers
                    // runs, and it runs again on each later return to the foreground.
                    if (!hasStarted) {
                        hasStarted = true
                        return
                    }

                    // Clearing runs in the process lifecycle scope, so it is not cancelled if the
                    // app goes to background again.
                    ProcessLifecycleOwner.get().lifecycleScope.launch {
                        voucherRepository.clearVouchers()
                    }
                }
            }

            ProcessLifecycleOwner.get().lifecycle.addObserver(newObserver)
            voucherCleanupObserver = newObserver

        } catch (e: Exception) {
            // Any failure is recorded in Crashlytics and startup continues.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
