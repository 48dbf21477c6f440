package com.dorvomex.sdk.llprivate

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dorvomex.sdk.llpublic.LLVenueFiles
import org.maplibre.android.geometry.LatLng
import java.text.ParseException
import java.util.Locale

internal fun extractLatitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray: JsonArray): Double {
    // Element 0 of the point is read as latitude and element 1 as longitude; a shorter array
    // throws.
    return pointJsonArray[0].asDouble
}

internal fun extractLLVenueFilesFromVenueListEntryJsonObject(venueListEntryJsonObject: JsonObject): LLVenueFiles? {
    // A venue entry without a "files" object throws here instead of returning null.
    val filesJsonObject = venueListEntryJsonObject.get("files").asJsonObject
    return extractLLVenueFilesFromFilesJsonObject(filesJsonObject)
}

internal fun extractLongitudeFromBoundsPolygonJsonArrayPoint(pointJsonArray: JsonArray): Double {
    return pointJsonArray[1].asDouble
}

internal fun extractMeetingRoomCapacity(poiJsonObject: JsonObject): String? {
    val rawCapacity = poiJsonObject["capacity"] ?: return null
    // A plain text replace, not a regex: it removes each two-character sequence of backslash and
    // pipe. A JSON null capacity throws here.
    return rawCapacity.asString?.replace("\\|", "")
}

@Throws(Exception::class)
internal fun extractLinksIfExist(poiJsonObject: JsonObject): List<Link>? {
    // No "links" key gives null, while an empty array gives an empty list.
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
    // Both corners must carry lat and lng. The result is always ordered southwest first, then
    // northeast, and a missing venueID or "bounds" object throws.
    if (geoPointNE != null && geoPointSW != null) {
        return listOf(geoPointSW, geoPointNE)
    }
    return null
}

/**
 * Keys read per edge: s and d are node IDs, l the length, t the type, o an optional POI ID, x the
 * exit flag (default false) and h the visibility flag (default true).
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

        // An edge whose s or d names no node throws here and fails the whole extraction, unlike an
        // unknown POI, which is only logged.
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

    // Every edge is still built first so that each unknown POI ID gets its own warning; then any
    // single one of them empties the whole list.
    if (brokenEdgesExist) {
        return emptyList()
    }
    return navEdgesList
}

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
        // The level is looked up from floorId in the given buildings. Every node must have
        // floorId, id, lat and lng, or the whole extraction throws.
        val level = determineLevel(buildings, floorId)
        val navNode = NavNode(id, level, latLng)
        navNodesList.add(navNode)
    }

    return navNodesList
}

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
            // Needs the application context from llConfig(), so this cannot run before the SDK is
            // configured.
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

    // Latitude and longitude are checked up front so a bad position fails with the POI ID in the
    // message. floorId, name, category and zoomRadius stay required and throw if absent.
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

    val queueTypeAndQueueSubtype = extractQueueSubtypeForSecurityPOIs(queueJsonObject, queueTypes)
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
        isNavigationEndPoint = false,
        additionalAttributes = additionalAttributesJsonObject,
        queue = queueJsonObject,
        showWindow = showWindow,
        externalIds = externalIds,
        emptyMap()
    )
}

internal fun extractPOIs(
    buildings: List<Building>,
    poiJsonObjects: JsonObject,
    locale: Locale,
    queueTypes: List<QueueType>
): List<POI> {
    val pois = ArrayList<POI>()

    // "POIs": {}
    for (poiIterator in poiJsonObjects.entrySet()) {
        // Any failure in one POI, including an unknown link type or a missing required field, is
        // logged and only that POI is dropped. POIs that represent a section are left out as well.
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

internal fun extractQueueSubtypeForSecurityPOIs(
    queueJsonObject: JsonObject?,
    queueTypes: List<QueueType>
): Map.Entry<QueueType, QueueSubtype>? {
    return if (null != queueJsonObject) {
        if (queueJsonObject.has("queueSubtype")) {
            // queueType is required whenever queueSubtype is present.
            val queueType = queueJsonObject.get("queueType").asString
            val queueSubtype = queueJsonObject.get("queueSubtype").asString
            val loadedQueueType = queueTypes.find { qt -> qt.id == queueType }
            // An unknown type or subtype gives null, not the default pair. The default is used
            // only when the queue has no queueSubtype at all.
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
        // A POI without a queue has no queue type at all.
        null
    }
}

internal fun extractSuperCategoryFromCategory(category: String): String? {
    if (category.isBlank()) {
        return null
    }
    // The last dot segment and then one dot are removed, so "travel.airport" gives "travel". A
    // blank category gives null.
    return category.removeSuffix(splitDotNotation(category).last()).removeSuffix(".")
}

@Suppress("SameParameterValue")
internal fun extractTagTypeIfExist(
    poiJsonObject: JsonObject,
    keyForInclusionTest: String,
    booleanCheckValue: Boolean
): List<String> {
    // A POI without "keywords" gets an empty list, never null.
    if (!poiJsonObject.has("keywords")) {
        return emptyList()
    }
    val tags = ArrayList<String>()
    val keywordsJsonArray = poiJsonObject.get("keywords").asJsonArray
    for (jsonElement in keywordsJsonArray) {
        val keywordJsonObject = jsonElement.asJsonObject
        // Every keyword must carry keyForInclusionTest as a boolean and a name, or this throws.
        // With true the result is the user-searchable tags, with false the programmatic keywords.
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
