/*
 * Shows a validation error for one sibling EditText, whose id is read from a styled attribute and
 * found through this view's parent. On first attach it adds a text watcher and a focus listener to
 * that field. A real user edit clears the error, re-applies the length limit and calls
 * onValidateInput with showError true. Losing focus on a non-empty field calls onValidateInput
 * with showError false. The String error setter and clearError restyle the field's border through
 * applyBorderStyle, which posts styleEditText with values from SimplyConnectUICustomization, while
 * setInputValue writes text that the watcher ignores.
 */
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
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.jalvenex.mobilesdk.core.R
import com.jalvenex.mobilesdk.core.model.InputError
import com.jalvenex.mobilesdk.core.model.JalvenexTextBoxCustomization
import com.jalvenex.mobilesdk.core.model.SimplyConnectUICustomization
import com.jalvenex.mobilesdk.core.model.applyJalvenexFont

internal class CheckoutErrorTextView : AppCompatTextView {
	/**
	 * Set by either setErrorMessage overload and reset to null by clearError, so non-null means an
	 * error is showing.
	 */
	var code: InputError? = null
		private set

	var maxLength: Int? = null
		set(value) {
			// Applied at once, but if the field cannot be found yet nothing happens until the next
			// user edit calls applyMaxLength again.
			field = value
			applyMaxLength()
		}

	var onValidateInput: ((value: String, showError: Boolean) -> Unit)? = null

	private var editTextId: Int? = null
	private var initialized = false
	/**
	 * True only while setInputValue runs, so InputTextWatcher can tell programmatic text from
	 * typing.
	 */
	private var settingInputValue = false
	/**
	 * Last text the watcher accepted; an edit that leaves the text equal to this value is ignored.
	 */
	private var lastValue: String? = null


	constructor(context: Context) : super(context) { readAttributes(null) }
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { readAttributes(attrs) }
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { readAttributes(attrs) }

	fun setErrorMessage(@StringRes messageResId: Int, errorCode: InputError) {
		this.code = errorCode
		text = context.getString(messageResId)
		visibility = VISIBLE
		// Unlike the String overload, this sets a drawable resource on the field instead of
		// building the customized border, and does nothing if the field is not found.
		findEditText()?.setBackgroundResource(R.drawable.c)
	}

	fun setErrorMessage(message: String, errorCode: InputError) {
		this.code = errorCode
		text = message
		setTextColor(SimplyConnectUICustomization.errorBoxCustomization.textColor)
		setTextSize(SimplyConnectUICustomization.errorBoxCustomization.textFontSize.toFloat())
		visibility = VISIBLE
		applyJalvenexFont(
			this,
			SimplyConnectUICustomization.errorBoxCustomization.textFontName
		)
		// Requires the linked field to be found, since the !! throws when findEditText returns
		// null.
		applyBorderStyle(arrayOf(findEditText()!!), true)
	}

	private fun styleEditText(
		et: EditText,
		textColor: Int,
		textFontSize: Int,
		borderWidth: Int,
		cornerRadius: Int,
		errorView: CheckoutErrorTextView,
		borderColor: Int,
		textBoxCustomization: JalvenexTextBoxCustomization
	) {
		et.backgroundTintList = null
		et.backgroundTintMode = null

		// Padding is captured before the background is replaced and restored afterwards.
		val pad = intArrayOf(et.paddingLeft, et.paddingTop, et.paddingRight, et.paddingBottom)
		et.setTextColor(textColor)
		et.setTextSize(textFontSize.toFloat())

		val density = et.resources.displayMetrics.density
		val stroke = borderWidth * density
		val radius = cornerRadius * density

		// Outer rounded rect (stroke ring)
		val outer = FloatArray(8) { radius }
		val inner = FloatArray(8) { kotlin.math.max(0f, radius - stroke) }

		// Build shapes with stroke (ring) + fill (inner)
		et.backgroundTintList = null
		et.background = errorView.createBackground(
			borderColor,
			borderWidth,
			cornerRadius,
			et,
			textBoxCustomization.backgroundColor
		)

		// Re-apply padding because background change may reset it
		et.setPadding(pad[0], pad[1], pad[2], pad[3])
		et.invalidate()
	}

	private fun createBackground(
		@ColorInt color: Int,
		borderWidth: Int,
		cornerRadius: Int,
		view: View,
		backgroundColor: Int?
	): Drawable {
		// Example: borderWidth 1, cornerRadius 8 and density 2 give a 2px stroke, 16px outer radii
		// and 14px inner radii; if the stroke exceeds the radius, the inner radius is clamped to
		// 0.
		val density = view.resources.displayMetrics.density
		val stroke = (borderWidth * density)
		val radius = (cornerRadius * density)
		val r = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
		val rInner = (radius - stroke).coerceAtLeast(0f)
		val rin = floatArrayOf(rInner, rInner, rInner, rInner, rInner, rInner, rInner, rInner)

		// The 2px inset and inner radii make this shape a ring only, so the FILL style paints just
		// the border.
		val strokeShape = RoundRectShape(r, RectF(stroke, stroke, stroke, stroke), rin)
		val strokeDrawable = ShapeDrawable(strokeShape).apply {
			paint.isAntiAlias = true
			paint.style = Paint.Style.FILL
			paint.color = color
		}

		// If no background color, return stroke only (transparent fill)
		if (backgroundColor == null) {
			return strokeDrawable
		}

		val bgShape = ShapeDrawable(RoundRectShape(r, null, null)).apply {
			paint.isAntiAlias = true
			paint.style = Paint.Style.FILL
			paint.color = backgroundColor
		}
		// LayerDrawable draws the first layer beneath the later one, so the fill sits under the
		// ring.
		return LayerDrawable(arrayOf(bgShape, strokeDrawable))
	}

	private fun onFocusChange(editText: EditText, view: CheckoutErrorTextView, v: View, hasFocus: Boolean) {
		// Only focus loss with non-empty text triggers validation, and showError false is passed
		// for it.
		if (!hasFocus) {
			editText.text?.toString()?.takeIf { it.isNotEmpty() }?.let {
				view.onValidateInput?.invoke(it, false)
			}
		}
	}

	private fun findEditText(): EditText? {
		// Yields null when no id attribute was read or the parent is not a ViewGroup, and only the
		// parent's subtree is searched.
		return (parent as? ViewGroup)?.findViewById(editTextId ?: return null)
	}

	fun clearError() {
		code = null
		text = null
		visibility = INVISIBLE
		applyBorderStyle(arrayOf(findEditText()!!), false)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Prevents a second watcher and listener from being added when the view is detached and
		// attached again.
		if (!initialized) {
			findEditText()?.let { editText ->
				editText.addTextChangedListener(InputTextWatcher())
				editText.setOnFocusChangeListener { view, hasFocus ->
					onFocusChange(
						editText = editText,
						view = this@CheckoutErrorTextView,
						v = view,
						hasFocus = hasFocus
					)
				}
				// Seeds the watcher's comparison with the text already present, so the first
				// callback compares against it.
				lastValue = editText.text.toString()
			}
			initialized = true
		}
	}


	fun setInputValue(value: String) {
		settingInputValue = true

		findEditText()?.let { editText ->
			val selectionEnd = editText.selectionEnd
			editText.setText(value)
			lastValue = editText.text.toString()

			// Keeps the caret position when it lies inside the new text, otherwise moves it to the
			// end; a caret at 5 with new text "abc" lands at 3.
			val index = selectionEnd
				.takeIf { it < (editText.text.length) }
				?: editText.text.length.takeIf { it >= 0 }
				?: 0

			editText.setSelection(index)
		}

		settingInputValue = false
	}

	private fun readAttributes(attrs: AttributeSet?) {
		context.obtainStyledAttributes(attrs, R.styleable.a).apply {
			for (i in 0 until indexCount) {
				when (getIndex(i)) {
					// Stays -1 when the attribute is present without a resource.
					R.styleable.a_b -> editTextId = getResourceId(R.styleable.a_b, -1)
				}
			}
			recycle()
		}
	}

	private fun applyMaxLength() {
		maxLength
			?.let { findEditText()?.let { editText ->
				editText.filters = arrayOf(
					InputFilter.LengthFilter(kotlin.math.max(editText.text?.length ?: 0, it))
				)
			} }
	}

	fun applyBorderStyle(views: Array<EditText>, isError: Boolean) {
		val textBoxCustomization = SimplyConnectUICustomization.textBoxCustomization
		val errorBoxCustomization = SimplyConnectUICustomization.errorBoxCustomization
		val textColor = textBoxCustomization.textColor
		val textFontSize = textBoxCustomization.textFontSize
		val borderWidth = textBoxCustomization.borderWidth
		val cornerRadius = textBoxCustomization.cornerRadius
		val borderColor = if (isError) {
			errorBoxCustomization.borderColor
		} else {
			textBoxCustomization.borderColor
		}

		views.forEach {
			// Styling is posted to each field's message queue rather than run at once.
			it.post {
				styleEditText(
					et = it,
					textColor = textColor,
					textFontSize = textFontSize,
					borderWidth = borderWidth,
					cornerRadius = cornerRadius,
					errorView = this@CheckoutErrorTextView,
					borderColor = borderColor,
					textBoxCustomization = textBoxCustomization
				)
			}
		}
	}

	inner class InputTextWatcher : TextWatcher {
		override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

		override fun afterTextChanged(sequence: Editable?) {
			val newValue = sequence.toString()
			// Text written by setInputValue is skipped here, so it neither clears the error nor
			// triggers validation.
			if (!settingInputValue && lastValue != newValue) {
				lastValue = newValue
				applyMaxLength()

				// Each accepted edit resets the error and the normal border before onValidateInput
				// may set an error again.
				clearError()

				onValidateInput
					?.invoke(newValue, true)
			}
		}
	}
}
