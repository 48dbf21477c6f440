package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.content.res.TypedArray
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.garneren.mobile.android.ui.base.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Outlined text field whose clicks trigger callbacks.
 *
 * * [setOnFieldClick] defines the action run when clicking on the whole field.
 * * [setOnEndIconClick] defines the action run when clicking on the end icon.
 * * [errorMessage] displays a custom error within the field.
 * * [editable] defines whether the user is able to interact with the field.
 */
class CallbackOutlinedFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.b
) : TextInputLayout(
    ContextThemeWrapper(context, R.style.f),
    attrs,
    defStyleAttr
) {
    /**
     * The delegate inflates the layout as soon as it is created, so the binding already exists
     * when the init block below runs.
     */
    private val binding by CallbackOutlinedFieldViewBindingDelegate(this)
    private var onFieldClick: () -> Unit = {}
    private var onEndIconClick: () -> Unit = {}
    private var mandatory = false

    /**
     * Text displayed in the input field.
     */
    var value: String
        get() = binding.inputField.text.toString()
        set(value) = binding.inputField.setText(value)


    /**
     * An error message. Existence of an error message might trigger a change in the color
     * state of the input field
     */
    var errorMessage: String?
        get() = error?.toString()
        set(value) {
            // Only a non-empty message turns the error area on. Null or "" turns it off.
            isErrorEnabled = (value?.isNotEmpty() == true)
            // If the error message is empty, then the error is not displayed in the input field
            error = value
        }

    /**
     * Whether the field view is editable or not (ie, if the user is able to interact with it)
     */
    var editable: Boolean
        get() = isEnabled
        set(value) {
            // Both flags change together, but the getter reads only isEnabled.
            isClickable = value
            isEnabled = value
        }

    init {
        // The layout itself takes no focus. Clicks are handled by the listener on the inner input
        // field.
        isFocusable = false
        // The listeners call whatever lambda is stored at click time, so later setOnFieldClick or
        // setOnEndIconClick calls take effect without registering again.
        binding.inputField.setOnClickListener(::runFieldClick)
        setEndIconOnClickListener(::runEndIconClick)

        // We extract the attributes from the xml layout
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.W,
            0,
            0
        )

        try {
            // A missing attribute gives an empty value rather than null.
            value = typedArray.getString(R.styleable.b0).orEmpty()
            editable = typedArray.getBoolean(R.styleable.Z, true)
            mandatory = typedArray.getBoolean(R.styleable.a0, false)

            // Input type
            editText?.inputType =
                typedArray.getInt(R.styleable.Y, InputType.TYPE_CLASS_TEXT)
            // Hint
            editText?.hint = typedArray.getString(R.styleable.X)

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            typedArray.recycle()
        }

        // Disabled after the attributes are read. The hint from XML was put on the edit text, not
        // on this layout.
        isHintEnabled = false
    }

    /**
     * Set whether this input field is mandatory
     */
    fun setMandatory(value: Boolean) {
        mandatory = value
    }

    /**
     * Define a lambda to execute when clicking on the text input field
     * @see onFieldClick
     */
    fun setOnFieldClick(function: () -> Unit) {
        onFieldClick = function
    }

    /**
     * Define a lambda to execute when clicking on the text input field end icon
     * @see onEndIconClick
     */
    fun setOnEndIconClick(function: () -> Unit) {
        onEndIconClick = function
    }

    /**
     * Runs the field click callback.
     */
    private fun runFieldClick(field: View) {
        onFieldClick()
    }

    /**
     * Runs the end icon click callback.
     */
    private fun runEndIconClick(field: View) {
        onEndIconClick()
    }
}
