/*
 * Renders a dashboard section that shows membership benefits: a headline, a card for the current
 * benefit, an optional information notice, and a locked card for the next benefit when one exists.
 * DashboardBenefitsSection takes the section data and passes each benefit to
 * DashboardBenefitsCard, which lays out a gradient header with an illustration and tier label,
 * then a list of benefit rows drawn by Benefit. Each card keeps its own expanded or collapsed
 * state. Every toggle goes back to the caller through the same onFBBenefitsExpanded callback, so
 * the caller cannot tell which card changed.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.util.helpers.getGradientColor
import com.tornetec.android.totoro.dashboard.util.helpers.getTierLevelColor

/**
 * Shows the whole benefits section in a padded column with even vertical spacing. The current card
 * always appears, even before any data arrives. The notice and the next-tier card appear only when
 * their values are non-null.
 */
@Composable
fun DashboardBenefitsSection(
    data: MembershipItem.Benefits,
    onFBBenefitsExpanded: (isExpanded: Boolean) -> Unit
) {
    // The two padding modifiers stack, so the column gets horizontal padding plus extra top
    // padding above the headline.
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(top = AeroPaddings.padding24),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        content = {
            val messagContentDescription = stringResource(id = R.string.a11y_fbdashboard_fb_benefits_title)
            AppText(
                text = stringResource(R.string.profile_fb_dashboard_benefits_title),
                type = AeroTextType.Headline.MD,
                modifier = Modifier.automationTag("${data.key}benefits_title").semantics {
                    // Screen readers announce this accessibility string in place of the visible
                    // headline text.
                    contentDescription = messagContentDescription
                },
            )
            DashboardBenefitsCard(
                benefit = data.currentBenefit ?: MembershipItem.Benefits.Benefit(),
                isLoading = data.isLoading,
                tagPrefix = data.key,
                onExpandedChange = onFBBenefitsExpanded
            )

            data.currentBenefit?.ultimateRemark?.let { remark ->
                NotificationCard(
                    text = remark,
                    severity = Severity.Information,
                )
            }

            data.nextBenefit?.let {
                // The next benefit is always shown locked and never gets isLoading, so it does not
                // shimmer while the current card is loading.
                DashboardBenefitsCard(
                    benefit = it,
                    isLocked = true,
                    tagPrefix = data.key,
                    onExpandedChange = onFBBenefitsExpanded
                )
            }
        }
    )
}

/**
 * Draws one benefit card. isLocked changes the check-icon colour and adds a lock icon next to the
 * tier label. isLoading swaps the illustration and benefit rows for shimmering placeholders.
 * tagPrefix is put in front of every automation tag so that the current and next cards can be told
 * apart in tests.
 */
@Composable
private fun DashboardBenefitsCard(
    benefit: MembershipItem.Benefits.Benefit,
    isLocked: Boolean = false,
    isLoading: Boolean = false,
    tagPrefix: String,
    onExpandedChange: (isExpanded: Boolean) -> Unit
) {
    // Each card remembers its own expanded state, so expanding one card does not expand the other.
    var isExpanded by remember { mutableStateOf(false) }
    // The helper returns two colours that become the start and end of the header's horizontal
    // gradient.
    val (startColor, endColor) = getGradientColor(
        level = benefit.tierLevel,
        isHighlighted = benefit.isHippocampe
    )
    // The card's surface colour comes from the tier and the isHippocampe flag, the same inputs
    // that pick the gradient.
    AppCard(
        content = {
            Column {
                // The header box stacks the illustration and the text column on top of each other,
                // and the image is aligned to the bottom-end corner.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(startColor, endColor)
                            )
                        )
                ) {
                    // No illustration is drawn while loading, so only the shimmering text
                    // placeholders show in the header.
                    if (!isLoading) {
                        // The image is decorative, so its contentDescription is null and screen
                        // readers skip it.
                        Image(
                            painter = painterResource(
                                when {
                                    // The when picks the first branch that matches, so
                                    // isHippocampe wins over any tier. For example, a benefit with
                                    // isHippocampe true and a gold tier shows the hippoglyph
                                    // image.
                                    benefit.isHippocampe -> R.drawable.color_illustration_hippoglyph
                                    benefit.tierLevel?.isExplorer == true -> R.drawable.illustration_benefits_explorer
                                    benefit.tierLevel?.isSilver == true -> R.drawable.illustration_benefits_silver
                                    benefit.tierLevel?.isGold == true -> R.drawable.illustration_benefits_gold
                                    benefit.tierLevel?.isPlatinum == true -> R.drawable.illustration_benefits_platinum
                                    benefit.tierLevel?.isForLife == true -> R.drawable.illustration_benefits_forlife
                                    benefit.tierLevel?.isClub2000 == true -> R.drawable.illustration_benefits_club_2000
                                    benefit.tierLevel?.isSkipper == true -> R.drawable.illustration_benefits_skipper
                                    // A null tierLevel, or one with no matching flag, falls
                                    // through to empty_image.
                                    benefit.tierLevel?.isUltimate == true -> R.drawable.icon_card_illustration_ultimate
                                    else -> R.drawable.empty_image
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = AeroPaddings.padding16)
                                .size(AeroDimensions.dimension160)
                                .align(Alignment.BottomEnd)
                                .automationTag("${tagPrefix}fb_card")
                        )
                    }
                    // Padding on all sides keeps the title and tier label away from the card
                    // edges.
                    Column(
                        modifier = Modifier.padding(AeroPaddings.padding16)
                    ) {
                        // A null title is shown as an empty string. While loading, the shimmer
                        // modifier shows a placeholder of fixed width.
                        AppText(
                            text = benefit.title ?: "",
                            type = AeroTextType.Body.SM.Regular,
                            modifier = Modifier
                                .fillMaxWidth(fraction = 0.9f)
                                .shimmer(
                                    visible = isLoading,
                                    width = AeroDimensions.dimension160
                                )
                                .automationTag("${tagPrefix}title"),
                        )
                        // The tier row is left out entirely when the label is null, empty or only
                        // whitespace.
                        if (!benefit.tierLevel?.label.isNullOrBlank()) {
                            // The two top paddings are applied one after the other, so their sizes
                            // add up.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2),
                                modifier = Modifier
                                    .padding(top = AeroPaddings.padding4)
                                    .padding(top = AeroPaddings.padding8)
                            ) {
                                // clearSemantics stops screen readers from reading the tier label.
                                AppText(
                                    text = benefit.tierLevel.label,
                                    type = AeroTextType.Headline.MD,
                                    modifier = Modifier
                                        .shimmer(
                                            visible = isLoading,
                                            width = AeroDimensions.dimension240
                                        )
                                        .automationTag("${tagPrefix}tier_level")
                                        .clearSemantics()
                                )
                                // Only locked cards (the next-tier card) get the lock icon.
                                if (isLocked) {
                                    AppIconSquare(
                                        resId = R.drawable.icon_lock,
                                        modifier = Modifier.automationTag("${tagPrefix}lock_icon"),
                                    )
                                }
                            }
                        }
                    }
                }
                // The body column holds either the real benefit rows or the loading placeholders.
                Column(
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                    modifier = Modifier.padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding32
                    )
                ) {
                    // When loading, the else branch draws four fixed placeholder lines instead of
                    // reading benefitsList.
                    if (!isLoading) {
                        // The first four entries are always visible. take(4) also handles shorter
                        // lists, so a list of 3 shows three rows.
                        for (index in benefit.benefitsList.take(4).indices) {
                            // A locked card passes isHighlighted as true, which switches the check
                            // icon to the secondary colour.
                            Benefit(
                                index = index,
                                text = benefit.benefitsList[index],
                                isHighlighted = isLocked,
                                tagPrefix = tagPrefix
                            )
                        }
                        // Entries after the fourth animate in and out, and only when the card is
                        // expanded and the list has more than four items.
                        AnimatedVisibility(
                            isExpanded && benefit.benefitsList.size > 4,
                            content = {
                                Column(
                                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                                ) {
                                    // Counts the entries past the first four. coerceAtLeast(0)
                                    // keeps the count at zero for short lists, because takeLast
                                    // would reject a negative number.
                                    val extraBenefits = (benefit.benefitsList.size - 4).coerceAtLeast(0)
                                    // The indices of takeLast run from 0 to extraBenefits - 1 and
                                    // are shifted by 4 to reach the real list positions. For 6
                                    // entries, extraBenefits is 2, and items 4 and 5 are rendered.
                                    for (index in benefit.benefitsList.takeLast(extraBenefits).indices) {
                                        // The shifted index keeps the automation tags unique and
                                        // continuing on from the first four rows.
                                        Benefit(
                                            index = 4 + index,
                                            text = benefit.benefitsList[4 + index],
                                            isHighlighted = isLocked,
                                            tagPrefix = tagPrefix
                                        )
                                    }
                                }
                            }
                        )

                        // The toggle button appears only when there are hidden entries to reveal.
                        if (benefit.benefitsList.size > 4) {
                            // The label switches between show-less and show-more text based on the
                            // current expanded state.
                            AppButton(
                                text = stringResource(
                                    id = if (isExpanded) R.string.profile_fb_dashboard_benefits_show_less_button else R.string.profile_fb_dashboard_benefits_show_more_button
                                ),
                                style = AppButtonStyle.TERTIARY,
                                modifier = Modifier.automationTag("${tagPrefix}show_more_button"),
                            ) {
                                // The state is flipped before the callback is called, so the
                                // callback receives the new value.
                                isExpanded = !isExpanded
                                onExpandedChange.invoke(isExpanded)
                            }
                        }
                    } else {
                        // Placeholder lines while the benefits are loading
                        for (index in 1..4) {
                            // Each placeholder is an empty, full-width text line that shimmers to
                            // stand in for a benefit row.
                            AppText(
                                text = "",
                                type = AeroTextType.Body.SM.Regular,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .shimmer(visible = isLoading)
                                    .automationTag("${tagPrefix}tier_level"),
                            )
                        }
                    }
                }
            }
        },
        color = getTierLevelColor(benefit.tierLevel, benefit.isHippocampe),
    )
}

/**
 * Draws one benefit row: a check icon followed by the benefit text. The index only goes into the
 * automation tags.
 */
@Composable
private fun Benefit(index: Int, text: String, isHighlighted: Boolean, tagPrefix: String) {
    // Spacing between the children separates the icon from the text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        // The icon tag includes the index, so each row's check icon can be found on its own in
        // tests.
        AppIconSquare(
            resId = R.drawable.icon_check,
            modifier = Modifier.automationTag("${tagPrefix}benefit_check_$index"),
            color = if (isHighlighted) {
                // This colour is used for locked (next-tier) cards.
                TrinityTheme.aeroColors.icon.secondary
            } else {
                // This colour is used for the current benefit card.
                TrinityTheme.aeroColors.icon.primary
            }
        )

        // The text is shown exactly as given, with no truncation, and its tag matches the index
        // used for the icon.
        AppText(
            text = text,
            type = AeroTextType.Body.SM.Regular,
            modifier = Modifier.automationTag("${tagPrefix}benefit_label_$index")
        )
    }
}
