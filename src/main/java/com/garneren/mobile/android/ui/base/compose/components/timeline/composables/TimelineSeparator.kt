package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem

/**
 * A composable that displays a [TimelineItem.Separator] for the timeline.
 *
 * @param item The [TimelineItem.Separator] to display.
 */
@Composable
internal fun TimelineSeparator(item: TimelineItem.Separator) {
    // Only a height is set, so this adds a vertical gap of item.height between neighbouring items
    // and takes no width of its own.
    Spacer(modifier = Modifier.height(item.height))
}
