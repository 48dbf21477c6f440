/*
 * Checks one component's validity during form validation. Invalid required components add to a
 * counter shared with the caller, and every invalid component has its errors shown. A valid
 * component marks the form valid and clears the error flag.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import kotlin.jvm.internal.Ref

internal class ComponentDataValidator(
    private val idAndViewComponent: LayoutIDAndViewComponent,
    private val errorCounter: Ref.IntRef,
    private val viewModel: MainFormDialogViewModel,
) {
    fun validate(viewComponentModel: ViewComponentModel) {
        // Only components that are both invalid and required are counted. An invalid optional
        // component still has its errors shown below, but the count stays the same.
        if (!viewComponentModel.isValid && idAndViewComponent.component.isRequired) {
            errorCounter.element++
        }
        if (!viewComponentModel.isValid) {
            idAndViewComponent.component.canComponentShowErrors = false
            viewModel.showErrors(viewComponentModel)
        } else {
            viewModel.setFormValid(true)
            // The flag is written only when it is true, so an already false flag is left
            // untouched.
            if (viewModel.formHasErrors().value) {
                viewModel.formHasErrors().value = false
            }
        }
    }
}
