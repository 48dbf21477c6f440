package com.dorvomex.sdk.llprivate

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.dorvomex.sdk.llpublic.LLLatLng
import com.dorvomex.sdk.llpublic.LLLevel
import java.util.Locale
import kotlin.Pair
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.geometry.LatLng
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection

fun memoizePrimaryQueueId(primaryQueueId: String, poi: POI): POI {
    logPrimaryQueueIDNotFound(poi, primaryQueueId)

    return poi
}

fun logPrimaryQueueIDNotFound(poi: POI, primaryQueueId: String) : Unit {
    Log.d("dorvomex", "POI |$poi| has |primaryQueueId| of |$primaryQueueId| but no |queueType|")
}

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

                    // Only the presence of each key is checked here. Type errors surface later
                    // from asString.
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
        // Every failure, including the JsonParseExceptions thrown above and wrong-typed values
        // rejected by asString, is rewrapped here. Callers therefore get either the complete list
        // or an exception, never a partial list.
        throw JsonParseException("Expected custom actions file |$customActionsFilePath| to be available and in proper form but got exception |$throwable]")
    }

    return customActions
}

fun indexCustomBadgesByPOIID(customBadges: List<CustomBadge>) : Map<String, CustomBadge> {
    return customBadges.associateBy { customBadge -> customBadge.poi.id }
}

fun injectCustomBadges(featureCollection: String, customBadges: List<CustomBadge>) : String {

    val customBadgesByPOIID : Map<String, CustomBadge> = indexCustomBadgesByPOIID(customBadges)
    // This map is built from the same badges as customBadgesByPOIID, so any POI found in it also
    // has a badge and getValue cannot miss. If two badges share a POI id, the later one wins.
    val poisByID : Map<String, POI> = indexPOIsByID(ArrayList(customBadges.map { customBadge -> customBadge.poi }))
    var featureCollectionJsonObject : JsonObject = JsonParser.parseString(featureCollection).asJsonObject

    var featuresJsonArray : JsonArray = featureCollectionJsonObject.get("features").asJsonArray

    featuresJsonArray.forEach { featureJsonElement : JsonElement ->
        val featurePropertiesJsonObject : JsonObject = featureJsonElement.asJsonObject.get("properties").asJsonObject
        // Only features whose aiLayer is "poi" are touched. Each feature must have a properties
        // object, and each "poi" feature must have a string id.
        if (featurePropertiesJsonObject.has("aiLayer") && "poi" == featurePropertiesJsonObject.get("aiLayer").asString) {
            val poiID = featurePropertiesJsonObject.get("id").asString

            val poi : POI? = lookupPOIById(poisByID, poiID)

            if (null != poi) {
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
                // mapLabel takes priority, and name is used when it is null.
                val text = poi.mapLabel ?: poi.name
                featurePropertiesJsonObject.addProperty("text", text)
            }
        }
    }

    return featureCollectionJsonObject.toString()
}

fun filterOutSectionFeatures(featureCollection : FeatureCollection) : FeatureCollection  {
    val featuresWithoutSectionsList: List<Feature>? = featureCollection.features()

    // When features() is null, the original collection is returned as is.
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

fun indexNavEdgesByOrigin(navEdges: List<NavEdge>) : Map<NavNode, List<NavEdge>> {
    // Edges keep their input order within each origin. Nodes with no outgoing edges have no entry.
    return navEdges.groupBy<NavEdge, NavNode> { navEdge -> navEdge.originNavNode }
}

fun extractWeeklyOperatingHours(poiJsonObject: JsonObject, locale: Locale) : WeeklyOperatingHours? {
    val rawOperatingHours: String? = poiJsonObject.get("operationHours")?.asString
    if (null != rawOperatingHours) {
        return deriveWeeklyOperatingHours(rawOperatingHours, locale)
    } else {
        return null
    }
}

fun getSearchResultPOIsForLevel(searchResultPOIs: List<POI>?, level: Level) : List<POI> {
    // A null result list yields an empty list rather than null.
    return searchResultPOIs?.filter { poi -> poi.level == level } ?: emptyList()
}

fun pluckRestLayer(mapView: LLMapViewInterface) : LLMapViewLayerInterface? {
    return mapView.getMapViewLayerByID(REST_LAYER_ID)
}

/**
 * Returns the index of the last edge in the unbroken run of SecurityCheckpoint edges that starts
 * at indexOfSecurityCheckpointEdge. The edge at that start index is not itself checked. Example:
 * types [Walk, Sec, Sec, Walk] with start 1 give 2. With start 3 in a four-edge list, the result
 * is 3.
 */
fun findIndexOfLastEdgeOfSecurityCheckpoint(navEdges: List<NavEdge>, indexOfSecurityCheckpointEdge: Int) : Int {
    val lastSecurityCheckpointEdgeCandidateIndex = indexOfSecurityCheckpointEdge + 1
    // The range runs up to navEdges.size inclusive, so a run that reaches the end of the list
    // stops at size - 1 instead of indexing past it.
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
 * Mutates the layer in place and returns the same object. Any text-font array becomes a single
 * font: Regular if any entry is exactly "Noto Sans Regular", otherwise Bold. A layer without
 * layout or text-font comes back untouched.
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
    // levelToLLLevel returns non-null for any non-null Level, so the assertion cannot fail for
    // this input.
    return levels.map { level -> levelToLLLevel(level)!! }
}

fun getAllLevelsForOrdinal(llState: LLState, ordinal: Int) : List<Level> {
    val levelsForOrdinal = mutableListOf<Level>()

    // Requires a loaded venue. Levels sharing the ordinal are collected from every building, in
    // building order.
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

fun formatHiddenSearchFeatureForPOIWithJSON(poiID: String): String {
    val hiddenSearchFeatureJsonObject = JsonObject()
    hiddenSearchFeatureJsonObject.add("poiId", JsonPrimitive(poiID))
    return hiddenSearchFeatureJsonObject.toString()
}

fun findPOIByPOIID(pois: List<POI>, poiID: String): POI? {
    return pois.find { poiID == it.id }
}

fun formatSimPositionString(latLng: LatLng, levelID: String) : String {
    val registerJsonObject = JsonObject()
    val simPositionJsonObject = JsonObject()
    simPositionJsonObject.add("lat", JsonPrimitive(latLng.latitude))
    simPositionJsonObject.add("lng", JsonPrimitive(latLng.longitude))
    simPositionJsonObject.add("levelID", JsonPrimitive(levelID))
    // Produces {"simPosition":{"lat":…,"lng":…,"levelID":"…"}}.
    registerJsonObject.add("simPosition", simPositionJsonObject)

    return registerJsonObject.toString()
}

fun isDarkMapThemePropertyName(rawPropertyName: String): Boolean {
    // The name must have "dark" as a prefix followed by more characters. "darkBackground" passes,
    // but "dark" alone does not.
    return rawPropertyName.startsWith("dark") && rawPropertyName.length > "dark".length
}

/** Operations **/

inline infix fun Double.equalish(toCompareWith: Double) : Boolean {
    // The comparison is strict, so a difference exactly equal to EQUALISH_THRESHOLD is not
    // equalish.
    return (Math.abs(this - toCompareWith) < EQUALISH_THRESHOLD)
}

inline fun floatAlphaToIntAlpha(floatAlpha: Float): Int {
    // Truncates rather than rounds, and does not clamp. For example, 0.5f gives 127, not 128.
    return (floatAlpha * 255).toInt()
}

/**
 * Both paint and layout objects must be present. A property found in both is logged, and the paint
 * value wins. A property found in neither throws.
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

inline fun isNotGlobalStructure(structureId: String): Boolean {
    return !structureId.endsWith("-global") && !structureId.endsWith("-default")
}

inline fun llLatLngToMapboxLatLng(llLatLng: LLLatLng?): LatLng? {
    return if (llLatLng != null) LatLng(
        llLatLng.latitude,
        llLatLng.longitude
    ) else null
}

inline fun indexNavEdgesByHashId(navEdges: List<NavEdge>): Map<String, NavEdge> {
    val navEdgesMap = mutableMapOf<String, NavEdge>()
    // Edges with the same hash id overwrite earlier ones, so the last edge in the list is kept.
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

inline fun lookupLevelInBuildingForOrdinalOrBuildingDefault(building: Building, ordinal: Int): Level {

    // Picks the first level in list order with a matching ordinal, and uses defaultLevel when none
    // matches.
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
