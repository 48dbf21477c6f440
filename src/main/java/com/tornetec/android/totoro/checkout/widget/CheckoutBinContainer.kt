/*
 * Wraps a BinView for a BIN input field and appends it to the container, keeping field.value and
 * field.binInvalid in step with what the user stores. onBinCheck fires when the stored value may
 * need checking. checkValidity then shows either the stored invalid flag or a local format error
 * on the view.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

@StabilityInferred(parameters = 0)
class CheckoutBinContainer(
    container: ViewGroup,
    padding: Int,
    paymentFee: Price?,
    val field: PaymentMethodInputField.BinNumberField,
    onBinCheck: (bin: String) -> Unit
): CheckoutFieldContainer() {

    private val binView = BinView(container.context,
        length = field.length,
        paymentFee = paymentFee,
        value = field.value ?: "",
        onStored = { bin ->
            if (bin != field.value) {
                // A check runs when the new value has full length, e.g. 6 digits with length 6. It
                // also runs when the previous value was complete and not flagged invalid, e.g.
                // after one digit is deleted from a complete valid BIN.
                var checkBin = bin.length == field.length
                if (!checkBin)
                    checkBin = (field.value != null &&
                                field.value?.length == field.length &&
                                !field.binInvalid)
                // Any real edit clears the invalid mark until something sets it again.
                field.binInvalid = false
                field.value = bin
                if (checkBin)
                    onBinCheck(bin)
            }
        }).apply {
            // Shows the invalid message at once when the field arrives already flagged.
            if (field.binInvalid)
                error = context.getString(R.string.checkout_bin_code_invalid)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding
            }
            layoutParams = params
            container.addView(this)
        }

    override val value get() = binView.value

    /**
     * Empty mandatory input gets the mandatory message. Any other length that differs from
     * field.length, empty optional input included, gets the fixed-length message with the expected
     * length.
     */
    override fun checkFormatError(context: Context): String? {
        val valueLength = value.length
        return if (valueLength == 0 && field.mandatory)
            context.getString(R.string.checkout_check_mandatory_field)
        else if (valueLength != field.length)
            context.getString(R.string.checkout_input_fix_length, field.length)
        else null
    }

    /**
     * The invalid flag takes precedence over format errors. The chosen message is shown on the
     * view, and the field counts as valid only when there is no message.
     */
    override fun checkValidity(): Boolean {
        val error = if (field.binInvalid)
            binView.context.getString(R.string.checkout_bin_code_invalid)
        else
            checkFormatError(binView.context)
        binView.error = error
        return error.isNullOrEmpty()
    }

    override fun requestFocus() = binView.requestDeleteFocus()
}
