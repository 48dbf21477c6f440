/*
 * Draws the disruption reassurance screen and sends every user action to the caller as an
 * SSCOPCallback.DisruptionEntryScreen event through onCallback. The screen keeps no state of its
 * own: loading, cancel visibility, the notification texts, the second FAQ and the screen type all
 * come in as parameters. While isLoading is true, most elements get a shimmer placeholder but stay
 * in the layout. A scrollable column holds the image, title, notifications and FAQs. The continue
 * and cancel buttons sit below it in a bottom action wrapper, so they stay outside the scrolled
 * area.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableItemCardComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * full screen view composable
 */
@Composable
fun SSCOPDisruptionEntryScreenView(
    isLoading: Boolean = false,
    isCancelBookingVisible: Boolean,
    notifications: List<String>? = emptyList(),
    showFaqTwo: Boolean,
    screenViewType: SSCOPScreenViewTypeEnum? = SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN,
    scrollState: () -> ScrollState,
    onCallback: (SSCOPCallback.DisruptionEntryScreen) -> Unit
) {
    // The outer column stacks the scrollable content over the bottom action wrapper, so the
    // buttons always follow the content rather than scrolling with it.
    Column(
        modifier = Modifier.fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, false) lets the scrolling column shrink to the space the buttons leave,
        // without forcing it to fill that space when the content is short. The scroll state comes
        // from the caller through a lambda, so the caller owns the scroll position and can read
        // it.
        Column(
            modifier = Modifier.weight(1f, false)
                .verticalScroll(scrollState.invoke()),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start
        ) {
            // The image is decorative and has a null content description. Its shimmer modifier
            // takes isLoading directly, while the text elements below add shimmer only when
            // loading.
            Image(
                painterResource(id = R.drawable.sscop_disruption_reassurance_image),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .shimmer(isLoading)
                    .automationTag("sscop_disruption_reassurance_screen_image"),
                contentScale = ContentScale.Crop
            )
            // The title uses then() to add Modifier.shimmer(true) only when loading and an empty
            // Modifier otherwise, so the result matches passing isLoading to shimmer.
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .then(if (isLoading) Modifier.shimmer(true) else Modifier)
                    .automationTag("sscop_disruption_reassurance_screen_title"),
                type = AeroTextType.Headline.MD,
                text = stringResource(id = R.string.sscop_disruption_reassurance_title)
            )
            // notifications
            notifications.orEmpty().forEachIndexed { index, notification ->
                AppText(
                    modifier = Modifier
                        .padding(horizontal = AeroSpacings.spacing16)
                        .automationTag("sscop_disruption_reassurance_screen_notification_${index}_text"),
                    text = notification
                )
                // Adds an 8 dp spacer after the last notification only. With three notifications,
                // only index 2 gets it. A null or empty list skips the loop, so no spacer appears.
                // The safe call is needed because the parameter is nullable, even though orEmpty()
                // already guards the loop.
                if (index == notifications?.lastIndex) {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                }
            }
            // FAQs subtitle
            Column(
                modifier = Modifier
                    .padding(horizontal = AeroSpacings.spacing16)
                    .padding(bottom = AeroSpacings.spacing16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.Start
            ) {
                // The FAQ heading shimmers only while loading, in the same way as the screen
                // title.
                AppText(
                    modifier = Modifier
                        .then(if (isLoading) Modifier.shimmer(true) else Modifier)
                        .automationTag("sscop_disruption_reassurance_screen_FAQ_title"),
                    type = AeroTextType.Headline.SM,
                    text = stringResource(id = R.string.sscop_disruption_reassurance_faq_title)
                )
                //FAQs
                ExpandableItemCardComponent(
                    title = stringResource(id = R.string.sscop_disruption_reassurance_faq_1_question),
                    subtitle = stringResource(id = R.string.sscop_disruption_reassurance_faq_1_answer),
                    isLoading = isLoading,
                    automationTagPrefix = "sscop_disruption_reassurance_screen_FAQ_1"
                ) {
                    // Each expand or collapse of the first card reports FAQ number 1, so the
                    // caller can tell the cards apart by number and not by text.
                    onCallback(SSCOPCallback.DisruptionEntryScreen.FAQExpandCollapse(1))
                }
                // The second FAQ card is composed only when showFaqTwo is true. Its toggle reports
                // number 2.
                if (showFaqTwo) {
                    ExpandableItemCardComponent(
                        title = stringResource(id = R.string.sscop_disruption_reassurance_faq_2_question),
                        subtitle = stringResource(id = R.string.sscop_disruption_reassurance_faq_2_answer),
                        isLoading = isLoading,
                        automationTagPrefix = "sscop_disruption_reassurance_screen_FAQ_2"
                    ) {
                        onCallback(SSCOPCallback.DisruptionEntryScreen.FAQExpandCollapse(2))
                    }
                }
            }
        }
        // action buttons
        AppBottomActionWrapperComposable {
            // The buttons are spaced 8 dp apart inside the wrapper. The cancel button is optional,
            // so this column may hold one or two buttons.
            Column(
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.Start,
            ) {
                AppButton(
                    text = stringResource(R.string.sscop_disruption_reassurance_continue_button),
                    modifier = Modifier
                        .shimmer(isLoading)
                        .automationTag("sscop_disruption_reassurance_screen_continue_button"),
                    onClick = {
                        onCallback(
                            when (screenViewType) {
                                // Only SSCOP_NOT_REBOOKED_SCREEN sends Continue. Every other enum
                                // value, and null, sends ContinueToRebook. Leaving out
                                // screenViewType therefore gives Continue, because of the
                                // parameter default.
                                SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN -> SSCOPCallback.DisruptionEntryScreen.Continue
                                else -> SSCOPCallback.DisruptionEntryScreen.ContinueToRebook
                            }
                        )
                    }
                )
                // The cancel button is also shown while loading, so its shimmer placeholder holds
                // its space. When loading ends, it stays only if isCancelBookingVisible is true.
                if (isCancelBookingVisible || isLoading) {
                    AppButton(
                        text = stringResource(id = R.string.sscop_disruption_reassurance_cancel_booking_button),
                        modifier = Modifier
                            .shimmer(isLoading)
                            .automationTag("sscop_disruption_reassurance_screen_cancel_booking_button"),
                        style = AppButtonStyle.TERTIARY,
                        onClick = {
                            onCallback(SSCOPCallback.DisruptionEntryScreen.Cancel)
                        }
                    )
                }
            }
        }
    }
}
