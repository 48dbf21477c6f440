/*
 * Builds the Add Trip form as a function value handed to a lazy list. Invoking it adds keyed
 * items, and each one is made by building a small item class around the shared form states, focus
 * manager, view-model and key callbacks, then calling that class's render function. Every item
 * receives the same MutableState objects, so text typed into one field is visible to the others
 * and to their validation callbacks.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * List content of the Add Trip form.
 *
 * Items: notification, booking code, last name, then, once [bookingCodeState] is filled,
 * a second notification and the first name.
 */
internal class AddTripScreenLazyListContent(
    private val bookingCodeState: MutableState<String?>,
    private val tagPrefix: String,
    private val onFocusKeyEvent: (KeyEvent, FocusDirection) -> Boolean,
    private val onKeyEvent: (KeyEvent) -> Boolean,
    private val firstNameState: MutableState<String>,
    private val focusManager: FocusManager,
    private val model: TripListViewModel,
    private val enabledState: MutableState<Boolean>,
    private val lastNameState: MutableState<String>,
    private val passengerNameState: MutableState<String>,
    private val keyboardActions: KeyboardActions,
) : (LazyListScope) -> Unit {

    /**
     * Runs whenever the lazy list builds its content. Items are emitted in call order, and that
     * order is their order on screen.
     */
    override fun invoke(scope: LazyListScope) {
        // Fixed string keys keep each item's identity and remembered state when the conditional
        // items further down are inserted or removed.
        scope.item(
            key = "NOTIF_1"
        ) {
            with(InfoBannerItem(
                automationTagPrefix = tagPrefix
            )) { infoBanner() }
        }

        scope.item(
            key = "BOOKING_CODE"
        ) {
            with(BookingCodeItem(
                onFocusKeyEvent,
                onKeyEvent,
                tagPrefix,
                firstNameState,
                focusManager,
                model,
                enabledState,
                lastNameState,
                passengerNameState,
                bookingCodeState
            )) { renderBookingCodeField() }
        }

        scope.item(
            key = "LAST_NAME"
        ) {
            with(LastNameItem(
                onFocusKeyEvent,
                onKeyEvent,
                tagPrefix,
                lastNameState,
                bookingCodeState,
                focusManager,
                keyboardActions,
                model,
                enabledState,
                firstNameState,
                passengerNameState
            )) { renderLastNameField() }
        }

        // Reading the state here makes the set of items follow the booking code. For example, null
        // or "" gives three items, while "AB12" gives five, so the first-name rows appear and
        // disappear as the code is filled or cleared.
        if (bookingCodeState.value.isNotNullOrEmpty()) {
            scope.item(
                key = "NOTIF_2"
            ) {
                with(FirstNameNotificationItem(
                    tagPrefix,
                    bookingCodeState
                )) { renderFirstNameNotification() }
            }
            scope.item(
                key = "FIRST_NAME"
            ) {
                // Arguments bind by name, so this field shows and edits passengerNameState. The
                // item scope is passed as an argument here rather than through with().
                FirstNameFieldItem(
                    onFocusKeyEvent = onFocusKeyEvent,
                    tagPrefix = tagPrefix,
                    firstNameState = passengerNameState,
                    keyboardActions = keyboardActions,
                    model = model,
                    enabledState = enabledState,
                    lastNameState = firstNameState,
                    bookingCodeState = lastNameState,
                    passengerState = bookingCodeState
                ).renderFirstNameField(this)
            }
        }
    }
}
