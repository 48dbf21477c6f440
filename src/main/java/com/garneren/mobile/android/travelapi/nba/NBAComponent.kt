/*
 * Fetches and caches next-best-action lists and information messages through NBACallable with the
 * injected NBAClient, and sends feedback at most once per key. NBA lists live in a StateFlow map
 * that is replaced under a mutex, while information messages sit in a plain map keyed by
 * connectionId. In both getters, forceRefresh true always fetches, null fetches only when the
 * cache is missing or expired, and false returns the cache. Each NBA fetch clears the
 * sent-feedback keys, so sendNbaFeedback can send the same feedback again after a new fetch.
 */
package com.garneren.mobile.android.travelapi.nba

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.nba.internal.service.NBAApiException
import com.garneren.mobile.android.travelapi.nba.internal.service.NBACallable
import com.garneren.mobile.android.travelapi.nba.internal.service.NBAClient
import com.garneren.mobile.android.travelapi.nba.model.NBAActionBought
import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessages
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NBAComponent(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    customerVersionName: String,
    private val nbaCacheDuration: Long = 15 * 60 * 1000,
    private val informationMessagesCacheDuration: Long = 30 * 60 * 1000,
    environment: String? = null,
    private val dynatraceRepository: IDynatraceRepository,
    private val nbaDelay: () -> Long?,
    private val nbaClient: NBAClient = NBAClient(
        configProviderAccessor = travelApiConfigProvider,
        authorizationProvider = authorizationProvider,
        apiConsumer = customerVersionName,
        testCaseId = environment
    )
) {
    /**
     * Keyed by cacheKey; setNbaCache swaps in a whole new map so collectors of nbaCache see each
     * change.
     */
    private val mutableNbaCache = MutableStateFlow<Map<String, List<NextBestAction>>>(emptyMap())
    val nbaCache: StateFlow<Map<String, List<NextBestAction>>> = mutableNbaCache.asStateFlow()
    private val cacheMutex = Mutex()
    /**
     * Guarded by cacheMutex and cleared by every fetch in getNba.
     */
    private val sentFeedbackKeys = mutableListOf<String>()

    // Information Messages Cache
    private val informationMessagesCache = mutableMapOf<String, NBAInformationMessages?>()

    private fun isInformationMessagesExpired(refreshDate: Long?): Boolean {
        // With refreshDate 1,000,000, the entry expires once the current time passes 2,800,000.
        return refreshDate == null || (refreshDate + informationMessagesCacheDuration < System.currentTimeMillis())
    }

    private fun isNbaExpired(nba: NextBestAction): Boolean {
        return (nba.refreshDate + nbaCacheDuration < System.currentTimeMillis())
    }

    private suspend fun setNbaCache(cacheKey: String, value: List<NextBestAction>?) {
        cacheMutex.withLock {
            // Works on a copy so the StateFlow gets a new map value instead of a mutated one.
            val currentMap = mutableNbaCache.value.toMutableMap()
            if (value == null) {
                currentMap.remove(cacheKey)
            } else {
                currentMap[cacheKey] = value
            }

            mutableNbaCache.value = currentMap
        }
    }

    suspend fun getInformationMessages(
        connectionId: String,
        forceRefresh: Boolean?
    ): NBAInformationMessages? {
        val cachedData = informationMessagesCache[connectionId]

        val shouldFetch = if (forceRefresh == true) {
            true
        } else if (forceRefresh == null) {
            // A cached entry whose refreshDate is null counts as expired.
            cachedData == null || isInformationMessagesExpired(cachedData.refreshDate)
        } else {
            false
        }

        if (shouldFetch) {
            val newData = try {
                NBACallable.getInformationMessages(
                    client = nbaClient,
                    url = connectionId,
                    repository = dynatraceRepository
                )
            } catch (e: Exception) {
                // Any failure yields null, which then overwrites whatever was cached for this
                // connectionId.
                null
            }

            informationMessagesCache[connectionId] = newData
            return newData
        }

        return cachedData
    }

    suspend fun getNba(
        cacheKey: String,
        fetchId: String,
        forceRefresh: Boolean?
    ): List<NextBestAction> {
        var cacheEntry = mutableNbaCache.value[cacheKey]
        val shouldFetch = if (forceRefresh == true) {
            true // Cas "true" : on force toujours
        } else if (forceRefresh == null) {
            // Cache inexistant, vide ou expiré
            val firstAction = cacheEntry?.firstOrNull()
            // Only the first action's refreshDate decides expiry, and an empty list always
            // triggers a fetch.
            firstAction == null || isNbaExpired(firstAction)
        } else {
            false // Sinon, on consomme le cache existant
        }

        if (shouldFetch) {
            cacheMutex.withLock {
                // Resets deduplication, so feedback already sent for earlier results can be sent
                // again.
                sentFeedbackKeys.clear()
            }
            try {
                val delayMillis = nbaDelay.invoke() ?: 3000L
                delay(delayMillis)

                cacheEntry = NBACallable.callNbaNetwork(
                    client = nbaClient,
                    basePath = fetchId,
                    repository = dynatraceRepository
                )
            } catch (exception: Exception) {
                // Only a 408 gets one retry after 2 s; any other error, or a failed retry, stores
                // a single placeholder action.
                if (exception is NBAApiException && exception.httpErrorCode == 408) {
                    delay(2000)
                    try {
                        cacheEntry = NBACallable.callNbaNetwork(
                            client = nbaClient,
                            basePath = fetchId,
                            repository = dynatraceRepository
                        )
                    } catch (exception: Exception) {
                        // The placeholder's fresh refreshDate keeps calls with forceRefresh null
                        // from refetching for nbaCacheDuration.
                        cacheEntry = listOf(
                            NextBestAction(
                                refreshDate = System.currentTimeMillis()
                            )
                        )
                    }
                } else {
                    cacheEntry = listOf(
                        NextBestAction(
                            refreshDate = System.currentTimeMillis()
                        )
                    )
                }
            }

            // Stores the result even when empty; an empty list makes the next call with
            // forceRefresh null fetch again.
            setNbaCache(cacheKey = cacheKey, cacheEntry)
        }

        // Drops entries with a null or empty actionId, so a placeholder-only cache returns an
        // empty list.
        return cacheEntry?.filter { !it.actionId.isNullOrEmpty() } ?: emptyList()
    }

    suspend fun clearNbaCache(
        cacheKey: String,
    ) {
        setNbaCache(cacheKey = cacheKey, null)
    }

    suspend fun sendNbaFeedback(
        fetchId: String,
        nbaApplicableId: String,
        idApplicableElement: String,
        action: String,
        connectionIds: List<String>,
        boughtActions: List<NBAActionBought>,
    ): Boolean {
        // For example, fetch "f", id "p", element "e", action "buy" and connections ["c1","c2"]
        // give "f-p-e-buy-c1-c2".
        val feedbackKey = "$fetchId-$nbaApplicableId-$idApplicableElement-$action-${connectionIds.joinToString("-")}" // Unique key to avoid sending duplicate feedback
        // Protection: Empêche l’envoi de feedback si fetchId vide ou déjà envoyé
        val alreadySent = cacheMutex.withLock {
            (fetchId.isEmpty() || sentFeedbackKeys.contains(feedbackKey)).also { skip ->
                if (!skip) sentFeedbackKeys.add(feedbackKey)
            }
        }
        // Returns false both for a skipped send and for a failed call; a failed call keeps its
        // key, so it is not retried until the next fetch.
        if (alreadySent) {
            return false
        }

        return try {
            NBACallable.sendNbaFeedback(
                client = nbaClient,
                url = fetchId,
                pnr = nbaApplicableId,
                accessId = idApplicableElement,
                endPoint = action,
                feedbackType = connectionIds,
                nbaToBuyList = boughtActions,
                repository = dynatraceRepository
            )

            true
        } catch (exception: Exception) {
            false
        }
    }

    companion object
}
