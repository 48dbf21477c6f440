/*
 * Records a checkable component's state as one feedback entry in the view model's shared list,
 * keyed by this option's key and label, choosing the stored value from the option number.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class FeedbackForComponentAction(
    private val extraOptionNumber: Int,
    private val dataOptions: DataOptions,
    private val viewModel: MainFormDialogViewModel
) : (ViewComponentModel) -> Unit {
    private fun addFeedbackForComponent(viewComponentFeedback: ViewComponentModel) {

        // With option number 1 the value is the boolean true when checked, otherwise an empty
        // string; the value type therefore differs between checked and unchecked.
        if (extraOptionNumber == 1) {
            viewModel.feedbackList.add(
                FeedbackData(
                    dataOptions.key,
                    dataOptions.label,
                    if (viewComponentFeedback.isChecked) true else ""
                )
            )
        } else viewModel.feedbackList.add(
            FeedbackData(
                dataOptions.key,
                dataOptions.label,
                if (viewComponentFeedback.isChecked) viewComponentFeedback.selectedValue ?: "" else ""
            )
        )

    }

    override fun invoke(viewComponentModel: ViewComponentModel) {
        addFeedbackForComponent(viewComponentModel)
    }
}
