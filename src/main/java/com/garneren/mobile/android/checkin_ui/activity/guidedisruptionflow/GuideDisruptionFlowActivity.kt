package com.garneren.mobile.android.checkin_ui.activity.guidedisruptionflow

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.garneren.mobile.android.checkin_ui.interfaces.ExitCompleteSSCOPAndGDFFlowCallback
import com.garneren.mobile.android.checkin_ui.navigation.guidedisruptionflow.GuideDisruptionFlowNavigation
import com.garneren.mobile.android.checkin_ui.viewmodel.guidedisruptionflow.GuideDisruptionFlowViewModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity to host the Guided Disruption Flow (GDF).
 *
 * This activity hosts the [GuideDisruptionFlowNavigation] composable.
 * It also provides a mechanism to communicate the flow's exit to external components
 * via the [ExitCompleteSSCOPAndGDFFlowCallback].
 */
class GuideDisruptionFlowActivity : AppCompatActivity() {

    /**
     * Booking code retrieved from the intent extras.
     */
    private val bookingCode by lazy {
        // A missing intent, extras or key yields an empty booking code rather than null.
        intent
            ?.extras
            ?.getString(EXTRA_BOOKING_CODE)
            .orEmpty()
    }

    /**
     * The value is null only when the intent or extras are absent; a missing key gives false.
     */
    private val rebooked by lazy {
        intent?.extras?.getBoolean(EXTRA_REBOOKED)
    }

    // Initialize the ViewModel
    private val viewModel: GuideDisruptionFlowViewModel by viewModel {
        // Parameters are positional, so this order must match the order the view model's Koin
        // definition reads them.
        parametersOf(bookingCode, rebooked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            Theme {
                // Exiting only notifies the registered callback and does not finish this activity.
                // With no callback registered, the exit does nothing.
                GuideDisruptionFlowNavigation(
                    viewModel = viewModel,
                    onWebAction = { webLink -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webLink))) },
                    onExitCompleteFlow = {
                        exitCallback?.onExitComplete()
                    },
                    finishActivityCallback = {
                        finish()
                    }
                )
            }
        }
    }

    /**
     * This drops the static reference so the registered context is not held after this activity is
     * destroyed, except across a configuration change, where the recreated activity still needs it.
     */
    override fun onDestroy() {
        if (!isChangingConfigurations) {
            exitCallback = null
        }
        super.onDestroy()
    }

    companion object {
        /**
         * These keys are private, so createIntent is the only way to build a launch intent this
         * activity can read.
         */
        private const val EXTRA_BOOKING_CODE = "EXTRA_BOOKING_CODE"
        private const val EXTRA_REBOOKED = "EXTRA_REBOOKED"

        /**
         * A static reference to the callback invoked when the flow is exited.
         *
         * It is cleared in [onDestroy].
         */
        private var exitCallback: ExitCompleteSSCOPAndGDFFlowCallback? = null

        /**
         * Creates an Intent to launch the [GuideDisruptionFlowActivity], passing necessary
         * booking and rebooking context data.
         *
         * This function passes the [bookingCode] and [isRebooked] status to the activity
         * via the intent extras, and registers the [context] as exit callback if it
         * implements [ExitCompleteSSCOPAndGDFFlowCallback].
         *
         * @param context The [Context] used to create the [Intent].
         * @param bookingCode The booking reference for the affected flight.
         * @param isRebooked A flag indicating whether the passenger has already been rebooked.
         * @return An [Intent] configured to start the [GuideDisruptionFlowActivity].
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            bookingCode: String,
            isRebooked: Boolean
        ): Intent {
            return Intent(context, GuideDisruptionFlowActivity::class.java).apply {
                putExtra(EXTRA_BOOKING_CODE, bookingCode)
                putExtra(EXTRA_REBOOKED, isRebooked)

                // The callback is overwritten on every call and set to null when the context does
                // not implement the interface, so the most recent caller wins for all instances.
                exitCallback = context as? ExitCompleteSSCOPAndGDFFlowCallback
            }
        }
    }
}
