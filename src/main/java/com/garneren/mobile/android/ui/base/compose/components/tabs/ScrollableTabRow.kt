package com.garneren.mobile.android.ui.base.compose.components.tabs

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.enum_.AppTabStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Displays a scrollable TabRow, driven either by a [PagerState] or by an internally remembered selected index.
 *
 * @param tabs : the list of tab items to be displayed in the TabRow
 * @param modifier : an optional [Modifier] to apply to the TabRow
 * @param style : the style of the TabRow, either [AppTabStyle.PRIMARY] or [AppTabStyle.SECONDARY].
 */
@Composable
private fun InternalTrinityScrollableTabs(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    pagerState: PagerState? = null,
    index: Int = 0,
    style: AppTabStyle,
    onTabClick: ((Int) -> Unit)? = null
) {
    val coroutineScope = rememberCoroutineScope()
    // Initial index of the selected tab
    val selectedTabIndex = remember(index) { mutableIntStateOf(index.coerceAtLeast(0)) }
    // A supplied pagerState always wins over the remembered index. In pager mode the internal
    // state is never written, so tab selection follows currentPage alone.
    val selectedIndex = pagerState?.currentPage ?: selectedTabIndex.intValue


    ScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        containerColor = style.containerColor,
        contentColor = style.contentColor,
        edgePadding = style.tabPadding,
        indicator = { tabPositions ->
            when (style) {
                // The indicator reads the same pager-or-remembered index as the row, so the
                // indicator and the selected flag on each tab always point at the same tab.
                AppTabStyle.PRIMARY -> PrimaryTabIndicator(
                    tabPositions,
                    pagerState?.currentPage ?: selectedTabIndex.intValue
                )

                AppTabStyle.SECONDARY -> SecondaryTabIndicator(
                    tabPositions,
                    pagerState?.currentPage ?: selectedTabIndex.intValue
                )
            }
        },
        divider = {}
    ) {
        tabs.forEachIndexed { index, item ->
            TrinityTab(
                data = item,
                selected = (pagerState?.currentPage ?: selectedTabIndex.intValue) == index,
                index = index,
                onClick = {
                    if (pagerState != null) {
                        // Use PagerState for swipe-enabled tabs
                        coroutineScope.launch {
                            // In pager mode onTabClick is not invoked; the highlighted tab changes
                            // only as currentPage changes.
                            pagerState.animateScrollToPage(index)
                        }
                    } else {
                        // Regular tab behavior for static content
                        selectedTabIndex.intValue = index
                        // The remembered index is set before the callback runs, so the row
                        // highlights the tapped tab even if the caller never feeds a new index
                        // back.
                        onTabClick?.invoke(index)
                    }
                },
            )
        }
    }
}

/**
 * Displays a tab item in a TabRow.
 *
 * @param data : the [TrinityTabData] containing the text to display and any other relevant data
 * @param selected : whether this tab is currently selected
 * @param onClick : a callback to be invoked when the tab is clicked
 */
@Composable
private fun TrinityTab(
    data: TrinityTabData,
    selected: Boolean,
    index: Int,
    onClick: () -> Unit
) {
    // Colour and spoken state are chosen together so the visual and accessibility states cannot
    // disagree.
    val (contentColor, tabSelectionStateDescription) = if (selected) {
        Pair(
            TrinityTheme.aeroColors.text.tabSelected,
            stringResource(id = R.string.tab_selected_state_description)
        )
    } else {
        Pair(
            TrinityTheme.aeroColors.text.tabUnselected,
            stringResource(id = R.string.tab_unselected_state_description)
        )
    }

    val rowModifier = Modifier
        .zIndex(6f)
        .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12)
        .let {
            if (selected) {
                // Only the selected tab is clipped, using the same radius8 as the primary
                // indicator's shape.
                it.clip(RoundedCornerShape(AeroRadius.radius8))
            } else {
                it
            }
        }
        .wrapContentHeight()
        .fillMaxWidth()
        .semantics(mergeDescendants = false) {
            // Locale.ROOT makes the lowercased description independent of the device locale; a
            // Turkish locale, for example, would lowercase "I" differently.
            contentDescription = data.title.lowercase(Locale.ROOT)
            this.selected = selected
            stateDescription = tabSelectionStateDescription
            this.role = Role.Tab
            this.selected = selected
        }
        .let {
            // Only add clickable modifier if this tab is NOT selected
            if (!selected) {
                // The selected tab gets no clickable, so tapping it again neither calls onTabClick
                // nor starts another pager scroll.
                it.clickable { onClick() }
            } else {
                it
            }
        }

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The automation tag embeds the tab's position, so reordering tabs changes which tag a
        // given title carries.
        AppText(
            modifier = Modifier
                .automationTag("trinity_tab_$index", true),
            type = AeroTextType.Body.SM.Medium,
            text = data.title,
            color = contentColor,
            textAlign = TextAlign.Center
        )
        // The notification badge shows only on unselected tabs with a non-empty description.
        // Selecting a tab animates its badge out.
        AnimatedVisibility(visible = data.description.isNotNullOrEmpty() && !selected) {
            Row(verticalAlignment = Alignment.CenterVertically) {
            // Notification
            Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
            // The description is drawn inside a circle-shaped background next to the title,
            // separated by the spacer.
            Box(
                modifier = Modifier.background(TrinityTheme.aeroColors.background.notification, shape = CircleShape)
            ) {
            AppText(
                modifier = Modifier.automationTag("trinity_tab_${index}_notification")
                    .padding(vertical = AeroPaddings.padding4, horizontal = AeroPaddings.padding32),
                type = AeroTextType.Label.MD.Regular,
                text = data.description?: "",
                    color = TrinityTheme.aeroColors.text.notification
            )
            }
            }

        }

    }

}

@Composable
fun PrimaryTabIndicator(
    tabPositions: List<TabPosition>,
    selectedIndex: Int
) {
    // getOrNull means an index outside tabPositions, such as 5 with three tabs, skips the offset
    // instead of throwing.
    val position = tabPositions.getOrNull(selectedIndex)

    val tabBaseModifier = Modifier
        .let {
            // Without a tab position the indicator keeps its unshifted modifier chain.
            if (position != null) it.tabIndicatorOffset(position) else it
        }
        .wrapContentSize(Alignment.BottomStart)
        .padding(1.dp)
        .fillMaxSize()

    Box(
        modifier = tabBaseModifier
            .background(
                color = TrinityTheme.aeroColors.background.primaryTabIndicator,
                shape = RoundedCornerShape(AeroRadius.radius8)
            )
            .border(
                width = AeroBorders.borderHairline,
                color = TrinityTheme.aeroColors.border.tabIndicator,
                shape = RoundedCornerShape(AeroRadius.radius8)
            )
            .clip(RoundedCornerShape(AeroRadius.radius8))
            // we make sure that the indicator is always on top of tab items on x and y axis
            .zIndex(1f)
    )
}

@Composable
fun SecondaryTabIndicator(
    tabPositions: List<TabPosition>,
    selectedIndex: Int
) {
    // Both the selected and unselected bars use this height, so switching tabs changes colour only
    // and causes no layout shift.
    val height = AeroDimensions.dimension4

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Every tab gets a bar along the bottom edge. The selected bar differs only in colour and
        // z order, so the unselected bars form a continuous track under the row.
        tabPositions.forEachIndexed { index, tabPosition ->
            Box(
                modifier = Modifier
                    .tabIndicatorOffset(tabPosition)
                    .align(Alignment.BottomStart)
                    .height(height)
                    .then(
                        if (index == selectedIndex) {
                            Modifier
                                .background(TrinityTheme.aeroColors.background.secondaryTabIndicatorSelected)
                                // we make sure that the indicator is always on top of tab items on x and y axis
                                .zIndex(1f)
                        } else {
                            Modifier
                                .background(TrinityTheme.aeroColors.background.secondaryTabIndicatorUnselected)
                        }
                    )
            )
        }
    }
}

/**
 * Displays a scrollable TabRow with customizable tabs.
 *
 * @param tabs : the list of tab [TrinityTabData] items to be displayed in the TabRow.
 * @param modifier : an optional [Modifier] to apply to the TabRow.
 * @param index : the initially selected tab index.
 * @param style : the style of the TabRow, either [AppTabStyle.PRIMARY] or [AppTabStyle.SECONDARY]. Default is [AppTabStyle.PRIMARY].
 * @param onTabClick : a callback to be invoked when a tab is clicked.
 */
@Composable
fun TrinityScrollableTabs(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    index: Int = 0,
    style: AppTabStyle = AppTabStyle.PRIMARY,
    onTabClick: (Int) -> Unit
) {
    // This overload drives selection from the remembered index. The selection is reset whenever
    // the caller passes a different index, and negative values are coerced to 0.
    InternalTrinityScrollableTabs(
        tabs = tabs,
        modifier = modifier,
        index = index,
        style = style,
        onTabClick = onTabClick
    )
}

/**
 * Displays a scrollable TabRow driven by a [PagerState].
 *
 * @param tabs : the list of tab [TrinityTabData] items to be displayed in the TabRow.
 * @param modifier : an optional [Modifier] to apply to the TabRow.
 * @param pagerState : PagerState to use for the pager.
 * @param style : the style of the TabRow, either [AppTabStyle.PRIMARY] or [AppTabStyle.SECONDARY]. Default is [AppTabStyle.PRIMARY].
 */
@Composable
fun TrinityScrollableTabs(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    style: AppTabStyle = AppTabStyle.PRIMARY
) {
    // This overload passes no click callback. Taps only scroll the pager, and selection is read
    // back from pagerState.
    InternalTrinityScrollableTabs(
        tabs = tabs,
        modifier = modifier,
        pagerState = pagerState,
        style = style
    )
}

/**
 * The pager-driven [TrinityScrollableTabs] under the name the screens call it by.
 */
@Composable
fun trinityScrollableTabsWithPager(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    style: AppTabStyle = AppTabStyle.PRIMARY,
) = TrinityScrollableTabs(tabs, modifier, pagerState, style)
