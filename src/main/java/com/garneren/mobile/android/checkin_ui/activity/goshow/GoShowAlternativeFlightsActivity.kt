package com.garneren.mobile.android.checkin_ui.activity.goshow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.navigation.goshow.GoShowNavigation
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import com.garneren.mobile.android.common.util.extension.isNetworkAvailable
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity that displays and manages the alternative flight selection screen for GoShow.
 * This activity hosts the [GoShowNavigation] composable.
 */
class GoShowAlternativeFlightsActivity : AppCompatActivity() {

    /**
     * Koin passes the booking code positionally to the view model. It is null if the extra is
     * missing, but createIntent always sets it.
     */
    private val viewModel: GoShowViewModel by viewModel {
        parametersOf(intent.getStringExtra(BOOKING_CODE_EXTRA_KEY))
    }

    /**
     * A missing extra defaults to false, which means the selection is returned to the caller
     * instead of just closing.
     */
    private val afterCheckIn: Boolean by lazy {
        intent.getBooleanExtra(AFTER_CHECK_IN_INPUT_EXTRA_KEY, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate, as the edge-to-edge setup expects, so window
        // insets apply from the first frame.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            ThemedContent()
        }

        viewModel.apply {
            // The alternatives are fetched only when this returns true; otherwise an error is
            // posted instead. This runs on every onCreate, including recreation, so the request
            // repeats then.
            if (isNetworkAvailable(this@GoShowAlternativeFlightsActivity)) {
                getAlternativeFlight(isAfterCheckIn = afterCheckIn)
            } else {
                postGoShowError(getString(R.string.l3))
            }
        }
    }

    /**
     * Sets up the Compose content with the app's theme and navigation, including connection selection handling.
     */
    @Composable
    private fun ThemedContent() {
        Theme {
            ScreenContent()
        }
    }

    @Composable
    private fun ScreenContent() {
        GoShowNavigation(
            viewModel = viewModel,
            finishActivityCallback = {
                finish()
            },
            onChangeMyFlightButtonClicked = { connectionId ->
                onAlternativeSelected(connectionId)
            }
        )
    }

    /**
     * Handles the alternative flight selection event. Finishes directly if [afterCheckIn] is true,
     * otherwise returns the selected connection data to the starting activity.
     *
     * @param connectionId The id of the selected alternative.
     */
    private fun onAlternativeSelected(connectionId: String) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no extras.
        if (afterCheckIn) {
            // If launched after check-in, simply close the screen.
            finish()
        } else {
            // Otherwise, find the selected data and return it to the calling activity.
            val (selectedConnection, newCheckInLink) = with(viewModel) { connectionId.findSelectedAlternative() }

            // If no alternative matches the id, nothing happens and the screen stays open.
            selectedConnection?.let {
                returnSelectedConnection(it, newCheckInLink)
            }
        }
    }

    /**
     * Sets the result for the calling activity and closes this activity.
     *
     * @param connection The selected alternative connection details.
     * @param newCheckInLink The new check-in link to use, if available.
     */
    private fun returnSelectedConnection(
        connection: CheckinConnectionWithAlternative,
        newCheckInLink: String?
    ) {
        // This reuses the launching intent, so the caller also gets back the booking code and
        // afterCheckIn extras alongside the output keys.
        intent.also { intent ->
            intent.putExtra(SELECTED_CONNECTION_OUTPUT_EXTRA_KEY, connection)
            // A null link is still written under the key, so the caller must handle a present key
            // with a null value.
            intent.putExtra(NEW_CHECK_IN_LINK_EXTRA_OUTPUT_KEY, newCheckInLink)
            closeWithResult(intent)
        }
    }

    /**
     * Sets the activity result as OK, attaches the provided intent, and closes the activity.
     *
     * @param intent The intent to be returned as the activity result.
     */
    private fun closeWithResult(intent: Intent) {
        // The result must be set before finish() for the caller to receive it.
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {

        /**
         * Key used to pass the afterCheckIn boolean to this activity (INPUT).
         */
        const val AFTER_CHECK_IN_INPUT_EXTRA_KEY: String = "AFTER_CHECK_IN_INPUT_EXTRA"

        /**
         * Key used to retrieve the booking code passed to this activity.
         */
        const val BOOKING_CODE_EXTRA_KEY: String = "BOOKING_CODE_EXTRA"

        /**
         * Key used to retrieve the new check-in link passed back to the caller activity (OUTPUT).
         */
        const val NEW_CHECK_IN_LINK_EXTRA_OUTPUT_KEY: String = "NEW_CHECK_IN_LINK_EXTRA_OUTPUT"

        /**
         * Key used to retrieve the selected alternative connection passed back to the caller activity (OUTPUT).
         */
        const val SELECTED_CONNECTION_OUTPUT_EXTRA_KEY: String = "SELECTED_CONNECTION_OUTPUT_EXTRA"

        /**
         * Creates and returns an Intent to start [GoShowAlternativeFlightsActivity] with the necessary extras.
         *
         * @param context The calling context.
         * @param bookingCode The booking code associated with the flight.
         * @param afterCheckIn Determines navigation behavior upon selection. If true, finishes the activity upon selection. If false, returns the result to the calling activity.
         * @return The configured Intent for the activity launch.
         */
        @JvmStatic
        fun createIntent(context: Context, bookingCode: String, afterCheckIn: Boolean): Intent {
            // These keys must match the ones read in the property initialisers above; a renamed
            // key silently falls back to null or false.
            return Intent(context, GoShowAlternativeFlightsActivity::class.java).apply {
                putExtra(AFTER_CHECK_IN_INPUT_EXTRA_KEY, afterCheckIn)
                putExtra(BOOKING_CODE_EXTRA_KEY, bookingCode)
            }
        }
    }
}
