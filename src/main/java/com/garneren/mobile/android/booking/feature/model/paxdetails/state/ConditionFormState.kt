/*
 * Holds the condition form's fields, each a checkbox field state.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.state

data class ConditionFormState(val formFields: List<FormFieldState.CheckBox>)
