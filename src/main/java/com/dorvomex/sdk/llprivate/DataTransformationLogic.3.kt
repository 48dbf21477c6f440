package com.dorvomex.sdk.llprivate

import android.content.Context
import android.util.Log
import android.util.TypedValue
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.dorvomex.sdk.llpublic.LLVenueFiles
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.maplibre.android.geometry.LatLng

/**
 * Returns the "type" of each tag whose keyForInclusionTest equals inclusionValue. Tags lacking
 * that key are excluded whatever inclusionValue is.
 */
fun extractTagTypeIfExist(
    poiJsonObject: JsonObject,
    keyForInclusionTest: String,
    inclusionValue: Boolean,
): List<String> {
    if (poiJsonObject.has("tags")) {
        return poiJsonObject.get("tags")
            .asJsonArray.filter {
                val tagValue = it.asJsonObject.get(keyForInclusionTest)
                if (tagValue == null) {
                    false
                } else {
                    tagValue.asBoolean == inclusionValue
                }
            }
            .map {
                it.asJsonObject.get("type").asString
            }
    } else {
        return emptyList<String>()
    }
}

fun extractDisplayTagsIfExist(poiJsonObject: JsonObject): List<String> {
    return extractTagTypeIfExist(poiJsonObject, "isDisplayed", true)
}

/**
 * Each entry must have both "type" and "id" strings, or reading it throws.
 */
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
 * Returns null when "p" is absent, and an empty list when "p" is an empty array. Callers can tell
 * "no path" from "empty path".
 */
fun extractBezierPathDefinition(navJsonObject: JsonObject): List<BezierDefinition>? {
    if (navJsonObject.has("p")) {
        val bezierDefinitions = mutableListOf<BezierDefinition>()
        // Each entry needs all of "s", "i", "o" and "e", or reading it throws.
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

fun extractLatitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray: JsonArray) : Double {
    return pointJsonArray.get(0).asDouble
}

fun extractLongitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray: JsonArray) : Double {
    return pointJsonArray.get(1).asDouble
}

/**
 * Averages the ring's vertices, leaving out the last point, which closes the ring by repeating the
 * first. For the ring [0,0],[0,2],[2,2],[2,0],[0,0], count is 4 and the center is (1,1). With a
 * single point, count is 0 and both results are NaN.
 */
fun extractCenterOfBoundsPolygon(boundsPolygonJsonArray: JsonArray): LatLng {
    // ignore the last point
    val count = boundsPolygonJsonArray.size() -1
    var totalLatitude = 0.00
    var totalLongitude = 0.00
    // Each point is read as [latitude, longitude]. Index 0 is taken as latitude, not longitude.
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
 * Unlike the center and bounding box, this keeps every point, including the closing one.
 */
fun extractBoundsPolygon(boundsPolygonJsonArray: JsonArray): List<LatLng> {
    return boundsPolygonJsonArray.map { pointJsonArray ->
        val latitude = extractLatitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray.asJsonArray)
        val longitude = extractLongitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray.asJsonArray)
        LatLng(latitude, longitude)
    }
}

/**
 * Returns (north-west, south-east) corners, again leaving out the closing point.
 */
fun extractBoundingBoxOfBoundsPolygon(boundsPolygonJsonArray: JsonArray): Pair<LatLng, LatLng> {
    var count = boundsPolygonJsonArray.size()

    // ignore the last point
    count = count - 1

    // Each extreme starts at the opposite limit so the first point replaces all four. With no
    // points left after the closing one, north stays -90 and south stays 90.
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

fun extractBuildings(venueID: String, venueDataJsonObject: JsonObject): List<Building> {
    val buildings = mutableListOf<Building>()

    val structuresJsonObject = venueDataJsonObject.getAsJsonObject(venueID).getAsJsonObject("structures")
    for (structureID in structuresJsonObject.keySet()) {
        // "default" and "external" entries are not buildings and are skipped.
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
                // The default level is matched on the level's "id" field, not on its key in
                // "levels".
                if (levelJsonObject.get("id").asString == defaultLevelID) {
                    defaultLevel = level
                }
            }
            // Every structure must name one of its own levels as default, or parsing of the whole
            // venue fails.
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
            // The back-reference can only be set once the Building exists, because the Building is
            // built from these levels.
            for (level in building.levels) {
                level.building = building
            }
        }
    }

    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return orderBuildings(buildings, venueJsonObject)
}

/**
 * Groups checkpoint POIs under the POI named by their "primaryQueueId". Keys are POIs in a
 * HashMap, so POI equality decides the grouping.
 */
fun extractCheckpoints(pois: List<POI>, poisByID: Map<String, POI>, queueTypes: List<QueueType>): Map<POI, List<POI>> {
    val checkpointPOIs = HashMap<POI, MutableList<POI>>()
    for (checkpointPOI in pois) {
        val queueProperties = checkpointPOI.queueProperties
        if (queueProperties != null) {
            val primaryQueueID = queueProperties.get("primaryQueueId")?.asString
            if (primaryQueueID != null) {
                // Without a queue type, the checkpoint cannot be grouped. It is logged and
                // skipped.
                if (!queueProperties.has("queueType")) {
                    logPrimaryQueueIDNotFound(checkpointPOI, primaryQueueID)
                    continue
                }
                val queueTypeID = queueProperties.get("queueType")?.asString!!
                val queueType = queueTypes.find {
                    queueTypeID == it.id
                }
                // Checkpoints whose queue type is absent from queueTypes are dropped without
                // logging.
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

fun isNotGlobalStructure(structureId: String): Boolean {
    val nonStructureIds = listOf("default", "external")
    return !nonStructureIds.contains(structureId)
}

/**
 * Returns null when "pois" is absent or fails the 3.0 name check. Once that passes, the other six
 * keys must all be present, or reading them throws.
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
 * Searches every building's levels. An unknown id throws instead of returning null.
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

fun determineQueueTypes(venueID: String, venueDataJsonObject: JsonObject): List<QueueType> {
    val queueTypes = mutableListOf<QueueType>()
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    val queueTypesJsonArray = venueJsonObject.get("queueTypes")
    // A missing "queueTypes" yields an empty list. Types whose id is not in SUPPORTED_QUEUE_TYPES
    // are left out.
    queueTypesJsonArray?.asJsonArray?.forEach { eachQueueTypeJsonElement ->
        val eachQueueTypeJsonObject = eachQueueTypeJsonElement.asJsonObject
        val eachQueueType = eachQueueTypeJsonObject.get("id").asString
        if (SUPPORTED_QUEUE_TYPES.contains(eachQueueType)) {
            val subtypes = mutableListOf<QueueSubtype>()
            val subtypesJsonArray = eachQueueTypeJsonObject.get("subtypes")
            // "subtypes" is required for supported queue types, and each subtype needs "id",
            // "displayText" and "default".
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
    val venueCenterJsonArray = venueJsonObject.getAsJsonArray("venueCenter")
    // "venueCenter" is read as [latitude, longitude], the same order as the bounds polygon points.
    val latitude = venueCenterJsonArray[0].asDouble
    val longitude = venueCenterJsonArray[1].asDouble
    return LatLng(latitude, longitude)
}

fun determineVenueRadius(venueID: String, venueDataJsonObject: JsonObject): Int {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    return venueJsonObject.get("venueRadius").asInt
}

fun determineHasDynamicPOIs(venueID: String, venueDataJsonObject: JsonObject): Boolean {
    val venueJsonObject = venueDataJsonObject.getAsJsonObject(venueID)
    // A missing flag counts as false.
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
 * Percent-encodes the whole query as one string, including '=' and '&'. For example, "?a=1&b c"
 * becomes "?a%3D1%26b+c". The fragment is not read, so it never appears in the result.
 */
@Throws(UnsupportedEncodingException::class, MalformedURLException::class)
fun encodeURLQuery(url: String): String {
    val encodedURL: String
    val parsedURL = URL(url)
    val encodedQueryPart: String
    val queryPart = parsedURL.query
    // A blank query is dropped, so "?" alone does not survive.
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
 * The result is truncated toward zero. At density 2.625, 10dp gives 26.25, which becomes 26.
 */
fun dipToHsPixels(c: Context, dip: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, c.getResources().getDisplayMetrics()).toInt()
}
