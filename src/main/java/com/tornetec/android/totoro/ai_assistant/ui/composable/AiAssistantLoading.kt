/*
 * Draws a chat-bubble loading indicator: a row of dots whose opacity pulses in a staggered wave,
 * plus extra text when extended is true. AiAssistantLoading picks the bubble shape, the
 * accessibility description and the automation tag, then hands the dots to AiAssistantLoadingDots.
 * AiAssistantLoadingDots repeats AnimatedDot once per index, and each dot runs its own infinite
 * transition whose delay grows with its index. In extended mode a Column stacks the dots, an
 * AnimatedContent keyed on extraLoadingStep and a fixed description. The AiAssistantLoading object
 * holds a composable lambda that maps a step number to its step text.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import androidx.compose.animation.AnimatedContentScope

@Composable
fun AiAssistantLoading(
    modifier: Modifier = Modifier,
    dotCount: Int = 3,
    dotSize: Dp = AeroDimensions.dimension8,
    dotColor: Color = TrinityTheme.aeroColors.brand.primary,
    dotSpacing: Dp = AeroSpacings.spacing8,
    minAlpha: Float = 0.4f,
    maxAlpha: Float = 1f,
    extended: Boolean = false,
    extraLoadingStep: Int = 1
) {
    // RoundedCornerShape takes corners in the order topStart, topEnd, bottomEnd, bottomStart, so
    // only the top-start corner gets the small radius, giving a speech-bubble tail look; remember
    // builds it once per composition.
    val shape = remember { RoundedCornerShape(AeroRadius.radius2, AeroRadius.radius8Alt, AeroRadius.radius8Alt, AeroRadius.radius8Alt) }
    // Resolved once and reused below, so the spoken description follows the same extended flag
    // that picks the layout.
    val description = stringResource(
        if (extended) R.string.a11y_contact_chatbot_assistant_writing_long else R.string.a11y_contact_chatbot_assistant_writing
    )

    // mergeDescendants = true makes screen readers treat the whole bubble as one node announced
    // with description, instead of reading the dots and texts separately; the automation tag also
    // changes with extended so tests can tell the two modes apart.
    Box(
        modifier = modifier
            .background(color = TrinityTheme.aeroColors.surface.background, shape = shape)
            .padding(vertical = AeroPaddings.padding16)
            .padding(horizontal = AeroPaddings.padding12)
            .automationTag(if (extended) "ai_assistant_loading_extra" else "ai_assistant_loading_")
            .semantics(mergeDescendants = true) { contentDescription = description },
        contentAlignment = Alignment.Center
    ) {
        if (!extended) {
            AiAssistantLoadingDots(
                dotCount = dotCount,
                dotSize = dotSize,
                dotColor = dotColor,
                dotSpacing = dotSpacing,
                minAlpha = minAlpha,
                maxAlpha = maxAlpha
            )
        } else {
            Column(
                modifier = Modifier.automationTag("ai_assistant_loading_content"),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AiAssistantLoadingDots(
                    dotCount = dotCount,
                    dotSize = dotSize,
                    dotColor = dotColor,
                    dotSpacing = dotSpacing,
                    minAlpha = minAlpha,
                    maxAlpha = maxAlpha
                )
                // A change of extraLoadingStep starts a transition where fadeIn and fadeOut run at
                // the same time (togetherWith), so the outgoing and incoming content cross-fade.
                AnimatedContent(
                    targetState = extraLoadingStep,
                    transitionSpec = {
                        fadeIn() togetherWith fadeOut()
                    },
                    label = "extraLoadingStepAnimation"
                ) {
                }
                // This description does not depend on extraLoadingStep and stays fixed while the
                // step changes.
                AppText(
                    modifier = Modifier.automationTag("ai_assistant_loading_description"),
                    text = stringResource(R.string.contact_chatbot_assistant_writing_long_description),
                    type = AeroTextType.Body.SM.Regular
                )
            }
        }
    }
}

@Composable
private fun AiAssistantLoadingDots(
    dotCount: Int,
    dotSize: Dp,
    dotColor: Color,
    dotSpacing: Dp,
    minAlpha: Float,
    maxAlpha: Float
) {
    Row(
        modifier = Modifier.automationTag("ai_assistant_loading_dots"),
        horizontalArrangement = Arrangement.spacedBy(dotSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // key(index) ties each dot's infinite transition state to its position, so if dotCount
        // changes the existing dots keep their animation phase; a dotCount of zero or less renders
        // an empty Row.
        repeat(dotCount) { index ->
            key(index) {
                AnimatedDot(
                    index = index,
                    dotSize = dotSize,
                    dotColor = dotColor,
                    minAlpha = minAlpha,
                    maxAlpha = maxAlpha
                )
            }
        }
    }
}

/**
 * Each dot fades from minAlpha to maxAlpha over 400 ms and back (RepeatMode.Reverse). delayMillis
 * is part of every repeated run, not just the first, so for index 2 each half-cycle lasts 240 +
 * 400 = 640 ms against 400 ms for index 0.
 */
@Composable
private fun AnimatedDot(
    index: Int,
    dotSize: Dp,
    dotColor: Color,
    minAlpha: Float,
    maxAlpha: Float
) {
    // Each dot starts its fade later than the previous one
    val alpha by rememberInfiniteTransition(label = "AnimatedDot$index").animateFloat(
        initialValue = minAlpha,
        targetValue = maxAlpha,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 400,
                delayMillis = index * 120,
                easing = FastOutSlowInEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "dotAlpha$index"
    )

    // The empty Surface acts as a filled circle of dotSize; copy(alpha = alpha) replaces any alpha
    // already in dotColor rather than multiplying it.
    Surface(
        modifier = Modifier.size(dotSize),
        shape = CircleShape,
        color = dotColor.copy(alpha = alpha),
        content = {}
    )
}

/**
 * Holds composable lambdas that take no parameters from AiAssistantLoading, so they can be shared
 * without being recreated.
 */
internal object AiAssistantLoading {
    /**
     * The AnimatedContentScope receiver lets this be passed straight as AnimatedContent content.
     * Steps 1 to 4 get their own string, and any other value (0, negatives, 5 and up) falls to the
     * step5 string; for example step 7 shows step5 text with the tag ai_assistant_loading_step_7.
     */
    val stepLambda: @Composable AnimatedContentScope.(Int) -> Unit = { step ->
        val stepRes =
            when (step) {
                1 -> R.string.contact_chatbot_assistant_writing_long_step1
                2 -> R.string.contact_chatbot_assistant_writing_long_step2
                3 -> R.string.contact_chatbot_assistant_writing_long_step3
                4 -> R.string.contact_chatbot_assistant_writing_long_step4
                else -> R.string.contact_chatbot_assistant_writing_long_step5
            }
        AppText(
            modifier =
                Modifier
                    .automationTag("ai_assistant_loading_step_$step")
                    .textShimmer()
                    .padding(top = AeroPaddings.padding4),
            text = stringResource(stepRes),
            type = AeroTextType.Body.SM.Bold,
        )
    }

    val loadingLambda: @Composable () -> Unit = {}
}
