/*
 * Shows a check-in boarding pass in Compose, using values passed in through intent extras.
 * createIntent writes each value under its own key, and the lazy properties read them back when
 * first used. The booking code, departure city, flight number and flow go to the view model as
 * Koin parameters. The document type string is used only when building the UI. The navigation
 * composable gets lambdas that call back into the activity to share, open the airport map, open a
 * URL or finish the screen.
 */
package com.garneren.mobile.android.checkin_ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.navigation.CheckinBoardingPassNavigation
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinBoardingPassViewModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity displaying the digital boarding pass for a check-in.
 */
class CheckinBoardingPassActivity : AppCompatActivity() {

    /**
     * Each value is read from the intent the first time it is used, not at construction. Each is
     * null if its extra is missing.
     */
    private val bookingCode: String? by lazy { extractBookingCode(this) }
    private val departureCity: String? by lazy { extractDepartureCity(this) }
    private val flightNumber: String? by lazy { extractFlightNumber(this) }
    private val docType: String? by lazy { extractDocType(this) }
    private val flow: BoardingPassFlow? by lazy { extractFlow(this) }


    /**
     * Koin parameters are positional, so the order inside createParametersHolder decides which
     * value fills each slot. The document type is not among them.
     */
    private val viewModel: CheckinBoardingPassViewModel by viewModel {
        createParametersHolder(this@CheckinBoardingPassActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Passing false lets the Compose content draw behind the system bars instead of being
        // inset by the window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        setContent {
            themedContent(this)
        }
    }

    companion object {
        private const val EXTRA_BOOKING_CODE = "checkin_bp_booking_code"
        private const val EXTRA_DEPARTURE_CITY = "checkin_bp_departure_city"
        private const val EXTRA_FLIGHT_NUMBER = "checkin_bp_flight_number"
        private const val EXTRA_DOC_TYPE = "checkin_bp_doc_type"
        private const val EXTRA_FLOW = "checkin_flow"

        /**
         * bookingCode and docType cannot be null here. The optional arguments default to null, are
         * stored as null extras and read back as null.
         */
        fun createIntent(
            context: Context,
            bookingCode: String,
            departureCity: String? = null,
            flightNumber: String? = null,
            docType: String,
            flow: BoardingPassFlow? = null
        ): Intent {

            return Intent(context, CheckinBoardingPassActivity::class.java).apply {
                putExtra(EXTRA_BOOKING_CODE, bookingCode)
                putExtra(EXTRA_DEPARTURE_CITY, departureCity)
                putExtra(EXTRA_FLIGHT_NUMBER, flightNumber)
                putExtra(EXTRA_DOC_TYPE, docType)
                // The flow is stored as a Serializable extra, which is why extractFlow reads it
                // back with getSerializable.
                putExtra(EXTRA_FLOW, flow)
            }
        }

        private fun extractBookingCode(activity: CheckinBoardingPassActivity): String? {
            return activity.intent?.extras?.getString(EXTRA_BOOKING_CODE)
        }

        private fun extractDepartureCity(activity: CheckinBoardingPassActivity): String? {
            return activity.intent?.extras?.getString(EXTRA_DEPARTURE_CITY)
        }

        private fun extractFlightNumber(activity: CheckinBoardingPassActivity): String? {
            return activity.intent?.extras?.getString(EXTRA_FLIGHT_NUMBER)
        }

        private fun extractDocType(activity: CheckinBoardingPassActivity): String? {
            return activity.intent?.extras?.getString(EXTRA_DOC_TYPE)
        }

        private fun extractFlow(activity: CheckinBoardingPassActivity): BoardingPassFlow? {
            // From API 33, the typed overload returns the value only if it has the requested
            // class. Before that, the untyped result is cast with as?, so a value of another type
            // gives null instead of throwing. A missing extras bundle also gives null.
            return activity.intent?.extras?.let { extras ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getSerializable(EXTRA_FLOW, BoardingPassFlow::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    extras.getSerializable(EXTRA_FLOW) as? BoardingPassFlow
                }
            }
        }

        /**
         * Reads the lazy properties, so the intent extras are first read when the view model is
         * created.
         */
        private fun createParametersHolder(activity: CheckinBoardingPassActivity) = parametersOf(
            activity.bookingCode,
            activity.departureCity,
            activity.flightNumber,
            activity.flow
        )

        @Composable
        private fun themedContent(activity: CheckinBoardingPassActivity) {
            Theme {
                boardingPassContent(activity)
            }
        }

        @Composable
        private fun boardingPassContent(activity: CheckinBoardingPassActivity) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary),
                contentAlignment = Alignment.Center
            ) {
                // The docType string is matched against each enum entry's type. For example, a
                // null docType or an unknown string matches nothing and falls back to
                // BOARDING_PASS.
                CheckinBoardingPassNavigation(
                    viewModel = activity.viewModel,
                    docType = ConfirmationDocumentType.entries.firstOrNull { it.type == activity.docType }
                        ?: ConfirmationDocumentType.BOARDING_PASS,
                    shareAction = { intent -> startShareChooser(activity, intent) },
                    mapIconCallback = { openAirportMap(activity) },
                    saveToWalletAction = { url -> openUrl(activity, url) },
                    finishActivityCallback = { finishActivity(activity) }
                )
            }
        }

        private fun startShareChooser(activity: CheckinBoardingPassActivity, intent: Intent) {
            // Wraps the shared intent in the system chooser with no title, so the user picks the
            // target app each time.
            activity.startActivity(Intent.createChooser(intent, null))
        }

        private fun openAirportMap(activity: CheckinBoardingPassActivity) {
            // The page view is recorded before the intent is built, so it is counted even when no
            // map can be opened.
            activity.viewModel.trackPageView()
            // The map is built from the view model's current airport map value at tap time. When
            // the factory returns null, nothing is started.
            val airportMapIntent = AirportMapComponent.createAirportMapIntent(
                activity,
                activity.viewModel.airportMaps.value
            )
            if (airportMapIntent != null) {
                activity.startActivity(airportMapIntent)
            }
        }

        private fun openUrl(activity: CheckinBoardingPassActivity, url: String) {
            // The wallet link is opened by whatever app handles ACTION_VIEW for the parsed URI.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        private fun finishActivity(activity: CheckinBoardingPassActivity) {
            activity.finish()
        }
    }
}
