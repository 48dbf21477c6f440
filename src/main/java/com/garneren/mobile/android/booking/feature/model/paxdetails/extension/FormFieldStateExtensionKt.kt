/*
 * Applies passenger-details update actions to individual form field states and derives each
 * field's Validity, always returning a new state through copy rather than changing the receiver.
 * Generic fields go through applyUpdate, which routes to a per-type updater, while contract and
 * frequent flyer fields have their own update and validity functions. Text inputs get their error
 * state recomputed by validateValue at update time, and the computeValidity functions later read
 * that stored error state together with the value. The copy functions clear entered values so a
 * field can start empty again.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.internal.store.PassengerDetailsAction
import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import java.time.LocalDate

/**
 * Only a matching pair of field type and action type changes the field; for example an UpdateText
 * sent to a CheckBox field falls to the else branch and the field comes back unchanged.
 */
internal fun FormFieldState.applyUpdate(action: PassengerDetailsAction.Update): FormFieldState {
    return when {
        this is FormFieldState.Text
            && action is PassengerDetailsAction.Update.UpdateText -> this.updateText(action.value)

        this is FormFieldState.CheckBox
            && action is PassengerDetailsAction.Update.UpdateBoolean -> this.updateCheckBox(action.value)

        this is FormFieldState.Enum
            && action is PassengerDetailsAction.Update.UpdateEnum -> this.updateEnum(action.value)

        this is FormFieldState.Date
            && action is PassengerDetailsAction.Update.UpdateDate -> this.updateDate(action.value)

        else -> this
    }
}

/**
 * Marks the field dirty and stores the new text with the error state validated from that same
 * text, so computeValidity always sees an error that matches the current value.
 */
internal fun FormFieldState.Text.updateText(value: String): FormFieldState.Text {
    return this.copy(
        isDirty = true,
        currentValue = value,
        errorState = this.validityElements.validateValue(value)
    )
}

internal fun FormFieldState.Date.updateDate(value: LocalDate): FormFieldState.Date {
    // A date outside the allowed range clears the value
    val collectDateValid = (this.minDate == null || !value.isBefore(this.minDate) || this.minDate == value) &&
            (this.maxDate == null || !value.isAfter(this.maxDate) || this.maxDate == value)
    return if (collectDateValid) {
        this.copy(value = value)
    } else {
        this.copy(value = null)
    }
}

internal fun FormFieldState.CheckBox.updateCheckBox(value: Boolean): FormFieldState.CheckBox {
    return this.copy(checked = value)
}

internal fun FormFieldState.Enum.updateEnum(value: Pair<String, String>): FormFieldState.Enum {
    // A pair not found in possibleValues clears the previous selection rather than keeping it.
    return if (this.possibleValues.contains(value)) {
        this.copy(selectedValue = value)
    } else {
        this.copy(selectedValue = null)
    }
}

fun FormFieldState.computeValidity(): Validity {
    // Text is Valid only with no error and either a non-blank value or a non-required field; with
    // no error but a blank required value it is Incomplete, and any error makes it Invalid. Check
    // boxes are always Valid, while Enum and Date fields are Incomplete only when required and
    // empty.
    return when (this) {
        is FormFieldState.Text -> if (this.errorState == ErrorState.None &&
            (!this.currentValue.isNullOrBlank() ||
            this.validityElements is ValidityElements.NonRequiredElement)
        ) {
            Validity.Valid
        } else if (this.errorState == ErrorState.None) {
            Validity.Incomplete
        } else {
            Validity.Invalid
        }

        is FormFieldState.CheckBox -> Validity.Valid
        is FormFieldState.Enum -> if (this.selectedValue == null && this.validityElements !is ValidityElements.NonRequiredElement) {
            Validity.Incomplete
        } else {
            Validity.Valid
        }

        is FormFieldState.Date -> if (this.value == null && this.validityElements !is ValidityElements.NonRequiredElement) {
            Validity.Incomplete
        } else {
            Validity.Valid
        }
    }
}

/**
 * Each branch keeps the field's other properties but clears what the user entered, and Text also
 * drops its dirty flag.
 */
fun FormFieldState.copyFormField(): FormFieldState {
    return when (this) {
        is FormFieldState.Text -> this.copy(currentValue = null, isDirty = false)
        is FormFieldState.CheckBox -> this.copy(checked = false)
        is FormFieldState.Enum -> this.copy(selectedValue = null)
        is FormFieldState.Date -> this.copy(value = null)
    }
}

fun CustomFormFieldState.Contract.copyContract(): CustomFormFieldState.Contract {
    return this.copy(checked = false, currentValue = null)
}

fun CustomFormFieldState.Companion.copyCompanion(): CustomFormFieldState.Companion {
    return this.copy(selectedCompanion = null)
}

fun CustomFormFieldState.FrequentFlyer.copyFrequentFlyer(): CustomFormFieldState.FrequentFlyer {
    return this.copy(
        checked = false,
        selectedValue = null,
        currentValue = null
    )
}

/**
 * An unchecked contract is always Valid whatever its number holds. When checked, an error wins
 * over a blank number, so an erroneous number gives Invalid and only an error-free blank number
 * gives Incomplete.
 */
fun CustomFormFieldState.Contract.computeValidity(): Validity {
    return if (checked && this.numberErrorState == ErrorState.None && !this.currentValue.isNullOrBlank()) {
        Validity.Valid
    } else if (checked && this.numberErrorState != ErrorState.None) {
        Validity.Invalid
    } else if (checked && this.currentValue.isNullOrBlank()) {
        Validity.Incomplete
    } else
        Validity.Valid
}

/**
 * When checked, an error yields Invalid before a missing program or blank number is looked at, and
 * either of those then gives Incomplete.
 */
fun CustomFormFieldState.FrequentFlyer.computeValidity(): Validity {
    return if (checked && this.numberErrorState == ErrorState.None && this.selectedValue != null && !this.currentValue.isNullOrBlank()) {
        Validity.Valid
    } else if (checked && this.numberErrorState != ErrorState.None) {
        Validity.Invalid
    } else if (checked && this.selectedValue == null) {
        Validity.Incomplete
    } else if (checked && this.currentValue.isNullOrBlank()) {
        Validity.Incomplete
    } else {
        Validity.Valid
    }
}

/**
 * The number's error state is recomputed on every text update, an unknown program clears the
 * selection, and toggling checked leaves the entered program and number in place.
 */
fun CustomFormFieldState.FrequentFlyer.applyFrequentFlyerUpdate(action: PassengerDetailsAction.UpdateFrequentFlyer): CustomFormFieldState.FrequentFlyer {
    return when (action) {
        is PassengerDetailsAction.UpdateFrequentFlyer.UpdateText -> this.copy(
            currentValue = action.frequentFlyerNumber,
            numberErrorState = this.validityElements.validateValue(action.frequentFlyerNumber)
        )

        is PassengerDetailsAction.UpdateFrequentFlyer.UpdateEnum -> if (this.possibleValues.contains(
                action.frequentFlyerProgram
            )
        ) {
            this.copy(selectedValue = action.frequentFlyerProgram)
        } else {
            this.copy(selectedValue = null)
        }

        is PassengerDetailsAction.UpdateFrequentFlyer.UpdateBoolean -> this.copy(checked = action.checked)
    }
}

/**
 * Text updates revalidate the number, and toggling checked keeps the entered number.
 */
fun CustomFormFieldState.Contract.applyContractUpdate(action: PassengerDetailsAction.UpdateContractUsage): CustomFormFieldState.Contract {
    return when (action) {
        is PassengerDetailsAction.UpdateContractUsage.UpdateText -> this.copy(
            currentValue = action.contractValue,
            numberErrorState = this.validityElements.validateValue(action.contractValue)
        )

        is PassengerDetailsAction.UpdateContractUsage.UpdateBoolean -> this.copy(checked = action.checked)
    }
}
