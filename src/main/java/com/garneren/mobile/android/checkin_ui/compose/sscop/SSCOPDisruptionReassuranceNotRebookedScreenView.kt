/*
 * Builds a full-screen Compose screen with a scrollable upper part (an image, a header and three
 * question-and-answer pairs) and a bottom area with a continue button and an optional cancel
 * button. The caller gets each button press through onCallback as a
 * SSCOPCallback.NotRebookedScreen value, so the screen holds no state of its own beyond its scroll
 * position. A single isLoading flag is passed down to every element so the whole layout shimmers
 * together. Each element gets a fixed automation tag. The two previews show the loaded and loading
 * states.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomShadowWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Preview of the loaded state with the cancel button shown.
 */
@AppPreview
@Composable
private fun PreviewFlightAvailableSSCOPDisruptionReassuranceScreenView() {
    AppTheme {
        SSCOPDisruptionReassuranceNotRebookedScreenView(
            showCancelItineraryButton = true, onCallback = {})
    }
}

/**
 * Preview of the loading state, where every element shimmers.
 */
@AppPreview
@Composable
private fun PreviewLoadingSSCOPDisruptionReassuranceScreenView() {
    AppTheme {
        SSCOPDisruptionReassuranceNotRebookedScreenView(
            isLoading = true, showCancelItineraryButton = true, onCallback = {})
    }
}

/**
 * Displays a question and its corresponding answer.
 *
 * @param isLoading Whether the content is currently loading or not.
 * @param questionRes The string resource ID for the question.
 * @param answerRes The string resource ID for the answer.
 * @param suffix A suffix string used for generating unique automation tags.
 */
@Composable
private fun QuestionAnswerView(
    isLoading: Boolean = false,
    @StringRes questionRes: Int,
    @StringRes answerRes: Int,
    suffix: String
) {
    // Stacks the question above its answer with a small gap and inset from the screen edges by the
    // medium horizontal spacing.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
        modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md)
    ) {
        // The suffix is added directly to the tag, so suffix "_1" gives
        // "sscop_disruption_reassurance_screen_question_1"; callers must pass distinct suffixes to
        // keep tags unique.
        AppText(
            text = stringResource(questionRes),
            type = TextType.Body.Body1Bold,
            modifier = Modifier
                .fillMaxWidth()
                .shimmer(isLoading)
                .automationTag("sscop_disruption_reassurance_screen_question$suffix")
        )
        // The answer uses a lighter body style than the bold question and takes the same suffix,
        // so each question tag has a matching answer tag.
        AppText(
            text = stringResource(answerRes),
            type = TextType.Body.Body2,
            modifier = Modifier
                .fillMaxWidth()
                .shimmer(isLoading)
                .automationTag("sscop_disruption_reassurance_screen_answer$suffix")
        )
    }
}

/**
 * Lays out the not-rebooked reassurance screen. It sends Continue or Cancel to onCallback when the
 * matching button is pressed, and isLoading defaults to false.
 */
@Composable
fun SSCOPDisruptionReassuranceNotRebookedScreenView(
    isLoading: Boolean = false,
    showCancelItineraryButton: Boolean,
    onCallback: (SSCOPCallback.NotRebookedScreen) -> Unit
) {
    // The outer column fills the screen on the tinted background and splits it into the scrolling
    // content and the bottom button area.
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(color = TrinityTheme.colors.backgroundTinted)
    ) {
        // weight(1f) gives the scrolling content only the height left after the bottom area is
        // measured. Long text scrolls here while the buttons stay pinned at the bottom.
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // The image has a null content description, so screen readers skip it. Crop scaling
            // fills the full width, cutting off overflow instead of leaving gaps.
            Image(
                painter = painterResource(R.drawable.sscop_disruption_reassurance),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .shimmer(isLoading)
                    .automationTag("sscop_disruption_reassurance_screen_image")
            )
            // Shimmer is added here only when loading, through then(). The other elements instead
            // pass the flag to shimmer directly.
            AppText(
                text = stringResource(R.string.sscop_entry_header),
                type = TextType.Header.Title3,
                modifier = Modifier
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .then(if (isLoading) Modifier.shimmer(true) else Modifier)
                    .automationTag("sscop_disruption_reassurance_screentitle")
            )
            // The three pairs use fixed resource ids with suffixes "_1" to "_3", which match the
            // numbers in the resource names.
            QuestionAnswerView(
                isLoading = isLoading,
                questionRes = R.string.sscop_entry_faq_question_1,
                answerRes = R.string.sscop_entry_faq_answer_1,
                suffix = "_1",
            )
            QuestionAnswerView(
                isLoading = isLoading,
                questionRes = R.string.sscop_entry_faq_question_2,
                answerRes = R.string.sscop_entry_faq_answer_2,
                suffix = "_2",
            )
            QuestionAnswerView(
                isLoading = isLoading,
                questionRes = R.string.sscop_entry_faq_question_3,
                answerRes = R.string.sscop_entry_faq_answer_3,
                suffix = "_3",
            )
        }
        // The buttons sit inside the shadow wrapper, outside the scroll area, so they stay visible
        // at any scroll position.
        AppBottomShadowWrapperComposable {
            Column(
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
                horizontalAlignment = Alignment.Start
            ) {
                // The primary action. A press sends Continue to the caller.
                AppButton(
                    text = stringResource(R.string.sscop_entry_continue_button),
                    onClick = { onCallback(SSCOPCallback.NotRebookedScreen.Continue) },
                    modifier = Modifier
                        .shimmer(isLoading)
                        .automationTag("sscop_disruption_reassurance_screen_continue_button")
                )
                // While loading, the cancel button is drawn even when showCancelItineraryButton is
                // false, so the loading layout matches the fullest loaded layout. For example,
                // isLoading true with the flag false still shows it.
                if (showCancelItineraryButton || isLoading) {
                    // The text-only style makes cancel the secondary action. A press sends Cancel
                    // to the caller.
                    AppButton(
                        text = stringResource(R.string.sscop_entry_cancel_button),
                        onClick = { onCallback(SSCOPCallback.NotRebookedScreen.Cancel) },
                        style = AppButtonStyle.TEXT_ONLY,
                        modifier = Modifier
                            .shimmer(isLoading)
                            .automationTag("sscop_disruption_reassurance_screen_cancel_booking_button")
                    )
                }
            }
        }
    }
}
