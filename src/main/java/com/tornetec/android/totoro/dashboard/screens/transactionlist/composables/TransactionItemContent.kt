/*
 * Supplies the composable content for one row of the transaction list. It takes the transaction at
 * the given index and draws it as a TransactionCard. When the card reports a selection, it logs an
 * analytics event, stores the chosen transaction in shared state and opens the modal bottom sheet.
 * Every row shares the list, view model, scope, sheet state and selection holder passed in at
 * construction.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.dashboard.screens.transactionlist.TransactionListViewModel
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The TransactionItemContent is a class providing the content of a row in the transaction list
 */
class TransactionItemContent(
    private val items: List<DashboardTransaction>,
    private val viewModel: TransactionListViewModel,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val selectedTransaction: MutableState<DashboardTransaction?>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, so indices must come from this
        // same list.
        val transaction = items[index]

        // Tags are built from the index, so row 3 gets the prefix transactions_list_3_. The
        // selection is stored before show() so the sheet can read it, and show() suspends, which
        // is why it is launched in the stored scope.
        TransactionCard(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16),
            dashboardTransaction = transaction,
            titleKey = R.string.profile_fb_dashboard_transactions_youearned_label,
            displayFullDate = true,
            ellipsizeLabel = false,
            automationTagPrefix = "transactions_list_${index}_",
            selectTransaction = { selectedTransactionItem ->
                viewModel.trackTransactionsEvent()
                selectedTransaction.value = selectedTransactionItem
                coroutineScope.launch { bottomSheetState.show() }
            }
        )
    }
}
