/*
 * Fetches the device's Google advertising ID off the main thread, returning an empty string
 * whenever it cannot be obtained.
 */
package com.tornetec.android.totoro.common.helper

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoogleAdvertisementIDHelper {
    companion object {
        suspend fun getGoogleAdvertisingId(context: Context): String {
            // Run on a background thread to avoid blocking the main thread
            return withContext(Dispatchers.IO) {
                try {
                    // Only a SUCCESS availability status leads to the ID lookup; any other status
                    // returns an empty string.
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                        val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                        // A null ID, unavailable Play services and a thrown exception all yield
                        // the same empty string, so callers cannot tell them apart.
                        adInfo.id ?: ""
                    } else {
                        ""
                    }
                } catch (e: Exception) {
                    ""
                }
            }
        }
    }
}
