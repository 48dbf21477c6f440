/*
 * Reads and writes one agent version string in a Preferences DataStore under a single string key.
 * A failed read yields null rather than throwing. A failed write is passed to Utility.b instead of
 * reaching the caller, except for coroutine cancellation.
 */
package com.dynatrace.agent.storage.preference

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dynatrace.android.agent.util.Utility
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class OneAgentConfigurationDiskDataSource(private val dataStore: DataStore<Preferences>) {
    object Keys {
        val versionKey = stringPreferencesKey("oa_agent_version")
    }

    suspend fun getVersionOrNull(): String? {
        return dataStore.data
            .catch { ex ->
                Utility.b("dtxStorage", "reading data: OneAgent version could not be retrieved", ex)
                // Emitting empty preferences after a read error lets the map and first() finish
                // with a null version instead of rethrowing the error.
                emit(emptyPreferences())
            }.map { preferences ->
                preferences[Keys.versionKey]
            }.first()
    }

    suspend fun setVersion(version: String) {
        try {
            dataStore.edit { preferences ->
                preferences[Keys.versionKey] = version
            }
            Utility.a("dtxStorage", "oneAgent version is updated: $version")
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; the general Exception
            // catch below would otherwise swallow it.
            throw ex
        } catch (ex: Exception) {
            Utility.b("dtxStorage", "oneAgent version cannot be updated", ex)
        }
    }
}
