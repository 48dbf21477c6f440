package com.tornetec.android.totoro.alldestinations.viewmodel

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.homepage.state.HPOriginLocation

/**
 * Decides whether the incoming origin location actually differs from the current
 * recommendedRequest, saves preferences when it does, and emits the popup-visible flag.
 */
internal class SelectedOriginDestinationsUpdater(
    private val location: HPOriginLocation,
    private val model: AllDestinationViewModel
) {
    suspend fun run() {
        // A null or empty incoming code never counts as a change, and the same holds for type
        // below.
        val homeCodeChanged = location.code.isNotNullOrEmpty() &&
                location.code != model.recommendedRequest.origin.code
        val homeTypeChanged = location.type.isNotNullOrEmpty() &&
                location.type != model.recommendedRequest.origin.type

        if (homeCodeChanged || homeTypeChanged) {
            // The empty-string fallback is reached only when the other field changed.
            model.savePreferencesFor(
                location.code ?: "",
                location.type ?: ""
            )
        }
        // This emits false when nothing changed, so the popup flag is reset as well as set.
        model.popupVisibleState.emit(homeCodeChanged || homeTypeChanged)
    }
}
