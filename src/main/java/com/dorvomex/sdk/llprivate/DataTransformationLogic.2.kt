package com.dorvomex.sdk.llprivate

import android.content.res.Resources
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.dorvomex.sdk.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.style.expressions.Expression
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

private const val LAT_LNG_TOP_PADDING = 180
private const val LAT_LNG_BOTTOM_PADDING = 380
private const val LAT_LNG_LEFT_PADDING = 100
private const val LAT_LNG_RIGHT_PADDING = 100

fun convertNavEdgeToLineStringFeature(navEdge : NavEdge, includeLevel : Boolean): Feature {
    val latLngs: MutableList<Point> = ArrayList<Point>()
    val originNavNodeLatLng: LatLng = navEdge.originNavNode.latLng
    val originNavNodePoint: Point =
        Point.fromLngLat(originNavNodeLatLng.longitude, originNavNodeLatLng.latitude)
    latLngs.add(originNavNodePoint)
    // Curve points sit between origin and destination so the line is drawn in path order; origin
    // and destination alone give the two points a LineString needs.
    navEdge.bezierPathDefinition?.let {
        val points: List<Point> = convertBezierPathDefinitionToPoints(it)
        latLngs.addAll(points)
    }
    val destinationNavNodeLatLng: LatLng = navEdge.destinationNavNode.latLng
    val destinationNavNodePoint: Point =
        Point.fromLngLat(destinationNavNodeLatLng.longitude, destinationNavNodeLatLng.latitude)
    latLngs.add(destinationNavNodePoint)
    val navEdgeLineString: LineString = LineString.fromLngLats(latLngs)
    val navEdgeProperties: JsonObject = makeFeaturePropertiesForNavEdge(navEdge, includeLevel)
    val feature: Feature = Feature.fromGeometry(navEdgeLineString, navEdgeProperties)
    return feature
}

fun createCameraUpdateFromLatLngs(latLngs: List<LatLng?>): CameraUpdate {
    val latLngBounds = LatLngBounds.Builder().includes(latLngs).build()
    // Arguments run left, top, right, bottom, so the bottom inset of 380 is the largest.
    return CameraUpdateFactory.newLatLngBounds(
        latLngBounds,
        LAT_LNG_LEFT_PADDING,
        LAT_LNG_TOP_PADDING,
        LAT_LNG_RIGHT_PADDING,
        LAT_LNG_BOTTOM_PADDING
    )
}

fun createCurrentLocation(latLng: LatLng, level: Level): CurrentLocation {
    return CurrentLocation(latLng, level, 5)
}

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

fun createFeatureCollectionForBackground(llState: LLState): FeatureCollection {
    // Requires the background collection to be loaded already; if it is null, !! throws.
    val rawFeatureCollection: String = llState.mapboxFeatureCollectionForBackground!!
    return applyMapTheme(llState, rawFeatureCollection)
}

fun createFeatureCollectionForStructureLabels(llState: LLState): FeatureCollection {
    // Requires a loaded venue; if it is null, !! throws.
    val venue: Venue = llState.venue!!

    /*
    Add a dynamic label for each visible building on the map.
     */
    val features = venue.visibleBuildings().map { building ->
        val geometry = createPointGeometryFromLatLng(building.center)
        val properties = JsonObject().apply {
            addProperty("id", building.id)
            // The sub-id is the building id with "a" appended, e.g. "b1" becomes "b1a".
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
    // Despite its name this holds the sum of both latitudes, so halving it gives the midpoint; for
    // example 10.0 and 10.4 sum to 20.4 and give 10.2.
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

fun createFeatureForBadgeForSecurityCheckpoints(navEdges: List<NavEdge>): List<Feature> {
    val badgeFeatures: MutableList<Feature> = ArrayList()
    var i = 0
    while (i < navEdges.size) {
        val navEdgeType: NavEdgeType = navEdges[i].navEdgeType
        if (NavEdgeType.SecurityCheckpoint == navEdgeType) {
            val currentSecurityEdge: NavEdge = navEdges[i]
            // The badge takes the level ordinal of the first checkpoint edge's origin.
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

fun createFeatureForCustomMarker(marker: Marker, imageID: String): Feature {
    val markerPoint: Point = createPointGeometryFromLatLng(marker.position)
    val markerFeature = Feature.fromGeometry(markerPoint)
    markerFeature.addStringProperty("custom-marker-id", marker.id)
    markerFeature.addStringProperty("custom-marker-image", imageID)
    return markerFeature
}

fun createFeaturesForPortalSegments(navEdges: List<NavEdge>): List<Feature> {
    val features: MutableList<Feature> = ArrayList()
    for (navEdge in navEdges) {
        val navEdgeType: NavEdgeType = navEdge.navEdgeType
        if (navEdgeType != NavEdgeType.Ground && navEdgeType != NavEdgeType.SecurityCheckpoint) {
            val navEdgeTypeString: String = navEdge.navEdgeType.name
            val pseudoPropertyName: String = "wayfinding." + navEdgeTypeString.lowercase(Locale.getDefault())
            // Nodes at the very start or end of the route get no badge. An empty list never
            // reaches first() or last() because the loop body does not run.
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

fun defaultQueueTypeAndQueueSubtype(queueTypes: List<QueueType>): Map.Entry<QueueType, QueueSubtype> {

    // Fails with IllegalArgumentException when no SecurityLane queue type exists; the general
    // subtype is then required to be present, or !! throws.
    val queueType: QueueType = queueTypeTypeSecurityLane(queueTypes)
        ?: throw IllegalArgumentException("Could not find Queue Type type |SecurityLane| in $queueTypes")
    val queueSubtype: QueueSubtype = queueTypeTypeSecurityLaneGeneral(queueTypes)!!
    return constructQueueTypeAndQueueSubtype(queueType, queueSubtype)
}

@Throws(ParseException::class)
fun deriveDayNameFromAbbreviation(
    twoLetterDayAbbreviation: String,
    locale: Locale
): String {
    val threeLetterDayAbbreviationInEnglish =
        WEEKDAY_2_LETTER_ABBREVIATION_TO_3_LETTER.getValue(twoLetterDayAbbreviation)
    // The lookup yields English abbreviations, so they are parsed with Locale.US and only the
    // output is formatted in the requested locale. An unknown two-letter key makes getValue throw
    // NoSuchElementException.
    val simpleDateFormat = SimpleDateFormat("EE", Locale.US)
    val date = simpleDateFormat.parse(threeLetterDayAbbreviationInEnglish)
    val dateFormat = SimpleDateFormat("EEEE", locale)
    val localizedWeekdayName = dateFormat.format(date)
    return localizedWeekdayName
}

@Throws(ParseException::class)
fun deriveHourOfDayFromTime(s : String?, locale: Locale) : Int {
    // -1 stands for no hour when the time is missing or is the last-flight marker.
    if (s == null) return -1
    if (equalsLastFlight(s)) return -1
    // Parse and Calendar both use the default time zone, so "9:05" returns hour 9 regardless of
    // zone.
    val sdf = SimpleDateFormat("H:mm", Locale.US)
    val date = sdf.parse(s)
    val cal = Calendar.getInstance(locale)
    cal.time = date
    return cal.get(Calendar.HOUR_OF_DAY)
}

fun deriveMapBoxLayerPropertySelectionRules(mapboxStyle: JsonObject): Map<String, Set<MapboxLayerPropertySelectionRule>> {
    val result = mutableMapOf<String, Set<MapboxLayerPropertySelectionRule>>()
    // The style must contain "layers", and every layer must have an "id", or the Gson accessors
    // throw.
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
                    // Builds a new set on each addition; rules for the same layer accumulate under
                    // its id.
                    result[layerID] = result[layerID]!! + mapBoxLayerPropertySelectionRule
                }
            }
        }
    }
    return result
}

fun deriveMapBoxThemeRules(themeJsonObject: JsonObject): Map<Boolean, Map<String, Map<String, Any>>> {
    val result: MutableMap<Boolean, Map<String, Map<String, Any>>> = mutableMapOf()
    val lightMapThemeRuleForEachLayer: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()
    val darkMapThemeRuleForEachLayer: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()
    val layerJsonObjectEntrySet: Set<MutableMap.MutableEntry<String, JsonElement>> =
        themeJsonObject.entrySet()
    for (layerJsonObjectEntry: MutableMap.MutableEntry<String, JsonElement> in layerJsonObjectEntrySet) {
        val lightMapThemeRule: MutableMap<String, Any> = mutableMapOf()
        val darkMapThemeRule: MutableMap<String, Any> = mutableMapOf()
        if (layerJsonObjectEntry.value.isJsonObject) {
            for (propertyJsonObjectEntry: MutableMap.MutableEntry<String, JsonElement> in layerJsonObjectEntry.value.asJsonObject.entrySet()) {
                var propertyName: String = propertyJsonObjectEntry.key
                // Dark variants are renamed to the regular name so only THEME_ATTRIBUTES needs
                // checking.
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
                        // A layer appears only once it has at least one rule, and the same map
                        // object is stored each time, so later properties of the layer land in it
                        // too.
                        thisThemeMapThemeRuleForEachLayer[layerJsonObjectEntry.key] = thisThemeRule
                    } else {
                        // Non-primitive values are skipped with a warning rather than failing the
                        // whole theme.
                        Log.w(
                            "dorvomex",
                            "Expected map theme rule |${layerJsonObjectEntry.key}.${propertyJsonObjectEntry.key}| to have JsonPrimitive value but got |${propertyJsonObjectEntry.value}|"
                        )
                    }
                }
            }
        }
    }
    // Key true holds the dark rules and false the light rules. Both use regular property names
    // because dark names were converted above.
    result[true] = darkMapThemeRuleForEachLayer
    result[false] = lightMapThemeRuleForEachLayer
    return result
}


@Throws(ParseException::class)
fun deriveMinuteOfHourFromTime(s : String?, locale: Locale) : Int {
    // -1 stands for no minute when the time is missing or is the last-flight marker.
    if (s == null) return -1
    if (equalsLastFlight(s)) return -1
    val sdf = SimpleDateFormat("H:mm", Locale.US)
    val date = sdf.parse(s)
    val cal = Calendar.getInstance(locale)
    cal.time = date
    return cal.get(Calendar.MINUTE)
}

fun deriveSecurityLanesForSecurityPOIs(
    pois: List<POI>,
    poisByID: Map<String, POI>,
    queueTypes: List<QueueType>
) {
    val securityCheckPoints2SecurityLanes =
        extractCheckpoints(pois,poisByID,queueTypes)
    for (poi in pois) {
        if (poi.isSecurityCheckpoint()) {
            val queueProperties = poi.queueProperties
            if (null != queueProperties && queueProperties.has("primaryQueueId")) {
                val primaryQueueId = queueProperties["primaryQueueId"]
                // The key must hold a JSON string; if the value is null, !! throws.
                val primaryQueueIdString = primaryQueueId?.asString!!
                val primaryQueuePOI = lookupPOIById(poisByID, primaryQueueIdString)
                if (null != primaryQueuePOI) {
                    // Copies the shared lane list so removing this POI below does not change the
                    // list held in the map for the other checkpoints.
                    val securityLanes = securityCheckPoints2SecurityLanes[primaryQueuePOI]?.let { ArrayList(it) }
                    if (securityLanes != null) {
                        // A checkpoint's other lanes exclude itself.
                        securityLanes.remove(poi)
                        poi.otherSecurityLanes = securityLanes
                    }
                } else {
                    // When the primary queue id matches no POI, this is logged and
                    // otherSecurityLanes is left unchanged.
                    logPrimaryQueueIDNotFound(poi, primaryQueueIdString)
                }
            }
        }
    }
}

@Throws(ParseException::class)
fun deriveTime(s : String?, locale: Locale) : String {
    // Null becomes an empty string, the last-flight marker becomes its localized label, and
    // anything else is parsed as "H:mm" and reformatted in the locale's short style, e.g. "13:30"
    // reads as about "1:30 PM" in Locale.US.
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
    // One clause list per weekday, in the order of WEEKDAY_2_LETTER_ABBREVIATIONS, so a day's
    // position in that list is its index here.
    val dailyOperatingHoursClauses : MutableList<MutableList<Any>> = mutableListOf()
    for (twoLetterDayAbbreviation in WEEKDAY_2_LETTER_ABBREVIATIONS) {
        dailyOperatingHoursClauses.add(mutableListOf())
    }
    val rawDailyOperatingHoursClauses = rawHours.split(";")
    // For example "mo-fr 9:00-17:00" gives groups mo, fr, 9:00 and 17:00, and "sa
    // 10:00-lastflight" gives lastTime "lastflight". find() takes only the first match in a
    // clause, and any text it does not cover is ignored.
    val regex =
        Regex("(su|mo|tu|we|th|fr|sa)-?(su|mo|tu|we|th|fr|sa)?\\s*(\\d+:\\d+)?-?((\\d+:\\d+)|lastflight)?")
    for (rawDailyOperatingHoursClause in rawDailyOperatingHoursClauses) {
        // Lowercasing lets upper-case day names and "LastFlight" match the lower-case regex.
        val thisRawDailyOperatingHoursClause : String = rawDailyOperatingHoursClause.lowercase(locale).trim()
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
                val clausesForDay: MutableList<Any> = dailyOperatingHoursClauses[index]
                val dailyOperatingHoursClause: MutableList<Any> =
                    extractOperatingHoursClause(dayAbbrev, firstTime, lastTime, locale)
                clausesForDay.add(dailyOperatingHoursClause)
            }
        } else {
            // Clauses that do not match are logged and dropped; the other clauses still apply.
            Log.w("dorvomex", "Could not parse rawHours |$rawDailyOperatingHoursClause|")
        }
    }
    return WeeklyOperatingHours(dailyOperatingHoursClauses)
}

fun determineDefaultOrdinal(venueID: String, venueDataJsonObject: JsonObject): Int {
    // The lookup goes venue, then defaultStructureId, structures, defaultLevelId and levels, and
    // ends at ordinal; any missing key makes the Gson accessors throw.
    val defaultStructuredId = venueDataJsonObject.getAsJsonObject(venueID).get("defaultStructureId").asString
    val defaultStructure = venueDataJsonObject.getAsJsonObject(venueID).getAsJsonObject("structures").getAsJsonObject(defaultStructuredId)
    val defaultLevelId = defaultStructure["defaultLevelId"].asString
    val defaultLevelOrdinal = defaultStructure.getAsJsonObject("levels").getAsJsonObject(defaultLevelId)["ordinal"].asInt
    return defaultLevelOrdinal
}
