/*
 * Provides a reusable lazy-list item that shows a warning notification card with fixed spacing
 * above and below it.
 */
package com.garneren.mobile.android.checkin_ui.compose.passengerhub

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal object ComposableSingletonsEditPassengerComponent {
    // List item showing a warning notification between two spacers
    @JvmField
    val warningNotificationItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(AeroPaddings.padding24))
        NotificationCard(
            severity = Severity.Warning,
            title = stringResource(R.string.p2),
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    }
}
