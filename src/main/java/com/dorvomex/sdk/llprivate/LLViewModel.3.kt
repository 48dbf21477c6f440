package com.dorvomex.sdk.llprivate

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.dorvomex.sdk.llpublic.LLVenueDatabase
import com.dorvomex.sdk.llpublic.LLVenueFiles
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// Holds the side-effect handlers and the routines that check, download and cache venue assets.
// Members of the class used here, declared elsewhere in the class:
//   private suspend fun addTransitTimeToLLLocations(location: LLLocation, llLocations: List<LLLocation>): Map<LLLocation, Double>?
//   private suspend fun renderOrdinal(ordinal: Int)
//   fun dispatchAction(llAction: LLAction)
//   val llState: MutableLiveData<LLState>
internal class LLViewModel(
    application: Application,
) : AndroidViewModel(application) {

    // Dispatches each of the given actions in order
    private val dispatchMultipleActions: (List<LLAction>) -> Unit = { actions ->
        actions.forEach { llAction ->
            dispatchAction(llAction)
        }
    }

    //
    // Side Effect functions
    //

    private suspend fun calculateWalkTimesSideEffect(llAction: LLAction) {
        if (llAction is LLAction.CalculateWalkTimesStart) {
            val currentLocation = llState.value!!.currentLocation
            // Without a current location the finish action still goes out, with an empty map, so
            // the POI and search views are refreshed anyway.
            if (currentLocation == null) {
                dispatchAction(LLAction.CalculateWalkTimesFinish(mapOf()))
            } else {
                val llLocations = llAction.llLocations

                val addTransitTimeToLLLocationsResult =
                    addTransitTimeToLLLocations(currentLocation, llLocations)
                // A null result is treated as no walk times, so CalculateWalkTimesFinish is always
                // dispatched.
                val transitTimeForEachLocation = addTransitTimeToLLLocationsResult ?: mapOf()
                dispatchAction(LLAction.CalculateWalkTimesFinish(transitTimeForEachLocation))
            }
        } else if (llAction is LLAction.CalculateWalkTimesFinish) {
            val llActions = mutableListOf<LLAction>()
            // The selected POI view is repopulated before the search results are updated.
            llState.value!!.selectedPOI?.let { selectedPOI ->
                llActions.add(LLAction.PopulatePOIViewStart(selectedPOI, null, false))
            }
            llActions.addAll(actionsForUpdateSearchViewResults(llState.value!!.isNavigationInputDisplayed))
            dispatchMultipleActions(llActions)
        } else {
            // Any other action type is a programming error here.
            throw IllegalArgumentException("Unhandled action |${llAction}| in handling of calculateWalkTimesSideEffect")
        }
    }

    private suspend fun changeLevelsSideEffect() {
        // With no selected level, nothing is rendered and no action is dispatched.
        if (llState.value!!.selectedLevel == null) {
            return
        }
        val renderedOrdinal = llState.value!!.renderedOrdinal
        renderOrdinal(renderedOrdinal)
        val llActions = mutableListOf<LLAction>()
        llState.value!!.currentLocation?.let { currentLocation ->
            if (currentLocation.level != llState.value!!.selectedLevel && !llState.value!!.isRouteGuidanceDisplayed) {
                Log.d(
                    "dorvomex",
                    "changeLevelsSideEffect, will call actionsForMaybeTurningOffFollowMeMode currentLocation.level=|${currentLocation.level}| llState.value!!.selectedLevel=|${llState.value!!.selectedLevel}|"
                )
                llActions.addAll(actionsForMaybeTurningOffFollowMeMode(this))
                llActions.add(LLAction.SetBlueDotVisibility(false))
            } else if(currentLocation.level == llState.value!!.selectedLevel){
                llActions.add(LLAction.SetBlueDotVisibility(true))
            }
        }
        // The level status update is always appended last, after any follow-me or blue dot
        // actions.
        llActions.add(
            if (llState.value!!.isRouteGuidanceDisplayed) LLAction.UpdateNavigationLevelStatusStart else LLAction.UpdateMainLevelStatusStart
        )
        dispatchMultipleActions(llActions)
    }

    private suspend fun checkFilesListedInKeyListOnDiskOrDownloadAndCacheToDisk(
        accountId: String,
        venueId: String,
        assetVersion: String,
        keyList: List<String>,
        llVenueFiles: LLVenueFiles,
    ) {
        Log.d("dorvomex", "Downloading files listed in keyList |${venueId}|")
        keyList.forEach { key ->
            loadJSONAssetKeyAndMaybeCacheToDisk(accountId, venueId, assetVersion, key, llVenueFiles)
        }
    }

    private suspend fun checkSpriteSheetOnDiskOrCacheToDiskAndDispatchSetMapboxSpriteSheetIsAvailableOnDisk(
        venueId: String,
        assetVersion: String,
        llVenueFiles: LLVenueFiles,
    ) {
        checkSpriteSheetOnDiskOrDownloadAndCacheToDisk(venueId, assetVersion, llVenueFiles)
        // Set to true only after the check or download above has returned.
        dispatchAction(LLAction.SetMapboxSpriteSheetIsAvailableOnDisk(true))
    }

    private suspend fun checkSpriteSheetOnDiskOrDownloadAndCacheToDisk(
        venueId: String,
        assetVersion: String,
        llVenueFiles: LLVenueFiles,
    ) {
        // Downloads only when the sprite sheet for this version is not already on disk.
        if (!checkSpriteSheetOnDisk(venueId, assetVersion)) {
            downloadSpriteSheetAndCacheToDisk(venueId, assetVersion, llVenueFiles)
        }
    }

    private fun collectActionTypes(llPOI: POI): List<String> {
        val actionTypes = mutableListOf<String>()
        val linkTypesToActionTypeStrings = mapOf(
            LinkType.GRAB to "grab",
            LinkType.PRIMARY to "website",
            LinkType.MENU to "menu",
            LinkType.SHOP to "shop",
        )
        llPOI.links?.forEach {
            // Links of other types are skipped, and repeated types are kept. Example: links MENU,
            // GRAB, MENU plus a phone gives ["menu", "grab", "menu", "phone"].
            if (linkTypesToActionTypeStrings.containsKey(it.type)) {
                actionTypes.add(linkTypesToActionTypeStrings[it.type]!!)
            }
        }
        if (llPOI.phone != null) {
            actionTypes.add("phone")
        }
        return actionTypes
    }

    private fun determineAssetVersionToLoad(venueId: String, assetVersion: String): String {
        val assetVersionOnDisk = loadNewestAssetVersionOnDisk(llConfig().requireAccountID(), venueId)
        val isVenueAvailableOnDevice = assetVersionOnDisk != null
        Log.d("dorvomex", "isVenueAvailableOnDevice |${isVenueAvailableOnDevice}| VenueId |${venueId}| assetVersion |${assetVersionOnDisk}|")
        // With no version on disk this is false.
        val isVersionOfVenueAvailableOnDevice = assetVersionOnDisk?.let { assetVersionXIsNewerThanOrEqualToY(it, assetVersion) } ?: false
        Log.d("dorvomex", "isVersionOfVenueAvailableOnDevice |${isVersionOfVenueAvailableOnDevice}| VenueId |${venueId}| Version |${assetVersionOnDisk}| vs. network Version |${llState.value!!.assetVersionToDownload}|")
        dispatchAction(LLAction.SetVenueAvailabilityOnDevice(isVenueAvailableOnDevice, isVersionOfVenueAvailableOnDevice))
        // The on-disk version wins even when it is older than the requested one. Example: disk
        // "1.0", requested "2.0" gives SetVenueAvailabilityOnDevice(true, false) and returns
        // "1.0". The requested version is used only when nothing is on disk.
        return assetVersionOnDisk ?: assetVersion
    }

    private suspend fun downloadAssets(
        accountId: String,
        venueId: String,
        assetVersion: String,
        keyList: List<String>,
        llVenueFiles: LLVenueFiles,
    ) {
        Log.d("dorvomex", "Downloading venueID |${venueId}| |${assetVersion}|")
        cacheLLVenueFiles(venueId, assetVersion, llVenueFiles)

        checkFilesListedInKeyListOnDiskOrDownloadAndCacheToDisk(
            accountId,
            venueId,
            assetVersion,
            keyList,
            llVenueFiles
        )

        checkSpriteSheetOnDiskOrDownloadAndCacheToDisk(venueId, assetVersion, llVenueFiles)

        // Polls every 50 ms with a fresh LLVenueDatabase until it reports this venue version as on
        // the device. The loop has no upper bound, so this function returns only once that check
        // passes.
        while(true) {
            val llVenueDatabase = LLVenueDatabase()
            if(llVenueDatabase.isVersionOfVenueAvailableOnDevice(venueId, assetVersion)) {
                break
            }
            Log.d("dorvomex", "downloadAssets waiting for all files to exist")
            delay(50)
        }
    }

    private suspend fun downloadSpriteSheetAndCacheToDisk(
        venueId: String,
        assetVersion: String,
        llVenueFiles: LLVenueFiles,
    ) {
        Log.d("dorvomex", "Downloading sprite sheet |${venueId}|")
        // coroutineScope returns only after every coroutine launched inside the block has
        // finished, so the sprite sheet download is complete when this returns.
        coroutineScope {
            spriteSheetDownloadBlock(venueId, assetVersion, llVenueFiles)
        }
    }
}
