package com.garneren.mobile.android.booking.feature.suggestedsearch.model

/**
 * Enum which represent the suggested search type
 */
enum class SuggestedSearchType {
    /**
     * This is the kind of suggestion, stored in SuggestedSearchData.type.
     */
    FAVORITE, RECENT, RECOMMENDED
}
