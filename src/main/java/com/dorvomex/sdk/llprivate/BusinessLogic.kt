/*
 * Holds stateless helpers for the SDK, covering cache-key predicates, checks on analytics
 * properties, nav-edge filtering, zoom and geometry math, and the conversion of a nav path into
 * localized step-by-step instructions. A route's edges pass through filterNavEdges, and then
 * deriveNavSegmentsFromNavPath walks them. It emits origin, walk, portal, security-checkpoint and
 * destination segments, and consolidateNavSegments then merges repeated elevator or transit rides.
 * During navigation, removeNavEdgesThatHaveAlreadyBeenWalked and trimNavPathsToCurrentLocation cut
 * each path back to the user's position using the segment-projection helpers. Functions that
 * produce text read resources through llConfig().requireApplicationContext(), so they depend on
 * that context being available.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.dorvomex.sdk.R
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.geojson.Feature

/**
 * The lambda looks up keyVenueData only when invoked, so it can use the property declared on the
 * next line; for venue "abc" it matches only the key "venueData-abc".
 */
val isKeyVenueData = { key: String, venueID: String -> key == keyVenueData(venueID) }
val keyVenueData = { venueID: String -> "venueData-$venueID" }
/**
 * A base-map key is the bare venue ID with nothing added, so "abc" matches for venue "abc" but
 * "abc-2" does not.
 */
val isKeyBaseMap = { key: String, venueID: String -> venueID == key }
/**
 * Structure and level map keys are the venue ID followed by a dash and anything else, for example
 * "abc-2" for venue "abc".
 */
val isKeyStructureAndLevelMap = { key: String, venueID: String -> key.startsWith("${venueID}-") }
/**
 * The style and theme keys are fixed names shared by every venue, so the venue argument is
 * ignored.
 */
val isKeyStyle = { key: String, _: String -> "style" == key }
val isKeyTheme = { key: String, _: String -> "theme" == key }
val isKeyPOIs = { key: String, venueID: String -> key == keyPOIs(venueID) }
/**
 * POI keys carry a version segment before the venue ID, so for venue "abc" the key is
 * "pois-3.0-abc".
 */
val keyPOIs = { venueID: String -> "pois-3.0-$venueID" }
val isKeyNav = { key: String, venueID: String -> key == keyNav(venueID) }
val keyNav = { venueID: String -> "nav-$venueID" }

/**
 * Rebuilt on every call from the current default time zone, locale, OS version and host app
 * details. Comparing it with saved preferences therefore reveals any change since the last save.
 * The keys are string resource IDs, which LLSharedPreferences resolves into preference names.
 */
fun getCurrentAppAndUserProperties(accountID:String):Map<Int,String> =
        mapOf(R.string.ll_shared_preferences_key_account_id to accountID,
              R.string.ll_shared_preferences_key_locusMapsAndroidSDKVersionName to getLocusMapsAndroidSDKVersionName(),
              R.string.ll_shared_preferences_key_locusMapsAndroidSDKProductName to "LocusMaps Android SDK",
              R.string.ll_shared_preferences_key_time_zone to TimeZone.getDefault().id,
              R.string.ll_shared_preferences_os_version to getAndroidVersionCode().toString(),
              R.string.ll_shared_preferences_ui_locale to Locale.getDefault().toString(),
              R.string.ll_shared_preferences_host_app_id to getHostAppClassAppName(),
              R.string.ll_shared_preferences_host_app_version to getHostAppVersionName())

/**
 * A valid key is 1 to 128 characters long, starts with an ASCII letter, and continues with
 * letters, digits or underscores. For example "user_id" passes, while "_id", "1a" and "" fail. The
 * pattern is compiled again on each call.
 */
fun isValidAnalyticsUserPropertyKey(key:String):Boolean {
    val pattern = "^[a-zA-Z][_a-zA-Z0-9]*$"
    return 1 <= key.length && key.length <= 128 && Pattern.compile(pattern).matcher(key).matches()
}

/**
 * Null counts as valid, and only the length of a non-null value is limited, so a 129-character
 * value is the first that fails.
 */
fun isValidAnalyticsUserPropertyValue(value:String?):Boolean =
        value == null || value.length <= 128

/**
 * Writes every current property, which becomes the baseline that
 * doLogAnalyticsEventAppAndUserProperties compares against on later runs.
 */
fun saveAppAndUserProperties(accountID:String) {
    val llSharedPreferences = LLSharedPreferences()

    getCurrentAppAndUserProperties(accountID).forEach { (keyStringID, value) ->
        llSharedPreferences.saveStringSharedPreference(keyStringID, value)
    }
}

/**
 * Returns true when any property has never been saved or differs from its saved value, and `any`
 * stops at the first such property. Right after saveAppAndUserProperties with the same account ID,
 * and with an unchanged environment, it returns false.
 */
fun doLogAnalyticsEventAppAndUserProperties(accountID:String): Boolean {
    val llSharedPreferences = LLSharedPreferences()

    return getCurrentAppAndUserProperties(accountID).any { (keyStringID, value) ->
        !llSharedPreferences.sharedPreferenceForKeyExists(keyStringID) ||
                value != llSharedPreferences.loadStringSharedPreference(keyStringID)
    }
}

/**
 * The branches test the predicates in order and shorten the venue-specific keys to fixed disk
 * names. For venue "abc", "pois-3.0-abc" becomes "pois" and "nav-abc" becomes "nav", while "style"
 * or "abc-2" pass through unchanged.
 */
fun deriveDiskNameForKey(venueID: String, key:String): String =
    when (true) {
        isKeyVenueData(key, venueID) -> "venueData"
        isKeyPOIs(key, venueID) -> "pois"
        isKeyNav(key, venueID) -> "nav"
        else -> key
    }

/**
 * Keeps only the keys that one of the venue predicates recognizes, so keys of other venues, such
 * as "nav-xyz" when the venue is "abc", are dropped.
 */
fun filterKeyListForDesiredKeys(venueID:String, keyList:List<String>): List<String> = keyList.filter { key ->
    isKeyVenueData(key, venueID) ||

            // base-maps
            isKeyBaseMap(key, venueID) ||
            isKeyStructureAndLevelMap(key, venueID) ||
            isKeyStyle(key, venueID) ||
            isKeyTheme(key, venueID) ||

            isKeyPOIs(key, venueID) ||
            isKeyNav(key, venueID)
}

/**
 * Precedence: the checkpoint flag wins over any type string, then a null or empty string gives
 * Ground, then any string containing "shuttle" in any case gives Bus. Only after that is the
 * string matched by exact enum name, so "ShuttleBus" gives Bus and "Elevator" gives Elevator.
 */
fun determineNavEdgeType(navEdgeType: String?, isSecurityCheckpoint: Boolean):NavEdgeType =
    when {
        isSecurityCheckpoint ->
            NavEdgeType.SecurityCheckpoint
        navEdgeType == null || navEdgeType.isEmpty() ->
            NavEdgeType.Ground
        navEdgeType.lowercase(Locale.getDefault()).contains("shuttle") ->
            NavEdgeType.Bus
        else ->
            try { NavEdgeType.valueOf(navEdgeType) } catch (e:Throwable) {
                NavEdgeType.Ground
            }
    }

/**
 * Only escalators and stairs count as inaccessible; every other edge type, including Elevator and
 * Ramp, is treated as accessible.
 */
fun determineIfIsAccessible(navEdgeType: NavEdgeType): Boolean =
    NavEdgeType.Escalator != navEdgeType &&
    NavEdgeType.Stairs != navEdgeType

/**
 * Returns the first queue type whose id is exactly "SecurityLane", or null when there is none; the
 * `let` only passes the list through.
 */
fun queueTypeTypeSecurityLane(queueTypes:List<QueueType>): QueueType? = queueTypes.let {
    it.firstOrNull { "SecurityLane" == it.id }
}

/**
 * Null when either the SecurityLane queue type or its "general" subtype is absent.
 */
fun queueTypeTypeSecurityLaneGeneral(queueTypes:List<QueueType>): QueueSubtype? =
    queueTypeTypeSecurityLane(queueTypes)?.let {
        it.queueSubtypes.firstOrNull { "general" == it.id }
    }

/**
 * An edge is kept only when it passes both the accessibility test and the checkpoint queue test.
 * The size before and after filtering is logged for debugging.
 */
fun filterNavEdges(navEdges:List<NavEdge>, enabledQueueStatesMap:Map<QueueType,List<QueueSubtype>>?, navAccessibilityType:NavAccessibilityType):List<NavEdge> {
    val unfilteredCount = navEdges.size

    // Only the Accessible mode removes anything here, dropping edges whose isAccessible() is
    // false; every other mode keeps all edges.
    fun isNavEdgeAccessibilityTypeValid(navEdge: NavEdge): Boolean =
        !(navAccessibilityType == NavAccessibilityType.Accessible &&
                !navEdge.isAccessible())

    fun isNavEdgeSecurityCheckpointQueueStateValid(navEdge: NavEdge): Boolean {
        // With no map, an empty map, or an edge that is not a security checkpoint, queue state
        // places no restriction.
        if (enabledQueueStatesMap == null || enabledQueueStatesMap.isEmpty() || !navEdge.isSecurityCheckpoint) {
            return true
        }
        val queueType = navEdge.queueType()
        // A checkpoint edge with no queue type is kept. Otherwise its queue type must be a key of
        // the map and that key's list must contain the edge's subtype. With {SecurityLane:
        // [general]}, a general lane is kept, while a lane with another subtype, or a queue type
        // missing from the map, is dropped.
        return queueType == null ||
                enabledQueueStatesMap.containsKey(queueType) &&
                enabledQueueStatesMap.getValue(queueType).contains(navEdge.queueSubtype())
    }

    return navEdges.filter { navEdge ->
        isNavEdgeAccessibilityTypeValid(navEdge) &&
                isNavEdgeSecurityCheckpointQueueStateValid(navEdge)
    }.apply {
        // `apply` returns the filtered list unchanged, so the log line has no effect on the
        // result.
        Log.d("dorvomex", "filterNavEdges before |$unfilteredCount| vs after |${count()}|")
    }
}
/**
 * Drops results whose POI is not navigable, so only places that can be routed to remain.
 */
fun filterOutNonNavigableLocations(searchResultPOIs:List<SearchResultPOI>): List<SearchResultPOI> =
        searchResultPOIs.filter { searchResultPOI ->
            searchResultPOI.poi.isNavigable
        }

/**
 * Coordinates, level and name are all zero or empty, so only the hint text and the two boolean
 * flags carry any meaning for callers.
 */
fun createPlaceholderLocation(hint: String, isStarterLocation:Boolean = false): LLLocation =
        LLLocation(LatLng(0.0, 0.0),
                Level("", 0, "", ""),
                0,
                "",
                isStarterLocation,
                true,
                hint)

/**
 * Each call to the factory creates its own debounceJob, which the returned lambda captures and
 * shares across its calls. Every call cancels the pending job and starts a new delay, so only the
 * last parameter seen within msDebounce reaches destinationFunction. Calls may pass different
 * scopes, and the previous job is cancelled whichever scope launched it.
 */
fun <T> debounceFunctionFactory(msDebounce:Long, destinationFunction: (T) -> Unit):(T, CoroutineScope) -> Unit {
    var debounceJob:Job? = null

    return { parameter:T, coroutineScope:CoroutineScope ->
        debounceJob?.cancel()
        // The exception handler keeps a failure in destinationFunction from propagating out of the
        // launched coroutine.
        debounceJob = coroutineScope.launch(llFaultTolerantCoroutineExceptionHandler) {
            // Cancelling the job during this delay stops the coroutine before destinationFunction
            // runs.
            delay(msDebounce)
            destinationFunction(parameter)
        }
    }
}

/**
 * Longer queries wait less. Null or "" waits 1000 ms, one character waits 950 ms (3.8 * 250 / 1),
 * and "coffee" waits 158 ms (950 / 6, truncated by toLong).
 */
fun debounceTimeForQuery(query:String?) : Long {
    val queryLength = query?.length ?: 0
    return if (queryLength == 0) { 1000 } else { (3.8 * 250 / queryLength).toLong() }
}

/**
 * True only for the exact text "about:" in any letter case; null compares unequal to the string
 * and gives false.
 */
fun tryExtractAboutColon(name:String?) : Boolean {
    return "about:" == name?.lowercase(Locale.getDefault());
}

/**
 * Blank text such as "   " counts as an empty search field, and so does null.
 */
fun isSearchFieldPopulated(llState:LLState) = llState.query.isNullOrBlank().not()

/**
 * The `!!` throws when no venue is loaded, so this may only be called after the venue is set in
 * the state.
 */
fun getDefaultLatLng(llState:LLState) = llState.venue!!.venueCenter

fun getDefaultZoomRadius(llState:LLState) = llState.venue!!.venueRadius

/**
 * Airport venues get a hint that includes their airport code, and all other categories get the
 * generic search hint; both require a loaded venue.
 */
fun searchTextViewHint(llState: LLState) =
        if ("airport" == llState.venue!!.category) {
            llConfig().requireApplicationContext().getString(R.string.ll_search_venue, llState.venue!!.airportCode)
        } else {
            llConfig().requireApplicationContext().getString(R.string.ll_search)
        }

/**
 * The landmark name is wrapped in the "near" format before it is counted as an element. For
 * example, name null, levelName "Level 2", levelDetails null and buildingName "Terminal A" yields
 * two elements and uses the two-element format.
 */
fun locationLabel(name:String?, levelName:String?, levelDetails:String?, buildingName:String?) : String {
    val nearbyLandmarkDisplayName = name?.let {
        llConfig().requireApplicationContext().getString(R.string.ll_near_nearby_landmark, name)
    }
    // Only the non-null elements make up the label
    val elements = ArrayList<String>()
    nearbyLandmarkDisplayName?.let { elements.add(it) }
    levelName?.let { elements.add(levelName) }
    levelDetails?.let { elements.add(levelDetails) }
    buildingName?.let { elements.add(buildingName) }

    // The element count chooses a format resource that joins exactly that many parts, and no
    // elements yields an empty label.
    return when (elements.size) {
        0 -> ""
        1 -> elements[0]
        2 -> llConfig().requireApplicationContext().getString(R.string.ll_location_with_two_elements,
                elements[0],
                elements[1])
        3 -> llConfig().requireApplicationContext().getString(R.string.ll_location_with_three_elements,
                elements[0],
                elements[1],
                elements[2])
        4 -> llConfig().requireApplicationContext().getString(R.string.ll_location_with_four_elements,
                elements[0],
                elements[1],
                elements[2],
                elements[3])
        else ->
            throw java.lang.IllegalArgumentException("Cannot form label from |$elements|")
    }
}

/**
 * Only checks that the cached venue-list file exists; its contents are not read.
 */
fun isVenueListAvailableOnDevice() = fileForVenueList().exists()

/**
 * A path with edges starts at its first edge's origin node. An empty path falls back to the node
 * nearest the state's origin on the same level, which needs navNodes and origin to be non-null.
 */
fun getOriginNavNodeForNavPathOrIfNoneDefaultToOrigin(llState:LLState, navPath:NavPath): NavNode =
        if (navPathHasNavEdges(navPath))
            navPath.navEdges.first().originNavNode else
            findClosestNavNodeOnSameLevel(llState.navNodes!!, llState.origin!!)

/**
 * Only point features whose "aiLayer" property is "poi" are kept, and `distinct` drops repeated
 * IDs because the same feature can be returned more than once by the map query.
 */
fun getVisibleEntityIDs(mapboxMap:MapLibreMap, rectF:RectF): List<String> =
        mapboxMap.queryRenderedFeatures(rectF)
                .filter {
                    "poi" == it.getStringProperty("aiLayer") &&
                    "point" == it.geometry()?.type()?.lowercase(Locale.getDefault())
                }
                .map {
                    it.getStringProperty("id")
                }
                .distinct()

// Offsets that move the camera so the POI is centered in the visible area of the map above the POI view
fun calculateLatitudeOffsetToCenterPOIInVisibleAreaOfMapAbovePOIView(bearing: Double): Double =
        cos(Math.toRadians(bearing)) * -2e-5

/**
 * Both offsets scale a fixed step of 2e-5 by the bearing. At bearing 0 the latitude offset is
 * -2e-5 and the longitude offset is 0. At bearing 90 the latitude offset is about 0 and the
 * longitude offset is -2e-5.
 */
fun calculateLongitudeOffsetToCenterPOIInVisibleAreaOfMapAbovePOIView(bearing: Double): Double =
        sin(Math.toRadians(bearing)) * -2e-5

/**
 * Depends only on latitude. At latitude 0 it gives PI * 6378137 / 256, about 78271.5. At latitude
 * 60, where the cosine is 0.5, it gives about 39135.8.
 */
fun metersPerPixelToZoomConstantAtVenueCenterLat(venueCenterLat: Double): Double =
        cos(venueCenterLat * PI / 180.0) * PI * 6378137 / 256.0

// Zoom is capped at 20
fun getZoomForMetersPerPixel(metersPerPixel: Double, venueCenterLat: Double): Double {
    // Guards against dividing by zero, which would make log2 infinite; a zero scale is treated as
    // the closest allowed zoom.
    if (0.0 == metersPerPixel) {
        return 20.0
    }
    // At latitude 0 with 0.5 meters per pixel, this gives log2(78271.5 / 0.5) = log2(156543),
    // about 17.26.
    val zoom = log2(metersPerPixelToZoomConstantAtVenueCenterLat(venueCenterLat) / metersPerPixel)
    // Caps the zoom at 20. There is no lower bound, so very large meters-per-pixel values give
    // small or negative zooms.
    return if (zoom <= 20.0) zoom else 20.0
}

/**
 * Fits the radius into half of the smaller visible dimension, measured in dp. For example, a 300 m
 * radius with a smaller side of 600 dp gives 1 m per dp, which at latitude 0 means log2(78271.5),
 * about 16.26.
 */
fun convertRadiusToZoom(context: Context, radiusInMeters:Int, visibleAreaHeight:Double, visibleAreaWidth:Double, venueCenterLat:Double): Double {
    val minVisibleAreaDimension = min(pxToDP(context, visibleAreaHeight), pxToDP(context, visibleAreaWidth))
    return getZoomForMetersPerPixel(radiusInMeters / (minVisibleAreaDimension/2.0), venueCenterLat)
}

/**
 * Reverses convertRadiusToZoom: meters per dp is the latitude constant divided by 2^zoom,
 * multiplied by half the smaller side. Zoom 16.26 at latitude 0 with a 600 dp side gives back
 * about 300 m, but zooms that were capped at 20 do not round-trip.
 */
fun convertZoomToRadius(context:Context, zoom:Double, visibleAreaHeight:Double, visibleAreaWidth:Double, venueCenterLat:Double): Double {
    val minVisibleAreaDimension = min(pxToDP(context, visibleAreaHeight), pxToDP(context, visibleAreaWidth))
    val metersPerPixel = metersPerPixelToZoomConstantAtVenueCenterLat(venueCenterLat) / exp2(zoom)
    return minVisibleAreaDimension/2.0 * metersPerPixel
}

fun isElevatorNavSegmentType(navSegmentType: NavSegmentType):Boolean =
    navSegmentType == NavSegmentType.Elevator

/**
 * Only Bus and Train count as transportation; elevators and other portals are handled by the
 * level-changing checks.
 */
fun isTransportationNavSegmentType(navSegmentType: NavSegmentType):Boolean =
        listOf<NavSegmentType>(NavSegmentType.Bus, NavSegmentType.Train).contains(navSegmentType)

/**
 * These four edge types produce "take the elevator/escalator/ramp/stairs" steps. Train and Bus are
 * excluded and are handled as transportation instead.
 */
fun isLevelChangingPortalNavEdgeType(navEdgeType: NavEdgeType):Boolean =
    listOf(NavEdgeType.Elevator,
           NavEdgeType.Escalator,
           NavEdgeType.Ramp,
           NavEdgeType.Stairs).contains(navEdgeType)


fun isSecurityCheckpointNavEdgeType(navEdgeType: NavEdgeType):Boolean =
    NavEdgeType.SecurityCheckpoint == navEdgeType

fun isTransportationNavEdgeType(navEdgeType: NavEdgeType):Boolean =
    listOf<NavEdgeType>(NavEdgeType.Bus, NavEdgeType.Train).contains(navEdgeType)

fun levelNamePlusDetails(name:String, details:String):String =
    llConfig().requireApplicationContext().getString(R.string.ll_level_name_plus_level_details, name, details)

/**
 * Compares case-insensitively, so "LastFlight" and "LASTFLIGHT" both match.
 */
fun equalsLastFlight(rawTime:String):Boolean =
    rawTime.equals("lastflight", true)

/**
 * Maps each portal type to its display name. Any other type, such as Walk, throws with the list of
 * accepted types in the message.
 */
fun findPortalDestinationStringId(navSegmentType: NavSegmentType): Int =
        mapOf(
                NavSegmentType.Elevator to R.string.ll_elevator,
                NavSegmentType.Escalator to R.string.ll_escalator,
                NavSegmentType.Ramp to R.string.ll_ramp,
                NavSegmentType.Stairs to R.string.ll_stairs,
                NavSegmentType.Train to R.string.ll_train,
                NavSegmentType.Bus to R.string.ll_bus

        ).let {
            if (!it.keys.contains(navSegmentType)) {
                throw IllegalArgumentException("While finding destination string ID, expected |${it.keys}| but got |$navSegmentType|")
            }
            it.getValue(navSegmentType)
        }

/**
 * Picks a string by portal type and by the sign of the level difference. For example, Stairs with
 * -2 gives ll_take_stairs_down, and Elevator with 0 gives plain ll_take_elevator.
 */
fun findLevelChangingPortalInstructionStringId(navSegmentType: NavSegmentType, levelDifference: Int): Int {
    fun disambiguateLevelChangeDirection(levelDifference: Int): LevelChangeDirection =
            when {
                0 == levelDifference ->
                    LevelChangeDirection.Same
                levelDifference < 0 ->
                    LevelChangeDirection.Down
                levelDifference > 0 ->
                    LevelChangeDirection.Up
                else ->
                    throw IllegalStateException("Expected |$levelDifference| to be any Int")
            }

    return mapOf(
            NavSegmentType.Elevator to
                    mapOf(
                            LevelChangeDirection.Up to R.string.ll_take_elevator_up,
                            LevelChangeDirection.Down to R.string.ll_take_elevator_down,
                            LevelChangeDirection.Same to R.string.ll_take_elevator

                    ),
            NavSegmentType.Escalator to
                    mapOf(
                            LevelChangeDirection.Up to R.string.ll_take_escalator_up,
                            LevelChangeDirection.Down to R.string.ll_take_escalator_down,
                            LevelChangeDirection.Same to R.string.ll_take_escalator
                    ),
            NavSegmentType.Ramp to
                    mapOf(
                            LevelChangeDirection.Up to R.string.ll_take_ramp_up,
                            LevelChangeDirection.Down to R.string.ll_take_ramp_down,
                            LevelChangeDirection.Same to R.string.ll_take_ramp
                    ),
            NavSegmentType.Stairs to
                    mapOf(
                            LevelChangeDirection.Up to R.string.ll_take_stairs_up,
                            LevelChangeDirection.Down to R.string.ll_take_stairs_down,
                            LevelChangeDirection.Same to R.string.ll_take_stairs
                    )

    ).let {
        // Train and Bus are not in this map and throw here; their wording comes from
        // findLevelTransportationPortalInstructionString.
        if (!it.keys.contains(navSegmentType)) {
            throw IllegalArgumentException("While finding instruction string ID, expected level-changing portal but got |$navSegmentType|")
        }
        it.getValue(navSegmentType).getValue(disambiguateLevelChangeDirection(levelDifference))
    }
}

/**
 * Uses resources for the requested locale instead of the default context resources. The plural
 * form is chosen by numberOfStops, and the stop count and time text fill the format.
 */
fun findLevelTransportationPortalInstructionString(navSegmentType: NavSegmentType, numberOfStops: Int, transitTimeString: String, locale:Locale): String {
    val context = llConfig().requireApplicationContext()
    val localizedContent = fetchLocalizedContent(context, locale)
    return mapOf(
            NavSegmentType.Train to R.plurals.ll_take_train,
            NavSegmentType.Bus to R.plurals.ll_take_bus)
        .let {
            if (!it.keys.contains(navSegmentType)) {
                throw IllegalArgumentException("While finding transportation instruction string ID, expected transportation portal but got |$navSegmentType|")
            }
            // numberOfStops is passed twice: once to choose the plural form and once as the first
            // format argument, followed by the time text.
            localizedContent.getQuantityString(it.getValue(navSegmentType), numberOfStops, numberOfStops, transitTimeString)
        }
}

/**
 * Returns the nearest node on the same level only when it is strictly closer than
 * maxDistanceInMeters, and null otherwise. It inherits the throw from
 * findClosestNavNodeOnSameLevel when no node shares the level.
 */
fun findClosestNavNodeOnSameLevelWithinRange(navNodes:List<NavNode>, latLngLevel:LatLngLevel, maxDistanceInMeters:Double):NavNode? =
        findClosestNavNodeOnSameLevel(navNodes, latLngLevel)
                .let {
                    if (latLngLevel.latLng.distanceTo(it.latLng) < maxDistanceInMeters) { it } else { null }
                }

/**
 * Levels are matched by ordinal alone, and the nearest node is chosen by distanceTo. The `!!`
 * throws a NullPointerException when the list is empty or no node has the same ordinal.
 */
fun findClosestNavNodeOnSameLevel(navNodes:List<NavNode>, latLngLevel:LatLngLevel):NavNode =
        navNodes.filter {
            // Two levels with the same ordinal count as the same level here, whichever building
            // they belong to.
            latLngLevel.level.ordinal == it.level.ordinal
        }.minByOrNull {
            latLngLevel.latLng.distanceTo(it.latLng)
        }!!

/**
 * With an infinite range, every finite distance passes, so in practice the result is non-null when
 * any node shares the destination's level.
 */
fun determineDestinationNavNode(navNodes:List<NavNode>, destination:LatLngLevel):NavNode? =
        findClosestNavNodeOnSameLevelWithinRange(navNodes, destination, Double.POSITIVE_INFINITY)

fun determineOriginNavNode(navNodes:List<NavNode>, origin:LatLngLevel):NavNode? =
        findClosestNavNodeOnSameLevelWithinRange(navNodes, origin, Double.POSITIVE_INFINITY)

/**
 * Both null and an empty list count as having no segments.
 */
fun navSegmentsExist(navSegments:List<NavSegment>?) =
        null != navSegments && navSegments.isNotEmpty()

/**
 * True when at least one accessibility type maps to a non-empty segment list; a null map gives
 * false.
 */
fun navSegmentsExistForAtLeastOneAccessibilityType(navSegmentsLookup:Map<NavAccessibilityType, List<NavSegment>>?) =
        null != navSegmentsLookup && navSegmentsLookup.any {
            navSegmentsExist(navSegmentsLookup[it.key])
        }

/**
 * Valid indexes run from 0 to lastIndex. For an empty list lastIndex is -1, so every index fails.
 */
fun navSegmentIndexIsNotOutOfBounds(llState:LLState, navSegmentIndex:Int): Boolean =
        navSegmentIndex >= 0 && navSegmentIndex <= llState.currentNavSegments.lastIndex

/**
 * Divides the straight-line distance by 60.0; for example, points 120 m apart give 2.0.
 */
fun calculateTransitTime(originLatLng:LatLng, destinationLatLng:LatLng) =
        originLatLng.distanceTo(destinationLatLng) / 60.0

/**
 * A raw time of exactly 0.0 means no time was supplied, so one is derived from distance; any other
 * value, including negative ones, is used as given.
 */
fun rawTransitTimeOrCalculateTransitTime(rawTransitTime:Double, originLatLng:LatLng, destinationLatLng:LatLng) =
        if (0.0 == rawTransitTime) { calculateTransitTime(originLatLng, destinationLatLng) } else { rawTransitTime }

// A closed edge gets a large but finite transit time so it is only used when there is no other option
fun makeClosedEdgesTheSlowestOptionButNotInfinitelySlow(navEdge: NavEdge): Double {
    // Read before the closed check so that open edges return their usual effective time.
    val effectiveTransitTime = navEdge.effectiveTransitTime()
    val poi = navEdge.poi
    // An edge counts as closed only when it has a POI, that POI has dynamic queue data, and the
    // data reports it temporarily closed. For example, an effective time of 3.0 becomes 999.0 when
    // closed.
    return if (poi != null && poi.hasDynamicDataQueue() && poi.isTemporarilyClosedAccordingToDynamicDataQueue()) {
        999.0
    } else {
        effectiveTransitTime
    }
}

/**
 * Hides the label first so that a route without closed segments clears any earlier notice. The
 * first closed segment's text is then shown, and later closed segments are ignored.
 */
fun markWholeRouteClosedIfContainsOneClosedSegment(closedTextView: TextView, navigationSegments:List<NavSegment>) {
    closedTextView.visibility = View.GONE
    for (navSegment in navigationSegments) {
        if (navSegment.isTemporarilyClosed) {
            closedTextView.text = navSegment.segmentClosedText
            closedTextView.visibility = View.VISIBLE
            break
        }
    }
}

/**
 * Chooses the icon by the sign of the level difference: 0 gives the plain icon, 1 or more the up
 * icon, and any negative value the down icon.
 */
fun setNavigationInstructionImageViewResource(levelDifference:Int, navSegmentType:NavSegmentType, imageView:ImageView) =
        imageView.setImageResource(
                when {
                    0 == levelDifference ->
                        NavSegmentType.getResourceId(navSegmentType)
                    levelDifference >= 1 ->
                        NavSegmentType.getUpResourceId(navSegmentType)
                    else -> NavSegmentType.getDownResourceId(navSegmentType)
                }
        )

/**
 * The `!!` requires the accessible path to be computed already.
 */
fun accessibleNavPathExists(llState:LLState) =
        navPathHasNavEdges(llState.accessibleNavPath!!)

/**
 * The `!!` requires the direct path to be computed already.
 */
fun directNavPathExists(llState:LLState) =
        navPathHasNavEdges(llState.directNavPath!!)

fun navPathHasNavEdges(navPath:NavPath) =
        navPath.navEdges.isNotEmpty()

/**
 * Equal transit times count as "as fast", so a tie favors the accessible path.
 */
fun accessibleNavPathIsAsFastAsDirectOrFaster(llState:LLState) =
        llState.accessibleNavPath!!.transitTime() <= llState.directNavPath!!.transitTime()

/**
 * True if the path of any accessibility type crosses a checkpoint; an empty map gives false.
 */
fun aNavPathGoesThroughSecurityCheckpoint(navPathsByNavAccessibilityType:Map<NavAccessibilityType,NavPath>):Boolean =
        navPathsByNavAccessibilityType.values.any {
            it.passesThroughSecurityCheckpoint()
        }

/**
 * Puts the result first and removes every earlier entry equal to it. For example, A with [B, A, C]
 * gives [A, B, C]; no length limit is applied here.
 */
fun maybePrependToRecentSearches(searchResult:SearchResult, recentSearches:List<SearchResult>): List<SearchResult> =
        listOf(searchResult).plus(recentSearches.filter { searchResult != it })

/*
Prepends each search result to the recent searches, removing any earlier occurrence of it,
 so repeating a query with the same result does not grow the list
 */
fun maybePrependToRecentSearches(searchResults:List<SearchResult>, recentSearches:List<SearchResult>):List<SearchResult> {
    // Works on a copy, so the caller's list is never changed.
    var recentSearchesLocal = recentSearches.toList()
    // Results are applied in order, so the last result ends up first. For example, [A, B] with
    // recent [B, C] gives [A, B, C] after A and then [B, A, C] after B.
    searchResults.forEach {
        val newRecentSearches = maybePrependToRecentSearches(it, recentSearchesLocal)

        recentSearchesLocal = newRecentSearches
    }

    return recentSearchesLocal
}

/**
 * Both bounds are inclusive, so -90 and 90 are valid.
 */
fun isLatitudeInValidRange(latitude:Double):Boolean =
        -90.0 <= latitude && latitude <= 90.0

/**
 * The lower bound comes from lngMin(), and the upper bound of 180 is inclusive.
 */
fun isLongitudeInValidRange(longitude:Double):Boolean =
        lngMin() <= longitude && longitude <= 180.0

/**
 * The first corner is treated as the west edge and the second as the east edge. For example, first
 * at 170 and second at -170 spans the anti-meridian, and equal longitudes also count as spanning.
 */
fun doesBoundingBoxSpanAntiMeridian(boundingBox:Pair<LatLng, LatLng>):Boolean =
    boundingBox.second.longitude <= boundingBox.first.longitude

/**
 * Checks only that each corner lies in the valid latitude and longitude ranges. Corner order is
 * not checked, because a reversed pair is read as spanning the anti-meridian.
 */
fun isBoundingBoxValid(boundingBox:Pair<LatLng, LatLng>):Boolean {
    fun latitudeInBoundsBoundingBox():Boolean =
            isLatitudeInValidRange(boundingBox.second.latitude) &&
                    isLatitudeInValidRange(boundingBox.first.latitude)

    fun longitudeInBoundsBoundingBox():Boolean =
            isLongitudeInValidRange(boundingBox.second.longitude) &&
                    isLongitudeInValidRange(boundingBox.first.longitude)

    return latitudeInBoundsBoundingBox() && longitudeInBoundsBoundingBox()
}

/**
 * Features without a "category" property are not sections; those that have one must start with
 * "section.".
 */
fun featureRepresentsASection(feature:Feature):Boolean {
    return if (feature.hasProperty("category")) {
        feature
                .getStringProperty("category")
                .startsWith("section.")
    } else false
}

/**
 * Same "section." prefix test as featureRepresentsASection, applied to the POI's category.
 */
fun poiRepresentsASection(poi:POI):Boolean {
    return poi
            .category
            .startsWith("section.")
}

/**
 * Fills the status format with level name, level details and building name, in that order.
 */
fun levelNamePlusDetailsAndBuildingName(level:Level):String =
    llConfig().requireApplicationContext().getString(R.string.ll_level_status, level.name, level.details, level.building.name)

/**
 * With a "selectorOrder" array, buildings sort by their position in it. IDs not listed get index
 * -1 and come first, in their original order, because sortedBy is stable. For example, order ["b",
 * "a"] with buildings a, b, c gives c, b, a.
 */
fun orderBuildings(buildings:List<Building>, venueData:JsonObject):List<Building> =
        if (venueData.has("selectorOrder")) {
            val selectorOrder =
                    venueData
                            .getAsJsonArray("selectorOrder")
                            .map { it.asString }
            // indexOf is a linear scan, so each comparison key costs O(n) in the length of
            // selectorOrder.
            buildings.sortedBy {
                selectorOrder.indexOf(it.id)
            }
        } else {
            // Without a venue-defined order, buildings sort alphabetically by name.
            buildings.sortedBy {
                it.name
            }
        }

fun orderLevels(levels:List<Level>):List<Level> =
        levels.toMutableList().let {
            // Descending by ordinal, so the topmost level comes first
            if (1 < it.size) {
                // For example, ordinals [0, 2, 1] become [2, 1, 0].
                it.sortByDescending {
                    it.ordinal
                }
            }

            // Returns a read-only copy, so the caller's list keeps its original order.
            it.toList()
        }

/**
 * Returns true when the camera target lies outside the zoom-based threshold of the location, or
 * when the tracked level ordinal differs from the location's level. A null location always gives
 * false.
 */
fun isCameraTargetNearLocation(cameraTarget: LatLng, latLngLevel: LatLngLevel?, cameraWantsToTrackLevelCurrentLocationMap: Int, zoom:Double): Boolean {
    val threshold = followMeModePanThreshold(zoom)

    return if (latLngLevel!=null)
        !latLngNearlyEqual(cameraTarget, latLngLevel.latLng, threshold) ||
                cameraWantsToTrackLevelCurrentLocationMap != latLngLevel.level.ordinal
    else
        false
}

/**
 * The threshold shrinks as the zoom grows: below 10 it is 2000, below 16 it is 1500, below 19 it
 * is 500, and otherwise 1, each divided by 111139.0. Zoom 17 gives 500 / 111139, about 0.0045,
 * which latLngNearlyEqual then uses as its tolerance.
 */
fun followMeModePanThreshold(zoom: Double): Double {
    return (when {
        zoom < 10 -> 2000
        zoom < 16 -> 1500
        zoom < 19 -> 500
        else -> 1
    }) / 111139.0
}

/**
 * Measures only to the path's first waypoint, not to the nearest point on the path. first() throws
 * when the path has no waypoints.
 */
fun isDistanceFromCurrentLocationToNavPathGreaterThanThreshold(currentLocation: CurrentLocation, currentNavPath: NavPath): Boolean =
        distanceInMeters(currentLocation.latLng, currentNavPath.wayPoints.first().latLng) > llConfig().distanceFromCurrentLocationToNavPathRequiredToRecalculateRouteInMeters

/**
 * The distance argument is formatted as a time by calculateTimeString, and it is also stored in
 * the slot that consolidateNavSegments reads as estimatedTime.
 */
private fun createWalkToPortalInstruction(distanceUntilPortalInMeters: Double, portalName: String, wayPointIndex: Int?, locale: Locale): NavSegment =
        NavSegment(
                formatWalkingInstruction(distanceUntilPortalInMeters, locale),
                portalName,
                NavSegmentType.Walk,
                false,
                "",
                "",
                0,
                distanceUntilPortalInMeters,
                0,
                wayPointIndex
        )

/**
 * Produces two segments: a walk ending at the portal, indexed at wayPointIndex, and a ride on the
 * portal, indexed at wayPointIndex + 1. The ride names the destination level and uses up, down or
 * plain wording.
 */
fun createInstructionsForLevelChangingPortal(navEdge: NavEdge, distanceUntilPortalInMeters: Double, wayPointIndex: Int, locale: Locale): List<NavSegment> {
    val instructions = mutableListOf<NavSegment>()
    // The edge type must map to a level-changing segment type, or findPortalDestinationStringId
    // throws.
    val navSegmentType = findNavSegmentTypeForNavEdgeType(navEdge.navEdgeType)
    val context = llConfig().requireApplicationContext()
    instructions.add(
            // Walk to elevator, escalator, etc.
            createWalkToPortalInstruction(distanceUntilPortalInMeters, context.getString(findPortalDestinationStringId(navSegmentType)), wayPointIndex, locale))

    // For example, an edge from ordinal 0 to ordinal 2 gives 2, which selects the "up" wording and
    // the up icon later.
    val levelDifference = computeLevelDifference(navEdge)

    instructions.add(
            // Take elevator, escalator, etc.
            NavSegment(
                    context.getString(findLevelChangingPortalInstructionStringId(navSegmentType, levelDifference)),
                    levelNamePlusDetails(navEdge.destinationNavNode.level.name, navEdge.destinationNavNode.level.details),
                    navSegmentType,
                    false,
                    "",
                    "",
                    levelDifference,
                    navEdge.effectiveTransitTime(),
                    0,
                    wayPointIndex + 1
            ))

    return instructions
}

/**
 * Formats with the requested locale. For example, 0.4 gives the "less than 1" text, and 2.6 rounds
 * to 3 and uses the plural minute text.
 */
fun formatWalkingInstruction(distanceUntilPortalInMeters: Double, locale: Locale): String {
    val context = llConfig().requireApplicationContext()
    val resources = fetchLocalizedContent(context, locale)
    val timeString = calculateTimeString(resources, distanceUntilPortalInMeters, false)
    return resources.getString(R.string.ll_walk_n_minutes_to, timeString)
}

/**
 * An open checkpoint gets an empty notice, so the segment shows nothing extra.
 */
private fun formatIsSecurityCheckpointClosed(isSecurityCheckpointClosed: Boolean, resources: Resources): String {
    return if (isSecurityCheckpointClosed) {
        resources.getString(R.string.ll_directions_closed)
    } else {
        ""
    }
}

/**
 * Formats the transit time for security checkpoints based on whether the checkpoint is closed.
 * If the checkpoint is closed or the transit time is less than 1 minute, an empty string is returned.
 *
 * @param transitTime The transit time in minutes.
 * @param isSecurityCheckpointClosed Whether the security checkpoint is closed.
 * @param resources The resources object to access string resources.
 * @return A formatted string representing the transit time, or an empty string if the checkpoint is closed or the time is less than 1 minute.
 */
private fun formatSecurityTransitTime(transitTime: Double, isSecurityCheckpointClosed: Boolean, resources: Resources): String {
    // For example, 0.7 gives "" and 4.4 rounds to 4, which fills ll_plus_minutes with "4".
    return if (transitTime < 1.0 || isSecurityCheckpointClosed) {
        ""
    } else {
        resources.getString(R.string.ll_plus_minutes, transitTime.roundToInt().toString())
    }
}

/**
 * Creates security checkpoint instructions and returns them along with the index of the last edge of the checkpoint.
 *
 * The method consolidates all navigation edges within the security checkpoint into a single set of instructions:
 * 1. Walking instruction to reach the checkpoint
 * 2. Security checkpoint passage instruction
 *
 * By returning the index of the last edge of the security checkpoint, the caller can skip
 * over these edges so that they are processed as a single unit.
 *
 * @param navEdges Complete list of navigation edges in the path
 * @param distanceUntilCheckpointInMeters Distance to walk to reach the checkpoint
 * @param startingIndex Index where the security checkpoint edges begin
 * @param locale Locale for string formatting
 * @return Pair of (last checkpoint edge index, list containing walking + checkpoint NavSegments)
 */
fun createInstructionsForSecurityCheckpoint(
        navEdges: List<NavEdge>,
        distanceUntilCheckpointInMeters: Double,
        startingIndex: Int,
        locale: Locale
): Pair<Int, List<NavSegment>> {
    // Instruction (1) Walk to security checkpoint.
    // Instruction (2) Going through security
    val instructions = mutableListOf<NavSegment>()
    // Uses the requested locale for every string in the checkpoint instructions.
    val resources = fetchLocalizedContent(llConfig().requireApplicationContext(), locale)
    // Finds where the run of checkpoint edges beginning at startingIndex ends; the caller later
    // resumes after that index.
    val indexOfLastEdgeOfSecurityCheckpoint = findIndexOfLastEdgeOfSecurityCheckpoint(navEdges, startingIndex)
    // subList's end is exclusive, hence the + 1. For example, startingIndex 3 and last index 5
    // give edges 3, 4 and 5.
    val securityNavEdges = navEdges.subList(startingIndex, indexOfLastEdgeOfSecurityCheckpoint + 1)
    // The first edge in the run that carries a POI decides the checkpoint's closed state, and
    // later POIs in the run are ignored.
    val securityPOI = securityNavEdges.firstOrNull { it.poi != null }?.poi
    val securityCheckpointName = resources.getString(R.string.ll_navigation_security_checkpoint)

    instructions.add(
            // Walk to security checkpoint.
            createWalkToPortalInstruction(distanceUntilCheckpointInMeters, securityCheckpointName, startingIndex, locale))

    // Without a POI the checkpoint is treated as open.
    val isSecurityCheckpointClosed = securityPOI?.let { poi ->
        poi.hasDynamicDataQueue() && poi.isTemporarilyClosedAccordingToDynamicDataQueue()
    } ?: false

    val isSecurityCheckpointClosedText = formatIsSecurityCheckpointClosed(isSecurityCheckpointClosed, resources)

    // Sums the effective times of every edge in the checkpoint run, for example 1.5 + 2.0 + 0.5 =
    // 4.0. The sum is used only for the "+ minutes" text.
    val totalSecurityTransitTime = securityNavEdges.fold(0.0) {
        sum, navEdge -> sum + navEdge.effectiveTransitTime()
    }

    val totalSecurityTransitTimeText = formatSecurityTransitTime(totalSecurityTransitTime, isSecurityCheckpointClosed, resources)

    // The level shown for the checkpoint step is where its last edge ends, which can differ from
    // where the checkpoint starts.
    val securityLevelName = securityNavEdges.last().destinationNavNode.level
    // The level difference spans only the checkpoint edges, from the first checkpoint origin to
    // the last checkpoint destination.
    val securityCheckpointLevelDifference = securityNavEdges.last().destinationNavNode.level.ordinal - securityNavEdges.first().originNavNode.level.ordinal

    // The estimated-time slot receives the walking amount passed in, not the summed checkpoint
    // time. The step is indexed one past the walk segment.
    instructions.add(
            // Going through security...
            NavSegment(
                    resources.getString(R.string.ll_pass_through_security, securityCheckpointName),
                    levelNamePlusDetails(securityLevelName.name, securityLevelName.details),
                    NavSegmentType.SecurityCheckpoint,
                    isSecurityCheckpointClosed,
                    isSecurityCheckpointClosedText,
                    totalSecurityTransitTimeText,
                    securityCheckpointLevelDifference,
                    distanceUntilCheckpointInMeters,
                    0,
                    startingIndex + 1
            )
    )

    // The caller sets its index to this value and then increments it, so the loop resumes at the
    // first edge after the checkpoint.
    return Pair(indexOfLastEdgeOfSecurityCheckpoint, instructions)
}

/**
 * Produces a walk to the stop followed by a ride, indexed like the level-changing portals. Each
 * ride starts with one stop, and consolidateNavSegments adds up stops when consecutive rides
 * merge.
 */
fun createInstructionsForTransportationPortal(navEdge: NavEdge, distanceUntilPortalInMeters: Double, wayPointIndex: Int, locale: Locale): List<NavSegment> {
    val instructions = mutableListOf<NavSegment>()

    val navEdgeType = navEdge.navEdgeType
    val navSegmentType = findNavSegmentTypeForNavEdgeType(navEdgeType)

    fun transportationPortalDestinationStringId(): Int = findPortalDestinationStringId(navSegmentType)

    val context = llConfig().requireApplicationContext()
    val localizedContent = fetchLocalizedContent(context, locale)
    instructions.add(
            // Find train or bus.
            createWalkToPortalInstruction(distanceUntilPortalInMeters, localizedContent.getString(transportationPortalDestinationStringId()),  wayPointIndex, locale))

    val levelDifference = computeLevelDifference(navEdge)
    val numberOfStops = 1
    // The ride time is formatted for the requested locale and placed into the ride's plural
    // instruction.
    val formattedTransitTime = calculateTimeString(localizedContent, navEdge.effectiveTransitTime(), false)

    instructions.add(
            // Take the train or bus to the destination level.
            NavSegment(
                    findLevelTransportationPortalInstructionString(navSegmentType, numberOfStops, formattedTransitTime, locale),
                    levelNamePlusDetails(navEdge.destinationNavNode.level.name, navEdge.destinationNavNode.level.details),
                    navSegmentType,
                    false,
                    "",
                    "",
                    levelDifference,
                    navEdge.effectiveTransitTime(),
                    numberOfStops,
                    wayPointIndex + 1
            ))

    return instructions
}

/**
 * Returns the first edge whose origin and destination both match. first throws
 * NoSuchElementException when none matches.
 */
fun findNavEdgeByOriginAndDestination(navEdges: List<NavEdge>, originNavNode: NavNode, destinationNavNode: NavNode) =
        navEdges.first {
            it.originNavNode == originNavNode && it.destinationNavNode == destinationNavNode
        }

/**
 * The `when` is exhaustive over the enum without an else, so adding a NavEdgeType stops
 * compilation until it is mapped here.
 */
fun findNavSegmentTypeForNavEdgeType(navEdgeType: NavEdgeType): NavSegmentType {
    return when (navEdgeType) {
        NavEdgeType.Ground -> NavSegmentType.Walk
        NavEdgeType.Train -> NavSegmentType.Train
        NavEdgeType.Stairs -> NavSegmentType.Stairs
        NavEdgeType.Elevator -> NavSegmentType.Elevator
        NavEdgeType.Escalator -> NavSegmentType.Escalator
        NavEdgeType.Ramp -> NavSegmentType.Ramp
        NavEdgeType.Bus -> NavSegmentType.Bus
        NavEdgeType.SecurityCheckpoint -> NavSegmentType.SecurityCheckpoint
    }
}

/**
 * The Ending segment bolds the destination's name, and the same walking amount drives both the
 * text and the estimated-time slot.
 */
fun createInstructionForDestination(destination: LLLocation, distanceUntilDestinationInMeters: Double, levelDifference: Int, wayPointIndex: Int?, locale: Locale): NavSegment {
    val text = formatWalkingInstruction(distanceUntilDestinationInMeters, locale)
    val boldedText = destination.name
    return NavSegment(
            text,
            boldedText,
            NavSegmentType.Ending,
            false,
            "",
            "",
            levelDifference,
            distanceUntilDestinationInMeters,
            0,
            wayPointIndex)
}

/**
 * The Starting segment has no level change, time or stops, and only the origin's name is bolded.
 */
fun createInstructionForOrigin(origin: LLLocation, wayPointIndex: Int?, locale: Locale): NavSegment {
    val context = llConfig().requireApplicationContext()
    val localizedContent = fetchLocalizedContent(context, locale)
    val text = localizedContent.getString(R.string.ll_nav_begin_route_at)
    val boldedTextPlacehold = origin.name
    return NavSegment(text, boldedTextPlacehold, NavSegmentType.Starting, false, "", "", 0, 0.0, 0, wayPointIndex)
}

/**
 * Merges rides of the same elevator or transport type that are separated by one segment, usually a
 * walk. Merging repeats until a pass changes nothing. For example, [Start, Walk, Elevator(+1, 1
 * min), Walk, Elevator(+2, 1 min)] becomes [Start, Walk, Elevator(+3, 2 min)]. The inner walk's
 * time is dropped, and the surviving segment keeps the later ride's destination and waypoint
 * index.
 */
fun consolidateNavSegments(originalNavSegments: List<NavSegment>, locale: Locale): List<NavSegment> {
    val consolidatedNavSegments = mutableListOf<NavSegment>()

    originalNavSegments.forEachIndexed { index, navSegment ->
        if (1 < index) {
            // Compare with the segment two steps back, skipping the walk in between
            val previousNavSegment = consolidatedNavSegments[consolidatedNavSegments.lastIndex - 1]
            // Only elevators, buses and trains merge; stairs, escalators, ramps and walks stay
            // separate even when they repeat.
            if (navSegment.navSegmentType == previousNavSegment.navSegmentType && (isTransportationNavSegmentType(navSegment.navSegmentType) || isElevatorNavSegmentType(navSegment.navSegmentType))) {
                // Times, stop counts and, below, level differences of the two rides are added
                // together.
                val totalEstimatedTime = navSegment.estimatedTime + previousNavSegment.estimatedTime
                val totalNumberOfStops = navSegment.stopsCount + previousNavSegment.stopsCount
                val context = llConfig().requireApplicationContext()
                val resources = context.resources
                val formattedEstimatedTime = calculateTimeString(resources, totalEstimatedTime, false)

                // Transport rides get a new instruction built from the totals, while elevators
                // keep the later ride's instruction text as it is.
                fun findInstruction(): String =
                        if (isTransportationNavSegmentType(navSegment.navSegmentType)) {
                            findLevelTransportationPortalInstructionString(navSegment.navSegmentType, totalNumberOfStops, formattedEstimatedTime, locale)
                        } else {
                            navSegment.instruction
                        }

                (1..2).forEach {
                    // Removes the walk in between and the earlier ride, which the merged ride then
                    // replaces.
                    consolidatedNavSegments.removeAt(consolidatedNavSegments.lastIndex)
                }
                consolidatedNavSegments.add(
                        NavSegment(
                                findInstruction(),
                                navSegment.destination,
                                navSegment.navSegmentType,
                                false,
                                "",
                                "",
                                navSegment.levelDifference + previousNavSegment.levelDifference,
                                totalEstimatedTime,
                                totalNumberOfStops,
                                navSegment.wayPointIndex
                        ))
            } else {
                // The index counts positions in the original list, while the lookup uses the
                // shorter consolidated list, so after a merge later comparisons still reach two
                // entries back in the merged result.
                consolidatedNavSegments.add(navSegment)
            }
        } else {
            consolidatedNavSegments.add(navSegment)
        }
    }

    // No merge in this pass means the list is stable; otherwise another pass looks for merges that
    // the new list makes possible.
    if (consolidatedNavSegments.size == originalNavSegments.size) {
        return consolidatedNavSegments
    }

    return consolidateNavSegments(consolidatedNavSegments, locale)
}

/**
 * A path with no edges still gets instructions when origin and destination coincide, so the user
 * sees a route that starts and ends at once.
 */
fun shouldDeriveNavSegments(origin: LatLngLevel, destination: LatLngLevel, navPath: NavPath) =
        navPathHasNavEdges(navPath) || areLatLngLevelEqual(origin, destination)

/**
 * The edge index doubles as the waypoint index stored in each segment. Walking time is accumulated
 * across plain edges and spent on the next walk instruction emitted before a portal, a checkpoint
 * or a stop.
 */
fun deriveNavSegmentsFromNavPath(origin:LLLocation,
                                 destination:LLLocation,
                                 navPath: NavPath,
                                 locale: Locale): List<NavSegment> {
    val navSegments = mutableListOf<NavSegment>()

    // When neither condition holds, the result is an empty list with no origin step.
    if (shouldDeriveNavSegments(origin, destination, navPath)) {
        // wayPointIndex is null when the nav path has no way points
        var wayPointIndex: Int? = if (navPath.wayPoints.isNotEmpty()) {
            0
        } else {
            null
        }
        // The origin step is always emitted first, even when no waypoints follow.
        navSegments.add(createInstructionForOrigin(origin, wayPointIndex, locale))

        // With no waypoints, only the origin step is produced and then consolidated.
        wayPointIndex?.let {
            var distanceUntilPortalInMeters = 0.0

            // The !! of the loop condition makes the reads in the loop body read an Int.
            while (wayPointIndex!! < navPath.navEdges.size) {
                // wayPointIndex is used directly as an index into navEdges, so the loop visits
                // edges in path order.
                val navEdge = navPath.navEdges[wayPointIndex]

                // A stop edge closes the current leg with an Ending for the edge's own location,
                // which must be non-null. Its level difference is taken from the path's last edge,
                // not from this edge.
                if (navEdge.isStop) {
                    val levelDifference = if (navPath.navEdges.isNotEmpty()) { computeLevelDifference(navPath.navEdges.last()) } else { 0 }
                    // The stop edge's own time is added before the Ending is built, so it counts
                    // toward that final walk.
                    distanceUntilPortalInMeters += navEdge.effectiveTransitTime()
                    navSegments.add(createInstructionForDestination(navEdge.location!!, distanceUntilPortalInMeters, levelDifference, wayPointIndex, locale))
                    distanceUntilPortalInMeters = 0.0
                } else {
                    when {
                        // Security checkpoints are checked first, so a checkpoint edge is never
                        // handled as a plain walk.
                        isSecurityCheckpointNavEdgeType(navEdge.navEdgeType) -> {
                            val (indexOfLastEdgeOfSecurityCheckpoint, instructions) =
                                    createInstructionsForSecurityCheckpoint(navPath.navEdges, distanceUntilPortalInMeters, wayPointIndex, locale)
                            distanceUntilPortalInMeters = 0.0
                            navSegments.addAll(instructions)
                            // Set wayPointIndex to the last edge of the security checkpoint
                            // to avoid processing intermediate security checkpoint edges
                            wayPointIndex = indexOfLastEdgeOfSecurityCheckpoint
                        }

                        // Elevators, escalators, ramps and stairs each spend the accumulated walk
                        // and reset it.
                        isLevelChangingPortalNavEdgeType(navEdge.navEdgeType) -> {
                            navSegments.addAll(createInstructionsForLevelChangingPortal(navEdge, distanceUntilPortalInMeters, wayPointIndex, locale))
                            distanceUntilPortalInMeters = 0.0
                        }

                        // Any remaining non-transport edge, in practice Ground, only adds its
                        // effective time to the pending walk.
                        !isTransportationNavEdgeType(navEdge.navEdgeType) -> {
                            distanceUntilPortalInMeters += navEdge.effectiveTransitTime()
                        }

                        else -> {
                            // Bus and Train edges spend the pending walk on the ride's leading
                            // walk segment.
                            navSegments.addAll(createInstructionsForTransportationPortal(navEdge, distanceUntilPortalInMeters, wayPointIndex, locale))
                            distanceUntilPortalInMeters = 0.0
                        }
                    }
                }

                // After a checkpoint this moves past its last edge, and otherwise to the next
                // edge. For example, [Ground 1.0, Ground 0.5, Elevator, Ground 2.0 stop] gives
                // Start, Walk(1.5)@2, Elevator@3 and Ending(2.0)@3.
                wayPointIndex = wayPointIndex + 1
            }
        }

        // Consolidation runs only on derived routes; the empty-route case below is returned as is.
        return consolidateNavSegments(navSegments, locale)
    }

    return navSegments
}

/**
 * Derives navigation segments from navigation paths for all specified accessibility types.
 *
 * This function iterates through the provided navigation accessibility types and converts
 * each corresponding navigation path into a list of navigation segments. The navigation
 * segments provide turn-by-turn instructions for the user.
 *
 * @param origin The starting point of the navigation route
 * @param destination The ending point of the navigation route
 * @param navAccessibilityTypes List of accessibility types to process
 * @param navPathsByNavAccessibilityType Map containing navigation paths indexed by their accessibility type
 * @return Map where each NavAccessibilityType is mapped to its corresponding list of NavSegments
 *         that provide step-by-step navigation instructions
 */
fun deriveNavSegmentsFromNavPaths(origin: LLLocation,
                                  destination: LLLocation,
                                  navAccessibilityTypes: List<NavAccessibilityType>,
                                  navPathsByNavAccessibilityType: Map<NavAccessibilityType, NavPath>):Map<NavAccessibilityType, List<NavSegment>> =
        navAccessibilityTypes.associateWith {
            // The `!!` requires every requested accessibility type to have a path in the map, and
            // all segments use the device's default locale.
            deriveNavSegmentsFromNavPath(origin, destination, navPathsByNavAccessibilityType[it]!!, Locale.getDefault())
        }

/**
 * Projects the point onto the segment first, then measures the real distance to that projection.
 */
fun shortestDistanceFromPointToLineSegment(point: LatLng, p1: LatLng, p2: LatLng): Double =
        distanceInMeters(point, nearestPointOnLineSegment(point, p1, p2))

/**
 * The projection treats latitude and longitude as flat coordinates. The returns inside `let` leave
 * the whole function, so the receiver p2 only serves as a scope.
 */
fun nearestPointOnLineSegment(point: LatLng, p1: LatLng, p2: LatLng): LatLng =
        p2
                .let {
                    val xDelta: Double = p2.latitude - p1.latitude
                    val yDelta: Double = p2.longitude - p1.longitude
                    // This is the segment's squared length in degree units, and it is the divisor
                    // for the projection parameter below.
                    val mag: Double = xDelta.pow(2) + yDelta.pow(2)

                    // A segment of zero length has no direction, so its single point is the
                    // nearest point.
                    if (0.0 == mag) {
                        return p1
                    } else {

                        // u is the position of the projection along the segment, where 0 is p1 and
                        // 1 is p2. For example, p1 (0,0), p2 (0,2) and point (1,1) give u = 2 / 4
                        // = 0.5 and the result (0,1).
                        val u: Double =
                                ((point.latitude - p1.latitude) * (p2.latitude - p1.latitude) +
                                        (point.longitude - p1.longitude) * (p2.longitude - p1.longitude)) / mag

                        // Values outside 0..1 are clamped to the nearer end. For example, point
                        // (0,3) with the segment above gives u = 1.5 and returns p2.
                        if (u < 0) {
                            return p1
                        } else if (u > 1) {
                            return p2
                        } else {
                            return LatLng(
                                    p1.latitude + u * (p2.latitude - p1.latitude),
                                    p1.longitude + u * (p2.longitude - p1.longitude))
                        }
                    }
                }

/**
 * Determines the index of the closest waypoint on a navigation path to the current location.
 *
 * This function calculates the nearest point on each segment of the navigation path to the
 * user's current location and identifies the starting waypoint index of the segment that
 * is closest.
 *
 * @param currentNavPath The navigation path consisting of a series of waypoints.
 * @param currentLocation The current location of the user, represented as a `CurrentLocation` object.
 * @return The index of the waypoint at the start of the closest segment to the current location.
 */
fun determineClosestStartWaypointIndex(currentNavPath: NavPath, currentLocation: CurrentLocation): Int {
    // There are size - 1 segments, one between each pair of neighboring waypoints.
    val waypointSize:Int = currentNavPath.wayPoints.size
    // The accumulator holds the best segment start index and its distance, with -1 meaning none
    // yet. With fewer than 2 waypoints the range is empty and the result is -1.
    return (0 until (waypointSize-1)).fold(Pair(-1,-1.0)) { accumulator, waypointIndex ->
        val nearestPointOnLineSegmentDistance = shortestDistanceFromPointToLineSegment(currentLocation.latLng, currentNavPath.wayPoints[waypointIndex].latLng, currentNavPath.wayPoints[waypointIndex+1].latLng)
        // The comparison is strict, so when two segments are equally close the earlier one wins.
        if (-1 == accumulator.first || accumulator.second > nearestPointOnLineSegmentDistance) {
            Pair(waypointIndex, nearestPointOnLineSegmentDistance)
        } else {
            accumulator
        }
    }.first
}

fun calculateHeadingFromCurrentLocation(currentLocation: CurrentLocation, navPath: NavPath): Double =
        if (2 <= navPath.wayPoints.size) {
            // At least 2 waypoints guarantee a valid start index and a following waypoint.
            val closestStartWaypointIndex = determineClosestStartWaypointIndex(navPath, currentLocation)
            // The heading follows the closest segment's direction, from its start waypoint to its
            // end, not from the user's position.
            angleBetweenLatLngs(navPath.wayPoints[closestStartWaypointIndex].latLng, navPath.wayPoints[closestStartWaypointIndex + 1].latLng)
        } else {
            throw IllegalArgumentException("To calculate heading at least 2 waypoints are required")
        }

// Initial bearing in degrees from p1 to p2
fun angleBetweenLatLngs(p1:LatLng, p2:LatLng):Double {
    // Standard initial-bearing formula on a sphere: y and x are the east and north components of
    // the direction from p1 to p2.
    val lastLatLngLatitudeRadians = toRadians(p1.latitude)
    val newLatLngLatitudeRadians = toRadians(p2.latitude)
    val longitudinalDifferenceInRadians = toRadians(p2.longitude - p1.longitude)
    val y = sin(longitudinalDifferenceInRadians) * cos(newLatLngLatitudeRadians)
    val x = cos(lastLatLngLatitudeRadians) * sin(newLatLngLatitudeRadians) - sin(lastLatLngLatitudeRadians) * cos(newLatLngLatitudeRadians) * cos(longitudinalDifferenceInRadians)
    // The result runs from -180 to 180 degrees. For example, (0,0) to (0,1) gives y = sin(1°) and
    // x = 0, so the bearing is 90, while (0,0) to (1,0) gives 0.
    return atan2(y, x) * 180 / PI
}

/**
 * Same as Math.toRadians; for example, 180 becomes PI.
 */
fun toRadians(degrees: Double): Double =
        degrees * PI / 180

fun removeNavEdgesThatHaveAlreadyBeenWalked(navPathsByNavAccessibilityType:Map<NavAccessibilityType, NavPath>, currentLocation: CurrentLocation):Map<NavAccessibilityType, NavPath> =
        navPathsByNavAccessibilityType.keys
                .associateWith { navAccessibilityType ->
                    val navPath = navPathsByNavAccessibilityType[navAccessibilityType]!!
                    // The waypoint index is applied directly to navEdges. An index of -1, which
                    // comes from fewer than 2 waypoints, makes subList throw
                    // IndexOutOfBoundsException.
                    val closestStartWaypointIndex = determineClosestStartWaypointIndex(navPath, currentLocation)
                    // Keeps the edge that contains the closest segment and all edges after it; the
                    // new list is a subList view of the original edges.
                    NavPath(navPath.navEdges.subList(closestStartWaypointIndex, navPath.navEdges.size))
                }

/**
 * Order matters here: walked edges are dropped first, so the trim then shortens the edge the user
 * is currently on.
 */
fun removeNavEdgesThatHaveAlreadyBeenWalkedAndTrimNavPathsToCurrentLocation(navPathsByNavAccessibilityType:Map<NavAccessibilityType, NavPath>, currentLocation: CurrentLocation):Map<NavAccessibilityType, NavPath> =
        trimNavPathsToCurrentLocation(removeNavEdgesThatHaveAlreadyBeenWalked(navPathsByNavAccessibilityType, currentLocation), currentLocation)

fun trimNavPathsToCurrentLocation(navPathsByNavAccessibilityType:Map<NavAccessibilityType, NavPath>, currentLocation: CurrentLocation):Map<NavAccessibilityType, NavPath> =
        navPathsByNavAccessibilityType.keys
                .associateWith { navAccessibilityType ->
                    val navPath = navPathsByNavAccessibilityType[navAccessibilityType]!!

                    // The first nav edge is replaced by one that starts at the current location projected onto it
                    if (navPath.navEdges.isNotEmpty()) {
                        // Only the first edge is rebuilt; the edges after it are reused unchanged.
                        val firstEdge = navPath.navEdges.first()
                        // The new first edge starts at the user's position projected onto it,
                        // keeps the original origin ID, and takes the user's level. It is always
                        // Ground, with no POI and both flags false, and it keeps the full edge's
                        // raw transit time.
                        NavPath(
                                listOf(
                                        NavEdge(
                                                NavNode(
                                                        id = firstEdge.originNavNode.id,
                                                        level = currentLocation.level,
                                                        latLng = nearestPointOnLineSegment(currentLocation.latLng, firstEdge.originNavNode.latLng, firstEdge.destinationNavNode.latLng)),

                                                firstEdge.destinationNavNode,
                                                firstEdge.getRawTransitTime(),
                                                NavEdgeType.Ground,
                                                null,
                                                false,
                                                false,
                                                null
                                        )

                                ).plus(navPath.navEdges.subList(1, navPath.navEdges.size)).toMutableList()) } else {
                        // A navPath without nav edges is returned as is
                        navPath }
                }

/**
 * Keeps only POI results, so search suggestions and any other SearchResult kinds are dropped.
 */
fun filterOutSearchSuggestionsFromRecentSearches(recentSearches:List<SearchResult>):List<SearchResult> =
    recentSearches.filterIsInstance<SearchResultPOI>()

/**
 * A single building is returned without checking where the point is. With several buildings, the
 * bounding box narrows them first, then the boundary polygon, then distance to each center among
 * the box matches.
 */
fun findClosestBuilding(buildings:List<Building>, latLng:LatLng): Building? =
        if (1 == buildings.size) {
            buildings.first()
        } else {
            buildings.filter {
                isLatLngInBoundingBox(latLng, it.boundingBox)
            }.run {
                // A point outside every bounding box belongs to no building.
                if (isEmpty()) {
                    null
                } else if (1 == size) {
                    first()
                } else {
                    val buildingsInBoundingBox = this
                    filter {
                        isLatLngInBoundsPolygon(latLng, it.boundsPolygon)
                    }.run {
                        // When no polygon contains the point, the closest center among the box
                        // matches decides.
                        firstOrNull() ?: buildingsInBoundingBox.minByOrNull {
                            distanceInMeters(latLng, it.center)
                        }
                    }
                }
            }
        }

fun isLatLngInBoundingBox(latLng:LatLng, boundingBox:Pair<LatLng, LatLng>):Boolean {
    // Latitude uses min and max, so the order of the two corners does not matter for this axis.
    fun containsYInBoundingBox(latLng: LatLng, boundingBox: Pair<LatLng, LatLng>): Boolean {
        val y1 = min(boundingBox.second.latitude, boundingBox.first.latitude)
        val y2 = max(boundingBox.second.latitude, boundingBox.first.latitude)
        val y = latLng.latitude
        return y1 <= y && y <= y2
    }

    fun containsXInBoundingBox(latLng: LatLng, boundingBox: Pair<LatLng, LatLng>): Boolean {
        // Without an anti-meridian crossing, longitude is a plain inclusive range between the two
        // corners.
        if (!doesBoundingBoxSpanAntiMeridian(boundingBox)) {
            val x1 = min(boundingBox.second.longitude, boundingBox.first.longitude)
            val x2 = max(boundingBox.second.longitude, boundingBox.first.longitude)
            val x = latLng.longitude
            return x1 <= x && x <= x2
        } else {
            // Split the bounding box at the anti-meridian
            val boundingBox1 = Pair(LatLng(boundingBox.first.latitude, boundingBox.first.longitude), LatLng(boundingBox.second.latitude, 180.0))
            // The west half runs from the first corner to 180 and the east half from lngMin() to
            // the second corner. For example, 170 to -170 checks a point at 175 against the first
            // half.
            val boundingBox2 = Pair(LatLng(boundingBox.first.latitude, lngMin()), LatLng(boundingBox.second.latitude, boundingBox.second.longitude))
            return isLatLngInBoundingBox(latLng, boundingBox1) || isLatLngInBoundingBox(latLng, boundingBox2)
        }
    }
    return containsYInBoundingBox(latLng, boundingBox) &&
            containsXInBoundingBox(latLng, boundingBox)
}

/**
 * Casts a ray from the point and counts the polygon edges it crosses, wrapping the last vertex to
 * the first. An odd count means inside. Zero-length edges are skipped, and an empty polygon yields
 * 0 crossings and false.
 */
fun isLatLngInBoundsPolygon(point:LatLng, boundsPolygon:List<LatLng>) =
        boundsPolygon.foldIndexed(0) { i, crossesCount, latLng0 ->
            val latLng1 = boundsPolygon[if (i+1 > boundsPolygon.size-1) { 0 } else { i+1 }]
            crossesCount + (
                    if (latLng0 != latLng1 && rayCrossesSegment(point, latLng0, latLng1)) {
                        1
                    } else { 0 }
                    ) }.rem(2) == 1

/**
 * Ray casting test of whether a ray from point crosses the segment from a to b.
 *
 * Assumes latitude and longitude values are on the same projection plane
 * such that abscissa (i.e., x-axis) is longitude and ordinate (i.e., y-axis) is latitude.
 */
fun rayCrossesSegment(point:LatLng, a:LatLng, b:LatLng):Boolean {
    // Used only to move the point off a vertex's exact latitude.
    val EPSILON = 1e-8

    // Local copies let the vertices be swapped and the longitudes shifted without changing the
    // inputs.
    var pLatitude = point.latitude
    var pLongitude = point.longitude
    var aLatitude = a.latitude
    var aLongitude = a.longitude
    var bLatitude = b.latitude
    var bLongitude = b.longitude

    // b is always the vertex with highest latitude
    if (aLatitude > bLatitude) {
        // Swaps so that a is the lower vertex, which the latitude band checks below rely on.
        aLongitude = b.longitude
        aLatitude = b.latitude
        bLongitude = a.longitude
        bLatitude = a.latitude
    }

    /*
    Convert between longitude values on [-180,180] and [0,360]
     */
    if (pLongitude < 0.0) { pLongitude += 360.0 }
    // Negative longitudes are shifted into 0..360, so -170 becomes 190 and values near the
    // anti-meridian compare in one continuous range.
    if (aLongitude < 0.0) { aLongitude += 360.0 }
    if (bLongitude < 0.0) { bLongitude += 360.0 }

    // Nudging the point off a vertex's latitude avoids counting one crossing twice at the vertex
    // two edges share.
    if (pLatitude == aLatitude || pLatitude == bLatitude) {
        // p is on the same latitude as a vertex, so move p slightly
        pLatitude += EPSILON
    }

    // Outside the edge's latitude band, or east of both of its vertices, the eastward ray cannot
    // hit this edge.
    if (pLatitude > bLatitude ||
            pLatitude < aLatitude ||
            pLongitude > max(aLongitude, bLongitude)) {
        return false
    } else {
        // West of both vertices, the ray must hit the edge.
        if (pLongitude < min(aLongitude, bLongitude)) {
            return true
        } else {
            // Between the vertices, comparing slopes from a decides whether the point lies west of
            // the edge. Vertical lines use infinity. For example, a (0,0), b (2,2) and p (1,0.5)
            // give 2 >= 1, so the ray crosses.
            val sloapePointToA: Double = if (aLongitude != pLongitude) { ((pLatitude - aLatitude) / (pLongitude - aLongitude)) } else { Double.POSITIVE_INFINITY }
            val sloapeBToA: Double = if (aLongitude != bLongitude) { ((bLatitude - aLatitude) / (bLongitude - aLongitude)) } else { Double.POSITIVE_INFINITY }
            return sloapePointToA >= sloapeBToA
        }
    }
}

/**
 * Positive means the edge goes up: ordinal 1 to 3 gives 2, and 3 to 1 gives -2.
 */
fun computeLevelDifference(navEdge:NavEdge) =
    navEdge.destinationNavNode.level.ordinal - navEdge.originNavNode.level.ordinal

fun poisOnOrdinal(pois:List<POI>, ordinal:Int) =
    pois.filter {
        // Matches by ordinal only, like the other same-level checks in this code.
        ordinal == it.level.ordinal }

/**
 * An unknown POI ID changes nothing. A known one appends a badge even if the POI already has one,
 * and the full list is dispatched as a state action. Both the state and its POIs must be non-null.
 */
fun overrideMapBadgeInternal(llViewModel:LLViewModel, poiID:String, mapboxImageID:String) {
    findPOIByPOIID(llViewModel.llState.value!!.pois!!, poiID)?.apply {
        val customBadges = llViewModel.llState.value!!.customBadges.plus(CustomBadge(this, mapboxImageID))

        llViewModel.dispatchAction(LLAction.SetCustomBadges(customBadges))
    } }

/**
 * Badges are withheld until the base maps are shown, so the map never receives them before its
 * layers exist.
 */
fun provideCustomBadgesIfShouldBeShown(baseMapsLoadedAndDisplayed:Boolean, customBadges:List<CustomBadge>):List<CustomBadge> =
        if (baseMapsLoadedAndDisplayed && customBadges.isNotEmpty()) {
            customBadges
        } else {
            listOf()
        }

/**
 * Logging is skipped only when an entity ID is both required and missing; a missing optional ID is
 * still logged.
 */
fun skipLoggingEntityView(entityID:String?, isEntityIDRequired:Boolean): Boolean =
        entityID == null && isEntityIDRequired

fun updateLevelStatusMaybe(llViewModel:LLViewModel, llLevelStatus:View, llLevelStatusTextView:TextView) {
    // Nothing happens without a selected level.
    llViewModel.llState.value!!.selectedLevel?.let {
        val levelStatusSuffix = levelNamePlusDetailsAndBuildingName(it)
        // Comparing with the current text keeps the fade from repeating when the level has not
        // changed.
        if (levelStatusSuffix != llLevelStatusTextView.text) {
            llLevelStatusTextView.text = levelStatusSuffix

            val fader = Fader(llLevelStatus)
            fader.show()
            val hideFunction = LLFaultTolerantRunnable { fader.hide() }
            // The status fades out 5000 ms after it is shown, with the hide callback posted to the
            // main thread.
            Handler(Looper.getMainLooper(), null).postDelayed(hideFunction, 5*1000)
        }
    }
}

/**
 * The summary uses the bold time wording for the path's total transit time.
 */
fun calculateEstimatedTimeString(resources:Resources, navPath:NavPath):String {
    val transitTime = navPath.transitTime()
    val formattedTransitTime = calculateTimeString(resources, transitTime, true)
    return resources.getString(R.string.ll_directions_summary_est, formattedTransitTime)
}

/**
 * Times under 1 use fixed "less than 1" strings. Otherwise roundToInt rounds halves up, so 2.5
 * gives 3 and 1.4 gives 1, and isBold picks the ll_min resources over the ll_minute ones.
 */
fun calculateTimeString(resources:Resources, transitTime:Double, isBold:Boolean):String =
    if (transitTime < 1.0) {
        if (isBold)  { resources.getString(R.string.ll_min_less_than_1) }
        else         { resources.getString(R.string.ll_minute_less_than_1) }
    } else {
        val transitTimeRoundedInMinutes = transitTime.roundToInt()
        if (isBold)  { resources.getQuantityString(R.plurals.ll_min, transitTimeRoundedInMinutes, transitTimeRoundedInMinutes) }
        else         { resources.getQuantityString(R.plurals.ll_minute, transitTimeRoundedInMinutes, transitTimeRoundedInMinutes) }
    }

/**
 * Null locations give false, and any placeholder makes the whole function return false through the
 * inline `mapIndexed`. Otherwise more than one location is needed, so a single real location is
 * not enough.
 */
fun isReadyToShowDirectionsSummaryButton(llState:LLState) =
    llState.multipointLocations?.let {
        it.mapIndexed { i, multipointLocation ->
            if (multipointLocation.isPlaceholder) {
                return false
            } else {
                i
            }
        }.count() > 1
    } ?: false
