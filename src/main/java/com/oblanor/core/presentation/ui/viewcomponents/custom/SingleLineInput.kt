/*
 * Wraps an inflated outlined input and its edit text behind setters, so callers never touch the
 * binding. Text goes in through setText and comes back through inputText or the text-changed
 * callback. Error text, hint, colours, input type and editability are forwarded to the inner
 * views.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oblanor.core.presentation.ui.databinding.SingleLineInputBinding

/**
 * The one-line text field of an input question: an outlined input with its error text.
 */
class SingleLineInput(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = SingleLineInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Yields "" rather than null when the edit text has no content.
     */
    val inputText: String get() = binding.editText.text?.toString() ?: ""

    /** Ready once laid into the page, so events from an input not yet shown are ignored. */
    fun isInputReady(): Boolean = isAttachedToWindow

    fun setErrorText(error: String?) {
        binding.inputLayout.error = error
    }

    fun setEditable(editable: Boolean) {
        // Clearing both focus flags stops the field from taking focus, so it takes no typing.
        binding.editText.isFocusable = editable
        binding.editText.isFocusableInTouchMode = editable
    }

    fun setInputType(type: Int) {
        binding.editText.inputType = type
    }

    fun setHint(hint: String?) {
        binding.editText.hint = hint
    }

    fun setText(text: String) {
        binding.editText.setText(text)
    }

    /** [onChanged] gets the whole text after each edit. */
    fun setTextChangedListener(onChanged: (String) -> Unit) {
        // Each call adds another watcher and keeps earlier ones, so calling this twice reports
        // every edit twice.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Edits made through setText pass through this watcher too, so programmatic text also
            // reaches onChanged.
            override fun afterTextChanged(s: Editable?) = onChanged(s?.toString() ?: "")
        })
    }

    /**
     * Forwarded to the edit text, so taps on the field itself reach the listener instead of this
     * frame.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.editText.setOnClickListener(listener)
    }

    fun setBoxStrokeColor(colors: ColorStateList) {
        binding.inputLayout.setBoxStrokeColorStateList(colors)
    }

    fun setTextColor(color: Int) {
        binding.editText.setTextColor(color)
    }

    fun setHintColor(color: Int) {
        binding.editText.setHintTextColor(color)
    }
}
