package com.microblink.blinkid.core

import android.content.Context
import com.microblink.blinkid.core.session.BlinkIdScanningSession
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.core.CorruptedAssetsException
import com.microblink.core.InitErrorBuilder
import com.microblink.core.NativeLibraryLoader
import com.microblink.core.ResourceDownloadException
import com.microblink.core.SdkInitializationException
import com.microblink.core.license.LicenseManager
import com.microblink.core.license.LicenseToken
import com.microblink.core.ping.PingManager
import com.microblink.core.resources.ResourceChecker
import com.microblink.core.resources.ResourceDownloader
import com.microblink.core.utils.resolveResourcePath
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Main entry point to the BlinkID SDK.
 * To use it, you need to initialize it using one of the initialize methods provided inside [Companion] object.
 *
 * ***SDK can only be instantiated once and is left in memory after first initializing it.***
 */
class BlinkIdSdk private constructor(context: Context, private val assetPath: String) :
    AutoCloseable {
    companion object {
        private val sdkLock: Mutex = Mutex()

        internal var instance: BlinkIdSdk? = null

        /**
         * Obtain an existing instance of the BlinkID SDK.
         * Instance is created during initialization and deleted after calling [close] method.
         */
        fun getInstance(): BlinkIdSdk? = instance

        /**
         * Initializes the BlinkID SDK with the given [BlinkIdSdkSettings].
         * If the SDK is already initialized, the existing instance will be returned.
         * @param context Android context used for accessing [AssetManager][android.content.res.AssetManager] and initializing BlinkID SDK native library.
         * @param settings Settings for initializing this instance of SDK. See [BlinkIdSdkSettings] for more details.
         */
        suspend fun initializeSdk(context: Context, settings: BlinkIdSdkSettings): Result<BlinkIdSdk> {
            // Kept outside runCatching so a failure after construction can still close the new
            // SDK's thread.
            var createdDispatcher: ExecutorCoroutineDispatcher? = null
            // Fast path without taking the lock; the check is repeated at 60 under the mutex so
            // concurrent callers build at most one SDK.
            return getInstance()?.let { sdk ->
                // Return existing instance immediately if it exists
                return Result.success(sdk)
            } ?: run {
                val resultRef = runCatching {
                    sdkLock.withLock {
                        getInstance() ?: run {
                            // Downloaded resources live in a resolved local folder; bundled assets
                            // use the folder name unchanged.
                            val localAssetPath = if (settings.downloadResources) {
                                resolveResourcePath(context, settings.resourceLocalFolder)
                            } else {
                                settings.resourceLocalFolder
                            }

                            val newSdk = BlinkIdSdk(context, localAssetPath)
                            createdDispatcher = newSdk.processingDispatcher
                            newSdk.internalInitialize(context, settings)
                            newSdk.loadSession()
                            // Published only after resources, license and native session all
                            // succeeded, so getInstance never returns a half-initialized SDK; on
                            // any failure instance stays null.
                            instance = newSdk
                            // Return instance if process succeeds
                            newSdk
                        }
                    }
                }
                resultRef.onFailure {
                    // Release the dispatcher of the SDK that failed to initialize
                    createdDispatcher?.close()
                }
                // Return result
                resultRef
            }
        }
    }

    /**
     * One thread for all native calls; sessions share it, so native work never runs in parallel.
     */
    private val processingDispatcher =
        newSingleThreadContext("ProcessingQueue")
    internal val licenseManager = LicenseManager(context.applicationContext, processingDispatcher)
    internal val pingManager = PingManager(context.applicationContext)

    val licenseToken: LicenseToken
        get() = licenseManager.licenseToken

    init {
        // Loads the native library before any external function on this instance is called.
        NativeLibraryLoader.ensureLoaded()
    }

    private suspend fun loadSession() = withContext(processingDispatcher) {
        val nativeInitError = nativeLoadSession(assetPath)
        // Zero means success; any other value is a native error code turned into an exception.
        if (nativeInitError != 0L) {
            throw SdkInitializationException(InitErrorBuilder.createError(nativeInitError))
        }
    }

    override fun close() {
        try {
            // Runs on the processing thread under the same mutex as initialization, so termination
            // cannot overlap native work or a concurrent initializeSdk.
            runBlocking(processingDispatcher) {
                sdkLock.withLock {
                    nativeTerminate()
                    processingDispatcher.close()
                    instance = null
                }
            }
        } catch (_: CancellationException) {
            throw IllegalStateException("Sdk is already closed!")
        }
    }

    /**
     * Swallows the exception from an already closed SDK so collection of a closed instance does
     * not throw.
     */
    fun finalize() {
        try {
            close()
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Creates a new [BlinkIdScanningSession] with the given [BlinkIdSessionSettings].
     * @param sessionSettings Settings of the new session. See [BlinkIdSessionSettings] for more details.
     */
    suspend fun createScanningSession(sessionSettings: BlinkIdSessionSettings): BlinkIdScanningSession {
        return withContext(processingDispatcher) {
            BlinkIdScanningSession.create(
                sessionSettings,
                processingDispatcher,
                assetPath
            )
        }
    }

    @Throws(IOException::class)
    internal suspend fun internalInitialize(
        context: Context,
        settings: BlinkIdSdkSettings,
    ) {
        // Bundled assets must be complete, because nothing is downloaded in this mode.
        if (!settings.downloadResources) {
            val missingAssets = ResourceChecker.checkAssets(context, settings.resourceLocalFolder)
            if (missingAssets.isNotEmpty()) {
                throw CorruptedAssetsException(missingAssets)
            }
        } else {
            val missingResources =
                ResourceChecker.checkCachedResources(context, settings.resourceLocalFolder)
            if (missingResources.isNotEmpty()) {
                val resourceDownloader = ResourceDownloader(settings.resourceRequestTimeout)
                val failedDownloads = resourceDownloader.downloadResources(
                    missingResources,
                    context = context,
                    settings.resourceLocalFolder,
                    settings.resourceDownloadUrl
                )
                if (failedDownloads.isNotEmpty()) {
                    throw ResourceDownloadException(failedDownloads)
                }
            }
        }

        // Runs only after all resources are present, so a missing resource fails before license
        // verification.
        licenseManager.setAndVerifyLicense(
            licenseKey = settings.licenseKey,
            licensee = settings.licensee,
            microblinkProxyUrl = settings.proxyUrl,
        )

        pingManager.flushPings()
    }

    private external fun nativeLoadSession(assetPath: String): Long
    private external fun nativeTerminate()
}
