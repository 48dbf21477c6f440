/*
 * Renders a dashboard section for platinum level progress from a
 * MembershipItem.PlatinumLevelProgress: a headline, then a gradient card with an optional years
 * label and, for members who are ultimate or eligible for it, a UXP count, a target or reached
 * marker and a progress bar. An Animatable driven by a LaunchedEffect counts the UXP up from zero.
 * The same animated number feeds both the large figure and the bar fill, while the reached checks
 * and the accessibility text use the raw value. An optional MutableState<Boolean> from the caller
 * records that the count-up has finished, so later compositions show the final value without
 * replaying it.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.accessibilityClickOnly
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.util.helpers.getGradientColor
import kotlin.math.roundToInt

/**
 * Draws the whole section. animationDone is owned by the caller, so passing the same holder across
 * recreations of this composable limits the count-up to one run. Passing null animates again each
 * time the composable enters composition and each time uxpValue changes.
 */
@Composable
fun PlatinumLevelProgress(
    data: MembershipItem.PlatinumLevelProgress,
    animationDone: MutableState<Boolean>? = null
) {
    // The two gradient end colours depend on the tier level and the isHippocampe flag, and they
    // are used only for the card's background brush further down.
    val (startColor, endColor) = getGradientColor(data.currentTierLevel, data.isHippocampe)

    // Remembered so the animated value survives recomposition, and each frame of animateTo updates
    // it and recomposes whatever reads displayedUxp. It starts again at 0 whenever this composable
    // re-enters composition.
    val animatedUxp = remember { Animatable(0f) }
    // A null uxpValue becomes 0 for the animation target and the final display, although the
    // progress section itself is skipped when uxpValue is null.
    val uxpValue = data.uxpValue ?: 0

    // Counts the UXP up from zero once, unless the animation was already marked as done
    LaunchedEffect(key1 = data.uxpValue, key2 = animationDone) {
        // Animation runs when no state holder is supplied, or when the supplied one is still false.
        // With a holder, this keeps the count-up to a single run per holder.
        if (animationDone == null || !animationDone.value) {
            // Resetting to 0 first means a key change, for example uxpValue going from 80 to 120,
            // counts up again from zero rather than continuing from 80.
            animatedUxp.snapTo(0f)
            // Suspends for about 1.2 s in total (a 200 ms delay plus a 1000 ms tween). If the keys
            // change or the composable leaves composition meanwhile, the coroutine is cancelled
            // here and the assignment below never runs, so the holder stays false and the next run
            // animates again.
            animatedUxp.animateTo(
                targetValue = uxpValue.toFloat(),
                animationSpec = tween(
                    durationMillis = 1000,
                    delayMillis = 200,
                    easing = FastOutSlowInEasing
                )
            )
        }
        // Reached after a finished or skipped animation. Setting the holder also switches
        // displayedUxp to the exact uxpValue, and with a null holder nothing is recorded.
        animationDone?.value = true
    }

    // When the holder is true, the exact value is shown; otherwise the animated value is rounded,
    // so 57.6 shows as 58 mid-animation. Once the holder is true, a later uxpValue change restarts
    // the effect but skips the animation, so the new number appears at once.
    val displayedUxp = if (animationDone?.value == true) uxpValue else animatedUxp.value.roundToInt()

    Column(
        modifier = Modifier
            .padding(top = AeroPaddings.padding32)
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Resolved here because stringResource is composable and cannot be called inside the
        // non-composable semantics lambda below, where this string replaces the visible title as
        // the headline's spoken description.
        val a11yProgressTitleDescription = stringResource(R.string.a11y_fbdashboard_level_progress_title)
        val progressTitle = stringResource(R.string.profile_fb_dashboard_progress_title)

        // Each automation tag in this section is data.key followed directly by a suffix with no
        // separator, so tests can address elements per item key.
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .automationTag(
                    tag = data.key + "section_title"
                )
                .semantics {
                    contentDescription = a11yProgressTitleDescription
                },
            text = progressTitle,
            type = AeroTextType.Headline.MD
        )

        // Zero elevation, so the card's look comes from the gradient background and the 24 padding
        // applied to its inner column.
        AppCard(
            content = {
                Column(
                    modifier = Modifier
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(
                                    startColor,
                                    endColor
                                )
                            )
                        )
                        .padding(AeroPaddings.padding24),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Copied to a local so the null check smart-casts it for the text below,
                        // and so the spacer check inside the progress column can reuse the same
                        // value.
                        val yearsLabel = data.yearsLabel
                        if (yearsLabel != null) {
                            AppText(
                                modifier = Modifier.automationTag(
                                    tag = data.key + "years_label"
                                ),
                                text = yearsLabel,
                                type = AeroTextType.Body.XL.Bold
                            )

                            // The description is drawn only inside the years-label branch, so a
                            // description without a years label is never shown.
                            data.pflDescription?.let { pflDescription ->
                                AppText(
                                    modifier = Modifier.automationTag(
                                        tag = data.key + "years_description"
                                    ),
                                    text = pflDescription,
                                    color = TrinityTheme.aeroColors.text.secondary,
                                    type = AeroTextType.Label.MD.Regular
                                )
                            }
                        }

                        // The progress section needs both current and next UXP. If either is null,
                        // or the member is neither ultimate nor ultimate-eligible, nothing after
                        // the years block is drawn, including the level information text.
                        // uxpValueCurrent here is the raw value, not the animated one.
                        data.uxpValue?.let { uxpValueCurrent ->
                            data.nextUxpValue?.let { uxpValueNext ->
                                if (data.isUltimate || data.ultimateEligibility) {
                                    // Picks one of four accessibility strings: isUltimate selects
                                    // the keep-level pair, otherwise the next-level pair is used,
                                    // and within each the reached form is chosen when current is
                                    // at or above next. For example, isUltimate with 120 of 100
                                    // gives the maintain-reached text with 120, while an eligible
                                    // member at 50 of 100 gives the next-level text with 50 and
                                    // 100.
                                    val uxpProgressDescription = when {
                                        data.isUltimate -> {
                                            if (uxpValueCurrent >= uxpValueNext) {
                                                stringResource(
                                                    R.string.a11y_fbdashboard_uxp_threshold_maintain_reached,
                                                    uxpValueCurrent
                                                )
                                            } else {
                                                stringResource(
                                                    R.string.a11y_fbdashboard_current_uxp_amount_and_next_uxp_amount_to_keep_level,
                                                    uxpValueCurrent,
                                                    uxpValueNext
                                                )
                                            }
                                        }

                                        else -> {
                                            if (uxpValueCurrent >= uxpValueNext) {
                                                stringResource(
                                                    R.string.a11y_fbdashboard_uxp_threshold_upgrade_reached,
                                                    uxpValueCurrent
                                                )
                                            } else {
                                                stringResource(
                                                    R.string.a11y_fbdashboard_current_uxp_amount_and_next_uxp_amount_for_next_level,
                                                    uxpValueCurrent,
                                                    uxpValueNext
                                                )
                                            }
                                        }
                                    }

                                    // This column carries the spoken description and
                                    // accessibilityClickOnly, while the texts and the bar inside
                                    // call clearSemantics, so those visible pieces are grouped
                                    // under the description built above.
                                    Column(
                                        modifier = Modifier
                                            .semantics { contentDescription = uxpProgressDescription }
                                            .accessibilityClickOnly(),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // The gap is added only when a years label was drawn
                                        // above, so there is no leading space when the progress
                                        // block comes first.
                                        if (yearsLabel != null) {
                                            Spacer(
                                                modifier = Modifier
                                                    .height(AeroSpacings.spacing8)
                                            )
                                        }
                                        // The weighted spacer pushes the target column to the
                                        // right edge. alignBy lines up the first baseline of the
                                        // amount group with the last baseline of the right column,
                                        // so the large number and the bottom line of the
                                        // right-hand text share a baseline.
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth(),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // Both texts inside align by FirstBaseline, so the
                                            // large amount and the smaller UXP label sit on one
                                            // baseline despite their different type sizes.
                                            Row(
                                                modifier = Modifier.alignBy(alignmentLine = FirstBaseline),
                                                verticalAlignment = Alignment.CenterVertically

                                            ) {
                                                // Shows the animated displayedUxp rather than
                                                // uxpValueCurrent, so the number counts up together
                                                // with the bar.
                                                AppText(
                                                    modifier = Modifier
                                                        .alignBy(alignmentLine = FirstBaseline)
                                                        .automationTag(tag = data.key + "uxp_amount")
                                                        .clearSemantics(),
                                                    text = displayedUxp.toString(),
                                                    type = AeroTextType.Headline.LG
                                                )

                                                AppText(
                                                    modifier = Modifier
                                                        .alignBy(alignmentLine = FirstBaseline)
                                                        .padding(start = AeroPaddings.padding4)
                                                        .automationTag(tag = data.key + "uxp_label")
                                                        .clearSemantics(),
                                                    text = stringResource(R.string.profile_fb_dashboard_uxp_label),
                                                    type = AeroTextType.Body.MD.Bold
                                                )
                                            }
                                            Spacer(modifier = Modifier.weight(weight = 1f))
                                            Column(
                                                modifier = Modifier.alignBy(alignmentLine = LastBaseline),
                                                verticalArrangement = Arrangement.Top,
                                                horizontalAlignment = Alignment.End
                                            ) {
                                                // Compares the raw current value, so the reached
                                                // marker shows from the first frame even while the
                                                // displayed number is still counting up.
                                                if (uxpValueCurrent >= uxpValueNext) {
                                                    ReachedStatus(
                                                        label = stringResource(
                                                            R.string.profile_fb_dashboard_platinumfl_reached
                                                        ),
                                                        automationPrefix = data.key + "ultimate_reached_"
                                                    )
                                                } else {
                                                    AppText(
                                                        modifier = Modifier
                                                            .automationTag(tag = data.key + "ultimate")
                                                            .clearSemantics(),
                                                        text = stringResource(R.string.profile_fb_dashboard_ultimate),
                                                        color = TrinityTheme.aeroColors.foreground.accent,
                                                        type = AeroTextType.Label.MD.Regular
                                                    )
                                                    // The target UXP is passed as the format argument of
                                                    // a string resource; for example, nextUxpValue 150
                                                    // is formatted into that resource's text.
                                                    AppText(
                                                        modifier = Modifier
                                                            .automationTag(tag = data.key + "next_uxp")
                                                            .clearSemantics(),
                                                        text = stringResource(
                                                            R.string.profile_fb_dashboard_uxp_value,
                                                            uxpValueNext
                                                        ),
                                                        type = AeroTextType.Label.MD.Bold
                                                    )
                                                }
                                            }
                                        }
                                        Row(
                                            modifier = Modifier,
                                            verticalAlignment = Alignment.Bottom
                                        ) {
                                            // The fill is displayedUxp divided by the target,
                                            // capped at 1: 45 of 150 gives 0.3, and 200 of 150
                                            // gives 1. A target of 0 or below yields 0, which
                                            // avoids dividing by zero. Because the fill uses the
                                            // animated value, the bar grows during the count-up.
                                            LinearProgressIndicator(
                                                progress = if (uxpValueNext > 0) (displayedUxp.toFloat() / uxpValueNext)
                                                    .coerceAtMost(1f) else 0f,
                                                modifier = Modifier
                                                    .weight(weight = 1f)
                                                    .height(AeroDimensions.dimension12)
                                                    .border(
                                                        width = AeroBorders.borderThin,
                                                        color = TrinityTheme.aeroColors.border.primary,
                                                        shape = CircleShape
                                                    )
                                                    .clip(shape = CircleShape)
                                                    .automationTag(
                                                        tag = data.key + "progress_to_next_level",
                                                    )
                                                    .clearSemantics(),
                                                color = TrinityTheme.aeroColors.foreground.accent,
                                                backgroundColor = TrinityTheme.aeroColors.background.primary,
                                            )
                                            // The lock badge appears only while the raw value is
                                            // below the target, the same condition as the
                                            // not-reached branch in the right-hand column.
                                            if (uxpValueCurrent < uxpValueNext) {
                                                Surface(
                                                    modifier = Modifier
                                                        .padding(start = AeroPaddings.padding4, top = AeroPaddings.padding2),
                                                    shape = CircleShape,
                                                    color = TrinityTheme.aeroColors.background.primary,
                                                    border = BorderStroke(
                                                        AeroBorders.borderThin,
                                                        TrinityTheme.aeroColors.border.primary
                                                    )
                                                ) {
                                                    AppIconSquare(
                                                        R.drawable.icon_lock,
                                                        modifier = Modifier
                                                            .padding(AeroPaddings.padding4)
                                                            .size(AeroDimensions.dimension16)
                                                            .automationTag(
                                                                tag = data.key + "lock_icon"
                                                            ),
                                                        color = TrinityTheme.aeroColors.foreground.accent,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    // This spacer and the level information sit outside the
                                    // described column, so the information text is not covered by
                                    // the grouped description, yet it still appears only within
                                    // the eligibility branch.
                                    Spacer(
                                        modifier = Modifier
                                            .height(AeroSpacings.spacing8)
                                    )
                                    // An optional footnote shown in tertiary text colour, and
                                    // skipped entirely when uxpLevelInformation is null.
                                    data.uxpLevelInformation?.let { uxpLevelLabel ->
                                        AppText(
                                            modifier = Modifier
                                                .automationTag(
                                                    tag = data.key + "uxp_level_information"
                                                ),
                                            text = uxpLevelLabel,
                                            color = TrinityTheme.aeroColors.text.tertiary,
                                            type = AeroTextType.Label.MD.Regular
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            },
            elevationDp = AeroElevations.elevation0
        )
    }
}
