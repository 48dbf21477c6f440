/*
 * Renders the transfer row of a timeline entry as an error text, a duration text, or nothing. A
 * non-empty error message takes precedence and suppresses the duration. Otherwise the duration
 * comes from a preset string first, then from a positive millisecond count formatted by
 * DurationHelper with the current context. A non-empty label prefixes the duration; otherwise a
 * localized string resource wraps it.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.util.helper.DurationHelper
import java.util.concurrent.TimeUnit

/**
 * Internal composable to display the transfer info section of a timeline item,
 * including an optional error message or transfer duration.
 *
 * @param item The timeline transfer data to display.
 * @param automationPrefix A prefix used to generate UI automation test tags.
 */
@Composable
internal fun TimelineTransfer(
    item: TimelineItem.Transfer,
    automationPrefix: String,
) {
    // When the error is non-empty, no duration text is shown.
    if (item.errorMessage.isNotNullOrEmpty()) {
        AppText(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .padding(top = AeroPaddings.padding8)
                .automationTag("${automationPrefix}critical_message"),
            text = item.errorMessage,
        )
    } else {
        // The preset string wins over the millisecond count. A count of zero or less, or a null
        // count, yields null, so 0 ms shows no duration row.
        val formattedDuration = if (item.durationString.isNotNullOrEmpty()) {
            item.durationString
        } else if (item.durationMilliSeconds != null && item.durationMilliSeconds > 0) {
            DurationHelper.formatDuration(
                item.durationMilliSeconds,
                LocalContext.current,
                TimeUnit.MILLISECONDS,
            )
        } else {
            null
        }
        // A null or empty result emits no text at all.
        if (formattedDuration.isNotNullOrEmpty()) {
            // With label "Transfer" and duration "45 min", the text is "Transfer: 45 min". A null
            // or empty label falls back to the resource format.
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("${automationPrefix}transfer_time"),
                text = item.transferTimeLabel.takeIf { it.isNotNullOrEmpty() }?.let { "$it: $formattedDuration" }
                    ?: stringResource(
                        R.string.timeline_transfer_time,
                        formattedDuration,
                    ),
            )
        }
    }
}
