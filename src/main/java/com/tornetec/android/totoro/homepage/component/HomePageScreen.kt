/*
 * Builds a home screen where a tall header sits above a one- or two-page pager, inspiration first
 * and, when the timeline has entries, a timeline page. The outer column scroll can move by exactly
 * 220 dp, and the header fades its text, shifts its stats and blurs its background as that scroll
 * grows. A nested scroll connection lets upward drags collapse the header before the lists inside
 * the pager scroll. The page scroll state and the pager state are remembered once in
 * HomePageScreen and handed down as lambdas, so the header reads them only inside graphicsLayer
 * blocks or at composition. Pull-to-refresh and tab analytics map the current page to a
 * HomeTabType by its pageIndex.
 */
package com.tornetec.android.totoro.homepage.component

import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.os.Build
import android.util.TypedValue
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.HPGetInspiredHeaderCard
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.transparent
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Expanded height in dp of the header box and its background image. Minus the collapsed height it
 * gives the 220 dp distance over which the fade, shift and collapse effects run.
 */
private const val HP_HEADER_CARD_HEIGHT = 390

/**
 * Height in dp the header keeps once the page scroll reaches its end. The pager column is sized as
 * screen height minus this, so the page scroll range is 390 − 170 = 220 dp.
 */
private const val HP_COLLAPSED_HEADER_CARD_HEIGHT = 170

/**
 * Milliseconds the tab-change collector waits between recording a tab selection and reporting that
 * page as displayed.
 */
private const val HP_DISPLAY_ANALYTICS_DELAY = 3000L

/**
 * Scales the scroll fraction before it is rounded to hundredths. With 200 the fade completes at
 * half the threshold: a fraction of 0.5 gives 100, and 100 / 100 = 1.
 */
private const val SCROLL_MULTIPLIER = 200

/**
 * Prefix for automation tags in the inspiration header and the top bar. The two constants below
 * and the contact button's tag are built from it.
 */
private const val hpInspireHeader = "hp_inspire_header_"

private const val hpInspireHeaderUserInformationTag =
    hpInspireHeader + "user_information_"

private const val hpInspireHeaderNotificationBadgeTag =
    hpInspireHeader + "notification_badge_"

/**
 * Prefix for automation tags in the timeline header. Each tag appends its own suffix to the
 * booking-information variant below.
 */
private const val hpTimelineHeader = "hp_timeline_header_"

private const val hpTimelineHeaderUserInformationTag =
    hpTimelineHeader + "booking_information_"

/**
 * Suffix appended to the top-bar button tags, giving for example hp_inspire_header_icon for the
 * contact button.
 */
private const val icon = "icon"

private val HP_HEADER_ICON_SIZE = 28.dp

/**
 * Height of the white logo centred in the top bar. ContentScale.FillHeight scales the image to
 * this height and keeps its aspect ratio.
 */
private val KL_AIRLINE_LOGO_HEIGHT = 28.dp

private val AF_AIRLINE_LOGO_HEIGHT = 12.dp

/**
 * Shows a white title and an optional subtitle that fade as the shared page scroll grows. The
 * scroll state arrives as a lambda and is read only inside graphicsLayer blocks, so scrolling
 * updates layer alpha without recomposing the texts.
 */
@Composable
fun HeaderSectionInformationView(
    title: String,
    subtitle: String?,
    titleTag: String,
    contentTag: String,
    type: TextType =
        TextType.Header.Title3,
    scrollState: () -> ScrollState
) {
    val displayMetrics = LocalContext.current.resources.displayMetrics
    // ScrollState.value is in pixels, so the 220 dp collapse distance is converted with the device
    // density. At density 2.0 it becomes 440 px.
    val thresholdHeader = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        HP_HEADER_CARD_HEIGHT.toFloat() - HP_COLLAPSED_HEADER_CARD_HEIGHT.toFloat(),
        displayMetrics
    )

    AppText(
        modifier =
            Modifier
                .automationTag(titleTag)
                .graphicsLayer {
                    // The title only fades out while a subtitle is shown below it
                    if (subtitle.isNotNullOrEmpty()) {
                        // Example with a threshold of 440 px: a scroll of 110 gives 110 / 440 ×
                        // 200 = 50, then 50 / 100 = 0.5 and alpha 0.5. The formula reaches 0 at
                        // 220 px. At 440 px or more the branch sets alpha to exactly 0.
                        alpha = 1f - with(scrollState()) {
                            if (this.value >= thresholdHeader) 1f else (this.value / thresholdHeader * SCROLL_MULTIPLIER).roundToInt() / 100f
                        }
                    }
                },
        type =
            type,
        text =
            title,
        color =
            alwaysWhite
    )
    // The subtitle is composed only when it is non-null. It wraps to at most two lines with an
    // ellipsis and fades on the same curve as the title, whether or not the title itself fades.
    subtitle?.let {
        AppText(
            modifier =
                Modifier
                    .automationTag(contentTag)
                    .graphicsLayer {
                        alpha = 1f - with(scrollState()) {
                            if (this.value >= thresholdHeader) 1f else (this.value / thresholdHeader * SCROLL_MULTIPLIER).roundToInt() / 100f
                        }
                    },
            type =
                TextType.Header.Title2Bold,
            text =
                it,
            color =
                alwaysWhite,
            maxLines =
                2,
            overflow =
                TextOverflow.Ellipsis
        )
    }
}

/**
 * Root of the home screen. It collects view model flows, derives the tab list and landing page,
 * owns the pager, page scroll and list states, and wires pull-to-refresh, tab analytics and nested
 * scrolling around the header and pager.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
fun HomePageScreen(
    homepageViewModel: HomepageViewModel,
    bookingSearchViewModel: BookingSearchViewModel,
    callback: IMainActivityCallback,
    onContactUsClick: () -> Unit = {},
    onSelectOriginClicked: (missingMarketForSegment: Boolean) -> Unit = {},
    onTierLevelItemClick: (url: String?) -> Unit = {},
    onTimeLineCardClick: (HomeCard) -> Unit = {},
    onNBATimeLineCardClick: (NBACard) -> Unit = {},
) {
    // The refresh flag is collected with lifecycle awareness and starts as false, so the indicator
    // stays hidden until the flow emits.
    val isRefreshing by homepageViewModel.booleanStateFlow.collectAsStateWithLifecycle(initialValue = false)

    val homePageTimelineCards by homepageViewModel.timeLineData.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // Tabs are shown only while the timeline list has entries. derivedStateOf reads the collected
    // timeline state, so the flag is recomputed when that state changes.
    val isDisplayingTabs by remember {
        derivedStateOf { homePageTimelineCards.timeLineList.isNotEmpty() }
    }

    // The inspiration tab is index 0 and the timeline tab index 1, which the scroll check and
    // HomePagerHeader rely on. The pager's page count follows this list, so an empty timeline
    // leaves a single page.
    val tabTitles by remember {
        derivedStateOf {
            if (isDisplayingTabs) {
                listOf(
                    TrinityTabData(context.getString(R.string.homepage_header_tab_inspiration)),
                    TrinityTabData(context.getString(R.string.homepage_header_tab_timeline))
                )
            } else {
                listOf(TrinityTabData(context.getString(R.string.homepage_header_tab_inspiration)))
            }
        }
    }

    // The view model chooses the landing page from the timeline list. The value serves as the
    // pager's initial page and is re-applied by the effect further down when it changes.
    val defaultLandingPage by remember {
        derivedStateOf { homepageViewModel.getDefaultLandingPage(homePageTimelineCards.timeLineList) }
    }
    // The page count is a lambda read by the pager, so the count switches between 1 and 2 as the
    // tab list changes without recreating the pager state.
    val pagerState =
        rememberPagerState(
            initialPage = defaultLandingPage,
            pageCount = {
                tabTitles.size
        })

    // A pull refreshes only the tab whose pageIndex matches the current page; if no HomeTabType
    // has that index, nothing is refreshed. The indicator follows isRefreshing from the view
    // model, not the gesture itself.
    val pullRefreshState =
        rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = {
                HomeTabType.entries.find { homeTabType -> homeTabType.pageIndex == pagerState.currentPage }
                    ?.let { type ->
                        homepageViewModel.refreshForTab(type)
                    }
            },
            refreshingOffset =
            Dimens.refreshingOffset
        )

    // Emits only when the page index actually changes. For each change it records the selection,
    // waits 3 s, then reports the page as displayed. The collector is suspended during the wait,
    // so page changes made in that window are seen only after it ends. The displayed report is
    // still sent for the page being waited on.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collectIndexed { _, pageIndex ->
                HomeTabType.entries.find { homeTabType -> homeTabType.pageIndex == pageIndex }
                    ?.let {
                        homepageViewModel.trackTabSelection(it)
                    }
                delay(HP_DISPLAY_ANALYTICS_DELAY)
                // Repeats the lookup with the same pageIndex, so the displayed event uses the same
                // tab type as the selection event.
                HomeTabType.entries.find { homeTabType -> homeTabType.pageIndex == pageIndex }
                    ?.let {
                        homepageViewModel.onPageDisplayed(it)
                    }
            }
    }

    // Runs again each time the derived landing page changes. The pager jumps only when the view
    // model's stored index differs, and the new index is then stored so both stay in agreement.
    LaunchedEffect(defaultLandingPage) {
        if (homepageViewModel.getCurrentIndex() != defaultLandingPage) {
            pagerState.scrollToPage(defaultLandingPage)
            homepageViewModel.setCurrentIndex(defaultLandingPage)
        }
    }

    // Shared page scroll. It drives the outer column, is advanced by the nested scroll connection
    // and is read by the header for fade, shift and blur.
    val scrollOfHpPage = rememberScrollState()

    // The list states are hoisted here so the scroll check can test whether each page's list sits
    // at its top. They are also passed into the pager content.
    val hpInspireListState =
        rememberLazyListState()

    val hpTimelineListState =
        rememberLazyListState()

    // Page scroll is enabled while the header is not fully collapsed. It is also enabled when the
    // current page's list shows its first item with a zero offset. Pages other than 0 and 1
    // qualify only through the first condition.
    val scrollableHpPage by remember(scrollOfHpPage, hpInspireListState, hpTimelineListState, pagerState) {
        // Consumers recompose only when the boolean flips. Example: the header is fully collapsed
        // (value == maxValue) and page 1's list is on item 3, so the result is false. The outer
        // scroll is then disabled and the divider appears.
        derivedStateOf {
            (scrollOfHpPage.value != scrollOfHpPage.maxValue
                    || (pagerState.currentPage == 0 && hpInspireListState.firstVisibleItemIndex == 0 && hpInspireListState.firstVisibleItemScrollOffset == 0)
                    || (pagerState.currentPage == 1 && hpTimelineListState.firstVisibleItemIndex == 0 && hpTimelineListState.firstVisibleItemScrollOffset == 0))
        }
    }

    // Upward scrolls are consumed by the page scroll first so the header collapses before the lists scroll
    val nestedScrollSource = remember {
        // Remembered without keys; it captures only scrollOfHpPage, which is itself remembered for
        // the life of this composable.
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Downward drags (y > 0) are left entirely to the child list. Example of an upward
                // drag: available.y = −30 with 10 px of page scroll left. dispatchRawDelta(30)
                // consumes 10, so Offset(0, −10) is returned and −20 remains for the list.
                return if (available.y > 0) Offset.Zero else Offset(
                    x = 0f,
                    y = -scrollOfHpPage.dispatchRawDelta(-available.y)
                )
            }
        }
    }

    // BoxWithConstraints supplies the maxHeight used to size the pager column below.
    BoxWithConstraints {
        Box(
            modifier =
                Modifier.pullRefresh(pullRefreshState),
            contentAlignment =
                Alignment.TopStart
        ) {
            // Scroll deltas from the lists inside the pager pass through nestedScrollSource on
            // their way up. The column's own vertical scroll is turned off whenever
            // scrollableHpPage is false.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .nestedScroll(nestedScrollSource)
                        .background(TrinityTheme.colors.backgroundTinted)
                        .verticalScroll(
                            state = scrollOfHpPage,
                            enabled = scrollableHpPage
                        ),
                verticalArrangement =
                    Arrangement.Top,
                horizontalAlignment =
                    Alignment.Start
            ) {
                // Fixed 390 dp header area that scrolls partly out of view as the page scroll
                // grows. The header content fills it.
                Box(
                    modifier =
                        Modifier
                            .height(HP_HEADER_CARD_HEIGHT.dp)
                            .fillMaxWidth()
                            .background(color = Color.Transparent),
                    contentAlignment =
                        Alignment.Center
                ) {
                    // Page index and scroll are passed as lambdas so the header reads them where
                    // needed rather than when this call is made.
                    HomePagerHeader(
                        pageIndex = { pagerState.currentPage },
                        scrollState = { scrollOfHpPage },
                        model = homepageViewModel,
                        onTierLevelItemClick = onTierLevelItemClick
                    )
                }
                // Example on an 800 dp screen: this column is 800 − 170 = 630 dp, and the content
                // totals 390 + 630 = 1020 dp. The page can therefore scroll 220 dp, leaving 170 dp
                // of header visible. The top padding lies inside this height.
                Column(
                    modifier =
                        Modifier
                            .height(this@BoxWithConstraints.maxHeight.minus(HP_COLLAPSED_HEADER_CARD_HEIGHT.dp))
                            .padding(top = AeroSpacings.aero_space_md),
                    verticalArrangement =
                        Arrangement.Top,
                    horizontalAlignment =
                        Alignment.Start
                ) {
                    // zIndex 3 draws the tab row above its siblings in this column.
                    if (isDisplayingTabs) {
                        TrinityTabs(
                            tabs = tabTitles,
                            modifier = Modifier
                                .padding(horizontal = AeroSpacings.aero_space_md)
                                .zIndex(3f),
                            pagerState = pagerState
                        )
                    }
                    Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))
                    // The divider under the tabs appears only when page scroll is disabled, that
                    // is, once the header is collapsed and the current list has left its first
                    // item.
                    if (!scrollableHpPage) {
                        AppDivider(modifier = (Modifier.fillMaxWidth()))
                    }
                    // Each page builds a HomePageScreenPagerContent with the hoisted list states,
                    // view models and callbacks, then calls its Content with the page index.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.wrapContentHeight(),
                        verticalAlignment = Alignment.Top
                    ) { page: Int ->

                        with(HomePageScreenPagerContent(
                            hpInspireListState,
                            homepageViewModel,
                            bookingSearchViewModel,
                            callback,
                            onSelectOriginClicked,
                            hpTimelineListState,
                            onTimeLineCardClick,
                            onNBATimeLineCardClick
                        )) { Content(page) }
                    }
                }
            }
            // Placed after the column inside the pullRefresh box so it draws over the content,
            // centred at the top.
            AppPullRefreshIndicator(
                modifier = Modifier.align(Alignment.TopCenter),
                refreshing = isRefreshing,
                state =
                    { pullRefreshState },
            )
        }
    }
    // Composed after the BoxWithConstraints and outside the scrolling column, so the top bar does
    // not move with the page scroll.
    HomepageHeaderTopSection(
        model = homepageViewModel,
        callback = callback,
        onContactUsClick = onContactUsClick
    )
}

/**
 * Header content for the current page. Page 0 shows a still image with welcome text and tier data.
 * Other pages show the timeline header card's background and trip details. Text content appears
 * only when the first card of the matching list has the header type.
 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
private fun HomePagerHeader(
    pageIndex: () -> Int,
    scrollState: () -> ScrollState,
    model: HomepageViewModel,
    onTierLevelItemClick: (String?) -> Unit = {}
) {
    val context = LocalContext.current
    // Decoded once from a drawable resource and kept across recompositions. It is the page 0
    // background.
    var bitmap by remember {
        mutableStateOf(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.home_card_no_trip_visual
            )
        )
    }

    val homepageInspirationalCards by
        model.homeCards
            .collectAsStateWithLifecycle()

    val homepageTimelineCards by model.timeLineData.collectAsStateWithLifecycle()

    // Taken from the first HPGetInspiredHeaderCard anywhere in the list. It is null when there is
    // none, which selects the not-logged-in title below.
    val user by remember {
        derivedStateOf {
            homepageInspirationalCards
                .filterIsInstance<HPGetInspiredHeaderCard>()
                .firstOrNull()
                ?.user
        }
    }

    val getInspiredResponseHeaderCard =
        homepageInspirationalCards
            .filterIsInstance<HPGetInspiredHeaderCard>()
            .firstOrNull()
    // The remember block is keyed on the current header card's dashboardData, so the derived state
    // is rebuilt when that value changes.
    val dashboardData by remember(getInspiredResponseHeaderCard?.dashboardData) {
        derivedStateOf {
            homepageInspirationalCards
                .filterIsInstance<HPGetInspiredHeaderCard>()
                .firstOrNull()
                ?.dashboardData
        }
    }
    // Runs during composition, so the view model receives the dashboard data on every
    // recomposition of this header while the data is non-null.
    dashboardData?.let {
        model.updateFlyingBlueDashboard(it)
    }

    // City code for the timeline background. It becomes an empty string when the header card has
    // no code.
    var lastCity by remember { mutableStateOf("") }

    val arrangement = Arrangement.Bottom

    // Vertical gradient from transparent at the top to the overlay colour at half opacity at the
    // bottom. An endY of infinity spans the full drawn height.
    val gradientBackground =
        Brush.verticalGradient(
            colorStops =
            *arrayOf(
                0.0f to transparent,
                1.0f to TrinityTheme.colors.backgroundOverlay.copy(0.5f)
            ),
            startY = 0.0f,
            endY = Float.POSITIVE_INFINITY
        )

    // Shared by both pages' text columns: fills the header box, paints the gradient with rounded
    // bottom corners matching the image clip, and insets content horizontally.
    val columnModifier: Modifier =
        Modifier
            .fillMaxSize()
            .background(
                brush = gradientBackground,
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = AeroSpacings.aero_space_md,
                    bottomEnd = AeroSpacings.aero_space_md,
                )
            )
            .padding(horizontal = AeroSpacings.aero_space_md)

    Box(
        modifier = (Modifier),
        contentAlignment = (Alignment.TopStart)
    ) {
        // The page index is read here during composition, so the whole header recomposes when the
        // page changes.
        if (pageIndex() == 0) {
            LegacyBlurImage(
                bitmap = bitmap,
                scrollState = { scrollState() },
                pageIndex = { pageIndex() }
            )
            // Welcome and tier content is shown only when the very first home card is the header
            // card. Otherwise only the image is drawn.
            if (homepageInspirationalCards.firstOrNull() is HPGetInspiredHeaderCard) {
                val pixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    HP_HEADER_CARD_HEIGHT.toFloat() - HP_COLLAPSED_HEADER_CARD_HEIGHT.toFloat(),
                    LocalContext.current.resources.displayMetrics
                )
                // Measured heights in px of the FlowRow and its stats row, written from
                // onGloballyPositioned. A row taller than its stats row means it wrapped. Both
                // start at 0, so nothing shifts or fades before the first layout.
                var lastItemHeight by remember { mutableFloatStateOf(0f) }
                var flowRowHeight by remember { mutableFloatStateOf(0f) }
                Column(
                    modifier = columnModifier,
                    verticalArrangement = arrangement,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A non-empty full name selects the logged-in title with the name as subtitle.
                    // Otherwise the not-logged-in title is shown in a larger style with no
                    // subtitle, and without a subtitle the title does not fade.
                    val titleHeader =
                        user?.fullName
                    val welcomeMessage = titleHeader.isNotNullOrEmpty()
                    HeaderSectionInformationView(
                        title =
                            if (welcomeMessage) stringResource(R.string.homepage_topsection_welcome_logged_user) else stringResource(
                                R.string.homepage_topsection_welcome_not_logged_user
                            ),
                        subtitle =
                            if (welcomeMessage) titleHeader else null,
                        titleTag = hpInspireHeaderUserInformationTag + "welcome_message",
                        contentTag = hpInspireHeaderUserInformationTag + "user_name",
                        type =
                            if (welcomeMessage) TextType.Header.Title3 else TextType.Header.Title2Bold,
                        scrollState =
                            { scrollState() }
                    )
                    if (welcomeMessage) {
                        // Read directly from the view model property at composition time.
                        val tierLevelData = model.topSectionTierLevelData

                        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xs))
                        FlowRow(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .graphicsLayer {
                                        // Only shift the row while it wraps onto more than one line
                                        if (flowRowHeight > lastItemHeight) {
                                            // Example with pixels = 440: a scroll of 300 gives
                                            // (300 − 220) × 0.5 = 40 px downward. A scroll of 220
                                            // or less gives no shift.
                                            translationY =
                                                if (scrollState().value > pixels / 2) {
                                                    (scrollState().value - pixels / 2) * 0.5f
                                                } else {
                                                    0f
                                                }
                                        }
                                    }
                                    .onGloballyPositioned { coordinates ->
                                        flowRowHeight = coordinates.size.height.toFloat()
                                    },
                            horizontalArrangement =
                            Arrangement.spacedBy(AeroSpacings.aero_space_md),
                            verticalArrangement =
                            Arrangement.spacedBy(AeroSpacings.aero_space_sm, Alignment.CenterVertically)
                        ) {
                            // The tier logo is drawn only when one is provided. Taps are debounced
                            // and pass the user's tier code, which may be null.
                            tierLevelData.tierLevelLogo?.let { tierLevelLogo ->
                                Image(
                                    painter = painterResource(tierLevelLogo),
                                    contentDescription = null,
                                    modifier =
                                        Modifier
                                            .wrapContentSize()
                                            .align(Alignment.CenterVertically)
                                            .padding(end = AeroSpacings.aero_space_xs)
                                            .clickableDebounce {
                                                onTierLevelItemClick(user?.tierLevelCode)
                                            }
                                            .automationTag(hpInspireHeaderUserInformationTag + "fb_tier_level_icon")
                                )
                            }
                            Row(
                                modifier =
                                    Modifier
                                        .align(Alignment.CenterVertically)
                                        .onGloballyPositioned { coordinates ->
                                            lastItemHeight = coordinates.size.height.toFloat()
                                        }
                                        .graphicsLayer {
                                            if (flowRowHeight > lastItemHeight) {
                                                // Fades only while the row is wrapped, over the full
                                                // threshold rather than the title's timing. With
                                                // pixels = 440, a scroll of 110 gives 110 / 440 ×
                                                // 200 = 50, so alpha is 0.5; a scroll of 220 gives
                                                // alpha 0.
                                                alpha = 1f - with(scrollState()) {
                                                    if (this.value >= pixels) 1f else (this.value / pixels * SCROLL_MULTIPLIER).roundToInt() / 100f
                                                }
                                            }
                                        },
                                horizontalArrangement =
                                Arrangement.spacedBy(AeroSpacings.aero_space_md)
                            ) {
                                // Stats are shown only when the tier data reports success. Each
                                // amount is skipped when it is null.
                                if (tierLevelData.isSuccess) {
                                    tierLevelData.milesAmount?.let {
                                        TierLevelInformationView(it, R.string.homepage_topsection_FB_miles)
                                    }
                                    tierLevelData.xpAmount?.let {
                                        TierLevelInformationView(it, R.string.homepage_topsection_FB_xp)
                                    }
                                    tierLevelData.uxpAmount?.let {
                                        TierLevelInformationView(it, R.string.homepage_topsection_FB_uxp)
                                    }
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_lg))
                }
            }
        } else {
            // When the first timeline item is not a header card, this branch draws nothing,
            // including no background image.
            if (homepageTimelineCards.timeLineList.firstOrNull() is HPTimeLineHeaderCard) {
                // Remembered without keys. The derived state reads the collected timeline state,
                // so it follows list changes.
                val headerCard by remember {
                    derivedStateOf {
                        homepageTimelineCards.timeLineList.firstOrNull() as? HPTimeLineHeaderCard
                    }
                }
                // The derived value is itself a MutableState holding the formatted departure date,
                // so it is read through .value below and may be null or empty.
                val headerDate by remember {
                    derivedStateOf {
                        mutableStateOf(model.formatDate(headerCard?.localDepartureDateTime))
                    }
                }
                val headerTime by remember {
                    derivedStateOf {
                        mutableStateOf(model.formatTime(headerCard?.localDepartureDateTime))
                    }
                }
                // Updated during composition when the header card's city code differs. A null code
                // is stored as an empty string.
                if (headerCard?.travelImageIataCode != lastCity) {
                    lastCity = headerCard?.travelImageIataCode ?: ""
                }
                // Chooses the kids string when isKidsSolo is set and the trip-to string otherwise.
                // It is null only when there is no header card, and the caller then uses an empty
                // string.
                val headerTitle by remember {
                    derivedStateOf {
                        headerCard?.let {
                            if (it.isKidsSolo) {
                                context.resources.getString(R.string.homepage_traveltimeline_card_kids_header)
                            } else {
                                context.resources.getString(R.string.homepage_topsection_timeline_trip_to)
                            }
                        }
                    }
                }
                // Passing the city and kids flag makes the image component draw the timeline
                // background, since this branch runs only off page 0.
                LegacyBlurImage(
                    bitmap = bitmap,
                    scrollState = { scrollState() },
                    pageIndex = { pageIndex() },
                    city = lastCity,
                    kidsSolo = headerCard?.isKidsSolo
                )
                Column(
                    modifier = columnModifier,
                    verticalArrangement = arrangement,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title and destination block is composed only when the arrival city name
                    // is non-null.
                    headerCard?.arrivalCityName?.let { arrivalCityName ->
                        HeaderSectionInformationView(
                            title = headerTitle ?: "",
                            subtitle = arrivalCityName,
                            titleTag = hpTimelineHeaderUserInformationTag + "title",
                            contentTag = hpTimelineHeaderUserInformationTag + "destination",
                            scrollState = { scrollState() }
                        )
                    }
                    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xs))
                    FlowRow(
                        modifier =
                            Modifier.fillMaxWidth(),
                        horizontalArrangement =
                        Arrangement.spacedBy(AeroSpacings.aero_space_md),
                        verticalArrangement =
                        Arrangement.spacedBy(AeroSpacings.aero_space_sm, Alignment.CenterVertically)
                    ) {
                        // Both the date row and the time row depend on the date being non-empty.
                        // The time row then shows an empty string if the formatted time is null.
                        if (headerDate.value.isNotNullOrEmpty()) {
                            Row(
                                modifier = Modifier.wrapContentSize(),
                                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs)
                            ) {
                                AppIconSquare(
                                    R.drawable.icon_calendar,
                                    Modifier
                                        .align(Alignment.CenterVertically)
                                        .automationTag(hpTimelineHeaderUserInformationTag + "icon_calendar"),
                                    alwaysWhite,
                                    AeroDimensions.aero_asset_size_xs
                                )
                                AppText(
                                    modifier = Modifier.automationTag(hpTimelineHeaderUserInformationTag + "destination"),
                                    type = TextType.Body.Body2,
                                    text = headerDate.value ?: "",
                                    color = alwaysWhite
                                )
                            }
                            Row(
                                modifier = Modifier.wrapContentSize(),
                                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs)
                            ) {
                                AppIconSquare(
                                    R.drawable.icon_clock,
                                    Modifier
                                        .align(Alignment.CenterVertically)
                                        .automationTag(hpTimelineHeaderUserInformationTag + "icon_clock"),
                                    alwaysWhite,
                                    AeroDimensions.aero_asset_size_xs
                                )
                                AppText(
                                    modifier = Modifier.automationTag(hpTimelineHeaderUserInformationTag + "departure_time"),
                                    type = TextType.Body.Body2,
                                    text = headerTime.value ?: "",
                                    color = alwaysWhite
                                )
                            }
                        }
                        // The booking code row is added only when the code is non-null. It wraps
                        // within the FlowRow after the date and time rows.
                        headerCard?.bookingCode?.let { bookingCode ->
                            Row(
                                modifier = Modifier.wrapContentSize(),
                                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs)
                            ) {
                                AppIconSquare(
                                    R.drawable.icon_ticket_number,
                                    Modifier
                                        .align(Alignment.CenterVertically)
                                        .automationTag(hpTimelineHeaderUserInformationTag + "icon_ticket_number"),
                                    alwaysWhite,
                                    AeroDimensions.aero_asset_size_xs
                                )
                                AppText(
                                    modifier = Modifier.automationTag(hpTimelineHeaderUserInformationTag + "pnr"),
                                    type = TextType.Body.Body2,
                                    text = bookingCode,
                                    color = alwaysWhite
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(Dimens.spacingXXL))
                }
            }
        }
    }
}

/**
 * Top bar padded below the status bar. It holds a notification button with a count badge at the
 * start, a centred logo, and a contact button at the end, all in one full-width box.
 */
@Composable
private fun HomepageHeaderTopSection(
    model: HomepageViewModel,
    callback: IMainActivityCallback,
    onContactUsClick: () -> Unit = {}
) {
    // Collected with lifecycle awareness and starting at 0, so no badge shows before the first
    // emission.
    val notificationCount by model.badgeCount()
        .collectAsStateWithLifecycle(initialValue = 0)
    Row(
        modifier = Modifier.statusBarsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = AeroSpacings.aero_space_md),
            contentAlignment = Alignment.TopStart
        ) {
            BadgedBox(
                badge = {
                    if (notificationCount != 0) {
                        Badge(
                            containerColor = TrinityTheme.colors.brandAccent
                        ) {
                            AppText(text = notificationCount.toString())
                        }
                    }
                },
                modifier = (Modifier.align(Alignment.CenterStart))
            ) {
                val notificationDescription = stringResource(R.string.a11y_top_bar_notification)
                // The accessibility action label includes the count only when the count is
                // positive; otherwise the plain label is used.
                val notificationAction =
                    if (notificationCount > 0) {
                        stringResource(R.string.a11y_top_bar_notification_action_with_uneread, notificationCount)
                    } else {
                        stringResource(R.string.a11y_top_bar_notification_action)
                    }
                IconButton(
                    onClick = {
                        callback.onNotificationsClicked()
                    },
                    modifier =
                        Modifier
                            .semantics {
                                contentDescription = notificationDescription
                                // A null action supplies only a label for the click announced by
                                // accessibility services. The click itself is handled by the
                                // IconButton's onClick.
                                onClick(label = notificationAction, action = null)
                            }
                            .automationTag(hpInspireHeaderNotificationBadgeTag + icon)
                ) {
                    AppIcon(R.drawable.icon_notification)
                }
            }

            // Centred in the box independently of the two buttons, which are aligned to the start
            // and end.
            Image(
                painter = painterResource(R.drawable.airline_logo_white),
                contentDescription = null,
                modifier =
                    Modifier
                        .automationTag("hp_airline_logo", true)
                        .height(KL_AIRLINE_LOGO_HEIGHT)
                        .align(Alignment.Center),
                contentScale = ContentScale.FillHeight
            )

            val contactUsDescription = stringResource(R.string.a11y_top_bar_contact_us)
            val contactUsAction = stringResource(R.string.a11y_top_bar_contact_us_action)
            // Aligned to the end of the box. The tap is forwarded to the onContactUsClick passed
            // into HomePageScreen.
            IconButton(
                onClick = { onContactUsClick() },
                modifier =
                    Modifier
                        .align(Alignment.CenterEnd)
                        .semantics {
                            contentDescription = contactUsDescription
                            onClick(label = contactUsAction, action = null)
                        }
                        .automationTag(hpInspireHeader + icon)
            ) {
                AppIcon(R.drawable.icon_contact)
            }
        }
    }
}

/**
 * Draws the header background 390 dp tall with rounded bottom corners. Blur grows with the page
 * scroll on Android 12 and later. Page 0 shows the given bitmap; other pages show the timeline
 * image for the city.
 */
@Composable
private fun LegacyBlurImage(
    bitmap: Bitmap,
    scrollState: () -> ScrollState,
    pageIndex: () -> Int,
    city: String? = null,
    kidsSolo: Boolean? = false
) {
    val imageModifier =
        Modifier
            .fillMaxWidth()
            .size(
                HP_HEADER_CARD_HEIGHT.dp
            )
            .clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = AeroSpacings.aero_space_md,
                    bottomEnd = AeroSpacings.aero_space_md,
                )
            )

    // The blur radius is computed inside graphicsLayer, so scrolling only updates the layer's
    // render effect. The white background is drawn inside the same layer, behind the image.
    val imageModifierQ = imageModifier
        .graphicsLayer {
            // RenderEffect blur is only available from Android 12
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Example: a scroll of 200 px gives a radius of 10 px on both axes.
                val blurEffect = getBlurRadius { scrollState() }
                renderEffect = BlurEffect(
                    radiusX =
                        blurEffect,
                    radiusY =
                        blurEffect,
                )
            }
        }
        .background(color = alwaysWhite)

    // The page is read again here. Callers already branch on it, so page 0 gets the bitmap and
    // other pages get the timeline image.
    if (pageIndex() == 0) {
        Image(
            bitmap =
                bitmap.asImageBitmap(),
            contentDescription = null,
            modifier =
                imageModifierQ,
            contentScale =
                ContentScale.Crop
        )
    } else {
        TimelineBackgroundImage(city, imageModifierQ, kidsSolo)
    }
}

/**
 * Stacks an amount over its bold label, which is read from the given string resource, in white.
 */
@Composable
private fun TierLevelInformationView(
    value: String,
    resId: Int,
) {
    Column(
        modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = value,
            color = alwaysWhite
        )
        AppText(
            text = stringResource(id = resId),
            type = TextType.Body.Body2Bold,
            color = alwaysWhite
        )
    }
}

/**
 * Fills the given modifier's area. A kids solo trip gets a fixed cropped image. Otherwise a
 * city-themed image with a generic placeholder is shown, only when the city is non-null.
 */
@Composable
private fun TimelineBackgroundImage(
    city: String? = null,
    modifier: Modifier,
    kidsSolo: Boolean? = false
) {
    Box(
        modifier, contentAlignment = Alignment.TopStart
    ) {
        if (kidsSolo == true) {
            Image(
                painter = painterResource(R.drawable.kids_solo_trip_background),
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxSize()
                        .automationTag("hp_timeline_header_kids_solo_image"),
                contentScale =
                    ContentScale.Crop
            )
        } else {
            city?.let {
                CityThemedImage(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .automationTag("hp_timeline_header_image"),
                    iataCode =
                        city,
                    placeholderRes =
                        R.drawable.generic_destination,
                )
            }
        }
    }
}

/**
 * Multiplies the scroll position by 0.05 and clamps the result to 1–24 px: a scroll of 0 gives 1,
 * 200 gives 10, and 480 or more gives 24.
 */
fun getBlurRadius(scrollState: () -> ScrollState): Float {
    val offsetMultiplier = .05f
    val calculatedRadius = (scrollState().value * offsetMultiplier)
    return calculatedRadius.coerceAtLeast(1f).coerceAtMost(24f)
}
