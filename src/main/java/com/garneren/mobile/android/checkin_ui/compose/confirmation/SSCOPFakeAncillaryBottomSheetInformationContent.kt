/*
 * Renders a bottom-sheet body with a scrolling text section above a pinned action area holding two
 * buttons. On composition it hands the landing-event callback to ComposeAnalytics. Both buttons
 * pass an option string, "confirm" or "cancel", to the option callback and then call the same
 * navigation callback. Apart from the remembered scroll position it keeps no state, and the caller
 * supplies all three callbacks.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun SSCOPFakeAncillaryBottomSheetInformationContent(
    navigateToSSCOPFakeAncillarySuccessContent: () -> Unit,
    userLandsOnFakeAncillaryBottomSheetScreenEvent: () -> Unit,
    userOptionOnFakeAncillaryBottomSheetEvent: (option: String) -> Unit
) {
    // Remembered so the scroll position survives recomposition; it is tied only to the inner
    // scrolling column below.
    val scrollState = rememberScrollState()
    // Runs on every composition of this function, so the landing callback is wrapped in a lambda
    // and ComposeAnalytics decides when it actually fires.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { userLandsOnFakeAncillaryBottomSheetScreenEvent() })
    // Outer column splits the available height between the scrolling text section and the action
    // wrapper beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = TrinityTheme.aeroColors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Unweighted children are measured first, so weight(1f) gives this column only the height
        // the action wrapper leaves. This keeps the buttons pinned while the text scrolls.
        // spacedBy also inserts a spacing24 gap next to each spacer, so spacers and gaps add
        // together.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing24),
            horizontalAlignment = Alignment.Start
        ) {
            // The gap above the description is this spacer's height plus one spacing24 gap from
            // spacedBy.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("sscop_fake_ancillary_information_bottom_sheet__description"),
                text = stringResource(id = R.string.q5),
                type = AeroTextType.Body.MD.Regular
            )
            // Given the same horizontal padding as the texts so the divider lines up with their
            // inset.
            AppDivider(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
            )
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("sscop_fake_ancillary_information_bottom_sheet_question"),
                text = stringResource(id = R.string.r5),
                type = AeroTextType.Body.MD.Bold
            )
            // Trailing spacer keeps the question clear of the action area when the column is
            // scrolled to its end.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }
        // Placed outside the scrolling column, so the buttons stay visible whatever the scroll
        // position.
        AppBottomActionWrapperComposable {
            Column(
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.Start
            ) {
                // Each button reports the chosen option, then moves on to the success content
                AppButton(
                    modifier = Modifier
                        .automationTag("sscop_fake_ancillary_information_bottom_sheet_yes_button"),
                    text = stringResource(id = R.string.p5),
                    style = AppButtonStyle.PRIMARY,
                    onClick = { userOptionOnFakeAncillaryBottomSheetEvent("confirm"); navigateToSSCOPFakeAncillarySuccessContent() }
                )
                // Differs from the first button only in text, secondary style, tag and the
                // reported "cancel" string. It navigates to the same success content.
                AppButton(
                    modifier = Modifier
                        .automationTag("sscop_fake_ancillary_information_bottom_sheet_no_button"),
                    text = stringResource(id = R.string.o5),
                    style = AppButtonStyle.SECONDARY,
                    onClick = { userOptionOnFakeAncillaryBottomSheetEvent("cancel"); navigateToSSCOPFakeAncillarySuccessContent() }
                )
            }
        }
    }
}
