package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.buildIndices
import com.dorvomex.sdk.llprivate.combineKeywordIndices
import com.dorvomex.sdk.llprivate.filterOutSearchResultsOnOtherLevelsAndSortRemainderByDistance
import com.dorvomex.sdk.llprivate.getPOIsForLatestAssets
import com.dorvomex.sdk.llprivate.maybeFilterOutSearchResultsForCategorySearch
import com.dorvomex.sdk.llprivate.search
import com.dorvomex.sdk.llprivate.venueIDToLowerCase
import kotlinx.coroutines.runBlocking
import java.util.Locale

/**
 * Looks up a venue's POIs without showing the map.
 */
class LLPOIDatabase {

    /**
     * Searches the venue's POIs. Outer list of terms is OR, inner list is AND; a term may carry a
     * category prefix ("gate:Gate K30"). With a position and a level, only POIs on that level are
     * kept, nearest first. Like [LLVenueDatabase.getVenueList], this blocks the caller and answers
     * on the same thread.
     */
    fun getSearchResults(
        venueID: String?,
        searchTermsToORThenAND: List<List<String>>,
        latitude: Double?,
        longitude: Double?,
        levelID: String?,
        locale: Locale,
        callback: LLOnGetSearchResultsCallback
    ) {
        try {
            runBlocking {
                val pois = getPOIsForLatestAssets(venueIDToLowerCase(venueID!!))
                val indices = buildIndices(pois)
                val keywordIndex = combineKeywordIndices(indices.keywordIndex, indices.programmaticSearchKeywordIndex)
                var results = maybeFilterOutSearchResultsForCategorySearch(
                    search(keywordIndex, searchTermsToORThenAND, locale),
                    searchTermsToORThenAND
                )
                if (latitude != null && longitude != null && levelID != null) {
                    results = filterOutSearchResultsOnOtherLevelsAndSortRemainderByDistance(results, latitude, longitude, levelID)
                }
                callback.successCallback(results.map { LLPOI(it.poi) }.toMutableList())
            }
        } catch (throwable: Throwable) {
            callback.failureCallback(throwable)
        }
    }
}
