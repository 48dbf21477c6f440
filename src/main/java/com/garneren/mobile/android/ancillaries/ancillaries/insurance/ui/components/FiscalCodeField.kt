/*
 * Text field for the insured person's fiscal code, whose hint and validation rule come from the
 * offer's additional-info schema. After bind, each edit re-runs the schema pattern against the
 * whole text and stores the outcome in infoFieldIsValid. Callers read that flag and call
 * showInfoFieldError to display the error; the next edit clears it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceAdditionalInfo
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.components.TextFieldView
import java.util.regex.Pattern

class FiscalCodeField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textFieldTheme,
) : TextFieldView(context, attrs, defStyleAttr) {
    /**
     * Stays false until the first edit after bind, so an untouched field counts as invalid.
     */
    var infoFieldIsValid = false

    fun bind(additionalInfo: InsuranceAdditionalInfo) {
        val fiscalCode = additionalInfo.schema?.fiscalCode
        hint = fiscalCode?.title.orEmpty()
        // Each call to bind attaches one more watcher to the same edit text.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                text?.let {
                    // matches() needs the entire text to fit the pattern, not just a substring,
                    // and the pattern is compiled again on every change.
                    infoFieldIsValid = Pattern.compile(
                        fiscalCode?.pattern ?: ""
                    ).matcher(text).matches()
                    // Typing removes any error shown by showInfoFieldError, even while the text is
                    // still invalid.
                    error = null
                }
            }
        })
    }

    fun showInfoFieldError() {
        error = context.getString(R.string.insurance_fiscal_error)
    }
}
