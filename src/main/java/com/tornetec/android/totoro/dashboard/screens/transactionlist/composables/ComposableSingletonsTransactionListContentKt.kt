/*
 * Supplies composable rows for a transaction list and a private themed sample screen. The
 * disclaimer and loading-placeholder rows are LazyItemScope extensions, so they can be handed
 * straight to a lazy list's item and items builders. The placeholder ignores its Int index, so
 * every loading row it draws is identical. The sample stacks a miles balance card, the disclaimer
 * and one transaction item in a Column, with AeroTheme applied by the last lambda.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AeroTheme
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction

object ComposableSingletonsTransactionListContentKt {
    /**
     * Uses the same 16 horizontal padding as the transaction rows, so the card lines up with them.
     */
    val disclaimerItem: @Composable LazyItemScope.() -> Unit = {
        showDisclaimerCard(Modifier.padding(horizontal = AeroPaddings.padding16))
    }

    // Placeholder card shown while the transactions are loading
    val shimmeringTransactionItem: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        TransactionListItem(
            Modifier.padding(horizontal = AeroPaddings.padding16),
            null,
            R.string.profile_fb_dashboard_transactions_youearned_label,
            true,
            true,
            "transactions_list_shimmering_card_"
        )
    }

    /**
     * Children are spaced by spacing16 and centred horizontally.
     */
    private val transactionListPreviewContent: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Shared by the balance card and the sample transaction, so both show the same 100.
            val xpTierAmount = 100
            // Shared the same way, so the balance card and the transaction both show 10000 miles.
            val milesAmount = 10000
            // The expiry lines are passed as ready-made strings, so no date formatting happens
            // here. The TierLevel has an empty first field and "GOLD" as its second.
            showMilesBalanceCard(
                TierLevel("", "GOLD"),
                false,
                milesAmount,
                listOf(
                    "5 550 Miles valid until 31-01-2026",
                    "6 000 Miles valid until 31-08-2026",
                ),
                xpTierAmount,
                200
            )

            showDisclaimerCard(
                Modifier.padding(horizontal = AeroPaddings.padding16)
            )

            // Unlike shimmeringTransactionItem, this passes a real DashboardTransaction with its
            // last two fields null. It also passes true then false where the placeholder passes
            // true twice, plus an empty string and a lambda that does nothing.
            TransactionListItem(
                Modifier.padding(horizontal = AeroPaddings.padding16),
                DashboardTransaction(
                    System.currentTimeMillis(),
                    "CDG-JFK",
                    milesAmount,
                    xpTierAmount,
                    null,
                    null
                ),
                R.string.profile_fb_dashboard_transactions_youearned_label,
                true,
                false,
                "",
                {}
            )
        }
    }

    /**
     * Wraps the sample column in AeroTheme, matching the detail samples.
     */
    private val transactionListPreview: @Composable () -> Unit = {
        AeroTheme { transactionListPreviewContent() }
    }
}
