/*
 * Renders the booking-reference text field of the add-trip form as a lazy list item and connects
 * it to form state that is owned elsewhere. Raw key presses go to BookingCodeKeyHandler with the
 * injected moveNext and onKey callbacks. The keyboard's Next action goes to
 * BookingCodeMoveFocusNext with the focus manager. Every edit goes to BookingCodeTextChanged,
 * which receives bookingCode, isValid, the view model and the other fields' MutableState objects.
 * Those state objects are shared with the sibling field items, so a change made through any field
 * is seen by all of them.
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

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField

/**
 * The constructor only stores references. The MutableState instances belong to the caller and are
 * read or passed on here, never created here.
 */
internal class BookingCodeItem(
    private val moveNext: (KeyEvent, FocusDirection) -> Boolean,
    private val onKey: (KeyEvent) -> Boolean,
    private val prefix: String,
    private val bookingCode: MutableState<String>,
    private val focusManager: FocusManager,
    private val model: TripListViewModel,
    private val isValid: MutableState<Boolean>,
    private val lastName: MutableState<String>,
    private val firstName: MutableState<String>,
    private val otherState: MutableState<String?>
) {

    /**
     * Being an extension on LazyItemScope, this can only be called where such a scope is in hand,
     * for example inside an item block of a lazy list.
     */
    @Composable
    fun LazyItemScope.renderBookingCodeField() {
        AppTextField(
            modifier = Modifier.onKeyEvent {
                // Compose's key event is unwrapped to the Android KeyEvent through nativeKeyEvent.
                // The Boolean returned tells Compose whether the event was consumed; false lets it
                // propagate.
                BookingCodeKeyHandler(
                    moveNext = moveNext,
                    onKey = onKey
                ).handleKeyEvent(it.nativeKeyEvent)
            },
            automationTag = "${prefix}_booking_code",
            text = bookingCode.value,
            label = stringResource(id = R.string.trip_list_add_page_booking_ref),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrectEnabled = false,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = BookingCodeMoveFocusNext(
                    focusManager = focusManager
                )::moveFocusNext
            ),
            onValueChange = BookingCodeTextChanged(
                bookingCode = bookingCode,
                isValid = isValid,
                model = model,
                lastName = lastName,
                firstName = firstName,
                otherState = otherState
            )::onTextChanged,
        )
    }
}
