/*
 * Draws the tier-progress part of a membership card: an XP number that counts up, the target tier
 * and its XP on the right, a progress bar, and status texts below, all on a horizontal gradient.
 * `TierLevelProgress` chooses the target from `nextXpValue`, falling back to `keepXpValue`. An
 * `Animatable` drives the number and the bar together, and an optional shared `animationDone`
 * state stops the count-up from replaying. A marker and arrow are added only when both thresholds
 * exist; the arrow needs the marker's measured position, so it lands in place one frame after
 * layout. `ReachedStatus` is the small label-and-check row used for both reached states.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.garneren.mobile.android.ui.base.compose.util.accessibilityClickOnly
import com.garneren.mobile.android.ui.base.compose.util.pxToDp
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.util.helpers.getGradientColor

import kotlin.math.roundToInt

/**
 * Label followed by a check icon, shown when an XP threshold is reached.
 */
@Composable
fun ReachedStatus(label: String, automationPrefix: String) {
    // The label text is tagged and passed through clearSemantics, and the icon has no content
    // description. The enclosing container's description on the tier card is what speaks for this
    // row. The prefix is joined to "label"/"icon" with no separator, so "keep_reached_" gives
    // "keep_reached_label" and "next_tierlevel_reached" gives "next_tierlevel_reachedlabel".
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            text = label,
            type = AeroTextType.Label.MD.Bold,
            modifier = Modifier
                .automationTag(automationPrefix + "label")
                .clearSemantics()
        )
        Icon(
            painter = painterResource(R.drawable.icon_check),
            contentDescription = null,
            modifier = Modifier
                .padding(start = AeroPaddings.padding4)
                .size(AeroDimensions.dimension16)
                .automationTag(automationPrefix + "icon"),
            tint = TrinityTheme.aeroColors.content.primary
        )
    }
}

/**
 * Composable function for the progress on the membership card.
 *
 * @param data The data model for the tier level progress.
 * @param animationDone Optional mutable state to track whether the animation has played or not.
 */

@Composable
fun TierLevelProgress(
    data: MembershipItem.TierLevelProgress,
    animationDone: MutableState<Boolean>? = null
) {
    // Both gradient colours depend on the current tier and the isHippocampe flag. They are used as
    // the start and end of the background brush below.
    val (startColor, endColor) = getGradientColor(data.currentTierLevel, data.isHippocampe)

    // Animate the XP value unless the animation has already played
    val animatedXp = remember { Animatable(0f) }

    // The effect is keyed on the XP value and on the state object, not on its value, so flipping
    // animationDone.value does not restart it. It restarts only when the XP changes or a different
    // state object is passed. With no state passed, every XP change replays the count-up.
    LaunchedEffect(data.xpValue, animationDone) {
        if (animationDone?.value != true) {
            // Snapping to 0 first makes every replay count up from zero rather than from the
            // previously shown value. The count runs for 1000 ms after a 200 ms delay.
            animatedXp.snapTo(0f)
            animatedXp.animateTo(
                data.xpValue.toFloat(),
                tween(durationMillis = 1000, delayMillis = 200, easing = FastOutSlowInEasing)
            )
        }
        // animateTo suspends until the animation ends, so the flag is set only after a full run.
        // If the effect is cancelled mid-animation, this line is never reached and the next launch
        // animates again. When the animation was skipped, the flag is simply set to true again.
        animationDone?.value = true
    }

    // Once a shared state reports done, the real value is shown directly and the Animatable, which
    // is still at 0 on a fresh composition, is ignored. Otherwise the animated value is rounded,
    // for example 412.6 becomes 413.
    val xpValue = animationDone?.let {
        if (it.value) data.xpValue else animatedXp.value.roundToInt()
    } ?: animatedXp.value.roundToInt()

    // The upgrade target wins; the keep target is used only when there is no next tier. The label
    // falls back to an empty string, but the XP stays null when neither exists.
    val nextTierLevel = data.nextTierLevel ?: data.keepTierLevel ?: ""
    val nextXpValue = data.nextXpValue ?: data.keepXpValue

    // The marker needs both thresholds and a positive next value. The positive check is what makes
    // the keep/next division in the marker width safe.
    val showProgressToKeep = data.keepXpValue != null && data.nextXpValue != null && data.nextXpValue > 0

    Column {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(Brush.horizontalGradient(listOf(startColor, endColor)))
                .padding(horizontal = AeroPaddings.padding24)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Without a target tier, and when not loading, none of this section renders. Only
                // the bottom spacer and divider remain.
                if (data.isLoading || data.nextTierLevel != null || data.keepTierLevel != null) {
                    Spacer(modifier = Modifier.height(AeroSpacings.spacing8))
                    // The spoken label uses the final data.xpValue, not the animated number, so
                    // screen readers hear the real amount during the count-up. The upgrade branch
                    // is checked first. For example, with xp 80 and next 100 the progress string
                    // gets (tier, 80, 100); with xp 120 the reached string gets (120, tier).
                    val a11yTierLabel = when {
                        data.nextXpValue != null -> {
                            if (data.xpValue >= data.nextXpValue) {
                                stringResource(
                                    R.string.a11y_fbdashboard_xp_threshold_upgrade_reached,
                                    data.xpValue,
                                    data.nextTierLevel ?: ""
                                )
                            } else {
                                stringResource(
                                    R.string.a11y_fbdashboard_current_xp_amount_and_next_xp_amount_for_next_level,
                                    data.nextTierLevel ?: "",
                                    data.xpValue,
                                    data.nextXpValue
                                )
                            }
                        }
                        // Reached only when there is no next XP value. It reports against the
                        // current tier's label instead of a target tier.
                        data.keepXpValue != null -> {
                            if (data.xpValue >= data.keepXpValue) {
                                stringResource(
                                    R.string.a11y_fbdashboard_xp_threshold_maintain_reached,
                                    data.xpValue,
                                    data.currentTierLevel?.label ?: ""
                                )
                            } else {
                                stringResource(
                                    R.string.a11y_fbdashboard_current_xp_amount_and_next_xp_amount_to_keep_level,
                                    data.currentTierLevel?.label ?: "",
                                    data.xpValue,
                                    data.keepXpValue
                                )
                            }
                        }
                        else -> ""
                    }
                    // The combined description sits on this container while each child text clears
                    // its own semantics. The whole number, target and bar block is therefore
                    // announced once.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                contentDescription = a11yTierLabel
                            }
                            .accessibilityClickOnly()
                    ) {
                        // The weighted spacer pushes the XP number left and the target column
                        // right. The left group aligns by its first baseline and the right column
                        // by its last baseline. This puts the large number's baseline level with
                        // the bottom line of the target column.
                        Row(
                            verticalAlignment = Alignment.Bottom,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Aligning the number and the XP label on their first baselines keeps
                            // the smaller label on the big number's baseline instead of
                            // bottom-aligning their boxes.
                            Row(
                                verticalAlignment = Alignment.Bottom,
                                modifier = Modifier.alignBy(FirstBaseline)
                            ) {
                                AppText(
                                    text = xpValue.toString(),
                                    type = AeroTextType.Headline.LG,
                                    modifier = Modifier
                                        .alignBy(FirstBaseline)
                                        .automationTag(data.key + "xp_amount")
                                        .clearSemantics()
                                )
                                AppText(
                                    text = stringResource(id = R.string.profile_fb_dashboard_xp_label),
                                    type = AeroTextType.Body.MD.Bold,
                                    modifier = Modifier
                                        .alignBy(FirstBaseline)
                                        .padding(start = AeroPaddings.padding4)
                                        .automationTag(data.key + "xp_label")
                                        .clearSemantics()
                                )
                            }

                            Spacer(modifier = Modifier.weight(1f))

                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.End,
                                modifier = Modifier.alignBy(LastBaseline)
                            ) {
                                // This comparison uses data.xpValue, not the animated number. The
                                // reached label therefore appears at once, even while the number
                                // is still counting up toward the threshold.
                                if (nextXpValue != null && data.xpValue >= nextXpValue) {
                                    ReachedStatus(
                                        stringResource(id = R.string.profile_fb_dashboard_platinumfl_reached),
                                        automationPrefix = data.key + "next_tierlevel_reached"
                                    )
                                } else {
                                    // The fallback label comes first; the target's XP amount
                                    // follows only when one exists. While loading with no targets,
                                    // only an empty label is drawn here.
                                    AppText(
                                        text = nextTierLevel,
                                        type = AeroTextType.Label.MD.Regular,
                                        color = TrinityTheme.aeroColors.content.secondary,
                                        modifier = Modifier
                                            .automationTag(data.key + "next_tierlevel")
                                            .clearSemantics()
                                    )
                                    nextXpValue?.let {
                                        AppText(
                                            text = stringResource(id = R.string.profile_fb_dashboard_xp_value, it),
                                            type = AeroTextType.Label.MD.Bold,
                                            modifier = Modifier
                                                .automationTag(data.key + "next_xp")
                                                .clearSemantics()
                                        )
                                    }
                                }
                            }
                        }

                        // The bar takes all width left over after the optional lock icon.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier
                                    .padding(top = AeroPaddings.padding4)
                                    .weight(1f)
                            ) {
                                val containerColor = TrinityTheme.aeroColors.content.primary
                                // The bar uses the animated xpValue, so it fills in step with the
                                // number. Progress is capped at 1, and a missing or non-positive
                                // target gives 0. For example, 75 of 300 gives 0.25 and 450 of 300
                                // gives 1.
                                val progress = nextXpValue?.let {
                                    val divisor = if (it > 0) it else null
                                    if (divisor != null) (xpValue / divisor.toFloat()).coerceAtMost(1f) else 0f
                                } ?: 0f
                                // A transparent track lets the card gradient show through the
                                // unfilled part. The circular border and clip give the bar its
                                // pill outline.
                                LinearProgressIndicator(
                                    progress = progress,
                                    color = containerColor,
                                    backgroundColor = Color.Transparent,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(AeroDimensions.dimension12)
                                        .border(
                                            width = AeroBorders.borderThin,
                                            color = TrinityTheme.aeroColors.border.primary,
                                            shape = CircleShape
                                        )
                                        .clip(CircleShape)
                                        .automationTag(data.key + "progress_to_next_level")
                                        .clearSemantics()
                                )
                                // Holds the marker's x position in pixels as reported after
                                // layout, not a width. It starts at 0, so on the first frame the
                                // arrow sits at the left edge until the measured value arrives and
                                // triggers recomposition.
                                val containerWidth = remember { mutableFloatStateOf(0f) }
                                if (showProgressToKeep) {
                                    // The box is as wide as keep/next of the bar, and its content
                                    // is pushed to the right end, so the marker image's end edge
                                    // sits at the keep threshold. For example, keep 150 and next
                                    // 300 puts the marker's end at the bar's midpoint. It overlays
                                    // the bar because the parent Box stacks its children from the
                                    // top start.
                                    Box(
                                        contentAlignment = Alignment.TopStart,
                                        modifier = Modifier
                                            .fillMaxWidth(data.keepXpValue.toFloat() / data.nextXpValue)
                                            .wrapContentWidth(align = Alignment.End)
                                            .onGloballyPositioned {
                                                // This is placed after wrapContentWidth, so it
                                                // reports the position of the right-aligned content
                                                // inside the box. That content is where the arrow
                                                // should follow.
                                                containerWidth.floatValue = it.positionInParent().x
                                            }
                                    ) {
                                        // The bar is dimension12 tall; the image is 2 dp shorter
                                        // with 1 dp of top padding. This leaves a 1 dp gap above
                                        // and below inside the bar's outline.
                                        Image(
                                            painter = painterResource(id = R.drawable.fb_keep_limit),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .padding(top = 1.dp)
                                                .height(AeroDimensions.dimension12 - 2.dp)
                                        )
                                    }
                                    // The arrow is drawn just below the bar, its y offset equal to
                                    // the bar height. Its x is the measured marker position,
                                    // converted with pxToDp and shifted 4 dp left.
                                    Icon(
                                        painter = painterResource(R.drawable.fb_keep_arrow),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .offset(
                                                x = pxToDp(containerWidth.floatValue).dp.minus(4.dp),
                                                y = AeroDimensions.dimension12
                                            ),
                                        tint = TrinityTheme.aeroColors.content.primary
                                    )
                                }
                            }
                            // This checks data.nextXpValue directly, not the keep fallback. Cards
                            // that only show a keep target get no lock icon, and the bar then
                            // spans the full row.
                            if (data.nextXpValue != null) {
                                Surface(
                                    modifier = Modifier.padding(
                                        start = AeroPaddings.padding4,
                                        top = AeroPaddings.padding16
                                    ),
                                    shape = CircleShape,
                                    color = Color.Transparent,
                                    border = BorderStroke(
                                        AeroBorders.borderThin,
                                        TrinityTheme.aeroColors.border.primary
                                    )
                                ) {
                                    AppIconSquare(
                                        R.drawable.icon_lock,
                                        Modifier
                                            .padding(AeroPaddings.padding4)
                                            .size(AeroDimensions.dimension16)
                                            .automationTag(data.key + "lock_icon"),
                                        TrinityTheme.aeroColors.content.primary
                                    )
                                }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(AeroSpacings.spacing8))
                    // While loading, an empty text with a fixed 240-wide shimmer stands in for the
                    // status line.
                    if (data.isLoading) {
                        AppText(
                            text = "",
                            type = AeroTextType.Label.MD.Regular,
                            modifier = Modifier
                                .width(AeroDimensions.dimension240)
                                .shimmer(true, RoundedCornerShape(AeroRadius.radius8))
                        )
                    }
                    // This shows only when the keep marker is shown and the real XP has reached
                    // the keep threshold. It uses the current tier's label. Otherwise a non-blank
                    // server threshold text is shown instead; null or blank shows nothing.
                    if (showProgressToKeep && data.xpValue >= data.keepXpValue) {
                        ReachedStatus(
                            stringResource(
                                R.string.profile_fb_dashboard_keep_tier_level,
                                data.currentTierLevel?.label ?: ""
                            ),
                            automationPrefix = data.key + "keep_reached_"
                        )
                    } else if (!data.threshold.isNullOrBlank()) {
                        AppText(
                            text = data.threshold,
                            type = AeroTextType.Label.MD.Bold,
                            modifier = Modifier.automationTag(data.key + "keep_threshold")
                        )
                    }
                    // Optional secondary text that appears under the status line whenever
                    // levelInformation is set, in every state including loading.
                    data.levelInformation?.let {
                        AppText(
                            text = it,
                            type = AeroTextType.Label.MD.Regular,
                            color = TrinityTheme.aeroColors.content.secondary,
                            modifier = Modifier.automationTag(data.key + "level_information")
                        )
                    }
                }
            }

            // This spacer is outside the conditional content. Even a card with no targets keeps a
            // 24-unit gradient strip above the divider.
            Spacer(modifier = Modifier.height(AeroSpacings.spacing24))
        }
        // The divider is outside the gradient column, so it spans the card without the background
        // or horizontal padding.
        AppDivider()
    }
}
