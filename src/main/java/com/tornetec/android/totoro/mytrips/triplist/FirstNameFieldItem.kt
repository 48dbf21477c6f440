/*
 * Renders the first-name text field as a lazy-list item. Key events are passed natively to a
 * FirstNameKeyHandler built with onFocusKeyEvent. Every text edit goes to FirstNameTextChanged,
 * which receives the form states and the view-model. The field itself shows firstNameState.value
 * and uses the shared keyboard actions.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization

import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField

import com.garneren.mobile.android.gomobile.klm.R

/**
 * Content of the first-name item of the Add Trip list.
 */
internal class FirstNameFieldItem(
    private val onFocusKeyEvent: (KeyEvent, FocusDirection) -> Boolean,
    private val tagPrefix: String,
    private val firstNameState: MutableState<String>,
    private val keyboardActions: KeyboardActions,
    private val model: TripListViewModel,
    private val enabledState: MutableState<Boolean>,
    private val lastNameState: MutableState<String>,
    private val bookingCodeState: MutableState<String>,
    private val passengerState: MutableState<String?>,
) {

    @Composable
    fun renderFirstNameField(scope: LazyItemScope) {
        // apply makes the LazyItemScope the receiver, which lets animateItem() resolve on the
        // modifier so the row animates when it is inserted or removed.
        scope.apply {
            // Capitalization is by word and autocorrect is off. ImeAction.Next shows the
            // next-field key, and what that key does comes from the shared keyboardActions.
            AppTextField(
                modifier =
                    Modifier.onKeyEvent(
                        remember(onFocusKeyEvent) {
                            { event: KeyEvent -> FirstNameKeyHandler(onFocusKeyEvent).handleKeyEvent(event.nativeKeyEvent) }
                        }
                    ).animateItem(),
                automationTag = "${tagPrefix}_first_name",
                text = firstNameState.value,
                label = stringResource(R.string.trip_list_add_page_first_name),
                keyboardOptions =
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        autoCorrectEnabled = false,
                        imeAction = ImeAction.Next
                    ),
                keyboardActions = keyboardActions,
                onValueChange =
                    remember(model) {
                        // This callback is kept across recompositions while model stays the same,
                        // so it keeps the MutableState objects captured at first composition. New
                        // values written into them are seen, but state objects passed in later are
                        // not.
                        FirstNameTextChanged(
                            firstName = firstNameState,
                            isValid = enabledState,
                            model = model,
                            bookingCode = lastNameState,
                            lastName = bookingCodeState,
                            otherState = passengerState
                        )::onTextChanged
                    }
            )
        }
    }
}
