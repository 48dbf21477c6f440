package com.dorvomex.sdk.llprivate

import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.dorvomex.sdk.llpublic.LLLatLng
import com.dorvomex.sdk.llpublic.LLNavigationPoint
import com.dorvomex.sdk.llpublic.LLNavigationPointForCurrentLocation
import com.dorvomex.sdk.llpublic.LLNavigationPointForPOI
import com.dorvomex.sdk.llpublic.LLNavigationPointForPosition
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.maplibre.android.geometry.LatLng
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection

fun parseColorString(colorString: String) : Int {
    // "ff00ff" and "#ff00ff" both parse to the same color.
    return Color.parseColor(if (colorString.startsWith("#")) colorString else "#" + colorString)
}

fun navEdgesToString(navPath: NavPath) : String {
    // For example, waypoints a, b, c become "a->b->c". No separator is added while the running
    // text is blank.
    return navPath.wayPoints.fold("",
        { total,next -> total + ( if (!total.isBlank())  "->" else "" ) + next })
}

fun navPathToNavNodeList(navPath: NavPath) : List<NavNode> {
    val path = navPath.navEdges
    if (path.isEmpty()) {
        return emptyList()
    }
    // Edges must chain origin to destination, or require throws IllegalArgumentException.
    require(isPathFromOriginToDestination(path, path.first().originNavNode, path.last().destinationNavNode), {"Expected contiguous path but got |${path}|"})
    // N edges yield N+1 nodes: the first origin, then each edge's destination. For example, 3
    // edges give 4 nodes.
    return path.fold(listOf(path.first().originNavNode)) { navNodes, navEdge -> navNodes + navEdge.destinationNavNode }
}

fun nullIfBlank(s: String) : String? {
    return if (s.isBlank()) null else s
}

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
    return LLLocation(
        lngLat = LatLng(llNavigationPoint.latitude, llNavigationPoint.longitude),
        level = findLevelById(buildings, levelID = llNavigationPoint.levelID),
        category = 0,
        name = llNavigationPoint.name)
}

fun maybeExtractHiddenPOIIDFromQuery(query: String?): String? {
    val theQuery = query?.trim()

    return if (theQuery == null) {
        null
    } else if (HIDDEN_POI_ID_QUERY_REGEX.containsMatchIn(theQuery)) {
        // find cannot return null here because containsMatchIn just matched the same input. Group
        // 1 holds the POI ID.
        HIDDEN_POI_ID_QUERY_REGEX.find(theQuery)!!.groupValues[1]
    } else {
        // Otherwise the query may be a JSON object carrying the POI ID
        try {
            // Text that is not a JSON object makes asJsonObject throw IllegalStateException, and
            // malformed JSON throws JsonParseException; both are caught below and give null.
            val poiIdElement = JsonParser.parseString(theQuery).asJsonObject.get("poiId")
            // Only a string poiId is accepted. A numeric or object poiId yields null.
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

fun maybeExtractSimPositionFromString(buildings : List<Building>, s: String?): CurrentLocation? {
    return if (s == null || s.isBlank()) {
        null
    } else {
        // Parse errors here are not caught and reach the caller, unlike in the hidden POI ID
        // parser.
        val jsonObject = JsonParser.parseString(s).asJsonObject.get("simPosition").asJsonObject
        val lat = if (jsonObject.has("lat") ) jsonObject.get("lat").asDouble else null
        val lng = if (jsonObject.has("lng") ) jsonObject.get("lng").asDouble else null
        val levelId = if (jsonObject.has("levelID") ) jsonObject.get("levelID").asString else null
        // All of lat, lng and levelID are required. A missing one raises IllegalArgumentException
        // rather than returning null.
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
    // The base object must hold every key, even ones the override supplies, because it is read
    // first.
    val defaultValue = colorsJsonObject.get(key).asString
    // The override wins when present. A null override object or an absent key falls back to the
    // default.
    val overriddenValue = colorsOverridesJsonObject.let { colorsOverridesJsonObject?.get(key)?.asString }
    return Color.parseColor(overriddenValue ?: defaultValue)
}

fun parseLLUIThemeFontJsonObject(fontJsonObject: JsonObject): LLUIFont {
    val fontWeight = fontJsonObject.get("fontWeight").asString
    val typeface = if (fontWeight == "normal") {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    } else if (fontWeight == "bold") {
        Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // On API 28 and up, any other weight must be an integer string such as "500", or toInt
        // throws NumberFormatException. Older versions fall back to NORMAL.
        Typeface.create(Typeface.DEFAULT, fontWeight.toInt(), false)
    } else {
        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    val fontSizeWithSPMaybe = fontJsonObject.get("fontSize").asString
    // "14sp" and "14" both give 14.0f. Any other suffix throws NumberFormatException.
    val fontSize = if (fontSizeWithSPMaybe.endsWith("sp")) fontSizeWithSPMaybe.subSequence(0, fontSizeWithSPMaybe.length - 2).toString().toFloat() else fontSizeWithSPMaybe.toFloat()
    val fontRecord = LLUIFont(typeface, fontSize)
    return fontRecord
}

fun parseLLUIThemeFontForKey(
    fontsJsonObject: JsonObject,
    fontsOverridesJsonObject: JsonObject?,
    key: String): LLUIFont {

    val defaultValue = fontsJsonObject.get(key).asJsonObject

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

fun mergeFeatureCollectionsForOrdinal(llState: LLState, ordinal: Int): FeatureCollection {
    val featureCollectionForLevel: Map<Level, String> = llState.mapboxFeatureCollectionForLevel
    // Several Levels can share one ordinal, and the features of all of them are merged.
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
    val ordinalFeatures = featureCollectionFeatures.filter { feature ->
        if (feature.hasProperty("ordinalId")) {
            val featture = feature.getNumberProperty("ordinalId")
            // Only values held as Int match the ordinal. A number held as another Number type is
            // filtered out.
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
    themedGeoJSONFeatureCollections.forEach { themedGeoJSONFeatureCollection ->
        arrayList.addAll(themedGeoJSONFeatureCollection.features() ?: emptyList()) }

    return FeatureCollection.fromFeatures(arrayList)
}

fun parseAssetVersion(assetVersion : String) : Calendar {
    // The pattern's trailing Z needs a numeric offset, so appending "-0000" makes an offset-free
    // input parse as UTC.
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
        // SimpleDateFormat.parse reports a bad format by throwing ParseException itself, and that
        // exception reaches the caller too.
        throw ParseException("Could not parse $assetVersion", 0);
    }
}
