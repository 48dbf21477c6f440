/*
 * Appends one name part of the component's contact data to the view model's feedback list, under
 * the options' id and key. Missing contact data or a null name part gives an empty string.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class AddContactField(
    private val options: DataOptions,
    private val viewModel : MainFormDialogViewModel,
) {
    fun addContactField(viewComponentFeedback: ViewComponentModel) {
        val contactData = viewComponentFeedback.contactData()
        // The "name" key takes the first name, every other key the last name
        val contactValue =
            if (options.key == "name") contactData?.firstName.orEmpty()
            else contactData?.lastName.orEmpty()
        val feedbackData = FeedbackData(options.id, options.key, contactValue)
        viewModel.feedbackData().add(feedbackData)
    }
}
