package com.dorvomex.sdk.llprivate

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.dorvomex.sdk.llpublic.LLVenueDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext

internal class LLViewModel(application: Application) : AndroidViewModel(application) {

    private val llSharedPreferences = LLSharedPreferences()

    private suspend fun findKeyList(venueId: String, assetVersion: String): List<String> {
        Log.d("dorvomex", "Downloading keyList |${venueId}| |${assetVersion}|")
        val rawKeyList = withContext(Dispatchers.IO){loadRawKeyList(venueId, assetVersion)}
        return filterKeyListForDesiredKeys(venueId, rawKeyList)
    }

    private fun initSelectedQueueSubtypes(queueTypes: List<QueueType>): Map<QueueType, List<QueueSubtype>> {

        // Only the security-lane queue type gets an entry; the map is empty when there is none.
        return queueTypeTypeSecurityLane(queueTypes)?.let {mapOf(
            it to (llSharedPreferences.loadQueueSubtypesSelected_json(it.id)?.let { json ->
                if (json.isNotBlank()) {
                    queueSubtypesJSONToObj(json, it.queueSubtypes)
                } else {
                    // A blank saved value is treated like no saved value.
                    null
                }
            } ?: it.queueSubtypes.first { it.default }.let {listOf(it)})
        )
        } ?: emptyMap()
    }

    private suspend fun initializeSideEffect() {
        dispatchAction(LLAction.UpdateInitializationProgress(0.0, "Started initialization"))

        // These must be set in llState before initialization starts, or the !! throws.
        val venueIDToLoad = llState.value!!.venueIDToLoad!!
        val assetVersionToDownload = llState.value!!.assetVersionToDownload!!
        val assetVersionToLoad = determineAssetVersionToLoad(venueIDToLoad, assetVersionToDownload)
        // When the version to load differs from the one requested, a cached version is used, so
        // its file list is read from the device instead of the requested list.
        val venueFilesToDownload = if (assetVersionToLoad == llState.value!!.assetVersionToDownload!!) {
            llState.value!!.venueFilesToDownload!!
        } else {
            loadCachedLLVenueFiles(llState.value!!.venueIDToLoad!!, assetVersionToLoad)
        }
        loadVenueDataIntoLLState(llState.value!!.venueIDToLoad!!, assetVersionToLoad, venueFilesToDownload)

        // Launch coroutines that call data loaders
        val jobs = ArrayList<Job>()
        coroutineScope {
            jobs.addAll(sideEffectJobs(this, assetVersionToLoad))
        }
        // coroutineScope returns only after the coroutines launched in it finish; joinAll then
        // waits for every job sideEffectJobs returned before progress is reported.
        jobs.joinAll()

        dispatchAction(LLAction.UpdateInitializationProgress(0.5798, "Loaded map background, styling and theming"))

        // Introduce wait-point immediate-before-LLAction.RenderBaseMapStart
        while (!llState.value!!.mapboxSpriteSheetIsAvailableOnDisk) {
            delay(50L)
        }

        // Coroutines are finished, and llState.value!! has been updated with data/files loaded
        // Time to dispatch llState.value!!-dependent startups
        dispatchAction(LLAction.RenderBaseMapStart)

        dispatchAction(LLAction.LevelsSelectorInitializeStart)

        dispatchAction(LLAction.SetQueryStart("", true))

        dispatchAction(LLAction.InitSearchViewStart)

        loadCustomActions()

        maybeReInitNavAccessibilityType()

        dispatchAction(LLAction.SetSelectedQueueSubtypes(initSelectedQueueSubtypes(llState.value!!.venue!!.queueTypes)))

        maybeHideMainLayouts()
    }

    private suspend fun lazyLoadNavGraphIntoLLState(pois: List<POI>): Pair<List<NavNode>,List<NavEdge>> {
        val navNodes = llState.value!!.navNodes
        val navEdges = llState.value!!.navEdges
        // The graph already in state is reused; it is loaded only when nodes or edges are missing.
        return if (navNodes != null && navEdges != null) {
            Pair(navNodes, navEdges)
        } else {
            loadNavGraphIntoLLState(pois)
        }
    }

    internal suspend fun llFaultTolerantMaybeDownloadAssetsInBackground() {

        val isNetworkAvailable = isNetworkAvailable(context = llConfig().requireApplicationContext())

        val assetVersionToDownload = llState.value!!.assetVersionToDownload!!
        val venueIdToLoad = llState.value!!.venueIDToLoad!!
        val isVenueOfVersionOnDisk = LLVenueDatabase().isVersionOfVenueAvailableOnDevice(venueIdToLoad, assetVersionToDownload)

        // Only download when online and this version is not already on the device
        if (!isNetworkAvailable || isVenueOfVersionOnDisk) {

            return
        }

        // Failures are logged, not propagated
        try {
            // 1. findKeyList for the desired assets
            val venueFilesToDownload = llState.value!!.venueFilesToDownload!!
            val keyList = findKeyList(venueIdToLoad, assetVersionToDownload)
            // 2. downloadAssets
            val accountID = llConfig().accountID!!
            downloadAssets(accountID, venueIdToLoad, assetVersionToDownload, keyList, venueFilesToDownload)
        } catch (e: Throwable) {
            llLogWarning(e)
        }
    }

    internal suspend fun loadAllLevelsForOrdinal(venue: Venue, ordinal: Int, llPOIs: List<POI>, customBadges: List<CustomBadge>) {
        getAllLevelsForOrdinal(llState.value!!, ordinal).forEach { level ->
            if (!llState.value!!.mapboxFeatureCollectionForLevel.containsKey(level)) {
                val mapboxFeatureCollection = withContext(Dispatchers.IO) {
                    loadFeatureCollection(llState.value!!, getApplication<Application>(), venue, level)
                }
                // POI labels are injected first, then custom badges are added to that result.
                val mapboxFeatureCollectionWithLLAttributes = injectPOILabels(mapboxFeatureCollection, llPOIs)
                dispatchAction(LLAction.SetMapboxFeatureCollectionForLevel(level, injectCustomBadges(mapboxFeatureCollectionWithLLAttributes, customBadges)))
            }
        }
    }

    internal fun loadCategoryToBitmap(venue: Venue) {
        val spriteSheetImageFile = fileForAssetKey(venue.id, venue.assetVersion, spriteSheetFileNameWithoutExtension(), ".png")
        val spriteSheetJsonFile = fileForAssetKey(venue.id, venue.assetVersion, spriteSheetFileNameWithoutExtension(), ".json")
        dispatchAction(LLAction.SetCategoryToBitmap(extractCategoryBitmapsFromSpriteSheet(spriteSheetImageFile, spriteSheetJsonFile)))
    }

    private suspend fun loadCustomActions() {
        val customActions = withContext(Dispatchers.IO) {
            loadCustomActionsList()
        }
        dispatchAction(LLAction.SetCustomActionsStart(customActions))
    }
}
