package com.jalvenex.mobilesdk.core.view

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import com.jalvenex.mobilesdk.core.R
import com.jalvenex.mobilesdk.core.model.FieldsUICustomization
import com.jalvenex.mobilesdk.core.model.InputError

/**
 * A custom [AppCompatTextView] that displays input error messages and provides real-time input validation.
 * It listens for text changes on a associated [EditText] and calls a validation callback.
 */
internal class FieldsErrorTextView : AppCompatTextView {

    /** Stores the error code of the currently displayed error, if any */
    var code: InputError? = null
        private set

    /** Stores the last known text string in the [EditText] to prevent redundant callbacks */
    private var lastText: String? = null

    /** Accepts a length limit. No maximum length by default. */
    var maxLength: Int? = null
        set(value) {
            field = value
            applyMaxLengthFilter()
        }

    constructor(context: Context) : super(context) {
        readStyleAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readStyleAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        readStyleAttributes(attrs)
    }

    /**
     * Callback invoked with the input content as String when the text changes (with `true`)
     * and when the input loses focus while holding non-empty text (with `false`).
     */
    var onValidateInput: ((String, Boolean) -> Unit)? = null

    private var editTextId: Int? = null

    /** Ensures the [EditText] listeners are registered only once when the view is attached. */
    private var attached = false

    /**
     * Sets the error message to display in the text view using a string resource ID.
     */
    fun setErrorMessage(messageResId: Int, errorCode: InputError) {
        this.code = errorCode
        text = context.getString(messageResId)
        visibility = VISIBLE
        findEditText()?.setBackgroundResource(R.drawable.c)
    }

    /**
     * Sets the error message to display in the text view.
     */
    fun setErrorMessage(message: String, errorCode: InputError) {
        this.code = errorCode
        text = message

        setTextColor(FieldsUICustomization.errorBoxCustomization.textColor)
        visibility = VISIBLE
        applyBorderStyle(arrayOf(findEditText()!!), true)
    }

    /**
     * Applies a length filter to the associated input field to restrict its length.
     * The method ensures the [EditText] retains the longest of the current and set max length
     * to prevent truncation or invalidation of existing content.
     * Does nothing when [maxLength] is `null`.
     */
    private fun applyMaxLengthFilter() {
        // With no limit, the EditText's existing filters are left untouched.
        if (maxLength == null)
            return

        findEditText()?.let { et ->
            val currentLength = et.text?.length ?: 0
            // Keeps the larger of the current text length and maxLength, so existing longer text
            // is not cut. For example, 20 characters with maxLength 16 gives a limit of 20, which
            // shrinks back toward 16 as characters are deleted, because every text change
            // re-applies this.
            val newMaxLength = currentLength.coerceAtLeast(maxLength!!)
            // Replaces every filter already set on the EditText, not just an earlier length
            // filter.
            et.filters = arrayOf(InputFilter.LengthFilter(newMaxLength))
        }
    }

    /**
     * Retrieves the resource ID of the [EditText] this view is associated with from the XML attributes.
     */
    private fun readStyleAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.a).apply {
            for (i in 0 until indexCount) {
                val attr = getIndex(i)
                when (attr) {
                    R.styleable.a_b -> {
                        // Only attributes present in the XML are visited, so editTextId stays null
                        // when the attribute is not set.
                        editTextId = getResourceId(attr, -1)
                    }
                }
            }
        }.recycle()
    }

    /**
     * Creates a Drawable to be used as the background for the associated [EditText]:
     * a rounded border ring, layered over a filled rounded background when [backgroundColor] is given.
     */
    private fun createBackground(
        @ColorInt color: Int,
        borderWidth: Int,
        cornerRadius: Int,
        view: View,
        @ColorInt backgroundColor: Int?
    ): Drawable {
        val density = view.resources.displayMetrics.density

        // Border width and corner radius are taken in dp and converted to pixels here.
        val stroke = borderWidth * density
        val radius = cornerRadius * density
        val outerRadii = floatArrayOf(
            radius, radius, radius, radius,
            radius, radius, radius, radius
        )
        // The inner corners follow the outer curve minus the stroke, clamped at 0. For example, an
        // 8dp radius and 1dp border at density 2 gives 16px - 2px = 14px.
        val fillRadius = (radius - stroke).coerceAtLeast(0f)

        val fillRadii = floatArrayOf(
            fillRadius, fillRadius, fillRadius, fillRadius,
            fillRadius, fillRadius, fillRadius, fillRadius
        )

        // The inner rectangle insets each side by the stroke width, so this fill paints only a
        // ring of the border color rather than the whole box.
        val fillShape = RoundRectShape(outerRadii, RectF(stroke, stroke, stroke, stroke), fillRadii)

        val fillDrawable = ShapeDrawable(fillShape)
        fillDrawable.paint.isAntiAlias = true
        fillDrawable.paint.style = Paint.Style.FILL
        fillDrawable.paint.color = color

        if (backgroundColor == null) {
            return fillDrawable
        } else {
            val bgShape = RoundRectShape(outerRadii, null, null)
            val bgDrawable = ShapeDrawable(bgShape)
            bgDrawable.paint.isAntiAlias = true
            bgDrawable.paint.style = Paint.Style.FILL
            bgDrawable.paint.color = backgroundColor

            // Layer order matters: the background goes first and the border ring is drawn over it.
            return LayerDrawable(arrayOf(bgDrawable, fillDrawable))
        }
    }

    /**
     * Finds the associated [EditText] view by its resource ID.
     */
    private fun findEditText(): EditText? {
        val id = editTextId
        if (id != null) {
            // Only the direct parent's subtree is searched, so the EditText must share that
            // parent.
            return (parent as? ViewGroup)?.findViewById(id)
        }
        return null
    }

    /** Clears the error message and resets the associated input field's visual state. */
    fun clearError() {
        code = null
        text = null
        // INVISIBLE keeps the view's space reserved, so the layout does not shift when the error
        // is cleared.
        visibility = INVISIBLE

        // Requires editTextId to resolve to a view; otherwise this throws.
        applyBorderStyle(arrayOf(findEditText()!!), false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Guards against attaching the text watcher a second time when the view is detached and
        // attached again.
        if (attached) return
        attached = true

        findEditText()?.let {
            it.addTextChangedListener(InputTextWatcher())
            it.setOnFocusChangeListener { _, hasFocus ->
                // Validate the non-empty content once the input loses focus
                if (!hasFocus) {
                    // Empty text is not validated when focus leaves the input.
                    it.text?.toString()?.takeIf { str -> str.isNotEmpty() }?.let { str ->
                        onValidateInput?.invoke(str, false)
                    }
                }
            }
            // Seeds lastText so that a watcher event carrying the unchanged text does not trigger
            // validation.
            lastText = it.text.toString()
        }
    }

    /** A [TextWatcher] implementation to handle text changes for real-time validation. */
    inner class InputTextWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun afterTextChanged(s: Editable?) {
            val str = s.toString()

            // Skips programmatic updates from setInputValue and events where the text did not
            // actually change.
            if (settingInputValue || lastText == str) {
                return
            }

            lastText = str

            applyMaxLengthFilter()
            // The error is cleared before validating, so the callback can set a fresh error for
            // the new text.
            clearError()

            onValidateInput?.invoke(str, true)
        }
    }

    private var settingInputValue = false

    /**
     * Sets a new value to the [EditText] while preserving the current cursor/selection index.
     * Prevents the [InputTextWatcher] from firing unintended validation events.
     */
    fun setInputValue(value: String) {
        // setText calls afterTextChanged synchronously, so this flag makes the watcher return
        // early for the duration of the update.
        settingInputValue = true

        findEditText()?.let {
            val selectionIndex = it.selectionEnd
            it.setText(value)
            lastText = it.text.toString()
            // The cursor index is clamped to the new length. For example, index 10 with new text
            // of 6 characters puts the cursor at 6.
            it.setSelection(
                if (selectionIndex >= it.text.length) it.text.length.coerceAtLeast(0 ) else selectionIndex
            )
        }

        settingInputValue = false
    }

    /**
     * Applies a visual style (border, background transformer `createBackground`, and padding)
     * to one or more of [EditText] views.
     *
     * @param views The list of [EditText] views to apply the style to.
     * @param bordered If `true`, applies the error border color; otherwise, applies the normal border color.
     */
    fun applyBorderStyle(views: Array<EditText>, bordered: Boolean) {
        val textBox = FieldsUICustomization.textBoxCustomization
        val errorBoxCustomization = FieldsUICustomization.errorBoxCustomization

        val fontColor = textBox.textColor
        val fontSize = textBox.textFontSize
        val stroke = textBox.borderWidth
        val radius = textBox.cornerRadius
        val backgroundColor = textBox.backgroundColor

        val borderColor = if(bordered)
            errorBoxCustomization.borderColor
        else
            textBox.borderColor

        views.forEach { et ->
            et.post {
                et.setBackgroundTintList(null)
                et.setBackgroundTintMode(null)

                // Padding is read before the background is replaced and restored afterwards,
                // because setting a background drawable can change the view's padding.
                val paddingLeft = et.paddingLeft
                val paddingTop = et.paddingTop
                val paddingRight = et.paddingRight
                val paddingBottom = et.paddingBottom

                et.setTextColor(fontColor)
                et.setTextSize(fontSize.toFloat())

                et.backgroundTintList = null
                et.background = createBackground(borderColor, stroke, radius, view = et, backgroundColor = backgroundColor)

                et.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                et.invalidate()
            }
        }
    }
}
