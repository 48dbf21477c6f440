/*
 * Moves focus along a row of one-character BinFieldText fields that all share one list. Before and
 * after an edit in a non-last field, focus goes to the first empty field. The callback then gets
 * the field's first character, or null if it is empty.
 */
package com.tornetec.android.totoro.checkout.widget

import android.text.Editable
import android.text.TextWatcher
import com.garneren.mobile.android.ui.base.util.extensions.hideKeyBoard

class BinTextWatcher(
    private val listOfEditText: List<BinFieldText>,
    private val index: Int,
    private val onValueChanged: (Char?) -> Unit,
) : TextWatcher {
    private val currentEditText: BinFieldText = listOfEditText[index]

    private fun isAllFieldDefined(): Boolean {
        // BinFieldText allows one character per field, so the lengths add up to the field count
        // only when every field holds a character, for example 6 for six fields.
        return listOfEditText.sumOf { it.length() } == listOfEditText.size
    }

    private fun setFocusOnFirstEmptyEditText() {
        for (editText in listOfEditText) {
            val text = editText.text
            if (text != null && text.isEmpty()) {
                editText.requestFocus()
                break
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        setFocusOnFirstEmptyEditText()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // An emptied field, or the last field, keeps focus itself and hides the keyboard once
        // every field is filled.
        if (index != listOfEditText.size - 1 && editable?.length != 0) {
            setFocusOnFirstEmptyEditText()
        } else {
            if (editable?.length == 0) {
                currentEditText.requestFocus()
            }
            if (isAllFieldDefined()) {
                currentEditText.hideKeyBoard()
            }
        }
        onValueChanged(editable?.firstOrNull())
    }
}
