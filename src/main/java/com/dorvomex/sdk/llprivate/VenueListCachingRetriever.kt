/*
 * Returns the venue list, preferring the copy cached on disk and refreshing that cache through a
 * WorkManager job when the network is up. With no cache, it downloads the list, keeps only entries
 * whose POI file name passes the Data 3.0 check, writes the download to disk and returns the kept
 * entries. The worker repeats the download and cache steps off the caller's path.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorvomex.sdk.llpublic.LLVenueList
import com.dorvomex.sdk.llpublic.LLVenueListEntry

internal class VenueListCachingRetriever : VenueListRetriever {

    override suspend fun retrieveVenueList(): LLVenueList? {
        val isNetworkAvailable = isNetworkAvailable(llConfig().requireApplicationContext())
        // When nothing is cached yet, control falls through to the download branch below.
        if (isVenueListAvailableOnDevice()) {
            if (isNetworkAvailable) {
                // Refresh the cached list in the background; the cached copy is returned right away
                downloadInBackground()
            }

            // Load the already cached venue list from disk
            return VenueListLoader().retrieveVenueList()
        }

        // reachable; download, save
        if (isNetworkAvailable) {
            // The !! throws if the downloader returns null, and that exception propagates to the
            // caller.
            val venueListData3Point0Format = VenueListDownloader().retrieveVenueList()!!

            // Keep only venues in the Data 3.0 format
            val filteredVenueList = mutableMapOf<String, LLVenueListEntry>()
            venueListData3Point0Format.entries.forEach {
                val poisFileName: String = it.value.files.pois
                val isValidDataFormat = validPOISFileNameForData3Point0Format(poisFileName)
                if (!isValidDataFormat) {
                    warnAboutSkippingVenueIDDueToMissingDate3Point0Format(it.key)
                }
                if (isValidDataFormat) {
                    filteredVenueList[it.key] = it.value
                }
            }

            // Copies the kept entries into a fresh LLVenueList, the return type callers expect.
            val newLLVenueList = LLVenueList()
            filteredVenueList.forEach {
                newLLVenueList[it.key] = it.value
            }
            cacheVenueListToDisk(venueListData3Point0Format)
            return newLLVenueList
        }

        // Reached only when nothing is cached and no network is reported.
        throw Exception("No venue list available on device and no Internet to download new one")
    }


    /**
     * Refresh venue meta data on disk
     */
    private fun downloadInBackground() {
        // A one-time request with no constraints; each cached read with the network up enqueues
        // another.
        val venueListCachingWorker = OneTimeWorkRequest.Builder(VenueListCachingWorker::class.java).build()
        val applicationContext = llConfig().applicationContext!!
        WorkManager.getInstance(applicationContext).enqueue(venueListCachingWorker)
    }

    /**
     * A failed download or write is logged and reported as Result.failure, never reaching
     * retrieveVenueList's caller.
     */
    internal class VenueListCachingWorker(appContext: Context, params: WorkerParameters) :
        CoroutineWorker(appContext, params) {
        override suspend fun doWork(): Result {
            return try {
                val venueListData3Point0Format = VenueListDownloader().retrieveVenueList()!!
                cacheVenueListToDisk(venueListData3Point0Format)
                Result.success()
            } catch (throwable: Throwable) {
                llLogWarning(throwable)
                Result.failure()
            }
        }
    }
}
