/*
 * Wraps a timeline notification in a NotificationCard and passes its severity, title and text
 * through unchanged. The card gets an automation tag and 16 units of padding on the top and both
 * sides, with none at the bottom.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun TimelineNotification(
    notification: TimelineItem.Notification,
    automationTag: String
) {
    NotificationCard(
        severity = notification.severity,
        modifier = Modifier
            .padding(top = AeroPaddings.padding16)
            .padding(horizontal = AeroPaddings.padding16)
            .automationTag(automationTag),
        text = notification.text,
        title = notification.title
    )
}
