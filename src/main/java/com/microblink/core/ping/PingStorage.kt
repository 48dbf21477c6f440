package com.microblink.core.ping

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.microblink.core.license.baltazar.dataStore
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Implementation of ping storage.
 * Stores pings in DataStore as sets of JSON strings.
 *
 * @property context Android context for DataStore operations.
 */
class PingStorage(applicationContext: Context) {

    /**
     * Keeps the application context rather than the one passed in, so an Activity is not held for
     * the life of this object.
     */
    private val context = applicationContext.applicationContext

    private val tag = "PingStorage"
    private val pingRecordsKey = stringSetPreferencesKey("ping_records")
    private val userIdKey = stringPreferencesKey("user_id")

    /**
     * Stores a set of ping records.
     *
     * @param pings Set of JSON-serialized ping records.
     */
    private suspend fun storePingRecords(pings: Set<String>) {
        storeValue(pingRecordsKey, pings)
    }

    /**
     * Stores a typed value in DataStore.
     *
     * @param key DataStore key.
     * @param stringValue Value to store.
     */
    private suspend fun <T> storeValue(key: Preferences.Key<T>, stringValue: T) {
        context.dataStore.edit { settings ->
            settings[key] = stringValue
        }
    }

    /**
     * Removes a value from DataStore.
     *
     * @param key DataStore key to remove.
     */
    private suspend fun <T> remove(key: Preferences.Key<T>) {
        context.dataStore.edit { settings ->
            settings.remove(key)
        }
    }

    /**
     * Deletes specific pings from storage.
     *
     * @param pings Collection of pings to remove.
     */
    suspend fun deleteStoredPings(pings: Collection<Ping>) {
        // Equality of Ping decides which entries match. A ping that is not stored is silently
        // ignored. Removing every ping writes an empty set rather than dropping the key.
        val currentPings = mutableListOf<Ping>()
        currentPings.addAll(getStoredPings())
        pings.forEach { toRemove ->
            currentPings.remove(toRemove)
        }
        storePingRecords(currentPings
            .map { Json.encodeToString(Ping.serializer(), it) }
            .toSet()
        )
    }

    /**
     * Retrieves all stored pings.
     *
     * @return Set of deserialized [Ping] instances.
     */
    suspend fun getStoredPings(): Set<Ping> {
        val pings = mutableSetOf<Ping>()
        // first() reads one snapshot. A missing key gives an empty set. A malformed record makes
        // decoding throw instead of being skipped.
        context.dataStore.data.map { settings ->
            settings[pingRecordsKey]
        }.first()?.forEach { pingString ->
            pings.add(Json.decodeFromString(Ping.serializer(), pingString))
        }
        return pings.toSet()
    }

    /**
     * Retrieves stored pings as JSON strings.
     *
     * @return Set of JSON-serialized ping records.
     */
    suspend fun getStoredPingsString(): Set<String> =
        context.dataStore.data.map { settings ->
            settings[pingRecordsKey] ?: return@map setOf()
        }.first()

    /**
     * Gets or creates a persistent user ID.
     *
     * @return User ID string.
     */
    suspend fun getUserId(): String {
        // The ID is generated only when none is stored, so later calls return the same persisted
        // value.
        val existing = context.dataStore.data.map { settings ->
            settings[userIdKey]
        }.first()

        return existing ?: run {
            val newId = UUID.randomUUID().toString()
            storeValue(userIdKey, newId)
            newId
        }
    }

    /**
     * Stores multiple ping records.
     *
     * @param pings Set of [Ping] instances to store.
     */
    suspend fun storeMultiplePings(pings: Set<Ping>) {
        // Records are kept as JSON strings in a set, so a ping whose encoding equals an already
        // stored one is not added twice.
        context.dataStore.edit { settings ->
            val newPings = (settings[pingRecordsKey] ?: setOf())
                .toMutableSet()
                .apply {
                    addAll(pings.map { Json.encodeToString(Ping.serializer(), it) }.toSet())
                }
            settings[pingRecordsKey] = newPings
        }
    }

    /**
     * Stores a single ping record.
     *
     * @param ping [Ping] instance to store.
     */
    suspend fun storePing(ping: Ping) {
        context.dataStore.edit { settings ->
            val pingSet = (settings[pingRecordsKey] ?: setOf())
                .toMutableSet()

            // An identical encoded ping leaves the set unchanged.
            pingSet.add(Json.encodeToString(Ping.serializer(), ping))

            settings[pingRecordsKey] = pingSet.toSet()
        }
    }
}
