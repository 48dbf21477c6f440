/*
 * Lets callers obtain a venue list from network, disk or cache interchangeably.
 */
package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueList

interface VenueListRetriever {
    suspend fun retrieveVenueList(): LLVenueList?
}
