/*
 * Posts signed ping records as JSON over HTTP and reports whether the server answered with status
 * 201. Callers build a single request with PingRequest.createRequest, which merges extras into the
 * ping, or split a list of pings into batches with PingRequestMulti.splitIntoChunks, then pass the
 * result to sendPing or sendPingMulti. Both endpoint URLs live in companion state shared by every
 * instance and are read when each request is built. Each send runs synchronously through
 * OkCallback.execute.
 */
package com.microblink.core.ping

import com.dynatrace.android.callback.OkCallback
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.io.use

class PingService {

    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10000, TimeUnit.MILLISECONDS)
        .readTimeout(5000, TimeUnit.MILLISECONDS)
        .writeTimeout(5000, TimeUnit.MILLISECONDS)
        .build()

    /**
     * explicitNulls = false leaves null properties out of the encoded JSON; ignoreUnknownKeys only
     * affects decoding.
     */
    private val json = Json {
        encodeDefaults = true
        explicitNulls = false
        ignoreUnknownKeys = true
    }

    fun sendPing(pingRequest: PingRequest): PingResponse {
        val request = Request.Builder()
            .url(pingUrl)
            .post(
                json.encodeToString(
                    Ping.serializer(),
                    pingRequest.ping
                ).toRequestBody(jsonMediaType)
            )
            .build()

        // Only the status code is kept; use closes the response afterwards, and the body is never
        // read.
        return OkCallback.execute(httpClient.newCall(request)).use {
            PingResponse(it.code)
        }
    }

    fun sendPingMulti(pingRequests: PingRequestMulti): PingResponse {
        val request = Request.Builder()
            .url(multiPingUrl)
            .post(
                json.encodeToString(
                    ListSerializer(Ping.serializer()),
                    pingRequests.pings
                ).toRequestBody(jsonMediaType)
            )
            .build()

        return OkCallback.execute(httpClient.newCall(request)).use {
            PingResponse(it.code)
        }
    }

    @Serializable
    data class PingRequest(
        @SerialName("ping")
        val ping: Ping
    ) {
        companion object {

            fun createRequest(pingData: SignedPayload, extras: PingExtras): PingRequest {
                val ping = buildPing(pingData, extras)
                return PingRequest(ping)
            }

            private fun buildPing(pingData: SignedPayload, extras: PingExtras): Ping {
                val payload = pingData.payload
                val signature = pingData.signature
                val signatureVersion = pingData.signatureVersion

                // With non-empty extras, the flattened extras go into the map first and
                // pingData.extras are put on top, so on a duplicate key the signed payload's value
                // wins. With empty extras, pingData.extras is used as it is.
                val mergedExtras = if (extras.isEmpty()) {
                    pingData.extras
                } else {
                    HashMap(extras.flatten()).apply {
                        putAll(pingData.extras)
                    }
                }

                return Ping(
                    payload = payload,
                    signature = signature,
                    signatureVersion = signatureVersion,
                    extra = mergedExtras.toMutableMap()
                )
            }
        }
    }

    @Serializable
    data class PingRequestMulti(
        @SerialName("pings")
        val pings: List<Ping>
    ) {
        companion object {

            private const val CHUNK_SIZE = 100

            /**
             * Splits pings into consecutive batches of at most CHUNK_SIZE in their original order.
             * For example, 250 pings give batches of 100, 100 and 50, and an empty list gives no
             * batches. Each batch is a subList view backed by the input list.
             */
            fun splitIntoChunks(pingData: List<Ping>): List<PingRequestMulti> {
                val result = mutableListOf<PingRequestMulti>()
                var index = 0
                while (index < pingData.size) {
                    val toIndex = minOf(index + CHUNK_SIZE, pingData.size)
                    val list = pingData.subList(index, toIndex)
                    result.add(PingRequestMulti(list))
                    index = toIndex
                }
                return result.toList()
            }
        }
    }

    @Serializable
    data class PingResponse(private val httpStatus: Int) {
        fun isCreated(): Boolean {
            // Only 201 counts as created, so a 200 or 204 response returns false.
            return httpStatus == 201
        }
    }

    companion object {

        private var pingUrl = "https://ping.sdk.example/api/v2/ping"
        private var multiPingUrl = "https://ping.sdk.example/api/v2/ping;multi"
        private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

        /**
         * The slash check means a base URL with or without a trailing slash gives exactly one
         * slash before api/v2/ping. Requests built after this call go to the new base.
         */
        fun setBaseUrl(proxyUrl: String) {
            if (proxyUrl.endsWith("/")) {
                pingUrl = "${proxyUrl}api/v2/ping"
                multiPingUrl = "${proxyUrl}api/v2/ping;multi"
            } else {
                pingUrl = "${proxyUrl}/api/v2/ping"
                multiPingUrl = "${proxyUrl}/api/v2/ping;multi"
            }
        }
    }
}
