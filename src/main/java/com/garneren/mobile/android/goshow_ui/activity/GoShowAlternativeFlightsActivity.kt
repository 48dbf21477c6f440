/*
 * Shows the Compose screen of alternative flights for one booking and hands the user's choice back
 * to the screen that launched it. Callers build the launch intent with newIntent, and the booking
 * code from that intent is passed to the Koin view model as its parameter. onCreate draws the
 * content and then either asks the view model for alternative flights or sets an error text,
 * depending on isConnected. Picking a flight closes the screen. Only when afterCheckIn is false is
 * the selection resolved and returned as a RESULT_OK result carrying the connection and the new
 * check-in link.
 */
package com.garneren.mobile.android.goshow_ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.goshow_ui.navigation.GoShowNavigation
import com.garneren.mobile.android.goshow_ui.viewmodel.GoShowViewModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GoShowAlternativeFlightsActivity : AppCompatActivity() {

    companion object {

        /**
         * The input keys stay private so that callers go through newIntent, while the output keys
         * are public so the launching screen can read the result extras.
         */
        private const val AFTER_CHECK_IN_INPUT_EXTRA = "AFTER_CHECK_IN_INPUT_EXTRA"
        private const val BOOKING_CODE_EXTRA = "BOOKING_CODE_EXTRA"

        const val SELECTED_CONNECTION_OUTPUT_EXTRA = "SELECTED_CONNECTION_OUTPUT_EXTRA"
        const val NEW_CHECK_IN_LINK_EXTRA_OUTPUT = "NEW_CHECK_IN_LINK_EXTRA_OUTPUT"

        /**
         * Sets both input extras, so the booking code and the afterCheckIn flag always reach this
         * activity together.
         */
        @JvmStatic
        fun newIntent(context: Context, bookingCode: String, afterCheckIn: Boolean) =
            Intent(context, GoShowAlternativeFlightsActivity::class.java).apply {
                putExtra(AFTER_CHECK_IN_INPUT_EXTRA, afterCheckIn)
                putExtra(BOOKING_CODE_EXTRA, bookingCode)
            }
    }

    /** Keep the viewModel instance across configuration changes */
    private val viewModel: GoShowViewModel by viewModel {
        // getStringExtra gives null when the extra is absent, and that null would be handed to the
        // view model unchanged.
        intent.getStringExtra(BOOKING_CODE_EXTRA).let { bookingCode ->
            parametersOf(
                bookingCode
            )
        }
    }

    /**
     * Read lazily because the intent is only available once the activity exists; an intent without
     * the extra counts as false.
     */
    private val afterCheckIn by lazy { intent.getBooleanExtra(AFTER_CHECK_IN_INPUT_EXTRA, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Draw the content edge-to-edge behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        setContent {
            Theme {
                GoShowNavigation(
                    viewModel = viewModel,
                    onBackPress = { finish() },
                    onFindAnotherFlightPress = { alternativeConnectionId ->
                        if (afterCheckIn) {
                            // Closes without calling setResult, so the caller receives the default
                            // RESULT_CANCELED and the chosen id goes unused.
                            finish()
                        } else {
                            // Both values must be non-null before anything is returned; otherwise
                            // the screen stays open and no result is set.
                            val (connection, linkExtra) = viewModel.resolveAlternativeSelection(alternativeConnectionId)
                            if (connection != null && linkExtra != null) {
                                putConnectionResult(connection, linkExtra)
                            }
                        }
                    },
                )
            }
        }

        // Runs on every onCreate, which includes recreations, even though the view model instance
        // itself survives them.
        viewModel.apply {
            // get alternative flights
            if (isConnected) {
                getAlternativeFlight(afterCheckIn)
            } else {
                setGoShowError(getString(R.string.H))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the tracking event each time the screen returns to the foreground, not only on
        // first display.
        viewModel.trackSelectedGroup()
    }

    // Returns the selected connection and the new check-in link as the activity result.
    private fun putConnectionResult(
        selectedConnection: CheckinConnectionWithAlternative,
        newCheckInLink: String
    ) {
        // The outputs are written into the activity's own launch intent, so the returned intent
        // also still carries the input extras.
        intent.apply {
            putExtra(SELECTED_CONNECTION_OUTPUT_EXTRA, selectedConnection)
            putExtra(NEW_CHECK_IN_LINK_EXTRA_OUTPUT, newCheckInLink)
            finishWithResult(this)
        }
    }

    private fun finishWithResult(intent: Intent) {
        // The result has to be set before finish so that it is delivered to the caller.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
