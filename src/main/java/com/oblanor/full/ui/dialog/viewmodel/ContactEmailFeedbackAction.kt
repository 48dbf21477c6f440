/*
 * Turns a view component's contact email into one feedback entry for the form dialog, tagged with
 * this option's key and label, and adds it to the view model's shared feedback list on each
 * invocation.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData

internal class ContactEmailFeedbackAction(private val dataOptions: DataOptions, private val viewModel: MainFormDialogViewModel) :  (ViewComponentModel) -> Unit {


    private fun addContactFieldFeedback(viewComponentFeedback: ViewComponentModel) {
        // A missing contact or missing email is recorded as an empty string, so the entry is still
        // added.
        viewModel.feedbackList.add(
            FeedbackData(
                dataOptions.key,
                dataOptions.label,
                viewComponentFeedback.contactData?.email ?: ""
            )
        )
    }

    override fun invoke(viewComponentModel: ViewComponentModel) {
        addContactFieldFeedback(viewComponentModel)
    }
}
