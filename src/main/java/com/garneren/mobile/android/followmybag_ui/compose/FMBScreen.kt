/*
 * Renders a bag-tracking screen driven by FMBViewModel. FMBScreen collects the view model's UI
 * state with lifecycle awareness. It wraps the UI in a pull-to-refresh box whose refresh calls
 * refreshFlightStatus, and hands the state to FMBContent inside a scaffold whose app bar shares
 * the list's scroll state. FMBContent picks the body from the state. A success state builds one
 * lazy list with a belt section, a name header and bag card per passenger group, and a support
 * section; an error state shows a dialog that calls onBackPressed; a loading state shows a loading
 * dialog. Bag taps and support taps go straight up through the callbacks.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.FMBBaggageDataUI
import com.garneren.mobile.android.followmybag_ui.model.FMBDataUI
import com.garneren.mobile.android.followmybag_ui.model.FlightLegDataUI
import com.garneren.mobile.android.followmybag_ui.state.FMBUiState
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.StatusChip
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Entry composable for the screen. It owns the list state and the pull-refresh state, so both are
 * remembered across recompositions and shared by the app bar and the content below.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun FMBScreen(
    viewModel: FMBViewModel,
    onBackPressed: () -> Unit,
    onBagItemClicked: (FMBBaggageDataUI, FlightLegDataUI?) -> Unit,
    onSupportClick: () -> Unit
) {
    // Reports that the user landed on the screen; the callback records the all-bags event through
    // the view model.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { viewModel.trackAllBagsClick() })
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // The remember key is the loading check itself, so a new derived state is built each time the
    // state moves into or out of Loading. FMBContent reads it only as the visible flag of the
    // loading dialog.
    val isLoading = remember(uiState is FMBUiState.Loading) { derivedStateOf { uiState is FMBUiState.Loading } }
    // Null for every state other than Success, so the app bar subtitle falls back to an empty
    // string while loading or on error.
    val fmbData: FMBDataUI? = (uiState as? FMBUiState.Success)?.fmbData
    val listState = rememberLazyListState()
    // Read from the view model rather than from uiState, so the refresh spinner is driven
    // separately from the Loading state and its dialog.
    val isRefreshing = viewModel.isRefreshing
    // The app bar follows listState, which drives the bag list.
    val appBarListState = listState

    // A pull past the threshold calls refreshFlightStatus, and the indicator keeps spinning for as
    // long as isRefreshing stays true.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { viewModel.refreshFlightStatus() }
    )
    // The pullRefresh modifier sits on the outer box so that nested scroll from the lazy list
    // inside the scaffold reaches the refresh state.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // zIndex 2 keeps the indicator drawn above the scaffold, which is composed after it in the
        // same box and would otherwise cover it.
        AppPullRefreshIndicator(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(2f),
            refreshing = isRefreshing,
            state = { pullRefreshState }
        )
        // FMBContent gets both the full uiState and the extracted fmbData: it branches on the
        // first and reads rows from the second.
        AppScaffold(topBar = { FMBAppBar(fmbData, onBackPressed, appBarListState) }) {
            FMBContent(uiState, fmbData, onBackPressed, isLoading, listState, viewModel, onBagItemClicked, onSupportClick)
        }
    }
}

/**
 * The subtitle stays empty until a Success state supplies data. The list state lets the app bar
 * react as the bag list scrolls.
 */
@Composable
private fun FMBAppBar(
    fmbData: FMBDataUI?,
    onBackPressed: () -> Unit,
    appBarListState: LazyListState
) {
    TrinityAppBar(
        modifier = Modifier.testTag(testTag = "follow_my_bag_screen_toolbar"),
        title = stringResource(id = R.string.fmb_toolbar_title),
        subtitle = fmbData?.formattedValue ?: "",
        onNavigationClick = onBackPressed,
        lazyListState = appBarListState
    )
}

/**
 * Picks the body from uiState. Any state other than Success, Error or Loading draws nothing.
 */
@Composable
private fun FMBContent(
    uiState: FMBUiState,
    fmbData: FMBDataUI?,
    onBackPressed: () -> Unit,
    isLoading: State<Boolean>,
    listState: LazyListState,
    viewModel: FMBViewModel,
    onBagItemClicked: (FMBBaggageDataUI, FlightLegDataUI?) -> Unit,
    onSupportClick: () -> Unit
) {
    when (uiState) {
        is FMBUiState.Success -> {
            // A Success state carrying null data renders nothing, because the let block is
            // skipped.
            fmbData?.let { ui ->
                Column(verticalArrangement = Arrangement.Top, modifier = Modifier.padding(AeroPaddings.padding16)) {

                    // Every row lives in this one lazy list tied to listState, the same state the
                    // app bar observes, so scrolling here drives the bar.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                        state = listState
                    ) {
                        // Always added as an item, even when ShowBaggageBeltView decides to draw
                        // nothing, so the list keeps the item spacing at its top.
                        item { ShowBaggageBeltView(ui) }
                        // Each passenger group adds two items: a name header and one card holding
                        // all of that group's bags. For example, two groups of 3 and 1 bags give
                        // belt, header, card, header, card and support, six items in all.
                        ui.bagList.forEach { (paxId, bags) ->
                            item { FullNameView(paxId = paxId, bags = bags) }
                            item { ShowBaggageItemCardView(bags, viewModel, ui, onBagItemClicked) }
                        }
                        item { InformationAndSupportView(onSupportClick) }
                    }
                }
            }
        }

        is FMBUiState.Error -> {
            // Both the dialog button and dismissal call onBackPressed.
            ShowErrorDialog(onBackPressed = onBackPressed)
        }

        is FMBUiState.Loading -> {
            // Visibility comes from the derived state built in FMBScreen, which is true whenever
            // this branch is reached.
            LoadingDialog(
                visible = isLoading.value,
                loadingText = stringResource(id = R.string.fmb_loading_message)
            )
        }

        else -> {
            // no-op
        }
    }
}

/**
 * Header for one passenger group. It shows the name from the first bag whose paxId matches,
 * followed by the number of bags in parentheses.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FullNameView(paxId: Long, bags: List<FMBBaggageDataUI>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),

        ) {
        // Falls back to an empty name when no bag in the list has this paxId, such as an empty
        // list. The count beside it would then read (0).
        AppText(
            modifier = Modifier.testTag(testTag = "fmb_screen_baggage_tag"),
            type = AeroTextType.Headline.SM,
            text = bags.firstOrNull { it.paxId == paxId }?.fullName ?: "",
        )
        AppText(
            modifier = Modifier
                .testTag(testTag = "fmb_screen_baggage_tag_count")
                .align(Alignment.CenterVertically),
            text = "(${bags.size})"
        )
    }
}

/**
 * Shows the belt section only when the flight leg carries at least one piece of belt information.
 */
@Composable
private fun ShowBaggageBeltView(fmbData: FMBDataUI) {
    // Recomputed only when the flightLegDataUI reference changes. A null leg gives false.
    val showBaggageBeltView = remember(fmbData.flightLegDataUI) {
        derivedStateOf {
            // Any one signal is enough: either on-belt flag equal to true, a non-empty belt, or a
            // non-null expected minutes or hours. Null flags count as false. For example, a leg
            // with only expectedBagOnBeltHours set still shows the view.
            fmbData.flightLegDataUI?.let { flightLeg ->
                (flightLeg.isFirstBagOnBelt == true ||
                    flightLeg.isLastBagOnBelt == true ||
                    flightLeg.arrivalBaggageBelt.isNotNullOrEmpty() ||
                    flightLeg.expectedBagOnBeltMinutes != null ||
                    flightLeg.expectedBagOnBeltHours != null)
            } ?: false
        }
    }
    if (showBaggageBeltView.value) {
        (fmbData.flightLegDataUI)?.let { BaggageBeltView(it) }
    }
}

/**
 * Draws one bordered card that lists a passenger group's bags as tappable rows, followed by a
 * fixed gap.
 */
@Composable
internal fun ShowBaggageItemCardView(
    bags: List<FMBBaggageDataUI>,
    viewModel: FMBViewModel,
    fmbData: FMBDataUI,
    onBagItemClicked: (FMBBaggageDataUI, FlightLegDataUI?) -> Unit
) {
    AppCard(
        modifier = Modifier.fillMaxWidth(),
        elevationDp = AeroElevations.elevation0,
        showBorder = true,
        content = {
            bags.forEachIndexed { index, baggageItem ->
                val labelText = baggageItem.status.firstOrNull()?.let {
                    // Only the first entry of the bag's status list feeds the chip, with its code
                    // mapped to a label by the view model. An empty status list leaves the label
                    // null, and BagItemView then hides the chip.
                    viewModel.getMilestoneLabel(it.code)
                }
                BagItemView(
                    status = labelText,
                    baggageItem = baggageItem,
                    flightLegDataUI = fmbData.flightLegDataUI,
                    onBagItemClicked
                )
                // Dividers go only between rows. With 3 bags, indices 0 and 1 get a divider and
                // index 2 does not.
                if (index != bags.lastIndex) {
                    AppDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }
        }
    )
    // This gap is added on top of the lazy list's own spacing between items.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
}

@Composable
private fun BagItemView(
    status: String?,
    baggageItem: FMBBaggageDataUI,
    flightLegDataUI: FlightLegDataUI?,
    onBagItemClicked: (FMBBaggageDataUI, FlightLegDataUI?) -> Unit
) {
    // The whole row is the tap target. It reports the bag together with the screen's shared flight
    // leg, which may be null.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onBagItemClicked(baggageItem, flightLegDataUI) })
            .padding(start = AeroPaddings.padding8, top = AeroPaddings.padding8, end = AeroPaddings.padding16, bottom = AeroPaddings.padding8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_fmb_baggage),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(72.dp)
                .testTag(testTag = "fmb_screen_baggage_icon")
        )
        // weight(1f) gives the text column the space left between the fixed 72 dp image and the
        // trailing arrow icon.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
            horizontalAlignment = Alignment.Start
        ) {
            // The chip is omitted when no label was resolved.
            status?.let {
                StatusChip(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .testTag(testTag = "fmb_screen_baggage_status"),
                    text = status,
                    backgroundColor = TrinityTheme.aeroColors.background.information,
                    textColor = TrinityTheme.aeroColors.text.information,
                    borderColor = TrinityTheme.aeroColors.border.information
                )
            }
            // The tag number is shown with a leading # and omitted when null.
            baggageItem.tagNumber?.let { tagNumber ->
                AppText(
                    modifier = Modifier
                        .testTag(testTag = "fmb_screen_baggage_tag")
                        .padding(horizontal = AeroPaddings.padding16),
                    type = AeroTextType.Body.SM.Regular,
                    text = "#$tagNumber"
                )
            }
        }
        AppIcon(
            modifier = Modifier.testTag(testTag = "fmb_screen_right_arrow_icon"),
            resId = R.drawable.ic_arrow_right,
            color = TrinityTheme.aeroColors.content.primary
        )
    }
}

/**
 * Clicking outside does not close the dialog. The back key and the single button both call
 * onBackPressed, so every way out of the dialog goes through the caller.
 */
@Composable
private fun ShowErrorDialog(onBackPressed: () -> Unit) {
    showDialog(
        title = stringResource(id = R.string.fmb_error_title),
        text = stringResource(id = R.string.fmb_error_message),
        dismissOnClickOutside = false,
        dismissOnBackPress = true,
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(id = R.string.fmb_error_button),
                onClick = onBackPressed
            )
        ),
        onDismiss = onBackPressed
    )
}

/**
 * Support section placed last in the lazy list. Its bottom padding keeps the card off the end of
 * the list.
 */
@Composable
internal fun InformationAndSupportView(onSupportClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(bottom = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(id = R.string.fmb_support_title),
            type = AeroTextType.Headline.SM,
            modifier = Modifier.testTag(testTag = "fmb_screen_support_title")
        )
        // The whole card is clickable and forwards taps to onSupportClick.
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onSupportClick()
                },
            elevationDp = AeroElevations.elevation0,
            showBorder = true,
            content = supportCardContent
        )
    }
}
