/*
 * Suspending download contract: given original, version and venue files, return the raw response
 * body.
 */
package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueFiles
import okhttp3.ResponseBody

interface AssetKeyDownloader {
    suspend fun downloadAssetKey(
        original: String,
        version: String,
        dorvoMexAssetsURL: LLVenueFiles
    ): ResponseBody
}
