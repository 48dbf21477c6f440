package com.dorvomex.sdk.llprivate

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprivate.LLAction.CalculateNavPathFinish
import com.dorvomex.sdk.llprivate.LLAction.RenderCurrentOrdinalStart
import com.dorvomex.sdk.llprivate.LLAction.SetPOIs
import com.dorvomex.sdk.llprivate.LLAction.UpdateLevelLoadingProgressListener

class LLViewModel(application: Application) : AndroidViewModel(application) {
    private val llSharedPreferences = LLSharedPreferences()

    private fun recordShowNavigationInput(automaticallyGetDirections: Boolean, showDirectionsAPICall: Boolean) {
        llState.value!!.navigationInputDisplayed = true
        // Paths and segments are cleared so a route from earlier input does not carry over.
        llState.value!!.navPathsByNavAccessibilityType = mapOf()
        llState.value!!.navSegmentsByNavAccessibilityType = mapOf()
        llState.value!!.navSegmentIndex = -123456789
        llState.value!!.automaticallyGetDirections = automaticallyGetDirections
        llState.value!!.showDirectionsAPICall = showDirectionsAPICall
    }

    private fun removeMapboxFeatureCollectionForCurrentOrdinal() {
        val currentOrdinal = renderedOrdinal
        val mutateLevelToMapboxFeatureCollection = llState.value!!.mapboxFeatureCollectionForLevel.toMutableMap()
        // Iterates the original keys while removing from the copy, so the map being looped over is
        // never modified; every level sharing the rendered ordinal is dropped.
        llState.value!!.mapboxFeatureCollectionForLevel.keys.forEach { level ->
            if (currentOrdinal == level.ordinal) {
                mutateLevelToMapboxFeatureCollection.remove(level)
            }
        }
        // Assigns a new map instead of mutating the old one in place.
        llState.value!!.mapboxFeatureCollectionForLevel = mutateLevelToMapboxFeatureCollection
    }

    private suspend fun renderOrdinal(ordinal: Int) {
        dispatchAction(UpdateLevelLoadingProgressListener(0.0, "Started level change"))
        val customBadges = provideCustomBadgesIfShouldBeShown(llState.value!!.areCustomBadgesShown, llState.value!!.customBadges)
        // Loading must finish before RenderCurrentOrdinalStart is dispatched; progress is reported
        // as 0.0, then 0.5, then 1.0.
        loadAllLevelsForOrdinal(llState.value!!.venue!!, ordinal, llState.value!!.pois!!, customBadges)
        dispatchAction(UpdateLevelLoadingProgressListener(0.5, "Level FeatureCollection loaded"))
        dispatchAction(RenderCurrentOrdinalStart)
        dispatchAction(UpdateLevelLoadingProgressListener(1.0, "Level changed"))
    }

    private fun saveNavAccessibilityTypeSideEffect() {
        // Saves true only for Accessible; every other type is stored as false.
        LLSharedPreferences().saveBooleanSharedPreference(R.string.ll_shared_preferences_key_preferWheelchairAccessibleNavigation, NavAccessibilityType.Accessible == llState.value!!.navAccessibilityType)
    }

    private fun saveRecentSearchesSideEffect() {
        val recentSearchesJson = recentSearchesObjToJSON(llState.value!!.recentSearches)
        // Recent searches are stored per venue id; throws if no venue is set.
        llSharedPreferences.saveSearchResults_RecentSearchResults_Data_json(llState.value!!.venue!!.id, recentSearchesJson);
    }

    private fun saveSelectedQueueSubtypesSideEffect() {
        for (queueTypeId in llState.value!!.selectedQueueSubtypes.keys) {
            val selectedQueueSubtypesMinusThis = llState.value!!.selectedQueueSubtypes.minus(queueTypeId)
            val selectedQueueSubtypesMinusThisJson = queueSubtypesObjToJSON(selectedQueueSubtypesMinusThis)
            llSharedPreferences.saveQueueSubtypesSelected_json(queueTypeId.id,
                selectedQueueSubtypesMinusThisJson);
        }
    }

    /**
     * Stores both routes, then keeps the current accessibility type unless only the opposite type
     * has segments.
     */
    private fun setNavPathAndMaybeToggleNavAccessibilityType(ccnpf: CalculateNavPathFinish) {
        llState.value!!.navPathsByNavAccessibilityType = ccnpf.navPathsByNavAccessibilityType
        llState.value!!.navSegmentsByNavAccessibilityType = ccnpf.navSegmentsByNavAccessibilityType
        val currentNavAccessibilityType = llState.value!!.navAccessibilityType
        val oppositeNavAccessibilityType = NavAccessibilityType.getOppositeNavAccessibilityType(currentNavAccessibilityType)
        // Switch to the opposite accessibility type only when it has a route and the current one does not
        if ( !navSegmentsExist(ccnpf.navSegmentsByNavAccessibilityType[currentNavAccessibilityType])) {
            if (navSegmentsExist(ccnpf.navSegmentsByNavAccessibilityType[oppositeNavAccessibilityType])) {
                llState.value!!.navAccessibilityType = oppositeNavAccessibilityType
            }
        }
    }

    internal fun updatePOIsWithSecurityLanesForSecurityPOIs(pois: List<POI>, queueIdsToSecurityPOI: MutableMap<String, POI>) {
        // With no queue types, POIs are left untouched and SetPOIs is not dispatched.
        if (llState.value!!.venue!!.queueTypes.isNotEmpty()) {
            deriveSecurityLanesForSecurityPOIs(pois, queueIdsToSecurityPOI, llState.value!!.venue!!.queueTypes)
            dispatchAction(SetPOIs(pois))
        }
    }

    fun bitmapForPOICategory(category: String): Bitmap? {
        if (category.isBlank()){
            return null // for unsupported category
        } else {
            // Falls back to the super category's bitmap, recursing until a match is found, no
            // super category is returned, or the name is blank; throws if categoryToBitmap is
            // null.
            return llState.value!!.categoryToBitmap!![category] ?: extractSuperCategoryFromCategory(category)?.let { bitmapForPOICategory(category = it) }
        }
    }
}
