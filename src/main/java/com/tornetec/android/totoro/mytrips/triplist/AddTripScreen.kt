/*
 * Builds the add-trip form and turns the results of a trip search into form updates, a callback or
 * an error dialog. The remembered state holders and the view model are handed to the list content
 * and the CTA renderer, and submissions go through viewModel.addTrip. Results come back on
 * viewModel.addTripResults and are collected only while the lifecycle is at least STARTED: Success
 * clears the form and calls processFinished, Error fills ctaException, which shows the dialog, and
 * TooManyPassengerError stores text in displayFirstNameField. A change of resetForm clears the
 * form and refills the last name from the current user.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.launch

import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.showExceptionDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.triplist.data.AddTripResult
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Screen allowing to add a trip
 * The user enters his last name, first name and booking reference, which will search for a trip corresponding to the corresponding PNR
 * @param viewModel the current TripListViewModel
 * @param resetForm boolean used to know when we must reset the form values
 * @param processFinished lambda used when process is finished, with the booking reference
 */
@Composable
fun AppTripScreen(viewModel: TripListViewModel, resetForm: Boolean, processFinished: (bookingReference: String) -> Unit){

    val refNumber = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("")}
    val firstName = remember { mutableStateOf("") }
    // Null means no TooManyPassengerError is pending; otherwise it holds that result's text. Both
    // Success and a form reset set it back to null.
    val displayFirstNameField = remember { (mutableStateOf<String?>(null)) }
    // A non-null value is what makes the error dialog at the bottom visible.
    val ctaException = remember { mutableStateOf<Exception?>(null)}

    // Nothing here writes this value; it is read by the Enter handler and the Done action and is
    // handed to the list content and the CTA renderer.
    val isInputValid = remember { mutableStateOf(false)}
    val focusManager = LocalFocusManager.current

    // Consumes only a Tab key-down and moves focus in the given direction. Every other event,
    // including a Tab key-up, returns false so it is not consumed.
    fun handleTabKey(onKeyEvent: KeyEvent, focusDirection: FocusDirection): Boolean {
        if (onKeyEvent.key == Key.Tab && onKeyEvent.type == KeyEventType.KeyDown) {
            focusManager.moveFocus(focusDirection)
            return true
        }
        return false
    }

    // Enter submits only on key-down while the input is valid. Focus is cleared before addTrip,
    // and an invalid form returns false so the event is left unconsumed.
    fun handleEnterKey(onKeyEvent: KeyEvent): Boolean {
        if (onKeyEvent.key == Key.Enter && onKeyEvent.type == KeyEventType.KeyDown && isInputValid.value) {
            focusManager.clearFocus()
            viewModel.addTrip(refNumber.value, lastName.value, firstName.value)
            return true
        }
        return false
    }

    val addTripResults = viewModel.addTripResults
    val lifecycleOwner = LocalLifecycleOwner.current

    // Results are collected in the effect's scope while the lifecycle is at least STARTED
    LaunchedEffect(Unit) {
        // The collector runs in the effect's scope, so it is cancelled when this composable
        // leaves composition.
        launch {
            // Collection is cancelled when the lifecycle drops below STARTED and restarts when it
            // comes back.
            addTripResults.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is AddTripResult.Error -> {
                            // Error occurred during the add trip process
                            ctaException.value = it.exception
                        }

                        is AddTripResult.Success -> {
                            // No error occurred, we reset values and process the success
                            refNumber.value = ""
                            lastName.value = ""
                            firstName.value = ""
                            displayFirstNameField.value = null
                            // The callback runs after the fields are cleared, so the booking code
                            // comes from the result and not from the form.
                            processFinished(it.bookingCode)
                        }

                        is AddTripResult.TooManyPassengerError -> {
                            // Too many passengers found, so firstName field is displayed
                            displayFirstNameField.value = it.text
                        }
                    }
                }
        }
    }

    // Keyed on the value itself, so it runs on first composition and on every change in either
    // direction. For example, false, true, false resets the form three times in all.
    LaunchedEffect(key1 = resetForm) {
        refNumber.value = ""
        // Unlike the Success branch, this refills the last name from the current user and uses an
        // empty string when that name is null.
        lastName.value = viewModel.currentUser.lastName ?: ""
        firstName.value = ""
        displayFirstNameField.value = null

        focusManager.clearFocus()
    }

    // The IME Done action repeats the Enter key logic: it submits only when the input is valid and
    // clears focus first.
    val keyboardActions = KeyboardActions(onDone = {

        fun onKeyboardDone(keyboardActionScope: KeyboardActionScope) {
            if (isInputValid.value) {
                focusManager.clearFocus()
                viewModel.addTrip(refNumber.value, lastName.value, firstName.value)
            }
        }
        onKeyboardDone(this)
    })

    ConstraintLayout(
        modifier = Modifier
            .then(DTFunctionNameModifier("AppTripScreen"))
            .fillMaxSize()
            .imePadding()
            .pointerInput(Unit) {
                // A tap on any area that no child consumes clears focus from the fields.
                detectTapGestures(onTap = {focusManager.clearFocus() })
            }
    ) {
        val (lazyColumn, ctaButton) = createRefs()

        LazyColumn(
            modifier = Modifier.fillMaxWidth().constrainAs(lazyColumn) {
                top.linkTo(parent.top)
                bottom.linkTo(ctaButton.top)
                // Stretching the list between the top and the CTA wrapper keeps it above the
                // bottom action, and imePadding keeps both above the keyboard.
                height = Dimension.fillToConstraints
            },
            contentPadding = PaddingValues(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
        ) {
            // Both key handlers are passed as function references that close over this screen's
            // state. The returned content is invoked with this LazyListScope as its receiver.
            AddTripScreenLazyListContent(displayFirstNameField, "add_trip", ::handleTabKey, ::handleEnterKey, refNumber, focusManager, viewModel, isInputValid, lastName, firstName, keyboardActions).invoke(this)
        }

        AppBottomActionWrapperComposable(
            Modifier.constrainAs(ctaButton) {
                bottom.linkTo(parent.bottom)
            }
        ) {
            CtaButtonRenderer("add_trip", isInputValid, focusManager, viewModel, refNumber, lastName, firstName).renderCtaButton()
        }
    }

    fun clearException() {
        ctaException.value = null
    }

    // The dismiss lambda calls this before clearException; in the reverse order, handleError would
    // receive null.
    fun dismissErrorDialog() {
        viewModel.handleError(ctaException.value)
    }

    // The dialog is always composed. The fallback Exception() only fills the non-null parameter
    // while isShown is false.
    showExceptionDialog(exception = ctaException.value ?: Exception(),
        buttonText = stringResource(id = com.garneren.mobile.android.gomobile.klm.R.string.generic_ok),
        type = DismissItemType.TEXT,
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        isShown = ctaException.value != null,
        onDismiss = {
            dismissErrorDialog()
            clearException()
        },
    )
}
