/*
 * Turns one checkbox's checked state into a feedback entry under the options' id and key, and
 * appends it to the view model's feedback list.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class AddCheckBoxSelection(
    private val checkBoxNumber: Int,
    private val options: DataOptions,
    private val viewModel: MainFormDialogViewModel,
) {
    fun addCheckBoxSelection(viewComponentFeedback: ViewComponentModel) {
        val isSelected = viewComponentFeedback.checkedOptions()
            ?.contains(checkBoxNumber.toString()) ?: false
        // Boolean true is stored when the selection contains the box's number as text; otherwise,
        // including a null selection, an empty string is stored.
        val checkedOption = if (isSelected) true else ""
        val feedbackData = FeedbackData(options.id, options.key, checkedOption)
        viewModel.feedbackData().add(feedbackData)
    }
}
