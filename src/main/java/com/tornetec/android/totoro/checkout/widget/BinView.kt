/*
 * Builds a row of numberOfEditText one-digit fields, followed by a cross button that clears them,
 * along with a fees label and an error label. Each field gets a BinTextWatcher over the shared
 * list, and its callback rebuilds the joined value, shows or hides the cross, and passes the value
 * to onChangeListener. A key listener sends backspace on an empty field back to the previous
 * field.
 */
package com.tornetec.android.totoro.checkout.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.Selection
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.databinding.ItemCheckoutBinBinding

class BinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val numberOfEditText: Int = 6,
    fees: Price? = null,
    defaultValues: String = "",
    private val onChangeListener: (String) -> Unit = {},
) : LinearLayout(context, attrs, defStyle) {

    private val binding: ItemCheckoutBinBinding
    private val listOfEditText = arrayListOf<BinFieldText>()
    // This runs before init, but the click listener reads the fields and deleteButton only when it
    // is clicked, so both exist by then.
    private val deleteButton = createImageDelete()
    init {
        binding = ItemCheckoutBinBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
        repeat(numberOfEditText) { index ->
            val editText = BinFieldText(context)
            binding.checkoutBinCheckContainer.addView(editText)

            listOfEditText.add(editText)

            // Default characters are set before the watcher is attached, so they fire no callback,
            // and the single report at the end of init covers them. For example, with "12" the
            // first two fields get "1" and "2".
            defaultValues.getOrNull(index)?.let {
                editText.setText(it.toString())
            }

            editText.addTextChangedListener(
                BinTextWatcher(listOfEditText, index) {
                    // This runs only when the field now holds a character, so emptying a field
                    // does not call onChangeListener from here.
                    if (it != null) {
                        val value = getValue()

                        deleteButton.isVisible = value.isNotEmpty()
                        onChangeListener.invoke(value)

                        // Focus jumps to the cross only when the last field is typed in and all
                        // fields are filled.
                        if (index + 1 == numberOfEditText) {
                            if (isComplete()) {
                                requestDeleteFocus()
                            }
                        }
                    }
                },
            )
            editText.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    // For the first field this gives -1, so nothing moves.
                    val indexPreviousEditText = listOfEditText.indexOf(editText) - 1
                    if (editText.text.isNullOrEmpty() && indexPreviousEditText >= 0) {
                        val previousEditText = listOfEditText[indexPreviousEditText]
                        val previousText = previousEditText.text as Editable
                        // Puts the cursor after the previous character, or at 0 if that field is
                        // empty.
                        Selection.setSelection(previousText, minOf(1, previousText.length))
                        previousEditText.requestFocus()
                    }
                }
                // Returning false leaves the key event unconsumed, so normal deletion still runs.
                false
            }
        }

        binding.checkoutBinFees.text = fees?.getAmountLabel().orDash()
        binding.checkoutBinCheckContainer.addView(deleteButton)
        binding.checkoutBinCheckError.isVisible = false

        getValue().let {
            deleteButton.isVisible = it.isNotEmpty()
            onChangeListener.invoke(it)
        }
    }

    // Complete when the joined text has one character per field, for example "123456" for six
    // fields.
    private fun isComplete() = getValue().length == numberOfEditText

    private fun createImageDelete(): ImageView = ImageView(context).apply {
        setImageResource(R.drawable.icon_cross)
        setOnClickListener {
            // Read before clearing. The keyboard is shown again only if the value was incomplete.
            val isCompleted = isComplete()
            listOfEditText.forEach {
                it.setText("")
            }
            listOfEditText.first().requestFocus()
            deleteButton.isVisible = false
            if (!isCompleted) {
                (context as? Activity)?.getSystemService(Context.INPUT_METHOD_SERVICE)
                    ?.let { imm -> (imm as? InputMethodManager)?.showSoftInput(listOfEditText.first(), InputMethodManager.SHOW_IMPLICIT) }
            }
            // Clearing gives every watcher a null character, which skips the listener, so the
            // empty value is reported here.
            onChangeListener.invoke(getValue())
        }
    }

    // A field whose text is null contributes nothing to the joined value.
    fun getValue(): String = listOfEditText.joinToString("") {
        it.text ?: ""
    }

    fun requestDeleteFocus() {
        deleteButton.requestFocus()
    }

    fun setError(errorMessage: CharSequence?) {
        // A null or empty message clears the error state on every field and hides the label. Any
        // other message marks every field and shows the message.
        if (errorMessage.isNullOrEmpty()) {
            listOfEditText.forEach {
                it.setError(false)
            }
            binding.checkoutBinCheckError.apply {
                isVisible = false
                text = null
            }
        } else {
            listOfEditText.forEach {
                it.setError(true)
            }
            binding.checkoutBinCheckError.apply {
                isVisible = true
                text = errorMessage
            }
        }
    }
}
