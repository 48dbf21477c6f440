/*
 * Reports whether a picked origin differs from the current request's origin, and saves it to
 * preferences before emitting the result when it does.
 */
package com.tornetec.android.totoro.allrecommendeddestination.viewmodel

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.homepage.state.HPOriginLocation

internal suspend fun AllRecommendedDestinationViewModel.emitOriginChanged(location: HPOriginLocation) {
    // A null or empty code or type never counts as a change.
    val codeChanged = location.code.isNotNullOrEmpty() &&
        location.code != allRecommendedDestinationRequest.origin.code
    val typeChanged = location.type.isNotNullOrEmpty() &&
        location.type != allRecommendedDestinationRequest.origin.type
    if (codeChanged || typeChanged) {
        saveSelectedDestinationsOriginToPreferences(location.code.orEmpty(), location.type.orEmpty())
    }
    _isOriginChanged.emit(codeChanged || typeChanged)
}
