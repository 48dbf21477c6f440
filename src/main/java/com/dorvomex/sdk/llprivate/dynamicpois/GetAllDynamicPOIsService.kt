/*
 * Retrofit endpoint fetching a venue's dynamic POIs, sending the account ID as an x-account-id
 * header and decoding the body into a string-keyed map of lists.
 */
package com.dorvomex.sdk.llprivate.dynamicpois

import com.dorvomex.sdk.llprivate.LLDynamicPOIsList
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

@JvmSuppressWildcards
internal interface GetAllDynamicPOIsService {
    @GET("venueId/{venueID}/dynamic-poi")
    suspend fun getAllDynamicPOIs(
        @Header("x-account-id") accountId: String,
        @Path("venueID") locusVenueId: String
    ) : Map<String, LLDynamicPOIsList>
}
