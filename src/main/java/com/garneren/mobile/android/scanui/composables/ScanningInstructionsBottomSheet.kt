/*
 * Renders a bottom sheet body of three heading-and-body instruction points, then a dismiss button
 * and, when showAddManually is true, an add-manually button. A private helper builds each point
 * from two string resources and a tag prefix, so every point gets the same text styles, spacing
 * and derived automation tags. The sheet holds no state; dismissal, add-manually and the
 * screen-visit report all go back through the caller's lambdas.
 */
package com.garneren.mobile.android.scanui.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.scanui.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Emits three children straight into the calling Column rather than its own layout, so they stack
 * in order; with prefix p the tags become p_heading and p_body.
 */
@Composable
private fun ScanningInstructionTextBlock(
    @StringRes headingRes: Int,
    @StringRes bodyRes: Int,
    tagPrefix: String
) {
    AppText(
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding4)
            .automationTag("${tagPrefix}_heading"),
        text = stringResource(headingRes),
        type = AeroTextType.Body.MD.Medium
    )
    AppText(
        modifier = Modifier
            .automationTag("${tagPrefix}_body"),
        text = stringResource(bodyRes)
    )
    // Trails every point, so the last point also leaves this gap before the buttons.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
}

@Composable
fun ScanningInstructionsBottomSheet(
    showAddManually: Boolean,
    onUserLandsOnScreen: () -> Unit,
    onAddManuallyClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    // Called from the sheet's body during composition, not on a click, so the visit is reported
    // whenever the sheet is composed and ComposeAnalytics lets the callback through.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = { onUserLandsOnScreen() }
    )
    // Padding is applied twice, so the bottom edge gets padding16 twice over while the other three
    // sides get it once.
    Column(
        modifier = Modifier
            .background(color = TrinityTheme.aeroColors.background.primary)
            .fillMaxWidth()
            .padding(AeroPaddings.padding16)
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("scanning_instructions_bottomsheet_container")
    ) {
        // Point 1
        ScanningInstructionTextBlock(
            R.string.F,
            R.string.B,
            "scanning_instructions_bottomsheet_point_1"
        )

        // Point 2
        ScanningInstructionTextBlock(
            R.string.G,
            R.string.C,
            "scanning_instructions_bottomsheet_point_2"
        )

        // Point 3
        ScanningInstructionTextBlock(
            R.string.H,
            R.string.D,
            "scanning_instructions_bottomsheet_point_3"
        )

        // Added on top of the last point's dimension24 spacer, giving dimension24 plus dimension8
        // between the third point and the first button.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
        // Button : I understand
        AppButton(
            modifier = Modifier
                .automationTag("scanning_instructions_bottomsheet_button_i_understand")
                .padding(bottom = AeroPaddings.padding8)
                .fillMaxWidth(),
            text = stringResource(R.string.E),
            onClick = { onDismiss() }
        )
        // Button : Add manually
        if (showAddManually) {
            // Drawn only when showAddManually is true, and it uses the tertiary style, unlike the
            // default-styled dismiss button above it.
            AppButton(
                modifier = Modifier
                    .automationTag("scanning_instructions_bottomsheet_button_add_manually")
                    .fillMaxWidth(),
                text = stringResource(R.string.A),
                style = AppButtonStyle.TERTIARY,
                onClick = { onAddManuallyClicked() }
            )
        }
    }
}
