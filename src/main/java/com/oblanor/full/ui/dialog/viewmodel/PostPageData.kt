/*
 * Posts the view model's current feedback model through its survey repository and returns the
 * repository's response.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.domain.events.ResponseSource
import com.oblanor.presentation.utils.ex.debugLog

internal suspend fun postPageData(viewModel: MainFormDialogViewModel, currentPage: Int) : ResponseSource<out Any> {
    debugLog("MainFormDialogViewModel.kt", "Adding posting data job from page $currentPage...")
    return viewModel.feedbackPostModel?.let {
        viewModel.surveyRepository.postFeedback(it)
    } ?: run {
        debugLog("MainFormDialogViewModel.kt", "FeedbackPost model is null. Error when posting page $currentPage...")
        ResponseSource.Error(Exception("FeedbackPostModel is null."))
    }
}
