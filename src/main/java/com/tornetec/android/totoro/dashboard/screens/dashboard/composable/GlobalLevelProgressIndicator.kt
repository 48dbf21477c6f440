/*
 * Draws the tab indicator for the global level progress pager. A PagerState drives its position,
 * so the underline follows the pages as they scroll.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.google.accompanist.pager.pagerTabIndicatorOffset

/**
 * Matches the composable type that material TabRow takes as its indicator, so an instance can be
 * passed there directly.
 */
@ExperimentalFoundationApi
private class GlobalLevelProgressIndicator(private val pagerState: PagerState) :
    @Composable (List<TabPosition>) -> Unit {
    @Composable
    override operator fun invoke(tabPositions: List<TabPosition>) {
        // The offset modifier uses the tab positions that TabRow supplies to fit the indicator to
        // the tab of the current page.
        TabRowDefaults.Indicator(
            modifier = Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
            height = AeroSpacings.aero_space_2xs,
            color = TrinityTheme.colors.tabTransparentIndicatorActive
        )
    }
}
