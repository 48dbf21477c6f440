/*
 * Holds two composable lambdas for the assistance options selection screen. Because they are
 * stored as vals in an object, each lambda is created once and can be passed around as slot
 * content. One draws a radio button that always shimmers and has empty text and no selection. The
 * other draws a bold flights option title from a string resource. Both take their spacing only
 * from the shared theme paddings.
 */
package com.tornetec.android.totoro.mytrips.specialassistance

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Callers use these members as ready-made content blocks and never call a named composable
 * function.
 */
object ComposableSingletonsAssistanceOptionsSelectionScreenKt {

    // Loading placeholder shown in place of an option radio button
    val radioShimmerOption: @Composable ColumnScope.() -> Unit = {
        AppRadioButton(
            modifier = Modifier
                .automationTag("special_assistance_request_screen_options_selectionoption_radio_shimmer")
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8)
                .shimmer(visible = true),
            text = "",
            isSelected = false,
            variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
        )
    }

    /**
     * The AnimatedVisibilityScope receiver limits this lambda to the content of an
     * AnimatedVisibility block. The title gets 16 of top padding and no horizontal padding, unlike
     * the shimmer row above.
     */
    val flightsOptionTitle: @Composable AnimatedVisibilityScope.() -> Unit = {
        AppText(
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .automationTag("special_assistance_request_screen_options_selectionflights_option_title"),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.mytrip_passengerdetails_assist_request_offer_flight_title)
        )
    }
}
