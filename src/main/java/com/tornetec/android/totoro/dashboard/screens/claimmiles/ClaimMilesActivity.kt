/*
 * Hosts the Compose claim-miles flow and reacts to its view model. The loading stream toggles a
 * waiting dialog, and the claim result stream shows error dialogs. The flow's completion callback
 * tracks a button click before finishing, and every resume records a tracking event.
 */
package com.tornetec.android.totoro.dashboard.screens.claimmiles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaimException
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.dashboard.screens.claimmiles.composables.ClaimMilesFlow
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import com.tornetec.android.totoro.util.extensions.showErrorDialogWithTitle
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClaimMilesActivity : TotoroActivity() {

    /**
     * Resolved lazily through Koin on first access.
     */
    val viewModel: ClaimMilesViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Main View
        val mainView = ComposeView(this).apply {
            setContent {
                ClaimMilesFlow(
                    onBackPressedDispatcher = onBackPressedDispatcher,
                    viewModel = viewModel
                ) {
                    viewModel.trackButtonClick()
                    finish()
                }
            }
        }
        setContentView(mainView)

        // Loading with waiting dialog
        observe(this, viewModel.loading) { loading ->
            if (loading) {
                showWaitingDialog()
            } else {
                dismissWaitingDialog()
            }
        }

        // Claim result
        observe(this, viewModel.claimResult) { result ->
            try {
                // getOrThrow rethrows a failed result into the catches below. A successful false
                // shows the generic titled error, and true shows nothing.
                val success = result.getOrThrow()
                if(!success) {
                    showErrorDialogWithTitle(getString(R.string.orc_nok_generic))
                }
            } catch (ignored: RetroClaimException) {
                // Intentionally ignored
            } catch (exception: Exception) {
                showErrorDialog(exception)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Track claim miles pages
        viewModel.trackClaimDone()
    }

    companion object {
        /**
         * Function to create a Claim Miles Activity Intent
         */
        fun newIntent(context: Context) = Intent(context, ClaimMilesActivity::class.java)
    }
}
