/*
 * Renders the transfer screen from the view model's state flow. It derives three values from that
 * state: a loading flag, whether short connection pass data exists, and the transfer station shown
 * in the app bar title. Everything sits inside a pull-to-refresh box whose indicator is drawn
 * above an app scaffold. The scaffold content switches on the state: an error screen, the shimmer
 * skeleton, or the content screen. Cached and Success both show the content screen but differ in
 * the active flag and the extra refresh click. A map callback is wired only when airport maps are
 * enabled for a known airport.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.tornetec.android.totoro.transfer.data.TransferDataState

/**
 * The pull-refresh APIs used below are experimental Material APIs, so this opt-in is required for
 * them to compile.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TransferMainScreen(
    viewModel: TransferViewModel,
    mapCallback: (title: String?, subtitle: String?, airport: SupportedAirport?) -> Unit,
    onShortConnectionPassClick: () -> Unit,
    onBackPress: () -> Unit,
) {
    // Collection follows the lifecycle, so state updates stop arriving while the screen is below
    // the started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // One scroll state is shared by the app bar and the content screen, so the header reacts to
    // the same scrolling the content performs.
    val scrollState = rememberScrollState()
    // The refreshing flag is read straight from the view model rather than from the state flow. It
    // drives both the pull indicator and the content's loader flag.
    val isRefreshing = viewModel.isRefreshing
    // A pull gesture refreshes with true, whereas the content's refresh button passes false. While
    // refreshing, the indicator rests at the dimension120 offset.
    val refreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { viewModel.refreshTransfer(true) },
        refreshingOffset = AeroDimensions.dimension120,
    )

    // Keying on state recreates the derived value for each new state, so the flag is true only
    // while the state is Loading.
    val isLoading by remember(state) { derivedStateOf { state is TransferDataState.Loading } }
    // This block has no key, but it still recomputes because it reads the delegated state inside
    // derivedStateOf. The result is true only for Success or Cached with non-null short connection
    // pass data. Loading and Error give false.
    val hasShortConnectionPassData by remember {
        derivedStateOf {
            (state as? TransferDataState.Success)?.data?.shortConnectionPassData != null ||
                (state as? TransferDataState.Cached)?.data?.shortConnectionPassData != null
        }
    }

    // The station comes only from Cached or Success data. For Loading and Error it is null, and
    // the title then falls back to "-".
    val segmentTitle by remember(state) {
        derivedStateOf {
            when (val currentState = state) {
                is TransferDataState.Cached -> currentState.data.transferStation
                is TransferDataState.Success -> currentState.data.transferStation
                else -> null
            }
        }
    }

    // The analytics landing hook is reached only for Success or Error, not for Loading or Cached.
    // It reports whether short connection pass data is present.
    if (state is TransferDataState.Success || state is TransferDataState.Error) {
        ComposeAnalytics.userLandsOnScreen {
            viewModel.onTransferScreen(hasShortConnectionPassData)
        }
    }

    // System back goes to the same callback as the close icon and the error dismissal, so all
    // three leave the screen the same way.
    BackHandler { onBackPress.invoke() }

    // Applying pullRefresh on the outer box lets a pull anywhere over the scaffold drive the
    // refresh state.
    Box(
        modifier = Modifier
            .pullRefresh(refreshState)
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
        contentAlignment = Alignment.Center,
    ) {
        // Giving the indicator zIndex 2 keeps it drawn above the scaffold, which is declared after
        // it in the same box.
        AppPullRefreshIndicator(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(2f),
            refreshing = isRefreshing,
            state = { refreshState },
        )
        // The header shimmers while loading and formats the station in title case inside the
        // transfer title string.
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    modifier = Modifier
                        .automationTag("transfer_main_screen_header")
                        .shimmer(isLoading),
                    title = stringResource(
                        R.string.transfer_title,
                        segmentTitle?.toTitleCase() ?: "-",
                    ),
                    navigationIcon = TopNavigationEnum.CLOSE,
                    onNavigationClick = onBackPress,
                    scrollState = scrollState,
                )
            },
            content = {
                when (val result = state) {
                    is TransferDataState.Error -> TransferErrorScreen(
                        message = result.exception?.message,
                        onDialogDismiss = onBackPress,
                    )

                    is TransferDataState.Loading -> {
                        // The loading branch shows the fixed three-box skeleton regardless of what
                        // is being fetched.
                        TransferLoadingScreen()
                    }

                    is TransferDataState.Cached -> TransferContentScreen(
                        data = result.data,
                        isActive = true,
                        scrollState = scrollState,
                        onShortConnectionPassClick = {
                            onShortConnectionPassClick.invoke()
                        },
                        // The map is only offered when airport maps are enabled for a known airport
                        onNextStepClick = if (result.data.transferNextStepData?.isTransferAirportMapsEnable == true && result.data.transferNextStepData?.airport != null) {
                            { title: String?, subtitle: String?, airport: SupportedAirport? ->
                                viewModel.onWalkingRoute()
                                // The view model is told about the walking route first, then the
                                // map opens with the title, subtitle and airport passed in by the
                                // content screen.
                                mapCallback.invoke(
                                    title,
                                    subtitle,
                                    airport,
                                )
                            }
                        } else {
                            // Disabled maps or a missing airport leave the next-step callback null
                            // for the cached view.
                            null
                        },
                        automationTag = "transfer_main_screen",
                        isLoaderActive = isRefreshing,
                    )

                    is TransferDataState.Success -> TransferContentScreen(
                        data = result.data,
                        isActive = false,
                        scrollState = scrollState,
                        onShortConnectionPassClick = {
                            onShortConnectionPassClick.invoke()
                        },
                        onNextStepClick = if (result.data.transferNextStepData?.isTransferAirportMapsEnable == true && result.data.transferNextStepData?.airport != null) {
                            { title: String?, subtitle: String?, airport: SupportedAirport? ->
                                viewModel.onWalkingRoute()
                                // The Success branch uses the same map wiring as Cached, but with
                                // the active flag false.
                                mapCallback.invoke(
                                    title,
                                    subtitle,
                                    airport,
                                )
                            }
                        } else {
                            // Unlike Cached, Success also receives a refresh click, which
                            // refreshes with false instead of the pull gesture's true.
                            null
                        },
                        automationTag = "transfer_main_screen",
                        isLoaderActive = isRefreshing,
                        onRefreshClick = {
                            viewModel.refreshTransfer(false)
                        },
                    )
                }
            },
        )
    }
}
