package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

/**
 * Event tracking for the add frequent flyer number.
 */
class AddFrequentFlyerEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * Holds the same z_application value that MyTripsEventTracking puts in its defaultParams.
     */
    private val staticParams = mapOf("z_application" to "trip")

    private val trackingName: String = "trip_frequent_flyer_program"
}
