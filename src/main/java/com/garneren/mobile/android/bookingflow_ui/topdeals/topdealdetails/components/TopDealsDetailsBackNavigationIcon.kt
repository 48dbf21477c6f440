/*
 * Draws a back button as a full-width row holding one icon button with a chevron tinted in the
 * primary button text colour. Clicks go straight to the caller's callback, and a private preview
 * shows it inside AppTheme.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Callers must pass onClickNavigationIcon, and the content description defaults to a fixed string
 * but may be null.
 */
@Composable
fun TopDealsDetailsBackNavigationIcon(
    modifier: Modifier = Modifier,
    navigationIconContentDescription: String? = "backIcon",
    onClickNavigationIcon: () -> Unit
) {
    // The row has only one child, so SpaceBetween leaves the button at its start edge.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The caller's modifier goes to the Row, while the button gets a fresh Modifier.
        IconButton(onClick = onClickNavigationIcon, modifier = Modifier) {
            AppIcon(
                resId = R.drawable.icon_chevron_left,
                color = TrinityTheme.colors.buttonColors.primaryButtonText,
                contentDescription = navigationIconContentDescription
            )
        }
    }
}

@Composable
@AppPreview
private fun PreviewTopDealsDetailsBackNavigationIcon() {
    AppTheme {
        TopDealsDetailsBackNavigationIcon(onClickNavigationIcon = {})
    }
}
