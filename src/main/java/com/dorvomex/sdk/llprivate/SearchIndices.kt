package com.dorvomex.sdk.llprivate

/**
 * The search indices built from a venue's POIs by [buildIndices].
 */
data class SearchIndices(
    val keywordIndex: Map<String, List<POI>>,
    val programmaticSearchKeywordIndex: Map<String, List<POI>>,
    val poiIDIndex: Map<String, POI>,
)

/** A keyword found by [fuzzySearch] and how close it is to the query. */
data class FuzzySearchResult(val keyword: String, val similarity: Double)
