/*
 * Stores and reads back one Long, lastFsFavoriteCall, through the injected preference repository
 * under a fixed key.
 */
package com.tornetec.android.totoro.appwidget.flighttracker

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val SHARED_PREF_LAST_FS_FAVORITE_CALL = "SHARED_PREF_LAST_FS_FAVORITE_CALL"

object FlightTrackerAppWidgetPreferenceHelper : KoinComponent {

    private val preferenceRepository: IPreferenceRepository by inject()

    /**
     * Each get and set calls the repository directly and nothing is cached in this object, so a
     * read before any save returns the default 0.
     */
    var lastFsFavoriteCall: Long
        get() = preferenceRepository.getLong(SHARED_PREF_LAST_FS_FAVORITE_CALL, 0L)

        set(value) {
            preferenceRepository.savePreference(
                keyName = SHARED_PREF_LAST_FS_FAVORITE_CALL,
                preferencesType = PreferencesType.PrefLong(value)
            )
        }
}
