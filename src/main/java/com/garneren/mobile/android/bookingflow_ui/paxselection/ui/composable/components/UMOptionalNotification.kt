package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard

/**
 * Displays an information notification about adding an UM (Unaccompanied Minor),
 * with an action button.
 *
 * @param modifier Modifier to be applied to this Composable.
 * @param onActionClick Callback triggered when the action button is clicked.
 */
@Composable
fun UMOptionalNotification(
    modifier: Modifier = Modifier,
    onActionClick: () -> Unit
) {
    // The caller's modifier is applied to this Box, not to the card, so sizing and padding affect
    // the container.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The card cannot be closed, so it stays visible. The action button is its only
        // interaction.
        notificationCard(
            severity = Severity.Information,
            title = stringResource(R.string.add_um_maybe_available_title),
            message = stringResource(R.string.add_um_maybe_available_message),
            isDismissible = false,
            actionText = stringResource(R.string.unaccompanied_minors_information),
            onActionClick = { onActionClick() }
        )
    }
}
