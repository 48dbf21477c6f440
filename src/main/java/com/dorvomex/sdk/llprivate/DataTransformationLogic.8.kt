package com.dorvomex.sdk.llprivate

import android.util.Log
import com.google.gson.JsonParser
import com.dorvomex.sdk.llprotected.LLBeaconRegionEntry
import com.dorvomex.sdk.llpublic.LLVenueFiles
import com.dorvomex.sdk.llpublic.LLVenueList
import com.dorvomex.sdk.llpublic.LLVenueListEntry
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.style.expressions.Expression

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
    // This throws JSONException if rawStyleJSON is not a valid JSON object.
    val styleJSON = JSONObject(rawStyleJSON)
    transformStyleGlyphs(styleJSON)
    transformStyleSprite(accountID, venueID, venueVersion, styleJSON)
    transformStyleLayersJSON(styleJSON, isDarkMode, mapBoxThemeRules)
    // This runs last because the layer pass still reads each layer's own "source".
    removeSourcesSectionFromStyleJSON(styleJSON)
    return styleJSON.toString()
}

internal fun transformStyleLayersJSON(styleJSONObject:JSONObject, isDarkMode:Boolean, mapBoxThemeRules:Map<Boolean, Map<String, Map<String,Any>>>) {
    val layers = styleJSONObject.getJSONArray("layers")
    val transformedLayers = JSONArray()
    for (layerIndex in 0 until layers.length()) {
        var layerJSONObject = layers.getJSONObject(layerIndex)
        // getString throws JSONException when "source" is absent, so this must run before the
        // source is read.
        layerJSONObject = addSourceToLayerIfMissing(layerJSONObject)
        val layerSource = layerJSONObject.getString("source")
        val layerID = layerJSONObject.getString("id")
        // Composite layers are dropped, except the background layer, which is kept whatever its
        // source.
        if (layerSource == "composite" && layerID != "background") {
            Log.i("dorvomex", "Filtered out a layer with |source| == |composite|")
            continue
        }
        // This runs after the composite filter. Any other unknown source throws and aborts the
        // whole style transform.
        validateSourceName(layerJSONObject)
        layerJSONObject = removeSourceLayer(layerJSONObject)
        layerJSONObject = forceFontGlyphsToNotoSans(layerJSONObject)
        if (layerID == "background") {
            layerJSONObject = setMapboxBackgroundLayerBackgroundColorToBaseMapVenueFillColor(layerJSONObject, isDarkMode, mapBoxThemeRules)
        }
        transformedLayers.put(layerJSONObject)
    }
    // This replaces the original array, so filtered layers are gone from the output.
    styleJSONObject.put("layers", transformedLayers)
}

internal fun transformStyleSprite(accountID:String, venueID:String, venueVersion:String, styleJSONObject:JSONObject) {
    styleJSONObject.put("sprite", spriteSheetFileBaseNameInCacheDir(accountID,venueID, venueVersion))
}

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
                        // This cast succeeds for null, but a non-map value throws
                        // ClassCastException inside the success callback.
                        val dynamicRoutingDataAsMap = dynamicRoutingData as Map<String, Any>?
                        val dynamicRoutingExpiration = dynamicRoutingDataAsMap?.get("expiration")
                        // Only the boolean true hides the POI; a string "true" does not.
                        if (dynamicRoutingDataAsMap?.get("navGraphHidden") == true) {
                            // Only a Double expiration counts. Any other type leaves the POI in
                            // the navigation graph even when navGraphHidden is true.
                            if (dynamicRoutingExpiration is Double) {
                                // The expiration is read as epoch milliseconds, with any fraction
                                // dropped. A POI is hidden only while that time is strictly after
                                // now, so expired entries are never added.
                                if (Date(dynamicRoutingExpiration.toLong()).after(Date())) {
                                    newPOIsHiddenFromNavigationGraph.add(POI)
                                }
                            }
                        }
                    }
                }
            }
            // The list is refilled in place rather than replaced, so holders of this same list see
            // the update. POIs no longer flagged become visible again.
            poisHiddenFromNavGraph.clear()
            poisHiddenFromNavGraph.addAll(newPOIsHiddenFromNavigationGraph)
            Log.d("dorvomex","Updating dynamic POIs succeeded")
            postUpdateFunction(pois)
        },
        { availableFailure ->
            Log.d("dorvomex","Updating dynamic POIs failed so logging warning |$availableFailure| and continuing program flow")
            llLogWarning(availableFailure)
            // On failure the hidden list is left untouched, and the caller still continues with
            // the unchanged POIs.
            postUpdateFunction(pois)
        }
    )
}

internal fun validPOISFileNameForData3Point0Format(value:String?):Boolean {
    // Both "null" and "MISSING_POIS_FILE" are what venueFilesObjToJSON writes when pois is null,
    // so a round-tripped missing file is rejected here.
    return value != null && value != "null" && value != "MISSING_POIS_FILE"
}

internal fun validateSourceName(layerJSONObject:JSONObject) {
    val source = layerJSONObject.getString("source")
    val layerID = layerJSONObject.getString("id")
    if (!SOURCES_LL.contains(source) && layerID != "background") {
        throw(IllegalArgumentException("Unrecognized source |$source| on layer"))
    }
}

internal fun venueFilesObjToJSON(venueFiles:LLVenueFiles):String {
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
    val venueListEntriesByID = LLVenueList()
    // This throws if the top level is not a JSON object.
    val venueListJsonObject = JsonParser.parseString(venueListJSON).asJsonObject
    val venueListKeysIterator = venueListJsonObject.keySet().iterator()
    while (venueListKeysIterator.hasNext()) {
        val venueID = venueListKeysIterator.next()
        val venueListEntryJsonObject = venueListJsonObject.get(venueID).asJsonObject
        // These fields are required. If one is missing, get returns null and the access throws.
        val airportCode = venueListEntryJsonObject.get("airportCode").asString
        val assetVersion = venueListEntryJsonObject.get("assetVersion").asString
        // beaconRegions is optional and defaults to an empty list.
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
        // An entry without usable files is skipped with a warning rather than failing the whole
        // list.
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
    val sb = StringBuilder()
    sb.append("{")
    val keysSorted = venueListEntriesByID.keys.toList()
    for (index in keysSorted.indices) {
        val venue = venueListEntriesByID.getValue(keysSorted[index])
        sb.append("\"")
        // The key is taken from the entry's id, not from the map key.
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
        // A null or empty beaconRegions is omitted. On reading it back, it becomes an empty list
        // again.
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
        // Both flags are written as quoted strings, for example "true", not as JSON booleans.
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
        // An empty list is omitted. Each optional block ends with a comma because "name" always
        // follows.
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
        // Every entry but the last is followed by a comma. An empty map yields "{}".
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
    val blankExpr = Expression.o("")
    // Only an expression equal to this one is replaced; every other expression is returned
    // unchanged.
    if (blankExpr == expressionLocal) {
        Log.d("dorvomex", "Overriding blank literal to |$expressionLocal| to prevent Mapbox error 'expected a literal expression'")
        expressionLocal = Expression.w(Expression.d(Expression.f("id"),"0"),Expression.o(""), Expression.o(""))
    }
    return expressionLocal
}
