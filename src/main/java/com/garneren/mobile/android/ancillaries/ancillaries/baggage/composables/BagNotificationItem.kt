/*
 * Renders one bag notification as an information-severity card in a lazy list, using the
 * notification's description as its message and a fixed deals icon.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagNotification
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

private class BagNotificationItem(private val notification: BagNotification) {

    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // Bottom padding of the medium spacing separates the card from the next list row; no top
        // padding is added.
        NotificationCard(
            modifier = Modifier.padding(bottom = AeroSpacings.aero_space_md),
            severity = Severity.Information,
            message = notification.description,
            iconId = R.drawable.icon_deals,
        )
    }
}
