package com.dorvomex.sdk.llprivate

import android.content.Context
import android.util.TypedValue
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONException
import org.json.JSONObject
import org.maplibre.android.style.expressions.Expression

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
    // Without an override, or with an override lacking "colors" or "fonts", these stay null.
    val colorsJsonOverrideObject = jsonOverrideObject?.getAsJsonObject("colors")
    val fontJsonOverrideObject = jsonOverrideObject?.getAsJsonObject("fonts")

    // final theme
    val globalPrimaryTranslucent = (parseLLUIThemeColorForKey(
        colorsJsonObject,
        colorsJsonOverrideObject,
        "globalPrimaryText"
    ) and 0x00FFFFFF.toInt()) or 0x99000000.toInt()
    // globalPrimaryTranslucent keeps the RGB of globalPrimaryText and forces alpha to 0x99 (153 of
    // 255, about 60% opaque), so 0xFF112233 becomes 0x99112233.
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
    // Arrays and objects are handed over as their JSON text. Only string and number primitives are
    // accepted: booleans throw at the primitive branch, and JSON null is not a primitive, so it
    // throws below.
    if (jsonElement.isJsonArray) {
        return Expression.s(jsonElement.asJsonArray.toString())
    } else {
        if (jsonElement.isJsonObject) {
            return Expression.s(jsonElement.asJsonObject.toString())
        } else {
            if (jsonElement.isJsonPrimitive) {
                val jsonPrimitive = jsonElement.asJsonPrimitive
                return when {
                    jsonPrimitive.isString -> Expression.n(jsonPrimitive.asString)
                    jsonPrimitive.isNumber -> Expression.n(jsonPrimitive.asNumber)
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
    // Every element must be a string ID. first throws NoSuchElementException if an ID is not in
    // availableQueueSubtypes. Result order and duplicates follow the JSON array.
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
    // Output looks like ["a","b"]. An empty list gives "[]".
    val builder = StringBuilder()
    builder.append("[")
    selectedQueueSubtypes.forEachIndexed { index, selectedQueueSubtype ->
        builder.append("\"")
        builder.append(selectedQueueSubtype.id)
        builder.append("\"")
        // A comma follows every element except the last.
        if (index != (selectedQueueSubtypes.size) - 1) {
            builder.append(",")
        }
    }
    builder.append("]")
    return builder.toString()
}

internal fun recentSearchesJSONToObj(
    json: String,
    poisByID: Map<String, POI>
): List<SearchResult> {
    // Entries with an unknown type are skipped. POI entries whose ID no longer resolves are
    // dropped rather than failing. An entry without "type" or "value" throws.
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

internal fun recentSearchesObjToJSON(recentSearches: List<SearchResult>): String {
    val builder = StringBuilder()
    builder.append("[")
    // Writes the format recentSearchesJSONToObj reads, e.g.
    // [{"type":"SearchSuggestion","value":"gate"},{"type":"SearchResultPOI","value":"123"}]. Any
    // other SearchResult subclass throws.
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
    // optString returns "" for an absent key, so the key is removed only when it holds a non-empty
    // value. The same object is mutated and returned.
    if (layerJSONObject.optString("source-layer").isNotEmpty()) {
        layerJSONObject.remove("source-layer")
    }
    return layerJSONObject
}

internal fun removeSourcesSectionFromStyleJSON(styleJSONObject: JSONObject) {
    // Mutates the passed object in place. A style without "sources" is left unchanged.
    if (styleJSONObject.has("sources")) {
        styleJSONObject.remove("sources")
    }
}

/**
 * Spaces are replaced before the scheme is added and before query encoding. An URL that still
 * fails validation is only logged as a warning and is returned anyway, never thrown.
 */
internal fun repairInvalidURL(urlOriginal: String): String {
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
    // Only spaces are replaced. Every other character is left for encodeURLQuery.
    return url.replace(" ", "%20")
}

internal fun selectedQueueSubtypesObjToJSON(selectedQueueSubtypes: Map<QueueType, List<QueueSubtype>>): String {
    // Writes each queue type ID followed by its subtypes as a JSON array
    val builder = StringBuilder()
    builder.append("[")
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

internal fun setMapboxBackgroundLayerBackgroundColorToBaseMapVenueFillColor(
    layerJSONObject: JSONObject,
    isBasemap: Boolean,
    mapBoxThemeRules: Map<Boolean, Map<String, Map<String, Any>>>
): JSONObject {
    // Only the layer whose id is "background" is changed. getString throws if the layer has no id.
    // Each getValue throws if the isBasemap entry, "basemap.venue" or "fillColor" is missing.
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
    // An existing paint object is reused, so its other properties survive. Only the named property
    // is removed and then re-added.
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

    // The expression reaches Gson through its string form, so that string must parse as JSON.
    val expressionToString = expression.toString()
    val expressionJsonElement = JsonParser.parseString(expressionToString)
    paintJsonObject.add(property, expressionJsonElement)
}

/** Converts scaled pixels to pixels */
internal fun spToPx(sp: Float, context: Context): Int {
    // The result is truncated toward zero. With a factor of 1.5, 10.5sp gives 15.75 and returns
    // 15.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp.toFloat(), context.resources.displayMetrics
    ).toInt()
}

internal fun spriteSheetFileBaseNameInCacheDir(
    accountID: String,
    venueID: String,
    venueVersion: String
): String {
    // "spritesheet" is appended with no separator, so any trailing separator must come from the
    // returned path.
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
    // The two layer ID checks come before any source-layer pattern, so those layers map by ID
    // whatever their source-layer says. Among the patterns, the first match wins. A source-layer
    // that matches nothing throws JSONException.
    return if ("building labels" == layerID) {
        "llBuildingLabelsSource"
    } else if ("nav - line animation" == layerID) {
        "llAnimatedNavSource"
    } else if (SOURCE_LEGACY_LAYER_NAV_REGEX.l(sourceLayer)) {
        "llNavSource"
    } else if (SOURCE_LEGACY_LAYER_ORDINAL_REGEX.l(sourceLayer)) {
        "llOrdinalSource"
    } else if (SOURCE_LEGACY_LAYER_BACKGROUND_REGEX.l(sourceLayer)) {
        "llBackgroundSource"
    } else {
        throw JSONException("Don't understand |source-layer| |$sourceLayer| in layer |$layerID|")
    }
}

internal fun substituteSourceLayer(
    layersJSONObject: JSONObject,
    layerID: String
): String {
    // optString gives "" when the key is absent, so missing and empty are treated alike. Such a
    // layer maps to "composite" only if its ID is in SOURCE_IDS_TO_IGNORE. Any other layer throws.
    val sourceLayer = layersJSONObject.optString("source-layer")
    if (sourceLayer.isNotEmpty()) {
        // Legacy source layer name - substitute it
        return substituteLegacySourceLayer(sourceLayer, layerID)
    } else {
        if (SOURCE_IDS_TO_IGNORE.contains(layerID)) {
            return "composite"
        } else {
            throw JSONException("Expected each layer to contain a |source-layer| but none for |id| in |$layersJSONObject|")
        }
    }
}
