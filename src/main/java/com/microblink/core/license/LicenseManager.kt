/*
 * Unlocks and re-checks a license held by native code, and fetches server permissions when the
 * license needs them. setAndVerifyLicense builds the native token on processingQueue, checks an
 * optional proxy URL against the token's rights, then hands off to verifyLicenseToken.
 * verifyLicenseToken and onScanningStarted pick, by license state, one of three paths: submit a
 * cached server response, block on a remote check, or start a background refresh. BaltazarStorage
 * keeps the last response with its time, and each submission records its own time. Comparing the
 * two times shows whether the cache holds a response that has not yet been submitted.
 */
package com.microblink.core.license

import android.content.Context
import android.util.Log
import android.webkit.URLUtil
import com.microblink.core.InvalidLicenseKeyException
import com.microblink.core.NativeLibraryLoader
import com.microblink.core.RemoteLicenseCheckException
import com.microblink.core.license.baltazar.BaltazarService
import com.microblink.core.license.baltazar.BaltazarStorage
import com.microblink.core.ping.PingService
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Needs an application context for the native calls and storage, and a dispatcher on which native
 * initialization and permission submission run.
 */
internal class LicenseManager(
    private val applicationContext: Context,
    private val processingQueue: ExecutorCoroutineDispatcher
) {
    companion object {
        private val logTag = "LicenseManager"
    }

    /**
     * Holds the last successful server response, the time it was received and the time of the last
     * submission, all in epoch seconds.
     */
    private val storage = BaltazarStorage(applicationContext)

    /**
     * Loads the native library before any external function below can be called.
     */
    init {
        NativeLibraryLoader.ensureLoaded()
    }

    /**
     * The accessors are synchronized because the token is replaced on processingQueue and read
     * from callers and Dispatchers.Default. It is lateinit, so reading it before
     * setAndVerifyLicense has assigned it throws.
     */
    @get:Synchronized
    @set:Synchronized
    lateinit var licenseToken: LicenseToken

    /**
     * Reads the live native state rather than the token snapshot, so it reflects the latest
     * submission. The native int is used as an index into the enum entries.
     */
    private val licenseState: LicenseState
        get() = LicenseState.entries[nativeGetLicenseTokenState()]

    private val secondsUntilExpiry: Long
        get() {
            val currentTimeMillis = System.currentTimeMillis()
            // leaseTimeLeft is compared against current epoch seconds, so it acts as an absolute
            // deadline. For example, a lease of 1000 at a current time of 900 gives 100, and a
            // deadline already passed gives a negative value.
            return licenseToken.permissionInfo.leaseTimeLeft - TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis)
        }

    private val isLicenseExpiringSoon: Boolean
        get() {
            val expiresIn = secondsUntilExpiry
            // The threshold is 180 seconds. A result of 100 or any negative value counts as
            // expiring soon.
            val minSeconds = 3 * 60L
            return expiresIn < minSeconds
        }

    /**
     * The most recent background request. It is null until the first one starts and is replaced on
     * every new start. onScanningStarted checks it so it can skip a duplicate request or await the
     * result.
     */
    private var backgroundJobResult: Deferred<Result<BaltazarService.Companion.BaltazarResponse>>? = null

    suspend fun setAndVerifyLicense(licenseKey: String, licensee: String?, microblinkProxyUrl: String?) {
        withContext(processingQueue) {
            // With a licensee the native overload that also takes the licensee is used. Either way
            // a token pointer is returned and wrapped at once.
            val tokenPointer = if (licensee != null) {
                nativeInitializeWithLicenseeReturnTokenPointer(applicationContext, licenseKey, licensee)
            } else {
                nativeInitializeReturnTokenPointer(applicationContext, licenseKey)
            }
            licenseToken = LicenseToken.fromNative(tokenPointer)
            if (microblinkProxyUrl != null) {
                val rights = licenseToken.licenseRights
                // A proxy URL is rejected when the license grants neither proxy right.
                if (!rights.allowsBaltazarProxy && !rights.allowsPingProxy) {
                    throwInvalidLicenseKey(
                        "Microblink proxy URL is set but your license doesn't permit proxy usage. " +
                                "Check your license."
                    )
                }

                // With only the Baltazar proxy right, the proxy is usable only for an online
                // license.
                if (!rights.allowsPingProxy && !licenseToken.isOnline) {
                    throwInvalidLicenseKey(
                        "Microblink proxy URL is set but cannot be used because ping and online license check are disabled in your license. " +
                                "Check your license."
                    )
                }

                // Validate the URL
                try {
                    // The URL is built only to check its syntax. Any exception the constructor
                    // throws is rethrown as IllegalArgumentException.
                    URL(microblinkProxyUrl)
                } catch (e: Exception) {
                    throw IllegalArgumentException(
                        "Failed to create URL instance for provided Microblink proxy URL \"${microblinkProxyUrl}\". " +
                                "Expected format: https://your-proxy.com or https://your-proxy.com/"
                    )
                }

                // Only HTTPS proxies are accepted
                if (!URLUtil.isHttpsUrl(microblinkProxyUrl)) {
                    throw IllegalArgumentException(
                        "Proxy URL validation failed for \"${microblinkProxyUrl}\": HTTPS protocol must be used. " +
                                "Expected format: https://your-proxy.com or https://your-proxy.com/"
                    )
                }

                // Apply the proxy URL to allowed features only
                if (rights.allowsBaltazarProxy) {
                    // Each service receives the proxy only if its own right allows it, so a
                    // license with both rights routes both.
                    BaltazarService.setProxyUrl(microblinkProxyUrl)
                }
                if (rights.allowsPingProxy) {
                    PingService.setBaseUrl(microblinkProxyUrl)
                }
            }
        }
        // Runs after withContext returns, back on the caller's context, and sees the token just
        // assigned.
        verifyLicenseToken()
    }

    suspend fun verifyLicenseToken() {
        // Guards the lateinit token when this is called without a prior setAndVerifyLicense.
        if (!this::licenseToken.isInitialized) {
            throwInvalidLicenseKey("License unlock failed")
        }

        // Uses the token's stored status, not the live native state that onScanningStarted reads.
        when (licenseToken.status.licenseState) {
            LicenseState.Invalid -> throwInvalidLicenseKey(licenseToken.status.error)

            LicenseState.Valid -> {
                // refresh in background when an online license is about to expire
                if (licenseToken.isOnline && isLicenseExpiringSoon) {
                    doBaltazarRequestInBackground()
                }
            }

            LicenseState.RequiresServerPermission -> {
                // A cached response is submitted first. If there is no cache, or the submission
                // reported an issue, the code blocks on a remote check that allows one retry.
                val serverResponse = storage.getLastServerResponse()
                if (serverResponse != null) {
                    unlockLicenseToken(serverResponse)
                }
                if (serverResponse == null || licenseToken.permissionInfo.issue != null) {
                    withContext(Dispatchers.Default) {
                        doBaltazarRequestAndCheckResponse(true)
                    }
                } else if (isLicenseExpiringSoon) {
                    // The cached permission unlocked the license but expires within 180 seconds,
                    // so it is refreshed without blocking.
                    doBaltazarRequestInBackground()
                }
            }

            else -> {}
        }
    }

    /**
     * Called at scan time. It may throw InvalidLicenseKeyException or RemoteLicenseCheckException
     * to stop scanning.
     */
    suspend fun onScanningStarted() {
        when (licenseState) {
            LicenseState.Invalid -> throwInvalidLicenseKey(licenseToken.status.error)
            LicenseState.Valid -> {
                if (!licenseToken.isOnline) {
                    return
                }

                if (!isLicenseExpiringSoon) {
                    return
                }

                Log.i(logTag, "License expiry soon")
                val localBackgroundJobResult = backgroundJobResult

                // A refresh is already in flight, so none is started.
                if (localBackgroundJobResult?.isActive == true) {
                    return
                }

                val baltazarResponse = storage.getLastServerResponse()
                // A fresh request is made when there is no cache or the cache is not newer than
                // the last submission. Otherwise the unsubmitted cache is tried first.
                if (!haveNewerResponseThanLastSubmit() || baltazarResponse == null) {
                    doBaltazarRequestInBackground()
                } else {
                    unlockLicenseToken(baltazarResponse)
                    if (licenseToken.status.licenseState == LicenseState.Valid) {
                        if (isLicenseExpiringSoon) {
                            doBaltazarRequestInBackground()
                        }
                    } else {
                        // The cached permission did not leave the license valid, so the code waits
                        // for a remote check.
                        withContext(Dispatchers.Default) {
                            doBaltazarRequestAndCheckResponse(true)
                        }
                    }
                }
            }

            LicenseState.RequiresServerPermission -> {
                val localBackgroundJobResult = backgroundJobResult

                if (localBackgroundJobResult?.isActive == true) {
                    // Suspends until the running background request finishes, then submits its
                    // response.
                    val result = localBackgroundJobResult.await()
                    if (result.isSuccess) {
                        val baltazarResponse = result.getOrThrow()

                        if (!baltazarResponse.isSuccessful) {
                            throw RemoteLicenseCheckException("Unable to do remote licence check.")
                        }

                        // A successful response is assumed to carry its JSON.
                        unlockLicenseToken(baltazarResponse.jsonString!!)
                        val issue = licenseToken.permissionInfo.issue
                        if (issue != null) {
                            throw RemoteLicenseCheckException(issue.name)
                        }
                    } else {
                        // The failure is kept inside the Result by doBaltazarRequestInBackground
                        // and is surfaced here as its message.
                        throw RemoteLicenseCheckException(result.exceptionOrNull()!!.message!!)
                    }
                } else {
                    // With nothing cached and no request running, the method returns without
                    // changing the state.
                    val baltazarResponse = storage.getLastServerResponse() ?: return

                    // The cache was already submitted and still left the license requiring
                    // permission, so resubmitting it cannot help.
                    if (!haveNewerResponseThanLastSubmit()) {
                        throw RemoteLicenseCheckException("Unable to do remote licence check.")
                    }

                    unlockLicenseToken(baltazarResponse)
                    if (licenseToken.status.licenseState == LicenseState.Valid) {
                        if (isLicenseExpiringSoon) {
                            doBaltazarRequestInBackground()
                        }
                    } else {
                        withContext(Dispatchers.Default) {
                            doBaltazarRequestAndCheckResponse(true)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * With allowRetry true, an unsuccessful response, a blocking issue or an exception each cause
     * one more call with false. That second call throws instead of retrying. Exceptions from the
     * nested call escape from onSuccess or onFailure, because runCatching wraps only the request.
     */
    private suspend fun doBaltazarRequestAndCheckResponse(allowRetry: Boolean) {
        val result = runCatching {
            val baltazarRequest = BaltazarService.Companion.BaltazarRequest(
                licenseToken.product.name,
                licenseToken.buildVersion,
                licenseToken.licenseId,
                licenseToken.licensee,
                licenseToken.applicationIds,
                applicationContext.packageName,
            )
            BaltazarService.baltazarCheckStatus(baltazarRequest)
        }
        result.onSuccess { baltazarResponse ->
            if (!baltazarResponse.isSuccessful) {
                if (allowRetry) {
                    doBaltazarRequestAndCheckResponse(false)
                } else {
                    throw RemoteLicenseCheckException("Unable to do remote licence check.")
                }
            } else {
                // Cached before unlocking, so the response is kept even if it turns out to carry a
                // blocking issue.
                storeBaltazarResponseToCache(baltazarResponse)


                unlockLicenseToken(baltazarResponse.jsonString!!)
                if (licenseToken.hasBlockingIssue) {
                    if (allowRetry) {
                        doBaltazarRequestAndCheckResponse(false)
                        return@onSuccess
                    }
                    // The blocking issue's name becomes the exception message.
                    throwInvalidLicenseKey(licenseToken.permissionInfo.issue!!.name)
                }
            }
        }
        result.onFailure {
            Log.e(logTag, "Baltazar request failed")
            if (allowRetry) {
                doBaltazarRequestAndCheckResponse(false)
            } else {
                throw RemoteLicenseCheckException("Network error.")
            }
        }
    }

    /**
     * Forces a blocking remote check whatever the current state.
     */
    suspend fun refreshBaltazarToken() {
        withContext(Dispatchers.Default) {
            doBaltazarRequestAndCheckResponse(true)
        }
    }

    /**
     * Submits the permission JSON to native code and records the submit time. It then rebuilds the
     * token from the current native pointer, and -1 from the submission means no issue.
     */
    private suspend fun unlockLicenseToken(licensePermission: String) {
        withContext(processingQueue) {
            val issueId = nativeSubmitServerPermission(licensePermission)
            storage.storeLastServerSubmitTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
            var issue: LicenseToken.Issue? = null

            if (issueId != -1) {
                issue = LicenseToken.Issue.fromIndex(issueId)
            }
            licenseToken = LicenseToken.fromNative(nativeGetLicenseTokenPointer(), issue)
        }
    }

    /**
     * Strictly newer only: a response and submission both at second 500 give false, so the cache
     * counts as already used.
     */
    private suspend fun haveNewerResponseThanLastSubmit(): Boolean {
        val lastResponseTime = storage.getLastServerResponseTime()
        val lastSubmitTime = storage.getLastServerSubmitTime()

        return lastResponseTime > lastSubmitTime
    }

    /**
     * Only successful responses are cached, with the receive time in seconds.
     */
    private suspend fun storeBaltazarResponseToCache(baltazarResponse: BaltazarService.Companion.BaltazarResponse) {
        if (!baltazarResponse.isSuccessful) {
            return
        }

        storage.storeLastServerResponseTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
        storage.storeLastServerResponse(baltazarResponse.jsonString!!)
    }

    /**
     * Each call starts async in a new Dispatchers.Default scope and overwrites the previous
     * Deferred. Request failures are returned inside the Result instead of being thrown.
     */
    private fun doBaltazarRequestInBackground() {
        backgroundJobResult =
            CoroutineScope(Dispatchers.Default).async {
                val res = runCatching {
                    doBaltazarRequest(true)
                }
                res.getOrNull()?.let {
                    storeBaltazarResponseToCache(it)
                }
                if (res.isFailure) {
                    Log.e(logTag, "Baltazar background request fail")
                }
                res
            }
    }

    /**
     * The Nothing return type lets callers use it as a when branch or an expression. A null
     * message gets a generic text.
     */
    private fun throwInvalidLicenseKey(msg: String?): Nothing {
        throw InvalidLicenseKeyException(msg ?: "Invalid license key exception")
    }

    private external fun nativeInitializeReturnTokenPointer(context: Context, licenseKey: String): Long
    private external fun nativeInitializeWithLicenseeReturnTokenPointer(context: Context, licenseKey: String, licensee: String): Long
    private external fun nativeSubmitServerPermission(serverPermission: String): Int
    private external fun nativeGetLicenseTokenPointer(): Long
    private external fun nativeGetLicenseTokenState(): Int

    /**
     * Retries once on an exception only. An unsuccessful response is returned as it is, and the
     * caller checks isSuccessful.
     */
    private suspend fun doBaltazarRequest(allowRetry: Boolean): BaltazarService.Companion.BaltazarResponse {
        val result = runCatching {
            val baltazarRequest = BaltazarService.Companion.BaltazarRequest(
                licenseToken.product.name,
                licenseToken.buildVersion,
                licenseToken.licenseId,
                licenseToken.licensee,
                licenseToken.applicationIds,
                applicationContext.packageName,
            )
            BaltazarService.baltazarCheckStatus(baltazarRequest)
        }
        result.onFailure {
            if (allowRetry) {
                return doBaltazarRequest(false)
            } else {
                throw it
            }
        }
        return result.getOrThrow()
    }
}
