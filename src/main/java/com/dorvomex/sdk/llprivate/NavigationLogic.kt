package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.Collections

suspend fun findShortestPathsForQueueSubtypesAndAccessibilityType(
    navNodes: List<NavNode>,
    navEdges: List<NavEdge>,
    navEdgesFiltered: Map<String, List<NavEdge>>,
    origin: LLLocation,
    destinations: List<LLLocation>,
    selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>,
    accessibilityType: NavAccessibilityType,
    poisHiddenFromNavGraph: List<POI>,
    cacheFunction: (Map<String, List<NavEdge>>) -> Unit
): Map<LLLocation, NavPath> {
    // The copy lets the hidden-POI removals below change only this call's edges, never the cached
    // list in navEdgesFiltered.
    val filteredNavEdges = getFilteredNavEdgesAndMaybeCache(
        navEdges, navEdgesFiltered, selectedQueueSubtypes, accessibilityType, cacheFunction
    ).toMutableList()

    if (poisHiddenFromNavGraph.isNotEmpty()) {
        // Filter out hidden POI nav nodes from the graph edges for this path computation,
        // computing each POI's closest nav node first if it is not known yet.
        for (poi in poisHiddenFromNavGraph) {
            if (poi.closestNavNode == null) {
                // The closest node is stored on the POI itself, so later calls reuse it; if no
                // node is found on its level, the POI hides nothing now and is looked up again
                // next call.
                poi.closestNavNode = findClosestNavNodeOnSameLevel(navNodes, LatLngLevel(poi.latLng, poi.level))
                if (poi.closestNavNode == null) continue
            }
            // Removing edges in both directions cuts the POI's node out of the graph for this
            // calculation.
            filteredNavEdges.removeAll { it.originNavNode.id == poi.closestNavNode!!.id }
            filteredNavEdges.removeAll { it.destinationNavNode.id == poi.closestNavNode!!.id }
        }
    }

    val originNavNode = determineOriginNavNode(navNodes, origin)
    // Only a single destination gets the same-node shortcut below; with several destinations a
    // shared node is handled by the calculator.
    val singleDestNavNode = if (destinations.size == 1) determineDestinationNavNode(navNodes, destinations[0]) else null

    // Map each destination LLLocation to its NavNode, keeping only destinations that have one.
    val destinationsWithNavNode: Map<LLLocation, NavNode> = destinations
        .associateWith { destination -> determineDestinationNavNode(navNodes, destination as LatLngLevel) }
        .mapNotNull { (loc, node) -> node?.let { loc to it } }
        .toMap()

    // Same-node early exit: origin and single destination are the same nav node, yielding a
    // zero-length path.
    if (originNavNode != null && singleDestNavNode != null && originNavNode.id == singleDestNavNode.id) {
        val path = NavPath(mutableListOf())
        path.originAndDestinationOnSameNode = true
        return mapOf(destinations[0] to path)
    }
    // Empty destinations, or none that map to a nav node, also end here with an empty result.
    if (originNavNode == null || destinationsWithNavNode.isEmpty()) {
        // No origin nav node or no destination nav node; nothing to calculate.
        return EMPTY_LLLOCATION_TO_NAV_PATH
    }

    // Delegate path calculation to the global NavPathCalculator from the DI container.
    val navPathCalculator = llPrivateDI().navPathCalculator
    val navPathPerNodeId = navPathCalculator.calculateNavPaths(
        navNodes,
        filteredNavEdges,
        originNavNode,
        destinationsWithNavNode.values.toList()
    )

    // Remap results from NavNode back to LLLocation.
    return destinationsWithNavNode
        .map { (destination, destNavNode) -> destination to navPathPerNodeId[destNavNode] }
        .toMap() as Map<LLLocation, NavPath>
}

suspend fun findShortestPathsForQueueSubtypesAndAccessibilityTypes(
    navAccessibilityTypes: List<NavAccessibilityType>,
    navNodes: List<NavNode>,
    navEdges: List<NavEdge>,
    navEdgesFiltered: Map<String, List<NavEdge>>,
    origin: LLLocation,
    destinations: List<LLLocation>,
    selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>,
    poisHiddenFromNavGraph: List<POI>,
    cacheFunction: (Map<String, List<NavEdge>>) -> Unit
): Map<NavAccessibilityType, Map<LLLocation, NavPath>> {
    // Measure and report the overall time taken to find shortest paths.
    val shortestPathStart = System.currentTimeMillis()
    val resultDeferredPerAccessibilityType: MutableMap<NavAccessibilityType, Map<LLLocation, NavPath>> = Collections.synchronizedMap(mutableMapOf())
    // coroutineScope returns only after every launched type finishes, so the time reported below
    // covers all of them.
    coroutineScope {
        navAccessibilityTypes.forEach { accessibilityType ->
            launch(llFaultTolerantCoroutineExceptionHandler) {
                val resultDeferred = findShortestPathsForQueueSubtypesAndAccessibilityType(
                    navNodes, navEdges, navEdgesFiltered, origin, destinations,
                    selectedQueueSubtypes, accessibilityType, poisHiddenFromNavGraph, cacheFunction
                )
                resultDeferredPerAccessibilityType[accessibilityType] = resultDeferred
            }
        }
    }
    reportTimeTaken("Navigation path calculation", shortestPathStart)

    return resultDeferredPerAccessibilityType
}

fun findUniqueNavNodes(navEdges: List<NavEdge>): List<NavNode> {
    // Nodes shared by several edges appear once, by NavNode equality; the result order follows the
    // set, not the edges.
    val uniqueNavNodes: MutableSet<NavNode> = hashSetOf()
    navEdges.forEach { navEdge ->
        uniqueNavNodes.add(navEdge.originNavNode)
        uniqueNavNodes.add(navEdge.destinationNavNode)
    }
    return uniqueNavNodes.toList()
}

/**
 * Returns the filtered [NavEdge] list for the given [selectedQueueSubtypes] and
 * [accessibilityType], using [navEdgesFiltered] as a cache. On a cache miss the edges are
 * computed with [filterNavEdges] and the updated cache map is passed to [cacheFunction].
 */
fun getFilteredNavEdgesAndMaybeCache(
    navEdges: List<NavEdge>,
    navEdgesFiltered: Map<String, List<NavEdge>>,
    selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>,
    accessibilityType: NavAccessibilityType,
    cacheFunction: (Map<String, List<NavEdge>>) -> Unit
): List<NavEdge> {
    val cacheKey = calculateCacheKeyForNavEdgesFiltered(selectedQueueSubtypes, accessibilityType)
    // A hit returns the cached list without calling cacheFunction.
    return if (navEdgesFiltered.containsKey(cacheKey)) {
        navEdgesFiltered.getValue(cacheKey)
    } else {
        // On a miss the caller's map is left unchanged; cacheFunction receives a new map holding
        // the old entries plus this key.
        val updatedMap = navEdgesFiltered.toMutableMap()

        val filteredNavEdges = filterNavEdges(
            navEdges, selectedQueueSubtypes, accessibilityType
        )

        updatedMap[cacheKey] = filteredNavEdges
        cacheFunction(updatedMap)
        return filteredNavEdges
    }
}

/**
 * Returns the localized "Current location" string.
 */
fun llCurrentLocationName(): String =
    llConfig().requireApplicationContext().getString(R.string.ll_current_location)
