package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.checkin_ui.compose.CheckinNotificationCard
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

/**
 * One notification card per error of a document section, tagged by its position, e.g.
 * "checkin_adc_primary_document_section_notification_0". An empty list shows nothing.
 */
@Composable
internal fun CheckinNotificationCardsList(errors: List<CheckinError>, automationTagPrefix: String) {
    errors.forEachIndexed { index, error ->
        CheckinNotificationCard(
            modifier = Modifier.automationTag("${automationTagPrefix}_$index"),
            automationPrefix = "${automationTagPrefix}_$index",
            dismissible = false,
            error = error,
            title = error.name
        )
    }
}
