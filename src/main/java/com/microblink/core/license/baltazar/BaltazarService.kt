/*
 * Posts a licence status request as JSON to a configurable endpoint and wraps the reply.
 * baltazarCheckStatus encodes a BaltazarRequest and sends it with the shared OkHttpClient on the
 * IO dispatcher. It returns a BaltazarResponse holding the status code and the raw body text, or
 * throws RemoteLicenseCheckException. The endpoint is mutable companion state, so setProxyUrl
 * affects only checks whose request is built after it runs.
 */
package com.microblink.core.license.baltazar

import com.microblink.core.RemoteLicenseCheckException
import com.dynatrace.android.callback.OkCallback
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Request and response handling for the remote licence status check.
 */
class BaltazarService {

    companion object {

        /**
         * Read each time a request is built, so a change made by setProxyUrl applies to every
         * later check.
         */
        private var baseUrl = "https://license-status.example/api/v2/status/check"

        private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

        /**
         * Built once and reused by every check. A connection may take up to 10 seconds, and each
         * read or write may stall up to 5 seconds before the call fails.
         */
        private val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(10000L, TimeUnit.MILLISECONDS)
            readTimeout(5000L, TimeUnit.MILLISECONDS)
            writeTimeout(5000L, TimeUnit.MILLISECONDS)
        }.build()

        /**
         * Runs on the IO dispatcher because the call blocks until the response arrives. A non-2xx
         * status or a missing body becomes RemoteLicenseCheckException rather than a returned
         * response.
         */
        suspend fun baltazarCheckStatus(
            baltazarRequest: BaltazarRequest
        ) = withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(baseUrl)
                .post(Json.encodeToString<BaltazarRequest>(baltazarRequest)
                    .toRequestBody(jsonMediaType))
                .build()

            // use closes the response after the body has been read into a string, and also when
            // the exception below is thrown.
            OkCallback.execute(getHttpClient().newCall(request)).use {
                val responseBody = it.body

                // Any 2xx code passes this check, so a 204 with a body still yields a
                // BaltazarResponse, whose own isSuccessful then reports false because it requires
                // exactly 200.
                if (it.isSuccessful && responseBody != null) {
                    BaltazarResponse(
                        httpStatus = it.code,
                        jsonString = responseBody.string()
                    )
                } else {
                    throw RemoteLicenseCheckException("Unable to do remote licence check.")
                }
            }
        }

        @Serializable
        class BaltazarRequest(
            val sdkName: String,
            val sdkVersion: String,
            val licenseId: String,
            val licensee: String,
            val applicationIds: Array<String>,
            val packageName: String
        ) {
            // Serialized as an optional field; omitted from equals and hashCode
            val platform: String = "ANDROID"

            /**
             * applicationIds is compared by content, because plain array equality would compare
             * identity and make two equal requests differ.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BaltazarRequest) return false

                if (sdkName != other.sdkName) return false
                if (sdkVersion != other.sdkVersion) return false
                if (licenseId != other.licenseId) return false
                if (licensee != other.licensee) return false
                if (!applicationIds.contentEquals(other.applicationIds)) return false
                if (packageName != other.packageName) return false

                return true
            }

            /**
             * Uses the same fields as equals, combined with the usual 31 multiplier, with
             * contentHashCode so that arrays with equal elements hash alike.
             */
            override fun hashCode(): Int {
                var result = sdkName.hashCode()
                result = 31 * result + sdkVersion.hashCode()
                result = 31 * result + licenseId.hashCode()
                result = 31 * result + licensee.hashCode()
                result = 31 * result + applicationIds.contentHashCode()
                result = 31 * result + packageName.hashCode()
                return result
            }

            /**
             * Prints the array elements in brackets instead of the array's identity string.
             */
            override fun toString(): String =
                "Request{sdkVersion='$sdkVersion', " +
                        "sdkName='$sdkName', " +
                        "licenceId='$licenseId', " +
                        "licensee='$licensee', " +
                        "applicationIds='${applicationIds.joinToString(prefix = "[", postfix = "]")}', " +
                        "packageName='$packageName', " +
                        "platform='$platform'}"
        }

        @Serializable
        data class BaltazarResponse(
            val httpStatus: Int,
            val jsonString: String?
        ) {

            /**
             * Only exactly 200 with a body counts. baltazarCheckStatus always passes a body
             * string, so for its responses the status code alone decides.
             */
            val isSuccessful: Boolean
                get() = httpStatus == 200 && jsonString != null
        }

        /**
         * Appends the fixed path and inserts a slash only when proxyUrl lacks a trailing one, so
         * both forms give the same endpoint. An empty proxyUrl leaves just the path with a leading
         * slash.
         */
        fun setProxyUrl(proxyUrl: String) {
            baseUrl = if (proxyUrl.endsWith("/")) {
                "${proxyUrl}api/v2/status/check"
            } else {
                "$proxyUrl/api/v2/status/check"
            }
        }

        /**
         * Exposes the single shared client; baltazarCheckStatus also obtains it through this
         * accessor.
         */
        fun getHttpClient(): OkHttpClient = httpClient
    }
}
