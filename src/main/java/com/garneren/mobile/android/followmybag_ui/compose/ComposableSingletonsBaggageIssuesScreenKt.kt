/*
 * Holds a preview lambda that renders BaggageIssuesScreen with two issues, its callbacks bound to
 * empty functions.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent

/**
 * The suppression keeps the unused event parameter, which the reference needs in order to fit
 * onActionClicked.
 */
@Suppress("UNUSED_PARAMETER")
private fun ignoreEvent(it: BaggageActionEvent) {
}

private fun ignoreClick() {
}

// Preview content: the screen with two issues and no-op callbacks.
val baggageIssuesScreenPreviewContent: @Composable () -> Unit = {
    BaggageIssuesScreen(
        count = 2,
        onActionClicked = ::ignoreEvent,
        onBackPressed = ::ignoreClick
    )
}
