/*
 * Answers indoor routing requests for a venue, from one origin to one or several navigation
 * points, and reports the result through a callback. Each public request lowercases the venue ID,
 * loads the venue and its POIs through per-instance caches, and refreshes dynamic POIs. It then
 * builds or reuses the venue's navigation graph and hands everything to getDirectionsForAssets.
 * That method turns navigation points into locations, searches one leg per destination and joins
 * the legs into a single path. The last position given to setCurrentLocation is kept as shared
 * state and used when navigation points are resolved in later requests.
 */
package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.CurrentLocation
import com.dorvomex.sdk.llprivate.LLLocation
import com.dorvomex.sdk.llprivate.NavAccessibilityType
import com.dorvomex.sdk.llprivate.NavEdge
import com.dorvomex.sdk.llprivate.NavNode
import com.dorvomex.sdk.llprivate.NavPath
import com.dorvomex.sdk.llprivate.POI
import com.dorvomex.sdk.llprivate.Venue
import com.dorvomex.sdk.llprivate.getNavGraphForLatestAssets
import com.dorvomex.sdk.llprivate.getPOIsForLatestAssets
import com.dorvomex.sdk.llprivate.getVenueForLatestAssets
import com.dorvomex.sdk.llprivate.convertExternalAccessibilityTypeToInternal
import com.dorvomex.sdk.llprivate.convertExternalSelectedQueueSubtypesToInternal
import com.dorvomex.sdk.llprivate.findLevelById
import com.dorvomex.sdk.llprivate.indexPOIsByID
import com.dorvomex.sdk.llprivate.llLatLngToMapboxLatLng
import com.dorvomex.sdk.llprivate.makeLLLocationForLLNavigationPoint
import com.dorvomex.sdk.llprivate.updateDynamicPOIs
import com.dorvomex.sdk.llprivate.venueIDToLowerCase
import com.dorvomex.sdk.llprivate.llConfig
import com.dorvomex.sdk.llprivate.findShortestPathsForQueueSubtypesAndAccessibilityTypes

import kotlinx.coroutines.runBlocking

class LLNavigationDatabase {
    /**
     * Per-venue caches keyed by lowercased venue ID; an entry is loaded on first use, and nothing
     * in this class removes or refreshes it afterwards.
     */
    private val venuesByVenueID = mutableMapOf<String, Venue>()
    private val poisByVenueID = mutableMapOf<String, List<POI>>()
    private val navGraphByVenueID = mutableMapOf<String, Pair<List<NavNode>,List<NavEdge>>>()

    /**
     * Per-venue filtered edge maps handed to the path search; an entry starts empty and is
     * replaced only through the callback given to
     * findShortestPathsForQueueSubtypesAndAccessibilityTypes.
     */
    private var navEdgesFilteredByVenueID = mutableMapOf<String,Map<String,List<NavEdge>>>()

    /**
     * Set or cleared by setCurrentLocation and passed to makeLLLocationForLLNavigationPoint for
     * every origin and destination; it stays null until a location is set.
     */
    private var currentLocation : CurrentLocation? = null

    @Deprecated("This method has been changed to use LLNavigationPoint for origin and destination. Please use getDirections(venueID, originNavigationPoint, destinationNavigationPoint, accessibilityType, selectedQueueSubtypes, callback)")
    fun getDirections(
        venueID: String,
        originPOIID: String,
        destinationPOIID: String,
        accessibilityType: LLNavAccessibilityType,
        selectedQueueSubtypes: Map<String,List<String>>,
        callback: LLOnGetDirectionsCallback
    ) {
        // Wraps each POI ID as a navigation point, so the request follows the same
        // single-destination flow as the newer overload.
        val originNavigationPoint = LLNavigationPointForPOI(originPOIID)
        val destinationNavigationPoint = LLNavigationPointForPOI(destinationPOIID)

        getDirections(
            venueID,
            originNavigationPoint,
            destinationNavigationPoint,
            accessibilityType,
            selectedQueueSubtypes,
            callback
        )
    }

    /**
     * Routes from the origin to a single destination by calling the shared routing code with a
     * one-element destination list.
     */
    fun getDirections(
        venueID: String,
        originNavigationPoint: LLNavigationPoint,
        destinationNavigationPoint: LLNavigationPoint,
        accessibilityType: LLNavAccessibilityType,
        selectedQueueSubtypes: Map<String,List<String>>,
        callback: LLOnGetDirectionsCallback
    ) {
        // Any Throwable that propagates out of the blocking block, such as a failed asset load, is
        // reported through failureCallback instead of being thrown to the caller.
        try {

            val venueIDAsLowerCase = venueIDToLowerCase(venueID)

            // Blocks the calling thread until the body finishes.
            runBlocking {

                // Venue and POIs come from the caches, so only the first request for a venue loads
                // them.
                val venue = getVenueForLatestAssetsLazily(venueIDAsLowerCase)
                val pois = getPOIsForLatestAssetsLazily(venueIDAsLowerCase)

                // Starts empty; the same list object goes to updateDynamicPOIs and later to the
                // path search, so anything the update puts into it is seen there. The index and
                // list passed alongside are new copies, which leaves the cached POI list
                // unchanged.
                val poisHiddenFromNavGraph = mutableListOf<POI>()
                updateDynamicPOIs(llConfig().requireAccountID(), venueIDAsLowerCase, indexPOIsByID(pois).toMutableMap(), pois.toMutableList(), poisHiddenFromNavGraph) { updatedPOIs ->
                    val navGraph = getNavGraphForLatestAssetsLazily(venueIDAsLowerCase, updatedPOIs)

                    getDirectionsForAssets(
                        venue,
                        updatedPOIs,
                        navGraph,
                        originNavigationPoint,
                        listOf(destinationNavigationPoint),
                        selectedQueueSubtypes,
                        accessibilityType,
                        poisHiddenFromNavGraph,
                        callback
                    )
                }
            }

        }
        catch (error: Throwable) {
            callback.failureCallback(error)
        }
    }

    private suspend fun getDirectionsForAssets(
        venue : Venue,
        pois : List<POI>,
        navGraph : Pair<List<NavNode>,List<NavEdge>>,
        originNavigationPoint: LLNavigationPoint,
        destinationNavigationPoints: List<LLNavigationPoint>,
        selectedQueueSubtypes: Map<String,List<String>>,
        accessibilityType: LLNavAccessibilityType,
        poisHiddenFromNavGraph: List<POI>,
        callback: LLOnGetDirectionsCallback
    ) {
        // Null when the origin cannot be resolved from the POIs, buildings and current location,
        // which leads to the Invalid Request failure below.
        val originLocation = makeLLLocationForLLNavigationPoint(originNavigationPoint, pois, venue.buildings, currentLocation)

        // Destinations that cannot be resolved are dropped, so for points [X, B] where X fails to
        // resolve, the route goes to B only.
        val destinationLocations = mutableListOf<LLLocation>()
        destinationNavigationPoints.forEach { destinationNavigationPoint ->
            makeLLLocationForLLNavigationPoint(destinationNavigationPoint, pois, venue.buildings, currentLocation)?.let { destinationLocationForLLNavigationPoint ->
                destinationLocations.add(destinationLocationForLLNavigationPoint)
            }
        }
        // The whole path ends at the last destination
        val destinationLocation = if (destinationLocations.size > 0) destinationLocations.last() else null

        val queueSubtypes = convertExternalSelectedQueueSubtypesToInternal(selectedQueueSubtypes, venue.queueTypes)

        val traversalCostTypesNonNull = convertExternalAccessibilityTypeToInternal(accessibilityType)

        val venueID = venue.id
        // Creates an empty entry so that getValue below cannot throw on the first request for a
        // venue.
        if (!navEdgesFilteredByVenueID.containsKey(venueID)) {
            navEdgesFilteredByVenueID.put(venueID, emptyMap())
        }
        val locLocalCopyOfNavEdgesFilteredByVenueID = navEdgesFilteredByVenueID.getValue(venueID)
        val locLocalCopyCallbackForNavEdgesFiltered = { newNavEdgesFiltered: Map<String, List<NavEdge>> ->
            navEdgesFilteredByVenueID[venueID] = newNavEdgesFiltered
        }
        // This snapshot is used for every leg of this call; a map stored through the callback
        // during the search is only read from the next call on.
        val navEdgesFiltered = locLocalCopyOfNavEdgesFilteredByVenueID
        val navEdgesFilteredCallback = locLocalCopyCallbackForNavEdgesFiltered
        
        if (originLocation == null || destinationLocation == null) {
            callback.failureCallback(Throwable("Invalid Request"))
        } else if (destinationLocations.size < 1) {
            return;
        } else {
            var accessibilityTypeNavPaths = mutableMapOf<NavAccessibilityType, NavPath>()
            // Each leg starts where the previous one ended
            var originLocationForDirection = originLocation

            // For destinations A and B, leg one searches origin to A and leg two searches A to B.
            // If leg one yields edges e1,e2 and leg two yields e3, the stored path becomes
            // [e1,e2,e3], with e2 marked as a stop at A and e3 as a stop at B.
            for (i in 0 until destinationLocations.size) {
                val shortestPaths = findShortestPathsForQueueSubtypesAndAccessibilityTypes(
                    listOf(traversalCostTypesNonNull),
                    navGraph.first,
                    navGraph.second,
                    navEdgesFiltered,
                    originLocationForDirection!!,
                    listOf(destinationLocations[i]),
                    queueSubtypes,
                    poisHiddenFromNavGraph,
                    navEdgesFilteredCallback
                )

                // The search result maps each accessibility type to paths keyed by destination
                // location; only the path to this leg's destination is kept, and it may be null.
                val destinationAccessibilityTypeNavPaths: MutableMap<NavAccessibilityType, NavPath?> = mutableMapOf()

                shortestPaths.forEach { (accessibilityType, shortestPathToLocation) ->
                    destinationAccessibilityTypeNavPaths.set(accessibilityType, shortestPathToLocation[destinationLocations[i]])
                }

                originLocationForDirection = destinationLocations[i]

                destinationAccessibilityTypeNavPaths.forEach { (accessibilityType: NavAccessibilityType, navPath: NavPath?) ->
                    val navEdges: MutableList<NavEdge> = mutableListOf()
                    // Starts from the edges collected for this type in earlier legs; a leg with a
                    // null or empty path adds no edges, so the accumulated path stays as it was.
                    if (accessibilityTypeNavPaths.containsKey(accessibilityType)) {
                        navEdges.addAll(accessibilityTypeNavPaths[accessibilityType]!!.navEdges)
                    }
                    val destinationNavEdges = navPath?.navEdges?.toMutableList() ?: mutableListOf()
                    // Mark the end of this leg as a stop at its destination
                    if (destinationNavEdges.size > 0) {
                        val lastDestinationNavEdge = destinationNavEdges.last()
                        // The edge objects come from the search result and are changed in place.
                        lastDestinationNavEdge.isStop = true
                        lastDestinationNavEdge.location = destinationLocations[i]
                    }
                    navEdges.addAll(destinationNavEdges)
                    accessibilityTypeNavPaths [accessibilityType] =  NavPath(navEdges)
                }
            }
            // Only the requested accessibility type is read; a path with no edges across all legs
            // is reported as a failure.
            var bestAccessibilityTypeNavPath = accessibilityTypeNavPaths[traversalCostTypesNonNull]
            if (bestAccessibilityTypeNavPath == null || bestAccessibilityTypeNavPath.navEdges.isEmpty()) {
                callback.failureCallback(Throwable("Invalid Request"))
            } else {
                // The returned path spans the original origin and the last resolved destination;
                // intermediate destinations appear only as stop edges inside it.
                callback.successCallback(LLNavPath(originLocation, destinationLocation, bestAccessibilityTypeNavPath))
            }
        }
    }

    /**
     * The graph is built from the POIs passed on the first call for a venue; later calls return
     * the cached graph without using their pois argument.
     */
    private suspend fun getNavGraphForLatestAssetsLazily(venueID: String, pois : List<POI>) : Pair<List<NavNode>,List<NavEdge>> {

        val venueIDAsLowerCase = venueID.let { venueIDToLowerCase(it) }

        if (!navGraphByVenueID.containsKey(venueIDAsLowerCase)) {
            val clue = getNavGraphForLatestAssets(venueIDAsLowerCase, pois)
            navGraphByVenueID.set(venueIDAsLowerCase, clue)
        }

        return navGraphByVenueID.getValue(venueIDAsLowerCase)

    }

    /**
     * Loads the venue's POIs once and returns the cached list afterwards; no lowercasing happens
     * here, so callers pass an already lowercased ID.
     */
    private suspend fun getPOIsForLatestAssetsLazily(venueID: String) : List<POI> {
        if (!poisByVenueID.containsKey(venueID)) {
            val clue = getPOIsForLatestAssets(venueID)
            poisByVenueID.set(venueID, clue)
        }

        return poisByVenueID.getValue(venueID)

    }

    /**
     * Loads the venue once per lowercased ID and serves the cached Venue afterwards, including for
     * setCurrentLocation.
     */
    private suspend fun getVenueForLatestAssetsLazily(venueID: String) : Venue {
        if (!venuesByVenueID.containsKey(venueID)) {
            val clue = getVenueForLatestAssets(venueID)
            venuesByVenueID.set(venueID, clue)
        }

        return venuesByVenueID.getValue(venueID)

    }

    /**
     * Same flow as getDirections, but the whole destination list is passed on, so the path visits
     * the destinations in list order and ends at the last one that resolves.
     */
    fun getMultipointDirections(
        venueID: String,
        originNavigationPoint: LLNavigationPoint,
        destinationNavigationPoints: List<LLNavigationPoint>,
        accessibilityType: LLNavAccessibilityType,
        selectedQueueSubtypes: Map<String,List<String>>,
        callback: LLOnGetDirectionsCallback
    ) {
        try {

            val venueIDAsLowerCase = venueIDToLowerCase(venueID)

            runBlocking {

                val venue = getVenueForLatestAssetsLazily(venueIDAsLowerCase)
                val pois = getPOIsForLatestAssetsLazily(venueIDAsLowerCase)

                val poisHiddenFromNavGraph = mutableListOf<POI>()
                updateDynamicPOIs(llConfig().requireAccountID(), venueIDAsLowerCase, indexPOIsByID(pois).toMutableMap(), pois.toMutableList(), poisHiddenFromNavGraph) { updatedPOIs ->
                    val navGraph = getNavGraphForLatestAssetsLazily(venueIDAsLowerCase, updatedPOIs)

                    getDirectionsForAssets(
                        venue,
                        updatedPOIs,
                        navGraph,
                        originNavigationPoint,
                        destinationNavigationPoints,
                        selectedQueueSubtypes,
                        accessibilityType,
                        poisHiddenFromNavGraph,
                        callback
                    )
                }
            }

        }
        catch (error: Throwable) {
            callback.failureCallback(error)
        }
    }

    /**
     * runBlocking throws InterruptedException if the calling thread is interrupted while waiting,
     * hence the declaration for Java callers.
     */
    @Throws(InterruptedException::class)
    fun setCurrentLocation(
        latLng: LLLatLng?,
        venueID: String?,
        levelID: String?,
    ) {
        runBlocking {
            val mapboxLatLng = llLatLngToMapboxLatLng(latLng)
            // A null converted position or a missing venue or level ID clears the stored location
            // instead of keeping the previous one.
            if (mapboxLatLng == null) {
                currentLocation = null
            } else {
                if (venueID == null || levelID == null) {
                    currentLocation = null
                } else {
                    val venueIDAsLowerCase = venueIDToLowerCase(venueID)
                    // May load and cache the venue on first use; the level is looked up among that
                    // venue's buildings by levelID.
                    val venue = getVenueForLatestAssetsLazily(venueIDAsLowerCase)
                    val level = findLevelById(venue.buildings, levelID)
                    currentLocation = CurrentLocation(mapboxLatLng, level, 5)
                }
            }
        }
    }

}
