/*
 * Renders each string in items as a notification card with information severity inside a lazy list
 * item. Each card gets padding16 on both sides and below, which keeps stacked cards apart from
 * each other and from the content that follows.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

class FlightListNotificationItem(private val items: List<String>) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        with(scope) {
            // The index must be within items, or this line throws IndexOutOfBoundsException.
            val item = items[index]
            notificationCard(
                severity = Severity.Information,
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(bottom = AeroPaddings.padding16),
                description = item
            )
        }
    }
}
