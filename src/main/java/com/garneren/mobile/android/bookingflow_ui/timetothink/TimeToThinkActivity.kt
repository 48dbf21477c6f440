/*
 * Hosts the time-to-think booking step as a Compose screen, driven by a Koin view model built from
 * three URL extras on the launching intent. The nav host reports user actions through four
 * callbacks, and each one either updates the view model, logs analytics, moves on to passenger
 * details or closes with a result. Closing through back or through the flight-list action first
 * clears the view model's time-to-think flag. Only the flight-list path sets a result code, taken
 * from the chosen dialog type.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsActivity
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkDialogType
import com.garneren.mobile.android.bookingflow_ui.timetothink.ui.TimeToThinkNavHost
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TimeToThinkActivity : AppCompatActivity() {

    /**
     * The extras are read lazily, on first view model creation, so a missing related-products
     * extra throws then rather than when the activity is constructed.
     */
    private val relatedProductsUrl by lazy { getRelatedProductsUrlExtra() }
    private val specificRemarksUrl by lazy { getSpecificRemarksUrlExtra() }
    private val recommendedOffersUrl by lazy { getRecommendedOffersUrlExtra() }

    /**
     * The parameters are positional, so the order of the three URLs matters to the view model's
     * definition.
     */
    private val viewModel by viewModel<TimeToThinkViewModel> {
        parametersOf(relatedProductsUrl, specificRemarksUrl, recommendedOffersUrl)
    }

    // region lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both window calls run before super.onCreate. Passing false lets the Compose content draw
        // behind the system bars.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        super.onCreate(savedInstanceState)
        // The callback is bound to this activity's lifecycle. Because setResult is never called on
        // this path, the caller receives the default cancelled result.
        onBackPressedDispatcher.addCallback(owner = this) {
            viewModel.setWithTimeToThink(timeToThinkSelected = false)
            finish()
        }

        setContent {
            TimeToThinkContent()
        }
    }

    // endregion

    // region content

    @Composable
    private fun TimeToThinkContent() {
        AppTheme {
            TimeToThinkScreen()
        }
    }

    @Composable
    private fun TimeToThinkScreen() {
        // The callbacks are method references, so the nav host decides when each one fires and
        // this activity only reacts.
        TimeToThinkNavHost(
            viewModel = viewModel,
            onBackToFlightList = ::finishWithDialogResult,
            onConfirm = ::openPaxDetails,
            actionType = ::handleNotificationAction,
            onBackPress = ::handleBackButton
        )
    }

    // endregion

    private fun finishWithDialogResult(timeToThinkType: TimeToThinkDialogType) {
        // The flag is cleared here as on back, so every exit through this path leaves it false.
        viewModel.setWithTimeToThink(timeToThinkSelected = false)
        val resultIntent = Intent()
        (timeToThinkType as? TimeToThinkDialogType.ChangeFlight)?.connectionIndex
            ?.let { connectionIndex ->
                resultIntent.putExtra(
                    "FLIGHT_SUMMARY_CONNECTION_INDEX",
                    connectionIndex,
                )
            }

        // The result code comes from the dialog type. Only a ChangeFlight with a non-null
        // connectionIndex adds the extra; other types return an empty intent.
        setResult(timeToThinkType.typeCode, resultIntent)
        finish()
    }

    /**
     * The three analytics events are logged before launch. This activity is not finished, so it
     * stays on the back stack under passenger details.
     */
    private fun openPaxDetails() {
        viewModel.run {
            logBookingSummaryContinue()
            logBookingSummaryContinueWithFare()
            logContinueToPax()
        }
        startActivity(PaxDetailsActivity.createIntent(this@TimeToThinkActivity))
    }

    private fun handleNotificationAction(notificationActionType: NotificationActionType) {
        viewModel.logClickOnReadMore(lstActionType = notificationActionType)
    }

    private fun handleBackButton() {
        // Going through the dispatcher makes the callback registered in onCreate run, so the flag
        // is cleared before finishing.
        onBackPressedDispatcher.onBackPressed()
    }

    // region parameters

    private fun getRecommendedOffersUrlExtra(): String? {
        return intent?.getStringExtra("RECOMMENDED_OFFERS_URL_EXTRA")
    }

    /**
     * This is the only required extra, so launching without it fails when the view model is first
     * requested.
     */
    private fun getRelatedProductsUrlExtra(): String =
        intent?.getStringExtra("RELATED_PRODUCTS_URL_EXTRA")
            ?: throw IllegalArgumentException("No related products url parameter found")

    private fun getSpecificRemarksUrlExtra(): String? {
        return intent?.getStringExtra("SPECIFIC_REMARKS_URL_EXTRA")
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            relatedProductsUrl: String?,
            specificRemarksUrl: String?,
            recommendedOffersUrl: String?
        ): Intent {
            // Every extra is put even when null, and getStringExtra then returns null, so a null
            // relatedProductsUrl here leads to the IllegalArgumentException above.
            val intent = Intent(context, TimeToThinkActivity::class.java)

            intent.putExtra("RELATED_PRODUCTS_URL_EXTRA", relatedProductsUrl)
            intent.putExtra("SPECIFIC_REMARKS_URL_EXTRA", specificRemarksUrl)
            intent.putExtra("RECOMMENDED_OFFERS_URL_EXTRA", recommendedOffersUrl)

            return intent
        }
    }

    // endregion
}
