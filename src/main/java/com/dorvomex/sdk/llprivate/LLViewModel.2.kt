package com.dorvomex.sdk.llprivate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class LLViewModel(application: Application) : AndroidViewModel(application) {

    private var allowSecurityLaneSelection = true

    private val cacheNavEdgesFilteredFunction: (Map<String, List<NavEdge>>) -> Unit

    private val dispatchMultipleActions: (List<LLAction>) -> Unit

    val llState: MutableLiveData<LLState>

    private suspend fun calculateNavPathAndNavSegmentsSideEffect(action: LLAction) {
        if (
            action === LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart ||
            action === LLAction.CalculateNavPathForDirectionsSummaryStart ||
            action === LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart ||
            action === LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart
        ) {

            val multipointLocations = ArrayList(llState.value!!.multipointLocations) // Defensive copy
            // Only indexes 1 and up are kept, so the destination is the last interim location and
            // each one is routed as one leg. For [A, B, C] this gives [B, C] and the legs A→B and
            // B→C.
            val interimLocations =
                multipointLocations.filterIndexed { index, _ -> index >= 1 }
            // first() and last() throw if multipointLocations is empty. Either may still be null,
            // which the missing-origin check below handles.
            llState.value!!.origin = multipointLocations.first()
            llState.value!!.destination = multipointLocations.last()

            val navAccessibilityTypesToRoute =
                if (action === LLAction.CalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIStart && action === LLAction.CalculateNavPathForRouteGuidanceForShowDirectionsAPIStart) {
                    listOf(llState.value!!.navAccessibilityType)
                } else {
                    NavAccessibilityType.values()
                        .toList()
                }
            var originAndDestinationOnSameNode = false
            val originOrDestinationMissing = llState.value!!.origin == null || llState.value!!.destination == null
            val navPathsByNavAccessibilityType: NavPathsByNavAccessibilityType = if (originOrDestinationMissing) {
                      // When origin or destination is null, every routed type maps to
                      // EMPTY_NAV_PATH and the segments map stays empty. The Finish branches then
                      // show a no-route dialog.
                      navAccessibilityTypesToRoute.associateBy(
                          { it }, { EMPTY_NAV_PATH } )
            } else {
                val navPathsByNavAccessibilityType = mutableMapOf<NavAccessibilityType, NavPath>() // Empty map of nav paths to be built upon

                // Load up LLState with NavNodes and NavEdges for getting paths:
                val pois = llState.value!!.pois!!
                val (navNodes, navEdges) = lazyLoadNavGraphIntoLLState(pois) // lazily load the nav graph

                // Security lane selection considers all queue subtypes; otherwise only the selected ones
                val selectedQueueSubtypesByType: SelectedQueueSubtypesByType = if (action === LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart) {
                    allQueueSubtypesByType(
                        llState.value!!
                    )
                } else {
                    llState.value!!.selectedQueueSubtypes
                }
                for ((interimPoiLocationIndex, interimPoiLocation) in interimLocations.withIndex()) {
                    val previousLocation =
                        if (interimPoiLocationIndex <= 0) llState.value!!.origin else interimLocations[interimPoiLocationIndex - 1]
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
                    val navPathsByNavAccessibilityTypeForInterimLocation: Map<NavAccessibilityType, NavPath?> =
                        navPathsByInterimLocation.mapValues { (_, navPathsByLocus) ->
                            navPathsByLocus[interimPoiLocation]
                        } // For a singular interimPoiLocation, extract the navPath out of navPathsByLocus
                    // Legs are added per accessibility type onto the edges built so far. For [A,
                    // B, C], each type's path is the A→B edges followed by the B→C edges.
                    for ((interimPoiLocationsNavAccessibilityType, interimPoisNavPath) in navPathsByNavAccessibilityTypeForInterimLocation) {

                        val navEdges = ArrayList<NavEdge>()
                        if (navPathsByNavAccessibilityType.containsKey(interimPoiLocationsNavAccessibilityType)) {
                            navEdges.addAll(
                                navPathsByNavAccessibilityType[interimPoiLocationsNavAccessibilityType]!!.navEdges
                            )
                        }
                        // A null path for a leg adds no edges for that type, but the type still
                        // gets an entry.
                        val navEdgesToInterimDestination =
                            interimPoisNavPath?.navEdges?.toMutableList() ?: arrayListOf()

                        // Adjust the last navigation edge from the previous interim destination
                        // since we reached the next interim destination and will continue from there
                        // (to the potential next interim destination if there is one).

                        if (navEdgesToInterimDestination.size > 0) {
                            // Marking the last edge of each leg as a stop at its interim location
                            // keeps the stops visible after the legs are joined. This changes the
                            // edge objects returned by the path search.
                            val lastNavEdge = navEdgesToInterimDestination.last()
                            lastNavEdge.stop = true
                            lastNavEdge.location = interimPoiLocation
                        }
                        navEdges.addAll(navEdgesToInterimDestination)

                        navPathsByNavAccessibilityType[interimPoiLocationsNavAccessibilityType] =
                            NavPath(navEdges)

                        // This becomes true if any leg for any type reports the same start and end
                        // node, and it never goes back to false.
                        if (interimPoisNavPath?.originAndDestinationOnSameNode == true) {
                            originAndDestinationOnSameNode = true
                        }
                    }
                }
                navPathsByNavAccessibilityType
            }
            val navSegmentsByNavAccessibilityType: Map<NavAccessibilityType, List<NavSegment>> = if (originOrDestinationMissing) {
                emptyMap()
            } else {
                deriveNavSegmentsFromNavPaths(
                    llState.value!!.origin!!,
                    llState.value!!.destination!!,
                    navAccessibilityTypesToRoute,
                    navPathsByNavAccessibilityType
                )
            }

            // Each Start action has a matching Finish action that carries the results. The else
            // branch cannot be reached from the outer condition.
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
            dispatchAction(updatedAction)
        } else if (action is LLAction.CalculateNavPathForNavigationSecurityLaneSelectionFinish) {
            // This branch reads the segments from llState rather than from the action.
            val actionsToDispatch = if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                val venue = llState.value!!.venue!!
                // Direct to Directions Summary if there are no queue types
                if (venue.queueTypes.isEmpty()) {
                    actionsForProceedingToDirectionsSummary(llState.value!!)
                }
                // Only offer Security Lane Selection if a nav path passes through a security checkpoint
                else {
                    if (aNavPathGoesThroughSecurityCheckpoint(llState.value!!.navPathsByNavAccessibilityType)) {
                        // With lane selection turned off, the general security lane subtype is
                        // selected automatically instead.
                        if(allowSecurityLaneSelection)
                            listOf(LLAction.ShowNavigationSecurityLaneSelectionStart)
                        else {
                            val queueTypeTypeSecurityLane =
                                queueTypeTypeSecurityLane(llState.value!!.venue!!.queueTypes)!!

                            val queueTypeTypeSubtypeSecurityLaneGeneral =
                                queueTypeTypeSecurityLaneGeneral(
                                    listOf(
                                        queueTypeTypeSecurityLane
                                    )
                                )
                            // If there is no general subtype, nothing is preselected and the flow
                            // continues straight to the directions summary.
                            val selectedQueueSubtypes: SelectedQueueSubtypesByType? =
                                if (queueTypeTypeSubtypeSecurityLaneGeneral != null)
                                    mapOf(
                                        queueTypeTypeSecurityLane to listOf(
                                            queueTypeTypeSubtypeSecurityLaneGeneral
                                        )
                                    )
                                else null

                            // SetSelectedQueueSubtypes comes before the recalculation because the
                            // summary route reads selectedQueueSubtypes from the state.
                            selectedQueueSubtypes?.let { listOf<LLAction>(LLAction.SetSelectedQueueSubtypes(it)) + LLAction.CalculateNavPathForDirectionsSummaryStart } ?: actionsForProceedingToDirectionsSummary(llState.value!!)
                        }
                    } else {
                        actionsForProceedingToDirectionsSummary(llState.value!!)
                    }
                }
            } else {
                // With no segments for any type, the dialog depends on whether origin and
                // destination fell on the same node.
                if (action.originAndDestinationOnSameNode) {
                    listOf(LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogStart)
                } else {
                    listOf(LLAction.ShowNavigationNoRouteFoundDialogStart)
                }
            }
            dispatchMultipleActions(actionsToDispatch)
        } else if (action is LLAction.CalculateNavPathForDirectionsSummaryFinish) {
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
            val actionsToDispatch = if (navSegmentsExistForAtLeastOneAccessibilityType(llState.value!!.navSegmentsByNavAccessibilityType)) {
                // The navigation input is hidden before route guidance starts.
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
            // Only the Start and Finish actions listed above are accepted here.
            throw java.lang.IllegalArgumentException("Unhandled action |$action| in calculateNavPathAndNavSegmentsSideEffect")
        }
    }

}
