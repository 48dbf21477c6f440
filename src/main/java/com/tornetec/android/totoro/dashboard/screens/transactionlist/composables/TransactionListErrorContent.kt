/*
 * Renders the full-screen error state of the transaction list: a centered title, a generic message
 * and a refresh button, stacked from the top. Landing on the screen reports an analytics event
 * through the view model. The button passes its click straight to onRefreshClicked, so any retry
 * is done by the caller.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.dashboard.screens.transactionlist.TransactionListViewModel

/**
 * Composable function for displaying the error content in the transaction list.
 *
 * @param viewModel The [TransactionListViewModel] used for interacting with the transaction list.
 * @param onRefreshClicked Callback function triggered when the "Refresh" button is clicked.
 */
@Composable
fun TransactionListErrorContent(viewModel: TransactionListViewModel, onRefreshClicked: () -> Unit) {
    // The analytics hook receives a lambda that reports the GTM transactions event; when that
    // lambda runs is up to ComposeAnalytics, not this composable.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackGtmTransactionsEvent()
    }
    // Fills the available space with 16 padding on every side and centers each child horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // fillMaxWidth gives the text the whole column width, so TextAlign.Center centers each
        // wrapped line; the 8 bottom padding separates the title from the message.
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding8)
                .fillMaxWidth()
                .automationTag("transaction_list_error_content_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(R.string.error_generic_title),
            textAlign = TextAlign.Center
        )
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("transaction_list_error_content_label"),
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.error_generic),
            textAlign = TextAlign.Center
        )

        // The click is forwarded unchanged, and the 16 top padding spaces the button from the
        // message.
        AppButton(
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .automationTag("transaction_list_error_content_button"),
            text = stringResource(R.string.profile_fb_dashboard_tabs_inside_error_button),
            icon = R.drawable.icon_refresh,
            onClick = onRefreshClicked
        )
    }
}
