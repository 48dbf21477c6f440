package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLSegment

/** The smallest longitude. */
fun lngMin(): Double = -180.0

/** No route steps (a route without both ends). */
val EMPTY_SEGMENT_LIST: List<LLSegment> = emptyList()

/** No paths (no origin or no reachable destination). */
val EMPTY_LLLOCATION_TO_NAV_PATH: Map<LLLocation, NavPath> = emptyMap()

/** Two-letter weekday abbreviations of the opening hours, and their three-letter forms. */
val WEEKDAY_2_LETTER_ABBREVIATION_TO_3_LETTER = mapOf(
    "mo" to "Mon", "tu" to "Tue", "we" to "Wed", "th" to "Thu", "fr" to "Fri", "sa" to "Sat", "su" to "Sun"
)

/** The queue types the navigation graph knows how to route through. */
val SUPPORTED_QUEUE_TYPES = listOf("SecurityLane", "ImmigrationLane")

/**
 * Security-lane brand images by queue subtype id; no lane images ship with this build, so lanes
 * show their names only.
 */
val SECURITY_ID_TO_RESOURCE_IMAGE_ID_MAP: Map<String, Int> = emptyMap()
val SECURITY_ID_TO_RESOURCE_IMAGE_ID_MAP_DARK_MODE: Map<String, Int> = emptyMap()

/** A query naming one POI directly: "poi:<id>". */
val HIDDEN_POI_ID_QUERY_REGEX = Regex("^poi:(\\S+)$", RegexOption.IGNORE_CASE)

/** The map style properties a map theme may set (light and "dark…" variants). */
val THEME_ATTRIBUTES = listOf(
    "fillColor", "fillOpacity", "fillOutlineColor", "lineColor", "lineOpacity",
    "textColor", "textHaloColor", "textOpacity", "iconOpacity", "backgroundColor"
)

/** Source layers of older venue styles and the sources they now come from. */
val SOURCE_LEGACY_LAYER_NAV_REGEX = Regex("^nav")
val SOURCE_LEGACY_LAYER_ORDINAL_REGEX = Regex("^(ordinal|level|L)-?-?\\d+")
val SOURCE_LEGACY_LAYER_BACKGROUND_REGEX = Regex("^background")

/** Layers that carry no source layer and are drawn from the style's own sources. */
val SOURCE_IDS_TO_IGNORE = listOf("background", "building labels", "nav - line animation")

/** The map sources the SDK fills with venue data. */
val SOURCES_LL = listOf(
    "llBackgroundSource", "llOrdinalSource", "llNavSource", "llAnimatedNavSource",
    "llBuildingLabelsSource", "llCustomMarkersSource", "composite"
)

/** The id of the map layer holding everything not drawn by another layer. */
const val REST_LAYER_ID = "rest"

/** Letters with diacritical marks and the base letters search compares them as. */
val MAP_OF_CHARACTERS_WITH_DIACRITICAL_MARKS_TO_BASE_CHARACTERS: Map<Char, Char> = buildMap {
    fun put(base: Char, marked: String) = marked.forEach { put(it, base) }
    put('a', "àáâãäåā"); put('A', "ÀÁÂÃÄÅĀ")
    put('c', "çćč"); put('C', "ÇĆČ")
    put('e', "èéêëēėę"); put('E', "ÈÉÊËĒĖĘ")
    put('i', "ìíîïī"); put('I', "ÌÍÎÏĪ")
    put('n', "ñń"); put('N', "ÑŃ")
    put('o', "òóôõöøō"); put('O', "ÒÓÔÕÖØŌ")
    put('u', "ùúûüū"); put('U', "ÙÚÛÜŪ")
    put('y', "ýÿ"); put('Y', "Ý")
    put('s', "śš"); put('S', "ŚŠ")
    put('z', "źżž"); put('Z', "ŹŻŽ")
}

/** The SDK's map view, as far as the data logic reaches into it. */
interface LLMapViewInterface {
    fun getMapViewLayerByID(id: String): LLMapViewLayerInterface?
}

/** One layer of the SDK's map view. */
interface LLMapViewLayerInterface

/** State sets of the SDK's button backgrounds: pressed first, then the default. */
val STATE_LIST_DRAWABLE_PRESSED = intArrayOf(android.R.attr.state_pressed)
val STATE_LIST_DRAWABLE_NORMAL = intArrayOf()

/** The venue style's layers that draw POI areas, which the map highlights for selected POIs. */
val POLYGON_LAYER_IDS = listOf("poi-areas")
