package com.dorvomex.sdk.llprivate

/**
 * A suggested query shown while the user types, made from an autocompleted keyword.
 */
data class SearchSuggestion(val searchSuggestion: String) : SearchResult
