/*
 * Builds the notification card for the checkout confirmation screen from the transaction status in
 * the success state. The public composable asks the private helper for a
 * CheckoutTransactionDetails and draws a NotificationCard only when one comes back. The helper
 * picks which status getter to use by isFlight, then branches on the status and on the isPpcu,
 * isFlight and isPwdPayment flags to choose a title, message and severity. It reads a date
 * formatter from the current Koin scope and the Android context, both of which only the on-hold
 * message uses.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.enums.CheckoutTransactionStatus
import com.tornetec.android.totoro.checkout.extension.getFirstPassengerIdentifier
import com.tornetec.android.totoro.checkout.extension.getFlightTransactionStatus
import com.tornetec.android.totoro.checkout.extension.getTimeToThinkMessage
import com.tornetec.android.totoro.checkout.extension.getTransactionStatus
import com.tornetec.android.totoro.checkout.extension.buildProductSummaries
import com.tornetec.android.totoro.checkout.models.CheckoutTransactionDetails
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState
import org.koin.compose.currentKoinScope

@Composable
fun CheckoutTransactionNotificationComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isFlight: Boolean,
    isPpcu: Boolean,
    isPwdPayment: Boolean,
    success: CheckoutConfirmationUiState.Success?
) {
    // The helper is itself composable because it reads string resources, so it must run during
    // composition.
    val notificationDetails =
        getNotificationDetails(success, isFlight, isPpcu, isPwdPayment)

    // A null result means no status could be read, so no card is shown; the tag gets a fixed
    // suffix, e.g. prefix "conf" gives "conf_notification_card".
    notificationDetails?.let { details ->
        NotificationCard(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = AeroPaddings.padding24)
                .automationTag("${automationTagPrefix}_notification_card"),
            text = details.message,
            severity = details.messageSeverity,
            title = details.title
        )
    }
}

/**
 * Returns null only when the status is null, which includes a null success state, since both safe
 * calls then yield null.
 */
@Composable
private fun getNotificationDetails(
    success: CheckoutConfirmationUiState.Success?,
    isFlight: Boolean,
    isPpcu: Boolean,
    isPwdPayment: Boolean
): CheckoutTransactionDetails? {
    val scope = currentKoinScope()
    // Keyed on the scope, so the formatter is fetched once per Koin scope rather than on every
    // recomposition.
    val appDateFormater = remember(scope) { scope.get<AppDateFormatter>() }
    val context = LocalContext.current

    return when (
        remember(success, isFlight) {
            derivedStateOf {
                if (isFlight) success?.getFlightTransactionStatus() else success?.getTransactionStatus()
            }
        }.value
    ) {
        CheckoutTransactionStatus.CONFIRMED -> {
            val successDetails = success?.orderDetails
            // isPpcu is checked before isFlight, so a PPCU checkout gets the untitled PPCU message
            // even when isFlight is true.
            if (isPpcu) {
                val title = null
                val message =
                    stringResource(id = R.string.checkout_ppcu_confirmation_status_message)
                val severity = Severity.Success

                CheckoutTransactionDetails(title, message, severity)
            } else if (isFlight) {
                val title = stringResource(R.string.checkout_conf_success_message_title)
                // The message embeds the first passenger identifier and falls back through orDash
                // when order details or the identifier are missing.
                val message = stringResource(
                    R.string.checkout_conf_success_message_description,
                    successDetails?.getFirstPassengerIdentifier().orDash()
                )
                val severity = Severity.Success
                CheckoutTransactionDetails(title, message, severity)
            } else {
                val successDetails = success?.orderDetails
                val title = null
                // The count is the number of built product summaries; missing order details or a
                // missing product list give 0, and the plural form for 0 is chosen. No format
                // arguments are passed, so only the plural text is used.
                val message = pluralStringResource(
                    id = R.plurals.checkout_ancillaries_bought,
                    count = successDetails?.productList?.buildProductSummaries()?.size
                        ?: 0
                )
                val severity = Severity.Success
                CheckoutTransactionDetails(title, message, severity)
            }
        }

        CheckoutTransactionStatus.ON_HOLD -> {
            val successDetails = success?.orderDetails
            val title = stringResource(R.string.checkout_conf_ttt_message_title)
            // The time-to-think text is built from the order details with the context and date
            // formatter; with no order details it falls back through orDash.
            val message =
                successDetails?.getTimeToThinkMessage(context, appDateFormater).orDash()
            val severity = Severity.Success
            CheckoutTransactionDetails(title, message, severity)
        }

        // Pending payment is shown as a warning with fixed texts.
        CheckoutTransactionStatus.PENDING -> {
            val title = stringResource(R.string.checkout_conf_message_payment_pending_title)
            val message = stringResource(R.string.checkout_conf_payment_pending_description)
            val severity = Severity.Warning
            CheckoutTransactionDetails(title, message, severity)
        }

        // Declined is the only status shown with Error severity.
        CheckoutTransactionStatus.DECLINED -> {
            val title = stringResource(R.string.checkout_confirmation_failed_status_title)
            val message = stringResource(R.string.checkout_confirmation_failed_status_message)
            val severity = Severity.Error
            CheckoutTransactionDetails(title, message, severity)
        }

        // This case reuses the in-progress title but uses Success severity and a partial-payment
        // description.
        CheckoutTransactionStatus.PARTIALLY_APPROVED -> {
            val title = stringResource(R.string.checkout_conf_inprogress_payment_title)
            val message = stringResource(R.string.checkout_conf_partial_payment_description)
            val severity = Severity.Success
            CheckoutTransactionDetails(title, message, severity)
        }

        CheckoutTransactionStatus.IN_PROGRESS -> {
            val successDetails = success?.orderDetails
            // Flights embed the first passenger identifier in the message, falling back through
            // orDash; other checkouts use a fixed ancillary text.
            val message = if (isFlight) stringResource(
                R.string.checkout_conf_inprogress_payment_description,
                successDetails?.getFirstPassengerIdentifier().orDash()
            ) else stringResource(
                R.string.checkout_conf_ancillary_inprogress_payment_description
            )
            val title = stringResource(R.string.checkout_conf_inprogress_payment_title)
            val severity = Severity.Warning
            CheckoutTransactionDetails(title, message, severity)
        }

        // UNKNOWN and NOT_FOUND produce identical results: PWD payments get the PWD confirmation
        // texts, others get the unknown-payment texts, all as warnings.
        CheckoutTransactionStatus.UNKNOWN -> {
            if (isPwdPayment) {
                val title = stringResource(R.string.bf_pwd_confirmation_title)
                val message = stringResource(R.string.bf_pwd_confirmation_message)
                val severity = Severity.Warning
                CheckoutTransactionDetails(title, message, severity)
            } else {
                val title = stringResource(R.string.checkout_conf_unknown_payment_title)
                val message = stringResource(R.string.checkout_conf_unknown_payment_description)
                val severity = Severity.Warning
                CheckoutTransactionDetails(title, message, severity)
            }
        }

        // Same branching as UNKNOWN, so any change to one case should be mirrored here.
        CheckoutTransactionStatus.NOT_FOUND -> {
            if (isPwdPayment) {
                val title = stringResource(R.string.bf_pwd_confirmation_title)
                val message = stringResource(R.string.bf_pwd_confirmation_message)
                val severity = Severity.Warning
                CheckoutTransactionDetails(title, message, severity)
            } else {
                val title = stringResource(R.string.checkout_conf_unknown_payment_title)
                val message = stringResource(R.string.checkout_conf_unknown_payment_description)
                val severity = Severity.Warning
                CheckoutTransactionDetails(title, message, severity)
            }
        }
        // A null status yields no details, so the caller draws no card.
        null -> null
    }
}
