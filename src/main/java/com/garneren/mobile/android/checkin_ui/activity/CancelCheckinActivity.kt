/*
 * Hosts the Compose screen for cancelling a check-in for the booking code carried in the launch
 * intent. Koin passes that code to the view model. The navigation content then ends the activity
 * in one of two ways: a dismissal finishes with no result, and a successful cancel finishes with
 * RESULT_OK.
 */
package com.garneren.mobile.android.checkin_ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.checkin_ui.navigation.CancelCheckinNavigation
import com.garneren.mobile.android.checkin_ui.viewmodel.CancelCheckinViewModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CancelCheckinActivity : AppCompatActivity() {

    /**
     * The view model is resolved lazily on first access, and the extra is null if the intent was
     * not built by createIntent.
     */
    private val viewModel: CancelCheckinViewModel by viewModel { parametersOf(intent.getStringExtra(EXTRA_BOOKING_CODE)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off system-window fitting so the content can draw edge to edge.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            ThemedContent()
        }
    }

    @Composable
    private fun ThemedContent() {
        Theme {
            NavigationContent()
        }
    }

    @Composable
    private fun NavigationContent() {
        CancelCheckinNavigation(
            viewModel = viewModel,
            finishActivityCallback = { onDismiss() },
            onCancelSuccess = { onConfirmCancel() }
        )
    }

    private fun onDismiss() {
        finish()
    }

    private fun onConfirmCancel() {
        // Only a successful cancel sets RESULT_OK; a plain dismissal leaves the default cancelled
        // result for the caller.
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val EXTRA_BOOKING_CODE = "checkin_booking_code"

        /**
         * The extra key is private, so callers supply the booking code through this factory.
         */
        fun createIntent(context: Context, bookingCode: String): Intent =
            Intent(context, CancelCheckinActivity::class.java)
                .putExtra(EXTRA_BOOKING_CODE, bookingCode)
    }
}
