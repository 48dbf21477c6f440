package com.dorvomex.sdk.llprivate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import org.maplibre.android.maps.MapLibreMap

internal class LLViewModel(application: Application) : AndroidViewModel(application) {
    private var activityIsVisible = false
    private val llSharedPreferences = LLSharedPreferences()
    private var initialDynamicPOIPollComplete = false
    private var isPollingForDynamicPOIsInProgress = false
    /**
     * Must be assigned before any method that reads llState.value runs, or access throws.
     */
    lateinit var llState: MutableLiveData<LLState>
    lateinit var mapboxMap: MapLibreMap
    private var allowSecurityLaneSelection = true

    // Stores the nav edges filtered during path finding into llState
    private val cacheNavEdgesFilteredFunction = { newNavEdgesFiltered :Map<String, List<NavEdge>> ->
            this.dispatchAction(LLAction.SetNavEdgesFiltered(newNavEdgesFiltered))
    }

    // Computes the transit time from location to each of llLocations along its shortest path
    private suspend fun addTransitTimeToLLLocations(location :LLLocation, llLocations :List<LLLocation>) :Map<LLLocation, Double> {
        // Step one is to get the nodes and edges so we can run shortest path.
        val pois = this.llState.value!!.pois!!
        val (navNodes, navEdges) = lazyLoadNavGraphIntoLLState(pois)
        val navEdgesFiltered = llState.value!!.navEdgesFiltered
        val selectedQueueSubtypes = llState.value!!.selectedQueueSubtypes
        val navAccessibilityType = llState.value!!.navAccessibilityType
        // Must be non-null by this point; the call below asserts it.
        val poisHiddenFromNavGraph = llState.value!!.poisHiddenFromNavGraph
        // Each entry in llLocations is looked up in paths with !!, so a location with no returned
        // path throws. Filtered edges found here are written back into llState through
        // cacheNavEdgesFilteredFunction.
        val paths = findShortestPathsForQueueSubtypesAndAccessibilityType(navNodes, navEdges, navEdgesFiltered, location, llLocations, selectedQueueSubtypes, navAccessibilityType, poisHiddenFromNavGraph!!, cacheNavEdgesFilteredFunction)

        // Step two is to convert the paths into a Map<LLLocation, Double>
        // where the double returned is the transit time.
        return llLocations.associateWith { llLocation -> paths[llLocation]!!.transitTime() }
    }

    internal fun buildIndicesAndSaveIntoLLState(pois: List<POI>) {
        val indices = buildIndices(pois)
        dispatchAction(LLAction.SetSearchIndices(indices))
    }

    /**
     * Receives this during construction, before the properties declared below it are initialized.
     */
    internal val searchController = SearchController(this)

    private val debounceLogSearchAnalyticsEventFunction: (LLAction.LogSearchAnalyticsEvent, CoroutineScope) -> Unit = debounceFunctionFactory(1000L, this::logSearchAnalyticsEvent)

    /**
     * Dispatches in list order; an empty list dispatches nothing.
     */
    private val dispatchMultipleActions: (List<LLAction>) -> Unit = { actions ->
        actions.forEach { action -> dispatchAction(action) }
    }

}
