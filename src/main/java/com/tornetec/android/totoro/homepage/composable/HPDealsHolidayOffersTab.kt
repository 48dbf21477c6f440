/*
 * Draws a row of two chips above the content of the chosen tab, driven only by the caller's
 * selectedTab index. Tapping an unselected chip reports the matching InspireCardTypeEnum to the
 * callback, then passes the new index to onTabSelected. The composable keeps no state of its own,
 * so nothing changes on screen until the caller recomposes it with a new index.
 */
package com.tornetec.android.totoro.homepage.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.enums.InspireCardTypeEnum
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

@Composable
fun HPDealsHolidayOffersTab(
    firstTabTitle: String,
    secondTabTitle: String,
    selectedTab: Int = 0,
    callback: IMainActivityCallback?,
    firstTabContent: @Composable () -> Unit,
    secondTabContent: @Composable () -> Unit,
    selectedColor: Color = TrinityTheme.aeroColors.selectedColors.selected,
    unselectedColor: Color = TrinityTheme.aeroColors.background.surface,
    elevation: Dp = AeroSpacings.spacing12,
    type: AeroTextType? = AeroTextType.Body.SM.Regular,
    onTabSelected: ((Int) -> Unit)? = null,
) {
    // Only 0 selects the first chip and only 1 the second; any other index, such as 2, leaves both
    // chips unselected, and the when below draws no content.
    val isFirstTabSelected = selectedTab == 0
    // The two titles swap with the index: for selectedTab 1, selectedTabTitle is secondTabTitle
    // and unselectedTabTitle is firstTabTitle.
    val selectedTabTitle = if (isFirstTabSelected) firstTabTitle else secondTabTitle
    val unselectedTabTitle = if (isFirstTabSelected) secondTabTitle else firstTabTitle

    Column {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8, Alignment.CenterHorizontally),
        ) {
            // Tab 1
            ChipView(
                isSelected = isFirstTabSelected,
                onChipClick = {
                    if (!isFirstTabSelected) {
                        // The guard above means tapping the chip that is already selected reports
                        // nothing. The callback is told before onTabSelected runs, and a null
                        // callback skips the report but still lets onTabSelected run.
                        callback?.onInspireCardClicked(InspireCardTypeEnum.DEAL)
                        onTabSelected?.invoke(0)
                    }
                },
                modifier =
                    Modifier
                        .testTag("deals_tab")
                        .semantics {
                            selected = isFirstTabSelected
                            // Both branches give firstTabTitle for any index, because
                            // selectedTabTitle is firstTabTitle exactly when this chip is selected
                            // and unselectedTabTitle is firstTabTitle exactly when it isn't.
                            contentDescription =
                                if (isFirstTabSelected) selectedTabTitle else unselectedTabTitle
                        },
                title = firstTabTitle,
                backgroundColor = if (isFirstTabSelected) selectedColor else unselectedColor,
            )
            // Tab 2
            ChipView(
                isSelected = selectedTab == 1,
                onChipClick = {
                    if (selectedTab != 1) {
                        // This follows the same guard and order as the first chip, reporting
                        // HOLIDAY_OFFERS and requesting index 1.
                        callback?.onInspireCardClicked(InspireCardTypeEnum.HOLIDAY_OFFERS)
                        onTabSelected?.invoke(1)
                    }
                },
                modifier =
                    Modifier
                        .testTag("holiday_offers_tab")
                        .semantics {
                            selected = selectedTab == 1
                            // With selectedTab 0 or 1, this resolves to secondTabTitle.
                            contentDescription =
                                if (selectedTab == 1) selectedTabTitle else unselectedTabTitle
                        },
                title = secondTabTitle,
                backgroundColor = if (selectedTab == 1) selectedColor else unselectedColor,
            )
        }
        // Bottom padding
        Spacer(
            Modifier.size(AeroSpacings.spacing4),
        )
        // Tab content
        when (selectedTab) {
            // Only the selected tab's content is composed; the other lambda is never called.
            0 -> firstTabContent()
            1 -> secondTabContent()
        }
    }
}
