/*
 * Composable entry point that the activity calls from setContent. It wraps the assistant screen in
 * the app theme and hands it the view model and the callback that routes UI events back to the
 * activity.
 */
package com.tornetec.android.totoro.ai_assistant

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.ai_assistant.ui.composable.AiAssistantScreen
import com.tornetec.android.totoro.ai_assistant.ui.interface_.AiAssistantCallback
import com.tornetec.android.totoro.ai_assistant.viewmodel.AiAssistantViewModel

@Composable
private fun renderContent(
    viewModel: AiAssistantViewModel,
    callback: AiAssistantCallback
) {
    AppTheme {
        AiAssistantScreen(
            aiAssistantViewModel = viewModel,
            callback = callback
        )
    }
}

@Composable
fun showContent(
    viewModel: AiAssistantViewModel,
    callback: AiAssistantCallback
) {
    renderContent(viewModel, callback)
}
