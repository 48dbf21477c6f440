/*
 * Wraps the app-wide Preferences DataStore for saving, reading and removing values, and reports
 * each failure to Crashlytics instead of throwing. Writes and removals are suspend calls that log
 * and swallow any exception. Reads return a Flow that falls back to the caller's default when the
 * key is absent or the store cannot be read.
 */
package com.garneren.mobile.android.common.repository.datastore

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

internal class DataStoreRepository(private val application: Application) : IDataStoreRepository {

    /**
     * Taken from the process-wide delegate, so every repository instance shares the same backing
     * file.
     */
    private val dataStore: DataStore<Preferences> = application.getAppDataStore()

    /**
     * Accepts a key of any type T, not only strings; a failed write leaves the stored value
     * unchanged and the caller is not told.
     */
    override suspend fun <T> saveStringPreference(key: Preferences.Key<T>, value: T) {
        try {
            dataStore.edit { preferences -> preferences[key] = value }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to save pref key: ${key.name}")
                recordException(e)
            }
        }
    }

    /**
     * The value argument is the default: for an unset Int key with value 0, the flow emits 0, then
     * later stored values as they change.
     */
    override fun <T> getPreference(
        key: Preferences.Key<T>,
        value: T
    ): Flow<T> = dataStore.data
        // On a read error, fall back to empty preferences so the default value is emitted
        .catch { e ->
            FirebaseCrashlytics.getInstance().apply {
                log("DataStore read error: ${e.message}")
                recordException(e)
            }
            emit(emptyPreferences())
        }
        .map { preferences -> preferences[key] ?: value }

    /**
     * Not declared on the interface, so callers need the concrete type to remove a key.
     */
    suspend fun removePreference(key: Preferences.Key<*>) {
        try {
            dataStore.edit { it.remove(key) }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to remove pref key: ${key.name}")
                recordException(e)
            }
        }
    }
}
