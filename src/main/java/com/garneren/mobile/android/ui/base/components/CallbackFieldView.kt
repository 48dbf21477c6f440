package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.content.res.TypedArray
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import com.garneren.mobile.android.ui.base.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Material text input layout used as a tappable field. The inner input is inflated by the
 * delegate, and taps call a replaceable callback. XML attributes set the initial value,
 * editability, the mandatory flag and the input type. The error text is switched on and off
 * through errorMessage.
 */
open class CallbackFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.a,
) : TextInputLayout(
    ContextThemeWrapper(context, R.style.h),
    attrs,
    defStyleAttr
) {

    private val binding by CallbackFieldBindingDelegate(this)
    /**
     * A no-op default means taps before setOnFieldClick do nothing.
     */
    private var onFieldClick: () -> Unit = {}
    var errorMessage: String?
        get() = error?.toString()
        set(value) {
            // Null or "" disables the error state; for example, "" gives isErrorEnabled false and
            // clears the error.
            isErrorEnabled = value != null && value.isNotEmpty()
            error = value
        }

    var value: String
        get() = binding.inputField.text.toString()
        set(value) {
            binding.inputField.setText(value)
        }

    private var mandatory = false

    var editable: Boolean
        get() = isEnabled
        set(value) {
            // The editable setter changes both the clickable and enabled flags, but the getter
            // reports only isEnabled.
            isClickable = value
            isEnabled = value
        }

    init {
        // The layout itself takes no focus; taps are handled by the input field's listener.
        isFocusable = false
        binding.inputField.setOnClickListener {
            // onFieldClick is read at tap time, so a later setOnFieldClick replaces the earlier
            // callback.
            onFieldClick()
        }
        val arr: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CallbackFieldView, 0, 0)
        try {
            // The value setter uses binding, which is ready here because its delegate is declared
            // above this init block.
            value = arr.getString(R.styleable.CallbackFieldView_value) ?: ""
            editable = arr.getBoolean(R.styleable.CallbackFieldView_editable, true)
            mandatory = arr.getBoolean(R.styleable.CallbackFieldView_mandatory, false)
            // TextInputLayout.editText is nullable, so with no registered EditText the input type
            // is skipped. The default is plain text.
            editText?.inputType = arr.getInt(R.styleable.CallbackFieldView_android_inputType, InputType.TYPE_CLASS_TEXT)
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            arr.recycle()
        }
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun setOnFieldClick(onFieldClick: () -> Unit) {
        this.onFieldClick = onFieldClick
    }
}
