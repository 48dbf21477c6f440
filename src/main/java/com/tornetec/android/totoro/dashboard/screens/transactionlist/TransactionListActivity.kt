/*
 * Shows the transaction list as a Compose screen inside an activity. onCreate wraps the content in
 * a ComposeView and hands it the view model and the activity's back-pressed dispatcher. Other
 * screens open it through the intent built by createIntent.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.dashboard.screens.transactionlist.composables.TransactionListContent
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransactionListActivity : TotoroActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val composeView = ComposeView(this).apply {
            setContent {
                TransactionListContent(
                    viewModel = viewModel,
                    onBackPressedDispatcher = this@TransactionListActivity.onBackPressedDispatcher
                )
            }
        }
        setContentView(composeView)
    }

    /**
     * Koin resolves this lazily, so it is first read when the composition set up in onCreate runs.
     */
    val viewModel: TransactionListViewModel by viewModel()

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, TransactionListActivity::class.java)
    }
}
