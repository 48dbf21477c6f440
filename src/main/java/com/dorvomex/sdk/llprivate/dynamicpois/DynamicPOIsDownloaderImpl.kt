package com.dorvomex.sdk.llprivate.dynamicpois

import com.dorvomex.sdk.llprivate.LLDynamicPOIsList
import com.dorvomex.sdk.llprivate.configureRetrofit
import com.dorvomex.sdk.llprivate.llRESTAPIBaseURL
import kotlin.coroutines.cancellation.CancellationException

internal class DynamicPOIsDownloaderImpl : DynamicPOIsDownloader {

    override suspend fun downloadDynamicPOIs(
        accountId: String,
        venueId: String,
        onSuccess:  suspend (LLDynamicPOIsList) -> Unit,
        onError: suspend (Throwable) -> Unit
    ) {
        // Every failure except cancellation, including a missing "data" key, goes to onError instead of being thrown
        // to the caller.
        try {
            // A new Retrofit service is built on each call.
            val service = configureRetrofit(llRESTAPIBaseURL())
                .build()
                .create(GetAllDynamicPOIsService::class.java)
            // If onSuccess itself throws, that is also caught and passed to onError.
            onSuccess(
                service.getAllDynamicPOIs(accountId, venueId) // Can throw IOException or HttpException
                    .get("data")!!
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            onError(error)
        }
    }
}
