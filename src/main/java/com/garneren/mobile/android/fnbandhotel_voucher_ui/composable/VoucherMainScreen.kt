/*
 * Renders the food-and-beverage and hotel voucher screen from the view model's UI state.
 * FNBAndHotelVoucherMainScreen reads the state and works out whether both tabs show and which page
 * opens first. It builds a pager whose page count follows the tab list, and reports the visible
 * page back to the view model. VoucherContent chooses between a loading screen, a fallback screen
 * or the tabbed pager, using small predicate helpers over the state. VoucherContentPage then picks
 * each page's screen by testing conditions in priority order. Every user action leaves through the
 * single onCallback function as an FNBAndHotelVoucherCallback value.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.VoucherTab
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.FNBAndHotelVoucherUiState
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.VoucherUiState
import com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel.FNBAndHotelVoucherViewModel
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasAnySeverityCode
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasEnabledSeverityA
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.loader.RefreshStatusIndicator
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * These one-line readers take the whole state so that derivedStateOf lambdas can call them; each
 * pairs with a remember keyed on the same field.
 */
private fun isDisplayTabsState(state: FNBAndHotelVoucherUiState) = state.displayFNBAndHotelVoucherTab

private fun isRefreshingState(state: FNBAndHotelVoucherUiState) = state.isRefreshing

/**
 * Each remember below is keyed on the state fields its lambda reads. When one of those fields
 * changes, the derived State is rebuilt around the newly read state object instead of keeping the
 * old one.
 */
@Composable
fun FNBAndHotelVoucherMainScreen(
    viewmodel: FNBAndHotelVoucherViewModel,
    onCallback: (FNBAndHotelVoucherCallback) -> Unit
) {
    val fnbTabTitle = stringResource(id = R.string.voucher_tab_fnbs)
    val hotelTabTitle = stringResource(id = R.string.voucher_tab_hotel)

    val state = viewmodel.getUiState()

    // Drives both the tab list and the page index, so hiding tabs shrinks the pager to a single
    // page and forces the first page.
    val isDisplayTabs = remember(state.displayFNBAndHotelVoucherTab) { derivedStateOf { isDisplayTabsState(state) } }
    val isRefreshing = remember(state.isRefreshing) { derivedStateOf { isRefreshingState(state) } }

    val scrollState = rememberScrollState()
    val listState = rememberLazyListState()
    // Rebuilt when tab visibility or either title changes, for example after a locale change. With
    // tabs shown the list is [FNB, hotel], otherwise just [FNB].
    val tabs = remember(isDisplayTabs.value, fnbTabTitle, hotelTabTitle) {
        derivedStateOf { buildTrinityTabs(fnbTabTitle, hotelTabTitle, isDisplayTabs) }
    }
    // Keyed on both the selected tab and tab visibility, so a HOTEL selection maps to page 1 only
    // once the second tab exists.
    val initialPage = remember(state.selectedVoucherTab, isDisplayTabs.value) {
        derivedStateOf { selectedPageIndex(state, isDisplayTabs) }
    }

    // Compose's pager uses initialPage only when the pager state is first created; later changes
    // to initialPage do not move the pager. The page-count lambda reads tabs.value, so the count
    // is 2 or 1 depending on tab visibility.
    val pagerState = rememberPagerState(initialPage = initialPage.value) { tabCount(tabs) }

    // Reports the tab of the currently visible page to the view model.
    LaunchedEffect(pagerState.currentPage) {
        // Page 0 is reported as FNB and page 1 as HOTEL; any other index reports nothing, so
        // trackTabSelection is skipped.
        val tab = when (pagerState.currentPage) {
            0 -> VoucherTab.FNB
            1 -> VoucherTab.HOTEL
            else -> null
        }
        tab?.let { viewmodel.trackTabSelection(it) }
    }

    AppScaffold(
        topBar = { VoucherTopBar(onCallback, listState, scrollState) },
        content = {
            VoucherScaffoldContent(
                state = state,
                pagerState = pagerState,
                onCall = onCallback,
                trinityTabs = tabs,
                isRefreshing = isRefreshing,
                isDisplayTabs = isDisplayTabs
            )
        }
    )
}

/**
 * Returns 1 only when HOTEL is selected and both tabs are displayed, which keeps the index within
 * the page count. Example: HOTEL with tabs hidden gives 0, because only one page exists.
 */
private fun selectedPageIndex(
    state: FNBAndHotelVoucherUiState,
    isDisplayTabs: State<Boolean>
): Int = if (state.selectedVoucherTab == VoucherTab.HOTEL && isDisplayTabs.value) {
    1
} else {
    0
}

/**
 * Supplies the pager's page count from the current tab list, which is 1 or 2.
 */
private fun tabCount(tabs: State<List<TrinityTabData>>): Int = tabs.value.size

/**
 * Both tab entries are always built, but the hotel entry is returned only when tabs are displayed;
 * FNB is always first, matching page index 0.
 */
private fun buildTrinityTabs(
    fnbTabTitle: String,
    hotelTabTitle: String,
    isDisplayTabs: State<Boolean>
): List<TrinityTabData> {
    val fnbTab = TrinityTabData(title = fnbTabTitle)
    val hotelTab = TrinityTabData(title = hotelTabTitle)
    return if (isDisplayTabs.value) {
        listOf(fnbTab, hotelTab)
    } else {
        listOf(fnbTab)
    }
}

/**
 * A navigation click sends the Exit callback. The app bar also receives the list and scroll states
 * passed in by FNBAndHotelVoucherMainScreen.
 */
@Composable
private fun VoucherTopBar(
    onCall: (FNBAndHotelVoucherCallback) -> Unit,
    listState: LazyListState,
    scrollState: ScrollState
) {
    TrinityAppBar(
        title = stringResource(id = R.string.voucher_main_screen_title),
        onNavigationClick = { onCall(FNBAndHotelVoucherCallback.FNBAndHotelVoucherNavigation.Exit) },
        lazyListState = listState,
        scrollState = scrollState,
    )
}

/**
 * Unwraps each State into a plain value before calling VoucherContent.
 */
@Composable
private fun VoucherScaffoldContent(
    state: FNBAndHotelVoucherUiState,
    pagerState: PagerState,
    onCall: (FNBAndHotelVoucherCallback) -> Unit,
    trinityTabs: State<List<TrinityTabData>>,
    isRefreshing: State<Boolean>,
    isDisplayTabs: State<Boolean>
) {
    VoucherContent(
        state = state,
        isRefreshing = isRefreshing.value,
        isDisplayTabs = isDisplayTabs.value,
        tabs = trinityTabs.value,
        pagerState = pagerState,
        onCall = onCall
    )
}

private fun isLoadingState(state: FNBAndHotelVoucherUiState) = state.isLoading

/**
 * True when the eligibility link is available and either the FNB vouchers loaded or the hotel
 * state is Success or Empty. Example: FNB Error, hotel Empty and link available gives true.
 */
private fun shouldShowRefreshStatus(state: FNBAndHotelVoucherUiState) = state.isCompensationEligibilityLinkAvailable &&
    (state.fnbVoucherUiState == VoucherUiState.Success ||
        state.hotelVoucherUiState in listOf(VoucherUiState.Success, VoucherUiState.Empty))

/**
 * Shown when the hotel go-to-desk flag is set or hotel loading failed, but never when hotel
 * vouchers loaded. Example: flag true with hotel Success gives false.
 */
private fun shouldShowHotelGoToDesk(state: FNBAndHotelVoucherUiState) =
    (state.showHotelEligibleGoToDesk || state.hotelVoucherUiState is VoucherUiState.Error) &&
        state.hotelVoucherUiState != VoucherUiState.Success

// Neither voucher list is available and the eligibility response carries no severity code.
private fun shouldShowVoucherFallback(state: FNBAndHotelVoucherUiState) =
    state.fnbVoucherUiState != VoucherUiState.Success &&
        state.hotelVoucherUiState !in listOf(VoucherUiState.Success, VoucherUiState.Empty) &&
        (
            state.eligibleCompensationResponse != null &&
                !state.eligibleCompensationResponse!!.hasAnySeverityCode()
            )

/**
 * Shown only when the FNB go-to-desk flag is set and FNB vouchers did not load successfully.
 */
private fun shouldShowFnbGoToDesk(state: FNBAndHotelVoucherUiState) =
    state.showFNBEligibleGoToDesk &&
        state.fnbVoucherUiState != VoucherUiState.Success

/**
 * Every condition must hold. The `== true` comparisons make a null eligibility response or a null
 * list count as false, and an active refresh also hides it.
 */
private fun isHotelListAvailable(state: FNBAndHotelVoucherUiState) =
    state.eligibleCompensationResponse?.hasEnabledSeverityA() == true &&
        state.hotelVoucherUiState == VoucherUiState.Success &&
        state.hotelVoucherUi?.hotelVoucherDataList?.isNotEmpty() == true &&
        !state.isRefreshing

/**
 * Reads a State's value. Because it is read during composition, a change to that value triggers
 * recomposition.
 */
private fun readBoolean(state: State<Boolean>) = state.value

@Composable
private fun VoucherContent(
    state: FNBAndHotelVoucherUiState,
    isRefreshing: Boolean,
    isDisplayTabs: Boolean,
    tabs: List<TrinityTabData>,
    pagerState: PagerState,
    onCall: (FNBAndHotelVoucherCallback) -> Unit
) {
    // All values here except showRefreshProgress are derived States keyed on the fields their
    // predicates read. showRefreshProgress is a plain Boolean that is re-remembered whenever
    // isErrorRefreshInProgress changes.
    val isLoading = remember(state.isLoading) { derivedStateOf { isLoadingState(state) } }
    val showRefreshStatus = remember(
        state.isCompensationEligibilityLinkAvailable,
        state.fnbVoucherUiState,
        state.hotelVoucherUiState,
        state.isRefreshing
    ) { derivedStateOf { shouldShowRefreshStatus(state) } }
    val showRefreshProgress = remember(state.isErrorRefreshInProgress) { state.isErrorRefreshInProgress }
    val showHotelGoToDeskScreen = remember(
        state.showHotelEligibleGoToDesk,
        state.hotelVoucherUiState
    ) { derivedStateOf { shouldShowHotelGoToDesk(state) } }
    val showVoucherFallback = remember(
        state.fnbVoucherUiState,
        state.hotelVoucherUiState,
        state.eligibleCompensationResponse
    ) { derivedStateOf { shouldShowVoucherFallback(state) } }
    val showFnbGoToDeskScreen = remember(
        state.showFNBEligibleGoToDesk,
        state.fnbVoucherUiState
    ) { derivedStateOf { shouldShowFnbGoToDesk(state) } }
    val isHotelListTabAvailable = remember(
        state.eligibleCompensationResponse,
        state.hotelVoucherUiState,
        state.hotelVoucherUi,
        state.isRefreshing
    ) { derivedStateOf { isHotelListAvailable(state) } }

    // FNB and hotel lists get separate list states, so each keeps its own scroll position. The
    // hotel list state is shared by the hotel screens on page 0 and page 1.
    val fnbListState = rememberLazyListState()
    val listState = rememberLazyListState()

    // Loading wins over the fallback screen, and the fallback wins over the tabbed content. The
    // fallback here retries with retry = true.
    if (readBoolean(isLoading)) {
        FNBVoucherLoadingScreen()
    } else if (readBoolean(showVoucherFallback)) {
        VoucherFallbackScreen(
            onRefreshClick = { onCall(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.RefreshVouchers(retry = true)) }
        )
    } else {
        Column(
            modifier = Modifier.padding(top = AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tab row appears only when both tabs exist; the pager below is drawn either way,
            // with one page when tabs are hidden.
            if (isDisplayTabs) {
                trinityTabsWithPager(
                    tabs = tabs,
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(bottom = AeroPaddings.padding16),
                    pagerState = pagerState
                )
            }
            if (readBoolean(showRefreshStatus)) {
                // Shows refreshing text while a refresh runs, otherwise last-updated text. A null
                // refreshDateLabel is passed as an empty format argument. Tapping sends
                // RefreshVouchers with its default arguments, not retry = true.
                RefreshStatusIndicator(
                    statusText = stringResource(
                        id = if (isRefreshing) R.string.voucher_refreshing_indicator else R.string.voucher_last_updated_indicator,
                        state.refreshDateLabel ?: ""
                    ),
                    isLoading = isRefreshing,
                    onRefreshClick = { onCall(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.RefreshVouchers()) },
                    testTag = "fnb_hotel_voucher_main_screen_last_updated",
                    textType = AeroTextType.Body.SM.Regular,
                    loadingColor = TrinityTheme.aeroColors.content.secondary,
                    refreshColor = TrinityTheme.aeroColors.content.link,
                    horizontalPadding = AeroPaddings.padding16
                )
            }
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                verticalAlignment = Alignment.Top
            ) { page ->
                VoucherContentPage(
                    isDisplayTabs = isDisplayTabs,
                    state = state,
                    listState = listState,
                    onCall = onCall,
                    fnbListState = fnbListState,
                    showHotelGoToDeskScreen = showHotelGoToDeskScreen,
                    isHotelListTabAvailable = isHotelListTabAvailable,
                    showFnbGoToDeskScreen = showFnbGoToDeskScreen,
                    showRefreshStatus = showRefreshStatus,
                    page = page
                )
            }
        }
    }
    // Drawn after every branch, so the loading dialog can appear over the loading, fallback or
    // tabbed content.
    LoadingDialog(
        visible = showRefreshProgress,
        loadingText = stringResource(id = R.string.voucher_loading_dialog_title)
    )
}

@Composable
private fun VoucherContentPage(
    isDisplayTabs: Boolean,
    state: FNBAndHotelVoucherUiState,
    listState: LazyListState,
    onCall: (FNBAndHotelVoucherCallback) -> Unit,
    fnbListState: LazyListState,
    showHotelGoToDeskScreen: State<Boolean>,
    isHotelListTabAvailable: State<Boolean>,
    showFnbGoToDeskScreen: State<Boolean>,
    showRefreshStatus: State<Boolean>,
    page: Int
) {
    // Within each page, the first matching condition wins, so the order of branches sets the
    // priority. If no condition matches, the page draws nothing.
    when (page) {
        0 -> {
            when {
                // With tabs hidden, page 0 is the only page. Hotel go-to-desk or a loaded hotel
                // list then take priority over the FNB branches below.
                !isDisplayTabs && readBoolean(showHotelGoToDeskScreen) -> HotelVoucherEligibleGoToDeskScreen()
                !isDisplayTabs && state.hotelVoucherUiState == VoucherUiState.Success -> {
                    val uiDataList = state.hotelVoucherUi?.hotelVoucherDataList ?: emptyList()
                    HotelVoucherListScreen(
                        list = uiDataList,
                        hotelVoucherLazyListState = { listState },
                        showErrorNotification = state.showHotelEligibleGoToDesk,
                        showAdditionalNotification = readBoolean(isHotelListTabAvailable),
                        callback = onCall
                    )
                }
                readBoolean(showFnbGoToDeskScreen) -> FNBVoucherEligibleGoToDeskScreen()
                // For Empty or Error FNB states, the fallback hides its own refresh button when
                // the refresh status indicator already offers one.
                state.fnbVoucherUiState == VoucherUiState.Empty ||
                    state.fnbVoucherUiState is VoucherUiState.Error -> {
                    VoucherFallbackScreen(
                        showRefreshButton = !readBoolean(showRefreshStatus),
                        onRefreshClick = { onCall(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.RefreshVouchers(retry = true)) }
                    )
                }
                // A null FNB UI model falls back to an empty list instead of skipping the screen.
                state.fnbVoucherUiState == VoucherUiState.Success -> {
                    val fnbVoucherList = state.fnbVoucherUi?.fnbVoucherDataList ?: emptyList()
                    FNBVoucherListScreen(
                        list = fnbVoucherList,
                        fnbVoucherLazyListState = { fnbListState },
                        showError = state.showFNBEligibleGoToDesk,
                        callback = onCall
                    )
                }
            }
        }
        1 -> {
            when {
                // Page 1 exists only when tabs are displayed. Go-to-desk is tested first, so it
                // takes priority over the Empty and Success screens.
                readBoolean(showHotelGoToDeskScreen) -> HotelVoucherEligibleGoToDeskScreen()
                // Empty hotel vouchers lead to the hotel-selection screen rather than a fallback.
                state.hotelVoucherUiState == VoucherUiState.Empty -> {
                    HotelVoucherEligibleSelectHotelScreen(callback = onCall)
                }
                state.hotelVoucherUiState is VoucherUiState.Error -> {
                    VoucherFallbackScreen(
                        showRefreshButton = !readBoolean(showRefreshStatus),
                        onRefreshClick = { onCall(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.RefreshVouchers(retry = true)) }
                    )
                }
                // A null hotel UI model falls back to an empty list. The additional notification
                // follows isHotelListAvailable, which is false while refreshing.
                state.hotelVoucherUiState == VoucherUiState.Success -> {
                    val uiDataList = state.hotelVoucherUi?.hotelVoucherDataList ?: emptyList()
                    HotelVoucherListScreen(
                        list = uiDataList,
                        hotelVoucherLazyListState = { listState },
                        showErrorNotification = state.showHotelEligibleGoToDesk,
                        showAdditionalNotification = readBoolean(isHotelListTabAvailable),
                        callback = onCall
                    )
                }
            }
        }
    }
}
