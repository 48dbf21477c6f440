/*
 * Holds a composable lambda that draws the trip-share component with a fixed tag string and an
 * empty callback, its modifier carrying a Dynatrace function-name element.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsCheckoutTripShareComposableKt {
    private val tripSharePreview: @Composable () -> Unit = {
        CheckoutTripShareComposable(Modifier.then(DTFunctionNameModifier("lambda__932013279\$lambda\$0")), "checkout_trip_share", { })
    }
}
