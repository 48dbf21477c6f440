/*
 * Shows the sort options from the view model's filter data as a bottom-sheet list of square chips
 * and applies the one the user taps. The filterData state flows through a remembered derived list
 * into a LazyColumn. A chip tap looks the option up by its label, passes it to updateSortBy and
 * then calls onCloseBottomSheet. An analytics call runs when the screen reaches ON_CREATE.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel

@Composable
internal fun AllDealsSortScreen(
    allDealsViewmodel: AllDealsViewModel,
    onCloseBottomSheet: () -> Unit
) {
    // FILTERS model
    val allDealsFiltersData by allDealsViewmodel.filterData.collectAsStateWithLifecycle()
    // The remember key is the sortByList instance, so the derived state is rebuilt when that list
    // changes. Null filter data or a null list gives an empty list, and the column then shows no
    // chips.
    val sortItems by remember(allDealsFiltersData?.sortByList) {
        derivedStateOf {
            allDealsFiltersData?.sortByList.orEmpty()
        }
    }

    // LAUNCH TAGGING EVENT
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_CREATE) {
        allDealsViewmodel.trackGtmEventF()
    }

    LazyColumn(
        Modifier
            .automationTag("all_deals_sort_by_list")
            .padding(AeroPaddings.padding16)
            .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom)),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        items(sortItems) { item ->
            ChipView(
                title = item.label,
                isSelected = item.isSelected,
                type = ChipType.SQUARE,
                onChipClick = onClick@{ itemLabel ->
                    val selectedItem = sortItems.find { itemLabel == it.label } ?: return@onClick
                    // This line is reached only after a label match. With duplicate labels the
                    // first match is applied, and an unmatched label returns early without closing
                    // the sheet.
                    allDealsViewmodel.updateSortBy(selectedItem)
                    // The sort is updated before the sheet is dismissed.
                    onCloseBottomSheet()
                }
            )
        }
    }
}
