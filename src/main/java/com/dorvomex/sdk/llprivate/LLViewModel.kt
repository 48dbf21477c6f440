package com.dorvomex.sdk.llprivate

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprivate.LLAction.CalculateNavPathFinish
import com.dorvomex.sdk.llprivate.LLAction.RenderCurrentOrdinalStart
import com.dorvomex.sdk.llprivate.LLAction.SetPOIs
import com.dorvomex.sdk.llprivate.LLAction.SetVenueData
import com.dorvomex.sdk.llprivate.LLAction.UpdateInitializationProgress
import com.dorvomex.sdk.llprivate.LLAction.UpdateLevelLoadingProgressListener
import com.dorvomex.sdk.llprivate.NavAccessibilityType.Accessible
import com.dorvomex.sdk.llpublic.LLVenueDatabase
import com.dorvomex.sdk.llpublic.LLVenueFiles
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap

class LLViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read only by maybeBeginPollingForDynamicPOIs in this class. Each poll is skipped while this
     * is false, but the polling loop keeps running and keeps its timing.
     */
    var activityIsVisible = false
    /**
     * Preferences wrapper used for recent searches, selected queue subtypes and the accessibility
     * preference check. saveNavAccessibilityTypeSideEffect creates its own LLSharedPreferences
     * instance instead of using this one.
     */
    private val llSharedPreferences = LLSharedPreferences()
    /**
     * False until the polling loop has finished its first pass. This makes the gap after the first
     * poll 1000 ms and every later gap 15000 ms.
     */
    private var initialDynamicPOIPollComplete = false
    /**
     * Set to true once and never cleared, so at most one dynamic-POI polling coroutine is started
     * per ViewModel instance, however often maybeBeginPollingForDynamicPOIs is called.
     */
    private var isPollingForDynamicPOIsInProgress = false
    /**
     * Assigned only by initLLViewModelState. Every method here dereferences it, so any access
     * before that call throws UninitializedPropertyAccessException. llStateIsNotInitialized lets
     * callers check first.
     */
    lateinit var llState: MutableLiveData<LLState>
    /**
     * Map instance used directly by SetMapBoundsStart, map-impression logging and getMapboxCenter.
     * It has to be assigned before any of those run, or the lateinit access throws.
     */
    lateinit var mapboxMap: MapLibreMap
    /**
     * When false, the security-lane selection screen is never shown. The general security-lane
     * subtype is then chosen automatically, and calculateNavPathAndNavSegmentsSideEffect restarts
     * routing as a directions-summary request.
     */
    var allowSecurityLaneSelection = true

    // Stores the nav edges filtered during path finding into llState
    private val cacheNavEdgesFilteredFunction = { newNavEdgesFiltered :Map<String, List<NavEdge>> ->
            this.dispatchAction(LLAction.SetNavEdgesFiltered(newNavEdgesFiltered))
    }

    // Computes the transit time from location to each of llLocations along its shortest path
    private suspend fun addTransitTimeToLLLocations(location :LLLocation, llLocations :List<LLLocation>) :Map<LLLocation, Double> {
        // Step one is to get the nodes and edges so we can run shortest path.
        val pois = this.llState.value!!.pois!!
        // Reuses the graph already in llState when both nodes and edges are present. Otherwise it
        // loads the graph and stores it via SetNavGraph before path finding, so later walk-time
        // requests skip the load.
        val (navNodes, navEdges) = lazyLoadNavGraphIntoLLState(pois)
        // The filtered-edge map from llState goes into path finding, and any newly filtered edges
        // come back through cacheNavEdgesFilteredFunction into llState. Later calls then start
        // from the updated map.
        val navEdgesFiltered = llState.value!!.navEdgesFiltered
        val selectedQueueSubtypes = llState.value!!.selectedQueueSubtypes
        val navAccessibilityType = llState.value!!.navAccessibilityType
        val poisHiddenFromNavGraph = llState.value!!.poisHiddenFromNavGraph
        // poisHiddenFromNavGraph must be non-null here, or the !! throws. Every location in
        // llLocations must also get an entry in paths, because the map built next dereferences
        // each path with !! before taking its transitTime().
        val paths = findShortestPathsForQueueSubtypesAndAccessibilityType(navNodes, navEdges, navEdgesFiltered, location, llLocations, selectedQueueSubtypes, navAccessibilityType, poisHiddenFromNavGraph!!, cacheNavEdgesFilteredFunction)

        // Step two is to convert the paths into a Map<LLLocation, Double>
        // where the double returned is the transit time.
        return llLocations.associateWith { llLocation -> paths[llLocation]!!.transitTime() }
    }

    /**
     * Builds the keyword, programmatic-search keyword and POI-ID indices from the given POIs and
     * stores all three in llState via SetSearchIndices. Calling this again replaces all three
     * indices at once.
     */
    internal fun buildIndicesAndSaveIntoLLState(pois: List<POI>) {
        val indices = buildIndices(pois)
        dispatchAction(LLAction.SetSearchIndices(indices))
    }

    /**
     * Receives this ViewModel at construction, while the properties declared after this line are
     * still uninitialized. proximitySearchSideEffect forwards each stored proximity query to its
     * proximitySearch.
     */
    internal val searchController = SearchController(this)

    /**
     * Built by debounceFunctionFactory from a 1000 ms value and dispatchAction.
     * maybeLogSearchAnalyticsEvent calls it with the scope of a newly launched coroutine for each
     * search, instead of dispatching LogSearchAnalyticsEvent directly.
     */
    private val debounceLogSearchAnalyticsEventFunction: (LLAction.LogSearchAnalyticsEvent, CoroutineScope) -> Unit = debounceFunctionFactory(1000L, this::dispatchAction)

    /**
     * Dispatches the actions one after another in list order. Each action is fully reduced, and
     * its listener callbacks made, before the next one is applied. An exception thrown for one
     * action stops the rest of the list.
     */
    val dispatchMultipleActions: (List<LLAction>) -> Unit = { actions ->
        actions.forEach { action -> dispatchAction(action) }
    }

    /**
     * Handles both halves of an initial route request. For one of the four Start actions, it
     * builds paths and segments and dispatches the matching Finish action. For one of the four
     * Finish actions, it picks the next screen or dialog and dispatches it. Any other action
     * throws IllegalArgumentException.
     */
    private suspend fun calculateNavPathAndNavSegmentsSideEffect(action: LLAction) {
        if (
            action === LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart ||
            action === LLAction.CalculateNavPathForDirectionsSummaryStart ||
            action === LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart ||
            action === LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart
        ) {

            // Copied because EndNavigation clears the list held in llState in place while this
            // coroutine may still be running. The list must be non-empty, because first() and
            // last() throw NoSuchElementException on an empty list.
            val multipointLocations = ArrayList(llState.value!!.multipointLocations) // Defensive copy
            // Every location after the first ends one leg, including the final destination.
            // Example: [A, B, C] gives interim [B, C], so the loop below routes A to B and then B
            // to C. A single-element list gives no legs.
            val interimLocations =
                multipointLocations.filterIndexed { index, _ -> index >= 1 }
            // Origin and destination are derived from the multipoint list and written straight
            // into the state object without dispatching an action. Any origin or destination set
            // earlier, for example by SwapOriginAndDestinationStart, is overwritten here.
            llState.value!!.origin = multipointLocations.first()
            llState.value!!.destination = multipointLocations.last()

            // The two show-directions API starts route only the currently chosen accessibility
            // type. The other two starts route every NavAccessibilityType value, which gives
            // setNavPathAndMaybeToggleNavAccessibilityType an opposite-type route to fall back on.
            val navAccessibilityTypesToRoute =
                if (action === LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart || action === LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart) {
                    listOf(llState.value!!.navAccessibilityType)
                } else {
                    NavAccessibilityType.values()
                        .toList()
                }
            // Becomes true if any leg reports both of its ends on the same graph node. The Finish
            // branches use it to choose the same-origin-and-destination dialog over the generic
            // no-route dialog when no segments exist.
            var originAndDestinationOnSameNode = false
            val originOrDestinationMissing = llState.value!!.origin == null || llState.value!!.destination == null
            // With a null origin or destination, every routed type maps to EMPTY_NAV_PATH and the
            // segments below stay empty. The Finish handling then treats the request as having no
            // route.
            val navPathsByNavAccessibilityType: NavPathsByNavAccessibilityType = if (originOrDestinationMissing) {
                      navAccessibilityTypesToRoute.associateBy(
                          { it }, { EMPTY_NAV_PATH } )
            } else {
                val navPathsByNavAccessibilityType = mutableMapOf<NavAccessibilityType, NavPath>() // Empty map of nav paths to be built upon

                // Load up LLState with NavNodes and NavEdges for getting paths:
                val pois = llState.value!!.pois!!
                // Loaded once and shared by every leg of this request; legs never reload the
                // graph.
                val (navNodes, navEdges) = lazyLoadNavGraphIntoLLState(pois) // lazily load the nav graph

                // Security lane selection considers all queue subtypes; otherwise only the selected ones
                val selectedQueueSubtypesByType: SelectedQueueSubtypesByType = if (action === LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart) {
                    allQueueSubtypesByType(
                        llState.value!!
                    )
                } else {
                    llState.value!!.selectedQueueSubtypes
                }
                // Legs are routed in order. Each iteration extends, for every routed type, the
                // path accumulated by the previous legs.
                for ((interimPoiLocationIndex, interimPoiLocation) in interimLocations.withIndex()) {
                    // The first leg starts at the origin. Each later leg starts at the previous
                    // interim location itself, not at wherever the computed path for the previous
                    // leg ended.
                    val previousLocation =
                        if (interimPoiLocationIndex <= 0) llState.value!!.origin else interimLocations[interimPoiLocationIndex - 1]
                    // One routing call per leg covers every type in navAccessibilityTypesToRoute,
                    // with this leg's end as the only destination. The result is keyed first by
                    // accessibility type and then by destination location.
                    val navPathsByInterimLocation = findShortestPathsForQueueSubtypesAndAccessibilityTypes(
                        navAccessibilityTypesToRoute,
                        navNodes,
                        navEdges,
                        llState.value!!.navEdgesFiltered,
                        previousLocation!!,
                        listOf(interimPoiLocation),
                        selectedQueueSubtypesByType,
                        llState.value!!.poisHiddenFromNavGraph!!,
                        cacheNavEdgesFilteredFunction
                    )
                    // A null value means path finding returned no path for that type on this leg.
                    val navPathsByNavAccessibilityTypeForInterimLocation: Map<NavAccessibilityType, NavPath?> =
                        navPathsByInterimLocation.mapValues { (_, navPathsByLocus) ->
                            navPathsByLocus[interimPoiLocation]
                        } // For a singular interimPoiLocation, extract the navPath out of navPathsByLocus
                    // For each type, the new path is the edges gathered so far for that type
                    // followed by this leg's edges. Example: a 3-edge leg A to B and a 2-edge leg
                    // B to C give a 5-edge path, with its 3rd and 5th edges marked as stops.
                    for ((interimPoiLocationsNavAccessibilityType, interimPoisNavPath) in navPathsByNavAccessibilityTypeForInterimLocation) {

                        val navEdges = ArrayList<NavEdge>()
                        if (navPathsByNavAccessibilityType.containsKey(interimPoiLocationsNavAccessibilityType)) {
                            navEdges.addAll(
                                navPathsByNavAccessibilityType[interimPoiLocationsNavAccessibilityType]!!.navEdges
                            )
                        }
                        // A missing leg path adds no edges, so the combined path skips that leg
                        // instead of failing. The segments derived later show whether anything
                        // usable remains.
                        val navEdgesToInterimDestination =
                            interimPoisNavPath?.navEdges?.toMutableList() ?: arrayListOf()

                        // Adjust the last navigation edge from the previous interim destination
                        // since we reached the next interim destination and will continue from there
                        // (to the potential next interim destination if there is one).

                        if (navEdgesToInterimDestination.size > 0) {
                            // This changes the NavEdge object returned by path finding in place.
                            // The final leg's last edge is marked as well, with the destination as
                            // its location.
                            val lastNavEdge = navEdgesToInterimDestination.last()
                            lastNavEdge.isStop = true
                            lastNavEdge.location = interimPoiLocation
                        }
                        navEdges.addAll(navEdgesToInterimDestination)

                        // A fresh NavPath replaces the stored one after every leg, so when the
                        // loop ends each routed type holds the full multi-stop path.
                        navPathsByNavAccessibilityType[interimPoiLocationsNavAccessibilityType] =
                            NavPath(navEdges)

                        if (interimPoisNavPath?.originAndDestinationOnSameNode == true) {
                            originAndDestinationOnSameNode = true
                        }
                    }
                }
                // Becomes the value of the if-expression. With a single multipoint location there
                // are no legs, so this map is empty rather than filled with empty paths.
                navPathsByNavAccessibilityType
            }
            val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>> = if (originOrDestinationMissing) {
                emptyMap()
            } else {
                // Segments are derived once from the combined per-type paths, with the overall
                // origin and destination at the two ends.
                deriveNavSegmentsFromNavPaths(
                    llState.value!!.origin!!,
                    llState.value!!.destination!!,
                    navAccessibilityTypesToRoute,
                    navPathsByNavAccessibilityType
                )
            }

            // Each Start maps to its own Finish type carrying paths, segments and the same-node
            // flag. The else branch is reached only if this when and the outer if condition list
            // different actions.
            val updatedAction = when {
                action === LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart -> LLAction.CalculateNavPathForNavigationSecurityLaneSelectionFinish(
                    navPathsByNavAccessibilityType,
                    navSegmentsByNavAccessibilityType,
                    originAndDestinationOnSameNode = originAndDestinationOnSameNode
                )
                action === LLAction.CalculateNavPathForDirectionsSummaryStart -> LLAction.CalculateNavPathForDirectionsSummaryFinish(
                    navPathsByNavAccessibilityType,
                    navSegmentsByNavAccessibilityType,
                    originAndDestinationOnSameNode = originAndDestinationOnSameNode
                )
                action === LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart -> LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish(
                    navPathsByNavAccessibilityType,
                    navSegmentsByNavAccessibilityType,
                    originAndDestinationOnSameNode = originAndDestinationOnSameNode
                )
                action === LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart -> LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIFinish(
                    navPathsByNavAccessibilityType,
                    navSegmentsByNavAccessibilityType,
                    originAndDestinationOnSameNode = originAndDestinationOnSameNode
                )
                else -> throw java.lang.IllegalStateException("Wrong action type |$action| for calculateNavPathAndNavSegments")
            }
            // The reducer stores these results through
            // setNavPathAndMaybeToggleNavAccessibilityType and then launches this method again,
            // where one of the Finish branches below handles the action.
            dispatchAction(updatedAction)
        } else if (action is LLAction.CalculateNavPathForNavigationSecurityLaneSelectionFinish) {
            // Reads the segments that the Finish reducer stored, not the action's own fields.
            // dispatchAction stores them before launching this side effect, so the two match.
            val actionsToDispatch = if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                val venue = llState.value!!.venue!!
                // Direct to Directions Summary if there are no queue types
                if (venue.queueTypes.isEmpty()) {
                    // Venues without queue types go straight to the directions summary, with no
                    // checkpoint check.
                    actionsForProceedingToDirectionsSummary(llState.value!!)
                }
                // Only offer Security Lane Selection if a nav path passes through a security checkpoint
                else {
                    // The lane question is raised only when a computed path passes a security
                    // checkpoint. Otherwise the flow goes to the summary.
                    if (aNavPathGoesThroughSecurityCheckpoint(llState.value!!.navPathsByNavAccessibilityType)) {
                        // allowSecurityLaneSelection decides between showing the lane picker and
                        // choosing the general lane automatically.
                        if(allowSecurityLaneSelection)
                            listOf(LLAction.ShowNavigationSecurityLaneSelectionStart)
                        else {
                            // A security-lane queue type must exist here, or the !! throws.
                            // Reaching this branch already requires a non-empty queue-type list
                            // and a checkpoint on a path.
                            val queueTypeTypeSecurityLane =
                                queueTypeTypeSecurityLane(llState.value!!.venue!!.queueTypes)!!

                            val queueTypeTypeSubtypeSecurityLaneGeneral =
                                queueTypeTypeSecurityLaneGeneral(
                                    listOf(
                                        queueTypeTypeSecurityLane
                                    )
                                )
                            // If a general subtype exists, the action list stores it as the only
                            // selection and restarts routing as a directions-summary request,
                            // which routes with the selected subtypes. Without one, the flow goes
                            // to the summary using the current selection.
                            val selectedQueueSubtypes: SelectedQueueSubtypesByType? =
                                if (queueTypeTypeSubtypeSecurityLaneGeneral != null)
                                    mapOf(
                                        queueTypeTypeSecurityLane to listOf(
                                            queueTypeTypeSubtypeSecurityLaneGeneral
                                        )
                                    )
                                else null

                            selectedQueueSubtypes?.let { listOf<LLAction>(LLAction.SetSelectedQueueSubtypes(it)) + LLAction.CalculateNavPathForDirectionsSummaryStart } ?: actionsForProceedingToDirectionsSummary(llState.value!!)
                        }
                    } else {
                        actionsForProceedingToDirectionsSummary(llState.value!!)
                    }
                }
            } else {
                // No type has segments. The same-node flag picks the dialog that says origin and
                // destination coincide; otherwise the generic no-route dialog is shown.
                if (action.originAndDestinationOnSameNode) {
                    listOf(LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogStart)
                } else {
                    listOf(LLAction.ShowNavigationNoRouteFoundDialogStart)
                }
            }
            dispatchMultipleActions(actionsToDispatch)
        } else if (action is LLAction.CalculateNavPathForDirectionsSummaryFinish) {
            // Directions-summary Finish from the user flow: show the summary when any type has
            // segments, otherwise one of the two no-route dialogs.
            val actionsToDispatch = if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                actionsForProceedingToDirectionsSummary(llState.value!!)
            } else {
               if (action.originAndDestinationOnSameNode) {
                    listOf(LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogStart)
                } else {
                    listOf(LLAction.ShowNavigationNoRouteFoundDialogStart)
                }
            }
            dispatchMultipleActions(actionsToDispatch)
        } else if (action is LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish) {
            // Same outcome as the previous branch, for the show-directions-summary API request.
            val actionsToDispatch = if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                actionsForProceedingToDirectionsSummary(llState.value!!)
            } else {
               if (action.originAndDestinationOnSameNode) {
                    listOf(LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogStart)
                } else {
                    listOf(LLAction.ShowNavigationNoRouteFoundDialogStart)
                }
            }
            dispatchMultipleActions(actionsToDispatch)
        } else if (action is LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIFinish) {
            // Route-guidance API Finish skips the summary. The navigation input is hidden and
            // route guidance is entered directly.
            val actionsToDispatch = if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                listOf(LLAction.HideNavigationInputStart) + actionsForProceedingToRouteGuidance(llState.value!!)
            } else {
                if (action.originAndDestinationOnSameNode) {
                    listOf(LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogStart)
                } else {
                    listOf(LLAction.ShowNavigationNoRouteFoundDialogStart)
                }
            }
            dispatchMultipleActions(actionsToDispatch)
        } else {
            // Reached when this side effect is launched for an action it has no branch for.
            throw java.lang.IllegalArgumentException("Unhandled action |$action| in calculateNavPathAndNavSegmentsSideEffect")
        }
    }

    // Holds the side-effect handlers and the routines that check, download and cache venue assets.
    // Members of the class used here, declared elsewhere in the class:
    //   private suspend fun addTransitTimeToLLLocations(location: LLLocation, llLocations: List<LLLocation>): Map<LLLocation, Double>?
    //   private suspend fun renderOrdinal(ordinal: Int)
    //   fun dispatchAction(llAction: LLAction)
    //   val llState: MutableLiveData<LLState>

    //
    // Side Effect functions
    //

    private suspend fun calculateWalkTimesSideEffect(llAction: LLAction) {
        // Start: with no current location, Finish is dispatched with an empty map, so the
        // in-progress flag still clears and the views refresh. Otherwise it computes transit times
        // from the current location to each requested location.
        if (llAction is LLAction.CalculateWalkTimesStart) {
            val currentLocation = llState.value!!.currentLocation
            if (currentLocation == null) {
                dispatchAction(LLAction.CalculateWalkTimesFinish(mapOf()))
            } else {
                val llLocations = llAction.llLocations

                val addTransitTimeToLLLocationsResult =
                    addTransitTimeToLLLocations(currentLocation, llLocations)
                val transitTimeForEachLocation = addTransitTimeToLLLocationsResult ?: mapOf()
                dispatchAction(LLAction.CalculateWalkTimesFinish(transitTimeForEachLocation))
            }
        } else if (llAction is LLAction.CalculateWalkTimesFinish) {
            // Finish: the reducer has already stored currentWalkTimes, so these refresh actions
            // run with the new times in state. PopulatePOIViewStart is sent with no referrer and
            // as not user-initiated, which is what its entity-view analytics then record.
            val llActions = mutableListOf<LLAction>()
            llState.value!!.selectedPOI?.let { selectedPOI ->
                llActions.add(LLAction.PopulatePOIViewStart(selectedPOI, null, false))
            }
            // The search results are refreshed for whichever search UI is active, depending on
            // whether navigation input is displayed.
            llActions.addAll(actionsForUpdateSearchViewResults(llState.value!!.isNavigationInputDisplayed))
            dispatchMultipleActions(llActions)
        } else {
            throw IllegalArgumentException("Unhandled action |${llAction}| in handling of calculateWalkTimesSideEffect")
        }
    }

    private suspend fun changeLevelsSideEffect() {
        // Does nothing until a level has been selected. The ordinal set by ChangeLevelStart is
        // still kept in that case.
        if (llState.value!!.selectedLevel == null) {
            return
        }
        // Renders the ordinal already chosen by ChangeLevelStart, loading any level feature
        // collections that are not yet cached.
        val renderedOrdinal = llState.value!!.renderedOrdinal
        renderOrdinal(renderedOrdinal)
        val llActions = mutableListOf<LLAction>()
        // Blue-dot rule: on a different level outside route guidance, follow-me mode may be
        // switched off and the dot hidden. On the same level the dot is shown. On a different
        // level during route guidance, visibility is left as it was.
        llState.value!!.currentLocation?.let { currentLocation ->
            if (currentLocation.level != llState.value!!.selectedLevel && !llState.value!!.isRouteGuidanceDisplayed) {
                Log.d(
                    "dorvomex",
                    "changeLevelsSideEffect, will call actionsForMaybeTurningOffFollowMeMode currentLocation.level=|${currentLocation.level}| llState.value!!.selectedLevel=|${llState.value!!.selectedLevel}|"
                )
                llActions.addAll(actionsForMaybeTurningOffFollowMeMode(this))
                llActions.add(LLAction.SetBlueDotVisibility(false))
            } else if(currentLocation.level == llState.value!!.selectedLevel){
                llActions.add(LLAction.SetBlueDotVisibility(true))
            }
        }
        // The level-status update goes to the navigation UI during route guidance and to the main
        // UI otherwise.
        llActions.add(
            if (llState.value!!.isRouteGuidanceDisplayed) LLAction.UpdateNavigationLevelStatusStart else LLAction.UpdateMainLevelStatusStart
        )
        dispatchMultipleActions(llActions)
    }

    /**
     * Keys are loaded one at a time, in list order, not in parallel. An exception on one key
     * propagates and skips the remaining keys.
     */
    private suspend fun checkFilesListedInKeyListOnDiskOrDownloadAndCacheToDisk(
        accountId: String,
        venueId: String,
        assetVersion: String,
        keyList: List<String>,
        llVenueFiles: LLVenueFiles,
    ) {
        Log.d("dorvomex", "Downloading files listed in keyList |${venueId}|")
        keyList.forEach { key ->
            loadJSONAssetKeyAndMaybeCacheToDisk(accountId, venueId, assetVersion, key, llVenueFiles)
        }
    }

    /**
     * Ensures the sprite sheet is on disk, then raises the flag that initializeSideEffect polls
     * before RenderBaseMapStart. If the check or download throws, the flag is never set.
     */
    internal suspend fun checkSpriteSheetOnDiskOrCacheToDiskAndDispatchSetMapboxSpriteSheetIsAvailableOnDisk(
        venueId: String,
        assetVersion: String,
        llVenueFiles: LLVenueFiles,
    ) {
        checkSpriteSheetOnDiskOrDownloadAndCacheToDisk(venueId, assetVersion, llVenueFiles)
        dispatchAction(LLAction.SetMapboxSpriteSheetIsAvailableOnDisk(true))
    }

    private suspend fun checkSpriteSheetOnDiskOrDownloadAndCacheToDisk(
        venueId: String,
        assetVersion: String,
        llVenueFiles: LLVenueFiles,
    ) {
        // The download runs only when checkSpriteSheetOnDisk reports that this venue and version
        // are missing.
        if (!checkSpriteSheetOnDisk(venueId, assetVersion)) {
            downloadSpriteSheetAndCacheToDisk(venueId, assetVersion, llVenueFiles)
        }
    }

    /**
     * Maps the known link types to analytics strings in link order, ignores other types, then
     * appends phone when the POI has a phone number. Example: links MENU then PRIMARY plus a phone
     * give [menu, website, phone]. Two MENU links give menu twice. No links and no phone give an
     * empty list.
     */
    private fun collectActionTypes(llPOI: POI): List<String> {
        val actionTypes = mutableListOf<String>()
        val linkTypesToActionTypeStrings = mapOf(
            LinkType.GRAB to "grab",
            LinkType.PRIMARY to "website",
            LinkType.MENU to "menu",
            LinkType.SHOP to "shop",
        )
        llPOI.links?.forEach {
            if (linkTypesToActionTypeStrings.containsKey(it.type)) {
                actionTypes.add(linkTypesToActionTypeStrings[it.type]!!)
            }
        }
        if (llPOI.phone != null) {
            actionTypes.add("phone")
        }
        return actionTypes
    }

    /**
     * Prefers the newest version already on disk, even if it is older than the requested one.
     * Falls back to the requested version only when nothing is on disk. Example: an older disk
     * copy returns the disk version with the flags true and false; nothing on disk returns the
     * requested version with both flags false.
     */
    private fun determineAssetVersionToLoad(venueId: String, assetVersion: String): String {
        val assetVersionOnDisk = loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), venueId)
        val isVenueAvailableOnDevice = assetVersionOnDisk != null
        Log.d("dorvomex", "isVenueAvailableOnDevice |${isVenueAvailableOnDevice}| VenueId |${venueId}| assetVersion |${assetVersionOnDisk}|")
        val isVersionOfVenueAvailableOnDevice = assetVersionOnDisk?.let { assetVersionXIsNewerThanOrEqualToY(it, assetVersion) } ?: false
        Log.d("dorvomex", "isVersionOfVenueAvailableOnDevice |${isVersionOfVenueAvailableOnDevice}| VenueId |${venueId}| Version |${assetVersionOnDisk}| vs. network Version |${llState.value!!.assetVersionToDownload}|")
        // Both flags are recorded before loading starts. logAnalyticsVenueLoadEventSideEffect
        // later reads the first one as the inverse of its remote field.
        dispatchAction(LLAction.SetVenueAvailabilityOnDevice(isVenueAvailableOnDevice, isVersionOfVenueAvailableOnDevice))
        return assetVersionOnDisk ?: assetVersion
    }

    /**
     * Steps run in order: cache the venue file list, fetch the listed JSON keys, fetch the sprite
     * sheet, then wait until LLVenueDatabase reports this version as available.
     */
    private suspend fun downloadAssets(
        accountId: String,
        venueId: String,
        assetVersion: String,
        keyList: List<String>,
        llVenueFiles: LLVenueFiles,
    ) {
        Log.d("dorvomex", "Downloading venueID |${venueId}| |${assetVersion}|")
        cacheLLVenueFiles(venueId, assetVersion, llVenueFiles)

        checkFilesListedInKeyListOnDiskOrDownloadAndCacheToDisk(
            accountId,
            venueId,
            assetVersion,
            keyList,
            llVenueFiles
        )

        checkSpriteSheetOnDiskOrDownloadAndCacheToDisk(venueId, assetVersion, llVenueFiles)

        // Checks every 50 ms with no limit. It ends only when the database check succeeds or the
        // coroutine is cancelled, which delay responds to.
        while(true) {
            val llVenueDatabase = LLVenueDatabase()
            if(llVenueDatabase.isVersionOfVenueAvailableOnDevice(venueId, assetVersion)) {
                break
            }
            Log.d("dorvomex", "downloadAssets waiting for all files to exist")
            delay(50)
        }
    }

    private suspend fun downloadSpriteSheetAndCacheToDisk(
        venueId: String,
        assetVersion: String,
        llVenueFiles: LLVenueFiles,
    ) {
        Log.d("dorvomex", "Downloading sprite sheet |${venueId}|")
        // coroutineScope makes this function wait for any coroutine that spriteSheetDownloadBlock
        // launches in that scope. It also rethrows the first failure.
        coroutineScope {
            spriteSheetDownloadBlock(venueId, assetVersion, llVenueFiles)
        }
    }

    private suspend fun findKeyList(venueId: String, assetVersion: String): List<String> {
        Log.d("dorvomex", "Downloading keyList |${venueId}| |${assetVersion}|")
        // The raw key list is read on Dispatchers.IO. filterKeyListForDesiredKeys then narrows it
        // for this venue.
        val rawKeyList = withContext(Dispatchers.IO){loadRawKeyList(venueId, assetVersion)}
        return filterKeyListForDesiredKeys(venueId, rawKeyList)
    }

    private fun initSelectedQueueSubtypes(queueTypes: List<QueueType>): Map<QueueType, List<QueueSubtype>> {

        // Only the security-lane queue type gets an entry. Its saved JSON is parsed when present
        // and not blank; otherwise its default subtype is used alone. With no security-lane type
        // the result is empty. first { it.default } throws NoSuchElementException if no subtype is
        // marked default and nothing usable was saved.
        return queueTypeTypeSecurityLane(queueTypes)?.let {mapOf(
            it to (llSharedPreferences.loadQueueSubtypesSelected_json(it.id)?.let { json ->
                if (json.isNotBlank()) {
                    queueSubtypesJSONToObj(json, it.queueSubtypes)
                } else {
                    null
                }
            } ?: it.queueSubtypes.first { it.default }.let {listOf(it)})
        )
        } ?: emptyMap()
    }

    private suspend fun initializeSideEffect() {
        // Progress is reported as a fraction of 1.0 through the public initialization listener,
        // with values rising through the method.
        dispatchAction(LLAction.UpdateInitializationProgress(0.0, "Started initialization"))

        // These values were stored by the InitializeStart reducer before this coroutine was
        // launched, so the !! checks hold on that path.
        val venueIDToLoad = llState.value!!.venueIDToLoad!!
        val assetVersionToDownload = llState.value!!.assetVersionToDownload!!
        val assetVersionToLoad = determineAssetVersionToLoad(venueIDToLoad, assetVersionToDownload)
        // The files supplied with InitializeStart describe the requested version. When an older
        // disk version is loaded instead, its cached file list is read from disk.
        val venueFilesToDownload = if (assetVersionToLoad == llState.value!!.assetVersionToDownload!!) {
            llState.value!!.venueFilesToDownload!!
        } else {
            loadCachedLLVenueFiles(llState.value!!.venueIDToLoad!!, assetVersionToLoad)
        }
        // Passes the asset version chosen above as the second argument, and stores the venue
        // before any loader job runs.
        loadVenueDataIntoLLState(llState.value!!.venueIDToLoad!!, assetVersionToLoad, venueFilesToDownload)

        // Launch coroutines that call data loaders
        val jobs = ArrayList<Job>()
        // coroutineScope returns only after every coroutine launched inside it has finished.
        // joinAll then also waits on the jobs recorded in the list.
        coroutineScope {
            initializeSideEffectJobs(jobs, this@LLViewModel, assetVersionToLoad)
        }
        jobs.joinAll()

        dispatchAction(LLAction.UpdateInitializationProgress(0.5798, "Loaded map background, styling and theming"))

        // Introduce wait-point immediate-before-LLAction.RenderBaseMapStart
        while (!llState.value!!.mapboxSpriteSheetIsAvailableOnDisk) {
            // Checks every 50 ms with no limit. In this class the flag is raised only by
            // checkSpriteSheetOnDiskOrCacheToDiskAndDispatchSetMapboxSpriteSheetIsAvailableOnDisk.
            delay(50L)
        }

        // Coroutines are finished, and llState.value!! has been updated with data/files loaded
        // Time to dispatch llState.value!!-dependent startups
        dispatchAction(LLAction.RenderBaseMapStart)

        dispatchAction(LLAction.LevelsSelectorInitializeStart)

        // The empty query, with preventSearchSideEffect set to true, resets the search text
        // without starting a search. SetQueryFinish clears that flag again.
        dispatchAction(LLAction.SetQueryStart("", true))

        dispatchAction(LLAction.InitSearchViewStart)

        loadCustomActions()

        // Restores the saved accessible-routing preference, if one was stored, before the queue
        // subtypes are set.
        maybeReInitNavAccessibilityType()

        // Selected queue subtypes come from saved preferences or from the default security-lane
        // subtype; see initSelectedQueueSubtypes.
        dispatchAction(LLAction.SetSelectedQueueSubtypes(initSelectedQueueSubtypes(llState.value!!.venue!!.queueTypes)))

        // Shows or hides the search view according to config and hides every other panel, so the
        // map starts from a known layout. InitializeFinish is not dispatched here.
        maybeHideMainLayouts()
    }

    private suspend fun lazyLoadNavGraphIntoLLState(pois: List<POI>): Pair<List<NavNode>,List<NavEdge>> {
        val navNodes = llState.value!!.navNodes
        val navEdges = llState.value!!.navEdges
        // The cached pair is used only when both lists exist. One present without the other causes
        // a full reload.
        return if (navNodes != null && navEdges != null) {
            Pair(navNodes, navEdges)
        } else {
            loadNavGraphIntoLLState(pois)
        }
    }

    /**
     * Background download of the requested version. It returns at once when the device is offline
     * or when LLVenueDatabase already holds that version.
     */
    internal suspend fun llFaultTolerantMaybeDownloadAssetsInBackground() {

        val isNetworkAvailable = isNetworkAvailable(context = llConfig().requireApplicationContext())

        val assetVersionToDownload = llState.value!!.assetVersionToDownload!!
        val venueIdToLoad = llState.value!!.venueIDToLoad!!
        val isVenueOfVersionOnDisk = LLVenueDatabase().isVersionOfVenueAvailableOnDevice(venueIdToLoad, assetVersionToDownload)

        // Only download when online and this version is not already on the device
        if (!isNetworkAvailable || isVenueOfVersionOnDisk) {

            return
        }

        // Failures are logged, not propagated
        try {
            // 1. findKeyList for the desired assets
            val venueFilesToDownload = llState.value!!.venueFilesToDownload!!
            // Key-list lookup and the download run inside the try. Their exceptions, and the !!
            // checks on venueFilesToDownload and accountID, are caught and only logged, never
            // rethrown.
            val keyList = findKeyList(venueIdToLoad, assetVersionToDownload)
            // 2. downloadAssets
            val accountID = llConfig().accountID!!
            downloadAssets(accountID, venueIdToLoad, assetVersionToDownload, keyList, venueFilesToDownload)
        } catch (e: Throwable) {
            llLogWarning(e)
        }
    }

    /**
     * Loads only the levels of this ordinal that are not already in
     * mapboxFeatureCollectionForLevel. Each is read on Dispatchers.IO, given POI labels and the
     * given custom badges, and stored via SetMapboxFeatureCollectionForLevel. Cached levels are
     * never refreshed, which is why the badge toggles remove them first.
     */
    internal suspend fun loadAllLevelsForOrdinal(venue: Venue, ordinal: Int, llPOIs: List<POI>, customBadges: List<CustomBadge>) {
        getAllLevelsForOrdinal(llState.value!!, ordinal).forEach { level ->
            if (!llState.value!!.mapboxFeatureCollectionForLevel.containsKey(level)) {
                val mapboxFeatureCollection = withContext(Dispatchers.IO) {
                    loadFeatureCollection(venue, level)
                }
                val mapboxFeatureCollectionWithLLAttributes = injectPOILabels(mapboxFeatureCollection, llPOIs)
                dispatchAction(LLAction.SetMapboxFeatureCollectionForLevel(level, injectCustomBadges(mapboxFeatureCollectionWithLLAttributes, customBadges)))
            }
        }
    }

    /**
     * Reads the sprite-sheet PNG and its JSON descriptor for the venue's asset version. Stores the
     * category-to-bitmap map that bitmapForPOICategory reads.
     */
    internal fun loadCategoryToBitmap(venue: Venue) {
        val spriteSheetImageFile = fileForAssetKey(venue.id, venue.assetVersion, spriteSheetFileNameWithoutExtension(), ".png")
        val spriteSheetJsonFile = fileForAssetKey(venue.id, venue.assetVersion, spriteSheetFileNameWithoutExtension(), ".json")
        dispatchAction(LLAction.SetCategoryToBitmap(extractCategoryBitmapsFromSpriteSheet(spriteSheetImageFile, spriteSheetJsonFile)))
    }

    private suspend fun loadCustomActions() {
        // Custom actions are read on Dispatchers.IO and stored by SetCustomActionsStart, which
        // also raises that action's in-progress flag.
        val customActions = withContext(Dispatchers.IO) {
            loadLLCustomActions()
        }
        dispatchAction(LLAction.SetCustomActionsStart(customActions))
    }

    // This class has no dependencies on Android Activity or Fragment.
    @Suppress("BlockingMethodInNonBlockingContext") // This comes up because Suspending functions are run on the UI main thread. But we switch onto Dispatchers.IO when necessary.

    suspend fun loadLLUITheme() {
        // The fully qualified name picks the top-level loader. An unqualified call here would
        // resolve to this member function and call itself.
        dispatchMultipleActions(
            actionsForSettingLLUITheme(
                withContext(Dispatchers.IO) {
                    com.dorvomex.sdk.llprivate.loadLLUITheme()
                }
            )
        )
    }

    /**
     * Public pass-through to loadJSONAssetKeyAndMaybeCacheToDisk for a level's asset key. Returns
     * the JSON text.
     */
    suspend fun loadLevelFeatureCollectionAndMaybeCacheToDisk(venueID: String, assetVersion: String, assetKey: String, files: LLVenueFiles): String {
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, assetKey, files)
    }

    suspend fun loadMapBoxStylingAndThemeRules(venueID: String, assetVersion: String, files: LLVenueFiles) {
        // Only the style read is moved to Dispatchers.IO. Both files are parsed with Gson, and
        // asJsonObject throws if either top-level value is not a JSON object. The raw style string
        // is stored together with the rules derived from both files.
        val rawStyleJSON = withContext(Dispatchers.IO) {
            loadMapboxStyleAndMaybeCacheToDisk(venueID, assetVersion, files)
        }
        val styleJSON = JsonParser.parseString(rawStyleJSON).asJsonObject

        val mapboxTheme = loadMapboxThemeAndMaybeCacheToDisk(venueID, assetVersion, files)
        val mapboxThemeJSON = JsonParser.parseString(mapboxTheme).asJsonObject

        val layerPropertySelectionRules = deriveMapBoxLayerPropertySelectionRules(styleJSON)

        val themeRules = deriveMapBoxThemeRules(mapboxThemeJSON)

        dispatchAction(LLAction.SetMapboxStylingAndThemeRules(rawStyleJSON, layerPropertySelectionRules, themeRules))
    }

    suspend fun loadMapboxBackground(venueID: String, assetVersion: String) {
        val mapboxGeoJsonForBackground = withContext(Dispatchers.IO) {
            loadMapboxBackgroundAndMaybeCacheToDisk(venueID, assetVersion, llState.value!!.venueFiles!!)
        }
        dispatchAction(LLAction.SetMapboxFeatureCollectionForBackground(mapboxGeoJsonForBackground))
    }

    private suspend fun loadMapboxBackgroundAndMaybeCacheToDisk(venueID: String, assetVersion: String, files: LLVenueFiles): String {
        // The background GeoJSON is stored under an asset key equal to the venue ID itself.
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, venueID, files)
    }

    private suspend fun loadMapboxStyleAndMaybeCacheToDisk(venueID: String, assetVersion: String, files: LLVenueFiles): String {
        // The style file uses the fixed asset key style.
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, "style", files)
    }

    private suspend fun loadMapboxThemeAndMaybeCacheToDisk(venueID: String, assetVersion: String, files: LLVenueFiles): String {
        // The theme file uses the fixed asset key theme.
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, "theme", files)
    }

    // Loads the navigation graph for the given POIs and stores it in the state.
    private suspend fun loadNavGraphIntoLLState(pois: List<POI>): Pair<List<NavNode>, List<NavEdge>> {
        // apply returns the loaded pair unchanged after SetNavGraph has stored it in llState.
        return loadNavGraphAndMaybeCacheToDisk(
            llState.value!!.venue!!.id,
            llState.value!!.venue!!.assetVersion,
            llState.value!!.venueFiles!!,
            pois,
            llState.value!!.venue!!.buildings).apply {
            dispatchAction(LLAction.SetNavGraph(first, second))
        }
    }

    suspend fun loadPOIsIntoLLState(
        venueID: String,
        assetVersion: String,
        buildings: List<Building>,
        queueTypes: List<QueueType>?,
        files: LLVenueFiles
    ): List<POI> {
        // The locale comes from the application, and a null queueTypes list is treated as empty.
        // The POIs are stored via SetPOIs, which also rebuilds poisByID, and then returned to the
        // caller.
        val locale = locale(getApplication())
        return loadPOIs(venueID, assetVersion, buildings, queueTypes.orEmpty(), files, locale).also {
            dispatchAction(LLAction.SetPOIs(it))
        }
    }

    fun loadRecentSearches(venueID: String, poisMap: Map<String,POI>) {
        // With no saved JSON the list is empty. Saved entries are resolved against poisMap.
        val recentSearchesJSON = llSharedPreferences.loadSearchResults_RecentSearchResults_Data_json(venueID)
        val recentSearches = recentSearchesJSON?.run{recentSearchesJSONToObj(this, poisMap)} ?: emptyList()
        dispatchAction(LLAction.RecentSearchesLoaded(recentSearches))
    }

    private suspend fun loadVenueDataIntoLLState(venueIDToLoad: String, venuesAssetBaseURL: String, llVenueFiles: LLVenueFiles) {

        // Loads the venue, reports progress, then stores venue, files and ID via SetVenueData.
        // That reducer also sets renderedOrdinal to the venue's default ordinal.
        val venue = loadVenue(venueIDToLoad, venuesAssetBaseURL, llVenueFiles)

        dispatchAction(UpdateInitializationProgress(0.1912, "Venue components extracted"))

        dispatchAction(
            SetVenueData(
                venueIDToLoad =  llState.value!!.venueIDToLoad!!,
                venueFiles =     llVenueFiles,
                venue =          venue
            )
        )
    }

    private suspend fun logAnalyticsDirectionsEventSideEffect() {
        val origin = llState.value!!.origin
        val destination = llState.value!!.destination
        // Logs only when origin, destination and some segments all exist; otherwise nothing is
        // sent.
        if (origin != null && destination != null) {
            if (navSegmentsExistForAtLeastOneAccessibilityType(navSegmentsLookup = llState.value!!.navSegmentsByNavAccessibilityType)) {
                // Collects the IDs of POIs on security-checkpoint edges of the path for the
                // current accessibility type. That type must have an entry in
                // navPathsByNavAccessibilityType, or the !! throws.
                val huntCheckpoints =
                    llState.value!!.let {
                        it.navPathsByNavAccessibilityType[it.navAccessibilityType]!!.navEdges.filter {
                            it.isSecurityCheckpoint && it.poi != null
                        }.map {
                            it.poi!!.id
                        }
                    }
                // accessibleRoute is true only for the Accessible type. Entity IDs are sent only
                // for ends that are POIs, and isProgrammatic reflects whether the show-directions
                // API started this request.
                logAnalyticsEvent(
                    analyticsEventAsJSONString = createAnalyticsEventJSONStringDirections(
                        installID   = getInstallID(),
                        venueID     = llState.value!!.venue!!.id,
                        location    = llState.value!!.currentLocation,
                        origin      = origin,
                        destination = destination,
                        accessibleRoute = llState.value!!.navAccessibilityType == Accessible,
                        routedThroughQueues = huntCheckpoints,
                        referrer    = llState.value!!.referrerDirections,
                        isProgrammatic = llState.value!!.isShowDirectionsAPICall,
                        originEntityId = if (origin is POI) {origin.id} else {null},
                        destinationEntityId = if (destination is POI) {destination.id} else {null}
                    )
                )
            }
        }
    }

    private suspend fun logAnalyticsEntityViewSideEffect(
        viewType: String,
        userInitiated: Boolean
    ) {
        // Returns early whenever skipLoggingEntityView says to. Beyond this point, selectedPOI is
        // dereferenced with !!.
        if (skipLoggingEntityView(entityID = llState.value!!.selectedPOI?.id, isEntityIDRequired = true)) {
            return
        }

        // The event lists which external actions the selected POI offers, as built by
        // collectActionTypes.
        val taggedCustomActions = collectActionTypes(llPOI = llState.value!!.selectedPOI!!)
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringEntityView(
                installID           = getInstallID(),
                venueID             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                location            = llState.value!!.currentLocation,
                isUserInitiated     = userInitiated,
                referrer            = viewType,
                actionTypes         = taggedCustomActions
            )
        )
    }

    private suspend fun logAnalyticsExternalActionExtraButtonEventSideEffect(buttonInfo: String) {
        // The extra button's label is sent as the action type. A selected POI is required, or the
        // !! throws.
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringExternalAction(
                installID           = getInstallID(),
                venueID             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                location            = llState.value!!.currentLocation,
                actionType          = buttonInfo
            )
        )
    }

    private suspend fun logAnalyticsExternalActionGrabEventSideEffect(sourceEntity: String) {
        // Unlike the other external-action loggers, this one accepts having no selected POI and
        // sends a null entity ID. ShowGrabForVenueStart passes customActions as the referrer, and
        // ShowGrabForSelectedPOIStart passes entityView.
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringExternalAction(
                installID           = getInstallID(),
                venueID             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI?.id,
                location            = llState.value!!.currentLocation,
                referrer            = sourceEntity,
                actionType          = "grab"
            )
        )
    }

    private suspend fun logAnalyticsExternalActionMenuEventSideEffect(customAction: String) {
        // The action type is the fixed string menu, and the tapped URL is the action value. A
        // selected POI is required.
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringExternalAction(
                installID           = getInstallID(),
                venueID             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                location            = llState.value!!.currentLocation,
                actionType          = "menu",
                actionValue         = customAction
            )
        )
    }

    private suspend fun logAnalyticsExternalActionPhoneEventSideEffect(customAction: String) {
        // The action type is the fixed string phone, and the phone number is the action value. A
        // selected POI is required.
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringExternalAction(
                installID           = getInstallID(),
                venueID             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                location            = llState.value!!.currentLocation,
                actionType          = "phone",
                actionValue         = customAction
            )
        )
    }

    private suspend fun logAnalyticsExternalActionShopEventSideEffect(customAction: String) {
        // The action type is the fixed string shop, and the tapped URL is the action value. A
        // selected POI is required.
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringExternalAction(
                installID           = getInstallID(),
                venueID             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                location            = llState.value!!.currentLocation,
                actionType          = "shop",
                actionValue         = customAction
            )
        )
    }

    private suspend fun logAnalyticsExternalActionWebSiteEventSideEffect(customAction: String) {
        // The action type is the fixed string website, and the tapped URL is the action value. A
        // selected POI is required.
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringExternalAction(
                installID           = getInstallID(),
                venueID             = llState.value!!.venue!!.id,
                entityId            = llState.value!!.selectedPOI!!.id,
                location            = llState.value!!.currentLocation,
                actionType          = "website",
                actionValue         = customAction
            )
        )
    }

    private suspend fun logAnalyticsMapImpressionEventSideEffect() {
        // The radius is derived from the camera zoom, the map's pixel size and the camera target's
        // latitude, then truncated to Int for the event. mapboxMap and its camera target must be
        // set.
        val radius = convertZoomToRadius(
            context = llConfig().requireApplicationContext(),
            zoom = mapboxMap.cameraPosition.zoom,
            visibleAreaHeight = mapboxMap.height.toDouble(),
            visibleAreaWidth = mapboxMap.width.toDouble(),
            venueCenterLat = mapboxMap.cameraPosition.target!!.latitude,
        )

        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringMapImpression(
                installID = getInstallID(),
                venueID = llState.value!!.venue!!.id,
                level = llState.value!!.selectedLevel,
                cameraPosition = mapboxMap.cameraPosition,
                ordinal = llState.value!!.renderedOrdinal!!,
                radius = radius.toInt(),
                zoomLevel = mapboxMap.cameraPosition.zoom,
                visibleEntityIDs = llState.value!!.visibleEntityIDs,
                location = llState.value!!.currentLocation
            )
        )
    }

    private suspend fun logAnalyticsSearchSideEffect(input: String?,
                         destinations: List<SearchResultPOI>,
                         algorithm: String?,
                         interruption:Boolean,
                         referrerCustomAction: String?) {

        // The algorithm maps to a referrer: customAction gives customActions, typing and keyword
        // give searchInput, tag gives entityView, and anything else gives null.
        val referrerType =
            when (algorithm) {
                "customAction" -> "customActions"
                "typing" -> "searchInput"
                "keyword" -> "searchInput"
                "tag" -> "entityView"
                else -> null
            }

        // dispatchAction fills the fifth parameter from the action's timestamp, and it is sent as
        // the timestamp. interruption is sent as isUserInitiated, and a null input becomes an
        // empty query.
        logAnalyticsEvent(
            analyticsEventAsJSONString =
            createAnalyticsEventJSONStringSearch(
                installID = getInstallID(),
                venueID = llState.value!!.venue!!.id,
                location = llState.value!!.currentLocation,
                isUserInitiated = interruption,
                referrer = referrerType,
                searchMethod = algorithm, //algorithm is actually referrerCustomAction in this context
                query = input.orEmpty(),
                entities = destinations.map { it.poi.id },
                timestamp = referrerCustomAction
            )
        )

    }

    private suspend fun logAnalyticsUserPositionSideEffect(source: String?, previousLocation:LLLocation?, location: LLLocation?) {

        // A null location logs nothing.
        if (location == null) return

        // Logs for the first location, for a level change, or for a move of more than 2.0 metres
        // by MapLibre's LatLng.distanceTo. Example: two fixes 1.5 m apart on one level log
        // nothing; a level change logs even at zero distance.
        if (previousLocation == null || //previousLocation == null means this was the first location
            previousLocation.level != location.level ||
            previousLocation.latLng.distanceTo(location.latLng) > 2.0) {
            logAnalyticsEvent(
                analyticsEventAsJSONString = createAnalyticsEventJSONStringUserPosition(
                    installID = getInstallID(),
                    venueID = llState.value!!.venue!!.id,
                    currentLocation = location,
                    userPositionSource = source.orEmpty(),
                )
            )
        }
    }

    private suspend fun logAnalyticsVenueLoadEventSideEffect() {
        // remote is the inverse of the availability flag set by determineAssetVersionToLoad during
        // initialization. If that flag is still null, the !! throws.
        logAnalyticsEvent(
            analyticsEventAsJSONString = createAnalyticsEventJSONStringVenueLoad(
                installID = getInstallID(),
                venueID = llState.value!!.venue!!.id,
                assetVersion= llState.value!!.venue!!.assetVersion,
                remote = !llState.value!!.isVenueAvailableOnDevice!!
            )
        )
    }

    private fun maybeHideMainLayouts() {
        // Search-view visibility follows llConfig().hideMapControls. Every panel dispatched below
        // is hidden either way.
        if (!llConfig().hideMapControls) {
            dispatchAction(LLAction.ShowSearchViewStart)
            dispatchAction(LLAction.HalfExpandSearchViewStart)
        } else {
            dispatchAction(LLAction.HideSearchViewStart)
        }

        dispatchAction(LLAction.HideAboutDialogStart)

        dispatchAction(LLAction.HideMoreResultsIndicatorStart)
        dispatchAction(LLAction.HideMoreResultsTooltipStart)
        dispatchAction(LLAction.HideLevelsSelectorStart)
        dispatchAction(LLAction.HidePOIViewStart)

        dispatchAction(LLAction.HideNavigationInputStart)
        dispatchAction(LLAction.HideNavigationSecurityLaneSelectionStart)
        dispatchAction(LLAction.HideNavigationNoRouteFoundDialogStart)
        dispatchAction(LLAction.HideNavigationDirectionsSummaryStart)
        dispatchAction(LLAction.HideNavigationRouteGuidanceStart)
        dispatchAction(LLAction.HideFollowMeModeButtonStart)

        dispatchAction(LLAction.HideNewVenueVersionAvailableStart)
    }

    private fun maybeReInitNavAccessibilityType() {
        // Dispatches only when the preference key exists, so a fresh install keeps the initial
        // state's accessibility type. saveNavAccessibilityTypeSideEffect writes the same key.
        with(llSharedPreferences) {
            val resId = com.dorvomex.sdk.R.string.ll_shared_preferences_key_preferWheelchairAccessibleNavigation
            if (sharedPreferenceForKeyExists(resId)) {
                val llNavAccessibilityType = if (loadBooleanSharedPreference(resId)) {
                    NavAccessibilityType.Accessible
                } else {
                    NavAccessibilityType.Direct
                }
                dispatchAction(LLAction.SetNavAccessibilityType(llNavAccessibilityType))
            }
        }
    }

    private suspend fun prepareInBackgroundSideEffect() {
        // Runs asset downloads and then venue downloads as two awaited batches, reporting 0.0 and
        // 1.0 progress around them. Afterwards it offers a reload if disk now holds a version
        // newer than the loaded venue.
        llPrivateDI().onBackgroundDownloadingProgressListener?.onProgressUpdate(0.0, "Start background download")

        val downloadAssetsJobs = mutableListOf<Deferred<Any>>()
        coroutineScope {
            startAssetDownloads(downloadAssetsJobs, this, this@LLViewModel)
        }
        // Venue downloads start only after every asset download has completed. awaitAll rethrows
        // the first failure, which skips the rest of this method.
        downloadAssetsJobs.awaitAll()

        val downloadVenuesJobs = mutableListOf<Deferred<Any>>()
        coroutineScope {
            startVenueDownloads(downloadVenuesJobs, this@LLViewModel)
        }
        downloadVenuesJobs.awaitAll()

        llPrivateDI().onBackgroundDownloadingProgressListener?.onProgressUpdate(1.0, "Finished background download")

        // The !! requires some version to be on disk for this account and venue.
        val newestAssetVersion = loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), llState.value!!.venue!!.id)!!
        if (assetVersionXIsNewerThanY(newestAssetVersion, this.llState.value!!.venue!!.assetVersion)) {
            dispatchAction(LLAction.ShowNewVenueVersionAvailableStart)
        }
    }

    private suspend fun proximitySearchSideEffect() {
        // The query must have been stored by ProximitySearchStart, or the !! throws.
        searchController.proximitySearch(llState.value!!.proximitySearchQuery!!)
    }

    // TODO: remove duplication between recalculateNavPathForDirectionsSummary and recalculateNavPathForRouteGuidance
    private suspend fun recalculateNavPathAndNavSegmentsSideEffect(action: LLAction) {
        // Start branch: reuses the stored paths and segments unless the current location is beyond
        // the threshold distance from the current path. In that case it reroutes from the stored
        // origin to the destination for every accessibility type.
        if (action == LLAction.RecalculateNavPathForDirectionsSummaryStart || action == LLAction.RecalculateNavPathForRouteGuidanceStart) {
            val accessibilityTypes = NavAccessibilityType.values().toList()
            var navPathsByNavAccessibilityType = llState.value!!.navPathsByNavAccessibilityType
            var navSegmentsByNavAccessibilityType = llState.value!!.navSegmentsByNavAccessibilityType

            // A current location must be set, or the !! throws.
            val currentLocation = llState.value!!.currentLocation!!
            // Only recompute the paths when the user has strayed too far from the current one
            if (isDistanceFromCurrentLocationToNavPathGreaterThanThreshold(currentLocation, llState.value!!.currentNavPath)) {
                // Uses the already loaded graph directly. No lazy loading happens here, so
                // navNodes and navEdges must be present.
                val navNodes = llState.value!!.navNodes!!
                val navEdges = llState.value!!.navEdges!!
                val navEdgesFiltered = llState.value!!.navEdgesFiltered
                val origin = llState.value!!.origin!!
                val destinations = listOf(llState.value!!.destination!!)
                val selectedQueueSubtypes = llState.value!!.selectedQueueSubtypes
                val poisHiddenFromNavGraph = llState.value!!.poisHiddenFromNavGraph!!
                val shortestPathsForDestinationsByNavAccessibilityType = findShortestPathsForQueueSubtypesAndAccessibilityTypes(
                    accessibilityTypes,
                    navNodes,
                    navEdges,
                    navEdgesFiltered,
                    origin,
                    destinations,
                    selectedQueueSubtypes,
                    poisHiddenFromNavGraph,
                    cacheNavEdgesFilteredFunction
                )
                // Each type must have a path to the destination, or the !! throws.
                navPathsByNavAccessibilityType = shortestPathsForDestinationsByNavAccessibilityType.mapValues { (_, shortestPathsForDestinations) ->
                    val shortestPathForDestination = shortestPathsForDestinations[llState.value!!.destination]
                    shortestPathForDestination!!
                }
                navSegmentsByNavAccessibilityType = deriveNavSegmentsFromNavPaths(
                    llState.value!!.origin!!,
                    llState.value!!.destination!!,
                    accessibilityTypes,
                    navPathsByNavAccessibilityType
                )
            }

            // Trimming runs in both cases. It drops edges already walked and cuts each path at the
            // current location, while the segments stay as derived.
            val trimmedNavPathsByNavAccessibilityType = removeNavEdgesThatHaveAlreadyBeenWalkedAndTrimNavPathsToCurrentLocation(
                navPathsByNavAccessibilityType,
                llState.value!!.currentLocation!!
            )
            val calculateNavPathFinishAction = if (action == LLAction.RecalculateNavPathForDirectionsSummaryStart) {
                LLAction.RecalculateNavPathForDirectionsSummaryFinish(trimmedNavPathsByNavAccessibilityType, navSegmentsByNavAccessibilityType)
            } else if (action == LLAction.RecalculateNavPathForRouteGuidanceStart) {
                LLAction.RecalculateNavPathForRouteGuidanceFinish(trimmedNavPathsByNavAccessibilityType, navSegmentsByNavAccessibilityType)
            } else {
                throw IllegalStateException("Wrong action type |$action| for recalculateNavPathAndNavSegments")
            }
            dispatchAction(calculateNavPathFinishAction)
        } else if (action is LLAction.RecalculateNavPathForDirectionsSummaryFinish) {
            // The result is applied only while the directions summary is still displayed.
            // Otherwise nothing beyond the reducer's own updates happens.
            if (llState.value!!.isDirectionsSummaryDisplayed) {
                val llActions = arrayListOf<LLAction>()
                // With segments, the summary is repopulated and the current step reshown. With
                // none, the navigation backstack is popped back to the input and the no-route
                // dialog is shown.
                if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                    llActions.addAll(
                        listOf(
                            LLAction.PopulateNavigationDirectionsSummaryStart
                        )
                    )
                    llActions.addAll(
                        actionsForShowNavigationStepX(
                            llState.value!!,
                            llState.value!!.isDirectionsSummaryDisplayed,
                            llState.value!!.isRouteGuidanceDisplayed,
                            llState.value!!.navSegmentIndex,
                            true
                        )
                    )
                } else {
                    llActions.addAll(
                        actionsPoppingNavigationBackstackToReturnToNavigationInput(
                            llState.value!!
                        )
                    )
                    llActions.add(
                        LLAction.ShowNavigationNoRouteFoundDialogStart
                    )
                }
                dispatchMultipleActions(llActions)
            }
        } else if (action is LLAction.RecalculateNavPathForRouteGuidanceFinish) {
            // Same handling for route guidance, applied only while route guidance is displayed.
            if (llState.value!!.isRouteGuidanceDisplayed) {
                val llActions = arrayListOf<LLAction>()
                if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                    llActions.addAll(
                        listOf(
                            LLAction.PopulateNavigationRouteGuidanceStart
                        )
                    )
                    llActions.addAll(
                        actionsForShowNavigationStepX(
                            llState.value!!,
                            llState.value!!.isDirectionsSummaryDisplayed,
                            llState.value!!.isRouteGuidanceDisplayed,
                            llState.value!!.navSegmentIndex,
                            true
                        )
                    )
                } else {
                    llActions.addAll(
                        actionsPoppingNavigationBackstackToReturnToNavigationInput(
                            llState.value!!
                        )
                    )
                    llActions.add(
                        LLAction.ShowNavigationNoRouteFoundDialogStart
                    )
                }
                dispatchMultipleActions(llActions)
            }
        } else {
            throw IllegalArgumentException("Unhandled action |$action| in recalculateNavPathAndNavSegmentsSideEffect")
        }
    }


    /**
     * Called by every show-navigation-input action. It clears earlier paths and segments and
     * resets navSegmentIndex until a summary or route-guidance start sets it to 0. The two flags
     * control automatic routing and whether the request came through the API.
     */
    private fun recordShowNavigationInput(automaticallyGetDirections: Boolean, showDirectionsAPICall: Boolean) {
        llState.value!!.navigationInputDisplayed = true
        llState.value!!.navPathsByNavAccessibilityType = mapOf()
        llState.value!!.navSegmentsByNavAccessibilityType = mapOf()
        llState.value!!.navSegmentIndex = -123456789
        llState.value!!.automaticallyGetDirections = automaticallyGetDirections
        llState.value!!.showDirectionsAPICall = showDirectionsAPICall
    }

    /**
     * Removes every cached level whose ordinal equals the rendered ordinal, by building a copy and
     * assigning it back. The next loadAllLevelsForOrdinal then reloads those levels. Example:
     * levels on ordinals 0, 0 and 1 with rendered ordinal 0 leave only the ordinal-1 entry.
     */
    private fun removeMapboxFeatureCollectionForCurrentOrdinal() {
        val currentOrdinal = getRenderedOrdinal()
        val mutateLevelToMapboxFeatureCollection = llState.value!!.mapboxFeatureCollectionForLevel.toMutableMap()
        llState.value!!.mapboxFeatureCollectionForLevel.keys.forEach { level ->
            if (currentOrdinal == level.ordinal) {
                mutateLevelToMapboxFeatureCollection.remove(level)
            }
        }
        llState.value!!.mapboxFeatureCollectionForLevel = mutateLevelToMapboxFeatureCollection
    }

    /**
     * Reports 0.0, 0.5 and 1.0 level-loading progress around loading the ordinal's levels and
     * requesting the render. The 1.0 report follows the render request, not the drawing itself.
     */
    private suspend fun renderOrdinal(ordinal: Int) {
        dispatchAction(UpdateLevelLoadingProgressListener(0.0, "Started level change"))
        // Custom badges are included only when provideCustomBadgesIfShouldBeShown returns them for
        // the current areCustomBadgesShown value.
        val customBadges = provideCustomBadgesIfShouldBeShown(llState.value!!.areCustomBadgesShown, llState.value!!.customBadges)
        loadAllLevelsForOrdinal(llState.value!!.venue!!, ordinal, llState.value!!.pois!!, customBadges)
        dispatchAction(UpdateLevelLoadingProgressListener(0.5, "Level FeatureCollection loaded"))
        dispatchAction(RenderCurrentOrdinalStart)
        dispatchAction(UpdateLevelLoadingProgressListener(1.0, "Level changed"))
    }

    private fun saveNavAccessibilityTypeSideEffect() {
        // Stores true exactly when the current type is Accessible, under the key that
        // maybeReInitNavAccessibilityType reads.
        LLSharedPreferences().saveBooleanSharedPreference(R.string.ll_shared_preferences_key_preferWheelchairAccessibleNavigation, NavAccessibilityType.Accessible == llState.value!!.navAccessibilityType)
    }

    private fun saveRecentSearchesSideEffect() {
        // Serializes the whole recent-search list and saves it under the current venue's ID.
        // loadRecentSearches reads it back for that venue.
        val recentSearchesJson = recentSearchesObjToJSON(llState.value!!.recentSearches)
        llSharedPreferences.saveSearchResults_RecentSearchResults_Data_json(llState.value!!.venue!!.id, recentSearchesJson);
    }

    private fun saveSelectedQueueSubtypesSideEffect() {
        // Saves each queue type's selected subtypes as JSON under that type's ID.
        // initSelectedQueueSubtypes reads back the entry for the security-lane type.
        for (queueTypeId in llState.value!!.selectedQueueSubtypes.keys) {
            val selectedQueueSubtypesMinusThis = llState.value!!.selectedQueueSubtypes.getValue(queueTypeId)
            val selectedQueueSubtypesMinusThisJson = queueSubtypesObjToJSON(selectedQueueSubtypesMinusThis)
            llSharedPreferences.saveQueueSubtypesSelected_json(queueTypeId.id,
                selectedQueueSubtypesMinusThisJson);
        }
    }

    /**
     * Stores the Finish action's paths and segments, then switches to the opposite type when the
     * current type has no segments and the opposite one does. Example: current Accessible with
     * none and Direct with some switches to Direct; both empty leaves the type unchanged. The
     * switch is not saved to preferences.
     */
    private fun setNavPathAndMaybeToggleNavAccessibilityType(ccnpf: CalculateNavPathFinish) {
        llState.value!!.navPathsByNavAccessibilityType = ccnpf.navPathsByNavAccessibilityType
        llState.value!!.navSegmentsByNavAccessibilityType = ccnpf.navSegmentsByNavAccessibilityType
        val currentNavAccessibilityType = llState.value!!.navAccessibilityType
        val oppositeNavAccessibilityType = NavAccessibilityType.getOppositeNavAccessibilityType(currentNavAccessibilityType)
        // Switch to the opposite accessibility type only when it has a route and the current one does not
        if ( !navSegmentsExist(ccnpf.navSegmentsByNavAccessibilityType[currentNavAccessibilityType])) {
            if (navSegmentsExist(ccnpf.navSegmentsByNavAccessibilityType[oppositeNavAccessibilityType])) {
                llState.value!!.navAccessibilityType = oppositeNavAccessibilityType
            }
        }
    }

    internal fun updatePOIsWithSecurityLanesForSecurityPOIs(pois: List<POI>, queueIdsToSecurityPOI: MutableMap<String, POI>) {
        // Venues without queue types are left untouched. Otherwise security lanes are derived onto
        // the given POI objects and the list is stored via SetPOIs.
        if (llState.value!!.venue!!.queueTypes.isNotEmpty()) {
            deriveSecurityLanesForSecurityPOIs(pois, queueIdsToSecurityPOI, llState.value!!.venue!!.queueTypes)
            dispatchAction(SetPOIs(pois))
        }
    }

    fun bitmapForPOICategory(category: String): Bitmap? {
        // A blank category returns null. Otherwise the exact category is looked up; on a miss, the
        // method recurses on extractSuperCategoryFromCategory's result until a bitmap is found or
        // no super-category remains. categoryToBitmap must be set by loadCategoryToBitmap, or the
        // !! throws.
        if (category.isBlank()){
            return null // for unsupported category
        } else {
            return llState.value!!.categoryToBitmap!![category] ?: extractSuperCategoryFromCategory(category)?.let { bitmapForPOICategory(category = it) }
        }
    }

    /**
     * Single reducer for the SDK's LLState. Each branch mutates fields of the one object held by
     * llState in place and never replaces that object, so observers are notified only through the
     * individual InProgress or UI flags a branch sets, not through the state holder itself.
     */

    // Applies each LLAction to the LLState and starts the side effects that go with it.
    fun dispatchAction(llAction: LLAction) {
        // Every branch dereferences llState.value with !!, so this method must not be called
        // before the state object exists; a null there throws a NullPointerException before any
        // field is touched. Flags are written through their value setter, which for LiveData has
        // to run on the main thread.
        Log.d("dorvomex", "llState management: reduce |${llAction.javaClass.simpleName}|")

        // Start actions notify onAsyncEventListener before they are reduced, and Finish actions
        // after. A listener therefore sees a Finish only once its state changes have been applied.
        if (llAction is LLActionStart) {
            llPrivateDI().onAsyncEventListener?.onStart(llAction)
        }

        when (llAction) {
            is LLAction.SetLLUITheme -> {
                llState.value!!.llUITheme = llAction.llUITheme
            }
            is LLAction.ApplyLLUIThemeToLLLocusMapsFragmentStart -> {
                // Each ApplyLLUITheme Start and Finish pair below only raises and lowers that
                // fragment's in-progress flag, with no other state.
                llState.value!!.isApplyLLUIThemeToLLLocusMapsFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToLLLocusMapsFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToLLLocusMapsFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationInputFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToNavigationInputFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationInputFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToNavigationInputFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToAboutDialogFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToAboutDialogFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToAboutDialogFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToAboutDialogFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationDirectionsSummaryFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToNavigationDirectionsSummaryFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationDirectionsSummaryFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToNavigationDirectionsSummaryFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToSearchFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToSearchFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToSearchFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToSearchFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToLevelsSelectorFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToLevelsSelectorFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToLevelsSelectorFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToLevelsSelectorFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToPOIViewFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToPOIViewFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToPOIViewFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToPOIViewFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationRouteGuidanceFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToNavigationRouteGuidanceFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationRouteGuidanceFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToNavigationRouteGuidanceFragmentInProgress.value = false
            }

            is LLAction.ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentStart -> {
                llState.value!!.isApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentInProgress.value = true
            }

            is LLAction.ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentFinish -> {
                llState.value!!.isApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentInProgress.value = false
            }

            is LLAction.SetCustomActionsStart -> {
                // The actions are stored before the flag is raised. LiveData setValue notifies
                // active observers synchronously, so an observer reacting to the flag already
                // reads the new list.
                llState.value!!.customActions = llAction.customActions
                llState.value!!.isSetCustomActionsInProgress.value = true
            }
            is LLAction.SetCustomActionsFinish -> {
                llState.value!!.isSetCustomActionsInProgress.value = false
            }

            is LLAction.EndNavigation -> {
                // Clears origin, destination and the multipoint list in place before raising
                // isEndingNavigation. A route calculation that is still running keeps its own copy
                // of the list.
                llState.value!!.origin = null
                llState.value!!.destination = null
                llState.value!!.multipointLocations.clear()

                llState.value!!.isEndingNavigation.value = true
            }

            is LLAction.UpdateInitializationProgress -> {
                // Progress goes straight to the public listener, if one is set; no state changes.
                llPublicDI().onInitializationProgressListener?.onProgressUpdate(llAction.fractionComplete, llAction.progressDescription)
            }

            is LLAction.UpdateLevelLoadingProgressListener -> {
                llPublicDI().onLevelLoadingProgressListener?.onProgressUpdate(llAction.fractionComplete, llAction.progressDescription)
            }

            is LLAction.SetVenueAvailabilityOnDevice -> {
                llState.value!!.venueAvailableOnDevice = llAction.isVenueAvailableOnDevice
                llState.value!!.versionOfVenueAvailableOnDevice = llAction.isVersionOfVenueAvailableOnDevice
            }
            is LLAction.InitializeStart -> {
                // Stores the request, then launches initializeSideEffect. viewModelScope runs on
                // Dispatchers.Main.immediate, so a call made on the main thread starts the side
                // effect at once, up to its first suspension, before this returns. Exceptions go
                // to llFaultTolerantCoroutineExceptionHandler rather than to the caller.
                llState.value!!.initialized = false
                llState.value!!.venueIDToLoad = llAction.venueIDToLoad
                llState.value!!.assetVersionToDownload = llAction.assetVersionToDownload
                llState.value!!.venueFilesToDownload = llAction.venueFilesToDownload

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    initializeSideEffect()
                }
            }

            is LLAction.InitializeFinish -> {
                // Marks the state as initialized, then logs the venue-load analytics event in a
                // separate coroutine.
                llState.value!!.initialized = true
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsVenueLoadEventSideEffect()
                }
            }

            is LLAction.PrepareInBackground -> {
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    prepareInBackgroundSideEffect()
                }
            }

            is LLAction.SetMapboxSpriteSheetIsAvailableOnDisk -> {
                // Read by the 50 ms wait in initializeSideEffect before RenderBaseMapStart.
                llState.value!!.mapboxSpriteSheetIsAvailableOnDisk = llAction.mapboxSpriteSheetIsAvailableOnDisk
            }

            is LLAction.SetMapboxStylingAndThemeRules -> {
                // The raw style string and the rules derived from it are replaced together.
                llState.value!!.mapboxStyleJSON = llAction.mapboxStyleJSON
                llState.value!!.mapBoxLayerPropertySelectionRules = llAction.mapBoxLayerPropertySelectionRules
                llState.value!!.mapBoxThemeRules = llAction.mapBoxThemeRules
            }

            is LLAction.SetMapboxFeatureCollectionForBackground -> {
                llState.value!!.mapboxFeatureCollectionForBackground = llAction.mapboxFeatureCollectionForBackground
            }

            is LLAction.SetMapboxFeatureCollectionForLevel -> {
                // Copies the map, adds or replaces the entry for this level, and assigns the copy.
                // A map read earlier from state is left unchanged.
                val newMapboxFeatureCollectionForLevel =
                    llState.value!!.mapboxFeatureCollectionForLevel.toMutableMap()
                newMapboxFeatureCollectionForLevel[llAction.level] = llAction.mapboxFeatureCollectionForLevel
                llState.value!!.mapboxFeatureCollectionForLevel = newMapboxFeatureCollectionForLevel
            }

            is LLAction.SetCategoryToBitmap -> {
                llState.value!!.categoryToBitmap = llAction.categoryToBitmap
            }

            is LLAction.SetVenueData -> {
                llState.value!!.venueIDToLoad = llAction.venueIDToLoad
                llState.value!!.venueFiles = llAction.venueFiles
                llState.value!!.venue = llAction.venue
                // Rendering starts at the venue's default ordinal.
                llState.value!!.renderedOrdinal = llAction.venue.defaultOrdinal
            }

            is LLAction.RenderBaseMapStart -> {
                llState.value!!.isRenderBaseMapInProgress.value = true
            }

            is LLAction.RenderBaseMapFinish -> {
                llState.value!!.isRenderBaseMapInProgress.value = false
            }

            is LLAction.MaybeLogMapImpressionAnalyticsEventStart -> {
                llState.value!!.isMaybeLogMapImpressionAnalyticsEventInProgress.value = true
            }

            is LLAction.MaybeLogMapImpressionAnalyticsEventFinish -> {
                llState.value!!.isMaybeLogMapImpressionAnalyticsEventInProgress.value = false
            }

            is LLAction.LogMapImpressionAnalyticsEvent -> {
                // visibleEntityIDs is stored first because
                // logAnalyticsMapImpressionEventSideEffect reads it from state.
                llState.value!!.visibleEntityIDs = llAction.visibleEntityIDs

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsMapImpressionEventSideEffect()
                }
            }

            is LLAction.SetMapBoundsStart -> {
                // Limits where the camera target may move to the bounds enclosing the given
                // points, applied directly to mapboxMap.
                val latLngBounds = LatLngBounds.Builder()
                    .includes(llAction.latLngs)
                    .build()

                mapboxMap.setLatLngBoundsForCameraTarget(latLngBounds)
            }

            is LLAction.SetPOIs -> {
                llState.value!!.pois = llAction.pois
                // Also build index programmatically
                llState.value!!.poisByID = indexPOIsByID(llAction.pois)
            }

            is LLAction.SetSearchIndices -> {
                llState.value!!.keywordIndex = llAction.searchIndices.keywordIndex
                llState.value!!.programmaticSearchKeywordIndex = llAction.searchIndices.programmaticSearchKeywordIndex
                llState.value!!.poiIDIndex = llAction.searchIndices.poiIDIndex
            }

            is LLAction.RecentSearchesLoaded -> {
                llState.value!!.recentSearches = llAction.recentSearches
            }

            is LLAction.SetSearchResultCache -> {
                llState.value!!.resultCache = llAction.resultCache
            }

            is LLAction.SetNavGraph -> {
                // Both lists are replaced together. lazyLoadNavGraphIntoLLState reuses them only
                // when both are present.
                llState.value!!.navNodes = llAction.navNodes
                llState.value!!.navEdges = llAction.navEdges
            }

            is LLAction.SetNavEdgesFiltered -> {
                // Written back through cacheNavEdgesFilteredFunction during path finding.
                llState.value!!.navEdgesFiltered = llAction.navEdgesFiltered
            }

            is LLAction.SetNavAccessibilityType -> {
                llState.value!!.navAccessibilityType = llAction.navAccessibilityType
            }

            is LLAction.SetSelectedQueueSubtypes -> {
                // Only stored here. Saving to preferences happens when
                // CalculateNavPathForDirectionsSummaryStart is reduced.
                llState.value!!.selectedQueueSubtypes = llAction.selectedQueueSubtypes
            }

            is LLAction.LevelsSelectorInitializeStart -> {
                llState.value!!.isLevelsSelectorInitializeInProgress.value = true
            }

            is LLAction.LevelsSelectorInitializeFinish -> {
                llState.value!!.isLevelsSelectorInitializeInProgress.value = false
            }

            is LLAction.ShowLevelsSelectorStart -> {
                llState.value!!.isShowLevelsSelectorInProgress.value = true
            }

            is LLAction.ShowLevelsSelectorFinish -> {
                // levelsSelectorDisplayed becomes true only on Finish, but becomes false already
                // on Hide Start.
                llState.value!!.levelsSelectorDisplayed = true

                llState.value!!.isShowLevelsSelectorInProgress.value = false
            }

            is LLAction.HideLevelsSelectorStart -> {
                llState.value!!.levelsSelectorDisplayed = false

                llState.value!!.isHideLevelsSelectorInProgress.value = true
            }

            is LLAction.HideLevelsSelectorFinish -> {
                llState.value!!.isHideLevelsSelectorInProgress.value = false
            }

            is LLAction.HighlightSelectedLevelStart -> {
                llState.value!!.isHighlightSelectedLevelInProgress.value = true
            }

            is LLAction.HighlightSelectedLevelFinish -> {
                llState.value!!.isHighlightSelectedLevelInProgress.value = false
            }

            is LLAction.DisableLevelsSelectorButtonStart -> {
                llState.value!!.isDisableLevelsSelectorButtonInProgress.value = true
            }

            is LLAction.DisableLevelsSelectorButtonFinish -> {
                llState.value!!.isDisableLevelsSelectorButtonInProgress.value = false
            }

            is LLAction.EnableLevelsSelectorButtonStart -> {
                llState.value!!.isEnableLevelsSelectorButtonInProgress.value = true
            }

            is LLAction.EnableLevelsSelectorButtonFinish -> {
                llState.value!!.isEnableLevelsSelectorButtonInProgress.value = false
            }

            is LLAction.InitSearchViewStart -> {
                llState.value!!.isInitSearchViewInProgress.value = true
            }

            is LLAction.InitSearchViewFinish -> {
                llState.value!!.isInitSearchViewInProgress.value = false
            }

            is LLAction.ShowSearchViewStart -> {
                llState.value!!.isShowSearchViewInProgress.value = true
            }

            is LLAction.ShowSearchViewFinish -> {
                llState.value!!.isShowSearchViewInProgress.value = false
            }

            is LLAction.HideSearchViewStart -> {
                llState.value!!.isHideSearchViewInProgress.value = true
            }

            is LLAction.HideSearchViewFinish -> {
                llState.value!!.isHideSearchViewInProgress.value = false
            }

            is LLAction.MaximizeSearchViewStart -> {
                llState.value!!.isMaximizeSearchViewInProgress.value = true
            }

            is LLAction.MaximizeSearchViewFinish -> {
                // maximizedSearchScreenDisplayed becomes true on Finish but false on
                // MinimizeSearchViewStart.
                llState.value!!.maximizedSearchScreenDisplayed = true

                llState.value!!.isMaximizeSearchViewInProgress.value = false
            }

            is LLAction.HalfExpandSearchViewStart -> {
                llState.value!!.isHalfExpandSearchViewInProgress.value = true
            }

            is LLAction.HalfExpandSearchViewFinish -> {
                llState.value!!.isHalfExpandSearchViewInProgress.value = false
            }

            is LLAction.MinimizeSearchViewStart -> {
                llState.value!!.maximizedSearchScreenDisplayed = false

                llState.value!!.isMinimizeSearchViewInProgress.value = true
            }

            is LLAction.MinimizeSearchViewFinish -> {
                llState.value!!.isMinimizeSearchViewInProgress.value = false
            }

            is LLAction.SetSearchViewMaximized -> {
                // The three Set-search-view actions below change only
                // maximizedSearchScreenDisplayed, with no in-progress flag. Only the maximized
                // state sets it true.
                llState.value!!.maximizedSearchScreenDisplayed = true
            }

            is LLAction.SetSearchViewHalfExpanded -> {
                llState.value!!.maximizedSearchScreenDisplayed = false
            }

            is LLAction.SetSearchViewMinimized -> {
                llState.value!!.maximizedSearchScreenDisplayed = false
            }

            is LLAction.SetSearchInputFocused -> {
                llState.value!!.searchInputFocused = llAction.isFocused
            }

            is LLAction.SetQueryStart -> {
                llState.value!!.query = llAction.query
                // preventSearchSideEffect stays set from Start until SetQueryFinish resets it to
                // false.
                llState.value!!.preventSearchSideEffect = llAction.preventSearchSideEffect
                llState.value!!.isSetQueryInProgress.value = true
            }

            is LLAction.SetQueryFinish -> {
                llState.value!!.preventSearchSideEffect = false
                llState.value!!.isSetQueryInProgress.value = false
            }

            is LLAction.ProximitySearchStart -> {
                // The query text is copied from the proximity query. The search runs in
                // searchController, and ProximitySearchFinish changes nothing here.
                llState.value!!.proximitySearchQuery = llAction.proximitySearchQuery
                llState.value!!.query = llAction.proximitySearchQuery.query
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    proximitySearchSideEffect()
                }
            }

            is LLAction.ProximitySearchFinish -> {
            }

            is LLAction.SetSearchResults -> {
                llState.value!!.searchSuggestions = llAction.searchSuggestions
                llState.value!!.suggestedLocations = llAction.suggestedLocations
            }

            is LLAction.ShowSearchResultsStart -> {
                llState.value!!.isShowSearchResultsInProgress.value = true
            }

            is LLAction.ShowSearchResultsFinish -> {
                llState.value!!.isShowSearchResultsInProgress.value = false
            }

            is LLAction.ShowSearchResultsForNavigationInputStart -> {
                llState.value!!.isShowSearchResultsForNavigationInputInProgress.value = true
            }

            is LLAction.ShowSearchResultsForNavigationInputFinish -> {
                llState.value!!.isShowSearchResultsForNavigationInputInProgress.value = false
            }

            is LLAction.ShowAboutDialogStart -> {
                llState.value!!.isShowAboutDialogInProgress.value = true
            }

            is LLAction.ShowAboutDialogFinish -> {
                llState.value!!.isShowAboutDialogInProgress.value = false
            }

            is LLAction.HideAboutDialogStart -> {
                llState.value!!.isHideAboutDialogInProgress.value = true
            }

            is LLAction.HideAboutDialogFinish -> {
                llState.value!!.isHideAboutDialogInProgress.value = false
            }

            is LLAction.ChangeLevelStart -> {
                // A null level clears the selected building and keeps the current ordinal. The
                // coroutine runs the level change and then dispatches its Finish, in that order.
                llState.value!!.selectedBuilding = llAction.level?.building
                llAction.level?.let {
                    llState.value!!.renderedOrdinal = it.ordinal
                }

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    changeLevelsSideEffect()
                    dispatchAction(LLAction.ChangeLevelFinish)
                }
            }

            is LLAction.ChangeLevelFinish -> {

            }

            is LLAction.RenderCurrentOrdinalStart -> {
                // Waits in 50 ms steps until no render is in progress, then raises the flag to
                // request the next render; RenderCurrentOrdinalFinish lowers it. Check and set
                // happen with no suspension between them on the main dispatcher, so waiting
                // requests claim the flag one at a time.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var renderCurrentOrdinalInProgress = true
                    while (renderCurrentOrdinalInProgress) {
                        renderCurrentOrdinalInProgress = llState.value!!.isRenderCurrentOrdinalInProgress.value!!
                        if (renderCurrentOrdinalInProgress) {
                            delay(50)
                        } else {
                            llState.value!!.isRenderCurrentOrdinalInProgress.value = true
                        }
                    }
                }
            }

            is LLAction.RenderCurrentOrdinalFinish -> {
                llState.value!!.isRenderCurrentOrdinalInProgress.value = false
            }

            is LLAction.PanStart -> {
                // Start waits until no pan is in progress, then records the target and animation
                // choice and raises isPanInProgress. pansInProgress counts pans that have claimed
                // the flag and not yet finished.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panInProgress = true
                    while (panInProgress) {
                        panInProgress = llState.value!!.isPanInProgress.value!!
                        if (panInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.pansInProgress = llState.value!!.pansInProgress + 1
                    llState.value!!.panLatLng = llAction.panLatLng
                    llState.value!!.doAnimateCamera = llAction.doAnimate

                    llState.value!!.isPanInProgress.value = true
                }
            }

            is LLAction.PanFinish -> {
                // Finish waits until a pan's flag is raised, so a Finish dispatched before its
                // Start has claimed the flag does not lower it early. It then clears the pan data.
                // doAnimateCamera is shared by every camera action, so any Finish resets it for
                // all of them.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panInProgress = false
                    while (!panInProgress) {
                        panInProgress = llState.value!!.isPanInProgress.value!!
                        if (!panInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.pansInProgress = llState.value!!.pansInProgress - 1
                    llState.value!!.panLatLng = null
                    llState.value!!.doAnimateCamera = false

                    llState.value!!.isPanInProgress.value = false
                }
            }

            is LLAction.ZoomStart -> {
                // Same wait-then-claim pattern as PanStart, with zoomRadius as the payload and
                // isZoomInProgress as the flag.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var zoomInProgress = true
                    while (zoomInProgress) {
                        zoomInProgress = llState.value!!.isZoomInProgress.value!!
                        if (zoomInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.zoomsInProgress = llState.value!!.zoomsInProgress + 1
                    llState.value!!.zoomRadius = llAction.zoomRadius
                    llState.value!!.doAnimateCamera = llAction.doAnimate

                    llState.value!!.isZoomInProgress.value = true
                }
            }

            is LLAction.ZoomFinish -> {
                // Same wait-then-release pattern as PanFinish, clearing zoomRadius. The shared
                // panLatLng is left unchanged.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var zoomInProgress = false
                    while (!zoomInProgress) {
                        zoomInProgress = llState.value!!.isZoomInProgress.value!!
                        if (!zoomInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.zoomsInProgress = llState.value!!.zoomsInProgress - 1
                    llState.value!!.zoomRadius = null
                    llState.value!!.doAnimateCamera = false

                    llState.value!!.isZoomInProgress.value = false
                }
            }

            is LLAction.PanAndZoomStart -> {
                // Combined pan and zoom claim its own flag, so it does not wait for separate pan
                // or zoom actions. Both payload fields are set before the flag is raised.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomInProgress = true
                    while (panAndZoomInProgress) {
                        panAndZoomInProgress = llState.value!!.isPanAndZoomInProgress.value!!
                        if (panAndZoomInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.panAndZoomsInProgress = llState.value!!.panAndZoomsInProgress + 1
                    llState.value!!.panLatLng = llAction.panLatLng
                    llState.value!!.zoomRadius = llAction.zoomRadius
                    llState.value!!.doAnimateCamera = llAction.doAnimate

                    llState.value!!.isPanAndZoomInProgress.value = true
                }
            }

            is LLAction.PanAndZoomFinish -> {
                // Clears both the pan target and the zoom radius, which are shared with the
                // separate pan and zoom actions.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomInProgress = false
                    while (!panAndZoomInProgress) {
                        panAndZoomInProgress = llState.value!!.isPanAndZoomInProgress.value!!
                        if (!panAndZoomInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.panAndZoomsInProgress = llState.value!!.panAndZoomsInProgress - 1
                    llState.value!!.panLatLng = null
                    llState.value!!.zoomRadius = null
                    llState.value!!.doAnimateCamera = false

                    llState.value!!.isPanAndZoomInProgress.value = false
                }
            }

            is LLAction.PanAndZoomAndSetHeadingStart -> {
                // Same pattern with heading added; it has its own flag and counter, separate from
                // pan-and-zoom.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomAndSetHeadingInProgress = true
                    while (panAndZoomAndSetHeadingInProgress) {
                        panAndZoomAndSetHeadingInProgress = llState.value!!.isPanAndZoomAndSetHeadingInProgress.value!!
                        if (panAndZoomAndSetHeadingInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.panAndZoomsAndSetHeadingsInProgress = llState.value!!.panAndZoomsAndSetHeadingsInProgress + 1
                    llState.value!!.panLatLng = llAction.panLatLng
                    llState.value!!.zoomRadius = llAction.zoomRadius
                    llState.value!!.heading = llAction.heading
                    llState.value!!.doAnimateCamera = llAction.doAnimate

                    llState.value!!.isPanAndZoomAndSetHeadingInProgress.value = true
                }
            }

            is LLAction.PanAndZoomAndSetHeadingFinish -> {
                // Clears pan, zoom and heading fields shared with the other camera actions.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var panAndZoomAndSetHeadingInProgress = false
                    while (!panAndZoomAndSetHeadingInProgress) {
                        panAndZoomAndSetHeadingInProgress = llState.value!!.isPanAndZoomAndSetHeadingInProgress.value!!
                        if (!panAndZoomAndSetHeadingInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.panAndZoomsAndSetHeadingsInProgress = llState.value!!.panAndZoomsAndSetHeadingsInProgress - 1
                    llState.value!!.panLatLng = null
                    llState.value!!.zoomRadius = null
                    llState.value!!.heading = null
                    llState.value!!.doAnimateCamera = false

                    llState.value!!.isPanAndZoomAndSetHeadingInProgress.value = false
                }
            }

            is LLAction.SetHeadingStart -> {
                // Heading-only change. It waits on and claims isSetHeadingInProgress only.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var setHeadingInProgress = true
                    while (setHeadingInProgress) {
                        setHeadingInProgress = llState.value!!.isSetHeadingInProgress.value!!
                        if (setHeadingInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.setHeadingsInProgress = llState.value!!.setHeadingsInProgress + 1
                    llState.value!!.heading = llAction.heading
                    llState.value!!.doAnimateCamera = llAction.doAnimate

                    llState.value!!.isSetHeadingInProgress.value = true
                }
            }

            is LLAction.SetHeadingFinish -> {
                // Clears the heading and the animation choice, then releases the flag.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var setHeadingInProgress = false
                    while (!setHeadingInProgress) {
                        setHeadingInProgress = llState.value!!.isSetHeadingInProgress.value!!
                        if (!setHeadingInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.setHeadingsInProgress = llState.value!!.setHeadingsInProgress - 1
                    llState.value!!.heading = null
                    llState.value!!.doAnimateCamera = false

                    llState.value!!.isSetHeadingInProgress.value = false
                }
            }

            is LLAction.FitBoundsStart -> {
                // Fit-bounds requests store the points to frame in zoomBoundsLatLngs, using the
                // same wait-then-claim pattern.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var isFitPOIBoundsInProgress = true
                    while (isFitPOIBoundsInProgress) {
                        isFitPOIBoundsInProgress = llState.value!!.isFitPOIBoundsInProgress.value!!
                        if (isFitPOIBoundsInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.fitPOIBoundsInProgress = llState.value!!.fitPOIBoundsInProgress + 1
                    llState.value!!.zoomBoundsLatLngs = llAction.latLngs
                    llState.value!!.doAnimateCamera = llAction.doAnimate

                    llState.value!!.isFitPOIBoundsInProgress.value = true
                }
            }

            is LLAction.FitBoundsFinish -> {
                // Clears the bounds points after waiting for the matching Start to have claimed
                // the flag.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    var isFitPOIBoundsInProgress = false
                    while (!isFitPOIBoundsInProgress) {
                        isFitPOIBoundsInProgress = llState.value!!.isFitPOIBoundsInProgress.value!!
                        if (!isFitPOIBoundsInProgress) {
                            delay(50)
                        }
                    }
                    llState.value!!.fitPOIBoundsInProgress = llState.value!!.fitPOIBoundsInProgress - 1
                    llState.value!!.zoomBoundsLatLngs = null
                    llState.value!!.doAnimateCamera = false

                    llState.value!!.isFitPOIBoundsInProgress.value = false
                }
            }

            is LLAction.UpdateMainLevelStatusStart -> {
                llState.value!!.isUpdateMainLevelStatusInProgress.value = true
            }

            is LLAction.UpdateMainLevelStatusFinish -> {
                llState.value!!.isUpdateMainLevelStatusInProgress.value = false
            }

            is LLAction.UpdateNavigationLevelStatusStart -> {
                llState.value!!.isUpdateNavigationLevelStatusInProgress.value = true
            }

            is LLAction.UpdateNavigationLevelStatusFinish -> {
                llState.value!!.isUpdateNavigationLevelStatusInProgress.value = false
            }

            is LLAction.HighlightPOIsStart -> {
                // The POI list is stored before the flag is raised, for observers to read.
                llState.value!!.highlightedPOIs = llAction.pois

                llState.value!!.isHighlightPOIsInProgress.value = true
            }

            is LLAction.HighlightPOIsFinish -> {
                llState.value!!.isHighlightPOIsInProgress.value = false
            }

            is LLAction.DehighlightPOIsStart -> {
                // Dehighlighting clears the list before raising its flag.
                llState.value!!.highlightedPOIs = null

                llState.value!!.isDehighlightPOIsInProgress.value = true
            }

            is LLAction.DehighlightPOIsFinish -> {
                llState.value!!.isDehighlightPOIsInProgress.value = false
            }

            is LLAction.DehighlightPOIPolygonsStart -> {
                // Polygon highlights use their own list and flags, separate from POI highlights.
                llState.value!!.highlightedPOIPolygons = null

                llState.value!!.isDehighlightPOIPolygonsInProgress.value = true
            }

            is LLAction.DehighlightPOIPolygonsFinish -> {
                llState.value!!.isDehighlightPOIPolygonsInProgress.value = false
            }

            is LLAction.HighlightPOIPolygonsStart -> {
                llState.value!!.highlightedPOIPolygons = llAction.pois

                llState.value!!.isHighlightPOIPolygonsInProgress.value = true
            }

            is LLAction.HighlightPOIPolygonsFinish -> {
                llState.value!!.isHighlightPOIPolygonsInProgress.value = false
            }

            is LLAction.SetSearchResultPOIs -> {
                llState.value!!.searchResultPOIs = llAction.searchResultPOIs
            }

            is LLAction.ClearSearchInputFieldStart -> {
                // Clearing the input also drops the stored proximity query.
                llState.value!!.proximitySearchQuery = null
                llState.value!!.query = null

                llState.value!!.isClearSearchInputFieldInProgress.value = true
            }

            is LLAction.ClearSearchInputFieldFinish -> {
                llState.value!!.isClearSearchInputFieldInProgress.value = false
            }

            is LLAction.ShowMoreResultsIndicatorStart -> {
                llState.value!!.isShowMoreResultsIndicatorInProgress.value = true
            }

            is LLAction.ShowMoreResultsIndicatorFinish -> {
                llState.value!!.isShowMoreResultsIndicatorInProgress.value = false
            }

            is LLAction.HideMoreResultsIndicatorStart -> {
                llState.value!!.isHideMoreResultsIndicatorInProgress.value = true
            }

            is LLAction.HideMoreResultsIndicatorFinish -> {
                llState.value!!.isHideMoreResultsIndicatorInProgress.value = false
            }

            is LLAction.ShowMoreResultsTooltipStart -> {
                llState.value!!.isShowMoreResultsTooltipInProgress.value = true
            }

            is LLAction.ShowMoreResultsTooltipFinish -> {
                llState.value!!.isShowMoreResultsTooltipInProgress.value = false
            }

            is LLAction.HideMoreResultsTooltipStart -> {
                llState.value!!.isHideMoreResultsTooltipInProgress.value = true
            }

            is LLAction.HideMoreResultsTooltipFinish -> {
                llState.value!!.isHideMoreResultsTooltipInProgress.value = false
            }

            is LLAction.AddSearchSuggestionsToRecentSearches -> {

                // The list is updated and saved for the current venue within this same reducer
                // call.
                llState.value!!.recentSearches = maybePrependToRecentSearches(llAction.searchSuggestions, llState.value!!.recentSearches)
                saveRecentSearchesSideEffect()
            }

            is LLAction.PopulateNavigationInputUI -> {
                llState.value!!.navigationInputUINeedsUpdate.value = true
            }

            is LLAction.ShowNavigationInputStart -> {
                // User-initiated entry: directions are fetched automatically, and the
                // directions-analytics referrer is directionsButton.
                recordShowNavigationInput(true, false)
                llState.value!!.referrerDirections = "directionsButton"

                llState.value!!.isShowNavigationInputInProgress.value = true
            }

            is LLAction.ShowNavigationInputFromPOIViewStart -> {
                recordShowNavigationInput(true, false)
                // The POI to return to is recorded here. PopulatePOIViewStart sees it, skips
                // adding that POI to recent searches once, and clears it.
                llState.value!!.poiToShowUponReturnToPOIView = llAction.poiToShowUponReturnToPOIView
                llState.value!!.referrerDirections = "entityView"

                llState.value!!.isShowNavigationInputFromPOIViewInProgress.value = true
            }

            is LLAction.ShowNavigationInputFromBackTapStart -> {
                // Back-tap entry turns automatic directions off and leaves the referrer unchanged.
                recordShowNavigationInput(false, false)

                llState.value!!.isShowNavigationInputFromBackTapInProgress.value = true
            }

            is LLAction.ShowNavigationInputForShowDirectionsAPI -> {
                // API entry turns on automatic directions and the API flag, and clears the
                // referrer so directions analytics report none.
                recordShowNavigationInput(true, true)
                llState.value!!.referrerDirections = null
            }

            is LLAction.ShowNavigationInputFinish -> {
                llState.value!!.isShowNavigationInputInProgress.value = false
            }

            is LLAction.ShowNavigationInputFromPOIViewFinish -> {
                llState.value!!.isShowNavigationInputFromPOIViewInProgress.value = false
            }

            is LLAction.ShowNavigationInputFromBackTapFinish -> {
                llState.value!!.isShowNavigationInputFromBackTapInProgress.value = false
            }

            is LLAction.HideNavigationInputStart -> {
                llState.value!!.navigationInputDisplayed = false

                llState.value!!.isHideNavigationInputInProgress.value = true
            }

            is LLAction.HideNavigationInputFinish -> {
                llState.value!!.isHideNavigationInputInProgress.value = false
            }

            is LLAction.SetPOIViewDisplayed -> {
                llState.value!!.isPOIViewDisplayed = llAction.isDisplayed
            }

            is LLAction.ShowPOIViewStart -> {
                llState.value!!.isShowPOIViewInProgress.value = true
            }

            is LLAction.ShowPOIViewFinish -> {
                llState.value!!.isShowPOIViewInProgress.value = false
            }

            is LLAction.HidePOIViewStart -> {
                llState.value!!.isHidePOIViewInProgress.value = true
            }

            is LLAction.HidePOIViewFinish -> {
                llState.value!!.isHidePOIViewInProgress.value = false
            }

            is LLAction.PopulatePOIViewStart -> {
                // Selecting a POI normally prepends it to recent searches. When the view is being
                // restored after navigation input, the list is left alone and the return marker
                // cleared. The list is saved either way, and an entity-view event is logged with
                // the referrer, or an empty string when it is null.
                llState.value!!.selectedPOI = llAction.poi

                llState.value!!.isPopulatePOIViewInProgress.value = true

                if (llState.value!!.poiToShowUponReturnToPOIView == null) {
                    llState.value!!.recentSearches =
                        maybePrependToRecentSearches(SearchResultPOI(llAction.poi), llState.value!!.recentSearches)
                } else {
                    llState.value!!.poiToShowUponReturnToPOIView = null
                }
                saveRecentSearchesSideEffect()

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsEntityViewSideEffect(llAction.referrer.orEmpty(), llAction.isUserInitiated)
                }
            }

            is LLAction.PopulatePOIViewFinish -> {
                llState.value!!.isPopulatePOIViewInProgress.value = false
            }

            is LLAction.HalfExpandPOIViewStart -> {
                llState.value!!.isHalfExpandPOIViewInProgress.value = true
            }

            is LLAction.HalfExpandPOIViewFinish -> {
                llState.value!!.isHalfExpandPOIViewInProgress.value = false
            }

            is LLAction.SetOriginStart -> {
                llState.value!!.origin = llAction.origin

                llState.value!!.isSetOriginInProgress.value = true
            }

            is LLAction.SetOriginFinish -> {
                llState.value!!.isSetOriginInProgress.value = false
            }

            is LLAction.SetDestinationStart -> {
                llState.value!!.destination = llAction.destination

                llState.value!!.isSetDestinationInProgress.value = true
            }

            is LLAction.SetMultipointLocationList -> {
                // Replaces the list reference. calculateNavPathAndNavSegmentsSideEffect copies the
                // list before routing.
                llState.value!!.multipointLocations = llAction.locations
            }

            is LLAction.SetDestinationFinish -> {
                llState.value!!.isSetDestinationInProgress.value = false
            }

            is LLAction.SwapOriginAndDestinationStart -> {
                // Swaps only origin and destination; multipointLocations is not touched.
                // calculateNavPathAndNavSegmentsSideEffect recomputes both ends from that list.
                val temp = llState.value!!.origin
                llState.value!!.origin = llState.value!!.destination
                llState.value!!.destination = temp

                llState.value!!.isSwapOriginAndDestinationInProgress.value = true
            }

            is LLAction.SwapOriginAndDestinationFinish -> {
                llState.value!!.isSwapOriginAndDestinationInProgress.value = false
            }

            is LLAction.SetCurrentLocationStart -> {
                // The old location is kept as previousLocation and passed to position logging,
                // which compares the two to decide whether to log.
                val previousLocation = llState.value!!.currentLocation
                val newLocation: CurrentLocation? = llAction.location
                llState.value!!.previousLocation = previousLocation
                llState.value!!.currentLocation = newLocation

                llState.value!!.isSetCurrentLocationInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsUserPositionSideEffect(llAction.userPositionSource, previousLocation, newLocation)
                }
            }

            is LLAction.SetCurrentLocationFinish -> {
                llState.value!!.isSetCurrentLocationInProgress.value = false
            }

            is LLAction.CalculateWalkTimesStart -> {

                // The flag is raised before the side effect starts and stays raised until
                // CalculateWalkTimesFinish is reduced.
                llState.value!!.isCalculateWalkTimesInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    calculateWalkTimesSideEffect(llAction)
                }
            }

            is LLAction.CalculateWalkTimesFinish -> {
                // Times are stored first, and the launched side effect refreshes views from them.
                // The flag is lowered only after launch returns, which on the main thread may be
                // after the side effect has run up to its first suspension.
                llState.value!!.currentWalkTimes = llAction.currentWalkTimes
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    calculateWalkTimesSideEffect(llAction)
                }

                llState.value!!.isCalculateWalkTimesInProgress.value = false
            }

            is LLAction.ShowRelevantToMeStart -> {
                llState.value!!.isShowRelevantToMeInProgress.value = true
            }

            is LLAction.ShowRelevantToMeFinish -> {
                llState.value!!.isShowRelevantToMeInProgress.value = false
            }

            is LLAction.HideRelevantToMeStart -> {
                llState.value!!.isHideRelevantToMeInProgress.value = true
            }

            is LLAction.HideRelevantToMeFinish -> {
                llState.value!!.isHideRelevantToMeInProgress.value = false
            }

            is LLAction.ShowFollowMeModeButtonStart -> {
                llState.value!!.isShowFollowMeModeButtonInProgress.value = true
            }

            is LLAction.ShowFollowMeModeButtonFinish -> {
                llState.value!!.isShowFollowMeModeButtonInProgress.value = false
            }

            is LLAction.HideFollowMeModeButtonStart -> {
                llState.value!!.isHideFollowMeModeButtonInProgress.value = true
            }

            is LLAction.HideFollowMeModeButtonFinish -> {
                llState.value!!.isHideFollowMeModeButtonInProgress.value = false
            }

            is LLAction.SetFollowMeModeStart -> {
                llState.value!!.followMeMode = llAction.active

                llState.value!!.isSetFollowMeModeInProgress.value = true
            }

            is LLAction.SetFollowMeModeFinish -> {
                llState.value!!.isSetFollowMeModeInProgress.value = false
            }

            is LLAction.SetBlueDotVisibility -> {
                // Not paired with a Finish; the visibility value itself is what observers read.
                llState.value!!.isBlueDotVisible.value = llAction.showBlueDot
            }

            is LLAction.SetMarkers -> {
                llState.value!!.markers = llAction.markers
            }

            is LLAction.ShowMarkersStart -> {
                llState.value!!.isShowMarkersInProgress.value = true
            }

            is LLAction.ShowMarkersFinish -> {
                llState.value!!.isShowMarkersInProgress.value = false
            }

            is LLAction.HideMarkersStart -> {
                llState.value!!.isHideMarkerInProgress.value = true
            }

            is LLAction.HideMarkersFinish -> {
                llState.value!!.isHideMarkerInProgress.value = false
            }

            is LLAction.SetCustomBadges -> {
                llState.value!!.customBadges = llAction.customBadges
            }

            is LLAction.ShowCustomBadgesStart -> {
                // Clears the cached feature collections for the rendered ordinal first, because
                // loadAllLevelsForOrdinal skips cached levels and badges are added only when a
                // level is loaded. The ordinal is then rerendered and the Finish dispatched.
                llState.value!!.areCustomBadgesShown = true

                removeMapboxFeatureCollectionForCurrentOrdinal()

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    renderOrdinal(getRenderedOrdinal())
                    dispatchAction(LLAction.ShowCustomBadgesFinish)
                }
            }

            is LLAction.ShowCustomBadgesFinish -> {
            }

            is LLAction.HideCustomBadgesStart -> {
                // Same rebuild as ShowCustomBadgesStart, with badges switched off.
                llState.value!!.areCustomBadgesShown = false

                removeMapboxFeatureCollectionForCurrentOrdinal()

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    renderOrdinal(getRenderedOrdinal())
                    dispatchAction(LLAction.HideCustomBadgesFinish)
                }
            }

            is LLAction.HideCustomBadgesFinish -> {
            }

            is LLAction.RemoveNavigationLinesStart -> {
                llState.value!!.isRemoveNavigationLinesInProgress.value = true
            }

            is LLAction.RemoveNavigationLinesFinish -> {
                llState.value!!.isRemoveNavigationLinesInProgress.value = false
            }

            is LLAction.CalculateNavPathStart -> {
                // The generic flag is raised for every calculation, then each kind raises its
                // specific flag before launching its side effect.
                llState.value!!.isCalculateNavPathInProgress.value = true
                when (llAction) {
                    is LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart -> {
                        llState.value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.CalculateNavPathForDirectionsSummaryStart -> {
                        // Shares the security-lane in-progress flag;
                        // CalculateNavPathForDirectionsSummaryFinish lowers that same flag.
                        llState.value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        // Selected queue subtypes are saved to preferences every time a
                        // directions-summary calculation starts.
                        saveSelectedQueueSubtypesSideEffect()
                    }

                    is LLAction.RecalculateNavPathForDirectionsSummaryStart -> {
                        llState.value!!.isRecalculateNavPathForDirectionsSummaryInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.RecalculateNavPathForRouteGuidanceStart -> {
                        llState.value!!.isRecalculateNavPathForRouteGuidanceInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart -> {
                        llState.value!!.isCalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    is LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart -> {
                        llState.value!!.isCalculateNavPathForRouteGuidanceForShowDirectionsAPIInProgress.value = true

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }
                    }

                    else -> {
                        throw IllegalArgumentException("Unhandled action |$llAction| in handling of CalculateNavPathStart")
                    }
                }
            }

            is LLAction.CalculateNavPathFinish -> {
                // Each Finish stores paths and segments, and may switch the accessibility type,
                // before launching the follow-up side effect that reads those stored values.
                llState.value!!.isCalculateNavPathInProgress.value = false

                when (llAction) {
                    is LLAction.CalculateNavPathForNavigationSecurityLaneSelectionFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        // The flag is lowered after launch returns. On the main thread, the side
                        // effect may already have dispatched follow-up actions by then.
                        llState.value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = false
                    }

                    is LLAction.CalculateNavPathForDirectionsSummaryFinish,
                    is LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        when (llAction) {
                            is LLAction.CalculateNavPathForDirectionsSummaryFinish -> {
                                llState.value!!.isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.value = false
                            }

                            is LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIFinish -> {
                                llState.value!!.isCalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIInProgress.value = false
                            }
                            else -> {
                                val message =
                                    "Unhandled action |$llAction| in code for setting MutableLiveData InProgress to false"
                                throw IllegalArgumentException(message)
                            }
                        }
                    }

                    is LLAction.RecalculateNavPathForDirectionsSummaryFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        // Lowered after the follow-up side effect has been launched.
                        llState.value!!.isRecalculateNavPathForDirectionsSummaryInProgress.value = false
                    }

                    is LLAction.RecalculateNavPathForRouteGuidanceFinish -> {
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            recalculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        llState.value!!.isRecalculateNavPathForRouteGuidanceInProgress.value = false
                    }

                    is LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIFinish -> {
                        // This flow logs the directions event here because it enters route
                        // guidance directly. The other flows log it when
                        // RenderNavigationDirectionsSummaryMapStart is reduced.
                        setNavPathAndMaybeToggleNavAccessibilityType(llAction)

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            logAnalyticsDirectionsEventSideEffect()
                        }

                        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                            calculateNavPathAndNavSegmentsSideEffect(llAction)
                        }

                        llState.value!!.isCalculateNavPathForRouteGuidanceForShowDirectionsAPIInProgress.value = false
                    }

                    else -> {
                        throw IllegalArgumentException("Unhandled action |$llAction| in handling of CalculateNavPathFinish")
                    }
                }
            }

            is LLAction.ShowNavigationSecurityLaneSelectionStart -> {
                // securityLaneSelectionDisplayed is set on Start and cleared on Hide Start.
                llState.value!!.securityLaneSelectionDisplayed = true
                llState.value!!.isShowNavigationSecurityLaneSelectionInProgress.value = true
            }

            is LLAction.ShowNavigationSecurityLaneSelectionFinish -> {
                llState.value!!.isShowNavigationSecurityLaneSelectionInProgress.value = false
            }

            is LLAction.HideNavigationSecurityLaneSelectionStart -> {
                llState.value!!.securityLaneSelectionDisplayed = false
                llState.value!!.isHideNavigationSecurityLaneSelectionInProgress.value = true
            }

            is LLAction.HideNavigationSecurityLaneSelectionFinish -> {
                llState.value!!.isHideNavigationSecurityLaneSelectionInProgress.value = false
            }

            is LLAction.ShowNavigationNoRouteFoundDialogStart -> {
                llState.value!!.isShowNavigationNoRouteFoundDialogInProgress.value = true
            }

            is LLAction.ShowNavigationNoRouteFoundDialogFinish -> {
                llState.value!!.isShowNavigationNoRouteFoundDialogInProgress.value = false
            }

            is LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogStart -> {
                llState.value!!.isShowNavigationNoRouteSameOriginAndDestinationInProgress.value = true
            }

            is LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogFinish -> {
                llState.value!!.isShowNavigationNoRouteSameOriginAndDestinationInProgress.value = false
            }

            is LLAction.HideNavigationNoRouteFoundDialogStart -> {
                llState.value!!.isHideNavigationNoRouteFoundDialogInProgress.value = true
            }

            is LLAction.HideNavigationNoRouteFoundDialogFinish -> {
                llState.value!!.isHideNavigationNoRouteFoundDialogInProgress.value = false
            }

            is LLAction.ShowNavigationDirectionsSummaryStart -> {
                // Entering the summary starts at step 0. Destination and then origin, when they
                // are POIs, go to maybePrependToRecentSearches, and the list is saved. Both origin
                // and destination must be set, or the !! throws.
                llState.value!!.directionsSummaryDisplayed = true
                llState.value!!.navSegmentIndex = 0

                // Build up recent searches here
                var recentSearches = llState.value!!.recentSearches

                val destination = llState.value!!.destination!!

                if (destination is POI) {
                    recentSearches = maybePrependToRecentSearches(SearchResultPOI(destination), recentSearches)
                }

                val origin = llState.value!!.origin!!

                if (origin is POI) {
                    recentSearches = maybePrependToRecentSearches(SearchResultPOI(origin), recentSearches)
                }

                llState.value!!.recentSearches = recentSearches

                llState.value!!.isShowNavigationDirectionsSummaryInProgress.value = true

                saveRecentSearchesSideEffect()
            }

            is LLAction.ShowNavigationDirectionsSummaryFinish -> {
                llState.value!!.isShowNavigationDirectionsSummaryInProgress.value = false
            }

            is LLAction.HideNavigationDirectionsSummaryStart -> {
                llState.value!!.directionsSummaryDisplayed = false
                llState.value!!.isHideNavigationDirectionsSummaryInProgress.value = true
            }

            is LLAction.HideNavigationDirectionsSummaryFinish -> {
                llState.value!!.isHideNavigationDirectionsSummaryInProgress.value = false
            }

            is LLAction.PopulateNavigationDirectionsSummaryStart -> {
                llState.value!!.isPopulateNavigationDirectionsSummaryInProgress.value = true
            }

            is LLAction.PopulateNavigationDirectionsSummaryFinish -> {
                llState.value!!.isPopulateNavigationDirectionsSummaryInProgress.value = false
            }

            is LLAction.RenderNavigationDirectionsSummaryMapStart -> {
                llState.value!!.isRenderNavigationDirectionsSummaryMapInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    // Directions analytics for the summary flows are logged when the summary map
                    // render starts.
                    logAnalyticsDirectionsEventSideEffect()
                }
            }

            is LLAction.RenderNavigationDirectionsSummaryMapFinish -> {
                llState.value!!.isRenderNavigationDirectionsSummaryMapInProgress.value = false
            }

            is LLAction.ToggleNavAccessibilityStart -> {
                // Flips the type and saves the new choice at once, so the next launch restores it.
                llState.value!!.navAccessibilityType = NavAccessibilityType.getOppositeNavAccessibilityType(llState.value!!.navAccessibilityType)

                llState.value!!.isToggleNavAccessibilityInProgress.value = true

                saveNavAccessibilityTypeSideEffect()
            }

            is LLAction.ToggleNavAccessibilityFinish -> {
                llState.value!!.isToggleNavAccessibilityInProgress.value = false
            }

            is LLAction.ShowNavigationRouteGuidanceStart -> {
                llState.value!!.routeGuidanceDisplayed = true
                // Route guidance also starts at step 0.
                llState.value!!.navSegmentIndex = 0

                llState.value!!.isShowNavigationRouteGuidanceInProgress.value = true
            }

            is LLAction.ShowNavigationRouteGuidanceFinish -> {
                llState.value!!.isShowNavigationRouteGuidanceInProgress.value = false
            }

            is LLAction.HideNavigationRouteGuidanceStart -> {
                llState.value!!.routeGuidanceDisplayed = false
                llState.value!!.isHideNavigationRouteGuidanceInProgress.value = true
            }

            is LLAction.HideNavigationRouteGuidanceFinish -> {
                llState.value!!.isHideNavigationRouteGuidanceInProgress.value = false
            }

            is LLAction.PopulateNavigationRouteGuidanceStart -> {
                llState.value!!.isPopulateNavigationRouteGuidanceInProgress.value = true
            }

            is LLAction.PopulateNavigationRouteGuidanceFinish -> {
                llState.value!!.isPopulateNavigationRouteGuidanceInProgress.value = false
            }

            is LLAction.RenderNavigationRouteGuidanceMapStart -> {
                llState.value!!.isRenderNavigationRouteGuidanceMapInProgress.value = true
            }

            is LLAction.RenderNavigationRouteGuidanceMapFinish -> {
                llState.value!!.isRenderNavigationRouteGuidanceMapInProgress.value = false
            }

            is LLAction.ShowNavigationStepXStart -> {
                // Stores the step index chosen by the action, before the flag is raised for
                // observers.
                llState.value!!.navSegmentIndex = llAction.navSegmentIndex

                llState.value!!.isShowNavigationStepXInProgress.value = true
            }

            is LLAction.ShowNavigationStepXFinish -> {
                llState.value!!.isShowNavigationStepXInProgress.value = false
            }

            is LLAction.InitGrabFoodOrderingStart -> {
                llState.value!!.isInitGrabFoodOrderingInProgress.value = true
            }

            is LLAction.InitGrabFoodOrderingFinish -> {
                llState.value!!.isInitGrabFoodOrderingInProgress.value = false
            }

            is LLAction.ShowGrabForVenueStart -> {
                llState.value!!.isShowGrabForVenueInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    // Venue-wide grab logs customActions as its referrer.
                    logAnalyticsExternalActionGrabEventSideEffect("customActions")
                }
            }

            is LLAction.ShowGrabForVenueFinish -> {
                llState.value!!.isShowGrabForVenueInProgress.value = false
            }

            is LLAction.ShowGrabForSelectedPOIStart -> {
                llState.value!!.isShowGrabForSelectedPOIInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    // Grab from a selected POI logs entityView as its referrer.
                    logAnalyticsExternalActionGrabEventSideEffect("entityView")
                }
            }

            is LLAction.ShowGrabForSelectedPOIFinish -> {
                llState.value!!.isShowGrabForSelectedPOIInProgress.value = false
            }

            is LLAction.TapExternalActionWebSiteStart -> {
                // The URL is kept only between Start and Finish, which clears it. The same holds
                // for the phone number, shop URL and menu URL below.
                llState.value!!.externalActionWebSiteURL = llAction.url
                llState.value!!.isTapExternalActionWebSiteInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionWebSiteEventSideEffect(llAction.url)
                }
            }

            is LLAction.TapExternalActionWebSiteFinish -> {
                llState.value!!.externalActionWebSiteURL = null
                llState.value!!.isTapExternalActionWebSiteInProgress.value = false
            }

            is LLAction.TapExternalActionPhoneStart -> {
                llState.value!!.externalActionPhoneNumber = llAction.phoneNumber
                llState.value!!.isTapExternalActionPhoneInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionPhoneEventSideEffect(llAction.phoneNumber)
                }
            }

            is LLAction.TapExternalActionPhoneFinish -> {
                llState.value!!.externalActionPhoneNumber = null
                llState.value!!.isTapExternalActionPhoneInProgress.value = false
            }

            is LLAction.TapExternalActionShopStart -> {
                llState.value!!.externalActionShopURL = llAction.url
                llState.value!!.isTapExternalActionShopInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionShopEventSideEffect(llAction.url)
                }
            }

            is LLAction.TapExternalActionShopFinish -> {
                llState.value!!.externalActionShopURL = null
                llState.value!!.isTapExternalActionShopInProgress.value = false
            }

            is LLAction.TapExternalActionMenuStart -> {
                llState.value!!.externalActionMenuURL = llAction.url
                llState.value!!.isTapExternalActionMenuInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionMenuEventSideEffect(llAction.url)
                }
            }

            is LLAction.TapExternalActionMenuFinish -> {
                llState.value!!.externalActionMenuURL = null
                llState.value!!.isTapExternalActionMenuInProgress.value = false
            }

            is LLAction.TapExternalActionExtraButtonStart -> {
                llState.value!!.isTapExternalActionExtraButtonInProgress.value = true

                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsExternalActionExtraButtonEventSideEffect(llAction.label)
                }
            }

            is LLAction.TapExternalActionExtraButtonFinish -> {
                llState.value!!.isTapExternalActionExtraButtonInProgress.value = false
            }

            is LLAction.ChangePositioningEnabledStart -> {
                llState.value!!.positioningEnabled = llAction.isEnabled
                llState.value!!.isChangePositioningEnabledInProgress.value = true
            }

            is LLAction.ChangePositioningEnabledFinish -> {
                llState.value!!.isChangePositioningEnabledInProgress.value = false
            }

            is LLAction.LogSearchAnalyticsEvent -> {
                // Reached either directly or through the debounced function, from
                // maybeLogSearchAnalyticsEvent.
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    logAnalyticsSearchSideEffect(
                        llAction.searchQuery,
                        llAction.searchResultPOIs,
                        llAction.searchMethod,
                        llAction.isUserInitiated,
                        llAction.timestamp
                    )
                }
            }

            is LLAction.ShowNewVenueVersionAvailableStart -> {
                llState.value!!.isShowNewVenueVersionAvailableInProgress.value = true
            }

            is LLAction.ShowNewVenueVersionAvailableFinish -> {
                llState.value!!.isShowNewVenueVersionAvailableInProgress.value = false
                // The public map-update listener is told only when the new-version prompt
                // finishes.
                llPublicDI().onMapUpdateListener?.onMapDataUpdated()
            }

            is LLAction.HideNewVenueVersionAvailableStart -> {
                llState.value!!.isHideNewVenueVersionAvailableInProgress.value = true
            }

            is LLAction.HideNewVenueVersionAvailableFinish -> {
                llState.value!!.isHideNewVenueVersionAvailableInProgress.value = false
            }

            is LLActionStart, is LLActionFinish -> {
                // Any Start or Finish action without its own branch above throws here, so each new
                // action type needs its own branch.
                val message = "dispatchAction called on unhandled LLAction |$llAction|"
                throw IllegalArgumentException(message)
            }

        }

        if (llAction is LLActionFinish) {
            llPrivateDI().onAsyncEventListener?.onFinish(llAction)
        }
    }


    fun initLLViewModelState() {
        // Creates a fresh state from the injected creator and wraps it in a new MutableLiveData.
        // Calling this again replaces the holder, and observers of the old state's flags see no
        // further changes.
        llState = MutableLiveData<LLState>(llPrivateDI().initialLLStateCreator.createInitialState())
    }

    fun llStateIsNotInitialized(): Boolean {
        // Lets callers avoid the exception thrown by touching llState before initLLViewModelState.
        return !::llState.isInitialized
    }


    fun maybeBeginPollingForDynamicPOIs() {
        if (isPollingForDynamicPOIsInProgress) return
        isPollingForDynamicPOIsInProgress = true
        // One endless loop in viewModelScope; it stops only when that scope is cancelled together
        // with the ViewModel.
        viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
            // Poll right away, wait briefly before the second poll, then poll periodically
            while (true) {
                // Each return@poll skips only this poll: state not created, screen not visible, no
                // venue or POI index yet, or a venue without dynamic POIs. The loop still waits
                // and tries again.
                run poll@{
                    if (llStateIsNotInitialized()) return@poll
                    if (! activityIsVisible) return@poll
                    val llStateSnapshot = llState.value  ?: return@poll
                    val venue = llStateSnapshot.venue ?: return@poll
                    val dynamicPOIs = llStateSnapshot.poisByID ?: return@poll
                    if (! venue.hasDynamicPOIs) return@poll
                    val accountId = llConfig().requireAccountID()
                    // Updated POIs arrive through the callback and are stored via SetPOIs, which
                    // also rebuilds poisByID for the next poll.
                    updateDynamicPOIs(accountId, venue.id, dynamicPOIs, llState.value!!.pois!!, llStateSnapshot.poisHiddenFromNavGraph!!, { pois -> dispatchAction(LLAction.SetPOIs(pois)) })
                }
                // Timing example: polls at about 0 s and 1 s, then every 15 s plus however long a
                // poll takes. The first pass counts even when it was skipped.
                if (initialDynamicPOIPollComplete) {
                    delay(15000L)
                } else {
                    initialDynamicPOIPollComplete = true
                    delay(1000L)
                }
            }
        }
    }

    
    fun maybeLogSearchAnalyticsEvent(proximitySearchQuery: ProximitySearchQuery, searchResultPOIs: List<SearchResultPOI>) {
        // Only searches with a query are logged. The action, including its timestamp, is built now
        // and handed to the debounced function, unless
        // llConfig().doPreventDebouncingAnalyticsEvents asks for immediate dispatch.
        if (proximitySearchQuery.query != null) {
            val logSearchAnalyticsEvent = LLAction.LogSearchAnalyticsEvent(proximitySearchQuery.requireQuery(), searchResultPOIs, proximitySearchQuery.searchMethod, proximitySearchQuery.isUserInitiated, generateAnalyticsEventsTimestamp())
            if (! llConfig().doPreventDebouncingAnalyticsEvents) {
                viewModelScope.launch(llFaultTolerantCoroutineExceptionHandler) {
                    debounceLogSearchAnalyticsEventFunction(logSearchAnalyticsEvent, this)
                }
            } else {
                dispatchAction(logSearchAnalyticsEvent)
            }
        }
    }

    fun getRenderedOrdinal(): Int {
        return llState.value!!.renderedOrdinal
    }

    fun getMapboxCenter(): LatLng {
        // The camera target must be non-null. The result is a new LatLng that carries only
        // latitude and longitude.
        val mapboxCenter = mapboxMap.cameraPosition.target!!
        return LatLng(mapboxCenter.latitude, mapboxCenter.longitude)
    }

    fun dispatchActionInitGrabFoodOrderingFinish() {
        // Lets callers finish the food-ordering setup without building the action themselves.
        dispatchAction(LLAction.InitGrabFoodOrderingFinish)
    }

    fun dispatchActionShowCustomBadgesStart() {
        // Starts the badge rebuild described at the ShowCustomBadgesStart branch.
        dispatchAction(LLAction.ShowCustomBadgesStart)
    }

}
