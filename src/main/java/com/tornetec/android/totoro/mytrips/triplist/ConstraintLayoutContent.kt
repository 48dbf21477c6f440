/*
 * Composes the body of a trip-list screen inside a constraint layout: a lazy column of form items
 * sits above a bottom action wrapper, and the wrapper's primary button is built from the same
 * shared input states. All inputs arrive through lateinit properties, so every one must be
 * assigned before composeContent runs, or reading it throws UninitializedPropertyAccessException.
 * After each composition, a side effect snapshots the layout's constraint set into the start and
 * end states or the channel.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

import kotlinx.coroutines.channels.Channel

class ConstraintLayoutContent {
    /**
     * Assigned Unit at the start of every composition; the value itself carries no data.
     */
    lateinit var contentTracker: MutableState<Unit>
    lateinit var compositionSource: Ref<CompositionSource>
    lateinit var reference: MutableState<Any?>
    lateinit var scope: ConstraintLayoutScope
    lateinit var automationTagPrefix: String
    lateinit var handleTabKey: (KeyEvent, FocusDirection) -> Boolean
    lateinit var handleEnterKey: (KeyEvent) -> Boolean
    lateinit var focusManager: FocusManager
    lateinit var viewModel: TripListViewModel
    lateinit var channel: Channel<RawConstraintSet>
    lateinit var start: MutableState<RawConstraintSet?>
    lateinit var end: MutableState<RawConstraintSet?>
    lateinit var displayFirstNameField: MutableState<Boolean>
    lateinit var isInputValid: MutableState<Boolean>
    lateinit var lastName: MutableState<String>
    lateinit var firstName: MutableState<String>
    lateinit var keyboardActionDone: KeyboardActions

    @Composable
    fun composeContent() {
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; a source that already holds any other
        // value is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        scope.i()

        val ref = scope.m()
        val constraintBottomBarrier = ref.a()
        val reservationTopBarrier = ref.h()

        // The ContentConstraints block is remembered with the top barrier as its key, so a new
        // block is created only when that reference object changes.
        val contentModifier = scope.k(
            Modifier.h(),
            constraintBottomBarrier,
            remember(reservationTopBarrier) { ContentConstraints(reservationTopBarrier) }
        )

        val verticalArrangement = Arrangement.r(AeroPaddings.padding12)
        val contentPadding = e(AeroPaddings.padding16)

        // The item builder is rebuilt only when one of these four keys changes. The MutableState
        // fields are passed as objects, so value changes reach the items without a rebuild, but
        // assigning a new state object or a new prefix to these fields alone is not picked up.
        val tripListItems = remember(handleTabKey, handleEnterKey, focusManager, viewModel) {
            TripListItems(
                displayFirstNameField = displayFirstNameField,
                automationTagPrefix = automationTagPrefix,
                handleTabKey = handleTabKey,
                handleEnterKey = handleEnterKey,
                reference = reference,
                focusManager = focusManager,
                viewModel = viewModel,
                isInputValid = isInputValid,
                lastName = lastName,
                firstName = firstName,
                keyboardActionDone = keyboardActionDone
            )
        }

        LazyColumn(
            modifier = contentModifier,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = tripListItems
        )

        // Remembered without keys, so the shared instance is read once and kept for as long as
        // this call site stays in the composition.
        val ctaConstraints = remember { CtaButtonConstraints.instance }

        // Unlike the list items, CtaButtonContent is built anew on every composition, so it always
        // receives the current field values.
        AppBottomActionWrapperComposable(
            modifier = scope.k(Modifier, reservationTopBarrier, ctaConstraints),
            primaryButtonContent = CtaButtonContent(
                automationTagPrefix,
                isInputValid,
                focusManager,
                viewModel,
                reference,
                lastName,
                firstName
            )
        )

        // Keyed only on scope and channel, so the start and end states captured here stay those
        // from the composition that created the capture.
        val captureRawConstraintSets = remember(scope, channel) {
            ConstraintSetCapture(scope, start, end, channel)
        }

        // SideEffect runs after every successful composition, so each recomposition produces
        // exactly one constraint-set snapshot.
        SideEffect(captureRawConstraintSets)
    }
}
