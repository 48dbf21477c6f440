/*
 * Holds the immutable, Compose-stable state of each field in a passenger details form as one
 * sealed hierarchy, so code can branch exhaustively over the four field kinds. Each variant
 * overrides the shared properties and passes its own values up to the base constructor. Callers
 * change a field by replacing it with a data-class copy.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.state

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import java.time.LocalDate

/**
 * A wrapper of a UI field state used in a form to be displayed to the user
 *
 * @property fieldCode a unique code used for the field
 * @property title the text shown as a field label
 * @property readOnly Indicates whether the field is read-only
 */
@Stable
sealed class FormFieldState(
    open val fieldCode: String,
    open val title: String?,
    open val validityElements: ValidityElements = ValidityElements.RequiredElement,
    open val errorState: ErrorState,
    open val readOnly: Boolean
) {

    /**
     * Enum does not pass validityElements, so the base default RequiredElement applies. A null
     * selectedValue means nothing is chosen, and nothing here checks that it appears in
     * possibleValues.
     */
    @Stable
    data class Enum(
        override val fieldCode: String,
        override val title: String,
        val selectedValue: Pair<String, String>? = null,
        val possibleValues: List<Pair<String, String>>,
        override val errorState: ErrorState = ErrorState.None,
        override val readOnly: Boolean = false,
        val shouldDisplayCode: Boolean = false
    ) : FormFieldState(
        fieldCode,
        title,
        errorState = errorState,
        readOnly = readOnly
    )

    /**
     * Text has no default for validityElements, so every caller must supply one. A new field
     * starts with isDirty false and a null currentValue.
     */
    @Stable
    data class Text(
        override val fieldCode: String,
        override val title: String,
        override val validityElements: ValidityElements,
        val isDirty: Boolean = false,
        val currentValue: String? = null,
        override val errorState: ErrorState = ErrorState.None,
        val showBloctel: Boolean = false,
        override val readOnly: Boolean = false
    ) : FormFieldState(
        fieldCode,
        title,
        validityElements,
        errorState = errorState,
        readOnly = readOnly
    )

    /**
     * Nothing in Date checks that value lies between minDate and maxDate, or that minDate is not
     * after maxDate.
     */
    @Stable
    data class Date(
        override val fieldCode: String,
        override val title: String,
        override val validityElements: ValidityElements = ValidityElements.RequiredElement,
        val value: LocalDate? = null,
        val minDate: LocalDate? = null,
        val maxDate: LocalDate? = null,
        override val errorState: ErrorState = ErrorState.None,
        override val readOnly: Boolean = false
    ) : FormFieldState(
        fieldCode,
        title,
        validityElements,
        errorState = errorState,
        readOnly = readOnly
    )

    /**
     * CheckBox takes no errorState and passes ErrorState.None upward, so its errorState is always
     * None. Its validityElements keeps the base default RequiredElement.
     */
    @Stable
    data class CheckBox(
        override val fieldCode: String,
        override val title: String? = null,
        val checked: Boolean = false,
        val description: String? = null,
        val url: String? = null,
        override val readOnly: Boolean = false
    ) : FormFieldState(
        fieldCode,
        title,
        errorState = ErrorState.None,
        readOnly = readOnly
    )
}
