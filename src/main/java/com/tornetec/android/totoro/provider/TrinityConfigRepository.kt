/*
 * Supplies the app-wide settings that shared travel components read through
 * IApplicationConfigRepository. It draws on three sources: fixed strings from resources and
 * BuildConfig, values read lazily from the native LicenseManager, and version values from Firebase
 * Remote Config. Fields are initialised top to bottom, so the Remote Config instance and the saved
 * version must be declared before the online state flow, which reads both at construction. The
 * online state is true when the app version is below the remote minimum, or below the remote
 * current version and not yet recorded as checked. refreshConfig recomputes it.
 * shouldAttachHeaders picks requests by runs of URL path segments.
 */
package com.tornetec.android.totoro.provider

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.webkit.CookieManager
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.feature.enums.RemoteConfigTypeEnum
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.BuildConfig
import com.tornetec.android.totoro.cpp.LicenseManager
import com.tornetec.android.totoro.util.helpers.AkamaiWrapper
import com.tornetec.android.totoro.util.helpers.CommonHeaderInterceptor
import com.tornetec.android.totoro.util.helpers.TotoroNotificationHelper
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Interceptor
import okhttp3.Request
import java.util.UUID

/**
 * File : Provide trinity Config
 */
@StabilityInferred(parameters = 0)
class TrinityConfigRepository(
    private val context: Context,
    private val preferenceRepository: IPreferenceRepository,
    private val stringProvider: StringProvider,
    private val contextRepository: IContextRepository,
    featureRepository: IFeatureRepository,
    private val versionName: String
) : IApplicationConfigRepository {

    /**
     * Declared first because isProduction and isUpdateRequired read it while mutableOnlineState is
     * being initialised.
     */
    private val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    // Path segment sequences matched by shouldAttachHeaders
    private val authRequiredPaths = listOf(
        listOf("available-offers"),
        listOf("lowest-fare-offers"),
        listOf("flight-products"),
        listOf("search-context"),
        listOf("reservations"),
        listOf("checkingroups"),
        listOf("flightstatus"),
        listOf("cid", "token"),
        listOf("orders")
    )

    private val cacheSizeBytes = 60_000L
    /**
     * Resource prefix, a slash, then the API version, e.g. a prefix "P" gives "P/16.11.0";
     * returned by getUserAgentHeader and passed to CommonHeaderInterceptor.
     */
    private val secondaryLocale = stringProvider.getString(R.string.user_agent_prefix) + "/" + TOTORO_API_VERSION
    /**
     * Same format as secondaryLocale with the consumer prefix; exposed as marketCode.
     */
    private val secondaryMarket = stringProvider.getString(R.string.api_consumer_prefix) + "/" + TOTORO_API_VERSION
    /**
     * A new UUID per instance, never persisted; served as apiVersion, sent by the common header
     * interceptor and set as the Crashlytics correlation id, so all three carry the same value.
     */
    private val secondaryBrand = UUID.randomUUID().toString()
    /**
     * Built once and returned as the same list by every read of interceptors.
     */
    private val commonInterceptors = listOf(
        CommonHeaderInterceptor(secondaryLocale, secondaryBrand)
    )
    private val dynamicBrand = context.getString(R.string.travel_api_package)
    /**
     * Each lazy holder calls the native method on first read only; a failure becomes "" through
     * licenseValue, and that "" stays cached for the life of this instance.
     */
    private val brandProvider = lazy { licenseValue { LicenseManager.getBrandName() } }
    private val brandCodeProvider = lazy { licenseValue { LicenseManager.getSessionId() } }
    private val dynamicEnvironment = context.getString(R.string.mobile_api_package)
    private val environmentProvider = lazy { licenseValue { LicenseManager.getEnvironment() } }
    private val secondaryEnvironment = lazy { licenseValue { LicenseManager.getLocale() } }
    /**
     * Passes this instance only so the helper can reach its stringProvider; no native call is
     * involved.
     */
    private val tertiaryEnvironment = lazy { getWalletIssuerName(this) }
    private val staticEnvironment = lazy { licenseValue { LicenseManager.getRemoteConfigUrl() } }
    private val dynamicEndpoint = lazy { licenseValue { LicenseManager.getEndpoint() } }
    /**
     * Resolved on first read of apiKey or channel, so the feature repository is queried once per
     * instance.
     */
    private val apiEndpointProvider = lazy { getFeatureLicense(featureRepository) }
    private val dynamicPlatform = stringProvider.getString(R.string.af_press_package)
    private val primaryPlatform = stringProvider.getString(R.string.af_press_component)
    /**
     * Base URL of the travel API (and of the bag and clearance components): the app's base URL
     * setting (BuildConfig.BASE_URL) as a domain, without its closing "/", since its users join
     * paths to it with a "/" (the GraphQL endpoint, the web login).
     */
    private val dynamicPlatform2 = BuildConfig.BASE_URL.trimEnd('/')
    private val staticPlatform = stringProvider.getString(R.string.adp_domain)
    private val secondaryPlatform = stringProvider.getString(R.string.travel_host)
    private var customEndpointUrl: String? = null
    private var cachedToken: String? = null
    private var authRequestInterceptor: Interceptor? = null
    private var networkRequestInterceptors: List<Interceptor>? = null
    private var stagingEnabled: Boolean = false
    private var enableLogging: Boolean = false
    private var isDebugMode: Boolean = false
    private val isReady = true

    /**
     * Last checked version, persisted in preferences
     */
    private var savedVersion: String = preferenceRepository.getString(KEY_SAVED_VERSION, "") ?: ""
    private set

    /**
     * Example: versionName "2.3.0" with a remote minimum of "2.4.0" gives true. With a minimum of
     * "2.0.0" and a current version of "2.5.0", it is true while the saved version is "" and false
     * once it is "2.3.0".
     */
    private val mutableOnlineState = MutableStateFlow(this.isProduction || (this.isUpdateRequired() && this.getLastCheckedVersion() != versionName))
    private val onlineStateFlow = mutableOnlineState.asStateFlow()

    // Falls back to a random id when the android id is unavailable
    private val deviceId: String =
        Settings.Secure.getString(context.contentResolver, "android_id") ?: UUID.randomUUID().toString()

    /**
     * Records value as the last checked version and writes it to preferences only when it changes.
     * The online state is not recomputed here; refreshConfig must run for the new value to count.
     */
    override fun setLocale(value: String) {
        if (savedVersion != value) {
            savedVersion = value
            preferenceRepository.savePreference(
                PreferencesType.PrefString(value),
                KEY_SAVED_VERSION
            )
        }
    }

    /**
     * Native locale value, or "" if the native call failed.
     */
    fun getLocale(): String {
        return secondaryEnvironment.value
    }

    override val marketCode: String
        get() {
        return secondaryMarket
    }

    override val platform: String
        get() {
        return dynamicPlatform2
    }

    /**
     * Get version name
     */
    override val version: String
        get() {
        return versionName
    }

    /**
     * Returns the trimmed base URL, the same value as platform and serverUrl.
     */
    override val buildNumber: String
        get() {
        return platform
    }

    fun getDeviceId(): String {
        return deviceId
    }

    override val cacheSize: Long
        get() {
        return cacheSizeBytes
    }

    override val brandName: String
        get() {
        return brandProvider.value
    }

    override val apiKey: String
        get() {
        return apiEndpointProvider.value
    }

    /**
     * Returns the wallet issuer name string resource.
     */
    override val brandCode: String
        get() {
        return tertiaryEnvironment.value
    }

    /**
     * The per-instance UUID from secondaryBrand, not a version number.
     */
    override val apiVersion: String
        get() {
        return secondaryBrand
    }

    override val currencyCode: String
        get() {
        return primaryPlatform
    }

    override val tenantId: String
        get() {
        return dynamicBrand
    }

    override val buildType: String
        get() {
        return secondaryPlatform
    }

    override val remoteConfigUrl: String
        get() {
        return staticEnvironment.value
    }

    override val customEndpoint: String?
        get() {
        return customEndpointUrl
    }

    override val accessToken: String?
        get() {
        return cachedToken
    }

    override val authInterceptor: Interceptor?
        get() {
        return authRequestInterceptor
    }

    override val environment: String
        get() {
        return environmentProvider.value
    }

    /**
     * Initialize application
     */
    override fun initialize(application: Application) {
        // With a one-hour minimum interval, fetches within an hour of the last one are served from
        // the cache.
        firebaseRemoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build())

        // Uses the same UUID as apiVersion, so crash reports can be matched to the header sent on
        // requests.
        FirebaseCrashlytics.getInstance().setCustomKey("correlation_id", apiVersion)

        TotoroNotificationHelper.createNotificationChannels(context)
        AkamaiWrapper.initialize(application)
        MetricsManager.initProviders()
        // Any failure while clearing cookies is ignored, so the rest of startup still runs.
        try {
            CookieManager.getInstance().removeAllCookies(null)
        } catch (_: Exception) {
        }
    }

    /**
     * True if the version is lower than the minimum version from Remote Config
     */
    override val isProduction: Boolean
        get() {
        // Reads the cached Remote Config string. An empty or malformed minimum makes
        // isVersionLower return false, so the check then never triggers.
        val currentVersion = versionName
        val minimumVersion = firebaseRemoteConfig.getString(RemoteConfigTypeEnum.MIN_VERSION.value)
        return isVersionLower(currentVersion, minimumVersion)
    }

    override val isStagingEnabled: Boolean
        get() {
        return stagingEnabled
    }

    override val isLoggingEnabled: Boolean
        get() {
        return enableLogging
    }

    override val isDebug: Boolean
        get() {
        return isDebugMode
    }

    /**
     * True if the version is lower than the current version from Remote Config
     */
    private fun isUpdateRequired(): Boolean {
        // Uses the same comparison against the remote current version. It feeds only the online
        // state, together with the last checked version.
        val value = version
        return isVersionLower(
            value,
            firebaseRemoteConfig.getString(RemoteConfigTypeEnum.CURRENT_VERSION.value)
        )
    }

    /**
     * Compare two dot-separated version strings
     * Returns true if currentVersion is lower than minVersion; versions with a different number of parts are not compared
     */
    private fun isVersionLower(currentVersion: String, minVersion: String): Boolean {
        // Any part that is not a number, including the empty string Remote Config returns for a
        // missing key, throws during parsing and yields false.
        return try {
            val currentParts = currentVersion.split(".").map { it.toInt() }
            val minParts = minVersion.split(".").map { it.toInt() }

            // Example: "1.2.3" against "1.3.0" differs first at the second part, 2 < 3, so true.
            // Equal versions fall through to false, and "3.1.0" against "3.2" is skipped because
            // the part counts differ.
            if (currentParts.size == minParts.size) {
                var index = 0
                currentParts.forEach { part ->
                    if (part != minParts[index]) {
                        // forEach is inline, so this return leaves isVersionLower itself at the
                        // first differing part.
                        return part < minParts[index]
                    }
                    index++
                }
            }
            false
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Get saved version from preferences
     */
    fun getLastCheckedVersion(): String {
        return savedVersion
    }

    fun getUserAgentHeader(): String {
        return secondaryLocale
    }

    override val networkInterceptors: List<Interceptor>?
        get() {
        return networkRequestInterceptors
    }

    /**
     * windowed yields every consecutive run of segments of the pattern's length. For
     * /api/cid/token/x the run [cid, token] matches, while /cid/x/token and paths shorter than a
     * pattern match nothing. Comparison is exact and case-sensitive.
     */
    override fun shouldAttachHeaders(request: Request): Boolean {
        return authRequiredPaths.any { pattern ->
            val segments = request.url.pathSegments.windowed(pattern.size)
            segments.any { it == pattern }
        }
    }

    override fun refreshConfig() {
        // Same formula as the initial value. StateFlow emits only when the result differs from the
        // current value.
        mutableOnlineState.value = isProduction || (isUpdateRequired() && getLastCheckedVersion() != versionName)
    }

    override val onlineState: StateFlow<Boolean>
        get() {
        return onlineStateFlow
    }

    override val sessionId: String
        get() {
        return brandCodeProvider.value
    }

    override val interceptors: List<Interceptor>
        get() {
        return commonInterceptors
    }

    override val userAgent: String
        get() {
        return dynamicPlatform
    }

    override val language: String
        get() {
        return dynamicEnvironment
    }

    /**
     * The API domain the travel components call (the same as [platform]).
     */
    override val serverUrl: String
        get() = platform

    /**
     * The document scanner's licence (remote value first, see [apiEndpointProvider]).
     */
    override val channel: String
        get() = apiEndpointProvider.value

    override fun getServerUrl(isTripDetail: Boolean): String {
        val remoteUrl = try {
            // The Remote Config key depends on isTripDetail. An empty value, or an exception while
            // reading it, leads to the string-resource fallback for the same case.
            firebaseRemoteConfig.getString((if (isTripDetail) RemoteConfigTypeEnum.AF_PRESS_REDIRECT_URL_TRIP else RemoteConfigTypeEnum.AF_PRESS_REDIRECT_URL_HP).value).takeIf {
                it.isNotEmpty()
            }
        } catch (_: Exception) {
            null
        }
        return remoteUrl ?: stringProvider.getString(
            if (isTripDetail) R.string.af_press_redirect_url_trip_detail else R.string.af_press_redirect_url_timeline
        )
    }
    /**
     * Value from the feature repository, falling back to LicenseManager
     */
    private fun getFeatureLicense(featureRepository: IFeatureRepository): String =
        featureRepository.getBelritraLicenseKey() ?: licenseValue { LicenseManager.belritra() }
    /**
     * Get the name of the wallet issuer
     */
    /**
     * A key of LicenseManager, or an empty one when its native library is not there (decrypt
     * gives an empty key the same way when it cannot decrypt).
     */
    private fun licenseValue(key: () -> String): String =
        try {
            // Catching Throwable also covers native linkage errors, which are not Exceptions.
            key()
        } catch (_: Throwable) {
            ""
        }

    /**
     * Reads the string through the given instance's stringProvider; it is called only with this
     * instance.
     */
    private fun getWalletIssuerName(trinityConfigRepository: TrinityConfigRepository) =
        trinityConfigRepository.stringProvider.getString(R.string.wallet_issuer_name)

    companion object {
        // Appended to the user agent and market strings.
        const val TOTORO_API_VERSION: String = "16.11.0"
        // Constants for preference keys
        private const val KEY_SAVED_VERSION: String = "LAST_CHECKED_VERSION"
    }
}
