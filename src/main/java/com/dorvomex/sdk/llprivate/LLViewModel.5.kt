package com.dorvomex.sdk.llprivate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonParser
import com.dorvomex.sdk.llpublic.LLVenueFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// This class has no dependencies on Android Activity or Fragment.
@Suppress("BlockingMethodInNonBlockingContext") // This comes up because Suspending functions are run on the UI main thread. But we switch onto Dispatchers.IO when necessary.
internal class LLViewModel(application: Application) : AndroidViewModel(application) {

    private val llSharedPreferences = LLSharedPreferences()

    // Dispatches each action of a list in order
    private val dispatchMultipleActions: (List<LLAction>) -> Unit = { llActions ->
        llActions.forEach { dispatchAction(it) }
    }

    suspend fun loadLLUITheme() {
        // Only the theme read runs on IO. The actions are dispatched on the caller's context.
        dispatchMultipleActions(
            actionsForSettingLLUITheme(
                withContext(Dispatchers.IO) {
                    llUITheme()
                }
            )
        )
    }

    suspend fun loadLevelFeatureCollectionAndMaybeCacheToDisk(venueID: String, assetVersion: String, assetKey: String, files: LLVenueFiles): String {
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, assetKey, files)
    }

    suspend fun loadMapBoxStylingAndThemeRules(venueID: String, assetVersion: String, files: LLVenueFiles) {
        val rawStyleJSON = withContext(Dispatchers.IO) {
            loadMapboxStyleAndMaybeCacheToDisk(venueID, assetVersion, files)
        }
        // The raw string is kept because it is dispatched unchanged along with the rules derived
        // from it. asJsonObject throws if the top-level JSON is not an object.
        val styleJSON = JsonParser.parseString(rawStyleJSON).asJsonObject

        val mapboxTheme = loadMapboxThemeAndMaybeCacheToDisk(venueID, assetVersion, files)
        val mapboxThemeJSON = JsonParser.parseString(mapboxTheme).asJsonObject

        val layerPropertySelectionRules = deriveMapBoxLayerPropertySelectionRules(styleJSON)

        val themeRules = deriveMapBoxThemeRules(mapboxThemeJSON)

        // Both rule sets are dispatched in one action, so the state never holds style rules
        // without theme rules.
        dispatchAction(LLAction.SetMapboxStylingAndThemeRules(rawStyleJSON, layerPropertySelectionRules, themeRules))
    }

    suspend fun loadMapboxBackground(venueID: String, assetVersion: String) {
        val mapboxGeoJsonForBackground = withContext(Dispatchers.IO) {
            // Throws if the state has no venue files yet, so venue files must be loaded before
            // this is called. Unlike the sibling loaders, the files come from the state, not a
            // parameter.
            loadMapboxBackgroundAndMaybeCacheToDisk(venueID, assetVersion, llState.value!!.venueFiles!!)
        }
        dispatchAction(LLAction.SetMapboxFeatureCollectionForBackground(mapboxGeoJsonForBackground))
    }

    private suspend fun loadMapboxBackgroundAndMaybeCacheToDisk(venueID: String, assetVersion: String, files: LLVenueFiles): String {
        // The background asset is stored under the venue ID itself as its key.
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, venueID, files)
    }

    private suspend fun loadMapboxStyleAndMaybeCacheToDisk(venueID: String, assetVersion: String, files: LLVenueFiles): String {
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, "style", files)
    }

    private suspend fun loadMapboxThemeAndMaybeCacheToDisk(venueID: String, assetVersion: String, files: LLVenueFiles): String {
        return loadJSONAssetKeyAndMaybeCacheToDisk(venueID, assetVersion, "theme", files)
    }

    // Loads the navigation graph for the given POIs and stores it in the state.
    private suspend fun loadNavGraphIntoLLState(pois: List<POI>): Pair<List<NavNode>, List<NavEdge>> {
        // Requires the venue and venue files to be set in the state. The graph is dispatched
        // before the pair is returned to the caller.
        return loadNavGraphAndMaybeCacheToDisk(
            llState.value!!.venue!!.id,
            llState.value!!.venue!!.assetVersion,
            llState.value!!.venueFiles!!,
            pois,
            llState.value!!.venue!!.buildings).apply {
            dispatchAction(LLAction.SetNavGraph(first, second))
        }
    }

    suspend fun loadPOIsIntoLLState(
        venueID: String,
        assetVersion: String,
        buildings: List<Building>,
        queueTypes: List<QueueType>?,
        files: LLVenueFiles
    ): List<POI> {
        val locale = locale(getApplication())
        return loadPOIs(venueID, assetVersion, buildings, queueTypes, files, locale).also {
            dispatchAction(LLAction.SetPOIs(it))
        }
    }

    fun loadRecentSearches(venueID: String, poisMap: Map<String,POI>) {
        val recentSearchesJSON = llSharedPreferences.loadSearchResults_RecentSearchResults_Data_json(venueID)
        // When no saved searches exist, an empty list is still dispatched, so any earlier list in
        // the state is replaced.
        val recentSearches = recentSearchesJSON?.run{recentSearchesJSONToObj(this, poisMap)} ?: emptyList()
        dispatchAction(LLAction.RecentSearchesLoaded(recentSearches))
    }

}
