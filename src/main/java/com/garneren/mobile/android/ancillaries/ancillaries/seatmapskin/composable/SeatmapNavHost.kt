/*
 * Connects the seat map view model to a navigation graph with two full screens and five bottom
 * sheets. Two lifecycle-bound collectors turn view model emissions into navigate calls. A third,
 * state-based collection of the seat info flow supplies the content that the seat, PESA and cabin
 * upsell sheets read through typed derived views. A shared flag, set when a choice is confirmed,
 * decides whether dismissing a sheet resets the seat. Routes are plain strings, so each navigate
 * call must use a route spelled exactly as it is registered in the NavHost.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.R
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Navigation host of the seatmap feature.
 *
 * It holds the seatmap and PESA screens and the exit seat, seat, PESA, cabin legend and cabin upsell
 * bottom sheets. The legend and seat info events of the view model open the matching bottom sheet.
 *
 * @param viewModel The SeatMapSkinViewModel that manages the seatmap state and business logic
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SeatmapNavHost(viewModel: SeatMapSkinViewModel) {
    val context = LocalContext.current
    // The nav controller is built with this navigator, which lets the bottomSheet routes below
    // open as sheets inside AppBottomSheetLayout instead of as full screens.
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(bottomSheetNavigator)

    // Fetched once for the lifetime of this composable and read through value inside the legend
    // sheet, which renders only its frame while that value is null.
    val legendsList = remember {
        viewModel.getCabinLegends()
    }
    // Holds the legend last emitted by cabinLegendFlow; the legend sheet turns it into the pager's
    // opening page.
    val showLegendClickedIndex = remember {
        mutableStateOf<SeatmapCabinLegend?>(null)
    }
    val legendFlow = viewModel.cabinLegendFlow
    val lifecycleOwner = LocalLifecycleOwner.current
    // The Unit key starts this collector once and keeps it for as long as the composable stays in
    // composition, so each later emission both stores the legend and opens the legend sheet.
    LaunchedEffect(key1 = Unit) {
        // Collection runs in this effect's scope and is paused below STARTED, so no sheet
        // is opened while the screen is stopped.
        launch {
            legendFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                showLegendClickedIndex.value = it
                navController.navigate("LEGEND_BS_DESTINATION")
            }
        }
    }
    val seatInfoFlow = viewModel.getSeatInfoFlow()
    val lifecycleOwnerSeatInfo = LocalLifecycleOwner.current
    // Each seat info emission picks a route by subtype: Default goes to the exit or seat sheet,
    // depending on isExitSeat. Pesa and CabinUpsell have their own sheets, and any other value
    // causes no navigation.
    LaunchedEffect(key1 = Unit) {
        launch {
            seatInfoFlow.flowWithLifecycle(
                lifecycleOwnerSeatInfo.lifecycle,
                Lifecycle.State.STARTED
            ).collect { seatmapSeatInfo ->
                when (seatmapSeatInfo) {
                    is SeatmapSeatInfo.Default -> {
                        // An exit row seat opens the exit sheet first; confirming that sheet later
                        // swaps it for the seat sheet.
                        if (seatmapSeatInfo.isExitSeat) {
                            navController.navigate("EXIT_BS_DESTINATION")
                        } else {
                            navController.navigate("SEAT_BS_DESTINATION")
                        }
                    }

                    is SeatmapSeatInfo.Pesa -> {
                        navController.navigate("PESA_BS_DESTINATION")
                    }

                    is SeatmapSeatInfo.CabinUpsell -> {
                        navController.navigate("CABIN_UPSELL_BS_DESTINATION")
                    }

                    else -> {}
                }
            }
        }
    }
    // A second, state-based collection of the seat info flow that starts at null; the collector
    // above drives navigation, while this state feeds the sheet contents.
    val seatmapSeatInfoState = viewModel.getSeatInfoFlow().collectAsStateWithLifecycle(null)
    // Set once a selection is confirmed, so that dismissing the sheet keeps the seat
    val mutableBoolean = remember { mutableStateOf(false) }
    // Casts the latest info to Default, or yields null when it is another subtype, so the seat
    // sheet sees null data unless the current selection is a default seat.
    val seatInfoStateDefault = remember(seatmapSeatInfoState) {
        derivedStateOf {
            seatmapSeatInfoState.value as? SeatmapSeatInfo.Default
        }
    }
    val seatInfoStatePesa = remember(seatmapSeatInfoState) {
        derivedStateOf {
            seatmapSeatInfoState.value as? SeatmapSeatInfo.Pesa
        }
    }
    // Shared by the seat, PESA, legend and cabin upsell sheets. If a seat was confirmed, the flag
    // is true and dismissal skips resetSeat; if the sheet is swiped away without confirming,
    // resetSeat runs. The flag is cleared on every dismissal, so the next sheet starts
    // unconfirmed.
    val onBottomSheetDismissed: () -> Unit = remember {
        {
            if (!mutableBoolean.value) viewModel.resetSeat()
            mutableBoolean.value = false
        }
    }
    AppBottomSheetLayout(bottomSheetNavigator) {
        // On the start route, back leaves the seatmap through the view model. On any other route,
        // including an open sheet or the PESA screen, back pops one entry.
        BackHandler {
            val backStack = navController.currentBackStackEntry
            if (backStack?.destination?.route == "SEATMAP_DESTINATION") {
                viewModel.exitTheSeatmap(context, true)
            } else {
                navController.popBackStack()
            }
        }
        NavHost(
            navController = navController,
            startDestination = "SEATMAP_DESTINATION"
        ) {
            composable("SEATMAP_DESTINATION") {
                // Page view tracking runs when the seatmap route is landed on.
                ComposeAnalytics.userLandsOnScreen {
                    viewModel.trackPageView()
                }
                SeatmapScreen(
                    viewModel = viewModel
                )
            }
            composable("PESA_DESTINATION") {
                SeatmapPesaScreen(
                    viewModel = viewModel
                ) { addPesa ->
                    if (addPesa) {
                        viewModel.consumeTemporaryOffer(context)
                    }
                    navController.popBackStack()
                }
            }
            bottomSheet("EXIT_BS_DESTINATION") {
                NavAppBottomSheet(
                    title = stringResource(id = R.string.seatmap_exit_row_title),
                    onBackPressed = {
                        navController.popBackStack()
                    }
                ) {
                    ComposeAnalytics.userLandsOnScreen {
                        viewModel.showExitRowOverlay()
                    }
                    SeatmapExitScreen(
                        descriptionState = viewModel.errorState.value ?: ""
                    ) {
                        // Pops back to the seatmap while keeping it (inclusive is false), which
                        // removes the exit sheet, then opens the seat sheet so that it replaces
                        // the exit sheet instead of stacking on it.
                        navController.popBackStack("SEATMAP_DESTINATION", false)
                        navController.navigate("SEAT_BS_DESTINATION")
                    }
                }
            }
            bottomSheet("SEAT_BS_DESTINATION") {
                NavAppBottomSheet(
                    onBackPressed = {
                        navController.popBackStack()
                    },
                    onDismissed = onBottomSheetDismissed
                ) {
                    ComposeAnalytics.userLandsOnScreen { viewModel.showSeatSelectionOverlay() }
                    // In seatSelected, the flag is set before onConfirmSeat and the pop. When the
                    // pop dismisses the sheet, onBottomSheetDismissed then sees the seat as
                    // confirmed and does not reset it.
                    SeatSelectionBottomSheet(
                        getInspirationalSeatContent = viewModel::getInspirationalSeatContent,
                        data = seatInfoStateDefault,
                        seatSelected = {
                            mutableBoolean.value = true
                            viewModel.onConfirmSeat(
                                seatInfoStateDefault.value?.productId.orEmpty(),
                                context
                            )
                            navController.popBackStack()
                        }
                    )
                }
            }
            bottomSheet("PESA_BS_DESTINATION") {
                NavAppBottomSheet(
                    onBackPressed = {
                        navController.popBackStack()
                    },
                    onDismissed = onBottomSheetDismissed
                ) {
                    ComposeAnalytics.userLandsOnScreen { viewModel.showSeatSelectionOverlay() }
                    // The sheet body is composed only while the latest seat info is Pesa;
                    // otherwise the sheet frame stays empty.
                    seatInfoStatePesa.value?.let { pesa ->
                    PesaSelectionBottomSheet(
                        state = rememberUpdatedState(pesa),
                        onOfferSelected = {
                            mutableBoolean.value = true
                            if (it.isNotNullOrEmpty()) {
                                // A non-empty offer stores a temporary offer for this product and
                                // opens the full PESA screen, which pushes onto this sheet instead
                                // of popping it.
                                viewModel.setTemporaryOffer(seatInfoStatePesa.value?.productId.orEmpty(), it)
                                navController.navigate("PESA_DESTINATION")
                            } else {
                                mutableBoolean.value = true
                                // With no offer, the seat is confirmed directly, as in the seat
                                // sheet, and the sheet is popped.
                                viewModel.onConfirmSeat(
                                    seatInfoStatePesa.value?.productId.orEmpty(),
                                    context
                                )
                                navController.popBackStack()
                            }
                        }
                    )
                    }
                }
            }
            bottomSheet("LEGEND_BS_DESTINATION") {
                NavAppBottomSheet(
                    title = stringResource(id = R.string.seatmap_legend_title),
                    onBackPressed = navController::popBackStack,
                    onDismissed = onBottomSheetDismissed
                ) {
                    ComposeAnalytics.userLandsOnScreen { viewModel.showLegendScreen() }
                    val legends = legendsList.value
                    if (legends != null) {
                        // The opening page is the clicked legend's index, or 0. For example, with
                        // legends [A, B, C] a click on C gives page 2. A legend not in the list
                        // gives indexOf -1, which takeIf turns into null, and that becomes 0.
                        val initialPage by remember {
                            derivedStateOf {
                                showLegendClickedIndex.value?.let {
                                    legends.indexOf(it).takeIf { index -> index >= 0 }
                                } ?: 0
                            }
                        }
                        // The pager reads initialPage only when it is created, so a later change
                        // of the clicked legend does not move an already open pager.
                        val pagerState = rememberPagerState(
                            initialPage = initialPage,
                            pageCount = {
                                legends.size
                            }
                        )
                        LaunchedEffect(pagerState) {
                            // The first emission is the opening page, only the later page changes select a cabin
                            snapshotFlow { pagerState.currentPage }.distinctUntilChanged()
                                .collectIndexed { index, page ->
                                    if (index > 0) {
                                        // getOrNull skips any page outside the legend list, so no
                                        // cabin is selected for it.
                                        legends.getOrNull(page)?.let {
                                            viewModel.selectLegendTab(it.cabinCode)
                                        }
                                    }
                                }
                        }
                        // Recreated whenever the summary value changes; variantKey becomes null
                        // while the summary is null.
                        val summaryState by remember(viewModel.seatmapSummary.value) {
                            derivedStateOf {
                                viewModel.seatmapSummary.value?.showFlightExpectedToBeFullVariation
                            }
                        }
                        SeatmapLegendBottomSheet(
                            cabins = legends,
                            pagerState = pagerState,
                            getInspirationalSeatContent = viewModel::getInspirationalSeatContent,
                            variantKey = summaryState
                        )
                    }
                }
            }
            bottomSheet("CABIN_UPSELL_BS_DESTINATION") {
                // Casts the latest seat info to CabinUpsell; any other subtype leaves this sheet
                // empty, with no analytics call and no frame.
                val cabinUpsellInfo = remember(seatmapSeatInfoState) {
                    derivedStateOf {
                        seatmapSeatInfoState.value as? SeatmapSeatInfo.CabinUpsell
                    }
                }.value
                cabinUpsellInfo?.let { cabinUpsell ->
                    ComposeAnalytics.userLandsOnScreen {
                        viewModel.showCabinUpgradeScreen()
                    }
                    NavAppBottomSheet(
                        title = cabinUpsell.label,
                        subtitle = cabinUpsell.subTitle,
                        onBackPressed = navController::popBackStack,
                        onDismissed = onBottomSheetDismissed
                    ) {
                        SeatmapCabinUpsellBottomSheet(cabinUpsell = cabinUpsell) {
                            // The upsell is confirmed and the sheet popped without setting the
                            // flag, so the resulting dismissal still calls resetSeat. The legend
                            // sheet behaves the same way, because it never sets the flag.
                            viewModel.onConfirmCabinUpsell(cabinUpsell)
                            navController.popBackStack()
                        }
                    }
                }
            }
        }
    }
}
