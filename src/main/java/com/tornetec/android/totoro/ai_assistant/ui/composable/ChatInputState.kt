/*
 * Holds the chat input's field value, enabled flag, error message and max-length flag as Compose
 * snapshot state, so reading composables recompose on change; edits go through updateWithMaxLength
 * to enforce a cap.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

@Stable
internal class ChatInputState(
    fieldValue: TextFieldValue = TextFieldValue(""),
    enabled: Boolean = false,
    errorMessage: String? = null,
    maxLengthReached: Boolean = false,
) {
    var fieldValue by mutableStateOf(fieldValue)
    val text: String get() = fieldValue.text
    var enabled by mutableStateOf(enabled)
    var errorMessage by mutableStateOf(errorMessage)
    var maxLengthReached by mutableStateOf(maxLengthReached)

    fun clear() {
        fieldValue = TextFieldValue("")
    }

    fun updateWithMaxLength(
        newValue: TextFieldValue,
        maxLength: Int,
    ) {
        // un delta mayor a 1 caracter indica un pegado: el cursor se mueve al final
        val isPaste = newValue.text.length > text.length + 1

        // Example: text "ab" becoming "abcdef" with maxLength 10 grows by 4, counts as a paste and
        // puts the cursor at 6; typing or deleting one character keeps newValue's selection.
        if (newValue.text.length <= maxLength) {
            fieldValue =
                if (isPaste) {
                    newValue.copy(selection = TextRange(newValue.text.length))
                } else {
                    newValue
                }
            return
        }

        // Example: maxLength 5 and new text "abcdefg" give "abcde" with the cursor at 5; this
        // class never sets maxLengthReached back to false.
        val trimmed = newValue.text.take(maxLength)
        fieldValue = newValue.copy(text = trimmed, selection = TextRange(trimmed.length))
        maxLengthReached = true
    }
}
