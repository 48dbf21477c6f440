/*
 * Wraps NotificationCard with Error severity and a fixed automation tag added after the caller's
 * modifier. A blank error string is replaced by R.string.q.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

@Composable
fun DeleteMyAccountErrorNotification(
    modifier: Modifier = Modifier,
    error: String,
    onDismiss: (() -> Unit)? = null,
) {
    NotificationCard(
        modifier = modifier.automationTag("dma__error_notification"),
        text = error.ifBlank { stringResource(R.string.q) },
        severity = Severity.Error,
        actionText = stringResource(R.string.h).takeIf { onDismiss != null },
        onActionClick = onDismiss ?: {}
    )
}
