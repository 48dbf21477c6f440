/*
 * Shows a voucher list screen driven by VoucherViewModel: a loading flag and the voucher list are
 * collected as lifecycle-aware state, and the list is handed to the view model for tracking
 * through ComposeAnalytics.userLandsOnScreen. VoucherScreen builds a scaffold whose app bar and
 * list share one LazyListState. VoucherContent picks between the list and an empty screen, and
 * ProfileDialogs sits on top, leaving the screen when dismissed.
 */
package com.garneren.mobile.android.profileui.voucher.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.EmptyScreen
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.voucher.model.VoucherData
import com.garneren.mobile.android.profileui.voucher.ui.VoucherViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun VoucherScreen(
    viewModel: VoucherViewModel,
    onBackClicked: () -> Unit
) {
    val isLoading by viewModel.waitingFlow.collectAsStateWithLifecycle()
    val vouchers by viewModel.vouchers.collectAsStateWithLifecycle()
    // One remembered state object goes to both VoucherAppBar and the LazyColumn, so the app bar is
    // given the list's scroll position.
    val listState = rememberLazyListState()

    ComposeAnalytics.userLandsOnScreen {
        // Passes whatever list is current when the block runs, which may still be empty if loading
        // has not finished.
        vouchers.also { safeVouchers ->
            viewModel.trackVouchersDisplayed(safeVouchers)
        }
    }

    AppScaffold(
        topBar = { VoucherAppBar(onBackClicked = onBackClicked, listState = listState) }
    ) {
        VoucherContent(
            listState = listState,
            vouchers = vouchers,
            isLoading = isLoading
        )
    }

    // Any dialog dismissal calls onBackClicked, so closing a dialog also navigates away from this
    // screen.
    ProfileDialogs(viewModel = viewModel, onDismiss = { onBackClicked() })
}

@Composable
private fun VoucherAppBar(
    onBackClicked: () -> Unit,
    listState: LazyListState
) {
    TrinityAppBar(
        modifier = Modifier.automationTag("voucher_title"),
        title = stringResource(R.string.O0),
        onNavigationClick = onBackClicked,
        lazyListState = listState,
    )
}

@Composable
private fun VoucherContent(
    listState: LazyListState,
    vouchers: List<VoucherData>,
    isLoading: Boolean
) {
    // The list is kept while loading even if it has no items. For example, loading with zero
    // vouchers shows an empty LazyColumn, while not loading with zero vouchers shows EmptyScreen.
    if (isLoading || vouchers.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
        ) {
            items(items = vouchers) { voucher ->
                VoucherCard(
                    data = voucher,
                    automationPrefix = "voucher__${voucher.id}"
                )
            }
        }
    } else {
        EmptyScreen(
            automationPrefix = "voucher_",
            imageRes = R.drawable.h,
            textRes = R.string.L0
        )
    }
}
