/*
 * Builds cache paths for venue asset JSON under the app cache directory, keyed by account, venue,
 * asset version and key, then loads, downloads and parses those assets into venues, POIs and
 * navigation graphs. Each JSON loader reads the cache file if it exists; otherwise it downloads
 * through the injected asset downloader and writes the result to disk. The "latest" helpers prefer
 * the newest asset version on disk that has its cached android-venue-files JSON, and fall back to
 * the venue list. The shared flag below makes the headless-mode background update check in
 * loadVenue start at most once per process. A version's android-venue-files JSON must be written
 * by cacheLLVenueFiles before loadCachedLLVenueFiles or assetVersionHasMapFeatureCollectionFiles
 * can read that version.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.Log

import com.google.gson.JsonParser
import com.dorvomex.sdk.llprotected.awaitVenueList
import com.dorvomex.sdk.llpublic.LLOnGetLatestAssetDataListener
import com.dorvomex.sdk.llpublic.LLVenueDatabase
import com.dorvomex.sdk.llpublic.LLVenueFiles
import com.dorvomex.sdk.llpublic.LLVenueList
import com.dorvomex.sdk.llpublic.LLVenueListEntry

import java.io.File
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Set to true before the listener is registered and never reset here, so a failed or skipped
 * update check is not retried by later loadVenue calls.
 */
private var headlessModeMapUpdateCheckStarted = false

/**
 * Cache file for an asset key of the configured account (the file itself is not created).
 */
fun fileForAssetKey(venueID: String, assetVersion: String, key: String,
                    extension: String): File {
    // Same path as the overload below, with the account taken from the configured SDK settings.
    return fileForAssetKey(llConfig().requireAccountID(), venueID, assetVersion, key, extension)
}

/**
 * Cache file for an asset key of the given account (the file itself is not created).
 */
fun fileForAssetKey(accountID: String, venueID: String, assetVersion: String, key: String,
                    extension: String): File {
    val cacheFile = llCacheDirForDorvoMex()
    // The "v5" segment is part of every cached asset path, so changing it moves all lookups to new
    // files and leaves files at the old paths unread.
    val assetPathRelativeToCacheFile = venueAssetPath(accountID, venueID, assetVersion, "v5",
            deriveDiskNameForKey(venueID, key), extension, File.separatorChar)
    // The absolute path is a plain string join of the cache directory and the relative path, not
    // File(parent, child).
    val assetPathAbsolute = "$cacheFile$assetPathRelativeToCacheFile"
    return File(assetPathAbsolute)
}

/**
 * Loads a JSON-based asset from cache on disk for the configured account.
 */
suspend fun loadJSONAssetKeyAndMaybeCacheToDisk(venueID: String,
                                                assetVersion: String, key: String, venueFiles: LLVenueFiles): String {
    return loadJSONAssetKeyAndMaybeCacheToDisk(llConfig().requireAccountID(), venueID, assetVersion, key, venueFiles)
}

/**
 * Loads a JSON-based asset from cache on disk.
 * If not exists there, then first does a download for the asset and stores cache on disk.
 *
 */
suspend fun loadJSONAssetKeyAndMaybeCacheToDisk(accountID: String, venueID: String,
                                                assetVersion: String, key: String, venueFiles: LLVenueFiles): String {

    val file: File = fileForAssetKey(accountID, venueID, assetVersion, key, ".json")
    // Only existence is tested, so a cached file is returned without any network call.
    if (file.exists()) {
        return loadJSONStringFromFile(file)
    } else {
        // On a cache miss the download, the stream read and the disk write all run on
        // Dispatchers.IO, and the downloaded string is returned directly rather than read back
        // from the file.
        return withContext(Dispatchers.IO) {
            // Call downloadAssetKey() from interface
            val result = llPrivateDI().assetKeyDownloader
                    .downloadAssetKey(venueID, key, venueFiles)
            val jsonString = inputStreamToString(result.byteStream())
            writeStringToDisk(file, jsonString)
            jsonString
        }
    }
}

/**
 * True only when all five JSON files (theme, style, nav, venue data, POIs) exist for the
 * configured account; an empty or unreadable file still counts as present.
 */
fun assetVersionHasAssetFiles(venueID: String, assetVersion: String): Boolean {
    val keys = arrayListOf(
            "theme",
            "style",
            keyNav(venueID),
            keyVenueData(venueID),
            keyPOIs(venueID)
    )
    val fileList = keys.map { key ->
        fileForAssetKey(venueID, assetVersion, key, ".json")
    }
    return allFilesExist(fileList)
}

fun assetVersionHasLLVenueFiles(
        accountID: String,
        venueID: String,
        assetVersion: String
): Boolean {
    // The android-venue-files JSON acts as the marker that loadNewestAssetVersionOnDisk requires
    // before it accepts a version directory.
    return fileForAssetKey(accountID, venueID, assetVersion, "android-venue-files", ".json").exists()
}

fun assetVersionHasMapFeatureCollectionFiles(venueID: String, assetVersion: String): Boolean {
    // Needs the cached android-venue-files JSON for this version to exist, because
    // loadCachedLLVenueFiles reads it.
    val files = loadCachedLLVenueFiles(venueID, assetVersion)
    // runBlocking blocks the calling thread until loadVenue finishes, which may include a download
    // of the venue data and, in headless mode, may start the one-time update check.
    val venue = runBlocking { loadVenue(venueID, assetVersion, files) }
    val levelIdList = venue.buildings.flatMap {
        it.levels
    }.map {
        it.id
    }.toMutableList()
    // Besides one file per level ID, the venue ID itself is also expected as a feature collection
    // key. For example, two levels L1 and L2 give the keys L1, L2 and venueID.
    levelIdList.add(venueID)
    val fileList = levelIdList.map {
        fileForAssetKey(venueID, assetVersion, it, ".json")
    }
    return allFilesExist(fileList)
}

fun cacheLLVenueFiles(venueID: String, assetVersion: String, venueFiles: LLVenueFiles) {
    val fileForLLVenueFiles =
            fileForAssetKey(venueID, assetVersion, "android-venue-files", ".json")
    val llVenueFilesJSON = venueFilesObjToJSON(venueFiles)
    // Writing this file is what makes the version eligible in loadNewestAssetVersionOnDisk.
    writeStringToDisk(fileForLLVenueFiles, llVenueFilesJSON)
}

fun cacheVenueListToDisk(venueList: LLVenueList) {
    val file = fileForVenueList()
    val venueListJSON = venueListObjToJSON(venueList)
    Log.d("dorvomex", "Caching fileForVenueList |$file|")
    writeStringToDisk(file, venueListJSON)
}

fun checkSpriteSheetOnDisk(venueID: String, assetVersion: String): Boolean {
    // every sprite sheet file extension must be present on disk
    val fileList = spriteSheetFileExtensions().map {
        val key = spriteSheetFileNameWithoutExtension()
        fileForAssetKey(venueID, assetVersion, key, it)
    }
    return allFilesExist(fileList)
}

fun fileForVenueList(): File {
    val cacheFile = llCacheDirForDorvoMex()
    val venueListPathRelativeToCacheFile = venueListPath(llConfig().requireAccountID(), File.separatorChar)
    val venueListPathAbsolute = "$cacheFile$venueListPathRelativeToCacheFile"
    return File(venueListPathAbsolute)
}

private suspend fun getLatestAssetVersion(venueId: String): String {
    // A usable version on disk wins over the venue list; the list is awaited only when no version
    // directory qualifies.
    return loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), venueId)
            ?: awaitVenueList().getValue(venueId).assetVersion
}

private suspend fun getLatestLLVenueFiles(venueId: String): LLVenueFiles {
    // Uses the same selection rule as getLatestAssetVersion, so the files match that version when
    // the disk does not change between the calls.
    val newestVersionOnDisk = loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), venueId)
    return if (newestVersionOnDisk != null) {
        loadCachedLLVenueFiles(venueId, newestVersionOnDisk)
    } else awaitVenueList().getValue(venueId).files
}

suspend fun getNavGraphForLatestAssets(venueID: String, pois: List<POI>): Pair<List<NavNode>, List<NavEdge>> {
    val assetVersion = getLatestAssetVersion(venueID)
    val files = getLatestLLVenueFiles(venueID)
    val venue = getVenueForLatestAssets(venueID)
    return loadNavGraphAndMaybeCacheToDisk(
            venueID,
            assetVersion,
            files,
            pois,
            venue.buildings
    )
}

suspend fun getPOIsForLatestAssets(venueID: String): List<POI> {
    val assetVersion = getLatestAssetVersion(venueID)
    val files = getLatestLLVenueFiles(venueID)
    val venue = getVenueForLatestAssets(venueID)
    // POI text is extracted for the device's default locale at the time of the call.
    return loadPOIs(venueID, assetVersion, venue.buildings, venue.queueTypes, files, Locale.getDefault())
}

suspend fun getVenueForLatestAssets(venueID: String): Venue {
    val assetVersion = getLatestAssetVersion(venueID)
    val files = getLatestLLVenueFiles(venueID)
    return loadVenue(venueID, assetVersion, files)
}

/**
 * @return File (but does not create one on disk)
 */
fun llCacheDirForDorvoMex(): File {
    val cacheDir = llConfig().requireApplicationContext().cacheDir
    val dorvoMexCacheDirName = File.separator + "dorvomex"
    return File(cacheDir, dorvoMexCacheDirName)
}

fun loadCachedLLVenueFiles(venueID: String, assetVersion: String): LLVenueFiles {
    val filesJSONFile = fileForAssetKey(venueID,
            assetVersion, "android-venue-files", ".json")
    val filesJSONData = loadJSONStringFromFile(filesJSONFile)
    val filesJSONObject = JsonParser.parseString(filesJSONData).asJsonObject
    // The !! turns a null extraction result into a NullPointerException instead of returning null.
    return extractLLVenueFilesFromFilesJsonObject(filesJSONObject)!!
}

suspend fun loadNavAndMaybeCacheToDisk(venueID: String,
                                       assetVersion: String, files: LLVenueFiles): String {
    return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, keyNav(venueID), files)
}

suspend fun loadNavGraphAndMaybeCacheToDisk(venueID: String, assetVersion: String,
                                            venueFiles: LLVenueFiles, pois: List<POI>, buildings: List<Building>
): Pair<List<NavNode>, List<NavEdge>> {
    val navGraphJSONData = withContext(Dispatchers.IO) {
        loadNavAndMaybeCacheToDisk(venueID, assetVersion, venueFiles)
    }
    // Parsing happens after the IO switch returns, so the JSON parse and the node and edge
    // extraction run on the caller's dispatcher.
    val navGraphJSONObject = JsonParser.parseString(navGraphJSONData).asJsonObject
    val filteredNavNodes = extractNavNodes(navGraphJSONObject, buildings)
    // Edges are filtered against the already filtered node list and the given POIs, so nodes must
    // be extracted first.
    val filteredNavEdges = extractNavEdges(navGraphJSONObject, filteredNavNodes, pois)
    return Pair(filteredNavNodes, filteredNavEdges)
}

/**
 * Returns the highest version directory, by parseAssetVersion, that has its android-venue-files
 * JSON, or null if there is none. list() returns null when the directory is missing, which also
 * yields null. Example: entries "3" (with files) and "5" (without files) give "3". Because an
 * entry without files does not become the candidate, the next entry is again treated as first, so
 * the result does not depend on listing order.
 */
fun loadNewestAssetVersionOnDisk(accountID: String, venueID: String): String? {
    var newestAssetVersionOnDisk: String? = null
    getAssetVersionsDir(accountID, venueID).list()?.forEach { assetVersionStringOnDisk ->
        val needToUpdateAssetVersionOnDisk = if (newestAssetVersionOnDisk == null) {
            true // first time through loop
        } else {
            // Compared as parsed values, not as strings, so the order comes from
            // parseAssetVersion.
            parseAssetVersion(assetVersionStringOnDisk) >
                    parseAssetVersion(newestAssetVersionOnDisk)
        }
        if (needToUpdateAssetVersionOnDisk) {
            if (assetVersionHasLLVenueFiles(accountID, venueID, assetVersionStringOnDisk)) {
                newestAssetVersionOnDisk = assetVersionStringOnDisk
            }
        }
    }
    return newestAssetVersionOnDisk
}

suspend fun loadPOIs(venueID: String, assetVersion: String, buildings: List<Building>, queueTypes: List<QueueType>,
                     venueFiles: LLVenueFiles, locale: Locale): List<POI> {
    val poisJSONData = withContext(Dispatchers.IO) {
        loadPOIsAndMaybeCacheToDisk(venueID, assetVersion, venueFiles)
    }
    val poisJSONObject = JsonParser.parseString(poisJSONData).asJsonObject
    return extractPOIs(buildings, poisJSONObject, locale, queueTypes)
}

suspend fun loadPOIsAndMaybeCacheToDisk(venueID: String, assetVersion: String,
                                        files: LLVenueFiles): String {
    return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, keyPOIs(venueID), files)
}

suspend fun loadVenue(venueID: String, assetVersion: String, files: LLVenueFiles): Venue {
    val venueDataJSONData = loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion,
            keyVenueData(venueID), files)
    // When in headless mode, start potentially downloading a newer assetVersion to disk
    if (!llPrivateDI().mapBasedConfig && !headlessModeMapUpdateCheckStarted) {
        headlessModeMapUpdateCheckStarted = true
        LLVenueDatabase().getLatestAssetData(venueID, object : LLOnGetLatestAssetDataListener {
            override fun successCallback(latestAssetData: LLVenueListEntry) {
                if (latestAssetData.assetVersion != assetVersion) {
                    // The coroutine runs in a new IO scope that the caller does not await; an
                    // exception is only logged, and the update listener is then not called.
                    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, t -> Log.e("dorvomex", "Headless map update failed", t) }) {
                        loadJSONAssetKeyAndMaybeCacheToDisk(
                                venueID,
                                latestAssetData.assetVersion,
                                keyVenueData(venueID),
                                latestAssetData.files
                        )
                        loadJSONAssetKeyAndMaybeCacheToDisk(
                                venueID,
                                latestAssetData.assetVersion,
                                keyPOIs(venueID),
                                latestAssetData.files
                        )
                        loadJSONAssetKeyAndMaybeCacheToDisk(
                                venueID,
                                latestAssetData.assetVersion,
                                keyNav(venueID),
                                latestAssetData.files
                        )
                        //Update UI from the main thread
                        withContext(Dispatchers.Main) {
                            // Runs only after all three downloads finish, on the main thread, and
                            // does nothing if no listener is set.
                            llPublicDI().onMapUpdateListener?.onMapDataUpdated()
                        }
                    }
                }
            }

            // Failures leave the flag set, so no other check is started.
            override fun failureCallback(throwable: Throwable) {
                //nothing to do here
            }
        })
    }

    // The update check above is registered before parsing, so it starts even if the venue JSON
    // then fails to parse.
    val venueDataJSONObject = JsonParser.parseString(venueDataJSONData).asJsonObject
    val name = extractVenueName(venueID, venueDataJSONObject)
    val shortName = extractAirportCode(venueID, venueDataJSONObject)
    val abbreviation = extractVenueDetails(venueID, venueDataJSONObject)
    val baseRadiusMultiplier = extractVenueCategory(venueID, venueDataJSONObject)
    val center = determineVenueCenterAsLatLng(venueID, venueDataJSONObject)
    val radius = determineVenueRadius(venueID, venueDataJSONObject)
    val defaultLevelOrdinal = determineDefaultOrdinal(venueID, venueDataJSONObject)
    val queueTypes = determineQueueTypes(venueID, venueDataJSONObject)
    val enableGrab = extractEnableGrab(venueID, venueDataJSONObject)
    val buildings = extractBuildings(venueID, venueDataJSONObject)
    val hasDynamicEntityFlightPOIs = determineHasDynamicPOIs(venueID, venueDataJSONObject)
    val hasDynamicSecurityWaitTimePOIs = determineHasDynamicSecurityWaitTimePOIs(
            venueID,
            venueDataJSONObject
    )

    val bounds = extractVenueBounds(venueID, venueDataJSONObject)

    return Venue(
            venueID,
            files,
            name,
            shortName,
            abbreviation,
            assetVersion,
            baseRadiusMultiplier,
            center,
            radius,
            defaultLevelOrdinal,
            queueTypes,
            enableGrab,
            buildings,
            hasDynamicEntityFlightPOIs,
            hasDynamicSecurityWaitTimePOIs,
            bounds
    )
}

@Throws(IOException::class)
fun readAssetFromAssetsDirectoryAsBitmapDrawable(context: Context, assetFileNameWithPathInAssetsDirectory: String): BitmapDrawable {
    val inputStream = context.assets.open(assetFileNameWithPathInAssetsDirectory)
    // use closes the buffered stream, and with it the asset stream, after decoding; a missing
    // asset throws IOException from open.
    return inputStream.buffered().use {
        BitmapDrawable(context.resources, it)
    }
}

fun readAssetFromAssetsDirectoryAsString(context: Context, assetFileNameWithPathInAssetsDirectory: String): String {
    val inputStream = context.assets.open(assetFileNameWithPathInAssetsDirectory)
    // The whole asset is read into memory as UTF-8 text, the default charset of bufferedReader,
    // and the reader is closed afterwards.
    return inputStream.bufferedReader().use {
        it.readText()
    }
}
