package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueFiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The venue version's key list, as the asset server lists it.
 */
suspend fun loadRawKeyList(venueID: String, assetVersion: String): List<String> =
    llPrivateDI().keyListDownloader.downloadKeyList(venueID, assetVersion)

/**
 * Downloads each file of the venue's sprite sheet (image and index) into the asset cache.
 */
fun CoroutineScope.spriteSheetDownloadBlock(venueID: String, assetVersion: String, venueFiles: LLVenueFiles) {
    spriteSheetFileExtensions().forEach { extension ->
        launch(Dispatchers.IO) {
            val body = llPrivateDI().spriteSheetFileDownloader.downloadSpriteSheetFile(spriteSheetURL(venueFiles, extension))
            body.use {
                writeInputStreamToDisk(
                    fileForAssetKey(venueID, assetVersion, spriteSheetFileNameWithoutExtension(), extension),
                    it.byteStream()
                )
            }
        }
    }
}

/**
 * Background preparation, step one: the shown venue's assets for the version to download.
 */
internal fun startAssetDownloads(jobs: MutableList<Deferred<Any>>, scope: CoroutineScope, model: LLViewModel) {
    jobs.add(scope.async { model.llFaultTolerantMaybeDownloadAssetsInBackground() })
}

/**
 * Background preparation, step two: the account's venue list, cached for offline use.
 */
internal fun CoroutineScope.startVenueDownloads(jobs: MutableList<Deferred<Any>>, model: LLViewModel) {
    jobs.add(async(Dispatchers.IO) { cacheVenueListToDisk(VenueListDownloader().retrieveVenueList()!!) })
}
