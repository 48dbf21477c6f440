/*
 * Keeps an in-memory map of flight statuses that follows the repository's flight status stream,
 * and answers synchronous lookups from its latest value. The stream is collected eagerly on a
 * supervised background scope as soon as the object is first used. Lookups therefore read whatever
 * snapshot was emitted last, starting from an empty one.
 */
package com.garneren.mobile.android.cul.flightstatus

import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusIdentifier
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Retrieves flight statuses from the repository and caches them in a state flow
 */
object FlightStatusCache : KoinComponent {
    /**
     * The [kotlinx.coroutines.CoroutineScope] used to load flight statuses from the repository
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Resolved lazily through Koin, but cacheState reads it while the object initialises, so
     * injection happens on first use of the object.
     */
    private val repositoryLazy: Lazy<IFlightStatusRepository> = inject()
    private fun getRepository() = repositoryLazy.value

    /**
     * Each emission is indexed twice, by searchId and by id, so a lookup key can match either one.
     * When a searchId equals some id, plus keeps the id entry. refreshDate is the newest refresh
     * time in the list, or 0 when the list is empty.
     */
    private val cacheState: StateFlow<CacheContainer<String, FlightStatus>> =
        getRepository()
            .observeFlightStatuses()
            .map { flightStatuses ->
                CacheContainer(
                    refreshDate = flightStatuses.maxOfOrNull { it.refreshDate } ?: 0L,
                    data = flightStatuses
                        .associateBy { it.searchId }
                        .plus(flightStatuses.associateBy { it.id })
                )
            }
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = CacheContainer(data = emptyMap())
            )

    /**
     * Returns null when no status matches the key, including before the repository's first
     * emission arrives.
     */
    fun getFlightStatus(utcScheduledDepartureDateTime: Long, carrierCode: String, flightNumber: String): FlightStatus? =
        cacheState.value[FlightStatusIdentifier(utcScheduledDepartureDateTime, carrierCode, flightNumber).lookupKey]

    /**
     * Read-only Map view that forwards every lookup to data and carries the refresh time alongside
     * it.
     */
    data class CacheContainer<K, V>(
        private val refreshDate: Long = 0L,
        private val data: Map<K, V>
    ): Map<K, V> {
        override val entries: Set<Map.Entry<K, V>>
            get() = data.entries
        override val keys: Set<K>
            get() = data.keys
        override val size: Int
            get() = data.size
        override val values: Collection<V>
            get() = data.values

        override fun containsKey(key: K): Boolean = data.containsKey(key)

        override fun containsValue(value: V): Boolean = data.containsValue(value)

        override fun get(key: K): V? = data[key]

        override fun isEmpty(): Boolean = data.isEmpty()
    }
}
