/*
 * Appends the component's value to the view model's feedback list as one entry under the options'
 * id and key. A null value becomes an empty string, so every call adds an entry.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class AddComponentValue(
    private val options: DataOptions,
    private val viewModel : MainFormDialogViewModel,
) {
    fun addComponentValue(viewComponentFeedback: ViewComponentModel) {
        val value = viewComponentFeedback.value.orEmpty()
        val feedbackData = FeedbackData(options.id, options.key, value)
        viewModel.feedbackData().add(feedbackData)
    }
}
