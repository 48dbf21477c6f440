/*
 * Declares the Retrofit endpoints for venue assets: the account's venue list, one venue's key
 * list, and raw downloads. Relative paths resolve against the base URL of the Retrofit instance
 * that creates the service.
 */
package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueList
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

internal interface VenueAssetsService {

    @GET("accounts/{accountID}/{assetFormatVersionNumber}.json")
    suspend fun getVenueList(
        @Path("accountID") accountID: String,
        @Path("assetFormatVersionNumber") assetFormatVersionNumber: String
    ): LLVenueList

    @GET("accounts/{accountID}/{venueID}/{assetVersion}/{assetFormatVersionNumber}/keyList-{venueID}.json")
    suspend fun getKeyList(
        @Path("accountID") accountID: String,
        @Path("venueID") venueID: String,
        @Path("assetVersion") assetVersion: String,
        @Path("assetFormatVersionNumber") assetFormatVersionNumber: String
    ): List<String>

    @GET
    suspend fun downloadFromURL(@Url url: String): ResponseBody
}
