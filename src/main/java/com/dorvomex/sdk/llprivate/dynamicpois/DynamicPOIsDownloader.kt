/*
 * Declares a suspending dynamic-POI download for an account and venue that reports its outcome
 * through callbacks instead of a return value.
 */
package com.dorvomex.sdk.llprivate.dynamicpois

import com.dorvomex.sdk.llprivate.LLDynamicPOIsList

interface DynamicPOIsDownloader {
    suspend fun downloadDynamicPOIs(
        accountId: String,
        venueId: String,
        onSuccess: suspend (LLDynamicPOIsList) -> Unit,
        onError: suspend (Throwable) -> Unit
    )
}
