package com.tornetec.android.totoro.checkout.composable.jsinteraction

import android.util.Log
import android.webkit.JavascriptInterface
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPSavedCardDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPSuccess
import com.tornetec.android.totoro.checkout.enums.DcpActionTypeEnum
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

class DCPWebAppInterface(
    dcpCustomColors: DCPCustomColors,
    private val onCardReceived: (card: DCPCardDetails?) -> Unit,
    private val onLoadingUpdate: (isLoading: Boolean) -> Unit,
    private val onSuccess: (mopId: String, success: DCPSuccess) -> Unit,
    private val onError: (dcpErrorDetails: DCPErrorDetails) -> Unit
) {

    /**
     * Logs and records the error, then notifies [onError] with a retry action.
     * @param throwable the error to report
     */
    private fun reportError(throwable: Throwable) {
        // Logs locally and records to Crashlytics before notifying, so the exception is kept even
        // if the onError handler throws.
        Log.e(
            "DCP_WEBVIEW",
            throwable.message,
            throwable
        )

        FirebaseCrashlytics.getInstance().recordException(throwable)
        // Every failure maps to the same RETRY action, whatever the exception type or message.
        val dcpRetryAction = DCPErrorDetails(
            nextAction = DcpActionTypeEnum.RETRY
        )
        onError(dcpRetryAction)
    }

    /**
     * Entity representing the colors of the DCP Card
     * @property backgroundColor background color of the DCP input elements
     * @property foregroundColor foreground color of the DCP input elements
     * @property placeholderColor placeholder color of the DCP input elements
     * @property accentColor accent color of the DCP input elements
     * @property errorStateColor error color of the DCP input elements
     */
    class DCPCustomColors(
        @get:JavascriptInterface val backgroundColor: String,
        @get:JavascriptInterface val foregroundColor: String,
        @get:JavascriptInterface val placeholderColor: String,
        @get:JavascriptInterface val accentColor: String,
        @get:JavascriptInterface val errorStateColor: String
    )

    /**
     * Custom color styles used for the DCP prompt.
     */
    private val dcpCustomColorsStyles = dcpCustomColors

    /**
     * Returns the same instance passed to the constructor. The getters of DCPCustomColors are also
     * annotated for script access.
     */
    @JavascriptInterface
    fun getDCPCustomColors(): DCPCustomColors {
        return dcpCustomColorsStyles
    }

    /**
     * Update the Loading state.
     * Used to show a loader on the attached webview.
     */
    @JavascriptInterface
    fun isLoading(isLoading: Boolean) {
        onLoadingUpdate(isLoading)
    }

    /**
     * The callback for onChange event.
     * Will parse the provided string from DCP to [DCPCardDetails] object and use [onCardReceived] to update the status of the card.
     * If the [DCPCardDetails] is valid, it is passed on.
     * If the [DCPCardDetails] is not valid, null is passed on.
     * If the string is invalid, we will report the error and notify the user.
     * @param message Stringified JSON representation of the card held by the DCP Prompt.
     */
    @JavascriptInterface
    fun postOnChange(message: String) {
        // An empty message is dropped silently: no callback and no error report.
        if (message.isNotNullOrEmpty()) {
            val gson = Gson()
            try {
                // If Gson returns null for a JSON "null" body, the isValid() call below throws.
                // That exception is caught and reported as a RETRY error.
                val card = gson.fromJson(message, DCPCardDetails::class.java)
                // Listeners get null for an invalid card, never the invalid object itself.
                val validatedCard = if (card.isValid) card else null
                onCardReceived(validatedCard)
            } catch (e: Exception) {
                reportError(e)
            }
        }
    }

    /**
     * The callback for onSuccess event.
     * Will parse the provided string from DCP to [DCPSuccess] object and pass it to [onSuccess].
     * If the string is invalid, we will report the error and notify the user.
     * @param mainMopId the id of the payment method.
     * @param success Stringified JSON representation of the card held by the DCP Prompt.
     */
    @JavascriptInterface
    fun postOnSuccess(mainMopId: String, success: String) {
        // Both arguments are required. If either is empty, the event is dropped without a callback
        // or an error.
        if (success.isNotNullOrEmpty() && mainMopId.isNotNullOrEmpty()) {
            val gson = Gson()
            try {
                val dcpSuccess = gson.fromJson(success, DCPSuccess::class.java)
                onSuccess(mainMopId, dcpSuccess)
            } catch (e: Exception) {
                reportError(e)
            }
        }
    }

    /**
     * The callback for onError event.
     * Will parse the provided string from DCP to [DCPErrorDetails] and use [onError] to provide an error handling hook.
     * If the string is invalid, we will report the error and notify the user.
     * @param error Stringified JSON representation of the error details sent by the DCP Prompt.
     */
    @JavascriptInterface
    fun postOnError(error: String) {
        if (error.isNotNullOrEmpty()) {
            val gson = Gson()
            try {
                val errorDetails =
                    gson.fromJson(error, DCPErrorDetails::class.java)
                // A parsed page error is forwarded unchanged. Only parse failures are turned into
                // RETRY.
                onError(errorDetails)
            } catch (e: Exception) {
                reportError(e)
            }
        }
    }

    /**
     * Callback for onSaveCard event.
     * Converts the provided stringified JSON to a [DCPSavedCardDetails] representation.
     * If the saved card has no card number, [onCardReceived] is called with null.
     * Will report an error and notify the user in case parsing fails.
     * @param message Stringified JSON representation of the input data held by the DCP Prompt.
     */
    @JavascriptInterface
    fun postSaveCardData(message: String) {
        if (message.isNotNullOrEmpty()) {
            val gson = Gson()
            try {
                val card =
                    gson.fromJson(message, DCPSavedCardDetails::class.java)
                // Only a missing or empty concealed number has an effect here, clearing the card
                // with null. A saved card that has a number triggers no callback. A null parse
                // result throws on this access and is reported.
                if (card.concealedCardNumber.isNullOrEmpty()) {
                    onCardReceived(null)
                }
            } catch (e: Exception) {
                reportError(e)
            }
        }
    }
}
