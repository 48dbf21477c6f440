/*
 * Appends the company from the component's contact data to the view model's feedback list, under
 * the options' id and key.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class AddContactCompany(
    private val options: DataOptions,
    private val viewModel : MainFormDialogViewModel,
) {
    fun addContactCompany(viewComponentFeedback: ViewComponentModel) {
        val contactData = viewComponentFeedback.contactData()
        // Missing contact data and a null company both give an empty string, so an entry is still
        // added.
        val contactValue = contactData?.company.orEmpty()
        val feedbackData = FeedbackData(options.id, options.key, contactValue)
        viewModel.feedbackData().add(feedbackData)
    }
}
