/*
 * Indexes POIs by their canonicalized name, tag and programmatic-tag strings. It answers keyword
 * queries as an OR of AND groups over those indices, ranks fuzzy autocomplete candidates with
 * Jaro-Winkler scores, and orders, filters and trims suggested locations. buildIndices must run
 * first; search takes one of its maps or their merge from combineKeywordIndices, and
 * maybeFilterOutSearchResultsForCategorySearch can then narrow its results. Suggested locations
 * are sorted by walk time when a current location exists, otherwise by distance on the center
 * level. They are then filtered for navigation and cut to the configured maximum.
 */
package com.dorvomex.sdk.llprivate

import android.util.Log
import info.debatty.java.stringsimilarity.JaroWinkler
import java.util.Locale
import org.maplibre.android.geometry.LatLng

/**
 * Keys are whole canonicalized strings, not single words, built with the default locale, so a
 * query only hits when it canonicalizes to the same string. Name and tags share one map, and
 * programmatic tags go to a separate one. A POI whose name equals one of its tags is listed twice
 * under that key, and for repeated ids the last POI wins in idIndex.
 */
internal fun buildIndices(pois: List<POI>): SearchIndices {
    val keywordIndex = mutableMapOf<String, MutableList<POI>>()
    val programmaticSearchKeywordIndex = mutableMapOf<String, MutableList<POI>>()
    val idIndex = mutableMapOf<String, POI>()
    pois.forEach { poi ->
        addPOIToKeywordIndexForKeyword(keywordIndex, canonicalizeTokens(poi.name, Locale.getDefault()), poi)
        poi.tags.forEach { tag -> addPOIToKeywordIndexForKeyword(keywordIndex, canonicalizeTokens(tag, Locale.getDefault()), poi) }
        poi.programmaticSearchTags.forEach { programmaticSearchTag -> addPOIToKeywordIndexForKeyword(programmaticSearchKeywordIndex, canonicalizeTokens(programmaticSearchTag, Locale.getDefault()), poi) }
        idIndex[poi.id] = poi
    }
    return SearchIndices(keywordIndex, programmaticSearchKeywordIndex, idIndex)
}

/**
 * Creates the list the first time a key is seen, so every key present maps to a non-empty list.
 */
internal fun addPOIToKeywordIndexForKeyword(keywordIndex: MutableMap<String, MutableList<POI>>, keyword: String, poi: POI) {
    if (!keywordIndex.containsKey(keyword)) {
        keywordIndex[keyword] = mutableListOf()
    }
    keywordIndex.getValue(keyword).add(poi)
}

/**
 * Map plus: where a key is in both maps, the programmatic list replaces the other one rather than
 * being merged with it.
 */
internal fun combineKeywordIndices(
    keywordIndex: Map<String, List<POI>>,
    programmaticSearchKeywordIndex: Map<String, List<POI>>
): Map<String, List<POI>> = keywordIndex + programmaticSearchKeywordIndex

internal fun canonicalizeSearchTerms(
    searchTermsToORThenAND: List<List<String>>,
    locale: Locale
): List<List<String>> = searchTermsToORThenAND.map { it.map { canonicalizeTokens(it, locale) } }

/**
 * The outer list is OR and the inner lists are AND: [[coffee, wifi], [tea]] yields POIs found
 * under both coffee and wifi, plus those under tea. Each term is canonicalized, stripped of any
 * category prefix and looked up as an exact key.
 */
internal fun search(
    keywordIndex: Map<String, List<POI>>,
    searchTermsToORThenAND: List<List<String>>,
    locale: Locale
): List<SearchResultPOI> {
    val matchingPOIs = mutableListOf<POI>()
    canonicalizeSearchTerms(searchTermsToORThenAND, locale).forEach { searchTermsToAND ->
        matchingPOIs.addAll(
            if (0 < searchTermsToAND.size) {
                val firstSearchTerm = searchTermsToAND[0]
                val (_, firstSearchTermWithoutCategoryPrefix) = maybeExtractCategoryFromCategoryQuery(firstSearchTerm)
                if (keywordIndex.containsKey(firstSearchTermWithoutCategoryPrefix)) {
                    // Intersecting from the first term's list keeps that list's order. One unknown
                    // term empties the accumulator, and every later intersect keeps it empty.
                    searchTermsToAND.subList(1, searchTermsToAND.size)
                        .fold(
                            keywordIndex.getValue(firstSearchTermWithoutCategoryPrefix),
                            { listOfPOIs, searchTerm ->
                                val (_, searchTermWithoutCategoryPrefix) = maybeExtractCategoryFromCategoryQuery(searchTerm)
                                if (keywordIndex.containsKey(searchTermWithoutCategoryPrefix)) {
                                    listOfPOIs.intersect(keywordIndex.getValue(searchTermWithoutCategoryPrefix).toSet()).toList()
                                } else {
                                    listOf()
                                }
                            })
                } else {
                    listOf()
                }
            } else {
                // An empty AND group adds nothing rather than matching everything.
                listOf()
            })
    }
    // A POI reached by several groups is collected once per group, so duplicates are removed here
    // before each POI is wrapped with no transit time.
    return toUniqueList(matchingPOIs).also { uniquePOIs ->
        Log.d("dorvomex", "search |${searchTermsToORThenAND}| found |${uniquePOIs.size}| unique POI matches")
    }.map { poi -> SearchResultPOI(poi) }
}

/**
 * Lowercasing depends on the locale, so the index's default locale and the query locale must
 * lowercase alike for keys to match.
 */
internal fun canonicalizeTokens(text: String, locale: Locale): String =
    // Convert diacritic characters (e.g. 'é') to latin (e.g. 'e')
    removeDiacriticalMarks(text)
        // Set everything to lowercase
        .lowercase(locale)

internal fun autocomplete(
    keywords: Set<String>,
    partialQuery: String,
    hasIndoorNavigationLocation: Boolean,
    locale: Locale
): List<String> {
    // fuzzySearch already drops scores below 0.86, and descending order puts the best first.
    val unfilteredFuzzyMatchResults = fuzzySearch(partialQuery, keywords, locale).sortedByDescending { it.similarity }
    // Only exactly 1.0 counts as exact; the short-word boost can push scores above 1.0, and such
    // scores alone do not count.
    val exactMatchFound = 1.0 == unfilteredFuzzyMatchResults.firstOrNull { it.similarity == 1.0 }?.similarity
    // With an exact hit and no indoor location, only scores of at least 1.0 survive. Otherwise
    // 0.86 equals fuzzySearch's own cutoff, so nothing more is removed.
    val threshold = if (exactMatchFound && !hasIndoorNavigationLocation) 1.0 else 0.86
    return extractUniqueStringsFromMatches(unfilteredFuzzyMatchResults, threshold).also { filteredFuzzyMatchResults ->
        Log.d("dorvomex", "autocomplete |${partialQuery}| found |${filteredFuzzyMatchResults.size}| unique matches")
    }
}

internal fun fuzzySearch(
    partialQuery: String,
    keywords: Set<String>,
    locale: Locale
): List<FuzzySearchResult> {
    val jaroWinkler = JaroWinkler()
    val matches = mutableListOf<FuzzySearchResult>()

    // Only the query is canonicalized; keywords are compared as given.
    val canonicalizedPartialSearchTerm = canonicalizeTokens(partialQuery, locale)
    // Splitting on single spaces turns repeated spaces into empty words. Split always returns at
    // least one element, so toAverage never divides by zero.
    val searchTerms = canonicalizedPartialSearchTerm.trim().split(" ")
    val toAverage = 1.0 / searchTerms.size

    keywords.forEach { keyword ->
        val keywordWords = keyword.split(" ")
        val searchTermSimiliarities = searchTerms.map { searchTerm ->
            val similarities = keywordWords.map { keywordWord ->
                val score = jaroWinkler.similarity(searchTerm, keywordWord)
                // Short query words that appear inside a keyword word get a 20% boost, so 0.8
                // becomes 0.96.
                val modifiedScore = if (searchTerm.length < 4 && keywordWord.contains(searchTerm)) {
                    score * 1.2
                } else {
                    score
                }
                modifiedScore
            }.sortedDescending().foldIndexed(0.0) { index, result, similarity ->
                if (0 == index) {
                    similarity
                } else {
                    when {
                        similarity > 0 -> result - ((1.0 - similarity) * 0.05)
                        result > 0 -> result - 0.01
                        else -> result
                    }
                }
            }
            similarities
        }
        // Each query word gets equal weight: 0.93 and 0.8 average to 0.865, which passes the 0.86
        // cutoff.
        val keywordAverageSimiliarity = searchTermSimiliarities.fold(0.0) { result, similarity -> result + (toAverage * similarity) }

        if (keywordAverageSimiliarity >= 0.86) {
            matches.add(FuzzySearchResult(keyword, keywordAverageSimiliarity))
        }
    }

    return matches
}

/**
 * Filtering and mapping keep the input order before toUniqueList runs.
 */
internal fun extractUniqueStringsFromMatches(
    matches: List<FuzzySearchResult>,
    threshold: Double
): List<String> = matches.filter { it.similarity >= threshold }.map { it.keyword }.let { toUniqueList(it) }

// Optional form is {category}:{rest of search term}.
//
// Example:
//   restaurant:coffee
internal fun maybeExtractCategoryFromCategoryQuery(searchTerm: String): Pair<String?, String> {
    // Both groups are greedy and need at least one character, so "a:b:c" gives category "a:b" and
    // rest "c", while ":coffee" and "coffee:" do not match.
    val matchDestructuringResult = """(.+):(.+)""".toRegex().matchEntire(searchTerm.trim())
    return if (null == matchDestructuringResult) {
        // With no match the term is returned untrimmed; a match returns trimmed parts.
        Pair(null, searchTerm)
    } else {
        val (_, category, searchTermWithoutCategoryPrefix) = matchDestructuringResult.groupValues
        Pair(category, searchTermWithoutCategoryPrefix)
    }
}

/**
 * Categories come from the raw, uncanonicalized terms of every group. A POI is kept if its
 * category equals any of them exactly, case included. Without any prefixed term the results pass
 * through unchanged.
 */
internal fun maybeFilterOutSearchResultsForCategorySearch(
    searchResults: List<SearchResultPOI>,
    searchTermsToORThenAND: List<List<String>>
): List<SearchResultPOI> {
    val rawCategoryStrings = mutableListOf<String>()
    searchTermsToORThenAND.forEach { categoryBasedSearchTermsToAND ->
        categoryBasedSearchTermsToAND.forEach { searchTerm ->
            val (category, _) = maybeExtractCategoryFromCategoryQuery(searchTerm)
            category?.let {
                rawCategoryStrings.add(category)
            }
        }
    }
    return if (rawCategoryStrings.isNotEmpty()) {
        searchResults.filter { searchResultPOI ->
            val poi = searchResultPOI.poi
            val containsPOI = rawCategoryStrings.contains(poi.category)
            containsPOI
        }
    } else {
        searchResults
    }
}

// Returns emptyList() if either proximitySearchQuery or suggestedLocations is null.
internal fun suggestedLocationsSortedAndMaybeFilteredAndTrimmed(llState: LLState): List<SearchResultPOI> {
    val proximitySearchQuery = llState.proximitySearchQuery
    val displayableLocationPOIsFromSearchOrNearbyFetchV2 = llState.suggestedLocations
    val suggestedLocationsSorted = if (null == proximitySearchQuery || null == displayableLocationPOIsFromSearchOrNearbyFetchV2) {
        return emptyList()
    } else {
        if (null != llState.currentLocation) {
            // Sort by walking time from the current location.
            suggestedLocationsSortedWithCurrentLocation(displayableLocationPOIsFromSearchOrNearbyFetchV2, llState.currentWalkTimes)
        } else {
            // Sort locations on the center level by distance, then append locations on other levels.
            suggestedLocationsSortedWithoutCurrentLocation(proximitySearchQuery, displayableLocationPOIsFromSearchOrNearbyFetchV2)
        }
    }
    // Filtering happens before trimming, so removed locations do not use up result slots.
    val suggestedLocationsSortedAndMaybeFiltered = if (llState.isNavigationInputDisplayed) {
        filterOutNonNavigableLocations(suggestedLocationsSorted)
    } else {
        suggestedLocationsSorted
    }
    val suggestedLocationsSortedAndMaybeFilteredAndTrimmed = trimSuggestedLocations(suggestedLocationsSortedAndMaybeFiltered)
    return  suggestedLocationsSortedAndMaybeFilteredAndTrimmed
}

internal fun suggestedLocationsSortedWithCurrentLocation(
    suggestedLocations: List<SearchResultPOI>,
    currentWalkTimes: Map<LLLocation, Double?>
): List<SearchResultPOI> {
    // Rebuilds each result with its walk time. Keying by POI collapses results for the same POI,
    // with the later one replacing the earlier.
    val suggestedLocationsMutable = suggestedLocations.associate { searchResultPOI ->
            SearchResultPOI(searchResultPOI.poi, transitTime = currentWalkTimes[searchResultPOI.poi]).let { pair ->
                Pair(pair.poi, pair)
            }
        }
    val suggestedLocationsList = suggestedLocationsMutable.values.toList()
    // sortedBy ranks null before any number, so POIs without a walk time come first; the sort is
    // stable.
    val suggestedLocationsSorted = suggestedLocationsList.sortedBy { searchResultPOI -> searchResultPOI.transitTime }
    return suggestedLocationsSorted
}

internal fun suggestedLocationsSortedWithoutCurrentLocation(
    proximitySearchQuery: ProximitySearchQuery,
    suggestedLocations: List<SearchResultPOI>
): List<SearchResultPOI> {
    val (locationsSameLevel, locationOtherLevels) = partitionSearchResultPOIsByOrdinal(suggestedLocations, proximitySearchQuery.centerOrdinal)
    val sameLevelLocationsSorted = sortSearchResultPOIsByLocation(locationsSameLevel, proximitySearchQuery.centerLatLng)
    // Locations on other levels keep their incoming order and follow the center level.
    return sameLevelLocationsSorted + locationOtherLevels
}

internal fun sortSearchResultPOIsByLocation(searchResults: List<SearchResultPOI>, centerLatLng: LatLng): List<SearchResultPOI> =
    searchResults.map { searchResultPOI ->
        val location = searchResultPOI.poi.latLng
        // distanceTo returns metres, and ties keep input order because sortedBy is stable.
        val distance = location.distanceTo(centerLatLng)
        Pair(searchResultPOI, distance)
    }
    .sortedBy { pair -> pair.second }
    .map { pair -> pair.first }

internal fun trimSuggestedLocations(suggestedLocationsSorted: List<SearchResultPOI>): List<SearchResultPOI> {
    val maxSearchResults = llConfig().maxSearchResults
    return if (suggestedLocationsSorted.size > maxSearchResults) {
        Log.d("dorvomex", "Search results (Suggested Locations) trimmed from |${suggestedLocationsSorted.size}| to |$maxSearchResults|")
        // subList returns a view backed by the sorted list, not a copy.
        suggestedLocationsSorted.subList(0, maxSearchResults)
    } else {
        suggestedLocationsSorted
    }
}

/**
 * Uses the same cap as trimSuggestedLocations, read from llConfig.
 */
internal fun trimSearchSuggestions(searchSuggestions: List<SearchSuggestion>): List<SearchSuggestion> {
    val maxSearchResults = llConfig().maxSearchResults
    return if (searchSuggestions.size > maxSearchResults) {
        Log.d("dorvomex", "Search results (Search Suggestions) trimmed from |${searchSuggestions.size}| to |$maxSearchResults|")
        searchSuggestions.subList(0, maxSearchResults)
    } else {
        searchSuggestions
    }
}

internal fun filterOutSearchResultsOnOtherLevelsAndSortRemainderByDistance(
    searchResults: List<SearchResultPOI>,
    latitude: Double,
    longitude: Double,
    levelID: String
): List<SearchResultPOI> {
    // Results on other levels are dropped entirely, unlike the ordinal partition, which appends
    // them.
    val (locationsSameLevel, _) = partitionSearchResultPOIsByLevelID(searchResults, levelID)
    val latLng = LatLng(latitude, longitude)
    return sortSearchResultPOIsByLocation(locationsSameLevel, latLng)
}

internal fun partitionSearchResultPOIsByLevelID(
    searchResults: List<SearchResultPOI>,
    levelID: String
): Pair<List<SearchResultPOI>, List<SearchResultPOI>> =
    partitionSearchResultPOIs(searchResults) { searchResultPOI -> levelID == searchResultPOI.poi.level.id }

/**
 * Matches by level ordinal rather than by level id.
 */
internal fun partitionSearchResultPOIsByOrdinal(
    searchResults: List<SearchResultPOI>,
    centerOrdinal: Int
): Pair<List<SearchResultPOI>, List<SearchResultPOI>> =
    partitionSearchResultPOIs(searchResults) { searchResultPOI -> centerOrdinal == searchResultPOI.poi.level.ordinal }

/**
 * The first list holds matches and the second the rest, each in input order; the predicate runs
 * twice per result.
 */
internal fun partitionSearchResultPOIs(
    searchResults: List<SearchResultPOI>,
    filterPredicate: (SearchResultPOI) -> Boolean
): Pair<List<SearchResultPOI>, List<SearchResultPOI>> =
    Pair(
        searchResults.filter { searchResultPOI -> filterPredicate(searchResultPOI) },
        searchResults.filterNot { searchResultPOI -> filterPredicate(searchResultPOI) }
    )
