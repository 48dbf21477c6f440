package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class AddComponentHint(
    private val options: DataOptions,
    private val viewModel : MainFormDialogViewModel,
) {
    fun addComponentHint(viewComponentFeedback: ViewComponentModel){
        // This value is read from the component's hint, and a null hint becomes an empty string.
        val hint = viewComponentFeedback.hint.orEmpty()
        val feedbackData = FeedbackData(options.id, options.key, hint)
        viewModel.feedbackData().add(feedbackData)
    }
}
