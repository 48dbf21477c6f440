/*
 * Shows the outcome of an ancillary checkout in one notification inflated into this layout.
 * refreshStatusData chooses the severity, title, text and action from the payment status and the
 * purchase type. An unconfirmed result gets an action button, and its taps reach onclickListener,
 * which callers set after construction; a confirmed result passes null as the action.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import com.garneren.mobile.android.common.util.extension.Severity
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData

@StabilityInferred(parameters = 0)
class CheckoutAncillaryConfirmationStatus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class CheckoutType { SeatChanged, FreePurchase, PaidPurchase }

    var onclickListener: (() -> Unit)? = null

    /**
     * Passing true attaches the inflated layout to this view as soon as the field is initialized,
     * so the binding already exists when init runs.
     */
    private val bindingDelegate = CheckoutStatusBindingDelegate(this, true)
    private val binding by bindingDelegate

    init {
        // The listener is read at tap time, so an onclickListener assigned later still takes
        // effect.
        binding.checkoutNotification.setOnActionListener { onclickListener?.invoke() }
    }

    /**
     * Returns true only when paymentStatus is non-null and confirmed; a null status takes the same
     * error branch as an unconfirmed one.
     */
    fun refreshStatusData(mail: String, checkoutType: CheckoutType, paymentStatus: PaymentStatusData?): Boolean {
        if (paymentStatus?.confirmed == true) {
            val title = context.getString(when (checkoutType) {
                CheckoutType.SeatChanged -> R.string.checkout_ancillary_confirmed_status_free_seat_title
                CheckoutType.FreePurchase -> R.string.checkout_ancillary_confirmed_status_text
                CheckoutType.PaidPurchase -> R.string.checkout_ancillary_confirmed_status_title
            })

            // An empty mail selects the text without an address; mail is passed as a format
            // argument in both cases.
            val confirmed = context.getString(if (mail.isEmpty())
                R.string.checkout_confirmed_status_text
            else
                R.string.checkout_confirmed_status_text_with_mail, mail)

            // Only a paid purchase gets body text: the confirmed text, a line break, then the mail
            // sentence. Seat changes and free purchases show the title with empty text.
            val text = when (checkoutType) {
                CheckoutType.PaidPurchase -> context.getString(R.string.checkout_ancillary_confirmed_status_text) + "\n" + confirmed
                else -> ""
            }

            binding.checkoutNotification.apply {
                setSeverity(Severity.Success)
                setTitle(title)
                setText(text)
                setAction(null)
            }
        }
        else binding.checkoutNotification.apply {
            setSeverity (Severity.Error)
            // Rejected selects the declined wording; any other unconfirmed state, a null status
            // included, gets the not-confirmed wording.
            val rejected = paymentStatus?.rejected == true
            setTitle(context.getString(
                if (rejected)
                    R.string.checkout_ancillary_declined_status_title
                else
                    R.string.checkout_ancillary_not_confirmed_status_title))
            setText(context.getString (
                if (rejected)
                    R.string.checkout_ancillary_declined_status_text
                else
                    R.string.checkout_ancillary_not_confirmed_status_text))
            setAction(context.getString(R.string.checkout_not_ticketed_status_cta))
        }
        return paymentStatus?.confirmed == true
    }
}
