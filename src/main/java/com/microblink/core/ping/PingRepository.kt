package com.microblink.core.ping

import android.content.Context
import com.microblink.core.ping.PingService.PingRequest
import com.microblink.core.ping.PingService.PingRequestMulti
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository class that manages sending processing pings.
 *
 * The repository is responsible for sending the ping to remote server. If request fails
 * it'll store the processing ping to local storage so it can be sent later.
 */
class PingRepository(
    applicationContext: Context
) {

    private val service: PingService = PingService()
    private val storage: PingStorage = PingStorage(applicationContext)

    suspend fun loadIdentifier(): String {
        return storage.getUserId()
    }

    /**
     * The current ping is sent before the stored ones, so one that fails here is stored first and
     * may be retried by the pass below in the same call.
     */
    suspend fun initiatePing(signedSessionData: SignedPayload, pingExtras: PingExtras) {
        // send current processing ping
        sendPing(signedSessionData, pingExtras)

        // retrieve all failed pings from previous ones and send them
        val pingsFromStorage = storage.getStoredPings()
        pingStored(pingsFromStorage)
    }

    suspend fun sendPing(signedSessionData: SignedPayload, pingExtras: PingExtras) {
        val pingRequest = PingRequest.createRequest(signedSessionData, pingExtras)
        // ignore the result
        withContext(Dispatchers.IO) {
            val pingResponse = try {
                service.sendPing(pingRequest)
            } catch (ignored: Throwable) {
                null
            }
            // in case of error store the request
            if (pingResponse == null || !pingResponse.isCreated()) {
                // A response that arrives but is not created counts as a failure, the same as an
                // exception.
                storage.storePing(pingRequest.ping)
            }
        }
    }

    suspend fun pingStored(storedPingData: Set<Ping>) {
        // An empty set returns early, so no request is sent.
        if (storedPingData.isEmpty()) return
        withContext(Dispatchers.IO) {
            // Each chunk succeeds or fails on its own. Only a created chunk's pings are deleted,
            // and a failed chunk does not stop the rest.
            PingRequestMulti.splitIntoChunks(storedPingData.toList()).forEach { pingRequest ->
                // try to send the stored pings. In case of failure they stay stored for later processing
                val pingResponse = try {
                    service.sendPingMulti(pingRequest)
                } catch (ignored: Throwable) {
                    null
                }
                if (pingResponse != null && pingResponse.isCreated()) {
                    // if ping request was successful, remove it from the storage
                    storage.deleteStoredPings(pingRequest.pings)
                }
            }
        }
    }

    suspend fun sendStoredPings() {
        // retrieve all failed pings from previous ones and send them
        val pingsFromStorage = storage.getStoredPings()
        pingStored(pingsFromStorage)
    }
}
