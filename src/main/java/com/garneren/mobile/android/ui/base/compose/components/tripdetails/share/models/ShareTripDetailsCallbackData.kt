package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models

import android.view.View
import androidx.compose.ui.geometry.Rect

/**
 * Data class for representing share trip details callback data.
 *
 * This class is used to store the data that is passed to the share trip details callback.
 *
 * @property contentView The content view that contains the trip details.
 * @property composableBounds The bounds of the composable view that contains the trip details.
 * @property isClickedOnTripShareIcon Flag to check if the trip share icon is clicked.
 * @property version The version.
 */
data class ShareTripDetailsCallbackData(
    val contentView: View,
    val composableBounds: Rect?,
    val isClickedOnTripShareIcon: Boolean,
    val version: String
)
