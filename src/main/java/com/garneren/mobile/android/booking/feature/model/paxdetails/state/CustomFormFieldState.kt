package com.garneren.mobile.android.booking.feature.model.paxdetails.state

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import kotlin.Pair

/**
 * State of the expandable fields to display in the single form
 *
 * @param fieldKey key of the expandable field
 */
@Stable
sealed class CustomFormFieldState(open val fieldKey: String?) {

    /**
     * State for the Frequent Flyer Program field
     *
     * @param checked boolean indicating whether the field is filled or not
     * @param numberFieldTitle title of the number input field
     * @param programFieldTitle title of the program input field
     * @param selectedValue selected value of the program dropdown list item
     * @param possibleValues list of [Pair] corresponding to the dropdown list items
     * @param validityElements validity elements for the field
     * @param currentValue value of the field to display
     * @param numberErrorState [ErrorState] of the number field
     * @param programErrorState [ErrorState] of the program field
     * @param readOnly boolean indicating whether the field is read only or not
     */
    @Stable
    data class FrequentFlyer(
        val checked: Boolean = false,
        val numberFieldTitle: String,
        val programFieldTitle: String,
        val selectedValue: Pair<String, String>? = null,
        val possibleValues: List<Pair<String, String>>,
        val validityElements: ValidityElements,
        val currentValue: String? = null,
        val numberErrorState: ErrorState = ErrorState.None,
        val programErrorState: ErrorState = ErrorState.None,
        val readOnly: Boolean = false
    ) : CustomFormFieldState("frequentFlyerProgram")

    /**
     * State for the Companion field
     *
     * @param selectedCompanion selected value of the companion dropdown list item
     * @param possibleValues list of [Pair] corresponding to the dropdown list items
     */
    @Stable
    data class Companion(
        val selectedCompanion: Pair<String, String>? = null,
        val possibleValues: List<Pair<String, String>>
    ) : CustomFormFieldState("companionFieldKey")

    /**
     * State for the contract field
     *
     * @param fieldCode code of the contract field
     * @param checked boolean indicating whether the field is filled or not
     * @param numberFieldTitle title of the number input field
     * @param validityElements validity elements for the field
     * @param currentValue value of the field to display
     * @param numberErrorState [ErrorState] of the number field
     * @param readOnly boolean indicating whether the field is read only or not
     */
    @Stable
    data class Contract(
        val fieldCode: String,
        val checked: Boolean = false,
        val numberFieldTitle: String,
        val validityElements: ValidityElements,
        val currentValue: String? = null,
        val numberErrorState: ErrorState = ErrorState.None,
        val readOnly: Boolean = false
    ) : CustomFormFieldState(fieldCode) {
        /**
         * Narrows the key to a non-null String, so code holding a Contract gets its key without a
         * null check. FrequentFlyer and Companion each use one fixed key, but every contract is
         * keyed by its own fieldCode. Two contracts with different codes therefore stay distinct
         * in the form. A data-class copy with a new fieldCode also gives a new key, since this
         * getter reads fieldCode on every access.
         */
        override val fieldKey: String
            get() = fieldCode
    }
}
