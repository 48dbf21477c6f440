package com.garneren.mobile.android.ui.base.compose.components.tabs

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.enum_.AppTabStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.launch

@Composable
@Suppress("LongParameterList", "NestedBlockDepth", "CyclomaticComplexMethod")
private fun InternalTrinityTabs(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    pagerState: PagerState? = null,
    index: Int = 0,
    style: AppTabStyle,
    onTabClick: ((Int) -> Unit)? = null
) {
    val tabsModifier = modifier
        .then(
            if (style == AppTabStyle.PRIMARY) {
                // Only the primary style clips the whole row to rounded corners. The secondary
                // style keeps square edges.
                Modifier
                    .clip(RoundedCornerShape(AeroRadius.radius8))
            } else { Modifier }
        )
    val scope = rememberCoroutineScope()
    // Keyed on index so a new index from the caller resets the local selection; a negative index
    // becomes 0. This state is read only when no pagerState is given.
    val selectedTab = remember(index) { mutableIntStateOf(index.coerceAtLeast(0)) }
    // With a pager, its currentPage decides the selected tab and the local state is ignored, so
    // swipes and clicks stay in step with the pages.
    val selectedTabIndex = pagerState?.currentPage ?: selectedTab.intValue

    TabRow(
        modifier = tabsModifier,
        selectedTabIndex = selectedTabIndex,
        indicator = { tabPositions ->
            when (style) {
                AppTabStyle.PRIMARY -> {
                    // The indicator reads the same selection source as the tabs, so both always
                    // point at the same index.
                    PrimaryTabIndicator(tabPositions, pagerState?.currentPage ?: selectedTab.intValue)
                }

                AppTabStyle.SECONDARY -> {
                    SecondaryTabIndicator(tabPositions, pagerState?.currentPage ?: selectedTab.intValue)
                }
            }
        },
        containerColor = style.containerColor,
        contentColor = style.contentColor,
        divider = {},
    ) {
        // The tab count comes from this list alone. A pager with a different page count is not
        // checked against it.
        tabs.forEachIndexed { i, tab ->
            val selected = (pagerState?.currentPage ?: selectedTab.intValue) == i
            // Remembered per tab so clickable keeps the same lambda across recompositions unless
            // the callback, pager, scope or state holder changes.
            val tabClick: () -> Unit = remember(
                onTabClick,
                i,
                pagerState,
                scope,
                selectedTab
            ) {
                {
                    // The callback runs before the page scroll or local state change, so it sees
                    // the old selection still in place.
                    onTabClick?.invoke(i)
                    if (pagerState != null) {
                        // Selection follows currentPage while the animation runs, so the
                        // highlighted tab changes once the scroll passes the target page rather
                        // than on the click itself.
                        scope.launch { pagerState.animateScrollToPage(i) }
                    } else {
                        selectedTab.intValue = i
                    }
                }
            }
            TrinityTab(
                tab = tab,
                selected = selected,
                index = i,
                onClick = tabClick
            )
        }
    }
}

@Composable
@Suppress("MagicNumber")
private fun TrinityTab(
    tab: TrinityTabData,
    selected: Boolean,
    index: Int,
    onClick: () -> Unit
) {
    // The state text is announced by accessibility services in place of the visual colour
    // difference.
    val (textColor, stateText) = if (selected) {
        TrinityTheme.aeroColors.text.selectedTab to stringResource(id = R.string.tab_selected_state)
    } else {
        TrinityTheme.aeroColors.text.unselectedTab to stringResource(id = R.string.tab_unselected_state)
    }
    val padding = AeroPaddings
    val tabModifier = Modifier
        .zIndex(6f)
        .padding(horizontal = padding.padding4, vertical = padding.padding12)
        .clip(RoundedCornerShape(AeroRadius.radius8))
        .wrapContentWidth()
        .fillMaxHeight()
        .semantics {
            role = Role.Tab
            this.selected = selected
            stateDescription = stateText
            // Title and description are joined lowercase, for example "Home" and "Go to the home
            // screen" give "home, go to the home screen". A null or empty description is dropped,
            // leaving only "home".
            contentDescription = listOfNotNull(
                tab.title.lowercase(),
                tab.description.takeIf { it.isNotNullOrEmpty() }?.lowercase()
            ).joinToString(", ")
        }

    Column(
        modifier =
            tabModifier.then(
                if (!selected) {
                    Modifier.clickable(onClick = onClick)
                } else {
                    Modifier
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.weight(1f, false)
            ) {
                AppText(
                    modifier = Modifier.automationTag("trinity_tab_$index", true),
                    text = tab.title,
                    type = AeroTextType.Body.SM.Medium,
                    color = textColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center
                )

                if (tab.description.isNotNullOrEmpty()) {
                    AppText(
                        modifier = Modifier.automationTag("trinity_tab_description_$index", true),
                        text = tab.description,
                        type = AeroTextType.Label.MD.Regular,
                        color = textColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The badge shows only on unselected tabs with a non-empty notification, and animates
            // out when its tab becomes selected.
            AnimatedVisibility(!tab.notification.isNullOrEmpty() && !selected) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                ) {
                    Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                    Box(
                        modifier = Modifier
                            .background(
                                TrinityTheme.aeroColors.background.notification,
                                CircleShape
                            )
                    ) {
                        AppText(
                            modifier = Modifier
                                .automationTag("trinity_tab_${index}_notification")
                                .padding(
                                    horizontal = padding.padding8,
                                    vertical = padding.padding4
                                ),
                            text = tab.notification ?: "",
                            type = AeroTextType.Label.MD.Regular,
                            color = TrinityTheme.aeroColors.text.notification
                        )
                    }
                }
            }
        }
    }
}

/**
 * Composable function to display a row of tabs.
 *
 * @param tabs The list of [TrinityTabData] objects to display as tabs.
 * @param modifier The modifier to be applied to the layout.
 * @param index The index of the initially selected tab. Defaults to 0.
 * @param style The [AppTabStyle] to be applied to the tabs.
 * @param onTabClick A callback to be invoked when a tab is clicked. Provides the index of the clicked tab.
 *
 * @sample
 * val tabs = listOf(
 *     TrinityTabData(
 *         title = "Home",
 *         description = "Go to the home screen",
 *         notification = "3"
 *     ),
 *     TrinityTabData(
 *         title = "Profile",
 *         description = "Go to your screen",
 *         notification = "1"
 *     )
 * )
 * TrinityTabs(
 *     tabs = tabs,
 *     index = 0,
 *     style = AppTabStyle.PRIMARY,
 *     onTabClick = { index ->
 *         // Handle tab click here
 *     }
 * )
 */
@Composable
fun TrinityTabs(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    index: Int = 0,
    style: AppTabStyle = AppTabStyle.PRIMARY,
    onTabClick: (Int) -> Unit,
) = InternalTrinityTabs(tabs, modifier, null, index, style, onTabClick)

/**
 * Composable function to display a row of tabs.
 *
 * @param tabs The list of [TrinityTabData] objects to display as tabs.
 * @param modifier The modifier to be applied to the layout.
 * @param pagerState The [PagerState] object to handle page changes.
 * @param style The [AppTabStyle] to be applied to the tabs.
 * @param onTabClick A callback to be invoked when a tab is clicked. Provides the index of the clicked tab.
 *
 * @sample
 * val tabs = listOf(
 *     TrinityTabData(
 *         title = "Home",
 *         description = "Go to the home screen",
 *         notification = "3"
 *     ),
 *     TrinityTabData(
 *         title = "Profile",
 *         description = "Go to your screen",
 *         notification = "1"
 *     )
 * )
 * val pagerState = rememberPagerState(pageCount = { tabs.size })
 * TrinityTabs(
 *     tabs = tabs,
 *     pagerState = pagerState,
 *     style = AppTabStyle.PRIMARY,
 *     onTabClick = { index -> println("Clicked tab at index $index") }
 * )
 */
@Composable
fun TrinityTabs(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    style: AppTabStyle = AppTabStyle.PRIMARY,
    onTabClick: ((Int) -> Unit)? = null,
) = InternalTrinityTabs(tabs, modifier, pagerState, 0, style, onTabClick)

/**
 * The pager-driven [TrinityTabs] under the name the screens call it by; [onTabSelected] gets the
 * index of the tapped tab.
 */
@Composable
fun trinityTabsWithPager(
    tabs: List<TrinityTabData>,
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    style: AppTabStyle = AppTabStyle.PRIMARY,
    onTabSelected: ((Int) -> Unit)? = null,
) = TrinityTabs(tabs, modifier, pagerState, style, onTabSelected)
