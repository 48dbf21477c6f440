/*
 * Reports timings as "app_performance" events through the repository's GTM call, each with a
 * place, a type and a value.
 */
package com.garneren.mobile.android.cul.analytics.performance

import android.os.SystemClock
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class FirebasePerformanceTracking(private val firebaseRepository: IFirebaseRepository) {

    private fun sendPerformanceEvent(eventPlace: String, eventType: String, eventValue: Long) {
        // Initialisation timings of 0 or less, or above 60000, are dropped (for example 75000);
        // API response timings are always sent.
        if (eventType == "app_initialisation" && (eventValue <= 0 || eventValue > 60000)) {
            return
        }

        firebaseRepository.sendGTMEvent("app_performance",
            mapOf("z_eventplace" to eventPlace ,"z_eventtype" to eventType, "z_eventvalue" to eventValue))
    }

    fun trackHomepage(duration: Long) = sendPerformanceEvent(EVENTPLACE_HOMEPAGE, EVENTTYPE_APP_INIT, duration)

    /**
     * startTime must come from SystemClock.elapsedRealtime, since the duration is measured on that
     * clock.
     */
    fun trackApiResponse(screenName: String, startTime: Long) = sendPerformanceEvent(screenName, EVENTTYPE_API_RESPONSE, SystemClock.elapsedRealtime() - startTime)

}
