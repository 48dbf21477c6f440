/*
 * Shows the loyalty tier benefits as a horizontal pager of cards. Page 0 lists the current level's
 * benefits. An optional page 1 shows the next level's benefits as a locked card with the XP still
 * needed. DashboardBenefits works out the page count, page width and card heights from the
 * Benefits item. BenefitsCard builds each card from a title row, benefit rows drawn by BenefitInfo
 * and a footer drawn by BenefitMoreInfo. Clicking either card reports the current tier level to
 * the dashboard listener.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.toDp
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem

@Composable
fun DashboardBenefits(
    data: DashboardItem.Benefits,
    dashBoardListener: IDashboardListener
) {
    // Height of the tallest card in pixels; 0 means nothing has been measured yet. It is one state
    // shared by both pages and is not keyed on data, so a measured value carries over when the
    // item changes.
    val maxHeight = remember { mutableIntStateOf(0) }
    // rememberPagerState takes a page-count provider, so this is a lambda, rebuilt whenever data
    // changes. While loading it always gives 2 pages, so two placeholders shimmer. Once loaded
    // with an empty next-level list it gives 1, leaving only the current-level card.
    val pageCount = remember(data) {
        {
            if (data.isLoading || data.nextLevelBenefitsList.isNotEmpty()) 2 else 1
        }
    }
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f
    ) { pageCount() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppText(
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_md)
                .automationTag(data.automationPrefix + "title"),
            textType = TextType.Header.Title3Bold,
            text = stringResource(id = R.string.profile_fb_dashboard_benefits_title)
        )
        // With a next level, pages are narrowed so the neighbouring card peeks in. Otherwise each
        // page fills the width, including while loading with an empty next-level list.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(
                start = AeroSpacings.aero_space_md,
                end = AeroSpacings.aero_space_md,
                top = AeroSpacings.aero_space_md,
            ),
            pageSize = if (data.nextLevelBenefitsList.isNotEmpty()) benefitCardPageSize else PageSize.Fill,
            pageSpacing = AeroSpacings.aero_space_md,
        ) { page ->
            // Cards share the height of the tallest one once it has been measured
            val cardModifier = if (maxHeight.intValue > 0 && !data.isLoading && data.nextLevelBenefitsList.isNotEmpty()) {
                // Second pass: once a height has been recorded, both cards are fixed to that pixel
                // value converted to dp.
                Modifier.height(height = maxHeight.intValue.toDp())
            } else if (!data.isLoading && data.nextLevelBenefitsList.isNotEmpty()) {
                // First pass: each card reports its laid-out height and only a larger one is
                // stored. Writing the state causes recomposition, which then takes the
                // fixed-height branch above.
                Modifier.onGloballyPositioned {
                    if (it.size.height > maxHeight.intValue) {
                        maxHeight.intValue = it.size.height
                    }
                }
            } else {
                // During loading, or when there is only one card, a full-width card of fixed
                // height is used so the shimmer placeholder has a stable size.
                Modifier
                    .fillMaxWidth()
                    .height(349.dp)
            }
            if (page == 0) {
                // The click lambda is remembered per listener and data, so recompositions reuse
                // the same instance.
                BenefitsCard(
                    modifier = cardModifier.shimmer(data.isLoading),
                    cardTitle = data.currentBenefitsTitle,
                    benefits = data.currentBenefitsList,
                    automationPrefix = data.automationPrefix + "current_level_card_",
                    onClick = remember(dashBoardListener, data) {
                        { dashBoardListener.onFlyingBlueLevelBenefitsClick(data.tierLevel) }
                    }
                )
            } else {
                // The next-level card is drawn disabled, with a lock icon and muted colors, and
                // adds the XP needed to the footer. Its click still reports the current tier
                // level.
                BenefitsCard(
                    modifier = cardModifier.shimmer(data.isLoading),
                    cardTitle = data.nextLevelTitle,
                    benefits = data.nextLevelBenefitsList,
                    xpNeeded = data.nextLevelXpNeeded,
                    automationPrefix = data.automationPrefix + "next_level_card_",
                    disable = true,
                    onClick = remember(dashBoardListener, data) {
                        { dashBoardListener.onFlyingBlueLevelBenefitsClick(data.tierLevel) }
                    }
                )
            }
        }
    }
}

/**
 * Lays out one benefits card: a title row, a capped list of benefit rows and an optional footer.
 * disable only changes the visuals and the lock icon; onClick stays active.
 */
@Composable
fun BenefitsCard(
    modifier: Modifier = Modifier,
    cardTitle: String,
    benefits: List<String>,
    automationPrefix: String,
    disable: Boolean = false,
    xpNeeded: String? = null,
    moreButton: Boolean = true,
    limitBenefits: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    AppCard(
        modifier = modifier.automationTag(automationPrefix + "card"),
        onClick = onClick,
    ) {
        // fillMaxHeight lets the column take the height the caller imposes, such as the equalised
        // pager height, so the weighted spacer below has room to grow.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (disable) {
                    AppIcon(
                        icon = R.drawable.icon_lock,
                        modifier = Modifier.automationTag(automationPrefix + "lock_icon"),
                        tint = TrinityTheme.colors.tertiaryText,
                    )
                    Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_xs))
                }
                // Long titles are cut to two lines with an ellipsis, so the title cannot push the
                // benefit rows out of the card.
                AppText(
                    modifier = Modifier.automationTag(automationPrefix + "title"),
                    textType = TextType.Body.Body1Medium,
                    text = cardTitle,
                    color = if (disable) TrinityTheme.colors.tertiaryText else TrinityTheme.colors.primaryText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            // Example: with 4 benefits and limitBenefits true, only the first 3 are shown. Shorter
            // lists pass through take unchanged, and an empty list draws no rows.
            val displayedBenefits = if (limitBenefits) {
                benefits.take(MAX_DISPLAYED_BENEFITS)
            } else {
                benefits
            }
            // Tags are built from the item's index. For example, prefix "a_" with index 1 gives
            // "a_item_1_".
            displayedBenefits.forEachIndexed { index, benefit ->
                BenefitInfo(
                    text = benefit,
                    automationPrefix = "${automationPrefix}item_${index}_",
                    disabled = disable
                )
                // This spacer follows every row, including the last, so the gap before the footer
                // is at least this size.
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            }

            if (moreButton) {
                // The weight absorbs any leftover vertical space, so the footer sits at the bottom
                // when the card is taller than its content.
                Spacer(
                    modifier = Modifier
                        .height(AeroDimensions.aero_asset_size_sm)
                        .weight(1f)
                )
                BenefitMoreInfo(
                    xpNeeded = xpNeeded,
                    automationPrefix = automationPrefix,
                )
            }
        }
    }

}

/**
 * Draws one benefit: a check icon and up to three lines of text, both muted when disabled.
 */
@Composable
private fun BenefitInfo(text: String, automationPrefix: String, disabled: Boolean = false) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AppIcon(
            modifier = Modifier.automationTag(automationPrefix + "icon"),
            icon = R.drawable.icon_check,
            tint = if(disabled)TrinityTheme.colors.tertiaryText else TrinityTheme.colors.brandPrimary
        )
        Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_xs))
        AppText(modifier = Modifier.automationTag(automationPrefix + "text"), text = text, maxLines = 3, overflow = TextOverflow.Ellipsis, color = if(disabled)TrinityTheme.colors.tertiaryText else TrinityTheme.colors.primaryText)
    }
}

/**
 * Draws the card footer: an optional XP text, a "more" label and a chevron.
 */
@Composable
private fun BenefitMoreInfo(
    xpNeeded: String? = null,
    automationPrefix: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The XP text takes all spare width, which pushes the label and chevron to the end of the
        // row. A null xpNeeded renders an empty string that still holds that space.
        AppText(
            modifier = Modifier
                .automationTag(automationPrefix + "xp")
                .weight(1f),
            text = xpNeeded ?: "",
            textType = TextType.Body.Body2,
            color = TrinityTheme.colors.tertiaryText,
        )
        AppText(
            modifier = Modifier.automationTag(automationPrefix + "more_text"),
            text = stringResource(id = R.string.profile_fb_dashboard_benefits_more),
            textType = TextType.Body.Body1Medium,
            color = TrinityTheme.colors.linkText
        )
        Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_4xs))
        AppIcon(
            icon = R.drawable.icon_chevron_right,
            modifier = Modifier.automationTag(automationPrefix + "more_icon"),
            tint = TrinityTheme.colors.linkText
        )
    }
}

/**
 * With limitBenefits false, all four benefits render rather than the capped three.
 */
@AppPreview
@Composable
private fun BenefitCardPreview() {
    AppTheme{
        BenefitsCard(
            modifier = Modifier
                .fillMaxWidth(),
            cardTitle = "Benefits List Title",
            benefits = listOf(
                "Level 1 Benefit1",
                "Level 1 Benefit2",
                "Level 1 Benefit3",
                "Level 1 Benefit4"
            ),
            limitBenefits = false,
            automationPrefix = ""
        )}
}

/**
 * Same content as the preview above, but shows the locked, muted styling.
 */
@AppPreview
@Composable
private fun BenefitCardDisabledPreview() {
    AppTheme{BenefitsCard(
        modifier = Modifier
            .fillMaxWidth(),
        cardTitle = "Benefits List Title",
        benefits = listOf(
            "Level 1 Benefit1",
            "Level 1 Benefit2",
            "Level 1 Benefit3",
            "Level 1 Benefit4"
        ),
        limitBenefits = false,
        disable = true,
        automationPrefix = ""
    )}
}

/**
 * Fraction of the usable width that one page takes.
 */
private const val CARD_WIDTH_VISIBILITY = 0.9
// Narrower pages so that the following card stays partly visible
private val benefitCardPageSize = object : PageSize {
    // The spacing on both sides is subtracted, then 90 percent of the rest is kept. For example,
    // availableSpace 1000 and pageSpacing 40 give (1000 − 80) × 0.9 = 828 pixels.
    override fun Density.calculateMainAxisPageSize(availableSpace: Int, pageSpacing: Int): Int {
        return ((availableSpace - pageSpacing * 2) * CARD_WIDTH_VISIBILITY).toInt()
    }
}
/**
 * Cap on benefit rows per card when limitBenefits is true.
 */
private const val MAX_DISPLAYED_BENEFITS = 3
