/*
 * Wraps a POI with an optional transit time. Equality and hashing use only the POI, so copies
 * differing in transit time count as duplicates.
 */
package com.dorvomex.sdk.llprivate

data class SearchResultPOI internal constructor(val poi: POI, val transitTime: Double?) : SearchResult {

    internal constructor(poi: POI) : this(poi, null)

    override fun equals(other: Any?): Boolean {
        return if (other is SearchResultPOI) {
            poi == other.poi
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return poi.hashCode()
    }
}
