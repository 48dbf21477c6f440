/*
 * Renders the bag recovery list screen in Compose from two BagRecoveryViewModel flows. listLoading
 * drives the pull-to-refresh indicator, and uiData supplies the list and the fmbRecoveryDataState
 * that selects loading, error or normal display. With no entries and no detail loading it shows a
 * centered empty state with an add button; otherwise it shows a tag-sorted lazy list ending in an
 * add button. Deleting a card stores its tag in local state, which opens a confirmation dialog,
 * and clearing the tag closes it. Error and loading dialogs sit over either layout, and navigation
 * and taps leave through the callback parameters.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.state.FmbRecoveryDataState
import com.garneren.mobile.android.followmybag_ui.viewmodel.BagRecoveryViewModel
import com.garneren.mobile.android.travelapi.bagtracking.entity.RecoveryBagExpiredException
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The opt-in is required because rememberPullRefreshState and the pullRefresh modifier are
 * experimental Material APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BagRecoveryScreen(
    viewModel: BagRecoveryViewModel,
    onAddBagRecoveryClick: () -> Unit,
    onCardClick: (String) -> Unit,
    onErrorDialogClose: () -> Unit,
    onBackPressed: () -> Unit
) {
    // With enabled fixed to true, every system back press goes to onBackPressed, the same callback
    // the app bar's navigation icon uses.
    BackHandler(enabled = true) { onBackPressed() }

    // The lambda only calls trackEditSuccess; when it runs is decided by
    // ComposeAnalytics.userLandsOnScreen.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackEditSuccess()
    }

    // Both scroll states are handed to TrinityAppBar, but only one is attached to content at a
    // time: this one to the empty-state column, lazyListState to the LazyColumn.
    val scrollableState = rememberScrollState()
    val lazyListState = rememberLazyListState()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // refresh and UI state pause in the background.
    val isLoadingDataRefresh by viewModel.listLoading
        .collectAsStateWithLifecycle()
    val uiState by viewModel.uiData.collectAsStateWithLifecycle()
    // Because refreshing follows listLoading, the indicator stays visible after a pull until the
    // view model reports false.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isLoadingDataRefresh,
        onRefresh = { viewModel.pullToRefreshBaggageRecoveryList() }
    )

    // This detail-loading flag is separate from the pull-refresh flag. It shows LoadingDialog and
    // also suppresses the empty state.
    val isLoadingDetails = uiState.fmbRecoveryDataState is FmbRecoveryDataState.Loading
    val isError = uiState.fmbRecoveryDataState is FmbRecoveryDataState.Error
    // An Error whose exception is a RecoveryBagExpiredException shows string U. Any other Error
    // shows S. When the state is not Error the value is still computed but the dialog stays
    // hidden.
    val errorMessage =
        if ((uiState.fmbRecoveryDataState as? FmbRecoveryDataState.Error)?.exception is RecoveryBagExpiredException) {
            R.string.U
        } else {
            R.string.S
        }
    // An empty string means no delete is pending. A non-empty tag shows the confirmation dialog.
    // Every dialog exit path resets it to empty.
    val tagForDelete = remember { mutableStateOf("") }
    // The effect reruns on every change of the tag, including the reset to empty, so the
    // isNotEmpty check limits trackRecoveryClosed to the moment a tag is set.
    LaunchedEffect(tagForDelete.value) {
        if (tagForDelete.value.isNotEmpty()) {
            viewModel.trackRecoveryClosed()
        }
    }

    // pullRefresh sits on the outer Box so the gesture works over both branches. The indicator is
    // a later child, drawn on top.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
    ) {
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    modifier = Modifier
                        .automationTag("bag_recovery_screen_toolbar"),
                    title = stringResource(R.string.V),
                    onNavigationClick = onBackPressed,
                    lazyListState = lazyListState,
                    scrollState = scrollableState
                )
            }
        ) {
            // For example, an empty list in the Error state shows the empty state plus the error
            // dialog. An empty list while Loading takes the list branch instead, showing only the
            // add button under LoadingDialog.
            if (uiState.baggageRecoveryList.isEmpty() && !isLoadingDetails) {

                // verticalScroll makes this column a nested-scroll source, which pullRefresh needs
                // in order to receive drag deltas when there is no list.
                Column(
                    modifier = Modifier
                        .padding(AeroSpacings.spacing16)
                        .fillMaxSize()
                        .verticalScroll(scrollableState),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AppText(
                        modifier = Modifier
                            .padding(bottom = AeroSpacings.spacing16)
                            .automationTag("bag_recovery_screen_empty_state_title"),
                        type = AeroTextType.Headline.MD,
                        text = stringResource(R.string.H0)
                    )

                    AppText(
                        modifier = Modifier
                            .padding(bottom = AeroSpacings.spacing16)
                            .automationTag("bag_recovery_screen_empty_state_body"),
                        type = AeroTextType.Body.SM.Regular,
                        text = stringResource(R.string.G0)
                    )

                    // trackBagTap is called before onAddBagRecoveryClick, so the event is recorded
                    // before navigation starts.
                    AppButton(
                        modifier = Modifier
                            .automationTag("bag_recovery_screen_empty_state_add_button"),
                        text = stringResource(R.string.B0),
                        onClick = {
                            viewModel.trackBagTap()
                            onAddBagRecoveryClick()
                        }
                    )
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
                    // Sorting runs on every recomposition. The key appends the index so duplicate
                    // tags stay unique: two items tagged "A" become "A_0" and "A_1".
                    itemsIndexed(
                        items = uiState.baggageRecoveryList.sortedBy { it.tag },
                        key = { index, item -> "${item.tag}_$index" }
                    ) { index, item ->
                        item.latestStatus?.label?.let {
                            // Items with a null latestStatus or label render nothing but still use
                            // an index, so card automation tags can skip numbers. A delete tap
                            // calls trackClaimView and then stores the tag, which opens the
                            // confirmation dialog. In that dialog, the first button deletes and
                            // calls trackEditCancel; the second calls setSuccessState; both, and
                            // dismissal, clear the tag.
                            BaggageRecoveryCard(
                                latestStatus = it,
                                tag = item.tag,
                                onCardClick = onCardClick,
                                onDeleteClick = { tagToDelete ->
                                    viewModel.trackClaimView()
                                    tagForDelete.value = tagToDelete
                                },
                                automationTag = "bag_recovery_screen_card_${index}"
                            )
                        }
                    }

                    // The add button is the final lazy item, so it scrolls with the cards instead
                    // of staying fixed.
                    item {
                        AppButton(
                            modifier = Modifier
                                .padding(AeroSpacings.spacing16)
                                .automationTag("bag_recovery_screen_add_button"),
                            text = stringResource(R.string.B0),
                            style = AppButtonStyle.TERTIARY,
                            onClick = {
                                viewModel.trackBagTap()
                                onAddBagRecoveryClick()
                            }
                        )
                    }
                }
            }

            // Error dialog
            showDialog(
                text = stringResource(errorMessage),
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.T),
                        onClick = onErrorDialogClose
                    )
                ),
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                isShown = isError
            )

            // Delete confirmation dialog
            showDialog(
                title = stringResource(R.string.F0),
                text = stringResource(R.string.C0),
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.E0),
                        onClick = {
                            viewModel.deleteRecoveryBag(tagForDelete.value)
                            viewModel.trackEditCancel()
                            tagForDelete.value = ""
                        }
                    ),
                    DialogButton(
                        buttonText = stringResource(R.string.D0),
                        buttonStyle = AppButtonStyle.SECONDARY,
                        onClick = {
                            viewModel.setSuccessState()
                            tagForDelete.value = ""
                        }
                    )
                ),
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                isShown = tagForDelete.value.isNotEmpty(),
                onDismiss = {
                    tagForDelete.value = ""
                }
            )

            // Visible only while fmbRecoveryDataState is Loading, independent of the pull-refresh
            // indicator.
            LoadingDialog(
                visible = isLoadingDetails,
                loadingText = stringResource(R.string.O0)
            )
        }

        // Drawn at the top center of the Box. Its refreshing flag comes from listLoading, and the
        // pull state is passed as a lambda rather than a value.
        AppPullRefreshIndicator(
            modifier = Modifier
                .align(Alignment.TopCenter),
            refreshing = isLoadingDataRefresh,
            state = { pullRefreshState }
        )
    }
}
