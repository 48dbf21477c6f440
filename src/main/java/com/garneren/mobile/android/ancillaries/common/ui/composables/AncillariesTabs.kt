/*
 * Renders the ancillaries screen header: an optional headline, a tab strip, then a separator,
 * stacked in a full-width column. The tab list arrives as Compose State, and the caller's
 * PagerState controls which tab is selected. The separator is shown when there is more than one
 * tab or a non-empty title. It tracks the LazyListState that getScrollState returns, which is read
 * only when the separator is composed. Each child and the column carry a DTFunctionNameModifier
 * tagged with the function name.
 */
package com.garneren.mobile.android.ancillaries.common.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityScrollableTabs
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Composable displaying an optional title and the ancillaries tabs.
 * If there are many tabs, or if there's a title, the separator below is displayed
 */
@Composable
fun AncillariesTabs(
    title: String?,
    tabs: State<List<TrinityTabData>>,
    pagerState: PagerState,
    getScrollState: () -> LazyListState
) {
    // Keying remember on tabs and title rebuilds the derived state only when a different State
    // object or title arrives. derivedStateOf then notifies readers only when the Boolean flips.
    // For example, growing from 3 to 4 tabs keeps it true and causes no recomposition through this
    // value.
    val showHeader = remember(
        tabs,
        title
    ) { derivedStateOf { shouldShowTabsHeader(tabs, title) } }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .then(DTFunctionNameModifier("AncillariesTabs"))
            .fillMaxWidth()
    ) {
        if (title.isNotNullOrEmpty()) {
            AppText(
                text = title,
                textType = AeroTextType.Headline.XS,
                modifier = Modifier.then(DTFunctionNameModifier("AncillariesTabs"))
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag(tag = "ancillaries_tabs_title")
            )
        }
        // An empty or single-tab list shows neither the strip nor the spacer above it. With one
        // tab and no title, the column renders nothing visible.
        if (tabs.value.size > 1) {
            Spacer(modifier = Modifier.then(DTFunctionNameModifier("AncillariesTabs")).height(AeroPaddings.padding16))
            // Exactly two tabs get the fixed row with 16 padding on each side. Three or more use
            // the scrollable strip, which has no horizontal padding.
            if (tabs.value.size == 2) {
                // Display the two tabs in a fixed row
                TrinityTabs(
                    tabs = tabs.value,
                    modifier = Modifier.then(
                        DTFunctionNameModifier("AncillariesTabs")
                    ).fillMaxWidth()
                        .padding(
                            horizontal = AeroPaddings.padding16
                        ),
                    pagerState = pagerState
                )
            } else {
                // Display scrollable tabs
                TrinityScrollableTabs(
                    tabs = tabs.value,
                    modifier = Modifier.then(
                        DTFunctionNameModifier("AncillariesTabs")
                    ).fillMaxWidth(),
                    pagerState = pagerState
                )
            }
        }
        // With one tab and a title, the tab strip is skipped, so this spacer and separator sit
        // directly under the title.
        if (showHeader.value) {
            Spacer(modifier = Modifier.then(DTFunctionNameModifier("AncillariesTabs")).height(AeroPaddings.padding12))

            // getScrollState is called only inside this branch, so no scroll state is requested
            // while the header is hidden.
            TrinityDynamicSeparator(
                modifier = Modifier
                    .then(DTFunctionNameModifier("AncillariesTabs"))
                    .fillMaxWidth(),
                lazyListState = getScrollState()
            )
        }
    }
}

/**
 * Returns true if the header should be shown
 */
private fun shouldShowTabsHeader(
    tabs: State<List<TrinityTabData>>,
    title: String?
): Boolean {
    // Reading tabs.value here, inside derivedStateOf, makes the list a tracked dependency of
    // showHeader.
    return tabs.value.size > 1 || title.isNotNullOrEmpty()
}
