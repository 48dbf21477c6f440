/*
 * Keeps one list-row lambda that shows a success notification that cannot be dismissed. Its title
 * and description are read from the edit-document-saved string resources.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard

internal object ComposableSingletonsClearanceEditDocumentScreenKt {
    /**
     * Because the lambda extends LazyItemScope, it can be handed straight to a LazyColumn item
     * call as its content.
     */
    val documentSavedNotificationItem: @Composable LazyItemScope.() -> Unit = {
        notificationCard(
            severity = Severity.Success,
            description = stringResource(R.string.edit_document_saved_description),
            title = stringResource(R.string.edit_document_saved_title),
            isDismissible = false,
        )
    }
}
