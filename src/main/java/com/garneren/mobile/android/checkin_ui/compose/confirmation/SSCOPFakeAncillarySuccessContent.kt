/*
 * Shows a success confirmation for a fake ancillary: a circular success badge and a description in
 * a scrollable area, with a primary close button pinned underneath. The caller supplies two
 * callbacks. The landing callback is handed to ComposeAnalytics, and the close callback is wired
 * to the button. The only state kept here is the scroll position.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun SSCOPFakeAncillarySuccessContent(
    userLandsOnFakeAncillarySuccessScreenEvent: () -> Unit,
    onCloseClick: () -> Unit
) {
    // The remembered scroll state keeps its offset across recompositions and drives verticalScroll
    // on the inner column.
    val scrollState = rememberScrollState()

    // The event is wrapped in a lambda and passed to ComposeAnalytics.userLandsOnScreen rather
    // than invoked directly in the body, so that helper decides when it fires.
    ComposeAnalytics.userLandsOnScreen {
        userLandsOnFakeAncillarySuccessScreenEvent.invoke()
    }

    // The outer column stacks the scroll area above the bottom action area and only fills the
    // width, so its height comes from the parent.
    Column(
        modifier = Modifier.fillMaxWidth().background(TrinityTheme.aeroColors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column the height left after the bottom wrapper is measured, so
        // long text scrolls while the close button stays in view.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing24),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // spacedBy adds gaps only between children, so the top gap is just dimension16,
            // followed by spacing24 before the badge.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

            // radiusFull on a dimension80 square clips the success-coloured background to a circle
            // behind the centred icon.
            Box(
                modifier = Modifier.size(AeroDimensions.dimension80)
                    .background(
                        color = TrinityTheme.aeroColors.background.success,
                        shape = RoundedCornerShape(AeroRadius.radiusFull)
                    )
            ) {
                AppIconSquare(
                    R.drawable.ic_success,
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
                        .align(Alignment.Center)
                        .automationTag("sscop_fake_ancillary_success_bottom_sheet_success_icon"),
                    size = AeroDimensions.dimension48
                )
            }

            AppText(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
                    .automationTag("sscop_fake_ancillary_success_bottom_sheet_success_description"),
                type = AeroTextType.Body.MD.Regular,
                text = stringResource(R.string.sscop_fake_ancillary_success_description)
            )
        }

        // showDivider = false leaves no divider between the scroll content and the button.
        AppBottomActionWrapperComposable(showDivider = false) {
            // The button does nothing itself; closing is entirely up to the caller's onCloseClick.
            AppButton(
                modifier = Modifier
                    .automationTag("sscop_fake_ancillary_success_bottom_sheet_close_button"),
                text = stringResource(R.string.sscop_fake_ancillary_success_close),
                style = AppButtonStyle.PRIMARY,
                onClick = { onCloseClick() }
            )
        }
    }
}
