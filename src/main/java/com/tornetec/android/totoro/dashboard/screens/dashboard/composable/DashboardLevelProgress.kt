/*
 * Shows a dashboard section with loyalty level progress as a horizontal pager of cards, with a tab
 * row above it when there is more than one entry. GlobalLevelProgress picks the list to show, or a
 * single placeholder while loading, and owns the pager state. It passes each page's entry to
 * LevelProgressCard together with that page's flag from the shared animationDone array. The card's
 * end callback writes true back into that array, so a page that has finished its count-up shows
 * the final value directly while the array lives. LevelProgressCard scales the values, animates
 * the displayed number, turns it into two bar fractions and switches the lock icons to unlocked
 * once a bar is full.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtMost

/**
 * Callers must pass an animationDone array with at least as many entries as there are pages,
 * because the pager indexes it by page. The array is changed in place, so it is how finished
 * animations are remembered from one composition to the next.
 */
@Composable
fun GlobalLevelProgress(
    data: DashboardItem.GlobalLevelProgress,
    animationDone: Array<Boolean>,
    listener: IDashboardListener? = null,
) {
    // While loading, or when no list is given, a single default LevelProgress stands in so the
    // pager still has one page to shimmer. The remember keys are the list and the loading flag.
    val levelProgress by remember(data.levelProgresses, data.isLoading) { derivedStateOf { (data.levelProgresses?.takeIf { !data.isLoading } ?: listOf(DashboardItem.GlobalLevelProgress.LevelProgress())) } }
    // Used only for tab clicks, because animateScrollToPage is a suspend call and onClick is not.
    val scope = rememberCoroutineScope()
    // The page count is a lambda that is read lazily, so the pager follows levelProgress when it
    // grows, for example from one loading placeholder to three loaded entries.
    val pagerState = rememberPagerState { levelProgress.size }

    Column(
        modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title stays outside the pager, so it is shown once whatever page is selected.
        AppText(
            text = stringResource(id = R.string.profile_fb_dashboard_progress_title),
            textType = TextType.Header.Title3Bold,
            modifier =
                Modifier
                    .padding(bottom = AeroSpacings.aero_space_md)
                    .automationTag(data.automationPrefix + "section_title", false),
        )

        // Tabs appear only with two or more entries, so the single loading placeholder never shows
        // a tab row.
        if (levelProgress.size > 1) {
            // selectedTabIndex follows pagerState.currentPage, so swiping the pager moves the tab
            // selection and the indicator. A tab click animates the pager to that index.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = TrinityTheme.colors.backgroundTinted,
                tabs = {
                    levelProgress.forEachIndexed { index, progress ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                            text = {
                                LevelProgressTabLabel(
                                    data,
                                    index,
                                    progress,
                                    pagerState,
                                )
                            },
                        )
                    }
                },
                indicator = {
                    TabIndicator(pagerState = pagerState)
                },
            )

            // This 16 dp gap exists only when the tab row is shown.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Each page receives its own animationDone entry. endOfAnimation writes true at that page
        // index; the array is not Compose state, so this write does not by itself cause a
        // recomposition.
        HorizontalPager(
            state = pagerState,
            pageSpacing = AeroSpacings.aero_space_md,
            verticalAlignment = Alignment.Top,
        ) { page ->
            LevelProgressCard(
                modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_3xs, vertical = 0.dp),
                isLoading = data.isLoading,
                data = levelProgress[page],
                animationDone = animationDone[page],
                automationPrefix = data.automationPrefix,
                onClick = { listener?.onFlyingBlueLevelProgressClick() },
                endOfAnimation = { animationDone[page] = true }
            )
        }
    }
}

/**
 * Shows one progress card. Values are scaled, then animated from zero toward the current amount
 * unless animationDone is true, then turned into fill fractions for the keeper bar (only when
 * keepValue is set) and the next-level bar.
 */
@Composable
fun LevelProgressCard(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    data: DashboardItem.GlobalLevelProgress.LevelProgress,
    animationDone: Boolean,
    automationPrefix: String,
    onClick: (() -> Unit)? = null,
    endOfAnimation: () -> Unit,
) {
    val linearProgressHeight = 8.dp

    // For life level values are scaled x10
    val levelProgressScaling = when (data.levelType) {
        // Worked example: FOR_LIFE with value 3 gives a currentAmount of 30, so the animated
        // integer passes through 30 steps instead of 3 before it is divided back by 10 for
        // display. XP and UXP keep a factor of 1.
        DashboardItem.GlobalLevelProgress.LevelType.FOR_LIFE -> 10
        else -> 1
    }

    val currentAmount = data.value * levelProgressScaling
    // A null keepValue becomes 0 here, but hasKeeper is then false, so this requirement is not
    // used for any bar.
    val keeperLevelRequirement = (data.keepValue ?: 0) * levelProgressScaling
    val nextLevelRequirement = data.nextValue * levelProgressScaling

    // Number animation when value changes
    val displayProgressPoint = remember { mutableIntStateOf(0) }
    // The target starts at 0 and is set to currentAmount only after the first composition, so the
    // animation counts up from 0. It runs again whenever currentAmount changes.
    LaunchedEffect(key1 = currentAmount) { displayProgressPoint.intValue = currentAmount }

    // Together with the 500 ms delay, a count-up takes about 1.2 s: it waits half a second, then
    // rises linearly for 700 ms.
    val animationDuration = 700
    val delay = 500
    val animationSpec = tween<Int>(durationMillis = animationDuration, delayMillis = delay, easing = LinearEasing)
    // finishedListener calls endOfAnimation once the animated value reaches its target, which
    // marks this page as done in the caller's array.
    val offset by animateIntAsState(
        targetValue = displayProgressPoint.intValue,
        animationSpec = animationSpec,
        label = "IntAnimation",
        finishedListener = {
            endOfAnimation()
        },
    )
    // Once animationDone is true, the card skips the animated offset and shows the final amount,
    // so coming back to a page does not replay the count-up.
    val displayProgress = if (!animationDone) offset else currentAmount

    // Calculate progress to keeper level
    val hasKeeper = data.keepValue != null
    // Worked example: keepValue 100 and displayProgress 50 give 0.5, while 150 gives 1.5, which is
    // capped to 1. A requirement of 0 with progress 0 gives 0/0 = NaN, which becomes 0.
    val progressToKeeper: Float =
        if (hasKeeper) {
            (displayProgress / keeperLevelRequirement.toFloat()).takeUnlessNaN().coerceAtMost(1f)
        } else {
            // With no keeper, this fraction stays 0. The next-level fraction then measures from
            // zero instead of from the keeper value, for example 150 of 300 gives 0.5.
            0f
        }

    // Calculate progress to next level
    val progressToNextLevel: Float =
        if (hasKeeper) {
            ((displayProgress - keeperLevelRequirement) / (nextLevelRequirement - keeperLevelRequirement).toFloat()).takeUnlessNaN().coerceAtMost(1f)
        } else {
            (displayProgress / nextLevelRequirement.toFloat()).takeUnlessNaN().coerceAtMost(1f)
        }

    // Lock/unlock visibility: once unlocked, stays unlocked
    var keeperLockedIsVisible by remember { mutableStateOf(true) }
    // These flags are only ever set to false, so once the animated value crosses a requirement the
    // unlocked icon stays while the card remains composed, even if the value later drops. For the
    // next level with a keeper, keep 100, next 300 and progress 200 give (200-100)/(300-100) =
    // 0.5, so it stays locked.
    if (progressToKeeper >= 1f) keeperLockedIsVisible = false
    var nextLevelLockedIsVisible by remember { mutableStateOf(true) }
    // Writing remembered state during composition schedules another recomposition, in which the
    // AnimatedVisibility blocks below start their cross-fade.
    if (progressToNextLevel >= 1f) nextLevelLockedIsVisible = false

    // A null onClick is passed straight to AppCard, and the shown code never supplies a default
    // action.
    AppCard(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
    ) {
        // The shimmer covers all of the card content while loading, including the placeholder
        // values.
        Column(
            modifier =
                Modifier
                    .shimmer(isLoading)
                    .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val theme = TrinityTheme.colors

            // Level type
            AppText(
                text =
                    stringResource(
                        id =
                            when (data.levelType) {
                                // The when covers XP, UXP and FOR_LIFE and is used as an
                                // expression, so it must be exhaustive over LevelType. A new enum
                                // value will not compile until it is handled here.
                                DashboardItem.GlobalLevelProgress.LevelType.XP -> R.string.profile_fb_dashboard_xp_balance
                                DashboardItem.GlobalLevelProgress.LevelType.UXP -> R.string.profile_fb_dashboard_uxp_balance
                                DashboardItem.GlobalLevelProgress.LevelType.FOR_LIFE -> R.string.profile_fb_dashboard_platinum_title
                            },
                    ),
                textType = TextType.Body.Body2,
                color = theme.tertiaryText,
                modifier = Modifier.automationTag(automationPrefix + "card_title", false),
            )

            // Card value
            val levelProgressUnit = displayProgress / levelProgressScaling
            // Integer division undoes the scaling: a FOR_LIFE animated value of 25 shows as 2, so
            // the text changes every 10 animation steps.
            AppText(
                text =
                    stringResource(
                        id =
                            when (data.levelType) {
                                DashboardItem.GlobalLevelProgress.LevelType.XP -> R.string.profile_fb_dashboard_xp_value
                                DashboardItem.GlobalLevelProgress.LevelType.UXP -> R.string.profile_fb_dashboard_uxp_value
                                // Units below 2, including 0, use the single-year string. Every
                                // other value uses the plural string with the number.
                                DashboardItem.GlobalLevelProgress.LevelType.FOR_LIFE -> if (levelProgressUnit < 2) R.string.profile_fb_dashboard_platinum_1_year else R.string.profile_fb_dashboard_platinum_x_years
                            },
                        levelProgressUnit,
                    ),
                textType = TextType.Header.Title3Bold,
                color = theme.brandPrimary,
                modifier = Modifier.automationTag(automationPrefix + "card_value", false),
            )

            // Progress with icons
            Row(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = AeroSpacings.aero_space_md),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Start icon
                Image(
                    painter = painterResource(id = R.drawable.fb_level_validated),
                    contentDescription = null,
                    modifier =
                        Modifier.automationTag(
                            automationPrefix + "current_level_icon",
                            false,
                        ),
                )
                // Level Keeper area
                if (hasKeeper) {
                    // This bar and the next-level bar both have weight 1, so when there is a
                    // keeper the row is split into two equal bars with the keeper icon between
                    // them.
                    LinearProgressIndicator(
                        progress = progressToKeeper,
                        modifier =
                            Modifier
                                .padding(horizontal = AeroSpacings.aero_space_2xs, vertical = 0.dp)
                                .weight(1f)
                                .height(linearProgressHeight)
                                .clip(CircleShape)
                                .automationTag(automationPrefix + "progress_to_keeper", false),
                        color = theme.brandPrimary,
                        backgroundColor = theme.backgroundTintedDark,
                    )

                    // Keeper icon
                    Box {
                        // Both AnimatedVisibility blocks sit in one Box and have opposite visible
                        // flags, so the locked and unlocked icons cross-fade in the same place.
                        AnimatedVisibility(
                            visible = !keeperLockedIsVisible,
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            KeepLevelUnlockedIcon(automationPrefix)
                        }
                        AnimatedVisibility(
                            visible = keeperLockedIsVisible,
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            KeepLevelLockedIcon(automationPrefix)
                        }
                    }
                }

                // Next level progress
                LinearProgressIndicator(
                    progress = progressToNextLevel,
                    modifier =
                        Modifier
                            .padding(horizontal = AeroSpacings.aero_space_2xs, vertical = 0.dp)
                            .weight(1f)
                            .height(linearProgressHeight)
                            .clip(CircleShape)
                            .automationTag(
                                automationPrefix + "progress_to_next_level",
                                false,
                            ),
                    color = theme.brandPrimary,
                    backgroundColor = theme.backgroundTintedDark,
                )
                // Next level icon
                Box {
                    // Same overlapping cross-fade as for the keeper icon, driven by
                    // nextLevelLockedIsVisible.
                    AnimatedVisibility(
                        visible = !nextLevelLockedIsVisible,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        NextLevelUnlockedIcon(automationPrefix)
                    }
                    AnimatedVisibility(
                        visible = nextLevelLockedIsVisible,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        NextLevelLockedIcon(automationPrefix)
                    }
                }
            }

            // Level names and values under the progress bar
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Start icon level name
                AppText(
                    text = data.currentTierLevel,
                    textType = TextType.Body.Body2,
                    color = theme.tertiaryText,
                    modifier = Modifier.automationTag(automationPrefix + "current_level_name", false),
                )
                // Weighted spacers push the current level to the start, the keeper column to the
                // middle and the next level to the end. Without a keeper there is only this
                // spacer.
                Spacer(Modifier.weight(1f))

                // Level Keeper area
                if (hasKeeper) {
                    // The keeper value is shown from the raw keepValue, not the scaled amount, and
                    // with the XP value string whatever the level type.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Level Keeper name
                        AppText(
                            text = stringResource(R.string.profile_fb_dashboard_keep_tier_level, data.currentTierLevel),
                            textType = TextType.Body.Body2,
                            color = theme.tertiaryText,
                            modifier =
                                Modifier.automationTag(
                                    automationPrefix + "keeper_level_name",
                                    false,
                                ),
                        )

                        // Level Keeper Value
                        AppText(
                            text = data.keepValue?.let { stringResource(R.string.profile_fb_dashboard_xp_value, it) } ?: "",
                            textType = TextType.Body.Body2Medium,
                            color = theme.tertiaryText,
                            modifier =
                                Modifier.automationTag(
                                    automationPrefix + "keeper_level_value",
                                    false,
                                ),
                        )
                    }
                    // This second spacer centres the keeper column between the current and next
                    // level names.
                    Spacer(Modifier.weight(1f))
                }

                // Next level icon name
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    // Next level name
                    AppText(
                        text =
                            when (data.levelType) {
                                // UXP always shows the ultimate label, wrapped in the keep-tier
                                // wording when isUxpKeeper is true. XP and FOR_LIFE show
                                // nextTierLevel as given.
                                DashboardItem.GlobalLevelProgress.LevelType.UXP -> if (data.isUxpKeeper) stringResource(R.string.profile_fb_dashboard_keep_tier_level, stringResource(R.string.profile_fb_dashboard_ultimate)) else stringResource(R.string.profile_fb_dashboard_ultimate)
                                else -> data.nextTierLevel
                            },
                        textType = TextType.Body.Body2,
                        color = theme.tertiaryText,
                        modifier =
                            Modifier.automationTag(
                                automationPrefix + "next_level_name",
                                false,
                            ),
                    )
                    // Next level value
                    AppText(
                        text =
                            stringResource(
                                id =
                                    when (data.levelType) {
                                        // The raw nextValue is shown here, so FOR_LIFE shows the
                                        // number of years without the ×10 scaling, always with the
                                        // plural years string.
                                        DashboardItem.GlobalLevelProgress.LevelType.XP -> R.string.profile_fb_dashboard_xp_value
                                        DashboardItem.GlobalLevelProgress.LevelType.UXP -> R.string.profile_fb_dashboard_uxp_value
                                        DashboardItem.GlobalLevelProgress.LevelType.FOR_LIFE -> R.string.profile_fb_dashboard_platinum_x_years
                                    },
                                data.nextValue,
                            ),
                        textType = TextType.Body.Body2Medium,
                        color = theme.tertiaryText,
                        modifier =
                            Modifier.automationTag(
                                automationPrefix + "next_level_value",
                                false,
                            ),
                    )
                }
            }

            // Information card area
            data.levelInformation?.let {
                // The tinted information box is drawn only when levelInformation is non-null, so
                // cards without it end at the level names.
                Box(
                    modifier =
                        Modifier
                            .padding(top = AeroSpacings.aero_space_md)
                            .background(theme.backgroundTinted)
                            .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    AppText(
                        text = it,
                        textType = TextType.Body.Body2,
                        color = theme.tertiaryText,
                        modifier =
                            Modifier.padding(AeroSpacings.aero_space_md)
                                .automationTag(
                                    automationPrefix + "information",
                                    false,
                                ),
                    )
                }
            }
        }
    }
}

/**
 * A design-time preview that renders the card content inside AppTheme.
 */
@AppPreview
@Composable
private fun LevelProgressCardPreview() {
    AppTheme {
        LevelProgressCardPreviewContent()
    }
}

/**
 * Turns NaN into 0. This happens for 0/0, when a requirement and the progress are both 0. Infinity
 * from a non-zero value divided by 0 is kept here and capped to 1 by coerceAtMost at the call
 * sites.
 */
private fun Float.takeUnlessNaN() = if (isNaN()) 0f else this
