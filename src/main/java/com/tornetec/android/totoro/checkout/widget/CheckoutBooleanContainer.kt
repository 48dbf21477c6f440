/*
 * Inflates a labelled switch for a boolean payment field, adds it to the container and writes each
 * toggle into field.value as "true" or "false". The field has no validation, so both checks always
 * pass.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.databinding.ItemPaymentFieldBooleanBinding

@StabilityInferred(parameters = 0)
class CheckoutBooleanContainer(
    container: ViewGroup,
    padding: Int,
    val field: PaymentMethodInputField.BooleanField
): CheckoutFieldContainer() {

    private val binding = ItemPaymentFieldBooleanBinding.inflate(
        LayoutInflater.from(container.context),
        container,
        false
    ).apply {
        root.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = padding
        }
        paymentFieldBooleanInfo.text = field.label
        // Tapping the label flips the switch as well, and the checked listener then updates the
        // field.
        paymentFieldBooleanInfo.setOnClickListener {
            paymentFieldBooleanSwitch.toggle()
        }
        // Any value other than a case-insensitive "true", null included, starts the switch
        // unchecked.
        paymentFieldBooleanSwitch.isChecked = field.value?.toBoolean() == true
        // The listener is registered after the initial isChecked is set, so that initial state
        // does not write back into field.value.
        paymentFieldBooleanSwitch.setOnCheckedChangeListener { _, isChecked ->
            field.value = isChecked.toString()
        }
    }.also { container.addView(it.root) }

    /**
     * Read from the switch rather than from field.value, so it is "false" even while field.value
     * is null.
     */
    override val value get() = binding.paymentFieldBooleanSwitch.isChecked.toString()

    override fun checkFormatError(context: Context): String? = null
    override fun checkValidity(): Boolean = true
    override fun requestFocus() {
        binding.root.requestFocus()
    }
}
