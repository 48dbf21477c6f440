/*
 * Builds ordered lists of LLAction values for map and UI steps: level changes, camera pans, zooms
 * and fit-bounds, POI highlighting and the POI view, the search view, navigation input, directions
 * summary and route guidance, follow-me mode and theming. The functions only read LLState,
 * LLViewModel and CameraPosition and return new lists; the caller gets the actions in the order
 * they were appended. Higher-level builders compose lower ones, for example actionsForPOISelected
 * calls actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter, which calls
 * actionsForChangingLevel and then actionsForShowOrHideMarkers. Several builders use !! on state
 * fields such as venue, origin, currentLocation, llState.value or the camera target, so those
 * fields must be non-null when these builders run.
 */
package com.dorvomex.sdk.llprivate

import android.util.Log
import java.util.Locale
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng

/**
 * Collects only locations that are POI instances, in the order destination, intermediate stops,
 * origin. Nulls and non-POI locations are dropped, so the action can carry an empty list.
 * Duplicates are kept: if origin and destination are the same POI, it appears twice.
 */
fun actionForHighlightingNavigationPOIPolygons(origin: LLLocation?,
                                               destination: LLLocation?,
                                               intermediateStoppage: List<LLLocation?> = emptyList()): LLAction {
    val list = mutableListOf<POI>()
    if (destination is POI) {
        list.add(destination)
    }
    // The safe cast as? drops both null entries and entries that are not POIs.
    list.addAll(intermediateStoppage.mapNotNull { it as? POI })
    if (origin is POI) {
        list.add(origin)
    }
    return LLAction.HighlightPOIPolygonsStart(list)
}

/**
 * Returns null when the venue has no bounds. The venue itself must be set, because venue!! throws
 * otherwise.
 */
fun actionForSettingMapBounds(llState: LLState): LLAction? =
    if (null == llState.venue!!.venueBounds) {
        null
    } else {
        LLAction.SetMapBoundsStart(llState.venue!!.venueBounds!!)
    }

/**
 * A fit needs at least two points. With zero or one waypoint the camera pans to the origin's own
 * position and radius, not to the single waypoint. With two or more waypoints the camera fits all
 * of them.
 */
private fun actionForZoomToPathOrPoint(waypointsOnThisLevel: List<LatLng>, origin: LLLocation): LLAction =
    if (waypointsOnThisLevel.size < 2) {
        LLAction.PanAndZoomStart(origin.latLng, origin.radius, true)
    } else {
        LLAction.FitBoundsStart(waypointsOnThisLevel, true)
    }

/**
 * The level change comes first, then marker visibility for the new level's ordinal. The list is
 * created as mutable, and callers cast it and append to it.
 */
fun actionsForChangingLevel(llState: LLState, level: Level): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    actions.add(LLAction.ChangeLevelStart(level))
    actions.addAll(actionsForShowOrHideMarkers(llState.markers, level.ordinal))
    return actions
}

/**
 * @param skipPOIView when true, a single search result on the level is not opened in the POI view
 */
fun actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(llState: LLState, level: Level, newTarget: LatLng, currentCameraPosition: CameraPosition, skipPOIView: Boolean, skipBuildingCenter: Boolean): List<LLAction> {
    // The cast relies on actionsForChangingLevel returning a mutable list; calling add on a
    // read-only list would throw at runtime.
    val actions = actionsForChangingLevel(llState, level) as MutableList<LLAction>
    val levelSearchResultPOIs = getSearchResultPOIsForLevel(llState.searchResultPOIs, level)
    // Three cases. If search results exist on this level and the POI view is not open, zoom to
    // them. Otherwise, do nothing more when the target is inside the building or
    // skipBuildingCenter is set. Otherwise, pan to the building center. When the POI view is open,
    // results on the level are ignored and the building case applies.
    if (!llState.isPOIViewDisplayed && levelSearchResultPOIs.isNotEmpty()) {
        // Example: exactly one result with skipPOIView false opens the POI view. One result with
        // skipPOIView true, or three results, fits the level's bounds instead.
        actions.addAll(if ((1 == levelSearchResultPOIs.size) && !skipPOIView) {
            // Zoom to the POI
            val singlePOIOnLevel = levelSearchResultPOIs.single()
            actionsForOpeningPOIView(
                singlePOIOnLevel,
                currentCameraPosition.bearing,
                llState.currentLocation,
                "searchResultList"
            )
        } else {
            // Zoom to the boundsPolygon
            actionsForPanAndZoomToResultsBoundingBoxOnLevel(
                level,
                levelSearchResultPOIs,
                llState
            )
        } as Iterable<LLAction>)
        // Highlighting follows the camera actions in both result cases.
        actions.add(LLAction.HighlightPOIsStart(levelSearchResultPOIs))
    } else if (isLatLngInBoundsPolygon(newTarget, level.building.boundsPolygon) || skipBuildingCenter) {
        // No building zoom when the target is already inside the building or the building center is skipped
    } else {
        // Show entire building
        actions.add(LLAction.PanAndZoomStart(level.building.center, buildingRadiusApproximation(level.building), true))
    }
    return actions
}

/**
 * Resets the search input, the more-results indicator, highlighting and the stored result POIs,
 * then shows custom badges again.
 */
fun actionsForClearingSearchInputField(): List<LLAction> =
    listOf(
        LLAction.ClearSearchInputFieldStart,
        LLAction.HideMoreResultsIndicatorStart,
        LLAction.DehighlightPOIsStart,
        LLAction.SetSearchResultPOIs(null),
        LLAction.ShowCustomBadgesStart
    )

fun actionsForHideLevelSelector(): List<LLAction> =
    listOf(
        LLAction.HideLevelsSelectorStart,
        LLAction.EnableLevelsSelectorButtonStart,
        LLAction.ShowSearchViewStart
    )

/**
 * Tears down navigation in a fixed order: end navigation, clear lines and polygon highlights, hide
 * the input, show search.
 */
fun actionsForHidingNavigationInputToReturnToMainScreen(llState: LLState, cameraPosition: CameraPosition): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    actions.add(LLAction.EndNavigation)
    actions.add(LLAction.RemoveNavigationLinesStart)
    actions.add(LLAction.DehighlightPOIPolygonsStart)
    actions.add(LLAction.HideNavigationInputStart)
    actions.add(LLAction.ShowSearchViewStart)
    // A POI saved for the return reopens the POI view with the default null source and is
    // highlighted again.
    llState.poiToShowUponReturnToPOIView?.let { poi ->
        actions.addAll(actionsForOpeningPOIView(poi, cameraPosition.bearing, llState.currentLocation))
        actions.add(LLAction.HighlightPOIsStart(listOf(poi)))
    }
    return actions
}

/**
 * Example with three POIs, two of them on the rendered ordinal: highlight all three, store them as
 * search results, show the indicator and tooltip because not all are on the camera's level, then
 * fit the results, because two is not one. With an empty list, singlePOI is false and the
 * all-on-level check is true (0 == 0), so it highlights nothing, stores an empty result list and
 * falls back to the default pan and zoom.
 */
fun actionsForHighlightingPOIsForSuggestedLocations(llViewModel: LLViewModel, llState: LLState, cameraPosition: CameraPosition, pois: List<POI>): List<LLAction> {
    val llActions = mutableListOf<LLAction>()
    val singlePOI = 1 == pois.size
    val poisOnRenderedOrdinal = poisOnOrdinal(pois, llViewModel.getRenderedOrdinal())
    val singlePOIOnSameLevelAsCamera = 1 == poisOnRenderedOrdinal.size
    val allPOIsOnSameLevelAsCamera = poisOnRenderedOrdinal.size == pois.size
    llActions.addAll(if (singlePOI) {
        actionsForPOISelected(pois.single(), llViewModel, cameraPosition, "searchResultList")
    } else {
        actionsForMultiplePOIsSelected(pois)
    })
    // If there was only one POI then search results conceptually transitioned into POI View and so we do not want the search results displayed
    if (!singlePOI) {
        llActions.add(LLAction.SetSearchResultPOIs(pois))
        if (!allPOIsOnSameLevelAsCamera) {
            llActions.add(LLAction.ShowMoreResultsIndicatorStart)
            llActions.add(LLAction.ShowMoreResultsTooltipStart)
        }
        if (!singlePOIOnSameLevelAsCamera) {
            // The level test above uses the rendered ordinal, but the bounding box is built for
            // llState.selectedLevel.
            llActions.addAll(actionsForPanAndZoomToResultsBoundingBoxOnLevel(llState.selectedLevel, pois, llState))
        }
    }
    return llActions
}

/**
 * Walk times need an origin, so with no current location nothing is requested.
 */
fun actionsForMaybeCalculateWalkTimesStart(currentLocation: CurrentLocation?, llLocations: List<LLLocation>): List<LLAction> =
    if (null == currentLocation) {
        emptyList()
    } else {
        listOf(LLAction.CalculateWalkTimesStart(llLocations))
    }

/**
 * Adds level-change actions only when the waypoint is non-null and on a different level from the
 * selected one; otherwise it returns an empty list.
 */
fun actionsForMaybeChangeLevelsForWayPoint(llState: LLState, wayPoint: NavNode?): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    wayPoint?.let {
        if (wayPoint.level != llState.selectedLevel) {
            actions.addAll(actionsForChangingLevel(llState, wayPoint.level))
        }
    }
    return actions
}

/**
 * Only in follow-me mode. Navigation origin updates come first, then a pan to the current
 * location. If that location is on another level, the level changes with both skip flags set: no
 * POI view and no building-center zoom. A single search result on the new level is then fitted
 * instead of opened. The camera target must be non-null.
 */
fun actionsForMaybeFollowMeMode(llState: LLState, followMeMode: Boolean, currentLocation: CurrentLocation?, cameraPosition: CameraPosition, recalculateNavPath: Boolean): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    if (followMeMode) {
        actions.addAll(actionsForMaybeFollowMeModeForNavigation(llState, currentLocation, recalculateNavPath))
        currentLocation?.let {
            actions.add(LLAction.PanAndZoomStart(it.latLng, it.radius, true))
            if (it.level != llState.selectedLevel) {
                actions.addAll(actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(llState, it.level, cameraPosition.target!!, cameraPosition, true, true))
            }
        }
    }
    return actions
}

/**
 * Reads the display flags and the previous location from llState before any of the returned
 * actions are applied.
 */
private fun actionsForMaybeFollowMeModeForNavigation(llState: LLState, currentLocation: CurrentLocation?, recalculateNavPath: Boolean): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    val isNavigationInputDisplayed = llState.isNavigationInputDisplayed
    val isDirectionsSummaryDisplayed = llState.isDirectionsSummaryDisplayed
    val isRouteGuidanceDisplayed = llState.isRouteGuidanceDisplayed
    val oldLocation = llState.currentLocation
    // Only move the origin along when it follows the current location and that location changed (or recalculation is forced)
    if ((llState.origin is CurrentLocation) && ((!areLatLngLevelEqual(currentLocation, oldLocation)) || recalculateNavPath) && ((null != currentLocation || isNavigationInputDisplayed))) {
        actions.add(LLAction.SetOriginStart(currentLocation))
        // Recalculation happens only with a real location. The directions summary takes precedence
        // when both views are flagged as displayed.
        currentLocation?.let {
            if (isDirectionsSummaryDisplayed) {
                actions.add(LLAction.RecalculateNavPathForDirectionsSummaryStart)
            } else if (isRouteGuidanceDisplayed) {
                actions.add(LLAction.RecalculateNavPathForRouteGuidanceStart)
            }
        }
    }
    return actions
}

/**
 * Focuses the given waypoint, or the origin node of the current nav path when the waypoint is
 * null. Outside follow-me mode, it pans to that node using the origin's radius. In follow-me mode
 * with the origin equal to the current location, it sets the heading when the path has more than
 * one waypoint and otherwise pans. In follow-me mode with any other origin, it adds nothing.
 */
fun actionsForMaybePanAndZoomAndSetHeadingToCurrentWayPoint(llState: LLState, wayPoint: NavNode?): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    val originNavNodeForNavPathOrIfNoneDefaultToOrigin = getOriginNavNodeForNavPathOrIfNoneDefaultToOrigin(llState, llState.currentNavPath)
    val nodeToFocus = wayPoint ?: originNavNodeForNavPathOrIfNoneDefaultToOrigin
    if (!llState.followMeMode) {
        // Center and zoom to the contextually relevant wayPoint (most commonly used when we are not in FMM)
        val latLng: LatLng = nodeToFocus.latLng
        val radius = llState.origin!!.radius
        actions.add(LLAction.PanAndZoomStart(latLng, radius, true))
    } else if ((llState.origin == llState.currentLocation) && llState.followMeMode) {
        // Rotate to face the direction that is contextually relevant to the next navSegment of the nav path (most commonly used when we are in FMM)
        actions.add(if (1 < llState.currentNavPath.wayPoints.size) { // has multiple wayPoints - set the heading from the current location
            val currentLocation: CurrentLocation = llState.currentLocation!!
            val newHeading = calculateHeadingFromCurrentLocation(currentLocation, llState.currentNavPath)
            LLAction.SetHeadingStart(newHeading, false)
        } else { // does not have multiple wayPoints - do not rotate
            val latLng: LatLng = nodeToFocus.latLng
            val radius = llState.origin!!.radius
            LLAction.PanAndZoomStart(latLng, radius, true)
        })
    }
    return actions
}

/**
 * @param currentLocation use null for erasing current position
 */
fun actionsForMaybeSettingCurrentLocation(llState: LLState,
                                          currentLocation: CurrentLocation?,
                                          cameraPosition: CameraPosition): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    // With positioning disabled the location update is ignored entirely and the list stays empty.
    if (llState.isPositioningEnabled) {
        actions.addAll(actionsForSettingCurrentLocation(currentLocation, llState, cameraPosition))
    }
    return actions
}

fun actionsForMaybeShowFollowMeModeButton(llState: LLState): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    // The button needs a known location, and it is suppressed when the config hides map controls.
    if (null != llState.currentLocation && !llConfig().hideMapControls) {
        actions.add(LLAction.ShowFollowMeModeButtonStart)
    }
    return actions
}

/**
 * Decides whether to turn follow-me mode off, only when a current location exists. The flag is
 * true unless the checks below produce it from isCameraTargetNearLocation. The action is
 * dispatched only when follow-me mode is on and the flag is true.
 */
fun actionsForMaybeTurningOffFollowMeMode(llViewModel: LLViewModel): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    val llState: LLState = llViewModel.llState.value!!
    if (null != llState.currentLocation) {
        val userPannedAway: Boolean
        val followMeMode = llState.followMeMode
        if (llState.isRouteGuidanceDisplayed) {
            val origin = llState.origin!!
            val originIsCurrentLocation = origin is CurrentLocation
            val firstNavSegment = (llState.navSegmentIndex == 0)
            val originNavNodeForNavPathOrIfNoneDefaultToOrigin = getOriginNavNodeForNavPathOrIfNoneDefaultToOrigin(llState, llState.currentNavPath)
            // Identity comparison against the closest nav node on the origin's level; the infinite
            // range means the closest node is found no matter how far away it is.
            val originIsClosest = originNavNodeForNavPathOrIfNoneDefaultToOrigin === findClosestNavNodeOnSameLevelWithinRange(llState.navNodes!!, LatLngLevel(origin.latLng, origin.level), Double.POSITIVE_INFINITY)
            val cameraTargetNearOrigin = isCameraTargetNearLocation(llViewModel.mapboxMap.cameraPosition.target!!, LatLngLevel(originNavNodeForNavPathOrIfNoneDefaultToOrigin.latLng, originNavNodeForNavPathOrIfNoneDefaultToOrigin.level), llViewModel.getRenderedOrdinal(), llViewModel.mapboxMap.cameraPosition.zoom)
            // During route guidance the camera check against the origin node is used only on the
            // first segment, when the origin is the current location and that node is the closest
            // one. In every other route-guidance case the flag is true.
            userPannedAway = if (originIsCurrentLocation && firstNavSegment && originIsClosest) {
                cameraTargetNearOrigin
            } else {
                true
            }
        } else {
            // Outside route guidance the camera check is made against the current location itself.
            userPannedAway = isCameraTargetNearLocation(llViewModel.mapboxMap.cameraPosition.target!!, llState.currentLocation, llViewModel.getRenderedOrdinal(), llViewModel.mapboxMap.cameraPosition.zoom)
        }
        // Did the user manually pan away from the location?
        if (followMeMode && userPannedAway) {
            Log.d("dorvomex", "Will dispatch SetFollowMeModeStart(false) followMeMode=|$followMeMode| userPannedAway=|$userPannedAway|")
            actions.add(LLAction.SetFollowMeModeStart(false))
        }
    }
    return actions
}

/**
 * Produces SetSearchResults followed by the matching show action for either the navigation input
 * or the main search.
 */
fun actionsForMaybeUpdateSearchResults(searchSuggestions: List<SearchSuggestion>, suggestedLocations: List<SearchResultPOI>, forNavigationInput: Boolean) =
        actionsForSettingSearchViewResults(searchSuggestions, suggestedLocations) +
                actionsForUpdateSearchViewResults(forNavigationInput)

/**
 * Returns a mutable list because actionsForPOISelected casts it and appends to it.
 */
fun actionsForMultiplePOIsSelected(pois: List<POI>): List<LLAction> {
    return mutableListOf<LLAction>(
            LLAction.HighlightPOIsStart(pois)
    )
}

fun actionsForOpeningPOIView(poi: POI,
                             bearing: Double,
                             currentLocation: CurrentLocation?,
                             source: String? = null,
                             populateFully: Boolean = true): List<LLAction> {
    // Center the map on POI
    val latLngLatitudeOffsetCompensated = LatLng(poi.latLng.latitude + calculateLatitudeOffsetToCenterPOIInVisibleAreaOfMapAbovePOIView(bearing), poi.latLng.longitude + calculateLongitudeOffsetToCenterPOIInVisibleAreaOfMapAbovePOIView(bearing))
    // POIs with showWindow first request walk times (only when a location exists), then turn
    // follow-me mode off, pan, swap the search view for the POI view, populate it and half-expand
    // it. Other POIs get only the pan.
    if (poi.showWindow) {
        val actions = actionsForMaybeCalculateWalkTimesStart(currentLocation, listOf(poi))
        return actions + listOf(
            LLAction.SetFollowMeModeStart(false),
            LLAction.PanAndZoomStart(latLngLatitudeOffsetCompensated, poi.radius, true),
            LLAction.HideSearchViewStart,
            LLAction.ShowPOIViewStart,
            LLAction.PopulatePOIViewStart(poi, source, populateFully),
            LLAction.HalfExpandPOIViewStart
        )
    } else {
        // Only pan and zoom to the POI
        return listOf(LLAction.PanAndZoomStart(latLngLatitudeOffsetCompensated, poi.radius, true))
    }
}

/**
 * A null or empty result list clears highlights and restores custom badges; otherwise every stored
 * result is highlighted.
 */
fun actionsForPOIHighlightingChange(llState: LLState): List<LLAction> {
    return if (llState.searchResultPOIs.isNullOrEmpty()) {
        listOf(
            LLAction.DehighlightPOIsStart,
            LLAction.ShowCustomBadgesStart
        )
    } else {
        listOf(
            LLAction.HighlightPOIsStart(llState.searchResultPOIs!!)
        )
    }
}

/**
 * Order: highlight the POI, change level and zoom if the POI is on another level, then open the
 * POI view.
 */
fun actionsForPOISelected(poi: POI, llViewModel: LLViewModel, cameraPosition: CameraPosition, source: String? = null, populateFully: Boolean = true): List<LLAction> {
    // The cast depends on actionsForMultiplePOIsSelected returning a mutable list.
    val actions = actionsForMultiplePOIsSelected(listOf(poi)) as MutableList<LLAction>
    val llState = llViewModel.llState.value!!
    if (poi.level != llState.selectedLevel) {
        // Both skip flags are false, so a single search result on the new level may already open a
        // POI view before the one added below.
        actions.addAll(actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(llState, poi.level, cameraPosition.target!!, cameraPosition, false, false))
    }
    val bearing = cameraPosition.bearing
    actions.addAll(actionsForOpeningPOIView(poi, bearing, llState.currentLocation, source, populateFully))
    return actions
}

/**
 * Unlike actionsForPOISelected, there is no level change here; the POI view opens with source
 * "map".
 */
fun actionsForPOITapped(poi: POI, cameraPosition: CameraPosition, currentLocation: CurrentLocation?): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    actions.add(LLAction.HighlightPOIsStart(listOf(poi)))
    actions.addAll(actionsForOpeningPOIView(poi, cameraPosition.bearing, currentLocation, "map"))
    return actions
}

/**
 * The caller's actions are appended last, after hiding, highlighting and the optional search-view
 * show.
 */
fun actionsForPOIViewFragmentClose(llState: LLState, actions: List<LLAction>, closeNavPOIViewToo: Boolean): List<LLAction> {
    val llActions = mutableListOf<LLAction>()
    // Hide the POI view first if requested
    if (closeNavPOIViewToo) {
        llActions.add(LLAction.HidePOIViewStart)
    }
    // Update POI highlighting
    llActions.addAll(actionsForPOIHighlightingChange(llState))
    // Show the search bar unless route guidance is displayed, the given actions hide it, or a POI view will be reopened
    if (!llState.isRouteGuidanceDisplayed && !actions.contains(LLAction.HideSearchViewStart) && llState.poiToShowUponReturnToPOIView == null) {
        llActions.add(LLAction.ShowSearchViewStart)
    }
    llActions.addAll(actions)
    return llActions
}

/**
 * The log flag is passed through unchanged to PanAndZoomStart.
 */
fun actionsForPanAndZoomToDefault(llState: LLState, log: Boolean): List<LLAction> {
    return listOf(
            LLAction.PanAndZoomStart(getDefaultLatLng(llState), getDefaultZoomRadius(llState), log)
    )
}

fun actionsForPanAndZoomToNavNodesBoundingBoxOnOrdinal(llState: LLState): List<LLAction> {
    // Always uses the Direct nav path, regardless of llState.navAccessibilityType
    val navPathForNavAccessibilityType = llState.navPathsByNavAccessibilityType.getValue(NavAccessibilityType.Direct)
    val originNavNodeForNavPathOrIfNoneDefaultToOrigin = getOriginNavNodeForNavPathOrIfNoneDefaultToOrigin(llState, navPathForNavAccessibilityType)
    // The level comes from the Direct path's origin node, but the points are gathered from every
    // path in the map.
    val waypointsForTheLevelOfOrigin: List<LatLng> = findBoundingBoxOfWaypointsOnOrdinal(originNavNodeForNavPathOrIfNoneDefaultToOrigin.level.ordinal, llState.navPathsByNavAccessibilityType)
    val bounds: List<LatLng> = waypointsForTheLevelOfOrigin
    return listOf(actionForZoomToPathOrPoint(bounds, llState.origin!!))
}

/**
 * Concatenates the waypoints of all paths, keeps duplicates, and returns the positions on the
 * given ordinal rather than corner points. Returns an empty list when no waypoint is on that
 * ordinal, which actionForZoomToPathOrPoint handles by panning to the origin.
 */
private fun findBoundingBoxOfWaypointsOnOrdinal(ordinal: Int, navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>): List<LatLng> {
    val allNavNodes: MutableList<NavNode> = mutableListOf<NavNode>().let {
        for (navPath in navPathsByNavAccessibilityType.values) {
            it.addAll(navPath.wayPoints)
        }
        it
    }
    return allNavNodes.filter { it.level.ordinal == ordinal }.map { it.latLng }
}

/**
 * A null level, or no POI whose level id matches, falls back to the default pan and zoom.
 * Otherwise the building's bounds polygon is fitted, not the POI positions. Example: two POIs on
 * level A with newLevel B gives the default view.
 */
fun actionsForPanAndZoomToResultsBoundingBoxOnLevel(maybeNewLevel: Level?, pois: List<POI>, llState: LLState): List<LLAction> {
    return maybeNewLevel?.let { newLevel ->
        val poisOnNewLevel = pois.filter { it.level.id == newLevel.id }
        if (poisOnNewLevel.isNotEmpty()) {
            // Fit the bounds polygon of the level's building
            listOf(
                LLAction.FitBoundsStart(newLevel.building.boundsPolygon, true)
            )
        } else {
            actionsForPanAndZoomToDefault(llState, true)
        }
    } ?: actionsForPanAndZoomToDefault(llState, true)
}

/**
 * Swaps the input for the summary, then renders step 0 with the pan and zoom to the waypoints on
 * the origin's level.
 */
fun actionsForProceedingToDirectionsSummary(llState: LLState): List<LLAction> =
    mutableListOf<LLAction>().let { actions ->
        actions.addAll(listOf(
                LLAction.HideNavigationInputStart,
                LLAction.ShowNavigationDirectionsSummaryStart,
                LLAction.PopulateNavigationDirectionsSummaryStart,
                LLAction.HideFollowMeModeButtonStart
        ))
        actions.addAll(actionsForShowNavigationStepX(llState, true, false, 0, false))
        actions
    }

/**
 * Shows route guidance at step 0, then the follow-me button if a location exists.
 */
fun actionsForProceedingToRouteGuidance(llState: LLState): List<LLAction> =
    mutableListOf<LLAction>().let { actions ->
        actions.addAll(listOf(
                LLAction.ShowNavigationRouteGuidanceStart,
                LLAction.PopulateNavigationRouteGuidanceStart
        ))
        actions.addAll(actionsForShowNavigationStepX(llState, false, true, 0, false))
        actions.addAll(actionsForMaybeShowFollowMeModeButton(llState))
        actions
    }

/**
 * A null query adds no SetQueryStart and is passed on as null. Empty autocompletions become a null
 * suggestion list rather than an empty one.
 */
fun actionsForProximitySearchForSuggestedLocationsThatWillBeHighlightedOnMap(llViewModel: LLViewModel, llState: LLState, query: String?, autocompletions: List<String>, locale: Locale, category: String? = null, proximalToCurrentLocation: Boolean = true): List<LLAction> =
    mutableListOf<LLAction>().let { actions ->
        query?.let { actions.add(LLAction.SetQueryStart(it, true)) }
        val suggestionsList: List<SearchSuggestion>? = if (autocompletions.isEmpty()) {
            null
        } else {
            autocompletions.map({ text -> SearchSuggestion(text) })
        }
        actions.add(LLAction.ProximitySearchStart(ProximitySearchQuery(query, suggestionsList, llViewModel.getMapboxCenter(), llViewModel.getRenderedOrdinal(), llState.currentLocation, true, locale, category, proximalToCurrentLocation, true)))
        actions
    }

fun actionsForRenderingNavigationDirectionsSummaryAndMaybeChangingLevelsForWayPoint(llState: LLState, wayPoint: NavNode?): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    // The level change comes before rendering, so the summary map is drawn on the waypoint's
    // level.
    actions.addAll(actionsForMaybeChangeLevelsForWayPoint(llState, wayPoint))
    actions.add(LLAction.RenderNavigationDirectionsSummaryMapStart)
    actions.add(actionForHighlightingNavigationPOIPolygons(llState.origin, llState.destination, llState.interMediateLocationTemp))
    return actions
}

fun actionsForRenderingNavigationRouteGuidanceAndMaybeChangingLevelsForWayPoint(llState: LLState, wayPoint: NavNode?): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    // The level change comes before rendering, so the guidance map is drawn on the waypoint's
    // level.
    actions.addAll(actionsForMaybeChangeLevelsForWayPoint(llState, wayPoint))
    actions.add(LLAction.RenderNavigationRouteGuidanceMapStart)
    actions.add(actionForHighlightingNavigationPOIPolygons(llState.origin, llState.destination, llState.interMediateLocationTemp))
    return actions
}

/**
 * @param currentLocation use null for erasing current position
 */
fun actionsForSettingCurrentLocation(currentLocation: CurrentLocation?, llState: LLState, cameraPosition: CameraPosition, userPositionSource : String = "Unknown"): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    actions.add(LLAction.SetCurrentLocationStart(currentLocation, userPositionSource))
    // Walk times are recomputed only for locations already present in currentWalkTimes.
    actions.addAll(actionsForMaybeCalculateWalkTimesStart(currentLocation, llState.currentWalkTimes.keys.toList()))
    actions.add(if (null != currentLocation) {
        LLAction.ShowRelevantToMeStart
    } else {
        LLAction.HideRelevantToMeStart
    })
    // Auto-enable FMM on the first current location if not already enabled
    var followMeMode = llState.followMeMode
    // First fix example: stored location null, new location L, follow-me mode off. This dispatches
    // SetFollowMeModeStart(true), and the local copy becomes true so the next step pans to L, even
    // though llState still holds the old value.
    if (!followMeMode && (null == llState.currentLocation) && (null != currentLocation)) {
        Log.d("dorvomex", "Will dispatch SetFollowMeModeStart(true) followMeMode=|$followMeMode| llState().currentLocation=|${llState.currentLocation}| location=|$currentLocation|")
        actions.add(LLAction.SetFollowMeModeStart(true))
        followMeMode = true
    }

    // Follow the new current location when in follow me mode
    actions.addAll(
            actionsForMaybeFollowMeMode(llState, followMeMode, currentLocation, cameraPosition, false)
    )
    return actions
}

/**
 * The theme is stored first, and then each fragment is told to apply it.
 */
fun actionsForSettingLLUITheme(llUITheme: LLUITheme): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    actions.add(LLAction.SetLLUITheme(llUITheme))
    actions.add(LLAction.ApplyLLUIThemeToLLLocusMapsFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToNavigationInputFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToAboutDialogFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToNavigationDirectionsSummaryFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToSearchFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToLevelsSelectorFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToPOIViewFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToNavigationRouteGuidanceFragmentStart)
    actions.add(LLAction.ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentStart)
    return actions
}

fun actionsForSettingSearchViewResults(searchSuggestions: List<SearchSuggestion>, suggestedLocations: List<SearchResultPOI>): List<LLAction> {
    return listOf(
        LLAction.SetSearchResults(searchSuggestions, suggestedLocations)
    )
}

fun actionsForShowLevelSelector(): List<LLAction> =
    listOf(
            LLAction.DisableLevelsSelectorButtonStart,
            LLAction.ShowLevelsSelectorStart,
            LLAction.HideSearchViewStart)

fun actionsForShowNavigationStepX(llState: LLState, showDirectionsSummary: Boolean, showRouteGuidance: Boolean, navSegmentIndex: Int, skipPanAndZoomToNavNodesBoundingBoxOnOrdinal: Boolean): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    // An out-of-range index yields an empty list. If both show flags are true, only the directions
    // summary case runs.
    if (navSegmentIndexIsNotOutOfBounds(llState, navSegmentIndex)) {
        val waypoint = llState.getWayPointForNavSegmentAtIndex(navSegmentIndex)
        if (showDirectionsSummary) {
            actions.addAll(actionsForRenderingNavigationDirectionsSummaryAndMaybeChangingLevelsForWayPoint(llState, waypoint))
            // Fit the waypoints on the origin's level
            if (!skipPanAndZoomToNavNodesBoundingBoxOnOrdinal) {
                actions.addAll(actionsForPanAndZoomToNavNodesBoundingBoxOnOrdinal(llState))
            }
        } else if (showRouteGuidance) {
            // Dispatched before the action to render the map
            actions.add(LLAction.ShowNavigationStepXStart(navSegmentIndex))
            actions.addAll(actionsForRenderingNavigationRouteGuidanceAndMaybeChangingLevelsForWayPoint(llState, waypoint))
            // Pan and zoom to, or set the heading for, the current waypoint
            actions.addAll(actionsForMaybePanAndZoomAndSetHeadingToCurrentWayPoint(llState, waypoint))
        }
    }
    return actions
}

/**
 * Markers are shown if at least one marker has this ordinal; an empty marker list hides them.
 */
fun actionsForShowOrHideMarkers(markers: List<Marker>, ordinal: Int): List<LLAction> {
    val showMarker = markers.firstOrNull({ marker -> marker.ordinal == ordinal }) != null
    return listOf(
        if (showMarker) {
            LLAction.ShowMarkersStart
        } else {
            LLAction.HideMarkersStart
        }
    )
}

fun actionsForShowingNavigationInput(llState: LLState, poi: POI?): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    // The origin defaults to the current location, which may be null.
    actions.add(LLAction.SetOriginStart((llState.currentLocation)))
    actions.add(LLAction.SetDestinationStart(poi))
    actions.add(if (null != poi) {
        LLAction.ShowNavigationInputFromPOIViewStart(poi)
    } else {
        LLAction.ShowNavigationInputStart
    })
    actions.add(LLAction.HideSearchViewStart)
    return actions
}

fun actionsForTappingBuildingLabel(llState: LLState, level: Level, newTarget: LatLng, currentCameraPosition: CameraPosition): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    // Both skip flags are false, so this may open a POI view or pan to the building center first.
    actions.addAll(actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(llState, level, newTarget, currentCameraPosition, false, false))
    // Always zoom in to the building label
    actions.add(LLAction.ZoomStart(level.building.let {
        buildingRadiusApproximation(it)
    }, true))
    return actions
}

/**
 * when over a Boolean is exhaustive with the two branches.
 */
fun actionsForUpdateSearchViewResults(forNavigationInput: Boolean): List<LLAction> = listOf(
        when (forNavigationInput) {
            true -> LLAction.ShowSearchResultsForNavigationInputStart
            false -> LLAction.ShowSearchResultsStart
        }
)

/**
 * The summary is always hidden; route guidance is hidden only when it is flagged as displayed.
 */
fun actionsPoppingNavigationBackstackToReturnToNavigationInput(llState: LLState): List<LLAction> {
    val actions = mutableListOf<LLAction>()
    actions.add(LLAction.HideNavigationDirectionsSummaryStart)
    actions.add(LLAction.ShowNavigationInputFromBackTapStart)
    if (llState.isRouteGuidanceDisplayed) {
        actions.add(LLAction.HideNavigationRouteGuidanceStart)
    }
    return actions
}
