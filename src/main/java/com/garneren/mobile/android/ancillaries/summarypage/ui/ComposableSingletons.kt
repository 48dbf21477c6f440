/*
 * Holds one prebuilt composable lambda that draws a fixed, non-dismissible informational
 * notification card as an item inside a lazy list.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard

/**
 * Container for composable lambdas to avoid recreation
 */
internal object ComposableSingletons {
    internal object SummaryPageActivityKt {
        /**
         * Being a property, this lambda is one shared instance; its LazyItemScope receiver means
         * it can only be invoked from lazy list item content.
         */
        val notificationCardContent: @Composable LazyItemScope.() -> Unit = {
            showNotificationCard()
        }

        /**
         * Shows an informational notification card with a title and a description.
         */
        @Composable
        private fun LazyItemScope.showNotificationCard() {
            val severity = Severity.Information
            // stringResource reads resources during composition, so both texts follow the current
            // configuration's locale.
            val description = stringResource(R.string.I)
            val title = stringResource(R.string.H)

            // isDismissible = false means the card cannot be dismissed.
            NotificationCard(
                severity,
                title = title,
                text = description,
                isDismissible = false
            )
        }
    }
}
