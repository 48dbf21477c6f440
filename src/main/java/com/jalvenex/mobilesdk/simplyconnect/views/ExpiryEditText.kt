/*
 * Entry field for an expiry date typed as up to four digits, MMYY, with a SlashSpan placed on the
 * second character. Filters limit input to four digits. onTextChanged records whether the text
 * grew, and afterTextChanged then pads a lone first digit of 2 to 9 with a leading zero and
 * re-applies the span. getMonth, getYear and getFullDate split the raw text at index 2.
 */
package com.jalvenex.mobilesdk.simplyconnect.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class ExpiryEditText : AppCompatEditText, TextWatcher  {
    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setup()
    }

    private var textAdded: Boolean = false

    private fun setup() {
        inputType = InputType.TYPE_CLASS_NUMBER
        installFilters()
        addTextChangedListener(this)
    }

    private fun installFilters() {
        val lengthFilter = InputFilter.LengthFilter(4)
        val filters = arrayOf(DigitsOnlyFilter.create(4), lengthFilter)
        setFilters(filters)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Do nothing.
    }

    override fun afterTextChanged(s: Editable) {
        // Check if the first typed digit is greater than 1
        // if this is the case, that means that the user wants to type the month without leading zero (mm)
        // add leading zero for him/her
        if (textAdded && (s.length == 1)) {
            val value = Character.getNumericValue(s[0])
            if (value >= 2) {
                padFirstDigit(s)
            }
        }

        // remove the span
        var spans = s.getSpans(0, s.length, SlashSpan::class.java)
        for (span in spans) {
            s.removeSpan(span)
        }

        // add the slash span once there are at least 2 characters
        addSlashSpan(s)
    }

    private fun padFirstDigit(s: Editable) {
        val firstDigit = s[0]
        // "5" becomes "0" after replace, then "05" after append; the watcher call nested in
        // replace sees count equal to before, so it does not pad again.
        s.replace(0, 1, "0").append(firstDigit)
    }

    private fun addSlashSpan(s: Editable) {
        if (2 <= s.length) {
            s.setSpan(SlashSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        // Runs before afterTextChanged and tells it whether this edit inserted characters.
        textAdded = count > before
    }

    fun getFullDate(): String {
        val month = this.getMonth()
        val year = this.getYear()

        var result = ""
        if (month.isNotEmpty()) {
            // The year may be empty: text "12" gives "12/" and "1225" gives "12/25", while no text
            // gives "".
            result = "$month/$year"
        }

        return result
    }

    fun getMonth(): String {
        val value = text.toString()

        if (value.length < 2) {
            return value
        }

        return value.substring(0, 2)
    }

    fun getYear(): String {
        val value = text.toString()

        if (value.length < 3) {
            return ""
        }

        return value.substring(2)
    }
}
