package com.dorvomex.sdk.llprivate

/**
 * The live data of a venue's POIs by POI ID (queue times, closures, routing changes), as the
 * dynamic POIs service answers it.
 */
class LLDynamicPOIsList : HashMap<String, LLDynamicPOI>()

/** The live data of one POI, by kind ("queue", "dynamic-routing", ...). */
data class LLDynamicPOI(val dynamicData: Map<String, Map<String, Any?>>)
