/*
 * Holds a composable lambda that draws the applied-discount card with fixed values inside a
 * full-width, padded column on the default background colour, its modifier chain tagged with a
 * Dynatrace function-name element.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsCheckoutAppliedDiscountCardComposableKt {
    /**
     * Modifier order matters: background comes after padding, so the colour fills only the area
     * inside the padding16 inset and not the band around it.
     */
    private val appliedDiscountCardPreview: @Composable () -> Unit = {
        Column(Modifier.then(DTFunctionNameModifier("lambda__956662541\$lambda\$0")).fillMaxWidth().padding(AeroPaddings.padding16).background(TrinityTheme.aeroColors.backgrounds.backgroundDefault)) {
            CheckoutAppliedDiscountCardComposable(Modifier, "", "HOLIDAYS20", "Euro 50", { })
        }
    }
}
