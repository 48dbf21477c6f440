/*
 * Holds a lazy-list item lambda that shows a success notification card with a title and message
 * from string resources, followed by a dimension16 spacer.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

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

/**
 * Both strings are resolved with stringResource during composition, so they follow the current
 * locale. The spacer keeps a gap before the next list item.
 */
val scanPreviewLambda: @Composable LazyItemScope.() -> Unit = {
    NotificationCard(
        severity = Severity.Success,
        title = stringResource(R.string.checkin_scan_preview_success_title),
        text = stringResource(id = R.string.checkin_scan_preview_success_message)
    )

    Spacer(
        modifier = Modifier
            .height(AeroDimensions.dimension16)
    )
}
