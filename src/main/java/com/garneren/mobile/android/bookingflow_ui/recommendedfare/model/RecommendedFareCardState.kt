/*
 * Models the recommended fare card as one of four states, and only Success carries the
 * UpgradeFareCardData to render.
 */
package com.garneren.mobile.android.bookingflow_ui.recommendedfare.model

sealed class RecommendedFareCardState {
    data object Initial : RecommendedFareCardState()
    data object Loading : RecommendedFareCardState()
    data object Error : RecommendedFareCardState()
    data class Success(
        val data: UpgradeFareCardData
    ) : RecommendedFareCardState()
}
