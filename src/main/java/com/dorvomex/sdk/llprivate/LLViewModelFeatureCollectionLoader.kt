/*
 * Loads one level's feature collection as a String, keyed by venue id, venue asset version and
 * level id.
 */
package com.dorvomex.sdk.llprivate

import androidx.annotation.WorkerThread

@WorkerThread
internal suspend fun LLViewModel.loadFeatureCollection(
    venue: Venue,
    levelOnOrdinal: Level
): String {
    val level = levelOnOrdinal
    val venueID = venue.id
    val venueAssetVersion = venue.assetVersion


    val levelID = level.id
    // Throws if llState or its venueFiles is still null, so call only after venue files are set.
    val venueFiles = llState.value!!.venueFiles!!
    return loadLevelFeatureCollectionAndMaybeCacheToDisk(venueID, venueAssetVersion, levelID, venueFiles)
}
