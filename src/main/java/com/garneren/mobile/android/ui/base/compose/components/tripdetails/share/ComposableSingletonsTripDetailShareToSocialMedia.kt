/*
 * Holds a composable lambda that renders TripDetailShareToSocialMedia with the fixed destination
 * code "AMS".
 */
package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTripDetailShareToSocialMedia {
    val lambdaShareAms: @Composable (() -> Unit) = @Composable {
        TripDetailShareToSocialMedia(destinationIataCode = "AMS")
    }
}
