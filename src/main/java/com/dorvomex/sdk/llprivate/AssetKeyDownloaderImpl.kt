package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueFiles
import okhttp3.ResponseBody

/**
 * Downloads one asset file of a venue (venue data, POIs, nav graph, style, theme or a level's
 * feature collection) from the URL the venue files give for the key, resolved against the asset
 * server's base URL.
 */
class AssetKeyDownloaderImpl : AssetKeyDownloader {
    override suspend fun downloadAssetKey(
        original: String,
        version: String,
        dorvoMexAssetsURL: LLVenueFiles
    ): ResponseBody {
        val service = configureRetrofit(llBaseURL()).build().create(VenueAssetsService::class.java)
        return service.downloadFromURL(assetKeyURL(original, version, dorvoMexAssetsURL))
    }
}
