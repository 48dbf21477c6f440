/*
 * Keeps composable lambdas for the bag counter screen as properties of one object, so each lambda
 * is created once and callers share the same instance instead of building a new one on every
 * composition. The two public lambdas carry receiver types, so each can only be passed as content
 * to a lazy list item or an animated visibility block. The private preview stacks sample passenger
 * rows in a centred column, 16 apart, with no-op quantity callbacks.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.model.BagCountPassenger
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object ComposableSingletonsBagCounterScreenKt {
    /**
     * Lazy list item content. The 16 bottom padding separates the title from the next item, and
     * the automation tag gives UI tests a fixed handle to find it.
     */
    val reforestationTitleItem: @Composable LazyItemScope.() -> Unit = {
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .automationTag("ancillaries_reforestation_title"),
            text = stringResource(R.string.reforestation_title)
        )
    }

    /**
     * Content for an AnimatedVisibility block. It sets no modifier, so its size and position come
     * from the enclosing layout, and the text uses the theme's secondary text colour.
     */
    val bagCounterMessage: @Composable AnimatedVisibilityScope.() -> Unit = {
        AppText(
            text = stringResource(R.string.bag_counter_message),
            color = TrinityTheme.aeroColors.text.secondary
        )
    }

    // Preview content showing three sample passengers
    private val passengersPreview: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                BagCountPassengerRow(
                    BagCountPassenger("", "John Doe", null, emptyList(), 2, selectedBags = 2),
                    true,
                    onBagQuantityChange = { _, _ -> }
                )

                BagCountPassengerRow(
                    BagCountPassenger("", "Martin Doe", null, emptyList(), 1, selectedBags = 0),
                    true,
                    onBagQuantityChange = { _, _ -> }
                )

                BagCountPassengerRow(
                    BagCountPassenger("", "Marc Doe", null, emptyList(), 0, hasNoBags = true),
                    true,
                    onBagQuantityChange = { _, _ -> }
                )
            }
        )
    }
}
