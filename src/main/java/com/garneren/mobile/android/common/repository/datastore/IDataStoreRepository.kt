/*
 * Contract for saving preference values and observing them with a fallback default.
 */
package com.garneren.mobile.android.common.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

interface IDataStoreRepository {
    suspend fun <T> saveStringPreference(key: Preferences.Key<T>, value: T)

    fun <T> getPreference(
        key: Preferences.Key<T>,
        value: T
    ): Flow<T>
}
