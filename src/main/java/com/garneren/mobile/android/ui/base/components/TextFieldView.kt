/*
 * A Material text input layout wrapped in its own theme, whose editing views come from a
 * TextfieldBinding inflated into it through a delegate. The init block reads XML attributes and
 * pushes them through the public properties, most of which forward to the inner edit text. It then
 * adjusts the label margins and hides the error icon. Properties set later at run time take the
 * same paths, so XML and code behave alike.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.content.res.TypedArray
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.TextfieldBinding
import com.garneren.mobile.android.ui.base.model.PasteTrimType
import com.garneren.mobile.android.ui.base.model.ValidationType
import com.garneren.mobile.android.ui.base.model.fromOrdinal
import com.google.android.material.textfield.TextInputLayout

open class TextFieldView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : TextInputLayout(
        ContextThemeWrapper(context, R.style.TextFieldTheme),
        attrs,
        defStyleAttr
    ) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.textFieldStyle)

    /**
     * This is declared before the init block so the binding is inflated, and the edit text exists,
     * before any attribute is written through it.
     */
    private val binding: TextfieldBinding by TextFieldBindingDelegate(this)

    private var isMandatory: Boolean = false
    var validationType: ValidationType = ValidationType.None
    /**
     * -1 marks no limit and no stored selection; the setters below never store a negative value.
     */
    private var maxCharacters: Int = -1
    private var selectionIndex: Int = -1

    var editable: Boolean
        get() = isEnabled
        set(value) {
            isClickable = value
            isEnabled = value
        }

    fun setMandatory(mandatory: Boolean) {
        isMandatory = mandatory
    }

    var selection: Int
        get() = selectionIndex
        set(value) {
            // Negative values are ignored and the previous index is kept. An index past the text
            // length makes setSelection throw, so the text must be set first.
            if (value >= 0) {
                binding.textInputEditText.setSelection(value)
                selectionIndex = value
            }
        }

    var maxLength: Int
        get() = maxCharacters
        set(value) {
            if (value >= 0) {
                // This replaces the whole filter array, so any other input filter on the edit text
                // is dropped; a limit of 0 blocks all input.
                binding.textInputEditText.filters = arrayOf(InputFilter.LengthFilter(value))
                maxCharacters = value
            }
        }

    var imeOptions: Int
        get() = binding.textInputEditText.imeOptions
        set(value) {
            binding.textInputEditText.imeOptions = value
        }

    var inputType: Int
        get() = binding.textInputEditText.inputType
        set(value) {
            binding.textInputEditText.inputType = value
        }

    var value: String
        get() = binding.textInputEditText.text.toString()
        set(value) {
            binding.textInputEditText.setText(value)
        }

    init {
        val typedAttrs: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TextFieldView,
            0,
            0
        )
        try {
            // The value is set before maxLength, so the length filter does not yet cut the XML
            // text, and before selection, so the index refers to that text.
            value = typedAttrs.getString(R.styleable.TextFieldView_value) ?: ""
            editable = typedAttrs.getBoolean(R.styleable.TextFieldView_editable, true)
            validationType = typedAttrs.getInt(R.styleable.TextFieldView_validationType, 0).fromOrdinal()
            setMandatory(typedAttrs.getBoolean(R.styleable.TextFieldView_mandatory, false))
            imeOptions = typedAttrs.getInt(R.styleable.TextFieldView_imeOptions, 0)
            inputType = typedAttrs.getInt(R.styleable.TextFieldView_inputType, 1)
            maxLength = typedAttrs.getInt(R.styleable.TextFieldView_maxLength, -1)
            selection = typedAttrs.getInt(R.styleable.TextFieldView_selection, -1)
            // This view's own attribute overrides whatever the edit text read from its attributes,
            // and defaults to None.
            binding.textInputEditText.pasteTrimType = typedAttrs.getInt(
                R.styleable.TextFieldView_pasteTrimType,
                PasteTrimType.None.ordinal
            ).let { PasteTrimType.entries[it] }
        } finally {
            typedAttrs.recycle()
        }

        val textViewLabel: View? = findViewById(R.id.text_field_label)

        textViewLabel?.run {
            val increaseIndentationUnit: Int =
                this@TextFieldView.resources.getDimensionPixelOffset(R.dimen.text_field_label_offset_end)
            val increaseIndentationKerning: Int =
                this@TextFieldView.resources.getDimensionPixelOffset(R.dimen.text_field_label_offset_bottom)
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams

            // Pull the label's end and bottom margins in
            marginLayoutParams.run {
                setMargins(
                    leftMargin,
                    topMargin,
                    rightMargin - increaseIndentationUnit,
                    bottomMargin - increaseIndentationKerning
                )
            }

            // Writing the params back requests a new layout; changing the margins in place alone
            // would not.
            layoutParams = marginLayoutParams

            // Make the label background transparent
            setBackgroundColor(
                ResourcesCompat.getColor(
                    this@TextFieldView.resources,
                    android.R.color.transparent,
                    null
                )
            )
        }
        // Hide the error icon
        errorIconDrawable = null
    }

    /**
     * A null or empty message turns the error area off; anything else turns it on and shows the
     * text.
     */
    var errorMessage: String?
        get() = error?.toString()
        set(value) {
            isErrorEnabled = !value.isNullOrEmpty()
            error = value
        }
}
