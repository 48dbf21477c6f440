/*
 * Turns proximity search queries into dispatched view-model actions. proximitySearch cancels any
 * still-active earlier search job and launches a new one. That job waits a per-query debounce,
 * then routes the query to the about dialog, a hidden POI lookup, or an autocomplete-plus-keyword
 * search run on Dispatchers.Default. Keyword search results are cached by query text in the
 * state's result cache, which is replaced wholesale through SetSearchResultCache, and
 * primeSearchResultCache can fill that cache ahead of time. The two private fields are the state
 * shared between calls, and each launched job dispatches ProximitySearchFinish when it ends, even
 * on cancellation.
 */
package com.dorvomex.sdk.llprivate

import android.util.Log
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class SearchController(
    val llViewModel: LLViewModel

) {
    /**
     * Query text of the most recently launched job; read only to log which search gets cancelled.
     */
    private var backgroundSearchInProgress: String? = null
    /**
     * Job launched by the latest proximitySearch call; the next call cancels it if it is still
     * active.
     */
    private var backgroundSearchJobInProgress: Job? = null

    /**
     * Wraps each autocomplete string unchanged, keeping the input order.
     */
    private fun createSearchSuggestions(autocompletes: List<String>): List<SearchSuggestion> {
        return autocompletes.map { query: String ->
            SearchSuggestion(
                searchSuggestion = query
            )
        }
    }
    /**
     * Two separate dispatches, in this order: open the about dialog, then minimize the search
     * view.
     */
    private fun handleAboutColon() {
        llViewModel.dispatchAction(LLAction.ShowAboutDialogStart)
        llViewModel.dispatchAction(LLAction.MinimizeSearchViewStart)
    }

    /**
     * Requires llState and its poiIDIndex to be non-null. A known id yields a one-POI result and
     * an unknown id yields an empty one, in both cases with no suggestions.
     */
    private fun handleHiddenPOI(partialQuery: String) {
        val llState = llViewModel.llState.value!!
        val extractedPOIID = maybeExtractHiddenPOIIDFromQuery(partialQuery)
        val poiIDIndex = llState.poiIDIndex!!
        val searchResultPOI = if (poiIDIndex.containsKey(extractedPOIID)) {
            listOf (SearchResultPOI(
                 poi = poiIDIndex[extractedPOIID]!!,
            ))
        } else {
            listOf()
        }
        val combinedActions = actionsForMaybeUpdateSearchResults(
            listOf(),
            searchResultPOI,
            llState.isNavigationInputDisplayed
        )
        llViewModel.dispatchMultipleActions(combinedActions)
    }

    /**
     * State is read once at the start, so the cache, indices and location used below are a
     * snapshot from that moment.
     */
    private suspend fun handleQueryOnBackgroundThread(query: ProximitySearchQuery) {
        val llState = llViewModel.llState.value!!
        val combinedActions: MutableList<LLAction> = mutableListOf()
        var searchSuggestions: List<SearchSuggestion>? = null
        var searchResultPOIs: List<SearchResultPOI>? = null
        val resultCache = llState.resultCache

        withContext(Dispatchers.Default) {
            // Caller-supplied suggestions leave searchResultPOIs null, so the keyword search below
            // runs over them.
            if (query.searchSuggestions != null) {
                // If Search already has searchSuggestions then bypass autocomplete and
                // go directly to POI finding
                Log.d("dorvomex", "Search already has searchSuggestions so bypassing autocomplete call (user tapped enter to search across all searchSuggestions)")
                searchSuggestions = query.searchSuggestions
            } else {
                val partialQuery = query.requireQuery()
                Log.d("dorvomex", "Search began for |$partialQuery|")
                // A cache hit supplies both lists; if the cached POI list is empty, the keyword
                // search below still runs again.
                if (resultCache.containsKey(partialQuery)) {
                    Log.d("dorvomex", "Search found cache hit for |$partialQuery|")
                    searchSuggestions = resultCache.getValue(partialQuery).first
                    searchResultPOIs = resultCache.getValue(partialQuery).second
                } else {
                    Log.d("dorvomex", "Search found no cache hit for |$partialQuery| so will find Search Suggestions by calling autocomplete")
                    withContext(Dispatchers.Default) {
                        val keywordsWithinSearchGeofence = llState.keywordIndex!!.keys
                        val autocompleteResults = autocomplete(
                                keywordsWithinSearchGeofence,
                                partialQuery,
                                query.doExpandQueriesDespiteExactMatch,
                                query.locale
                        )
                        searchSuggestions = createSearchSuggestions(autocompleteResults)
                        // If a newer proximitySearch cancelled this job, this throws here, before
                        // the keyword search starts.
                        yield() // give cancellable state a chance to throw
                    }
                }
            }
            // Searches only when neither the cache nor an earlier step produced POIs, and only if
            // there is at least one suggestion to search for.
            if (searchResultPOIs.isNullOrEmpty()) {
                if (!searchSuggestions.isNullOrEmpty()) {
                    val keywordIndex = llState.keywordIndex!!
                    // Only the "customAction" method searches the merged index, so it can match
                    // POIs that autocomplete keywords alone would not reach.
                    val searchIndex = if (query.searchMethod == "customAction") {
                        // The combined index is a superset of the keywords used for autocomplete above
                        combineKeywordIndices(keywordIndex, llState.programmaticSearchKeywordIndex!!)
                    } else {
                        keywordIndex
                    }
                    // Each suggestion becomes its own single-keyword search, e.g. suggestions
                    // "cafe" and "cake" become [["cafe"], ["cake"]].
                    val searches = searchSuggestions!!.map { keyword ->
                        listOf(keyword.searchSuggestion)
                    }
                    searchResultPOIs = search(searchIndex, searches, query.locale)
                    yield() // give cancellable state a chance to throw

                    //
                    // Add this search query response to our cache
                    //
                    query.query?.also { q ->
                        val newCacheWithResult: MutableMap<String, Pair<List<SearchSuggestion>, List<SearchResultPOI>>> = resultCache.toMutableMap()
                        // The snapshot cache is copied and the entry added, so a cache change
                        // dispatched meanwhile by another search is overwritten. Queries without
                        // text, such as suggestion-only ones, are not cached.
                        newCacheWithResult[q] = Pair(searchSuggestions!!, searchResultPOIs)
                        llViewModel.dispatchAction(LLAction.SetSearchResultCache(newCacheWithResult))
                    }
                }
            }
        }
        // Hidden suggestions are forced to an empty list, so no suggestion list reaches the search
        // results.
        if (query.hideSearchSuggestions) {
            searchSuggestions = emptyList()
        } else {
            if (null == searchSuggestions) { // might be null if nothing was found
                searchSuggestions = emptyList()
            }
        }
        if (null == searchResultPOIs) { // might be null if nothing was found
            searchResultPOIs = emptyList()
        }
        // Search-result updates come first in the batch, followed by the walk-time calculations
        // for the found POIs from the snapshot location.
        val moreActions = actionsForMaybeUpdateSearchResults(searchSuggestions, searchResultPOIs, llState.isNavigationInputDisplayed)
        combinedActions.addAll(moreActions)
        val currentLocation = llState.currentLocation
        val nuPois = searchResultPOIs.map { it.poi }
        val walkTimeActions = actionsForMaybeCalculateWalkTimesStart(currentLocation, nuPois)
        combinedActions.addAll(walkTimeActions)

        // Handle hideSearchSuggestions case where we highlight locations directly on the map
        // since we can't show user the search suggestions list
        if (query.hideSearchSuggestions) {
            if (null != searchSuggestions) {
                // The camera position is read at this moment, not from the state snapshot.
                val cameraPosition = llViewModel.mapboxMap.cameraPosition

                val nuPois = searchResultPOIs.map { it.poi }
                val highlightActions = actionsForHighlightingPOIsForSuggestedLocations(llViewModel, llState, cameraPosition, nuPois)
                combinedActions.addAll(highlightActions)

                // Suggestions supplied by the caller are otherwise invisible while hidden, so they
                // are added to recent searches.
                if (query.searchSuggestions != null) { // if caller supplied search suggestions
                    // Make them visible to the user by adding them to their recent search list
                    combinedActions.add(
                        LLAction.AddSearchSuggestionsToRecentSearches(
                            query.searchSuggestions
                        )
                    )
                }
            }
        }
        // All actions are dispatched as one batch, after any cache update dispatched earlier.
        llViewModel.dispatchMultipleActions(combinedActions)
    }

    /**
     * A job that has already completed is left as is. Cancellation is cooperative, so the old job
     * stops at its next suspension point, such as delay or yield.
     */
    private fun maybeCancelBackgroundSearchJobInProgress() {
        val bsStatus = backgroundSearchJobInProgress
        if (bsStatus?.isActive == true) {
            Log.d("dorvomex", "Canceling search |$backgroundSearchInProgress|")
            backgroundSearchJobInProgress?.cancel()
            backgroundSearchInProgress = null
        }
    }

    /**
     * Builds a new cache from scratch and replaces the whole existing cache with it rather than
     * merging. A null or empty list therefore dispatches an empty cache. Autocomplete never
     * expands an exact match here, and all work runs on the caller's thread.
     */
    fun primeSearchResultCache(llViewModel: LLViewModel, queries: List<String>?) {
        val newCacheWithResult: MutableMap<String, Pair<List<SearchSuggestion>, List<SearchResultPOI>>> = mutableMapOf()
        queries?.forEach { query ->
            val keywordsWithinSearchGeofence = llViewModel.llState.value!!.keywordIndex!!.keys
            val locale = Locale.getDefault()
            val autocompleteResults = autocomplete(keywordsWithinSearchGeofence, query, false, locale)
            val searchSuggestions = createSearchSuggestions(autocompleteResults)

            val searchIndex = llViewModel.llState.value!!.keywordIndex!!
            val searches = autocompleteResults.map { keyword ->
                listOf(keyword)
            }
            val searchResultPOIs = search(searchIndex, searches, locale(llViewModel.getApplication()))
            newCacheWithResult[query] = Pair(searchSuggestions, searchResultPOIs)
        }
        llViewModel.dispatchAction(LLAction.SetSearchResultCache(newCacheWithResult))
    }

    /**
     * coroutineScope waits for the launched child, so this call suspends until its search finishes
     * or a concurrent call cancels it.
     */
    suspend fun proximitySearch(query: ProximitySearchQuery) {
        // do a search even if pretty short in order to shoot down long running ones since only one
        // should be active at a time.
        coroutineScope {
            val partialQuery=query.query

            Log.d("dorvomex", "Search requested for |$partialQuery|")

            // Cancel in progress search
            maybeCancelBackgroundSearchJobInProgress()
            backgroundSearchInProgress = partialQuery
            backgroundSearchJobInProgress = launch {
                try {
                    // A cancel arriving during this delay drops the search, so rapid typing runs
                    // only the last query.
                    val debounceTimeInMS = debounceTimeForQuery(partialQuery)
                    Log.d("dorvomex", "Will search |$partialQuery| in |$debounceTimeInMS| milliseconds")
                    delay(debounceTimeInMS)

                    // The about check takes precedence over a hidden POI id.
                    val hiddenPOIID = maybeExtractHiddenPOIIDFromQuery(partialQuery)
                    if (tryExtractAboutColon(partialQuery)) {
                        handleAboutColon()
                    } else if (hiddenPOIID != null) {
                        handleHiddenPOI(partialQuery!!)
                    } else {
                        handleQueryOnBackgroundThread(query)
                    }
                } finally {
                    // Runs in finally, so ProximitySearchFinish is dispatched on cancellation and
                    // on exceptions as well as on success.
                    llViewModel.dispatchAction(LLAction.ProximitySearchFinish)
                }
            }
        }
    }
}
