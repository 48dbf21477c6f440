package com.dorvomex.sdk.llprivate

/**
 * An entry of the search list: a suggested query or a found POI.
 */
sealed interface SearchResult
