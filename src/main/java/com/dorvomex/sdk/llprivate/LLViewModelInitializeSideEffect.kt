/*
 * Starts venue loading as three parallel coroutines, each using a fault-tolerant exception
 * handler, which coordinate only through the model's llState. The first caches the sprite sheet if
 * needed and then loads category bitmaps. The second loads Mapbox styling and theme rules. The
 * third waits for a venue, then loads POIs, levels and search indices in that order.
 */
package com.dorvomex.sdk.llprivate

import android.util.Log
import androidx.annotation.WorkerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Starts three loader jobs, adds each to loadInParallelJobs, and returns the result of adding the
 * last one.
 */
@WorkerThread
internal suspend fun CoroutineScope.initializeSideEffectJobs(
    loadInParallelJobs: MutableList<Job>,
    model: LLViewModel,
    assetVersion: String
): Boolean {
    loadInParallelJobs.add(launch(llFaultTolerantCoroutineExceptionHandler) {
        val venueIDToLoad = model.llState.value!!.venueIDToLoad!!
        val venueFiles = model.llState.value!!.venueFiles!!
        model.checkSpriteSheetOnDiskOrCacheToDiskAndDispatchSetMapboxSpriteSheetIsAvailableOnDisk(
            venueIDToLoad, assetVersion, venueFiles
        )
        // Category bitmaps need the sprite sheet on disk, so this polls llState every 50 ms until
        // the flag is set.
        while (!model.llState.value!!.mapboxSpriteSheetIsAvailableOnDisk) {
            Log.d("dorvomex", "Waiting for Mapbox sprite sheet to be available on disk")
            delay(50)
        }
        val venue = model.llState.value!!.venue!!
        model.loadCategoryToBitmap(venue)
    })

    loadInParallelJobs.add(launch(llFaultTolerantCoroutineExceptionHandler) {
        val venueIDToLoad = model.llState.value!!.venueIDToLoad!!
        val venueFiles = model.llState.value!!.venueFiles!!
        model.loadMapBoxStylingAndThemeRules(venueIDToLoad, assetVersion, venueFiles)
    })

    // The Boolean returned is the result of MutableList.add for this third job, not a result of
    // the loading itself.
    return loadInParallelJobs.add(launch(llFaultTolerantCoroutineExceptionHandler) {
        // The venue may not be in llState yet when this starts, so the job polls every 50 ms
        // before reading it.
        while (model.llState.value!!.venue == null) {
            Log.d("dorvomex", "Waiting for venue or buildings to be in LLState")
            delay(50)
        }

        val venue = model.llState.value!!.venue!!
        val venueID = venue.id
        val venueAssetVersion = venue.assetVersion
        val venueBuildings = venue.buildings
        val venueQueueTypes = venue.queueTypes
        val venueFiles = model.llState.value!!.venueFiles!!
        val pois =
            model.loadPOIsIntoLLState(venueID, venueAssetVersion, venueBuildings, venueQueueTypes, venueFiles)


        val areCustomBadgesShown = model.llState.value!!.areCustomBadgesShown
        // Custom badges go to level loading only when areCustomBadgesShown allows it.
        val customBadges = provideCustomBadgesIfShouldBeShown(areCustomBadgesShown, model.llState.value!!.customBadges)


        // The venue is read again after POIs load, so level loading uses what llState holds at
        // that point.
        val venueAfterLoadPois = model.llState.value!!.venue!!
        val venueDefaultOrdinal = model.llState.value!!.venue!!.defaultOrdinal

        model.loadAllLevelsForOrdinal(venueAfterLoadPois, venueDefaultOrdinal, pois, customBadges)
        // Indices are built from the same pois list that the levels were loaded with.
        model.buildIndicesAndSaveIntoLLState(pois)

        val venueAfterLoadAndBuildIndices = model.llState.value!!.venue!!
        if (venueAfterLoadAndBuildIndices.enableGrab)
            model.dispatchAction(LLAction.InitGrabFoodOrderingStart)
    })
}
