package com.dorvomex.sdk.llprivate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class LLViewModel(application: Application): AndroidViewModel(application)  {

    private val llSharedPreferences = LLSharedPreferences()

    val searchController = SearchController(this)

    /**
     * Replaces the whole in-memory cache rather than merging, so keys missing from the new map do
     * not survive.
     */
    private val cacheNavEdgesFilteredFunction: (Map<String, List<NavEdge>>) -> Unit = { cachedNavEdgesFiltered ->
        printLn { "cacheNavEdgesFiltered: " + cachedNavEdgesFiltered.keys }
        cachedNavEdgesFilteredInMemory.clear()
        cachedNavEdgesFilteredInMemory.putAll(cachedNavEdgesFiltered)
    }

    /**
     * Dispatches one action at a time, in list order.
     */
    private val dispatchMultipleActions: (llActions: List<LLAction>) -> Unit = { llActions ->
        llActions.forEach { llAction -> dispatchAction(llAction) }
    }

    /**
     * The search view is shown half-expanded unless map controls are hidden by config; every other
     * panel is hidden either way.
     */
    private fun maybeHideMainLayouts() {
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

    /**
     * Dispatches only when the user has saved a preference, so the current accessibility type is
     * otherwise left unchanged.
     */
    private fun maybeReInitNavAccessibilityType() {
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
        // Progress is reported on a 0.0 to 1.0 scale: 0.0 before any download, 1.0 after all
        // finish.
        llPrivateDI().onBackgroundDownloadingProgressListener?.onProgressUpdate(0.0, "Start background download")

        val downloadAssetsJobs = mutableListOf<Deferred<Any>>()
        // coroutineScope returns only after every child started in it has completed, so all asset
        // downloads finish before any venue download starts.
        coroutineScope {
            startAssetDownloads(downloadAssetsJobs, this, this@LLViewModel)
        }
        // The jobs have already completed at this point; awaitAll rethrows the first failure, if
        // any.
        downloadAssetsJobs.awaitAll()

        val downloadVenuesJobs = mutableListOf<Deferred<Any>>()
        coroutineScope {
            startVenueDownloads(downloadVenuesJobs, this@LLViewModel)
        }
        downloadVenuesJobs.awaitAll()

        llPrivateDI().onBackgroundDownloadingProgressListener?.onProgressUpdate(1.0, "Finished background download")

        // Requires a selected venue and at least one asset version on disk for it; a null from the
        // loader throws here.
        val newestAssetVersion = loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), llState.value!!.venue!!.id)!!
        // The prompt appears only when the disk holds a strictly newer version than the loaded
        // venue's.
        if (assetVersionXIsNewerThanY(newestAssetVersion, this.llState.value!!.venue!!.assetVersion)) {
            dispatchAction(LLAction.ShowNewVenueVersionAvailableStart)
        }
    }

    private suspend fun proximitySearchSideEffect() {
        searchController.proximitySearch(llState.value!!.proximitySearchQuery!!)
    }

    // TODO: remove duplication between recalculateNavPathForDirectionsSummary and recalculateNavPathForRouteGuidance
    private suspend fun recalculateNavPathAndNavSegmentsSideEffect(action: LLAction) {
        // Start actions compute the paths and dispatch the matching Finish action; Finish actions
        // update the visible panels.
        if (action == LLAction.RecalculateNavPathForDirectionsSummaryStart || action == LLAction.RecalculateNavPathForRouteGuidanceStart) {
            val accessibilityTypes = NavAccessibilityType.values().toList()
            // These start as the current paths and are kept unless the distance check below
            // triggers a recompute.
            var navPathsByNavAccessibilityType = llState.value!!.navPathsByNavAccessibilityType
            var navSegmentsByNavAccessibilityType = llState.value!!.navSegmentsByNavAccessibilityType

            val currentLocation = llState.value!!.currentLocation!!
            // Only recompute the paths when the user has strayed too far from the current one
            if (isDistanceFromCurrentLocationToNavPathGreaterThanThreshold(currentLocation, llState.value!!.currentNavPath)) {
                val navNodes = llState.value!!.navNodes!!
                val navEdges = llState.value!!.navEdges!!
                val navEdgesFiltered = llState.value!!.navEdgesFiltered
                val origin = llState.value!!.origin!!
                // The path finder accepts many destinations, but only the single selected one is
                // routed to here.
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
                // Keeps, for each accessibility type, only the path to the selected destination; a
                // type with no such path throws.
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

            // Trimming runs even when the paths were reused, so edges already walked are dropped
            // on every recalculation.
            val trimmedNavPathsByNavAccessibilityType = removeNavEdgesThatHaveAlreadyBeenWalkedAndTrimNavPathsToCurrentLocation(
                navPathsByNavAccessibilityType,
                llState.value!!.currentLocation!!
            )
            val calculateNavPathFinishAction = if (action == LLAction.RecalculateNavPathForDirectionsSummaryStart) {
                LLAction.RecalculateNavPathForDirectionsSummaryFinish(trimmedNavPathsByNavAccessibilityType, navSegmentsByNavAccessibilityType)
            } else if (action == LLAction.RecalculateNavPathForRouteGuidanceStart) {
                LLAction.RecalculateNavPathForRouteGuidanceFinish(trimmedNavPathsByNavAccessibilityType, navSegmentsByNavAccessibilityType)
            } else {
                // Unreachable, because the outer condition admits only these two actions.
                throw IllegalStateException("Wrong action type |$action| for recalculateNavPathAndNavSegments")
            }
            dispatchAction(calculateNavPathFinishAction)
        } else if (action is LLAction.RecalculateNavPathForDirectionsSummaryFinish) {
            // If the directions summary was closed before this result arrived, the result is
            // dropped.
            if (llState.value!!.isDirectionsSummaryDisplayed) {
                val llActions = arrayListOf<LLAction>()
                // With no segments for any accessibility type, the user is returned to navigation
                // input and shown the no-route dialog instead.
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
            // If route guidance was closed before this result arrived, the result is dropped.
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
            // Only the two Start actions and the two Finish actions are valid here.
            throw IllegalArgumentException("Unhandled action |$action| in recalculateNavPathAndNavSegmentsSideEffect")
        }
    }


}
