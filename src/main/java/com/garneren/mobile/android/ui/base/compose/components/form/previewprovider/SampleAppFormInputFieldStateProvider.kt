/*
 * Supplies one preview parameter: a list of five form fields, three text fields and two dropdowns,
 * built by two private factories with no value or selection. Since none is mandatory, each field's
 * isValid is true.
 */
package com.garneren.mobile.android.ui.base.compose.components.form.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Sample data provider for Form Fields.
 *
 * Provides a list of sample fields for previews.
 */
class SampleAppFormInputFieldStateProvider : PreviewParameterProvider<List<AppFormInputFieldState>> {

    /**
     * The sequence has one element, so a preview using this provider is rendered once, with all
     * five fields.
     */
    override val values: Sequence<List<AppFormInputFieldState>> =
        sequenceOf(
            listOf(
                createTextField("firstName", "First name"),
                createTextField("lastName", "Last name"),
                createDropDownField("gender", "Gender"),
                createTextField("address", "Address"),
                createDropDownField("country", "Country")
            )
        )

    /**
     * Each dropdown gets the same single choice whatever its id, so "gender" and "country" offer
     * identical options.
     */
    private fun createDropDownField(id: String, label: String): AppFormInputFieldState.DropDownField {
        return AppFormInputFieldState.DropDownField(
            id = id,
            label = label,
            selectedValue = null,
            values = listOf(
                AppChoiceItem("NL", "Netherlands")
            )
        )
    }

    /**
     * Length bounds and regex stay null; only id and label differ between fields.
     */
    private fun createTextField(id: String, label: String): AppFormInputFieldState.TextField {
        return AppFormInputFieldState.TextField(
            id = id,
            label = label,
            value = null,
            maxLength = null,
            minLength = null
        )
    }
}
