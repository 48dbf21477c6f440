/*
 * Builds one text input for a checkout payment form and validates it. The constructor creates a
 * TextFieldView from the field's label and saved value, adds it to the container and copies each
 * edit back into the field. checkFormatError turns the current text into a localized message or
 * null, and checkValidity shows that message on the view and reports whether the input passed.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.ui.base.components.TextFieldView
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

@StabilityInferred(parameters = 0)
class CheckoutTextContainer(
    container: ViewGroup,
    padding: Int,
    val field: PaymentMethodInputField.TextField
) : CheckoutFieldContainer() {

    /**
     * Reads the live text from the view, not field.value; it is only read after init has assigned
     * textView.
     */
    override val value: String
        get() = textView.value

    private val textView: TextFieldView

    init {
        val context = container.context
        val textFieldView = TextFieldView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = padding
            }
            hint = field.label
            // The saved text is set before the watcher is attached, so filling it in does not
            // write back to the field; a null saved value becomes an empty string.
            value = field.value ?: ""
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Copies every edit into the field, so the field data follows what the user typed.
                override fun afterTextChanged(s: Editable?) {
                    field.value = s?.toString()
                }
            })
            // 2 = clear-text end icon mode
            endIconMode = 2
            endIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_cross)
        }
        container.addView(textFieldView)
        textView = textFieldView
    }

    /**
     * Checks run in a fixed order and the first failure wins: empty mandatory value, then length,
     * then pattern. Example: min 2, max 5 and 6 characters gives the interval message; min and max
     * both 3 with 2 characters gives the fixed-length message.
     */
    override fun checkFormatError(context: Context): String? {

        val value = this.value
        val length = value.length
        val minLength = field.minLength
        val maxLength = field.maxLength

        if (value.isEmpty() && field.mandatory) {
            return context.getString(R.string.checkout_input_mandatory_field)
        }

        when {
            // With only one bound set, just that bound is tested; with neither set, no length rule
            // applies.
            minLength == null || maxLength == null -> when {
                minLength != null -> if (length < minLength) {
                    return context.getString(R.string.checkout_input_min_length, minLength)
                }
                maxLength != null -> if (length > maxLength) {
                    return context.getString(R.string.checkout_input_max_length, maxLength)
                }
            }
            minLength == maxLength -> {
                if (length != minLength) {
                    return context.getString(R.string.checkout_input_fix_length, minLength)
                }
            }
            minLength > length || length > maxLength -> {
                return context.getString(
                    R.string.checkout_input_interval_length,
                    minLength,
                    maxLength
                )
            }
        }

        // The pattern is skipped for empty text and must match the whole value, since
        // Regex.matches is a full-string match.
        if (length > 0) {
            field.regularExpression?.let { regex ->
                val isValid = Regex(regex).matches(value)
                if (!isValid) {
                    return context.getString(R.string.checkout_input_format_incorrect)
                }
            }
        }

        return null
    }

    override fun checkValidity(): Boolean {
        val context = textView.context
        val validationError = checkFormatError(context)
        // Assigning null clears an error left by an earlier check.
        textView.error = validationError

        return validationError.isNullOrEmpty()
    }

    override fun requestFocus() {
        textView.requestFocus()
    }
}
