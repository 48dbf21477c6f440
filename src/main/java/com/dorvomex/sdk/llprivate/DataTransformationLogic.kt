/*
 * Converts venue data into the SDK's in-memory model and map content. Gson parsers turn venue,
 * structure, level, POI, navigation-graph, queue and opening-hours JSON into Building, Level, POI,
 * NavNode and NavEdge objects. Navigation paths become MapLibre GeoJSON features with badges and
 * themed properties, and the style JSON is rewritten with org.json (source, glyphs, sprite, fonts,
 * background color) and returned as text. Theme rules from deriveMapBoxThemeRules are keyed by a
 * dark-mode Boolean and then by category, and applyMapTheme reads them back from LLState using the
 * configured dark-mode flag. Hand-built serializers such as venueListObjToJSON and
 * recentSearchesObjToJSON are paired with matching parsers in this file.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Build
import android.util.Log
import android.util.TypedValue
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprotected.LLBeaconRegionEntry
import com.dorvomex.sdk.llpublic.LLBuilding
import com.dorvomex.sdk.llpublic.LLLatLng
import com.dorvomex.sdk.llpublic.LLLevel
import com.dorvomex.sdk.llpublic.LLNavAccessibilityType
import com.dorvomex.sdk.llpublic.LLNavigationPoint
import com.dorvomex.sdk.llpublic.LLNavigationPointForCurrentLocation
import com.dorvomex.sdk.llpublic.LLNavigationPointForPOI
import com.dorvomex.sdk.llpublic.LLNavigationPointForPosition
import com.dorvomex.sdk.llpublic.LLVenueFiles
import com.dorvomex.sdk.llpublic.LLVenueList
import com.dorvomex.sdk.llpublic.LLVenueListEntry
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.Pair
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.style.expressions.Expression
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

/**
 * Parses the raw GeoJSON text with FeatureCollection.fromJson and delegates to the
 * FeatureCollection overload, so malformed text fails before any theme rule is read from LLState.
 */
fun applyMapTheme(
    llState: LLState,
    rawGeoJsonString: String,
): FeatureCollection = applyMapTheme(
    llState,
    FeatureCollection.fromJson(rawGeoJsonString),
)

/**
 * Tags the badge with the ordinal of the node's level as "ordinalId". navigationFeaturesForOrdinal
 * filters on this property later, so a badge goes with the floor ordinal of its node.
 */
fun createFeatureForBadge(
    navNode: NavNode,
    badgeProperty: String,
): Feature = createFeatureForBadge(navNode.latLng, navNode.level.ordinal, badgeProperty)

/**
 * Kotlin evaluates arguments left to right, so the JSON file is read before the PNG. A failure
 * reading either file propagates before any frame is cut.
 */
fun extractCategoryBitmapsFromSpriteSheet(
    spriteSheetPNGFile: File,
    spriteSheetJSONFile: File,
): Map<String, Bitmap> = extractCategoryBitmapsFromSpriteSheet(
    loadJSONStringFromFile(spriteSheetJSONFile),
    loadBitmapDrawableFromFile(spriteSheetPNGFile),
)

/**
 * Keys an edge only by its two end nodes, so two edges with the same origin and destination get
 * the same ID.
 */
fun navEdgeHashId(navEdge: NavEdge): String =
    navEdgeHashId(navEdge.originNavNode, navEdge.destinationNavNode)

fun createFeatureForBadge(
    latLng: LatLng,
    ordinal: Int,
    badgeProperty: String,
): Feature {
    // GeoJSON points store longitude first; the helper reorders from LatLng's latitude-first
    // fields.
    val point = createPointGeometryFromLatLng(latLng)
    val properties = JsonObject()
    // The callers in this file pass badge kinds such as "wayfinding.start", "wayfinding.end",
    // "security" or "wayfinding.<edge type>".
    properties.addProperty("badge", badgeProperty)
    properties.addProperty("ordinalId", ordinal)
    return Feature.fromGeometry(point, properties)
}

/**
 * Relies on kotlin.Pair.toString, which renders "(origin, destination)" from each node's own
 * toString, so IDs are only as distinct as the NavNode string form.
 */
fun navEdgeHashId(
    originNavNode: NavNode,
    destinationNavNode: NavNode,
): String = Pair(originNavNode, destinationNavNode).toString()

/**
 * Selects the rule map for the current dark-mode flag. For every feature with a "category"
 * property, it writes each rule property of that category onto the feature, and features without a
 * category or without matching rules pass through untouched.
 */
fun applyMapTheme(
    llState: LLState,
    rawFeatureCollection: FeatureCollection,
): FeatureCollection {
    // Theme rules must already be loaded into LLState, or the !! throws. getValue throws for a
    // flag with no entry, although deriveMapBoxThemeRules always writes both true and false.
    val mapBoxThemeRuleset = llState.mapBoxThemeRules!!
    val mapBoxThemeRulesForCurrentMode = mapBoxThemeRuleset.getValue(llConfig().darkMode)

    // A collection whose features() is null makes the !! throw. Features are mutated in place by
    // the property setters, so the input collection also carries the theme afterwards.
    val modifiedFeatures = rawFeatureCollection.features()!!.map { feature ->
        val category = feature.getStringProperty("category")
        if(category != null) {
            val rulesForMatchCategory = mapBoxThemeRulesForCurrentMode[category]
            rulesForMatchCategory?.let { rulesForMatchCategory ->
                rulesForMatchCategory.keys.forEach { key: String ->
                    val value = rulesForMatchCategory.getValue(key)
                    // Example: rules {"fillColor": "#ffffff", "text": ""}. A feature that already
                    // has "text" gets fillColor and keeps its text. A feature without "text" gets
                    // both, with text set to "".
                    if(value is String && value.isBlank()){
                        if(feature.hasProperty(key)) {
                            // A blank theme value does not overwrite a property the feature already has
                            return@forEach
                        }
                    }
                    // A rule value that is not Boolean, Number or String throws
                    // IllegalArgumentException and aborts the theme pass for the whole collection.
                    addOrReplaceFeatureProperty(feature, key, value)
                }
            }
        }
        feature
    }
    // Wraps the same Feature objects that were modified above in a new collection.
    val modifiedFeatureCollection = FeatureCollection.fromFeatures(modifiedFeatures)
    return modifiedFeatureCollection
}

/**
 * Each top-level key of the sprite JSON names a category, and its value gives the x, y, width and
 * height of a frame in pixels. Example: {"cafe":{"x":32,"y":0,"width":32,"height":32}} maps "cafe"
 * to a 32×32 bitmap cut from column 32 of the sheet.
 */
fun extractCategoryBitmapsFromSpriteSheet(
    spriteSheetJsonString: String,
    spriteBitmapDrawable: BitmapDrawable,
): Map<String, Bitmap> =
    JsonParser.parseString(spriteSheetJsonString).asJsonObject.entrySet().associate { entry ->
        val categoryName = entry.key
        try {
            // If the entry value is not an object, the fallback below repeats the same call and
            // throws again, so that error escapes the whole function.
            val spriteFrame = entry.value.asJsonObject
            // Bitmap.createBitmap throws IllegalArgumentException when the rectangle leaves the
            // sheet or has a non-positive size; that lands in the catch and gives this category a
            // blank image.
            val bitmap = Bitmap.createBitmap(
                spriteBitmapDrawable.bitmap,
                spriteFrame.get("x").asInt,
                spriteFrame.get("y").asInt,
                spriteFrame.get("width").asInt,
                spriteFrame.get("height").asInt,
            )
            Pair(categoryName, bitmap)
        } catch (e: Throwable) {
            Log.d(
                "Error",
                "Could not extract bitmap because |$e| for entry |$entry| from sprite sheet |$spriteSheetJsonString|",
            )
            // Fall back to an empty bitmap of the frame's size
            val spriteFrame = entry.value.asJsonObject
            // A frame with a missing or non-positive width or height also fails here, so that
            // error ends the whole extraction instead of producing a blank bitmap.
            val emptyBitmap = Bitmap.createBitmap(
                spriteFrame.get("width").asInt,
                spriteFrame.get("height").asInt,
                Bitmap.Config.ARGB_8888,
            )
            Pair(categoryName, emptyBitmap)
        }
    }

/**
 * Only Boolean, Number and String values can be written onto a Feature here;
 * deriveMapBoxThemeRules produces only these three types.
 */
private fun addOrReplaceFeatureProperty(
    feature: Feature,
    key: String,
    value: Any?,
) {
    when (value) {
        is Boolean -> feature.addBooleanProperty(key, value)
        is Number -> feature.addNumberProperty(key, value)
        is String -> feature.addStringProperty(key, value)
        else -> throw IllegalArgumentException("Can't apply map theme for unhandled type |$value|")
    }
}

/**
 * Mutates and returns the same object. A layer that already has "source" passes unchanged. Any
 * other layer needs an "id", and substituteSourceLayer derives its source from "source-layer" or
 * the ID, throwing JSONException when neither is recognised.
 */
@Throws(JSONException::class)
fun addSourceToLayerIfMissing(layerJSONObject: JSONObject): JSONObject {
    if(layerJSONObject.has("source")) {
        return layerJSONObject
    }
    val layerID: String = if (layerJSONObject.has("id")) {
        layerJSONObject.getString("id")
    } else {
        throw JSONException("Missing key |id| in |$layerJSONObject|")
    }
    layerJSONObject.put(
        "source",
        substituteSourceLayer(layerJSONObject, layerID)
    )
    return layerJSONObject
}

/**
 * Takes half the distance between the two stored bounding-box corners and truncates it toward
 * zero. Example: a 301.8 m diagonal gives a radius of 150.
 */
fun buildingRadiusApproximation(building: Building): Int {
    val (northeast, southwest) = building.boundingBox
    val diagonalLengthInMeters = distanceInMeters(northeast, southwest)
    val radiusInMeters = diagonalLengthInMeters/2
    return radiusInMeters.toInt()
}

/**
 * Multiplies the absolute latitude and longitude spans, so the result is in square degrees, not
 * square meters. Example: spans of 0.002 and 0.003 give 0.000006;
 * isBoundingBox1BiggerThanBoundingBox2 only compares such values.
 */
fun boundingBoxArea(boundingBox: Pair<LatLng, LatLng>): Double {
    val (northeast, southwest) = boundingBox
    val width = abs(northeast.latitude - southwest.latitude)
    val height = abs(northeast.longitude - southwest.longitude)
    val area = width * height
    return area
}

fun buildingsToLLBuildings(buildings: List<Building>): List<LLBuilding> = buildings.map { LLBuilding(it) }

/**
 * Builds "|<queue selection>||<accessibility type>|". An empty selection with a type whose
 * toString is "Accessible" gives "|[]||Accessible|". Map iteration order feeds the key, so equal
 * maps iterated in different orders give different keys.
 */
fun calculateCacheKeyForNavEdgesFiltered(
    selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>,
    accessibilityType: NavAccessibilityType,
): String {
    val selectedQueueSubtypesAsJSONObj = selectedQueueSubtypesObjToJSON(selectedQueueSubtypes)
    val compoundKey =
        "|" +
            selectedQueueSubtypesAsJSONObj +
            "||" +
            accessibilityType +
            "|"
    return compoundKey
}

/**
 * A null list gives null, not an empty map. Otherwise POIs are counted per Level: three POIs on
 * level A and one on B give {A=3, B=1}. Levels without POIs are absent, and grouping relies on
 * Level equality.
 */
fun calculateResultCountByLevel(pois: List<POI>?): Map<Level, Int>? {
    val resultCountByLevel =
        pois?.let { poisList ->
            val resultCountByLevel = mutableMapOf<Level, Int>()
            poisList.forEach { poi ->
                val ordinalId = poi.level
                val previousCount = resultCountByLevel[ordinalId] ?: 0
                resultCountByLevel[poi.level] = previousCount + 1
            }
            resultCountByLevel
        }
    return resultCountByLevel
}

/**
 * The anonymous Map.Entry does not override equals or hashCode, so two entries built from the same
 * type and subtype compare unequal. Compare key and value directly instead.
 */
fun constructQueueTypeAndQueueSubtype(
    queueType: QueueType,
    queueSubtype: QueueSubtype,
): Map.Entry<QueueType, QueueSubtype> {
    return object : Map.Entry<QueueType, QueueSubtype> {
        override val key: QueueType
            get() = queueType
        override val value: QueueSubtype
            get() = queueSubtype
    }
}

/**
 * For each segment, adds its start point and then samples the cubic Bezier at 40 steps. The
 * coordinates from every segment are appended to one flat list in segment order.
 */
fun convertBezierPathDefinitionToPoints(bezierPathDefinition: List<BezierDefinition>): List<Point> {
    val geometryCoordinates = mutableListOf<Point>()

    bezierPathDefinition.forEach { bezierDefinition ->
        geometryCoordinates.add(Point.fromLngLat(
            bezierDefinition.start.longitude,
            bezierDefinition.start.latitude
        ))
        val startX = bezierDefinition.start.longitude;
        val startY = bezierDefinition.start.latitude;
        val c1X = bezierDefinition.`in`.longitude
        val c1Y = bezierDefinition.`in`.latitude
        val c2X = bezierDefinition.out.longitude
        val c2Y = bezierDefinition.out.latitude
        val endX = bezierDefinition.end.longitude
        val endY = bezierDefinition.end.latitude

        (geometryCoordinates
            .add(Point.fromLngLat(startX, startY)))
        // The steps run from t = 1/40 to t = 1. t = 0 is skipped because the start point is
        // already in the list. At t = 1 all weights except the end's are zero, so the last sample
        // equals the end point.
        for (i in 1..40) {
            val t:Double = i / 40.0
            val oneMinusT = 1 - t
            val oneMinusTOneMinusT = oneMinusT * oneMinusT;
            val oneMinustOneMinusTOneMinusT = oneMinusTOneMinusT * oneMinusT;
            val tT = t * t;
            val ttT = tT * t;
            // These are the cubic Bernstein weights: at t = 0.5 they are 0.125, 0.375, 0.375 and
            // 0.125 for start, c1, c2 and end. Longitude is x and latitude is y, so the curve is
            // interpolated linearly in degrees.
            val x =
                oneMinustOneMinusTOneMinusT * startX +
                        3 * oneMinusTOneMinusT * t * c1X +
                        3 * oneMinusT * tT * c2X +
                        ttT * endX;
            val y =
                oneMinustOneMinusTOneMinusT * startY +
                        3 * oneMinusTOneMinusT * t * c1Y +
                        3 * oneMinusT * tT * c2Y +
                        ttT * endY;
            geometryCoordinates.add(Point.fromLngLat(x, y))
        }
        (geometryCoordinates
            .add(Point.fromLngLat(bezierDefinition.end.longitude, bezierDefinition.end.latitude)))
    }
    return geometryCoordinates
}

/**
 * Example: "darkFillColor" becomes "FillColor" and then "fillColor". "dark" alone and names
 * without the prefix come back unchanged. Any longer name starting with "dark" is treated as a
 * dark rule.
 */
fun convertDarkMapThemePropertyNamesToRegularPropertyNames(rawPropertyName: String): String =
    if (isDarkMapThemePropertyName(rawPropertyName)) {
        val trimmedPropertyName = rawPropertyName.substring("dark".length)
        "${trimmedPropertyName[0].lowercaseChar()}${trimmedPropertyName.substring(1)}"
    } else {
        rawPropertyName
    }

/**
 * A null end day yields just the start day. Otherwise the code walks
 * WEEKDAY_2_LETTER_ABBREVIATIONS from start to end and wraps past the last entry when the start
 * comes later. With seven entries, start index 5 and end index 1 give indices 5, 6, 0, 1.
 */
fun convertDayRangeToDayList(
    rawStartDay: String,
    rawEndDay: String?,
): List<String> {
    if (rawEndDay == null) {
        return listOf(rawStartDay)
    } else {
        val startDayIndex =
            WEEKDAY_2_LETTER_ABBREVIATIONS.indexOf(rawStartDay)
        val endDayIndex =
            WEEKDAY_2_LETTER_ABBREVIATIONS.indexOf(rawEndDay)
        val daysList = mutableListOf<String>()
        if (startDayIndex <= endDayIndex) {
            for (i in startDayIndex..endDayIndex) {
                daysList.add(WEEKDAY_2_LETTER_ABBREVIATIONS[i])
            }
        } else {
            for (i in startDayIndex..<WEEKDAY_2_LETTER_ABBREVIATIONS.size) {
                daysList.add(WEEKDAY_2_LETTER_ABBREVIATIONS[i])
            }
            for (i in 0..endDayIndex) {
                daysList.add(WEEKDAY_2_LETTER_ABBREVIATIONS[i])
            }
        }
        return daysList
    }
}

/**
 * Builds features in a fixed order: an optional start badge, one line per edge, security badges,
 * portal badges, end badges at stop edges, and an end badge at the last edge's destination.
 * isStartPointCurrentLocation travels into makeFeaturePropertiesForNavEdge as isPrimary and
 * chooses between nav.* and nav.alternative categories.
 */
fun convertEdgesToFeatureCollection(
    originNavNode: NavNode,
    shortestPath: NavPath,
    isStartPointCurrentLocation: Boolean,
    llState: LLState,
): List<Feature> {
    val featuresForNavEdges = mutableListOf<Feature>()

    // The start badge is left out only when a current location exists and equals the origin, using
    // the equality of those two state values.
    val doShowingBadgesForCurrentLocationAboveOriginBadge = llState.currentLocation!=null && llState.currentLocation==llState.origin

    if(!(doShowingBadgesForCurrentLocationAboveOriginBadge)) {
        featuresForNavEdges += createFeatureForBadge(originNavNode, "wayfinding.start")
    }

    for (navEdge in shortestPath.navEdges) {
        val lineStringAndProperties =
            convertNavEdgeToLineStringFeature(navEdge, isStartPointCurrentLocation)
        featuresForNavEdges += lineStringAndProperties
    }

    featuresForNavEdges += createFeatureForBadgeForSecurityCheckpoints(shortestPath.navEdges)

    featuresForNavEdges += createFeaturesForPortalSegments(shortestPath.navEdges)

    for (navEdge in shortestPath.navEdges) {
        if (navEdge.isStop) {
            featuresForNavEdges += createFeatureForBadge(navEdge.destinationNavNode, "wayfinding.end")
        }
    }

    // An empty path has no lines and no end badge, so only the start badge (if any) is returned.
    val lastNavEdge = shortestPath.navEdges.lastOrNull()

    if (lastNavEdge != null) {
        featuresForNavEdges += createFeatureForBadge(lastNavEdge.destinationNavNode, "wayfinding.end")
    }

    return featuresForNavEdges
}

/**
 * The when is used as a value, so it must be exhaustive. A new LLNavAccessibilityType value
 * without a branch here will not compile.
 */
fun convertExternalAccessibilityTypeToInternal(
    accessibilityType: LLNavAccessibilityType,
): NavAccessibilityType =
    when (accessibilityType) {
        LLNavAccessibilityType.Accessible -> NavAccessibilityType.Accessible
        LLNavAccessibilityType.Direct -> NavAccessibilityType.Direct
    }

/**
 * Resolves each queue type ID against queueTypes, and then each subtype ID within that type. The
 * first unknown ID throws IllegalArgumentException. Example: {"T": ["a","b"]} becomes {T → [a, b]}
 * in list order. If two map entries resolve to the same QueueType, toMap keeps the later one.
 */
fun convertExternalSelectedQueueSubtypesToInternal(
    selectedQueueSubtypes: Map<String, List<String>>,
    queueTypes: List<QueueType>,
): Map<QueueType, List<QueueSubtype>> =
    selectedQueueSubtypes
        .map { (queueTypeId, queueSubtypesIds) ->
            val queueType =
                queueTypes.let { queueTypes ->
                    queueTypes.firstOrNull { queueType: QueueType -> queueType.id == queueTypeId }
                } ?: throw IllegalArgumentException(
                    "No queueType exists for |$queueTypeId| in queueTypes |$queueTypes|",
                )
            val queueSubtypes =
                queueSubtypesIds.map { queueSubtypeId ->
                    val queueSubtype =
                        queueType.queueSubtypes.let { queueSubtypes ->
                            queueSubtypes.firstOrNull { queueSubtype: QueueSubtype ->
                                queueSubtype.id == queueSubtypeId
                            }
                        } ?: throw IllegalArgumentException(
                            "No queueSubtype exists for |$queueSubtypeId| in queueSubtypes |${queueType.queueSubtypes}|",
                        )
                    queueSubtype
                }
            Pair(queueType, queueSubtypes)
        }.toMap()

/**
 * These pixel paddings go to CameraUpdateFactory.newLatLngBounds in left, top, right, bottom
 * order.
 */
private const val LAT_LNG_TOP_PADDING = 180
private const val LAT_LNG_BOTTOM_PADDING = 380
private const val LAT_LNG_LEFT_PADDING = 100
private const val LAT_LNG_RIGHT_PADDING = 100

/**
 * The line runs from the origin, through any Bezier samples, to the destination. An edge without a
 * path definition is therefore a straight two-point line.
 */
fun convertNavEdgeToLineStringFeature(navEdge : NavEdge, includeLevel : Boolean): Feature {
    val latLngs: MutableList<Point> = ArrayList<Point>()
    val originNavNodeLatLng: LatLng = navEdge.originNavNode.latLng
    val originNavNodePoint: Point =
        Point.fromLngLat(originNavNodeLatLng.longitude, originNavNodeLatLng.latitude)
    latLngs.add(originNavNodePoint)
    navEdge.bezierPathDefinition?.let {
        val points: List<Point> = convertBezierPathDefinitionToPoints(it)
        latLngs.addAll(points)
    }
    val destinationNavNodeLatLng: LatLng = navEdge.destinationNavNode.latLng
    val destinationNavNodePoint: Point =
        Point.fromLngLat(destinationNavNodeLatLng.longitude, destinationNavNodeLatLng.latitude)
    latLngs.add(destinationNavNodePoint)
    val navEdgeLineString: LineString = LineString.fromLngLats(latLngs)
    // includeLevel is passed as the isPrimary flag, which picks between the nav.* categories and
    // "nav.alternative".
    val navEdgeProperties: JsonObject = makeFeaturePropertiesForNavEdge(navEdge, includeLevel)
    val feature: Feature = Feature.fromGeometry(navEdgeLineString, navEdgeProperties)
    return feature
}

/**
 * Null entries are dropped before the bounds are built, so the camera fits only the known points
 * plus the fixed paddings.
 */
fun createCameraUpdateFromLatLngs(latLngs: List<LatLng?>): CameraUpdate {
    val latLngBounds = LatLngBounds.Builder().includes(latLngs.filterNotNull()).build()
    return CameraUpdateFactory.newLatLngBounds(
        latLngBounds,
        LAT_LNG_LEFT_PADDING,
        LAT_LNG_TOP_PADDING,
        LAT_LNG_RIGHT_PADDING,
        LAT_LNG_BOTTOM_PADDING
    )
}

/**
 * Every current location made here gets the same fixed radius value.
 */
fun createCurrentLocation(latLng: LatLng, level: Level): CurrentLocation {
    return CurrentLocation(latLng, level, 5)
}

/**
 * CustomActionBehavior.parse interprets the behavior string. parseColorString adds a missing "#",
 * and Color.parseColor throws IllegalArgumentException for text that is not a valid color.
 */
fun createCustomAction(
    customActionBehaviorString: String,
    customActionValue: String,
    customActionName: String,
    customActionIconString: String,
    customActionNormalColorString: String
): CustomAction {
    val customActionBehavior: CustomActionBehavior =
        CustomActionBehavior.Companion.parse(customActionBehaviorString)
    val customActionNormalColor: Int = parseColorString(customActionNormalColorString)
    return CustomAction(
        customActionBehavior,
        customActionValue,
        customActionName,
        customActionIconString,
        customActionNormalColor
    )
}

/**
 * The background GeoJSON string must already be in LLState. It is re-parsed and re-themed on every
 * call, so changes to the dark-mode flag take effect on the next call.
 */
fun createFeatureCollectionForBackground(llState: LLState): FeatureCollection {
    val rawFeatureCollection: String = llState.mapboxFeatureCollectionForBackground!!
    return applyMapTheme(llState, rawFeatureCollection)
}

/**
 * Places one label per visible building at its center. The category "dynamicLabel" means
 * applyMapTheme styles these features with the rules stored under that category key.
 */
fun createFeatureCollectionForStructureLabels(llState: LLState): FeatureCollection {
    val venue: Venue = llState.venue!!

    /*
    Add a dynamic label for each visible building on the map.
     */
    val features = venue.visibleBuildings().map { building ->
        val geometry = createPointGeometryFromLatLng(building.center)
        val properties = JsonObject().apply {
            addProperty("id", building.id)
            addProperty("subid", building.id + "a")
            addProperty("dynamicLabel", "building")
            addProperty("text", building.name)
            addProperty("category", "dynamicLabel")
            addProperty("buildingIdToShow", building.id)
        }
        Feature.fromGeometry(geometry, properties)
    }
    val featureCollection = FeatureCollection.fromFeatures(features)
    return applyMapTheme(llState, featureCollection)
}

/**
 * The badge position averages the latitudes and longitudes of the run's first origin and last
 * destination. Example: latitudes 10.0 and 10.2 give 10.1. The midpoint is taken in degrees, not
 * along the path.
 */
fun createFeatureForBadgeForSecurityBadge(
    navEdges: List<NavEdge>,
    indexOfFirstEdgeOfSecurityCheckpoint: Int,
    indexOfLastEdgeOfSecurityCheckpoint: Int,
    ordinal: Int
): Feature {
    val firstSecurityEdge = navEdges[indexOfFirstEdgeOfSecurityCheckpoint]
    val lastSecurityEdge = navEdges[indexOfLastEdgeOfSecurityCheckpoint]

    // The badge goes halfway between both ends of the security line.
    val latLngOriginEndOfSecurityLine = firstSecurityEdge.originNavNode.latLng
    val latLngDestinationEndOfSecurityLine = lastSecurityEdge.destinationNavNode.latLng
    val deltaLat =
        latLngDestinationEndOfSecurityLine.latitude + latLngOriginEndOfSecurityLine.latitude
    val halfwayLat = deltaLat / 2
    val deltaLon =
        latLngDestinationEndOfSecurityLine.longitude + latLngOriginEndOfSecurityLine.longitude
    val halfwayLon = deltaLon / 2
    val badgeLatLng = LatLng(halfwayLat, halfwayLon)
    return createFeatureForBadge(
        badgeLatLng,
        ordinal,
        "security"
    )
}

/**
 * Each maximal run of consecutive SecurityCheckpoint edges gets one badge on the level ordinal of
 * the run's first origin. Example: types [Ground, Sec, Sec, Ground, Sec] give badges for runs 1–2
 * and 4–4. Setting i to the run's last index lets the i++ below step past the run.
 */
fun createFeatureForBadgeForSecurityCheckpoints(navEdges: List<NavEdge>): List<Feature> {
    val badgeFeatures: MutableList<Feature> = ArrayList()
    var i = 0
    while (i < navEdges.size) {
        val navEdgeType: NavEdgeType = navEdges[i].navEdgeType
        if (NavEdgeType.SecurityCheckpoint == navEdgeType) {
            val currentSecurityEdge: NavEdge = navEdges[i]
            val ordinal: Int = currentSecurityEdge.originNavNode.level.ordinal
            val indexOfFirstEdgeOfSecurityCheckpoint = i
            val indexOfLastEdgeOfSecurityCheckpoint : Int = findIndexOfLastEdgeOfSecurityCheckpoint(
                navEdges,
                indexOfFirstEdgeOfSecurityCheckpoint
            )
            val badgeFeature = createFeatureForBadgeForSecurityBadge(
                navEdges,
                indexOfFirstEdgeOfSecurityCheckpoint,
                indexOfLastEdgeOfSecurityCheckpoint,
                ordinal
            )
            badgeFeatures.add(badgeFeature)
            // Skip the remaining edges of this checkpoint
            i = indexOfLastEdgeOfSecurityCheckpoint
        }
        i++
    }
    return badgeFeatures
}

/**
 * The feature has only the marker ID and image ID as properties; its position comes from
 * marker.position.
 */
fun createFeatureForCustomMarker(marker: Marker, imageID: String): Feature {
    val markerPoint: Point = createPointGeometryFromLatLng(marker.position)
    val markerFeature = Feature.fromGeometry(markerPoint)
    markerFeature.addStringProperty("custom-marker-id", marker.id)
    markerFeature.addStringProperty("custom-marker-image", imageID)
    return markerFeature
}

/**
 * Handles every edge that is neither Ground nor SecurityCheckpoint, such as Bus or Train. The
 * badge name is "wayfinding." plus the enum name lowercased in the default locale, for example
 * "wayfinding.train". Badges go at both ends of the edge, except an end that is the path's first
 * origin or final destination.
 */
fun createFeaturesForPortalSegments(navEdges: List<NavEdge>): List<Feature> {
    val features: MutableList<Feature> = ArrayList()
    for (navEdge in navEdges) {
        val navEdgeType: NavEdgeType = navEdge.navEdgeType
        if (navEdgeType != NavEdgeType.Ground && navEdgeType != NavEdgeType.SecurityCheckpoint) {
            val navEdgeTypeString: String = navEdge.navEdgeType.name
            val pseudoPropertyName: String = "wayfinding." + navEdgeTypeString.lowercase(Locale.getDefault())
            if (navEdge.originNavNode != navEdges.first().originNavNode) {
                features.add(createFeatureForBadge(navEdge.originNavNode, pseudoPropertyName))
            }
            if (navEdge.destinationNavNode != navEdges.last().destinationNavNode) {
                features.add(
                    createFeatureForBadge(
                        navEdge.destinationNavNode,
                        pseudoPropertyName
                    )
                )
            }
        }
    }
    return features
}

/**
 * Builds a fixed custom action from hard-coded behavior, value, icon and color strings plus a
 * localized label resource. The color "71983E" gets its "#" from parseColorString, and the
 * application context must be available from llConfig.
 */
fun createGrabFoodOrderingCustomAction(): CustomAction {
    val customActionBehaviorString = "grab"
    val customActionValue = "order food"
    val resources: Resources = llConfig().requireApplicationContext().resources
    val customActionName: String = resources.getString(R.string.ll_grab_button_label)
    val customActionIconString = "ll_places_icon_grabordering.png"
    val customActionNormalColorString = "71983E"
    return createCustomAction(
        customActionBehaviorString,
        customActionValue,
        customActionName,
        customActionIconString,
        customActionNormalColorString
    )
}

fun createPointGeometryFromLatLng(latLng: LatLng): Point {
    return Point.fromLngLat(latLng.longitude, latLng.latitude)
}

/**
 * Supplies the pair used for queue POIs without an explicit subtype. Throws
 * IllegalArgumentException when no SecurityLane queue type is loaded, and the !! throws if no
 * general subtype is found.
 */
fun defaultQueueTypeAndQueueSubtype(queueTypes: List<QueueType>): Map.Entry<QueueType, QueueSubtype> {

    val queueType: QueueType = queueTypeTypeSecurityLane(queueTypes)
        ?: throw IllegalArgumentException("Could not find Queue Type type |SecurityLane| in $queueTypes")
    val queueSubtype: QueueSubtype = queueTypeTypeSecurityLaneGeneral(queueTypes)!!
    return constructQueueTypeAndQueueSubtype(queueType, queueSubtype)
}

/**
 * Maps the two-letter code to an English three-letter name (getValue throws for unknown codes) and
 * parses it with "EE" in US English, so the only parsed field is the weekday. Formatting that date
 * with "EEEE" in the target locale gives the full weekday name.
 */
@Throws(ParseException::class)
fun deriveDayNameFromAbbreviation(
    twoLetterDayAbbreviation: String,
    locale: Locale
): String {
    val threeLetterDayAbbreviationInEnglish =
        WEEKDAY_2_LETTER_ABBREVIATION_TO_3_LETTER.getValue(twoLetterDayAbbreviation)
    val simpleDateFormat = SimpleDateFormat("EE", Locale.US)
    val date = simpleDateFormat.parse(threeLetterDayAbbreviationInEnglish)
    val dateFormat = SimpleDateFormat("EEEE", locale)
    val localizedWeekdayName = dateFormat.format(date)
    return localizedWeekdayName
}

/**
 * Returns -1 for null or the last-flight marker, so a missing time compares equal to another
 * missing time. Otherwise the "H:mm" text is parsed, so "9:30" and "09:30" both give 9. Unparsable
 * text throws ParseException.
 */
@Throws(ParseException::class)
fun deriveHourOfDayFromTime(s : String?, locale: Locale) : Int {
    if (s == null) return -1
    if (equalsLastFlight(s)) return -1
    val sdf = SimpleDateFormat("H:mm", Locale.US)
    val date = sdf.parse(s)
    val cal = Calendar.getInstance(locale)
    cal.time = date
    return cal.get(Calendar.HOUR_OF_DAY)
}

/**
 * Looks at every layer whose metadata has a "selection" object. For each property listed there, it
 * builds a rule from the layer's current paint or layout value plus the rule's "selected" and
 * "notSelected" values, all converted to expressions. Results are keyed by layer ID, and layers
 * without selection metadata are absent.
 */
fun deriveMapBoxLayerPropertySelectionRules(mapboxStyle: JsonObject): Map<String, Set<MapboxLayerPropertySelectionRule>> {
    val result = mutableMapOf<String, Set<MapboxLayerPropertySelectionRule>>()
    val layers = mapboxStyle.get("layers").asJsonArray
    for (layerElement : JsonElement in layers) {
        val layerJsonObject = layerElement.asJsonObject
        val layerID = layerJsonObject.get("id").asString
        if (layerJsonObject.has("metadata")) {
            val metadataJsonObject = layerJsonObject.get("metadata").asJsonObject
            if (metadataJsonObject.has("selection")) {
                val selectionRulesObject = metadataJsonObject.get("selection").asJsonObject
                for (propertyName : String in selectionRulesObject.keySet()) {
                    val selectionRuleJSONObject: JsonObject =
                        selectionRulesObject.get(propertyName).asJsonObject
                    val currentPropertyRawString: JsonElement =
                        getPaintOrLayoutProperty(layerJsonObject, propertyName)
                    val notSelectedPropertyRawString =
                        selectionRuleJSONObject.get("notSelected")
                    // Both "selected" and "notSelected" must be present; parseMapBoxExpression is
                    // called on whatever get returns.
                    val selectedPropertyRawString = selectionRuleJSONObject.get("selected")
                    val currentPropertyExpression: Expression =
                        parseMapBoxExpression(currentPropertyRawString)
                    val selectedPropertyExpression: Expression =
                        parseMapBoxExpression(selectedPropertyRawString)
                    val notSelectedPropertyExpression: Expression =
                        parseMapBoxExpression(notSelectedPropertyRawString)
                    val mapBoxLayerPropertySelectionRule =
                        MapboxLayerPropertySelectionRule(
                            propertyName,
                            currentPropertyExpression,
                            selectedPropertyExpression,
                            notSelectedPropertyExpression
                        )
                    mapBoxLayerPropertySelectionRule.isValid(true)
                    if (!result.containsKey(layerID)) {
                        result[layerID] = mutableSetOf()
                    }
                    // Adding to the set replaces the stored set with a new one each time. Rules
                    // that are equal by MapboxLayerPropertySelectionRule equality appear only
                    // once.
                    result[layerID] = result[layerID]!! + mapBoxLayerPropertySelectionRule
                }
            }
        }
    }
    return result
}

/**
 * For each category entry, splits its properties into light and dark rules by the "dark" prefix
 * and keeps only names in THEME_ATTRIBUTES after the prefix is removed. Example: {"c":
 * {"fillColor":"#eee","darkFillColor":"#222"}} yields light {"c":{"fillColor":"#eee"}} and dark
 * {"c":{"fillColor":"#222"}}, if fillColor is a listed attribute.
 */
fun deriveMapBoxThemeRules(themeJsonObject: JsonObject): Map<Boolean, Map<String, Map<String, Any>>> {
    val result: MutableMap<Boolean, Map<String, Map<String, Any>>> = mutableMapOf()
    val lightMapThemeRuleForEachLayer: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()
    val darkMapThemeRuleForEachLayer: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()
    val layerJsonObjectEntrySet: Set<MutableMap.MutableEntry<String, JsonElement>> =
        themeJsonObject.entrySet()
    for (layerJsonObjectEntry: MutableMap.MutableEntry<String, JsonElement> in layerJsonObjectEntrySet) {
        val lightMapThemeRule: MutableMap<String, Any> = mutableMapOf()
        val darkMapThemeRule: MutableMap<String, Any> = mutableMapOf()
        // Top-level entries that are not objects are skipped without a warning.
        if (layerJsonObjectEntry.value.isJsonObject) {
            for (propertyJsonObjectEntry: MutableMap.MutableEntry<String, JsonElement> in layerJsonObjectEntry.value.asJsonObject.entrySet()) {
                var propertyName: String = propertyJsonObjectEntry.key
                val isDarkMapThemeRule = isDarkMapThemePropertyName(propertyName)
                if (isDarkMapThemeRule) {
                    propertyName =
                        convertDarkMapThemePropertyNamesToRegularPropertyNames(propertyName)
                }
                if (THEME_ATTRIBUTES.contains(propertyName)) {
                    if (propertyJsonObjectEntry.value.isJsonPrimitive) {
                        val thisThemeRule = if (isDarkMapThemeRule) darkMapThemeRule else lightMapThemeRule
                        val thisThemeMapThemeRuleForEachLayer = if (isDarkMapThemeRule) darkMapThemeRuleForEachLayer else lightMapThemeRuleForEachLayer
                        var mapThemeValue: Any? = null
                        val propertyValueAsJsonPrimitive: JsonPrimitive = propertyJsonObjectEntry.value.asJsonPrimitive
                        if (propertyValueAsJsonPrimitive.isBoolean) {
                            mapThemeValue = propertyValueAsJsonPrimitive.asBoolean
                        } else if (propertyValueAsJsonPrimitive.isNumber) {
                            mapThemeValue = propertyValueAsJsonPrimitive.asNumber
                        } else if (propertyValueAsJsonPrimitive.isString) {
                            mapThemeValue = propertyValueAsJsonPrimitive.asString
                        } else {
                            throw IllegalArgumentException("Unhandled JsonPrimitive |$propertyValueAsJsonPrimitive| while parsing to Mapbox Expression")
                        }
                        thisThemeRule.put(propertyName, mapThemeValue)
                        // A category is added to a mode's map only once it has at least one
                        // accepted property. Re-storing the same map object on later properties
                        // changes nothing.
                        thisThemeMapThemeRuleForEachLayer[layerJsonObjectEntry.key] = thisThemeRule
                    } else {
                        Log.w(
                            "dorvomex",
                            "Expected map theme rule |${layerJsonObjectEntry.key}.${propertyJsonObjectEntry.key}| to have JsonPrimitive value but got |${propertyJsonObjectEntry.value}|"
                        )
                    }
                }
            }
        }
    }
    // Key true holds the dark rules and false the light rules, which matches applyMapTheme's
    // lookup by the darkMode flag.
    result[true] = darkMapThemeRuleForEachLayer
    result[false] = lightMapThemeRuleForEachLayer
    return result
}

@Throws(ParseException::class)
fun deriveMinuteOfHourFromTime(s : String?, locale: Locale) : Int {
    if (s == null) return -1
    if (equalsLastFlight(s)) return -1
    val sdf = SimpleDateFormat("H:mm", Locale.US)
    val date = sdf.parse(s)
    val cal = Calendar.getInstance(locale)
    cal.time = date
    return cal.get(Calendar.MINUTE)
}

/**
 * Sets otherSecurityLanes on each security checkpoint POI to the other POIs that share its primary
 * queue POI. Example: A, B and C all pointing to P give A the list [B, C] in the order of pois. A
 * checkpoint whose primary POI cannot be found is logged and left unchanged.
 */
fun deriveSecurityLanesForSecurityPOIs(
    pois: List<POI>,
    poisByID: Map<String, POI>,
    queueTypes: List<QueueType>
) {
    val securityCheckPoints2SecurityLanes =
        extractCheckpoints(pois,poisByID,queueTypes)
    for (poi in pois) {
        if (poi.isSecurityCheckpoint) {
            val queueProperties = poi.queueProperties
            if (null != queueProperties && queueProperties.has("primaryQueueId")) {
                val primaryQueueId = queueProperties["primaryQueueId"]
                val primaryQueueIdString = primaryQueueId?.asString!!
                val primaryQueuePOI = lookupPOIById(poisByID, primaryQueueIdString)
                if (null != primaryQueuePOI) {
                    // Copies the group so that removing this POI touches neither the shared list
                    // in the map nor the lists given to other lanes.
                    val securityLanes = securityCheckPoints2SecurityLanes[primaryQueuePOI]?.let { ArrayList(it) }
                    if (securityLanes != null) {
                        securityLanes.remove(poi)
                        poi.otherSecurityLanes = securityLanes
                    }
                } else {
                    logPrimaryQueueIDNotFound(poi, primaryQueueIdString)
                }
            }
        }
    }
}

@Throws(ParseException::class)
fun deriveTime(s : String?, locale: Locale) : String {
    val localizedTime : String? = if (s == null) {
        ""
    } else if (equalsLastFlight(s)) {
        llConfig().requireApplicationContext()
            .getString(R.string.ll_last_flight)
    } else {
        val sdfInstanceBeforeTimeZoneConversion = SimpleDateFormat("H:mm", Locale.US)
        val parsed_formated_date = sdfInstanceBeforeTimeZoneConversion.parse(s);
        val timeZoneConversion = DateFormat.getTimeInstance(DateFormat.SHORT,
            locale)
        timeZoneConversion.format(parsed_formated_date)
    }
    return localizedTime ?: ""
}

@Throws(ParseException::class)
fun deriveWeeklyOperatingHours(rawHours: String, locale: Locale) : WeeklyOperatingHours {
    val dailyOperatingHoursClauses : MutableList<MutableList<OperatingHoursClause>> = mutableListOf()
    // Creates one empty list per abbreviation so that indices match
    // WEEKDAY_2_LETTER_ABBREVIATIONS. Days with no matching clause keep an empty list, and several
    // clauses for one day accumulate in order.
    for (twoLetterDayAbbreviation in WEEKDAY_2_LETTER_ABBREVIATIONS) {
        dailyOperatingHoursClauses.add(mutableListOf())
    }
    val rawDailyOperatingHoursClauses = rawHours.split(";")
    val regex =
        Regex("(su|mo|tu|we|th|fr|sa)-?(su|mo|tu|we|th|fr|sa)?\\s*(\\d+:\\d+)?-?((\\d+:\\d+)|lastflight)?")
    for (rawDailyOperatingHoursClause in rawDailyOperatingHoursClauses) {
        val thisRawDailyOperatingHoursClause : String = rawDailyOperatingHoursClause.lowercase(locale).trim()
        // find searches anywhere in the clause, so leading text is skipped. Only a clause with no
        // day code at all falls to the warning below.
        val matchResult = regex.find(input = thisRawDailyOperatingHoursClause)
        if (matchResult != null) {
            val groupValues = matchResult.groupValues
            val firstDay : String = groupValues[1]
            val lastDay : String? = nullIfBlank(groupValues[2])
            val firstTime : String? = nullIfBlank(groupValues[3])
            val lastTime : String? = nullIfBlank(groupValues[4])
            val abbrevList : List<String> = convertDayRangeToDayList(firstDay, lastDay)
            for (dayAbbrev : String in abbrevList) {
                val index: Int = WEEKDAY_2_LETTER_ABBREVIATIONS.indexOf(dayAbbrev)
                val clausesForDay: MutableList<OperatingHoursClause> = dailyOperatingHoursClauses[index]
                val dailyOperatingHoursClause: OperatingHoursClause =
                    extractOperatingHoursClause(dayAbbrev, firstTime, lastTime, locale)
                clausesForDay.add(dailyOperatingHoursClause)
            }
        } else {
            Log.w("dorvomex", "Could not parse rawHours |$rawDailyOperatingHoursClause|")
        }
    }
    return WeeklyOperatingHours(dailyOperatingHoursClauses)
}

/**
 * Follows the venue's "defaultStructureId" to that structure's "defaultLevelId", and from there to
 * the level's "ordinal". Any missing link throws.
 */
fun determineDefaultOrdinal(venueID: String, venueDataJsonObject: JsonObject): Int {
    val defaultStructuredId = venueDataJsonObject.getAsJsonObject(venueID).get("defaultStructureId").asString
    val defaultStructure = venueDataJsonObject.getAsJsonObject(venueID).getAsJsonObject("structures").getAsJsonObject(defaultStructuredId)
    val defaultLevelId = defaultStructure["defaultLevelId"].asString
    val defaultLevelOrdinal = defaultStructure.getAsJsonObject("levels").getAsJsonObject(defaultLevelId)["ordinal"].asInt
    return defaultLevelOrdinal
}

/**
 * Display tags are the keyword names whose "isDisplayed" is true.
 */
fun extractDisplayTagsIfExist(poiJsonObject: JsonObject): List<String> {
    return extractTagTypeIfExist(poiJsonObject, "isDisplayed", true)
}

fun extractExternalIdsIfExist(poiJsonObject: JsonObject): List<Pair<String, String>> {
    if (poiJsonObject.has("externalIds")) {
        return poiJsonObject.get("externalIds").asJsonArray.map {
            val eachJsonObject = it.asJsonObject
            Pair(eachJsonObject.get("type").asString, eachJsonObject.get("id").asString)
        }
    } else {
        return emptyList<Pair<String, String>>()
    }
}

fun extractAmenities(poiJsonObject: JsonObject): List<String> {
    if (poiJsonObject.has("amenities")) {
        val amenities = mutableListOf<String>()
        poiJsonObject.get("amenities").asJsonArray.map {
            val amenity = it.asString
            amenities.add(amenity)
        }
        return amenities
    } else {
        return emptyList()
    }
}

/**
 * Each element of "p" has "s", "i", "o" and "e" arrays for start, in-control, out-control and end.
 * A missing "p" returns null rather than an empty list, and convertNavEdgeToLineStringFeature then
 * draws a straight line.
 */
fun extractBezierPathDefinition(navJsonObject: JsonObject): List<BezierDefinition>? {
    if (navJsonObject.has("p")) {
        val bezierDefinitions = mutableListOf<BezierDefinition>()
        navJsonObject.get("p").asJsonArray.map { eachJsonElement ->
            val eachJsonObject = eachJsonElement.asJsonObject
            val s = extractLatLngFromJsonArray(eachJsonObject.get("s").asJsonArray)
            val i = extractLatLngFromJsonArray(eachJsonObject.get("i").asJsonArray)
            val o = extractLatLngFromJsonArray(eachJsonObject.get("o").asJsonArray)
            val e = extractLatLngFromJsonArray(eachJsonObject.get("e").asJsonArray)
            bezierDefinitions.add(BezierDefinition(s, i, o, e))
        }
        return bezierDefinitions
    } else {
        return null
    }
}

/**
 * Bounds-polygon points store latitude at index 0 and longitude at index 1.
 */
fun extractLatitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray: JsonArray) : Double {
    return pointJsonArray.get(0).asDouble
}

fun extractLongitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray: JsonArray) : Double {
    return pointJsonArray.get(1).asDouble
}

/**
 * Averages every point except the last. Example: five points with the fifth repeating the first
 * average just the four distinct corners.
 */
fun extractCenterOfBoundsPolygon(boundsPolygonJsonArray: JsonArray): LatLng {
    // ignore the last point
    val count = boundsPolygonJsonArray.size() -1
    var totalLatitude = 0.00
    var totalLongitude = 0.00
    for (index in 0..count-1) {
        totalLatitude += extractLatitudeFromBoundsPolygonJsonArrayPoint(boundsPolygonJsonArray.get(index).asJsonArray)
        totalLongitude += extractLongitudeFromBoundsPolygonJsonArrayPoint(boundsPolygonJsonArray.get(index).asJsonArray)
    }
    val centerLatitude = totalLatitude / count
    val centerLongitude = totalLongitude / count
    var centerPoint = LatLng(centerLatitude, centerLongitude)
    return centerPoint
}

/**
 * Keeps every point, including the final one that the center and bounding-box helpers skip.
 */
fun extractBoundsPolygon(boundsPolygonJsonArray: JsonArray): List<LatLng> {
    return boundsPolygonJsonArray.map { pointJsonArray ->
        val latitude = extractLatitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray.asJsonArray)
        val longitude = extractLongitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray.asJsonArray)
        LatLng(latitude, longitude)
    }
}

/**
 * Returns the (north-west, south-east) corners of all points but the last. The starting extremes
 * are the opposite limits, so the first point replaces all four. Example: (10,20), (12,25),
 * (11,22), (10,20) give NW (12,20) and SE (10,25).
 */
fun extractBoundingBoxOfBoundsPolygon(boundsPolygonJsonArray: JsonArray): Pair<LatLng, LatLng> {
    var count = boundsPolygonJsonArray.size()

    // ignore the last point
    count = count - 1

    var northernMostPointLatitude = -90.00
    var easternMostPointLongitude = -180.00
    var southernMostPointLatitude = 90.00
    var westernMostPointLongitude = 180.00

    for (index in 0..count-1) {
        val pointLatitude = extractLatitudeFromBoundsPolygonJsonArrayPoint(boundsPolygonJsonArray.get(index).asJsonArray)
        val pointLongitude = extractLongitudeFromBoundsPolygonJsonArrayPoint(boundsPolygonJsonArray.get(index).asJsonArray)
        if (pointLatitude > northernMostPointLatitude) {
            northernMostPointLatitude = pointLatitude
        }
        if (pointLatitude < southernMostPointLatitude) {
            southernMostPointLatitude = pointLatitude
        }
        if (pointLongitude < westernMostPointLongitude) {
            westernMostPointLongitude = pointLongitude
        }
        if (pointLongitude > easternMostPointLongitude) {
            easternMostPointLongitude = pointLongitude
        }
    }

    val northWestPoint = LatLng(northernMostPointLatitude, westernMostPointLongitude)
    val southEastPoint = LatLng(southernMostPointLatitude, easternMostPointLongitude)

    return Pair(northWestPoint, southEastPoint)
}

/**
 * Builds a Building for every structure except "default" and "external". For each, it collects
 * levels, finds the default level, computes center, bounding box and polygon, and links each level
 * back to its building. The final order comes from orderBuildings using the venue JSON.
 */
fun extractBuildings(venueID: String, venueDataJsonObject: JsonObject): List<Building> {
    val buildings = mutableListOf<Building>()

    val structuresJsonObject = venueDataJsonObject.getAsJsonObject(venueID).getAsJsonObject("structures")
    for (structureID in structuresJsonObject.keySet()) {
        if (isNotGlobalStructure(structureID)) {
            val levels = mutableListOf<Level>()
            val structureJsonObject = structuresJsonObject.get(structureID).asJsonObject
            val name = structureJsonObject.get("name").asString
            var shouldDisplay = true
            if (structureJsonObject.has("shouldDisplay")) {
                shouldDisplay = structureJsonObject.get("shouldDisplay").asBoolean
            }
            val defaultLevelID = structureJsonObject.get("defaultLevelId").asString
            val levelsJsonObject = structureJsonObject.get("levels").asJsonObject
            var defaultLevel: Level? = null
            for (levelKeyID in levelsJsonObject.keySet()) {
                val levelJsonObject = levelsJsonObject.get(levelKeyID).asJsonObject
                val ordinal = levelJsonObject.get("ordinal").asInt
                val name = levelJsonObject.get("name").asString
                val details = levelJsonObject.get("details").asString
                val level = Level(levelKeyID, ordinal, name, details)
                levels.add(level)
                // Matches the level's own "id" field, not its map key, against defaultLevelId. A
                // structure with no match throws JsonParseException just below.
                if (levelJsonObject.get("id").asString == defaultLevelID) {
                    defaultLevel = level
                }
            }
            if (defaultLevel == null) {
                throw JsonParseException("Could not determine defaultLevel for |" + structureID + "|")
            }
            val orderedLevels = orderLevels(levels)
            val boundsPolygonJsonArray = structureJsonObject.get("boundsPolygon").asJsonArray
            val center = extractCenterOfBoundsPolygon(boundsPolygonJsonArray)
            val boundingBox = extractBoundingBoxOfBoundsPolygon(boundsPolygonJsonArray)
            val boundsPolygon = extractBoundsPolygon(boundsPolygonJsonArray)
            val building = Building(structureID, name, shouldDisplay, orderedLevels, defaultLevel, center, boundingBox, boundsPolygon)
            buildings.add(building)
            // The back-reference can only be set after the Building exists, because the Building
            // takes the level list in its constructor.
            for (level in building.levels) {
                level.building = building
            }
        }
    }

    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return orderBuildings(buildings, venueJsonObject)
}

/**
 * Groups POIs under the POI named by their "primaryQueueId". An entry without "queueType" is
 * logged and skipped; an unknown queue type is skipped silently; a missing primary POI is logged.
 * The HashMap keys rely on POI equals and hashCode.
 */
fun extractCheckpoints(pois: List<POI>, poisByID: Map<String, POI>, queueTypes: List<QueueType>): Map<POI, List<POI>> {
    val checkpointPOIs = HashMap<POI, MutableList<POI>>()
    for (checkpointPOI in pois) {
        val queueProperties = checkpointPOI.queueProperties
        if (queueProperties != null) {
            val primaryQueueID = queueProperties.get("primaryQueueId")?.asString
            if (primaryQueueID != null) {
                if (!queueProperties.has("queueType")) {
                    logPrimaryQueueIDNotFound(checkpointPOI, primaryQueueID)
                    continue
                }
                val queueTypeID = queueProperties.get("queueType")?.asString!!
                val queueType = queueTypes.find {
                    queueTypeID == it.id
                }
                if (queueType != null) {
                    val primaryQueuePOI = lookupPOIById(poisByID, primaryQueueID)
                    if (primaryQueuePOI != null) {
                        if (!checkpointPOIs.containsKey(primaryQueuePOI)) {
                            checkpointPOIs[primaryQueuePOI] = mutableListOf()
                        }
                        checkpointPOIs[primaryQueuePOI]?.add(checkpointPOI)
                    } else {
                        Log.d("dorvomex", "primaryQueueId |" + primaryQueueID + "| could not be found")
                    }
                }
            }
        }
    }

    return checkpointPOIs
}

/**
 * "default" and "external" structure IDs are excluded from the building list.
 */
fun isNotGlobalStructure(structureId: String): Boolean {
    val nonStructureIds = listOf("default", "external")
    return !nonStructureIds.contains(structureId)
}

/**
 * Returns null when "pois" is absent or is a placeholder rejected by
 * validPOISFileNameForData3Point0Format. Otherwise all six other file keys must be present, or the
 * get call fails.
 */
fun extractLLVenueFilesFromFilesJsonObject(filesJsonObject: JsonObject): LLVenueFiles? {
    if (filesJsonObject.has("pois")) {
        val pois = filesJsonObject.get("pois").asString
        if (validPOISFileNameForData3Point0Format(pois)) {
            return LLVenueFiles(filesJsonObject.get("geoJson").asString,
                filesJsonObject.get("nav").asString,
                filesJsonObject.get("pois").asString,
                filesJsonObject.get("spritesheet").asString,
                filesJsonObject.get("style").asString,
                filesJsonObject.get("theme").asString,
                filesJsonObject.get("venueData").asString)
        } else {
            return null
        }
    } else {
        return null
    }
}

/**
 * Searches every building in order and returns the first level with that ID, throwing
 * IllegalStateException if none matches. lookupLevelById returns null instead, and findLevelById
 * throws IllegalArgumentException.
 */
fun determineLevel(buildings: List<Building>, levelId: String): Level {
    for (building in buildings) {
        for (level in building.levels) {
            if (level.id == levelId) {
                return level
            }
        }
    }
    throw IllegalStateException("Could not find Level for |" + levelId + "|")
}

/**
 * A missing "queueTypes" array gives an empty list, and IDs not in SUPPORTED_QUEUE_TYPES are
 * skipped. Each subtype must carry "id", "displayText" and "default".
 */
fun determineQueueTypes(venueID: String, venueDataJsonObject: JsonObject): List<QueueType> {
    val queueTypes = mutableListOf<QueueType>()
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    val queueTypesJsonArray = venueJsonObject.get("queueTypes")
    queueTypesJsonArray?.asJsonArray?.forEach { eachQueueTypeJsonElement ->
        val eachQueueTypeJsonObject = eachQueueTypeJsonElement.asJsonObject
        val eachQueueType = eachQueueTypeJsonObject.get("id").asString
        if (SUPPORTED_QUEUE_TYPES.contains(eachQueueType)) {
            val subtypes = mutableListOf<QueueSubtype>()
            val subtypesJsonArray = eachQueueTypeJsonObject.get("subtypes")
            subtypesJsonArray.asJsonArray.forEach { eachSubtypeJsonElement ->
                val eachSubtypeJsonObject = eachSubtypeJsonElement.asJsonObject
                val id = eachSubtypeJsonObject.get("id").asString
                val displayText = eachSubtypeJsonObject.get("displayText").asString
                val default = eachSubtypeJsonObject.get("default").asBoolean
                subtypes.add(QueueSubtype(id, displayText, default))
            }
            queueTypes.add(QueueType(eachQueueType, subtypes))
        }
    }

    return queueTypes
}

fun determineVenueCenterAsLatLng(venueID: String, venueDataJsonObject: JsonObject): LatLng {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    // "venueCenter" is read as [latitude, longitude].
    val venueCenterJsonArray = venueJsonObject.getAsJsonArray("venueCenter")
    val latitude = venueCenterJsonArray[0].asDouble
    val longitude = venueCenterJsonArray[1].asDouble
    return LatLng(latitude, longitude)
}

fun determineVenueRadius(venueID: String, venueDataJsonObject: JsonObject): Int {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return venueJsonObject.get("venueRadius").asInt
}

/**
 * These Boolean venue flags default to false when the key is absent.
 */
fun determineHasDynamicPOIs(venueID: String, venueDataJsonObject: JsonObject): Boolean {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return extractBooleanPropertyIfExists(venueJsonObject, "hasDynamicPOIs", false)
}

fun determineHasDynamicSecurityWaitTimePOIs(venueID: String, venueDataJsonObject: JsonObject): Boolean {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return extractBooleanPropertyIfExists(venueJsonObject, "hasDynamicSecurityWaitTimePOIs", false)
}

fun extractEnableGrab(venueID: String, venueDataJsonObject: JsonObject): Boolean {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return extractBooleanPropertyIfExists(venueJsonObject, "enableGrab", false)
}

/**
 * Splits the URL and reassembles protocol, optional "userinfo@", host, optional ":port" and path.
 * A blank path becomes "/", port -1 is left out, and a non-blank query is passed through
 * URLEncoder in UTF-8. URL(...) throws MalformedURLException without a known protocol, so
 * repairInvalidURL adds one first.
 */
@Throws(UnsupportedEncodingException::class, MalformedURLException::class)
fun encodeURLQuery(url: String): String {
    val encodedURL: String
    val parsedURL = URL(url)
    val encodedQueryPart: String
    val queryPart = parsedURL.query
    if ((queryPart == null) || queryPart.isBlank()) {
        encodedQueryPart = ""
    } else {
        encodedQueryPart = URLEncoder.encode(queryPart, StandardCharsets.UTF_8.toString())
    }
    val protocolPart = parsedURL.protocol
    val userInfoPart =
        if (((parsedURL.userInfo == null) || parsedURL.userInfo.isBlank())) {
            ""
        } else {
            parsedURL.userInfo + "@"
        }
    val hostPart = parsedURL.host
    val portPart =
        if (-1 == parsedURL.port) {
            ""
        } else {
            ":${parsedURL.port}"
        }
    val pathPart =
        if (((parsedURL.path == null) || parsedURL.path.isBlank())) {
            "/"
        } else {
            parsedURL.path
        }
    encodedURL =
        protocolPart +
        "://" +
        userInfoPart +
        hostPart +
        portPart +
        pathPart +
        (
            if (encodedQueryPart.isBlank()) {
                ""
            } else {
                "?${encodedQueryPart}"
            }
        )
    return encodedURL
}

fun extractAirportCode(venueID: String, venueDataJsonObject: JsonObject): String {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return venueJsonObject.get("airportCode").asString
}

/**
 * Converts density-independent pixels with the device metrics and truncates. Example: 10 dp at
 * density 2.625 is 26.25, which becomes 26.
 */
fun dipToHsPixels(c: Context, dip: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, c.getResources().getDisplayMetrics()).toInt()
}

internal fun extractLLVenueFilesFromVenueListEntryJsonObject(venueListEntryJsonObject: JsonObject): LLVenueFiles? {
    val filesJsonObject = venueListEntryJsonObject.get("files").asJsonObject
    return extractLLVenueFilesFromFilesJsonObject(filesJsonObject)
}

internal fun extractMeetingRoomCapacity(poiJsonObject: JsonObject): String? {
    // A missing "capacity" key gives null.
    val rawCapacity = poiJsonObject["capacity"] ?: return null
    return rawCapacity.asString?.replace("\\|", "")
}

/**
 * A missing "links" key gives null, not an empty list. An unrecognized link type throws, and
 * extractPOIs catches that and drops the whole POI. Each URL goes through repairInvalidURL, and
 * the optional "label" may be null.
 */
@Throws(Exception::class)
internal fun extractLinksIfExist(poiJsonObject: JsonObject): List<Link>? {
    if (!poiJsonObject.has("links")) {
        return null
    }
    val linksJsonArray = poiJsonObject.get("links").asJsonArray
    val linksList = ArrayList<Link>()
    for (linkJsonElement in linksJsonArray) {
        val linkJsonObject = linkJsonElement.asJsonObject
        val type = linkJsonObject.get("type").asString
        val url = linkJsonObject.get("url").asString
        val label = extractStringPropertyIfExists(linkJsonObject, "label")
        val extractedType: LinkType
        when (type) {
            "primary" -> extractedType = LinkType.PRIMARY
            "grab" -> extractedType = LinkType.GRAB
            "menu" -> extractedType = LinkType.MENU
            "shop" -> extractedType = LinkType.SHOP
            else -> throw Exception("Unrecognized URL type |$type|")
        }
        val extractedURL = repairInvalidURL(url)
        val link = Link(extractedType, extractedURL, label)
        linksList.add(link)
    }
    return linksList
}

/**
 * Given a full venue details JSON file
 * extract the edges of the rectangular bounds of a venue
 * as a list of coordinates forming the corners of the bounding rectangle.
 */
@Suppress("unused")
fun extractVenueBounds(venueID: String, venueDataJsonObject: JsonObject): List<LatLng>? {
    /*
    "bounds": {
        "ne": {
            "lat": 49.0005543,
            "lng": -113.8764692,
        },
        "sw": {
            "lat": 48.9994896,
            "lng": -113.8766211,
        },
    },
    */
    val boundsJsonObject = venueDataJsonObject.getAsJsonObject(venueID).getAsJsonObject("bounds")
    val ne = if (boundsJsonObject.has("ne")) boundsJsonObject.getAsJsonObject("ne") else null
    val geoPointNE =
        if (ne != null && ne.has("lat") && ne.has("lng")) LatLng(ne["lat"].asDouble, ne["lng"].asDouble) else null
    val sw = if (boundsJsonObject.has("sw")) boundsJsonObject.getAsJsonObject("sw") else null
    val geoPointSW =
        if (sw != null && sw.has("lat") && sw.has("lng")) LatLng(sw["lat"].asDouble, sw["lng"].asDouble) else null
    // Returns [south-west, north-east] only when both corners have lat and lng, otherwise null.
    // The "bounds" object itself must exist.
    if (geoPointNE != null && geoPointSW != null) {
        return listOf(geoPointSW, geoPointNE)
    }
    return null
}

/**
 * Resolves "s" and "d" node IDs through the node index; an unknown node makes the !! throw. "o"
 * names an optional POI, "x" marks an exit (default false), "h" sets visibility (default true),
 * and "l" feeds the transit-time helper. Every unknown POI ID is logged, and any such ID makes the
 * function return an empty list.
 */
internal fun extractNavEdges(navJsonObjects: JsonObject, navNodes: List<NavNode>, pois: List<POI>): List<NavEdge> {
    val navNodesById = indexNavNodesById(navNodes)
    val poisById = indexPOIsById(pois)

    val navEdgesList = ArrayList<NavEdge>()
    var brokenEdgesExist = false
    val edgesJsonArray = navJsonObjects.get("edges").asJsonArray
    for (edgeJsonElement in edgesJsonArray) {
        val edgeJsonObject = edgeJsonElement.asJsonObject
        val fromId = edgeJsonObject.get("s").asString
        val toId = edgeJsonObject.get("d").asString
        val docLength = edgeJsonObject.get("l").asDouble
        val stringType = edgeJsonObject.get("t").asString
        val representedPOIID = extractStringPropertyIfExists(edgeJsonObject, "o")
        val isExit = extractBooleanPropertyIfExists(edgeJsonObject, "x", false)
        val isVisible = extractBooleanPropertyIfExists(edgeJsonObject, "h", true)

        val bezierCurves = extractBezierPathDefinition(edgeJsonObject)

        val fromNavNode = navNodesById[fromId]!!
        val toNavNode = navNodesById[toId]!!

        val poi: POI? = if (representedPOIID != null) {
            if (poisById.containsKey(representedPOIID)) {
                poisById[representedPOIID]!!
            } else {
                    llLogWarning(
                        IllegalStateException("POI ID |$representedPOIID| does not exist for nav edge |$fromId| -> |$toId|")
                    )
                // A single edge with an unknown POI makes the whole edge list be reported as empty
                brokenEdgesExist = true
                null
            }
        } else {
            null
        }

        val navEdgeType = NavEdgeType.navEdgeTypeFor(stringType, isExit)

        val transitTime = rawTransitTimeOrCalculateTransitTime(docLength, fromNavNode.latLng, toNavNode.latLng)

        val navEdge =
            NavEdge(fromNavNode, toNavNode, transitTime, navEdgeType, poi, isExit, isVisible, bezierCurves)

        navEdgesList.add(navEdge)
    }

    if (brokenEdgesExist) {
        return emptyList()
    }
    return navEdgesList
}

/**
 * Each node's "floorId" must match a level ID in the buildings, or determineLevel throws.
 */
internal fun extractNavNodes(navJsonObjects: JsonObject, buildings: List<Building>): List<NavNode> {
    val navNodesList = ArrayList<NavNode>()

    // "nodes": []
    val nodesJsonArray = navJsonObjects.get("nodes").asJsonArray
    for (node in nodesJsonArray) {
        val nodeObject = node.asJsonObject
        val floorId = nodeObject.get("floorId").asString
        val id = nodeObject.get("id").asString
        val latitude = nodeObject.get("lat").asDouble
        val longitude = nodeObject.get("lng").asDouble
        val latLng = LatLng(latitude, longitude)
        val level = determineLevel(buildings, floorId)
        val navNode = NavNode(id, level, latLng)
        navNodesList.add(navNode)
    }

    return navNodesList
}

/**
 * Traces: "9:00" to "17:00" gives the from–to string; a start with no end shows the start text
 * alone; no times at all give -1 == -1, which reads as open 24 hours; equal times such as "0:00"
 * to "0:00" also read as open 24 hours. An end of "lastflight" has hour -1, so the from–to string
 * shows the last-flight label.
 */
@Throws(ParseException::class)
internal fun extractOperatingHoursClause(
    rawDay: String,
    startTime: String?,
    endTime: String?,
    locale: Locale
): OperatingHoursClause {
    val derivedStartTime = deriveTime(startTime, locale)
    val startHour = deriveHourOfDayFromTime(startTime, locale)
    val startMinute = deriveMinuteOfHourFromTime(startTime, locale)

    val derivedEndTime = deriveTime(endTime, locale)
    val endHour = deriveHourOfDayFromTime(endTime, locale)
    val endMinute = deriveMinuteOfHourFromTime(endTime, locale)

    val derivedTime =
        if (startHour == endHour && startMinute == endMinute) {
            llConfig().requireApplicationContext().getString(com.dorvomex.sdk.R.string.ll_open_24_hours)
        } else if ("" != derivedEndTime) {
            llConfig().requireApplicationContext().getString(
                com.dorvomex.sdk.R.string.ll_from_start_time_to_end_time,
                derivedStartTime,
                derivedEndTime
            )
        } else {
            derivedStartTime
        }
    val dayName = deriveDayNameFromAbbreviation(rawDay, locale)
    return OperatingHoursClause(
        startHour,
        endHour,
        startMinute,
        endMinute,

        derivedStartTime,
        derivedEndTime,

        dayName,
        derivedTime
    )
}

/**
 * "poiId", "position" (with latitude, longitude and floorId), "name", "category" and "zoomRadius"
 * are required, and the other fields fall back to defaults. A missing required field throws, and
 * extractPOIs catches that for each POI. dynamicData starts empty until updateDynamicPOIs fills
 * it.
 */
@Throws(Exception::class)
internal fun extractPOI(
    buildings: List<Building>,
    poiJsonObject: JsonObject,
    locale: Locale,
    queueTypes: List<QueueType>
): POI {
    val poiID = poiJsonObject.get("poiId").asString
    val poiPositionJsonObject = poiJsonObject.get("position").asJsonObject
    val additionalAttributesJsonObject: JsonObject? =
        poiJsonObject.get("additionalAttributes")?.asJsonObject

    // "queue": {       // Optional
    //   "queueId": ...,
    //   "totalQueuePeople": "10",
    //   "individualWaitTime": "7.5",
    //   "lastUpdated": "21",    // in minutes
    //   "queueType": "Tax",
    //   "queueSubtype": "Immigration"
    // }
    val queueJsonObject = extractQueueProperties(poiJsonObject)

    if (!poiPositionJsonObject.has("latitude") || !poiPositionJsonObject.has("longitude")) {
        throw IllegalArgumentException("POI lacking missing fully-formed position object poiID=|$poiID| position=|$poiPositionJsonObject|")
    }
    val latitude = poiPositionJsonObject.get("latitude").asDouble
    val longitude = poiPositionJsonObject.get("longitude").asDouble
    val coordinate = LatLng(latitude, longitude)

    val images = extractPOIImages(poiJsonObject)
    val capacity: String? = extractMeetingRoomCapacity(poiJsonObject)
    val weeklyOperatingHoursForCalendar = extractWeeklyOperatingHours(poiJsonObject, locale)

    val amenities = extractAmenities(poiJsonObject)

    // A queue with no subtype falls back to defaultQueueTypeAndQueueSubtype. That throws when no
    // SecurityLane type is loaded, which drops this POI.
    val queueTypeAndQueueSubtype = extractQueueSubtypeForSecurityPOIs(queueJsonObject, queueTypes)
    // isSecurityLane is true only when the resolved queue type's ID is "SecurityLane".
    val isSecurityLane =
        null != queueTypeAndQueueSubtype && "SecurityLane" == queueTypeAndQueueSubtype.key.id

    val poiName = poiJsonObject.get("name").asString
    val descriptionNullable = extractStringPropertyIfExists(poiJsonObject, "description")
    val mapLabel = extractStringPropertyIfExists(poiJsonObject, "mapLabel")
    val category = poiJsonObject.get("category").asString
    val icon = extractStringPropertyIfExists(poiJsonObject, "icon")
    val level = determineLevel(buildings, poiPositionJsonObject.get("floorId").asString)
    val nearbyLandmark = extractStringPropertyIfExists(poiJsonObject, "nearbyLandmark")
    val isAfterSecurity = extractBooleanPropertyIfExists(poiJsonObject, "isAfterSecurity", false)
    val zoomRadius = poiJsonObject.get("zoomRadius").asInt

    val tags = extractTagsIfExist(poiJsonObject)
    val displayTags = extractDisplayTagsIfExist(poiJsonObject)
    val keywords = extractProgrammaticSearchTagsIfExist(poiJsonObject)

    val telephoneNullable = extractStringPropertyIfExists(poiJsonObject, "phone")
    val links = extractLinksIfExist(poiJsonObject)

    val isNavigable = extractBooleanPropertyIfExists(poiJsonObject, "isNavigable", true)
    val showWindow = extractBooleanPropertyIfExists(poiJsonObject, "showWindow", true)
    val externalIds = extractExternalIdsIfExist(poiJsonObject)

    return POI(
        poiID,
        poiName,
        descriptionNullable,
        mapLabel,
        category,
        icon,
        coordinate,
        level,
        nearbyLandmark,
        isAfterSecurity,
        isSecurityLane,
        zoomRadius,
        tags,
        displayTags,
        keywords,
        images,
        telephoneNullable,
        links,
        capacity,
        weeklyOperatingHoursForCalendar,
        amenities,
        queueTypeAndQueueSubtype,
        isNavigable = isNavigable,
        isGrabEnabled = false,
        additionalAttributes = additionalAttributesJsonObject,
        queueProperties = queueJsonObject,
        showWindow = showWindow,
        externalIds = externalIds,
        dynamicData = emptyMap()
    )
}

/**
 * A failure on any single POI is logged and that POI is skipped, so one bad entry does not stop
 * the rest. POIs for which poiRepresentsASection is true are left out, and the order follows the
 * JSON object's entries.
 */
internal fun extractPOIs(
    buildings: List<Building>,
    poiJsonObjects: JsonObject,
    locale: Locale,
    queueTypes: List<QueueType>
): List<POI> {
    val pois = ArrayList<POI>()

    // "POIs": {}
    for (poiIterator in poiJsonObjects.entrySet()) {
        try {
            val poiJsonObLine = poiIterator.value.asJsonObject
            val poi = extractPOI(buildings, poiJsonObLine, locale, queueTypes)
            if (!poiRepresentsASection(poi)) {
                pois.add(poi)
            }
        } catch (e: Throwable) {
            llLogWarning(e)
        }
    }

    return pois
}

internal fun extractProgrammaticSearchTagsIfExist(poiJsonObject: JsonObject): List<String> {
    return extractTagTypeIfExist(poiJsonObject, "isUserSearchable", false)
}

internal fun extractQueueProperties(poiJsonObject: JsonObject): JsonObject? {
    return if (poiJsonObject.has("queue")) poiJsonObject.get("queue").asJsonObject else null
}

/**
 * No queue object gives null. A queue without "queueSubtype" gets the default pair. An explicit
 * subtype whose type or subtype is not loaded is logged and gives null.
 */
internal fun extractQueueSubtypeForSecurityPOIs(
    queueJsonObject: JsonObject?,
    queueTypes: List<QueueType>
): Map.Entry<QueueType, QueueSubtype>? {
    return if (null != queueJsonObject) {
        if (queueJsonObject.has("queueSubtype")) {
            val queueType = queueJsonObject.get("queueType").asString
            val queueSubtype = queueJsonObject.get("queueSubtype").asString
            val loadedQueueType = queueTypes.find { qt -> qt.id == queueType }
            if (null == loadedQueueType) {
                Log.w("dorvomex", "Unsupported Queue Type |$queueType|")
                null
            } else {
                val loadedQueueSubtype = loadedQueueType.queueSubtypes.find { qs -> qs.id == queueSubtype }
                if (null == loadedQueueSubtype) {
                    Log.w("dorvomex", "Unsupported Queue Subtype |$queueSubtype|")
                    null
                } else {
                    constructQueueTypeAndQueueSubtype(loadedQueueType, loadedQueueSubtype)
                }
            }
        } else {
            defaultQueueTypeAndQueueSubtype(queueTypes)
        }
    } else {
        null
    }
}

/**
 * Blank input gives null. Otherwise the last segment from splitDotNotation is removed along with
 * the dot before it.
 */
internal fun extractSuperCategoryFromCategory(category: String): String? {
    if (category.isBlank()) {
        return null
    }
    return category.removeSuffix(splitDotNotation(category).last()).removeSuffix(".")
}

/**
 * Each keyword object must carry the test key as a Boolean and a "name". A missing "keywords"
 * array gives an empty list.
 */
@Suppress("SameParameterValue")
internal fun extractTagTypeIfExist(
    poiJsonObject: JsonObject,
    keyForInclusionTest: String,
    booleanCheckValue: Boolean
): List<String> {
    if (!poiJsonObject.has("keywords")) {
        return emptyList()
    }
    val tags = ArrayList<String>()
    val keywordsJsonArray = poiJsonObject.get("keywords").asJsonArray
    for (jsonElement in keywordsJsonArray) {
        val keywordJsonObject = jsonElement.asJsonObject
        if (booleanCheckValue == keywordJsonObject.get(keyForInclusionTest).asBoolean) {
            val keyword = keywordJsonObject.get("name").asString
            tags.add(keyword)
        }
    }
    return tags
}

internal fun extractTagsIfExist(poiJsonObject: JsonObject): List<String> {
    return extractTagTypeIfExist(poiJsonObject, "isUserSearchable", true)
}

internal fun extractVenueCategory(venueID: String, venueDataJsonObject: JsonObject): String {
    /*
    "category": "travel.airport"
    */
    val category = venueDataJsonObject.getAsJsonObject(venueID).get("category").asString
    return category
}

internal fun extractVenueDetails(venueID: String, venueDataJsonObject: JsonObject): String {
    return venueDataJsonObject.getAsJsonObject(venueID).get("details").asString
}

internal fun extractVenueName(venueID: String, venueDataJsonObject: JsonObject): String {
    return venueDataJsonObject.getAsJsonObject(venueID).get("name").asString
}

/**
 * Only logs the ID and returns the same POI unchanged.
 */
fun memoizePrimaryQueueId(primaryQueueId: String, poi: POI): POI {
    logPrimaryQueueIDNotFound(poi, primaryQueueId)

    return poi
}

fun logPrimaryQueueIDNotFound(poi: POI, primaryQueueId: String) : Unit {
    Log.d("dorvomex", "POI |$poi| has |primaryQueueId| of |$primaryQueueId| but no |queueType|")
}

/**
 * The asset must be an object with a "places" array whose elements are objects carrying the five
 * keys below. Any exception inside, including the ones thrown here, is rethrown as a single
 * JsonParseException naming the file path. The original exception type is lost, but its text stays
 * in the message.
 */
fun loadCustomActions(customActionsFilePath: String) : List<CustomAction> {

    val customActions = mutableListOf<CustomAction>()

    try {
        val customActionsJsonObject = JsonParser.parseString(readAssetFromAssetsDirectoryAsString(llConfig().requireApplicationContext(), customActionsFilePath)).asJsonObject

        if (customActionsJsonObject.has("places")) {

            val customActionsJsonArray = customActionsJsonObject.get(
                "places"
            ).asJsonArray

            customActionsJsonArray.forEachIndexed { atIndex, customActionJsonElement ->

                if (customActionJsonElement is JsonObject) {

                    val customActionJsonObject = customActionJsonElement.asJsonObject

                    val requiredJsonPropertyNames = listOf<String>("behavior", "value", "name", "icon", "normalColor")

                    requiredJsonPropertyNames.forEach { requiredJsonPropertyName ->

                        if (!customActionJsonObject.has(requiredJsonPropertyName)) {
                            throw JsonParseException("expected JSON to contain key |$requiredJsonPropertyName| of type String at index |$atIndex|")
                        }

                    }

                    customActions.add(
                        createCustomAction(
                            customActionJsonObject.get("behavior").asString,
                            customActionJsonObject.get("value").asString,
                            customActionJsonObject.get("name").asString,
                            customActionJsonObject.get("icon").asString,
                            customActionJsonObject.get("normalColor").asString
                        )
                    )

                } else {

                    throw JsonParseException("expected JSON to contain key places of type JsonObject but received type |${customActionJsonElement.javaClass}| at index |$atIndex|")

                }

            }
        } else {
            throw JsonParseException("expected JSON to be a JsonObject containing key places")
        }
    } catch (throwable: Throwable) {
        throw JsonParseException("Expected custom actions file |$customActionsFilePath| to be available and in proper form but got exception |$throwable]")
    }

    return customActions
}

/**
 * associateBy keeps the later badge when two badges name the same POI.
 */
fun indexCustomBadgesByPOIID(customBadges: List<CustomBadge>) : Map<String, CustomBadge> {
    return customBadges.associateBy { customBadge -> customBadge.poi.id }
}

/**
 * Parses the GeoJSON string and adds "customBadge" to the properties of every POI feature (aiLayer
 * "poi") whose ID has a badge, then re-serializes. Every feature must have a "properties" object.
 */
fun injectCustomBadges(featureCollection: String, customBadges: List<CustomBadge>) : String {

    val customBadgesByPOIID : Map<String, CustomBadge> = indexCustomBadgesByPOIID(customBadges)
    val poisByID : Map<String, POI> = indexPOIsByID(ArrayList(customBadges.map { customBadge -> customBadge.poi }))
    var featureCollectionJsonObject : JsonObject = JsonParser.parseString(featureCollection).asJsonObject

    var featuresJsonArray : JsonArray = featureCollectionJsonObject.get("features").asJsonArray

    featuresJsonArray.forEach { featureJsonElement : JsonElement ->
        val featurePropertiesJsonObject : JsonObject = featureJsonElement.asJsonObject.get("properties").asJsonObject
        if (featurePropertiesJsonObject.has("aiLayer") && "poi" == featurePropertiesJsonObject.get("aiLayer").asString) {
            val poiID = featurePropertiesJsonObject.get("id").asString

            val poi : POI? = lookupPOIById(poisByID, poiID)

            if (null != poi) {
                // getValue cannot fail here, because poisByID and customBadgesByPOIID are built
                // from the same badge list.
                featurePropertiesJsonObject.addProperty("customBadge", customBadgesByPOIID.getValue(poiID).mapboxImageID)
            }
        }
    }

    return featureCollectionJsonObject.toString()
}

fun injectPOILabels(featureCollection: String, pois: List<POI>) : String {

    val poisByID = indexPOIsByID(pois)
    val featureCollectionJsonObject : JsonObject = JsonParser.parseString(featureCollection).asJsonObject

    val featuresJsonArray : JsonArray = featureCollectionJsonObject.get("features").asJsonArray

    featuresJsonArray.forEach { featureJsonElement : JsonElement ->
        val featurePropertiesJsonObject : JsonObject = featureJsonElement.asJsonObject.get("properties").asJsonObject
        if (featurePropertiesJsonObject.has("aiLayer") && "poi" == featurePropertiesJsonObject.get("aiLayer").asString) {
            val poiID = featurePropertiesJsonObject.get("id").asString

            val poi : POI? = lookupPOIById(poisByID, poiID)

            if (null != poi) {
                // mapLabel is preferred and name is the fallback. An existing "text" property is
                // overwritten.
                val text = poi.mapLabel ?: poi.name
                featurePropertiesJsonObject.addProperty("text", text)
            }
        }
    }

    return featureCollectionJsonObject.toString()
}

/**
 * A collection whose features() is null is returned as it is.
 */
fun filterOutSectionFeatures(featureCollection : FeatureCollection) : FeatureCollection  {
    val featuresWithoutSectionsList: List<Feature>? = featureCollection.features()

    if (featuresWithoutSectionsList != null) {
        return FeatureCollection.fromFeatures(featuresWithoutSectionsList.filterNot { feature -> featureRepresentsASection(feature) })
    }
    return featureCollection
}

fun indexPOIsByID(pois: List<POI>) : Map<String, POI> {
    return pois.associateBy { poi -> poi.id }
}

fun indexNavNodesById(navNodes: List<NavNode>) : Map<String, NavNode> = navNodes.associateBy { navNode -> navNode.id }

fun indexPOIsById(pois: List<POI>) : Map<String, POI> = pois.associateBy { poi -> poi.id }

/**
 * groupBy keeps edges in input order within each origin's list. Nodes with no outgoing edge have
 * no entry.
 */
fun indexNavEdgesByOrigin(navEdges: List<NavEdge>) : Map<NavNode, List<NavEdge>> {
    return navEdges.groupBy<NavEdge, NavNode> { navEdge -> navEdge.originNavNode }
}

/**
 * A missing "operationHours" key gives null. Otherwise the text is parsed, and a ParseException
 * from a time propagates.
 */
fun extractWeeklyOperatingHours(poiJsonObject: JsonObject, locale: Locale) : WeeklyOperatingHours? {
    val rawOperatingHours: String? = poiJsonObject.get("operationHours")?.asString
    if (null != rawOperatingHours) {
        return deriveWeeklyOperatingHours(rawOperatingHours, locale)
    } else {
        return null
    }
}

/**
 * A null list gives an empty list. Matching uses Level equality.
 */
fun getSearchResultPOIsForLevel(searchResultPOIs: List<POI>?, level: Level) : List<POI> {
    return searchResultPOIs?.filter { poi -> poi.level == level } ?: emptyList()
}

fun pluckRestLayer(mapView: LLMapViewInterface) : LLMapViewLayerInterface? {
    return mapView.getMapViewLayerByID(REST_LAYER_ID)
}

/**
 * Example: types [Ground, Sec, Sec, Ground] with start 1 return 2, because index 3 is not a
 * checkpoint. Start 3 in a list of size 4 reaches index == size and returns 3.
 */
fun findIndexOfLastEdgeOfSecurityCheckpoint(navEdges: List<NavEdge>, indexOfSecurityCheckpointEdge: Int) : Int {
    val lastSecurityCheckpointEdgeCandidateIndex = indexOfSecurityCheckpointEdge + 1
    for (index: Int in lastSecurityCheckpointEdgeCandidateIndex..navEdges.size) {
        if ((index == navEdges.size))
            return index - 1
        val navEdge = navEdges[index]
        if (NavEdgeType.SecurityCheckpoint != navEdge.navEdgeType) {
            return index - 1
        }
    }
    // Start index already past the end of the list
    return indexOfSecurityCheckpointEdge
}

/**
 * Replaces any "text-font" list with a single font: the regular face if it appears anywhere in the
 * list, else the bold face. Example: ["Open Sans Bold", "Noto Sans Regular"] becomes ["Noto Sans
 * Regular"]. Layers without layout or text-font are returned untouched.
 */
fun forceFontGlyphsToNotoSans(layerJSONObject: JSONObject): JSONObject {
    val layoutJsonObject: JSONObject = layerJSONObject.optJSONObject("layout") ?: return layerJSONObject
    val fontPropertyOriginal: JSONArray = layoutJsonObject.optJSONArray("text-font") ?: return layerJSONObject
    var hasRegular = false
    for (index in 0 until fontPropertyOriginal.length()) {
        if ("Noto Sans Regular" == fontPropertyOriginal.getString(index)) {
            hasRegular = true
        }
    }
    val fontProperty = JSONArray()
    fontProperty.put(if (hasRegular) "Noto Sans Regular" else "Noto Sans Bold")
    layoutJsonObject.remove("text-font")
    layoutJsonObject.put("text-font", fontProperty)
    return layerJSONObject
}

fun levelsToLLLevels(levels: List<Level>) : List<LLLevel> {
    return levels.map { level -> levelToLLLevel(level)!! }
}

/**
 * Collects every level in every building that has this ordinal, in building order and then level
 * order. The venue must be loaded.
 */
fun getAllLevelsForOrdinal(llState: LLState, ordinal: Int) : List<Level> {
    val levelsForOrdinal = mutableListOf<Level>()

    llState.venue!!.buildings.forEach { building : Building ->
        building.levels.forEach { level : Level ->
            if (ordinal == level.ordinal) {
                levelsForOrdinal.add(level)
            }
        }
    }

    return levelsForOrdinal
}

fun formatHiddenSearchFeatureForPOIWithBrackets(poiID: String): String {
    return "[$poiID]"
}

/**
 * Example: "abc" becomes {"poiId":"abc"}, which the JSON branch of
 * maybeExtractHiddenPOIIDFromQuery reads back.
 */
fun formatHiddenSearchFeatureForPOIWithJSON(poiID: String): String {
    val hiddenSearchFeatureJsonObject = JsonObject()
    hiddenSearchFeatureJsonObject.add("poiId", JsonPrimitive(poiID))
    return hiddenSearchFeatureJsonObject.toString()
}

fun findPOIByPOIID(pois: List<POI>, poiID: String): POI? {
    return pois.find { poiID == it.id }
}

/**
 * Produces {"simPosition":{"lat":…,"lng":…,"levelID":…}}, the shape
 * maybeExtractSimPositionFromString parses.
 */
fun formatSimPositionString(latLng: LatLng, levelID: String) : String {
    val registerJsonObject = JsonObject()
    val simPositionJsonObject = JsonObject()
    simPositionJsonObject.add("lat", JsonPrimitive(latLng.latitude))
    simPositionJsonObject.add("lng", JsonPrimitive(latLng.longitude))
    simPositionJsonObject.add("levelID", JsonPrimitive(levelID))
    registerJsonObject.add("simPosition", simPositionJsonObject)

    return registerJsonObject.toString()
}

fun isDarkMapThemePropertyName(rawPropertyName: String): Boolean {
    // The length check keeps the bare word "dark" from counting as a dark-mode name.
    return rawPropertyName.startsWith("dark") && rawPropertyName.length > "dark".length
}

/** Operations **/

inline infix fun Double.equalish(toCompareWith: Double) : Boolean {
    // The comparison is strict, so a difference exactly equal to EQUALISH_THRESHOLD is not equal.
    return (Math.abs(this - toCompareWith) < EQUALISH_THRESHOLD)
}

inline fun floatAlphaToIntAlpha(floatAlpha: Float): Int {
    // Truncates rather than rounds: 0.5 gives 127 (from 127.5) and 1.0 gives 255.
    return (floatAlpha * 255).toInt()
}

/**
 * Both "paint" and "layout" objects must exist. A property in both logs a warning and the paint
 * value wins; a property in neither throws IllegalArgumentException.
 */
inline fun getPaintOrLayoutProperty(layerJsonObject: JsonObject, property: String): JsonElement {
    val paintJsonObject = layerJsonObject.get("paint").asJsonObject
    val layoutJsonObject = layerJsonObject.get("layout").asJsonObject
    if (paintJsonObject.has(property) && layoutJsonObject.has(property)) {
        Log.w("dorvomex", "Metadata/selection contains property |$property| that's in both paint and layout")
    } else if (!paintJsonObject.has(property) && !layoutJsonObject.has(property)) {
        throw IllegalArgumentException("Metadata/selection missing property |$property| from paint or layout")
    }
    return if (paintJsonObject.has(property)) getPaintProperty(layerJsonObject, property) else layoutJsonObject.get(property)
}

fun getPaintProperty(layerJsonObject: JsonObject, property: String): JsonElement {
    return layerJsonObject.get("paint").asJsonObject.get(property)
}

fun levelToLLLevel(level: Level?): LLLevel? {
    return if (level != null) LLLevel(level) else null
}

inline fun llLatLngToMapboxLatLng(llLatLng: LLLatLng?): LatLng? {
    return if (llLatLng != null) LatLng(
        llLatLng.latitude,
        llLatLng.longitude
    ) else null
}

/**
 * Keys come from navEdgeHashId, so a later edge with the same end nodes replaces an earlier one.
 */
inline fun indexNavEdgesByHashId(navEdges: List<NavEdge>): Map<String, NavEdge> {
    val navEdgesMap = mutableMapOf<String, NavEdge>()
    navEdges.forEach { navEdge ->
        navEdgesMap[navEdgeHashId(navEdge)] = navEdge
    }
    return navEdgesMap
}

fun lookupLevelById(buildings: List<Building>, levelID: String): Level? {
    buildings.forEach { building ->
        building.levels.forEach { level ->
            if (levelID == level.id) {
                return level
            }
        }
    }
    return null
}

inline fun isBoundingBox1BiggerThanBoundingBox2(
    boundingBox1: Pair<LatLng, LatLng>,
    boundingBox2: Pair<LatLng, LatLng>
): Boolean {
    return (boundingBoxArea(boundingBox1) > boundingBoxArea(boundingBox2))
}

/**
 * Returns the building's level with this ordinal, or its default level when none has it.
 */
inline fun lookupLevelInBuildingForOrdinalOrBuildingDefault(building: Building, ordinal: Int): Level {

    return building.levels.firstOrNull { level ->
        level.ordinal == ordinal
    } ?: building.defaultLevel
}

fun findLevelById(buildings: List<Building>, levelID: String): Level {
    return lookupLevelById(buildings, levelID)
        ?: throw IllegalArgumentException("No level matching |$levelID| found among buildings |$buildings|")
}

inline fun lookupBuildingById(buildings: List<Building>, id: String): Building? {
    return buildings.firstOrNull { thisBuilding -> thisBuilding.id == id }
}

fun lookupPOIById(poisByID: Map<String, POI>, id: String): POI? {
    return poisByID[id]
}

/**
 * Example: "71983E" becomes "#71983E" before Color.parseColor.
 */
fun parseColorString(colorString: String) : Int {
    return Color.parseColor(if (colorString.startsWith("#")) colorString else "#" + colorString)
}

/**
 * Joins waypoints with "->": a, b, c gives "a->b->c".
 */
fun navEdgesToString(navPath: NavPath) : String {
    return navPath.wayPoints.fold("",
        { total,next -> total + ( if (!total.isBlank())  "->" else "" ) + next })
}

/**
 * n contiguous edges give n+1 nodes: the first origin, then each destination. A non-contiguous
 * path fails the require with IllegalArgumentException.
 */
fun navPathToNavNodeList(navPath: NavPath) : List<NavNode> {
    val path = navPath.navEdges
    if (path.isEmpty()) {
        return emptyList()
    }
    require(isPathFromOriginToDestination(path, path.first().originNavNode, path.last().destinationNavNode), {"Expected contiguous path but got |${path}|"})
    return path.fold(listOf(path.first().originNavNode)) { navNodes, navEdge -> navNodes + navEdge.destinationNavNode }
}

fun nullIfBlank(s: String) : String? {
    return if (s.isBlank()) null else s
}

/**
 * "ordinalId" comes from the origin node's level. With isPrimary false the category is
 * "nav.alternative" whatever the edge type. With isPrimary true, Bus, Train and SecurityCheckpoint
 * have their own categories and every other type is "nav.primary".
 */
fun makeFeaturePropertiesForNavEdge(navEdge : NavEdge, isPrimary: Boolean): JsonObject {
    var properties = JsonObject()
    properties.addProperty("ordinalId", navEdge.originNavNode.level.ordinal)
    properties.addProperty("s", navEdge.originNavNode.id)
    properties.addProperty("d", navEdge.destinationNavNode.id)
    properties.addProperty("strokeColor", "#ff00ff")
    val category =
        if (isPrimary) {
            when (navEdge.navEdgeType) {
                NavEdgeType.Bus -> "nav.transit"
                NavEdgeType.Train -> "nav.train"
                NavEdgeType.SecurityCheckpoint -> "nav.secure"
                else -> "nav.primary"
            }
        } else { "nav.alternative" }
    properties.addProperty("category", category)
    return properties
}

fun mapboxLatLngToLLatLng(lng : LatLng?) : LLLatLng? {
    return if (lng != null) LLLatLng(lng) else null
}

/**
 * A null point gives null. A POI point returns the matching POI itself, or null when its ID is
 * unknown. A position point builds a new location, which throws for an unknown level. A
 * current-location point returns the given current location, which may be null.
 */
fun makeLLLocationForLLNavigationPoint(
    llNavigationPoint: LLNavigationPoint?,
    pois: List<POI>,
    buildings: List<Building>,
    llCurrentLocation: CurrentLocation?): LLLocation? {

    return if (llNavigationPoint == null)
        null
    else when (llNavigationPoint) {
        is LLNavigationPointForPOI ->
            findPOIByPOIID(pois, llNavigationPoint.poiID)
        is LLNavigationPointForPosition ->
            makeLLLocationForPosition(llNavigationPoint, buildings)
        is LLNavigationPointForCurrentLocation ->
            llCurrentLocation
    }
}

fun makeLLLocationForPosition(llNavigationPoint: LLNavigationPointForPosition, buildings : List<Building>) : LLLocation {
    // A position-based location always has radius 0.
    return LLLocation(
        latLng = LatLng(llNavigationPoint.latitude, llNavigationPoint.longitude),
        level = findLevelById(buildings, levelID = llNavigationPoint.levelID),
        radius = 0,
        name = llNavigationPoint.name)
}

/**
 * The query is trimmed first. If HIDDEN_POI_ID_QUERY_REGEX matches, its first group is the ID.
 * Otherwise the query is tried as {"poiId": "…"}, and a non-string poiId gives null.
 */
fun maybeExtractHiddenPOIIDFromQuery(query: String?): String? {
    val theQuery = query?.trim()

    return if (theQuery == null) {
        null
    } else if (HIDDEN_POI_ID_QUERY_REGEX.containsMatchIn(theQuery)) {
        HIDDEN_POI_ID_QUERY_REGEX.find(theQuery)!!.groupValues[1]
    } else {
        // Otherwise the query may be a JSON object carrying the POI ID
        try {
            // Plain text such as "coffee" parses leniently as a string primitive, and asJsonObject
            // then throws IllegalStateException. Text like "coffee shop" fails to parse with
            // JsonSyntaxException, a JsonParseException. Both are caught below.
            val poiIdElement = JsonParser.parseString(theQuery).asJsonObject.get("poiId")
            if (poiIdElement != null && poiIdElement.isJsonPrimitive && (poiIdElement as JsonPrimitive).isString) {
                poiIdElement.asString
            } else {
                null
            }
        } catch (e: JsonParseException) {
            null
        } catch (e: IllegalStateException) {
            null
        }
    }
}

/**
 * Null or blank input gives null. Otherwise the text must be an object with a "simPosition"
 * object. A missing lat, lng or levelID throws IllegalArgumentException, and an unknown level
 * throws from determineLevel.
 */
fun maybeExtractSimPositionFromString(buildings : List<Building>, s: String?): CurrentLocation? {
    return if (s == null || s.isBlank()) {
        null
    } else {
        val jsonObject = JsonParser.parseString(s).asJsonObject.get("simPosition").asJsonObject
        val lat = if (jsonObject.has("lat") ) jsonObject.get("lat").asDouble else null
        val lng = if (jsonObject.has("lng") ) jsonObject.get("lng").asDouble else null
        val levelId = if (jsonObject.has("levelID") ) jsonObject.get("levelID").asString else null
        if (lat == null || lng == null || levelId == null) {
            throw IllegalArgumentException("Could not extract a valid simulated position from |$s|")
        } else {
            createCurrentLocation(
                latLng = LatLng(lat, lng),
                level = determineLevel(buildings, levelId))
        }
    }
}

/*** mapbox MapView utilities ***/
fun mapboxImageID(poiID : String) : String {
    return "llcustom:${poiID}"
}

fun parseLLUIThemeColorForKey(
    colorsJsonObject: JsonObject,
    colorsOverridesJsonObject: JsonObject?,
    key: String): Int {
    val defaultValue = colorsJsonObject.get(key).asString
    // An override value for the key wins over the default. The default key must exist in "colors",
    // and Color.parseColor throws on text that is not a color.
    val overriddenValue = colorsOverridesJsonObject.let { colorsOverridesJsonObject?.get(key)?.asString }
    return Color.parseColor(overriddenValue ?: defaultValue)
}

fun parseLLUIThemeFontJsonObject(fontJsonObject: JsonObject): LLUIFont {
    val fontWeight = fontJsonObject.get("fontWeight").asString
    // "normal" and "bold" map to the standard styles. Other values are parsed as a numeric weight
    // on Android P and later, where non-numeric text throws NumberFormatException. Older versions
    // fall back to normal.
    val typeface = if (fontWeight == "normal") {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    } else if (fontWeight == "bold") {
        Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface.create(Typeface.DEFAULT, fontWeight.toInt(), false)
    } else {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    val fontSizeWithSPMaybe = fontJsonObject.get("fontSize").asString
    // A trailing "sp" is stripped before parsing: "14sp" and "14" both give 14.0.
    val fontSize = if (fontSizeWithSPMaybe.endsWith("sp")) fontSizeWithSPMaybe.subSequence(0, fontSizeWithSPMaybe.length - 2).toString().toFloat() else fontSizeWithSPMaybe.toFloat()
    val fontRecord = LLUIFont(typeface, fontSize)
    return fontRecord
}

fun parseLLUIThemeFontForKey(
    fontsJsonObject: JsonObject,
    fontsOverridesJsonObject: JsonObject?,
    key: String): LLUIFont {

    val defaultValue = fontsJsonObject.get(key).asJsonObject

    // An override object for the key replaces the default font object as a whole, not field by
    // field.
    val overriddenValue = fontsOverridesJsonObject.let { fontsOverridesJsonObject?.get(key)?.asJsonObject }
    val theValue = overriddenValue ?: defaultValue
    return parseLLUIThemeFontJsonObject(theValue)
}

fun makeLocationFromLatLng(latLng: LatLng): Location {
    val location = Location("")
    location.latitude = latLng.latitude
    location.longitude = latLng.longitude
    return location
}

/**
 * Themes the GeoJSON of every level that has this ordinal, in any building, and concatenates the
 * results in the map's iteration order.
 */
fun mergeFeatureCollectionsForOrdinal(llState: LLState, ordinal: Int): FeatureCollection {
    val featureCollectionForLevel: Map<Level, String> = llState.mapboxFeatureCollectionForLevel
    val matchingFeatures = featureCollectionForLevel.filter { pair -> ordinal == pair.key.ordinal }
    val matchingRawGeoJsonStrings = matchingFeatures.map { pair: Map.Entry<Level, String> -> pair.value }
    var themedGeoJSONs = matchingRawGeoJsonStrings.map { rawGeoJsonString: String ->
        applyMapTheme(llState, rawGeoJsonString)
    }

    return mergeThemedGeoJSONFeatureCollections(themedGeoJSONs)
}

fun navigationFeaturesForOrdinal(
    featureCollectionForNavigation: FeatureCollection,
    ordinal: Int): FeatureCollection {

    val featureCollectionFeatures: List<Feature> = featureCollectionForNavigation.features()!!
    // Keeps only features whose "ordinalId" number is an Int instance equal to the ordinal. A
    // numeric value held as another Number type is dropped.
    val ordinalFeatures = featureCollectionFeatures.filter { feature ->
        if (feature.hasProperty("ordinalId")) {
            val featture = feature.getNumberProperty("ordinalId")
            featture is Int && ordinal == featture
        } else {
            false
        }
    }
    return FeatureCollection.fromFeatures(ordinalFeatures)
}

/*** Given a list of themed FeatureCollections, concatenate their features into a single FeatureCollection that is themed. ***/
fun mergeThemedGeoJSONFeatureCollections(themedGeoJSONFeatureCollections : List<FeatureCollection>) : FeatureCollection {
    val arrayList: ArrayList<Feature> = ArrayList()
    // Collections whose features() is null add nothing.
    themedGeoJSONFeatureCollections.forEach { themedGeoJSONFeatureCollection ->
        arrayList.addAll(themedGeoJSONFeatureCollection.features() ?: emptyList()) }

    return FeatureCollection.fromFeatures(arrayList)
}

fun parseAssetVersion(assetVersion : String) : Calendar {
    // Appending "-0000" satisfies the Z pattern, so the "yyyy-MM-dd'T'HH:mm:ss" text is read as
    // UTC, and the calendar is set to UTC to match.
    val assetVersionWithOffset = assetVersion + "-0000"
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    val assetVersionCalendar = Calendar.getInstance()
    assetVersionCalendar.setTimeZone(
        TimeZone.getTimeZone("UTC"));
    val assetVersionDate : Date? = simpleDateFormat.parse(assetVersionWithOffset)
    if (assetVersionDate != null) {
        assetVersionCalendar.setTime(assetVersionDate)
        return assetVersionCalendar
    } else {
        throw ParseException("Could not parse $assetVersion", 0);
    }
}

internal fun parseLLUIThemeJson(jsonString: String, overrideJsonString: String?): LLUITheme {
    // parse standard theme
    val jsonObject = JsonParser.parseString(jsonString).asJsonObject
    val colorsJsonObject = jsonObject.getAsJsonObject("colors")
    val fontJsonObject = jsonObject.getAsJsonObject("fonts")

    // parse theme override
    val jsonOverrideObject = if (overrideJsonString != null) {
        JsonParser.parseString(overrideJsonString).asJsonObject
    } else {
        null
    }
    // An override without "colors" or "fonts" yields null here, and every key then uses the
    // default theme value.
    val colorsJsonOverrideObject = jsonOverrideObject?.getAsJsonObject("colors")
    val fontJsonOverrideObject = jsonOverrideObject?.getAsJsonObject("fonts")

    // final theme
    val globalPrimaryTranslucent = (parseLLUIThemeColorForKey(
        colorsJsonObject,
        colorsJsonOverrideObject,
        "globalPrimaryText"
    ) and 0x00FFFFFF.toInt()) or 0x99000000.toInt()
    // globalPrimaryTranslucent keeps the RGB bits of globalPrimaryText and forces the alpha to
    // 0x99. Example: 0xFF202020 becomes 0x99202020.
    return LLUITheme(
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalPrimary"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalPrimaryText"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalPrimaryButton"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalPrimaryButtonHover"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalPrimaryButtonText"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalSecondary"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalSecondaryText"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalSecondaryButton"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalSecondaryButtonHover"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalSecondaryButtonText"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalBackground"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "globalOverlay"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "mapNavBackground"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "mapNavText"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "mapNavSearchResults"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "mapNavSearchResultsText"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "widgetBackground"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "widgetText"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "widgetIcons"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "myLocationPrimaryButton"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "myLocationPrimaryButtonHover"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "statusWaitTimeBackground"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "statusWaitTimeText"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "statusOnTimeAndOpenBackground"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "statusOnTimeAndOpenText"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "statusClosedDepartedArrivedOccupiedBackground"),
        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "statusClosedDepartedArrivedOccupiedText"),

        parseLLUIThemeColorForKey(colorsJsonObject, colorsJsonOverrideObject, "statusSuccessBackground"),

        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H1_Regular"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H1_Medium"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H2_Light"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H2_Regular"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H2_Medium"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H2_Bold"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H3_Regular"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H3_Medium"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H3_Bold"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H4_Regular"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H4_Medium"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H5_Regular"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H5_Medium"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H6_Regular"),
        parseLLUIThemeFontForKey(fontJsonObject, fontJsonOverrideObject, "H6_Medium"),

        globalPrimaryTranslucent = globalPrimaryTranslucent
    )
}

/**
 * Parse Mapbox expression JSON
 */
internal fun parseMapBoxExpression(jsonElement: JsonElement): Expression {
    // Arrays and objects are passed on as raw expression JSON text.
    if (jsonElement.isJsonArray) {
        return Expression.raw(jsonElement.asJsonArray.toString())
    } else {
        if (jsonElement.isJsonObject) {
            return Expression.raw(jsonElement.asJsonObject.toString())
        } else {
            // String and number primitives become literals. Booleans and JsonNull throw
            // IllegalArgumentException.
            if (jsonElement.isJsonPrimitive) {
                val jsonPrimitive = jsonElement.asJsonPrimitive
                return when {
                    jsonPrimitive.isString -> Expression.literal(jsonPrimitive.asString)
                    jsonPrimitive.isNumber -> Expression.literal(jsonPrimitive.asNumber)
                    else -> throw java.lang.IllegalArgumentException("Unhandled JsonPrimitive |$jsonPrimitive| while parsing to Mapbox Expression")
                }
            } else {
                throw java.lang.IllegalArgumentException("Unhandled JsonElement |$jsonElement| while parsing to Mapbox Expression")
            }
        }
    }
}

/** Adds HTTPS prefix if missing */
internal fun prependHTTPSIfMissingFromURL(url: String): String {
    if (url.startsWith("https://").not() && url.startsWith("http://").not()) {
        return "https://$url"
    } else {
        return url
    }
}

/** Converts JSON array of QueueSubtype IDs to list of QueueSubtype */
internal fun queueSubtypesJSONToObj(
    json: String,
    availableQueueSubtypes: List<QueueSubtype>
): List<QueueSubtype> {
    // first throws NoSuchElementException for an ID that is not among the available subtypes.
    val queueSubtypeIDsJSONArray = JsonParser.parseString(json).asJsonArray
    return queueSubtypeIDsJSONArray.map {
        val queueSubtypeID = it.asString
        availableQueueSubtypes.first { eachAvailableQueueSubtypeID ->
            eachAvailableQueueSubtypeID.id == queueSubtypeID
        }
    }
}

/** Converts list of QueueSubtype to JSON string */
internal fun queueSubtypesObjToJSON(selectedQueueSubtypes: List<QueueSubtype>): String {
    // Example: subtypes with IDs a and b give ["a","b"], and an empty list gives [].
    val builder = StringBuilder()
    builder.append("[")
    selectedQueueSubtypes.forEachIndexed { index, selectedQueueSubtype ->
        builder.append("\"")
        builder.append(selectedQueueSubtype.id)
        builder.append("\"")
        if (index != (selectedQueueSubtypes.size) - 1) {
            builder.append(",")
        }
    }
    builder.append("]")
    return builder.toString()
}

/**
 * Reads the format written by recentSearchesObjToJSON. Unknown "type" values are ignored, and POI
 * entries whose ID is no longer loaded are dropped.
 */
internal fun recentSearchesJSONToObj(
    json: String,
    poisByID: Map<String, POI>
): List<SearchResult> {
    val recentSearches: MutableList<SearchResult> = mutableListOf()
    val recentSearchesJSONArray = JsonParser.parseString(json).asJsonArray
    recentSearchesJSONArray.forEach { jsonElement ->
        val jsonObject = jsonElement.asJsonObject
        val type = jsonObject.get("type").asString
        val value = jsonObject.get("value").asString
        if (type == "SearchSuggestion") {
            val searchSuggestion = SearchSuggestion(value)
            recentSearches.add(searchSuggestion)
        } else if (type == "SearchResultPOI") {
            val poi = lookupPOIById(poisByID, value)
            if (poi != null) {
                val searchResultPOI = SearchResultPOI(poi)
                recentSearches.add(searchResultPOI)
            }
        }
    }
    return recentSearches
}

/**
 * Writes [{"type":"SearchSuggestion","value":"…"},{"type":"SearchResultPOI","value":"<poi id>"}]
 * with a comma between entries and none after the last.
 */
internal fun recentSearchesObjToJSON(recentSearches: List<SearchResult>): String {
    val builder = StringBuilder()
    builder.append("[")
    recentSearches.forEachIndexed { index, recentSearch ->
        builder.append("{")
        builder.append("\"")
        builder.append("type")
        builder.append("\"")
        builder.append(":")
        builder.append("\"")
        builder.append(
            when (recentSearch) {
                is SearchSuggestion -> "SearchSuggestion"
                is SearchResultPOI -> "SearchResultPOI"
                else -> throw IllegalArgumentException("Can't get type for SearchResult subclass |$recentSearch|")
            }
        )
        builder.append("\"")
        builder.append(",")
        builder.append("\"")
        builder.append("value")
        builder.append("\"")
        builder.append(":")
        builder.append("\"")
        builder.append(
            when (recentSearch) {
                is SearchSuggestion -> recentSearch.searchSuggestion
                is SearchResultPOI -> recentSearch.poi.id
                else -> throw IllegalArgumentException("Can't get value for SearchResult subclass |$recentSearch|")
            }
        )
        builder.append("\"")
        builder.append("}")
        if (index != (recentSearches.size) - 1) {
            builder.append(",")
        }
    }
    builder.append("]")
    return builder.toString()
}

internal fun removeSourceLayer(layerJSONObject: JSONObject): JSONObject {
    // optString returns "" for a missing key, so only a non-empty "source-layer" is removed.
    if (layerJSONObject.optString("source-layer").isNotEmpty()) {
        layerJSONObject.remove("source-layer")
    }
    return layerJSONObject
}

internal fun removeSourcesSectionFromStyleJSON(styleJSONObject: JSONObject) {
    if (styleJSONObject.has("sources")) {
        styleJSONObject.remove("sources")
    }
}

internal fun repairInvalidURL(urlOriginal: String): String {
    // The order matters: spaces are replaced, then a protocol is added so that URL(...) in
    // encodeURLQuery can parse. A URL that still fails isURLValid is logged but returned anyway.
    val urlReplacedSpacesIfAny = replaceSpacesInURL(urlOriginal)
    val urlPrefixedProtocolIfMissing = prependHTTPSIfMissingFromURL(urlReplacedSpacesIfAny)
    val urlQueryAndParamsProcessed = encodeURLQuery(urlPrefixedProtocolIfMissing)

    if (isURLValid(urlQueryAndParamsProcessed).not()) {
        llLogWarning(
            IllegalArgumentException("Found invalid URL |$urlQueryAndParamsProcessed| in POI links")
        )
    }
    return urlQueryAndParamsProcessed
}

/** Replace spaces with percent 20 */
internal fun replaceSpacesInURL(url: String): String {
    return url.replace(" ", "%20")
}

internal fun selectedQueueSubtypesObjToJSON(selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>): String {
    // Writes each queue type ID followed by its subtypes as a JSON array
    val builder = StringBuilder()
    builder.append("[")
    // The map's iteration order decides the order of queue types in the output.
    selectedQueueSubtypes.entries.forEach {
        builder.append("\"")
        val queueTypeID = it.key.id
        builder.append(queueTypeID)
        builder.append("\"")
        builder.append(":")
        val queueSubtypeJSON = queueSubtypesObjToJSON(it.value)
        builder.append(queueSubtypeJSON)
    }
    builder.append("]")
    return builder.toString()
}

/**
 * Applies only to the layer with id "background". Its paint "background-color" is set to the
 * "fillColor" of "basemap.venue" from the rule set selected by the Boolean flag. getValue throws
 * if the flag, category or fillColor is missing.
 */
internal fun setMapboxBackgroundLayerBackgroundColorToBaseMapVenueFillColor(
    layerJSONObject: JSONObject,
    isBasemap: Boolean,
    mapBoxThemeRules: Map<Boolean, Map<String, Map<String, Any>>>
): JSONObject {
    if ("background" == layerJSONObject.getString("id")) {
        val backgroundLayerMapBoxRules = mapBoxThemeRules.getValue(isBasemap)
        val backgroundMapBoxRules = backgroundLayerMapBoxRules.getValue("basemap.venue")
        val backgroundColor = backgroundMapBoxRules.getValue("fillColor")
        val gsonObject = convertJSONObjectToGsonJsonObject(layerJSONObject)
        setPaintProperty(
            gsonObject,
            "background-color",
            Expression.ExpressionLiteral(backgroundColor)
        )
        return convertGsonJsonObjectToJSONObject(gsonObject)
    } else {
        return layerJSONObject
    }
}

/** Replaces the given paint property of a layer with the expression */
internal fun setPaintProperty(
    layerJsonObject: JsonObject,
    property: String,
    expression: Expression
): Unit {
    // Creates "paint" when it is absent. Otherwise the old value of the property is removed before
    // the new one is added.
    val paintJsonObject =
        if (layerJsonObject.has("paint")) {
            val paintJsonObject = layerJsonObject.get("paint").asJsonObject
            paintJsonObject.remove(property)
            paintJsonObject
        } else {
            val layerJsonObjectPaint = JsonObject()
            layerJsonObject.add("paint", layerJsonObjectPaint)
            layerJsonObjectPaint
        }

    val expressionToString = expression.toString()
    // The expression's toString must be valid JSON text, or JsonParser throws.
    val expressionJsonElement = JsonParser.parseString(expressionToString)
    paintJsonObject.add(property, expressionJsonElement)
}

/** Converts scaled pixels to pixels */
internal fun spToPx(sp: Float, context: Context): Int {
    // Scaled pixels follow the user's font scale as well as density, and the result is truncated
    // toward zero.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp, context.resources.displayMetrics
    ).toInt()
}

internal fun spriteSheetFileBaseNameInCacheDir(
    accountID: String,
    venueID: String,
    venueVersion: String
): String {
    // Appends "spritesheet" to the cache directory path for this account, venue and version.
    // transformStyleSprite writes this as the style's "sprite".
    return spriteSheetFilesPathInCacheDir(
        accountID,
        venueID,
        venueVersion
    ) + "spritesheet"
}

internal fun substituteLegacySourceLayer(
    sourceLayer: String,
    layerID: String
): String {
    // The layer-ID checks run before the source-layer patterns, so those two layers map to fixed
    // sources whatever their "source-layer" says. A name matching no pattern throws JSONException.
    return if ("building labels" == layerID) {
        "llBuildingLabelsSource"
    } else if ("nav - line animation" == layerID) {
        "llAnimatedNavSource"
    } else if (SOURCE_LEGACY_LAYER_NAV_REGEX.containsMatchIn(sourceLayer)) {
        "llNavSource"
    } else if (SOURCE_LEGACY_LAYER_ORDINAL_REGEX.containsMatchIn(sourceLayer)) {
        "llOrdinalSource"
    } else if (SOURCE_LEGACY_LAYER_BACKGROUND_REGEX.containsMatchIn(sourceLayer)) {
        "llBackgroundSource"
    } else {
        throw JSONException("Don't understand |source-layer| |$sourceLayer| in layer |$layerID|")
    }
}

internal fun substituteSourceLayer(
    layersJSONObject: JSONObject,
    layerID: String
): String {
    val sourceLayer = layersJSONObject.optString("source-layer")
    if (sourceLayer.isNotEmpty()) {
        // Legacy source layer name - substitute it
        return substituteLegacySourceLayer(sourceLayer, layerID)
    } else {
        // Layers in SOURCE_IDS_TO_IGNORE get "composite", which transformStyleLayersJSON then
        // filters out unless the layer is "background".
        if (SOURCE_IDS_TO_IGNORE.contains(layerID)) {
            return "composite"
        } else {
            throw JSONException("Expected each layer to contain a |source-layer| but none for |id| in |$layersJSONObject|")
        }
    }
}

internal fun transformStyleGlyphs(styleJSONObject:JSONObject) {
    styleJSONObject.put("glyphs", glyphsFilesBaseNameInAssetsDir())
}

internal fun transformStyleJSON(
    accountID:String,
    venueID:String,
    venueVersion:String,
    rawStyleJSON:String,
    isDarkMode:Boolean,
    mapBoxThemeRules:Map<Boolean, Map<String, Map<String,Any>>>
): String {
    // The steps run in order: glyphs, sprite, layer rewrite, and then removal of the "sources"
    // section.
    val styleJSON = JSONObject(rawStyleJSON)
    transformStyleGlyphs(styleJSON)
    transformStyleSprite(accountID, venueID, venueVersion, styleJSON)
    transformStyleLayersJSON(styleJSON, isDarkMode, mapBoxThemeRules)
    removeSourcesSectionFromStyleJSON(styleJSON)
    return styleJSON.toString()
}

internal fun transformStyleLayersJSON(styleJSONObject:JSONObject, isDarkMode:Boolean, mapBoxThemeRules:Map<Boolean, Map<String, Map<String,Any>>>) {
    val layers = styleJSONObject.getJSONArray("layers")
    val transformedLayers = JSONArray()
    for (layerIndex in 0 until layers.length()) {
        var layerJSONObject = layers.getJSONObject(layerIndex)
        // The source must be set before "source-layer" is removed, because substituteSourceLayer
        // derives the source from it.
        layerJSONObject = addSourceToLayerIfMissing(layerJSONObject)
        val layerSource = layerJSONObject.getString("source")
        val layerID = layerJSONObject.getString("id")
        // Composite layers are dropped here, so validateSourceName never sees them. The background
        // layer is kept whatever its source.
        if (layerSource == "composite" && layerID != "background") {
            Log.i("dorvomex", "Filtered out a layer with |source| == |composite|")
            continue
        }
        validateSourceName(layerJSONObject)
        layerJSONObject = removeSourceLayer(layerJSONObject)
        layerJSONObject = forceFontGlyphsToNotoSans(layerJSONObject)
        if (layerID == "background") {
            layerJSONObject = setMapboxBackgroundLayerBackgroundColorToBaseMapVenueFillColor(layerJSONObject, isDarkMode, mapBoxThemeRules)
        }
        transformedLayers.put(layerJSONObject)
    }
    // The rebuilt array replaces "layers", leaving out the filtered layers and keeping the
    // original order.
    styleJSONObject.put("layers", transformedLayers)
}

internal fun transformStyleSprite(accountID:String, venueID:String, venueVersion:String, styleJSONObject:JSONObject) {
    styleJSONObject.put("sprite", spriteSheetFileBaseNameInCacheDir(accountID,venueID, venueVersion))
}

/**
 * Downloads dynamic data and writes it onto POIs already in poisByID; unknown IDs are ignored.
 * Then it rebuilds poisHiddenFromNavGraph and calls postUpdateFunction. On failure it logs and
 * still calls postUpdateFunction with the unchanged POIs.
 */
internal suspend fun updateDynamicPOIs(
        accountID:String,
        venueID: String,
        poisByID: MutableMap<String,POI>,
        pois:MutableList<POI>,
        poisHiddenFromNavGraph: MutableList<POI>,
        postUpdateFunction:suspend (pois:List<POI>) -> Unit
) {
    Log.d("dorvomex","Updating dynamic POIs for accountID |$accountID| and venueID |$venueID|")
    llPrivateDI().dynamicPOIsDownloader.downloadDynamicPOIs(
        accountID,
        venueID,
        { dynamicPOIsByID ->
            val newPOIsHiddenFromNavigationGraph = mutableListOf<POI>()
            dynamicPOIsByID.entries.forEach { dynamicPOIsByIDEntry ->
                if (poisByID.containsKey(dynamicPOIsByIDEntry.key)) {
                    val POI = poisByID.getValue(dynamicPOIsByIDEntry.key)
                    POI.dynamicData = dynamicPOIsByIDEntry.value.dynamicData.toMap()
                    if (POI.dynamicData.containsKey("dynamic-routing")) {
                        val dynamicRoutingData = POI.dynamicData["dynamic-routing"]
                        val dynamicRoutingDataAsMap = dynamicRoutingData as Map<String, Any>?
                        val dynamicRoutingExpiration = dynamicRoutingDataAsMap?.get("expiration")
                        if (dynamicRoutingDataAsMap?.get("navGraphHidden") == true) {
                            if (dynamicRoutingExpiration is Double) {
                                // A POI is hidden only when "navGraphHidden" is true and
                                // "expiration" is a Double that, read as epoch milliseconds, is
                                // later than now.
                                if (Date(dynamicRoutingExpiration.toLong()).after(Date())) {
                                    newPOIsHiddenFromNavigationGraph.add(POI)
                                }
                            }
                        }
                    }
                }
            }
            // The hidden list is replaced as a whole, and only on success, so after a failed
            // download it keeps its previous contents.
            poisHiddenFromNavGraph.clear()
            poisHiddenFromNavGraph.addAll(newPOIsHiddenFromNavigationGraph)
            Log.d("dorvomex","Updating dynamic POIs succeeded")
            postUpdateFunction(pois)
        },
        { availableFailure ->
            Log.d("dorvomex","Updating dynamic POIs failed so logging warning |$availableFailure| and continuing program flow")
            // The failure does not propagate; postUpdateFunction still runs so callers continue
            // with the existing POI data.
            llLogWarning(availableFailure)
            postUpdateFunction(pois)
        }
    )
}

internal fun validPOISFileNameForData3Point0Format(value:String?):Boolean {
    // Rejects null, the text "null", and the placeholder that venueFilesObjToJSON writes when pois
    // is null.
    return value != null && value != "null" && value != "MISSING_POIS_FILE"
}

internal fun validateSourceName(layerJSONObject:JSONObject) {
    // Every layer except "background" must name a source in SOURCES_LL, or
    // IllegalArgumentException is thrown.
    val source = layerJSONObject.getString("source")
    val layerID = layerJSONObject.getString("id")
    if (!SOURCES_LL.contains(source) && layerID != "background") {
        throw(IllegalArgumentException("Unrecognized source |$source| on layer"))
    }
}

internal fun venueFilesObjToJSON(venueFiles:LLVenueFiles):String {
    // Writes seven quoted file fields. A null pois becomes "MISSING_POIS_FILE", which
    // extractLLVenueFilesFromFilesJsonObject rejects on reload, so that entry is skipped.
    return (
        "{" +
        "\"nav\"" + ":" + "\"" + venueFiles.nav                  + "\"" +		"," +
        "\"geoJson\""  + ":" + "\"" + venueFiles.geoJson         + "\"" +		"," +
        "\"pois\""        + ":" + "\"" + (venueFiles.pois ?: "MISSING_POIS_FILE")    + "\"" +		"," +
        "\"spritesheet\"" + ":" + "\"" + venueFiles.spritesheet  + "\"" +		"," +
        "\"style\""       + ":" + "\"" + venueFiles.style        + "\"" +		"," +
        "\"theme\""       + ":" + "\"" + venueFiles.theme        + "\"" +		"," +
        "\"venueData\""   + ":" + "\"" + venueFiles.venueData    + "\"" +
        "}")

}

internal fun venueIDToLowerCase(venueID:String):String {
    return venueID.lowercase()
}

internal fun venueListJSONtoObj(venueListJSON: String?):LLVenueList {
    // Reads each venue entry. Required fields are airportCode, assetVersion, locale, name and
    // files. Missing dynamic flags default to false and a missing beaconRegions array gives an
    // empty list.
    val venueListEntriesByID = LLVenueList()
    val venueListJsonObject = JsonParser.parseString(venueListJSON).asJsonObject
    val venueListKeysIterator = venueListJsonObject.keySet().iterator()
    while (venueListKeysIterator.hasNext()) {
        val venueID = venueListKeysIterator.next()
        val venueListEntryJsonObject = venueListJsonObject.get(venueID).asJsonObject
        val airportCode = venueListEntryJsonObject.get("airportCode").asString
        val assetVersion = venueListEntryJsonObject.get("assetVersion").asString
        var beaconRegions: List<LLBeaconRegionEntry> = emptyList()
        if (venueListEntryJsonObject.has("beaconRegions")) {
            beaconRegions = venueListEntryJsonObject.get("beaconRegions").asJsonArray.map {
                LLBeaconRegionEntry(
                    uuid = it.asJsonObject.get("uuid").asString
                )
            }
        }
        val hasDynamicPOIs = extractBooleanPropertyIfExists(venueListEntryJsonObject,"hasDynamicPOIs",false)
        val hasDynamicSecurityWaitTimePOIs = extractBooleanPropertyIfExists(venueListEntryJsonObject,"hasDynamicSecurityWaitTimePOIs",false)
        val locale = venueListEntryJsonObject.get("locale").asString
        val name = venueListEntryJsonObject.get("name").asString
        val positioningSupported = extractJsonPropertyAsStringListIfExists(venueListEntryJsonObject, "positioningSupported")
        val files = extractLLVenueFilesFromVenueListEntryJsonObject(venueListEntryJsonObject)
        // An entry whose files fail the format check is left out of the result with a warning
        // instead of throwing.
        if (files != null) {
            venueListEntriesByID[venueID] = LLVenueListEntry(airportCode,assetVersion, beaconRegions, hasDynamicPOIs, hasDynamicSecurityWaitTimePOIs, venueID, locale, name, positioningSupported, files)
        }
        else {
            warnAboutSkippingVenueIDDueToMissingDate3Point0Format(venueID)
        }
    }
    return venueListEntriesByID
}

fun warnAboutSkippingVenueIDDueToMissingDate3Point0Format(venueID:String) {
    Log.w("dorvomex","Skipping venueID |$venueID| because its assets need to be regenerated to 'Data 3.0' format")
}

internal fun venueListObjToJSON(venueListEntriesByID:LLVenueList):String {
    // Writes entries in the map's key order. The two dynamic flags are written as quoted strings
    // such as "true", and beaconRegions and positioningSupported are left out when null or empty.
    val sb = StringBuilder()
    sb.append("{")
    val keysSorted = venueListEntriesByID.keys.toList()
    for (index in keysSorted.indices) {
        val venue = venueListEntriesByID.getValue(keysSorted[index])
        sb.append("\"")
        sb.append(venue.id)
        sb.append("\"")
        sb.append(":")
        sb.append("{")
        sb.append("\"")
        sb.append("airportCode")
        sb.append("\"")
        sb.append(":")
        sb.append("\"")
        sb.append(venue.airportCode)
        sb.append("\"")
        sb.append(",")
        sb.append("\"")
        sb.append("assetVersion")
        sb.append("\"")
        sb.append(":")
        sb.append("\"")
        sb.append(venue.assetVersion)
        sb.append("\"")
        sb.append(",")
        val beaconRegions = venue.beaconRegions
        if (beaconRegions != null && beaconRegions.isNotEmpty()) {
            sb.append("\"")
            sb.append("beaconRegions")
            sb.append("\"")
            sb.append(":")
            sb.append("[")
            for (beaconRegionIndex in beaconRegions.indices) {
                val beaconRegion = beaconRegions[beaconRegionIndex]
                sb.append("{")
                sb.append("\"")
                sb.append("uuid")
                sb.append("\"")
                sb.append(":")
                sb.append("\"")
                sb.append(beaconRegion.uuid)
                sb.append("\"")
                sb.append("}")
                if (beaconRegionIndex != beaconRegions.size - 1) {
                    sb.append(",")
                }
            }
            sb.append("]")
            sb.append(",")
        }
        sb.append("\"")
        sb.append("hasDynamicPOIs")
        sb.append("\"")
        sb.append(":")
        sb.append("\"")
        sb.append(venue.hasDynamicPOIs)
        sb.append("\"")
        sb.append(",")
        sb.append("\"")
        sb.append("hasDynamicSecurityWaitTimePOIs")
        sb.append("\"")
        sb.append(":")
        sb.append("\"")
        sb.append(venue.hasDynamicSecurityWaitTimePOIs)
        sb.append("\"")
        sb.append(",")
        sb.append("\"")
        sb.append("id")
        sb.append("\"")
        sb.append(":")
        sb.append("\"")
        sb.append(venue.id)
        sb.append("\"")
        sb.append(",")
        sb.append("\"")
        sb.append("locale")
        sb.append("\"")
        sb.append(":")
        sb.append("\"")
        sb.append(venue.locale)
        sb.append("\"")
        sb.append(",")
        val positioningSupported = venue.positioningSupported
        if (positioningSupported != null && positioningSupported.isNotEmpty()) {
            sb.append("\"")
            sb.append("positioningSupported")
            sb.append("\"")
            sb.append(":")
            sb.append("[")
            for (positioningSupportedIndex in positioningSupported.indices) {
                val positioningSupportedItem = positioningSupported[positioningSupportedIndex]
                sb.append("\"")
                sb.append(positioningSupportedItem)
                sb.append("\"")
                if (positioningSupportedIndex != positioningSupported.size - 1) {
                    sb.append(",")
                }
            }
            sb.append("]")
            sb.append(",")
        }
        sb.append("\"")
        sb.append("name")
        sb.append("\"")
        sb.append(":")
        sb.append("\"")
        sb.append(venue.name)
        sb.append("\"")
        sb.append(",")
        sb.append("\"")
        sb.append("files")
        sb.append("\"")
        sb.append(":")
        sb.append(venueFilesObjToJSON(venue.files))
        sb.append("}")
        // Comparing with lastIndex avoids a trailing comma after the final venue.
        if (index != keysSorted.lastIndex) {
            sb.append(",")
        }
    }
    sb.append("}")
    return sb.toString()
}

// Replaces a blank literal expression, which Mapbox rejects, with a conditional that always yields a blank literal
internal fun workAroundMapboxErrorForBlankLiteralExpressions(expression: Expression):Expression {
    var expressionLocal = expression
    val blankExpr = Expression.literal("")
    // Only an expression equal to a freshly built blank literal is replaced. Every other
    // expression, including non-blank literals, is returned unchanged.
    if (blankExpr == expressionLocal) {
        Log.d("dorvomex", "Overriding blank literal to |$expressionLocal| to prevent Mapbox error 'expected a literal expression'")
        expressionLocal = Expression.switchCase(Expression.eq(Expression.get("id"),"0"),Expression.literal(""), Expression.literal(""))
    }
    return expressionLocal
}
