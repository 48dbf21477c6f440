/*
 * Renders the label of one tab in the global level progress tab row. The text comes from the
 * entry's level type, and the automation tag joins the item's prefix with the tab index. The color
 * is active only while the shared pager shows the page at that same index.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem

private class GlobalLevelProgressTab(
    private val data: DashboardItem.GlobalLevelProgress,
    private val index: Int,
    private val levelProgress: DashboardItem.GlobalLevelProgress.LevelProgress,
    private val pagerState: PagerState
) : @Composable (() -> Unit) {
    @Composable
    override operator fun invoke() {
        // With automationPrefix "glp_" and index 2, the tag is "glp_tab_2".
        AppText(
            modifier = Modifier.automationTag("${data.automationPrefix}tab_$index"),
            type = TextType.Body.Body1Bold,
            text = stringResource(
                id = when (levelProgress.levelType) {
                    // The when covers every LevelType constant, so adding a constant stops
                    // compilation until it is given a string here.
                    DashboardItem.GlobalLevelProgress.LevelType.XP -> R.string.profile_fb_dashboard_progress_tab_xp
                    DashboardItem.GlobalLevelProgress.LevelType.UXP -> R.string.profile_fb_dashboard_progress_tab_uxp
                    DashboardItem.GlobalLevelProgress.LevelType.FOR_LIFE -> R.string.profile_fb_dashboard_progress_tab_years
                }
            ),
            color = if (pagerState.currentPage == index) {
                // currentPage is observable state, so this label recomposes and switches color as
                // soon as the pager's current page changes.
                TrinityTheme.colors.tabTransparentTextActive
            } else {
                TrinityTheme.colors.tabTransparentTextInactive
            }
        )
    }
}
