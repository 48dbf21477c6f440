package com.microblink.core.ping

import android.content.Context

internal class PingManager(
    applicationContext: Context,
) {
    private val repository = PingRepository(applicationContext)
    private val extras = PingExtras()

    // Whether a Ping may still be sent for the current video-stream session;
    // cleared after sending and set again by reset()
    private var pingPending = true

    suspend fun fetchPingId(): PingID {
        return repository.loadIdentifier()
    }

    suspend fun sendPingIfEligible(type: PingScanType, payload: SignedPayload) {
        when (type) {
            PingScanType.VIDEO_STREAM, PingScanType.DIRECT_API_ON_VIDEO_STREAM -> {
                // for video-stream scans only one Ping is sent until reset() is called
                if (pingPending) {
                    // The flag is cleared only after initiatePing returns, so a throwing call
                    // leaves the next video-stream scan free to retry.
                    repository.initiatePing(payload, extras)
                    pingPending = false
                }
            }
            // Ignores and never changes pingPending.
            PingScanType.DIRECT_API -> {
                // every direct API scan sends its own Ping
                repository.initiatePing(payload, extras)
            }
            else -> Unit
        }
    }

    suspend fun flushPings() {
        repository.sendStoredPings()
    }

    /**
     * Also drops all extras, so the next session starts with none.
     */
    fun reset() {
        pingPending = true
        extras.clear()
    }
}
