package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

/**
 * Enum representing the different status levels for images
 *
 * @property NORMAL_IMAGE Normal display image
 * @property ALERT_IMAGE Alert display image
 * @property SUCCESS_IMAGE Success display image
 */
internal enum class ImageStatusLevelType {
    /**
     * Ordinals follow this declaration order, so reordering changes ordinal values.
     */
    NORMAL_IMAGE, ALERT_IMAGE, SUCCESS_IMAGE
}
