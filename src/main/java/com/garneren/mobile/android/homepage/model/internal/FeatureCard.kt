package com.garneren.mobile.android.homepage.model.internal

import com.garneren.mobile.android.cul.feature.IFeatureRepository

/**
 * The remote feature flags the timeline cards are built with, read together so the timeline is
 * rebuilt only when one of them changes.
 */
internal data class FeatureCard(
    val isDisruptionEnabled: Boolean,
    val isBoardingPassEnabled: Boolean,
    val isTransferEnabled: Boolean,
    val isCheckinEnabled: Boolean,
    val isAfPlayEnabled: Boolean,
    val isFollowMyBagEnabled: Boolean,
) {
    companion object {
        // The feature repository has no flag for the disruption display and the bag-tracking
        // card: both stay on.
        fun from(repository: IFeatureRepository): FeatureCard = FeatureCard(
            isDisruptionEnabled = true,
            isBoardingPassEnabled = repository.isBoardingPassEnabled,
            isTransferEnabled = repository.isTransferTimelineEnabled,
            isCheckinEnabled = repository.isCheckInEnabled,
            isAfPlayEnabled = repository.isAFPressEnabled,
            isFollowMyBagEnabled = true,
        )
    }
}
