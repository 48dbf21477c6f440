/*
 * Shows an order's checkout outcome as a single notification view in the inflated layout, choosing
 * its severity, title, text and optional action label. refreshStatusData checks cases in a fixed
 * order and stops at the first match, so earlier checks take priority over later ones. Its result
 * is true only for the direct-payment branch, whether that ends as confirmed or as not ticketed.
 * Taps on the notification's action are forwarded to onclickListener, which callers may assign at
 * any time after construction.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.order.extensions.getEmailAddress
import com.garneren.mobile.android.cul.order.extensions.isAfterPayment
import com.garneren.mobile.android.cul.order.extensions.isTicketed
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.isPayAtOffice
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData
import com.tornetec.android.totoro.databinding.CheckoutStatusViewBinding

@StabilityInferred(parameters = 0)
class CheckoutConfirmationStatus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Binding of the layout.
     */
    private val binding: CheckoutStatusViewBinding by CheckoutStatusBindingDelegate(this, true)

    /**
     * Invoked when the notification's action is tapped; an action label is set only in the
     * not-ticketed cases, and a null listener makes taps do nothing.
     */
    var onclickListener: (() -> Unit)? = null

    init {
        // The lambda reads onclickListener at tap time, so a listener assigned after init still
        // takes effect.
        binding.checkoutNotification.setOnActionListener {onclickListener?.invoke() }
    }

    /**
     * Every field is assigned on each call, so a call without action sets it to null, replacing
     * any action from an earlier refresh.
     */
    private fun manageNotificationView(severity: Severity, title: String, text: String, action: String? = null) {
        with(binding.checkoutNotification) {
            setSeverity(severity)
            this.title = title
            this.text = text
            this.action = action
        }
    }

    /**
     * Refresh status data
     * @param order common order
     * @param paymentStatus common order payment status data
     * @param appDateFormatter app date formatter
     */
    @Suppress("LongMethod", "ReturnCount")
    fun refreshStatusData(order: Order, paymentStatus: PaymentStatusData?, appDateFormatter: AppDateFormatter) : Boolean {
        val email = order.getEmailAddress()
        val flightProduct = order.productList?.flightProduct
        // True whenever a timeToThinkProduct exists, whatever its end date.
        val isFttt = (order.productList?.timeToThinkProduct != null)

        // Checked first, so partial or unknown wins over rejected or confirmed flags; these cases
        // show the not-ticketed title with the in-progress text and an action.
        if (paymentStatus == null || paymentStatus.partial || paymentStatus.unknown) {
            manageNotificationView(
                Severity.Error,
                context.getString(R.string.checkout_not_ticketed_status_title),
                context.getString(R.string.checkout_inprogress_status_text),
                context.getString(R.string.checkout_not_ticketed_status_cta)
            )
            return false
        }
        // Any status that is rejected, or neither confirmed nor in progress, is shown as declined.
        // An in-progress status that is not rejected reaches the in-progress check below.
        if (paymentStatus.rejected || (!paymentStatus.confirmed && !paymentStatus.inProgress)) {
            manageNotificationView(
                Severity.Error,
                context.getString(R.string.checkout_declined_status_title),
                context.getString(R.string.checkout_declined_status_text),
            )
            return false
        }
        // Reached only when not rejected and either confirmed or in progress, so a status that is
        // both confirmed and in progress is shown as in progress.
        if (paymentStatus.inProgress) {
            manageNotificationView(
                Severity.Warning,
                context.getString(R.string.checkout_inprogress_status_title),
                context.getString(R.string.checkout_inprogress_status_text)
            )
            return false
        }

        if(isFttt) {
            // Stays empty when the end date is missing or fails to parse, leaving the notification
            // with a title and empty text.
            var text = ""
            // formatForFttDate yields a pair whose two parts fill the two format arguments of the
            // text.
            DateImmutable.parseAPIToLocaleDate(order.productList?.timeToThinkProduct?.utcEndDateTime)?.let { date ->
                appDateFormatter.formatForFttDate(date).let { (first, second) ->
                    text = context.getString(
                        R.string.card_irg_fttt_text,
                        first,
                        second
                    )
                }
            }
            manageNotificationView(
                Severity.Warning,
                context.getString(R.string.checkout_fttt_title),
                text
            )
            return false
        }

        // Checked before the direct-payment branch, so a pay-at-office method always shows as
        // pending; the mail variant is used only for a non-empty email.
        if (paymentStatus.paymentMethod?.isPayAtOffice() == true) {
            manageNotificationView(
                Severity.Warning,
                context.getString(R.string.checkout_pending_status_office_title),
                if (email.isEmpty())
                    context.getString(R.string.checkout_pending_status_office_text)
                else
                    context.getString(R.string.checkout_pending_status_office_text_with_mail, email)
            )
            return false
        }

        if ((paymentStatus.paymentMethod == null || paymentStatus.paymentMethod?.direct == true)
            && (flightProduct == null || !flightProduct.isAfterPayment())
        ) {
            // Success only when there is no flight or the flight is ticketed; otherwise an error
            // with an action.
            if (flightProduct == null || flightProduct.isTicketed()) {
                manageNotificationView(
                    Severity.Success,
                    context.getString(R.string.checkout_confirmed_status_title),
                    context.getString(R.string.checkout_confirmed_status_confirmed_text) + "\n" +
                        if (email.isEmpty())
                            context.getString(R.string.checkout_confirmed_status_text)
                        else
                            context.getString(R.string.checkout_confirmed_status_text_with_mail, email)
                )

            } else {
                manageNotificationView(
                    Severity.Error,
                    context.getString(R.string.checkout_not_ticketed_status_title),
                    context.getString(R.string.checkout_not_ticketed_status_text),
                    context.getString(R.string.checkout_not_ticketed_status_cta)
                )
            }
            // True covers both the success and the not-ticketed outcomes of this branch.
            return true
        }
        // Remaining cases: a non-direct method that is not pay-at-office, or a flight paid after
        // payment.
        manageNotificationView(
            Severity.Warning,
            context.getString(R.string.checkout_pending_status_title),
            if (email.isEmpty())
                context.getString(R.string.checkout_pending_status_text)
            else
                context.getString(R.string.checkout_pending_status_text_with_mail, email)
        )
        return false
    }
}
