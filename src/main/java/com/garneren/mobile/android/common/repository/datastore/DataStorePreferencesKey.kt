package com.garneren.mobile.android.common.repository.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Provides DataStore keys available for preference Data
 */
object DataStorePreferencesKey {
    /**
     * Key for the booking codes that were already notified
     */
    val notifiedBookingCodesKey: Preferences.Key<String> = stringPreferencesKey("LMPU_NOTIFIED_BOOKING_CODES")
}
