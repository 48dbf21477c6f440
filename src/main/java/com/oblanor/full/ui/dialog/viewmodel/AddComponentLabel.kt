/*
 * Appends the component's label to the view model's feedback list as one entry under the options'
 * id and key. A null label is sent as an empty string, so every call adds an entry.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class AddComponentLabel(
    private val options: DataOptions,
    private val viewModel : MainFormDialogViewModel,
) {
    fun addComponentLabel(viewComponentFeedback: ViewComponentModel){
        val label = viewComponentFeedback.label.orEmpty()
        val feedbackData = FeedbackData(options.id, options.key, label)
        viewModel.feedbackData().add(feedbackData)
    }
}
