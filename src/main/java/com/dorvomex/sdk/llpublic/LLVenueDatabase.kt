/*
 * Answers venue questions in two styles: suspend functions that return results directly, and
 * callback wrappers that run them and report either a success value or a throwable. Each lookup
 * first lowercases the venue ID with venueIDToLowerCase. The venue list comes from the retriever
 * in llPrivateDI or from a fresh VenueListDownloader. On-device availability is the combination of
 * four file-presence checks for one venue and asset version. Venue details prefer the newest asset
 * version cached on disk and fall back to the venue list's entry when nothing is cached. Most
 * wrappers block the calling thread with runBlocking, but getLatestAssetData launches on the IO
 * dispatcher and reports on Main.
 */
package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.assetVersionHasAssetFiles
import com.dorvomex.sdk.llprivate.assetVersionHasLLVenueFiles
import com.dorvomex.sdk.llprivate.assetVersionHasMapFeatureCollectionFiles
import com.dorvomex.sdk.llprivate.checkSpriteSheetOnDisk
import com.dorvomex.sdk.llprivate.loadCachedLLVenueFiles
import com.dorvomex.sdk.llprivate.loadNewestAssetVersionOnDisk
import com.dorvomex.sdk.llprivate.loadVenue
import com.dorvomex.sdk.llprivate.venueIDToLowerCase
import com.dorvomex.sdk.llprivate.llConfig
import com.dorvomex.sdk.llprivate.llPrivateDI
import com.dorvomex.sdk.llprivate.VenueListDownloader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class LLVenueDatabase {

    fun getVenueList(callback: LLOnGetVenueListCallback) {
        try {
            // runBlocking holds the caller until the suspend overload finishes, so the callback
            // runs on the calling thread before this method returns; the outer catch covers
            // failures raised outside the inner try.
            runBlocking {
                try {
                    callback.successCallback(getVenueList())
                } catch (throwable: Throwable) {
                    callback.failureCallback(throwable)
                }
            }
        } catch (throwable: Throwable) {
            callback.failureCallback(throwable)
        }
    }

    fun isVersionOfVenueAvailableOnDevice(venueID: String, assetVersion: String, callback: LLIsVenueAvailableOnDeviceCallback) {
        try {
            runBlocking {
                try {
                    callback.successCallback(isVersionOfVenueAvailableOnDevice(venueID, assetVersion))
                } catch (throwable: Throwable) {
                    callback.failureCallback(throwable)
                }
            }
        } catch (throwable: Throwable) {
            callback.failureCallback(throwable)
        }
    }

    /**
     * There is no try here, so a failure in loadVenue propagates to the caller; getVenueDetails
     * catches it and passes it to failureCallback.
     */
    internal fun getVenueDetailsForAssetVersion(venueId: String, assetVersion: String, venueFiles: LLVenueFiles, callback: LLOnGetVenueDetailsCallback) {
        runBlocking {
            val venueFileSet = loadVenue(venueId, assetVersion, venueFiles)
            callback.successCallback(LLVenue(venueFileSet))
        }
    }

    fun getLatestAssetData(venueID: String, callback: LLOnGetLatestAssetDataListener) {
        try {
            val venueIdMadeCaseSafe = venueIDToLowerCase(venueID)
            // Each call creates its own scope that nothing here cancels, and this method returns
            // before the download finishes.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // A null list fails at !! and an unknown ID fails in getValue with
                    // NoSuchElementException; either one reaches failureCallback on the Main
                    // dispatcher.
                    val venueList = VenueListDownloader().retrieveVenueList()!!
                    val venueEntry = venueList.getValue(venueIdMadeCaseSafe)
                    withContext(Dispatchers.Main) {
                        callback.successCallback(venueEntry)
                    }
                } catch (throwable: Throwable) {
                    withContext(Dispatchers.Main) {
                        callback.failureCallback(throwable)
                    }
                }
            }
        } catch (throwable: Throwable) {
            callback.failureCallback(throwable)
        }
    }

    fun getLatestAssetVersion(venueID: String, callback: LLOnGetLatestAssetVersionListener) {
        try {
            val venueIdMadeCaseSafe = venueIDToLowerCase(venueID)
            runBlocking {
                // Retrieval sits outside the inner try, so its failures escape runBlocking and
                // reach the outer catch, which still reports them through failureCallback.
                val venueList = VenueListDownloader().retrieveVenueList()!!
                try {
                    val venueEntry = venueList.getValue(venueIdMadeCaseSafe)
                    callback.successCallback(venueEntry.assetVersion)
                } catch (throwable: Throwable) {
                    callback.failureCallback(throwable)
                }
            }
        } catch (throwable: Throwable) {
            callback.failureCallback(throwable)
        }
    }

    suspend fun getVenueList(): LLVenueList {
        return llPrivateDI().venueListRetriever.retrieveVenueList()!!
    }

    /**
     * Works in two steps: fetch the venue list, then check the disk for the version that list
     * names. A venue missing from the list reports false rather than a failure.
     */
    fun isVenueAvailableOnDevice(venueID: String, callback: LLIsVenueAvailableOnDeviceCallback) {
        try {
            val venueIdMadeCaseSafe = venueIDToLowerCase(venueID)
            getVenueList(object : LLOnGetVenueListCallback {
                override fun successCallback(venueList: LLVenueList) {
                    val venueEntry = venueList[venueIdMadeCaseSafe]
                    if (venueEntry != null) {
                        // This nested call reports its own result or failure to the same callback,
                        // so nothing more is reported from here.
                        isVersionOfVenueAvailableOnDevice(venueIdMadeCaseSafe, venueEntry.assetVersion, callback)
                    } else {
                        callback.successCallback(false)
                    }
                }

                override fun failureCallback(throwable: Throwable) {
                    callback.failureCallback(throwable)
                }
            })
        } catch (throwable: Throwable) {
            callback.failureCallback(throwable)
        }
    }

    /**
     * A venue absent from the list returns false without any disk check; otherwise the result is
     * the on-device check for the listed asset version.
     */
    suspend fun isVenueAvailableOnDevice(venueID: String): Boolean {
        val venueIdMadeCaseSafe = venueIDToLowerCase(venueID)
        val venueList = getVenueList()
        val venueEntry = venueList[venueIdMadeCaseSafe] ?: return false
        val assetVersion = venueEntry.assetVersion
        return isVersionOfVenueAvailableOnDevice(venueIdMadeCaseSafe, assetVersion)
    }

    suspend fun isVersionOfVenueAvailableOnDevice(venueID: String, assetVersion: String): Boolean {
        val venueIdMadeCaseSafe = venueIDToLowerCase(venueID)
        // The && chain stops at the first check that returns false, so later checks are skipped.
        // The account ID is read only for the first check.
        return (
                assetVersionHasLLVenueFiles(llConfig().requireAccountID(), venueIdMadeCaseSafe, assetVersion) &&
                assetVersionHasAssetFiles(venueIdMadeCaseSafe, assetVersion) &&
                assetVersionHasMapFeatureCollectionFiles(venueIdMadeCaseSafe, assetVersion) &&
                checkSpriteSheetOnDisk(venueIdMadeCaseSafe, assetVersion)
                )
    }

    fun getVenueDetails(venueID: String, callback: LLOnGetVenueDetailsCallback) {
        try {
            val venueIdMadeCaseSafe = venueIDToLowerCase(venueID)
            // A null result means no asset version for this account and venue is on disk, which
            // leads to the venue-list fallback.
            val newestAssetVersionOnDisk = loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), venueIdMadeCaseSafe)
            if (newestAssetVersionOnDisk != null) {
                val venueFilesOnDisk = loadCachedLLVenueFiles(venueIdMadeCaseSafe, newestAssetVersionOnDisk)
                getVenueDetailsForAssetVersion(venueIdMadeCaseSafe, newestAssetVersionOnDisk, venueFilesOnDisk, callback)
            } else {
                // Nothing cached on disk yet, so look the venue up in the venue list
                getVenueList(object : LLOnGetVenueListCallback {
                    override fun successCallback(venueList: LLVenueList) {
                        // getValue throws for a venue missing from the list. Because this runs
                        // inside getVenueList's inner try, the exception goes to this object's
                        // failureCallback, which forwards it to the caller.
                        val venueEntry = venueList.getValue(venueIdMadeCaseSafe)
                        val venueVersion = venueEntry.assetVersion
                        val files = venueEntry.files
                        getVenueDetailsForAssetVersion(venueIdMadeCaseSafe, venueVersion, files, callback)
                    }

                    override fun failureCallback(throwable: Throwable) {
                        callback.failureCallback(throwable)
                    }
                })
            }
        } catch (throwable: Throwable) {
            callback.failureCallback(throwable)
        }
    }
}
