package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.screens.transactionlist.composables.TransactionCard
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction

/**
 * Composable representing the transactions section of the dashboard.
 *
 * It displays a header with a title, an optional "See all" link, and a button to claim.
 * Displays an empty state if there is no last transaction and transactions are not loading,
 * otherwise displays the transaction list content with the last transaction and loading state.
 *
 * @param data The transaction data to display.
 * @param listener The listener for transaction-related interactions.
 * @param onDetailClicked Callback triggered when a transaction detail is clicked.
 */
@Composable
fun DashboardTransactions(
    data: MembershipItem.Transactions,
    listener: IDashboardListener?,
    onDetailClicked: (DashboardTransaction) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = AeroPaddings.padding32)
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Séparation de la section header dans un FlowRow
        androidx.compose.foundation.layout.FlowRow(
            modifier = Modifier.padding(bottom = AeroPaddings.padding16),
            verticalArrangement = Arrangement.Center,
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            val title = stringResource(R.string.a11y_fbdashboard_activity_title)
            // The weight takes the space left in the line, which pushes the "See all" row to the
            // end of the same line when both fit.
            AppText(
                modifier = Modifier.weight(1f).automationTag(data.key + "section_title").semantics {
                    // The accessibility title comes from a different string resource than the
                    // visible headline, so a screen reader does not read the displayed text.
                    this.contentDescription = title
                },
                text = stringResource(id = R.string.profile_fb_dashboard_transactions_title),
                type = AeroTextType.Headline.MD,
            )
            // The "See all" link appears only once a last transaction exists, so it is hidden in
            // the empty state and while the first load is still pending.
            if (data.lastTransaction != null) {
                val viewAllTitle = stringResource(R.string.a11y_fbdashboard_activity_view_all_cta_hint)
                Row(
                    modifier = Modifier
                        .clickable {
                            // With a null listener the row is still clickable but the tap does
                            // nothing.
                            listener?.onViewAllClick()
                        }
                        .padding(start = AeroPaddings.padding16)
                        .automationTag(data.key + "view_all")
                        .semantics {
                            this.contentDescription = viewAllTitle
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Clearing this text's semantics makes a screen reader announce only the row's
                    // content description rather than the visible label as well.
                    AppText(
                        modifier = Modifier.clearSemantics(),
                        text = stringResource(id = R.string.profile_fb_dashboard_transactions_see_all),
                        type = AeroTextType.Body.MD.Medium,
                        color = TrinityTheme.aeroColors.content.accent
                    )
                    AppIcon(
                        resId = R.drawable.icon_arrow_right,
                        modifier = Modifier.padding(start = AeroPaddings.padding8),
                        color = TrinityTheme.aeroColors.content.accent
                    )
                }
            }
        }
        // The empty state shows only when there is no last transaction and loading has finished.
        // While loading with nothing yet, the list content is shown so it can render its loading
        // state.
        if (data.lastTransaction == null && !data.isLoading) {
            EmptyTransactions(data.key)
        } else {
            // This card always shows the details link. lastTransaction may be null here only
            // while loading, when the card is drawn as a shimmer placeholder.
            TransactionCard(
                transaction = data.lastTransaction,
                detailsLabelIdRes = R.string.profile_fb_dashboard_transactions_youearned_label,
                isLoggedIn = data.isLoading,
                showDetailsButton = true,
                automationPrefix = data.key,
                onClickTransactionDetails = onDetailClicked
            )
        }

        // Display the claim button
        AppButton(
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .automationTag(data.key + "claim_button"),
            text = stringResource(R.string.profile_fb_dashboard_transactions_claim_button),
            style = AppButtonStyle.ALTERNATIVE
        ) {
            // With a null listener the claim button still shows but the tap does nothing.
            listener?.onClaimClick()
        }
    }
}

/**
 * Composable displaying an empty state when there are no transactions.
 *
 * Shows a title and description and centers the content horizontally.
 *
 * @param key The key used as prefix for automation tagging.
 */
@Composable
private fun EmptyTransactions(key: String) {
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Display empty message if no transactions are available
        AppText(
            modifier = Modifier.padding(bottom = AeroPaddings.padding8)
                .automationTag(tag = key + "empty_transaction_title"),
            text = stringResource(R.string.profile_fb_dashboard_transactions_no_activity_title),
            type = AeroTextType.Headline.MD,
            textAlign = TextAlign.Center
        )
        AppText(
            modifier = Modifier.automationTag(tag = key + "empty_transaction_text"),
            text = stringResource(R.string.profile_fb_dashboard_transactions_no_activity_description),
            type = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.content.secondary,
            textAlign = TextAlign.Center
        )
    }
}
