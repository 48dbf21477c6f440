/*
 * Fetches the account's venue list from the network through a Retrofit service built on llBaseURL,
 * requesting format v5.
 */
package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueList

class VenueListDownloader : VenueListRetriever {

    override suspend fun retrieveVenueList(): LLVenueList? {
        val llBaseURL = llBaseURL()
        val service = configureRetrofit(llBaseURL).build().create(VenueAssetsService::class.java)
        return service.getVenueList(llConfig().requireAccountID(), "v5")
    }
}
