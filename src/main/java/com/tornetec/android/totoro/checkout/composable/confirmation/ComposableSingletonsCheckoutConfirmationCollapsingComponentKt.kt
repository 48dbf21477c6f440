/*
 * Builds sample content for the collapsing confirmation component and passes it in. One lambda
 * makes the header and another makes the screen body. A third lambda passes both into
 * CheckoutConfirmationCollapsingComponent as its headerContent and screenContent.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.composable.components.CheckoutConfirmationHeaderComposable

object ComposableSingletonsCheckoutConfirmationCollapsingComponentKt {
    /**
     * Typed as a BoxScope extension so the collapsing component can call it inside a Box. It shows
     * a paid booking confirmation, not a cabin upgrade, with a fixed trip message and a trip-share
     * click that does nothing.
     */
    val sampleHeaderContent: @Composable BoxScope.() -> Unit = {
        CheckoutConfirmationHeaderComposable(
            modifier = Modifier
                .fillMaxWidth(),
            automationTagPrefix = "",
            isBookingConfirmation = true,
            isUpgradeCabinConfirmation = false,
            isPaid = true,
            infoText = "Off to New York in 34 days!",
            onTripShareClick = {},
        )
    }
    /**
     * The body gets a fixed height from AeroDimensions.dimension1024 and the primary background
     * colour, so it has a known size.
     */
    val sampleScreenContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AeroDimensions.dimension1024)
                .background(TrinityTheme.aeroColors.background.primary),
            contentAlignment = Alignment.TopStart
        ) {
            // Contents align to TopStart, so this padded text sits in the top-left corner.
            AppText(
                modifier = Modifier
                    .padding(AeroPaddings.padding16),
                text = "Sample Text"
            )
        }
    }
    /**
     * Combines the two sample lambdas above into one preview of the collapsing component.
     */
    val lambda__1985653326: @Composable () -> Unit = {
        CheckoutConfirmationCollapsingComponent(
            headerContent = sampleHeaderContent,
            screenContent = sampleScreenContent
        )
    }
}
