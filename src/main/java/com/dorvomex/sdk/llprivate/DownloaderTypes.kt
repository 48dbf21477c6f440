package com.dorvomex.sdk.llprivate

import okhttp3.ResponseBody

/** Makes the ID that tells this installation apart in analytics events. */
interface InstallIDGenerator

class InstallIDGeneratorImpl : InstallIDGenerator

/** Downloads the list of asset keys (per-level feature collections and the like) of a venue version. */
interface KeyListDownloader {
    suspend fun downloadKeyList(venueID: String, assetVersion: String): List<String>
}

class KeyListDownloaderImpl : KeyListDownloader {
    override suspend fun downloadKeyList(venueID: String, assetVersion: String): List<String> =
        configureRetrofit(llBaseURL()).build().create(VenueAssetsService::class.java)
            .getKeyList(llConfig().requireAccountID(), venueID, assetVersion, "v5")
}

/** Downloads one file of a venue's sprite sheet. */
interface SpriteSheetFileDownloader {
    suspend fun downloadSpriteSheetFile(url: String): ResponseBody
}

class SpriteSheetFileDownloaderImpl : SpriteSheetFileDownloader {
    override suspend fun downloadSpriteSheetFile(url: String): ResponseBody =
        configureRetrofit(llBaseURL()).build().create(VenueAssetsService::class.java).downloadFromURL(url)
}
