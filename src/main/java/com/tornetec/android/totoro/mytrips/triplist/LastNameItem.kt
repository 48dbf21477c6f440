/*
 * Renders the last-name text field as a lazy list item whose keyboard behaviour depends on the
 * shared firstName state. When firstName holds text, the IME shows Next, and LastNameMoveFocusNext
 * moves focus down. Otherwise the IME shows Done, and the caller's defaultActions run. Raw key
 * presses go through LastNameKeyHandler, which applies the same firstName test to choose a focus
 * direction. Edits go to LastNameTextChanged, which updates lastName and recomputes isValid
 * through the view model.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField

/**
 * Here firstName is nullable, unlike in the booking-code item; a null value is treated the same as
 * an empty one.
 */
internal class LastNameItem(
    private val moveNext: (KeyEvent, FocusDirection) -> Boolean,
    private val onKey: (KeyEvent) -> Boolean,
    private val prefix: String,
    private val lastName: MutableState<String>,
    private val firstName: MutableState<String?>,
    private val focusManager: FocusManager,
    private val defaultActions: KeyboardActions,
    private val model: TripListViewModel,
    private val isValid: MutableState<Boolean>,
    private val bookingCode: MutableState<String>,
    private val otherState: MutableState<String>,
) {



    @Composable
    fun LazyItemScope.renderLastNameField() {
        AppTextField(
            modifier = Modifier.onKeyEvent {
                // The handler gets the same firstName state, so key-driven focus moves follow the
                // same rule as the IME action below.
                LastNameKeyHandler(
                    moveNext = moveNext,
                    firstName = firstName,
                    onKey = onKey
                ).handleKeyEvent(it.nativeKeyEvent)
            },
            automationTag = "${prefix}_last_name",
            text = lastName.value,
            label = stringResource(id = R.string.trip_list_add_page_last_name),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrectEnabled = false,
                imeAction = if (firstName.value.isNotNullOrEmpty()) ImeAction.Next else ImeAction.Done
            ),
            keyboardActions = if (firstName.value.isNotNullOrEmpty()) KeyboardActions(
                onNext = LastNameMoveFocusNext(
                    focusManager = focusManager
                )::moveFocusNext
            ) else defaultActions,
            onValueChange = LastNameTextChanged(
                lastName = lastName,
                isValid = isValid,
                model = model,
                bookingCode = bookingCode,
                otherState = otherState,
                firstName = firstName,
            )::onTextChanged,
        )
    }
}
