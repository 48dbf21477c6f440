package com.dorvomex.sdk.llprivate

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorvomex.sdk.llpublic.LLBuilding
import com.dorvomex.sdk.llpublic.LLNavAccessibilityType
import java.io.File
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject
import org.maplibre.android.geometry.LatLng
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

fun applyMapTheme(
    llState: LLState,
    rawGeoJsonString: String,
): FeatureCollection = applyMapTheme(
    llState,
    FeatureCollection.fromJson(rawGeoJsonString),
)

fun createFeatureForBadge(
    navNode: NavNode,
    badgeProperty: String,
): Feature = createFeatureForBadge(navNode.latLng, navNode.level.ordinal, badgeProperty)

fun extractCategoryBitmapsFromSpriteSheet(
    spriteSheetPNGFile: File,
    spriteSheetJSONFile: File,
): Map<String, Bitmap> = extractCategoryBitmapsFromSpriteSheet(
    loadJSONStringFromFile(spriteSheetJSONFile),
    loadBitmapDrawableFromFile(spriteSheetPNGFile),
)

fun navEdgeHashId(navEdge: NavEdge): String =
    navEdgeHashId(navEdge.originNavNode, navEdge.destinationNavNode)

fun createFeatureForBadge(
    latLng: LatLng,
    ordinal: Int,
    badgeProperty: String,
): Feature {
    val point = createPointGeometryFromLatLng(latLng)
    val properties = JsonObject()
    properties.addProperty("badge", badgeProperty)
    // Receives the level's ordinal, not the level itself.
    properties.addProperty("ordinalId", ordinal)
    return Feature.fromGeometry(point, properties)
}

fun navEdgeHashId(
    originNavNode: NavNode,
    destinationNavNode: NavNode,
): String = Pair(originNavNode, destinationNavNode).toString()

fun applyMapTheme(
    llState: LLState,
    rawFeatureCollection: FeatureCollection,
): FeatureCollection {
    val mapBoxThemeRuleset = llState.mapBoxThemeRules!!
    // getValue throws if the rules have no entry for the current dark-mode setting.
    val mapBoxThemeRulesForCurrentMode = mapBoxThemeRuleset.getValue(llConfig().darkMode)

    // Properties are added to the incoming Feature objects themselves, so the input collection's
    // features change too.
    val modifiedFeatures = rawFeatureCollection.features()!!.map { feature ->
        val category = feature.getStringProperty("category")
        if(category != null) {
            val rulesForMatchCategory = mapBoxThemeRulesForCurrentMode[category]
            rulesForMatchCategory?.let { rulesForMatchCategory ->
                rulesForMatchCategory.keys.forEach { key: String ->
                    val value = rulesForMatchCategory.getValue(key)
                    if(value is String && value.isBlank()){
                        if(feature.hasProperty(key)) {
                            // A blank theme value does not overwrite a property the feature already has
                            return@forEach
                        }
                    }
                    // A value that is not Boolean, Number or String throws and aborts theming of
                    // the whole collection.
                    addOrReplaceFeatureProperty(feature, key, value)
                }
            }
        }
        feature
    }
    val modifiedFeatureCollection = FeatureCollection.fromFeatures(modifiedFeatures)
    return modifiedFeatureCollection
}

fun extractCategoryBitmapsFromSpriteSheet(
    spriteSheetJsonString: String,
    spriteBitmapDrawable: BitmapDrawable,
): Map<String, Bitmap> =
    JsonParser.parseString(spriteSheetJsonString).asJsonObject.entrySet().associate { entry ->
        val categoryName = entry.key
        try {
            val spriteFrame = entry.value.asJsonObject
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
            val emptyBitmap = Bitmap.createBitmap(
                spriteFrame.get("width").asInt,
                spriteFrame.get("height").asInt,
                Bitmap.Config.ARGB_8888,
            )
            Pair(categoryName, emptyBitmap)
        }
    }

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

@Throws(JSONException::class)
fun addSourceToLayerIfMissing(layerJSONObject: JSONObject): JSONObject {
    // An existing source is left untouched. Otherwise the same object is changed and returned.
    if(layerJSONObject.has("source")) {
        return layerJSONObject
    }
    val layerID: String = if (layerJSONObject.has("id")) {
        layerJSONObject.getString("id")
    } else {
        // Thrown before any change, so the layer is left as it was.
        throw JSONException("Missing key |id| in |$layerJSONObject|")
    }
    layerJSONObject.put(
        "source",
        substituteSourceLayer(layerJSONObject, layerID)
    )
    return layerJSONObject
}

fun buildingRadiusApproximation(building: Building): Int {
    val (northeast, southwest) = building.boundingBox
    val diagonalLengthInMeters = distanceInMeters(northeast, southwest)
    // Half the corner-to-corner distance, truncated. A 301 m diagonal gives 150.
    val radiusInMeters = diagonalLengthInMeters/2
    return radiusInMeters.toInt()
}

fun boundingBoxArea(boundingBox: Pair<LatLng, LatLng>): Double {
    val (northeast, southwest) = boundingBox
    val width = abs(northeast.latitude - southwest.latitude)
    val height = abs(northeast.longitude - southwest.longitude)
    // Product of degree differences, so the unit is square degrees. A 0.01 by 0.02 box gives
    // 0.0002.
    val area = width * height
    return area
}

fun buildingsToLLBuildings(buildings: List<Building>): List<LLBuilding> = buildings.map { LLBuilding(it) }

fun calculateCacheKeyForNavEdgesFiltered(
    selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>,
    accessibilityType: NavAccessibilityType,
): String {
    val selectedQueueSubtypesAsJSONObj = selectedQueueSubtypesObjToJSON(selectedQueueSubtypes)
    // Produces "|<queue subtypes JSON>||<accessibility type>|". The key changes whenever either
    // part's string form changes.
    val compoundKey =
        "|" +
            selectedQueueSubtypesAsJSONObj +
            "||" +
            accessibilityType +
            "|"
    return compoundKey
}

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

fun constructQueueTypeAndQueueSubtype(
    queueType: QueueType,
    queueSubtype: QueueSubtype,
): Map.Entry<QueueType, QueueSubtype> {
    // Only key and value are overridden, so two entries built from the same pair are not equal to
    // each other.
    return object : Map.Entry<QueueType, QueueSubtype> {
        override val key: QueueType
            get() = queueType
        override val value: QueueSubtype
            get() = queueSubtype
    }
}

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
        // t runs from 1/40 to 1, so the sample at i = 40 equals the end point. Each definition
        // adds 43 points: start twice, 40 samples, then end again.
        for (i in 1..40) {
            val t:Double = i / 40.0
            val oneMinusT = 1 - t
            val oneMinusTOneMinusT = oneMinusT * oneMinusT;
            val oneMinustOneMinusTOneMinusT = oneMinusTOneMinusT * oneMinusT;
            val tT = t * t;
            val ttT = tT * t;
            // Cubic Bezier with weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3. At t = 0.5 these
            // are 0.125, 0.375, 0.375, 0.125 for start, in, out and end.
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

fun convertDarkMapThemePropertyNamesToRegularPropertyNames(rawPropertyName: String): String =
    if (isDarkMapThemePropertyName(rawPropertyName)) {
        // "darkFillColor" becomes "fillColor".
        val trimmedPropertyName = rawPropertyName.substring("dark".length)
        "${trimmedPropertyName[0].lowercaseChar()}${trimmedPropertyName.substring(1)}"
    } else {
        rawPropertyName
    }

fun convertDayRangeToDayList(
    rawStartDay: String,
    rawEndDay: String?,
): List<String> {
    if (rawEndDay == null) {
        // With no end day the start day is returned as given, without checking it against the
        // list.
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

fun convertEdgesToFeatureCollection(
    originNavNode: NavNode,
    shortestPath: NavPath,
    isStartPointCurrentLocation: Boolean,
    llState: LLState,
): List<Feature> {
    val featuresForNavEdges = mutableListOf<Feature>()

    val doShowingBadgesForCurrentLocationAboveOriginBadge = llState.currentLocation!=null && llState.currentLocation==llState.origin

    // When the current location is the origin, the start badge is left out.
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

    val lastNavEdge = shortestPath.navEdges.lastOrNull()

    if (lastNavEdge != null) {
        // If the last edge is also a stop, its destination gets a second end badge.
        featuresForNavEdges += createFeatureForBadge(lastNavEdge.destinationNavNode, "wayfinding.end")
    }

    return featuresForNavEdges
}

fun convertExternalAccessibilityTypeToInternal(
    accessibilityType: LLNavAccessibilityType,
): NavAccessibilityType =
    when (accessibilityType) {
        LLNavAccessibilityType.Accessible -> NavAccessibilityType.Accessible
        LLNavAccessibilityType.Direct -> NavAccessibilityType.Direct
    }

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
