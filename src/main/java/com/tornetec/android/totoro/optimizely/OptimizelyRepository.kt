package com.tornetec.android.totoro.optimizely

import android.content.Context
import com.garneren.mobile.android.common.util.extension.isBuildTypeEnabled
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyEventRepository
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyAudienceType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.cpp.LicenseManager
import com.optimizely.ab.OptimizelyUserContext
import com.optimizely.ab.android.sdk.OptimizelyClient
import com.optimizely.ab.android.sdk.OptimizelyManager
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Provides optimizely configuration and user context
 */
class OptimizelyRepository(
    context: Context,
    val applicationConfigRepository: IApplicationConfigRepository,
    val contextRepository: IContextRepository,
    val sessionRepository: ISessionRepository,
    private val eventRepository: IOptimizelyEventRepository,
    optimizelyPreferencesHelper: OptimizelyPreferencesHelper
) : IOptimizelyRepository {
    /**
     * Optimizely client
     */
    private var optimizelyClient: OptimizelyClient? = null

    /**
     * Optimizely sdk key
     */
    private val sdkKey = try {
        LicenseManager.optimizely()
    } catch (_: LinkageError) {
        // No key without the native key library: the client then has no key to fetch the
        // experiments with (the licence refuses; nothing stands in for the key).
        ""
    }

    /**
     * Optimizely data file name
     */
    private val dataFileName = "optimizely_datafile.json"

    /**
     * Optimizely refresh interval : one day or forced
     */
    private val refreshIntervalMillis =
        if (isBuildTypeEnabled()) 86_400_000L else 0L

    /**
     * Coroutine scope
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    /**
     * User context flow
     */
    private val userContextFlow = MutableStateFlow<OptimizelyUserContext?>(null)

    /**
     * User context
     */
    val userContext: StateFlow<OptimizelyUserContext?>
        get() = userContextFlow.asStateFlow()

    override fun getUserContextFlow(): StateFlow<OptimizelyUserContext?> = userContext

    /**
     * Cached flag variations
     */
    private val flagVariations = mutableMapOf<OptimizelyFlag, String>()

    /**
     * Initialize the Optimizely client
     */
    init {
        // All file, network and client setup runs on IO. Until it finishes, userContext stays
        // null, so isEnabled returns false and getVariation returns defaults.
        scope.launch(Dispatchers.IO) {
            // Set the context
            val optimizelyManager = OptimizelyManager
                .builder()
                .withSDKKey(sdkKey)
                .build(context)
            // Read data file
            var dataFile = readStoredDataFile(context)
            // True only when a stored file was read. When the assets copy is used instead, a
            // download is always attempted below.
            var needRefresh = dataFile != null
            if (dataFile == null) {
                // The bundled assets copy is used when nothing was downloaded before or the stored
                // file cannot be read.
                dataFile = readAssetsDataFile(context)
            }
            // Create client with data file
            dataFile?.let { optimizelyClient = optimizelyManager.initialize(context, it) }
            // Check if we need to refresh data file
            if (optimizelyClient == null || !needRefresh ||
                System.currentTimeMillis() > optimizelyPreferencesHelper.getDataFileDate() + refreshIntervalMillis
            ) {
                // A download is tried when no client exists, no stored file was found, or the
                // saved date plus the interval has passed. Release builds use 86_400_000 ms (24
                // h); with 0, any saved date in the past triggers it. On failure, the client built
                // from the local file and the saved date are both kept.
                dataFile = downloadDataFile(context)
                if (dataFile != null) {
                    optimizelyClient = optimizelyManager.initialize(context, dataFile)
                    // Save data file date
                    optimizelyPreferencesHelper.saveDataFileDate()
                }
            }
            // Create first user context
            createUserContext("klm")
        }
    }

    /**
     * Read data file in assets
     */
    private fun readAssetsDataFile(context: Context) = try {
        // A missing or unreadable asset yields null instead of throwing.
        readStream(context.assets.open(dataFileName))
    } catch (e: Exception) {
        null
    }

    /**
     * Read data file in internal storage
     */
    private fun readStoredDataFile(context: Context) = try {
        // Before the first successful download no stored file exists, so this returns null.
        readStream(context.openFileInput(dataFileName))
    } catch (e: Exception) {
        null
    }

    /**
     * Download data file from optimizely server
     */
    private fun downloadDataFile(context: Context): String? {
        return try {
            // The string resource is a format pattern that takes the SDK key.
            val optimizelyUrl = context.getString(R.string.optimizely, sdkKey)
            readStream(BufferedInputStream(URL(optimizelyUrl).openStream()))?.also {
                // Persisting the download lets the next start use it instead of the assets copy.
                writeStoredDataFile(context, it)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Read data from an optimizely data file stream
     */
    private fun readStream(inputStream: InputStream): String? {
        try {
            val fileContent = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // read returns -1 at end of stream, and only the first bytesRead bytes of the buffer
            // are valid on each pass.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                fileContent.write(buffer, 0, bytesRead)
            }
            // Decode once so that multi-byte characters split between reads stay intact
            return String(fileContent.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            return null
        } finally {
            // The stream is closed on every path, including a failed read.
            inputStream.close()
        }
    }

    /**
     * Write an optimizely data file to the internal storage
     */
    private fun writeStoredDataFile(context: Context, file: String) {
        var outputStream: FileOutputStream? = null
        try {
            // MODE_PRIVATE replaces any previous file with the new content.
            outputStream = context.openFileOutput(dataFileName, Context.MODE_PRIVATE)
            outputStream.write(file.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            // Ignored: the data file is simply not stored
        } finally {
            outputStream?.close()
        }
    }

    /**
     * Trigger event
     */
    override fun trackEvent(
        event: OptimizelyEventType,
        properties: Map<OptimizelyEventProperty, Any>
    ) {
        if (properties.isEmpty()) {
            userContext.value?.trackEvent(event.key)
        } else {
            // Properties are sent under the reserved event-properties key, mapped by each
            // property's string key.
            userContext.value?.trackEvent(
                event.key,
                mapOf("\$opt_event_properties" to properties.mapKeys { it.key.key })
            )
        }
        // This is forwarded even when no user context exists yet.
        eventRepository.trackEvent(event, properties.mapKeys { it.key.key })
    }

    /**
     * Close the Optimizely client
     */
    override fun close() {
        optimizelyClient?.close()
    }


    /**
     * Get the activation status from a tag
     */
    override fun isEnabled(flag: OptimizelyFlag) =
        userContext.value?.decide(flag.key)?.enabled ?: false

    /**
     * Get the variation from a tag
     */
    override fun getVariation(flag: OptimizelyFlag, defaultVariation: OptimizelyVariationType) =
        flagVariations[flag] ?: (userContext.value?.decide(flag.key)?.let { decision ->
            if (decision.enabled) decision.variationKey ?: defaultVariation.key
            else defaultVariation.key
        } ?: defaultVariation.key).also {
            // The first result per flag is cached for this instance, so later calls return it even
            // after a new user context is created, and it is tracked only once. A default chosen
            // before a context existed is cached too.
            flagVariations[flag] = it
            // Track variation once
            eventRepository.trackFlagVariation(flag, it)
        }

    /**
     * Create user context
     *
     * [airline] : airline for the context
     */
    fun createUserContext(airline: String) {
        // Debug builds use a new random ID on every call; other builds use the API key. If no
        // client was built, userContext becomes null.
        scope.launch {
            userContextFlow.value = optimizelyClient?.createUserContext(
                (if (applicationConfigRepository.isDebug) UUID.randomUUID()
                    .toString()
                else applicationConfigRepository.apiKey)!!,
                // Airline, os, country, language, login status and app version attributes
                mapOf(
                    OptimizelyAudienceType.AIRLINE.key to when (airline) {
                        "tornetec" -> "af"
                        "klm" -> "kl"
                        else -> "Unknown"
                    },
                    OptimizelyAudienceType.OPERATING_SYSTEM.key to "Android",
                    OptimizelyAudienceType.COUNTRY.key to contextRepository.market,
                    OptimizelyAudienceType.LANGUAGE.key to Locale.getDefault().language,
                    OptimizelyAudienceType.LOGIN_STATUS.key to if (sessionRepository.user.isGinEmpty()) "0" else "1",
                    OptimizelyAudienceType.APP_VERSION.key to applicationConfigRepository.version
                )
            )
        }
    }
}
