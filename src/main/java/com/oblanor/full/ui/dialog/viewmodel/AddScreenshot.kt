/*
 * Appends the component's screenshot, encoded with encodeBitmap, to the view model's feedback
 * list. The entry uses the options' id but the fixed key "mobile_image", not the options' key.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.DataOptions
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.presentation.utils.ex.encodeBitmap

internal class AddScreenshot(
    private val options: DataOptions,
    private val viewModel : MainFormDialogViewModel,
) {
    fun addScreenshot(viewComponentFeedback: ViewComponentModel) {
        val imageData =
            if (viewComponentFeedback.screenshot()?.hasImage() == true)
                viewComponentFeedback.screenshot()?.bitmap.encodeBitmap()
            else ""
        val feedbackData =
            FeedbackData(options.id, "mobile_image", imageData)
        viewModel.feedbackData().add(feedbackData)
    }
}
