/*
 * Persists the last server response text and its submit and response timestamps in the preferences
 * DataStore. Each getter suspends until the store has loaded, then reads the first emitted
 * snapshot, and each setter writes one key in its own edit.
 */
package com.microblink.core.license.baltazar

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class BaltazarStorage(applicationContext: Context) {

    /**
     * Keeps the application context instead of the given one, so this instance does not hold a
     * shorter-lived context.
     */
    private val context = applicationContext.applicationContext

    /**
     * These key names are what the file stores on disk; renaming one leaves earlier values
     * unreadable under the new key.
     */
    private val lastServerResponseKey =
        stringPreferencesKey("baltazar_last_server_response")
    private val lastServerSubmitTimeKey =
        longPreferencesKey("baltazar_last_server_submit_time")
    private val lastServerResponseTimeKey =
        longPreferencesKey("baltazar_last_server_response_time")

    /**
     * Returns null when no response has ever been stored.
     */
    suspend fun getLastServerResponse(): String? =
        context.dataStore.data.map { it[lastServerResponseKey] }.first()

    /**
     * An unset time reads as 0, so a never-stored value and a value of 0 look the same.
     */
    suspend fun getLastServerResponseTime(): Long =
        context.dataStore.data.map { it[lastServerResponseTimeKey] ?: 0 }.first()

    suspend fun getLastServerSubmitTime(): Long =
        context.dataStore.data.map { it[lastServerSubmitTimeKey] ?: 0 }.first()

    suspend fun storeLastServerResponse(value: String) = storeValue(lastServerResponseKey, value)

    suspend fun storeLastServerResponseTime(value: Long) =
        storeValue(lastServerResponseTimeKey, value)

    suspend fun storeLastServerSubmitTime(value: Long) =
        storeValue(lastServerSubmitTimeKey, value)

    /**
     * Every call is a separate transaction, so storing a response and its time takes two writes
     * that a reader can observe one at a time.
     */
    private suspend fun <T> storeValue(key: Preferences.Key<T>, value: T) {
        context.dataStore.edit {
            it[key] = value
        }
    }
}
