/*
 * Draws the order warnings as a full-width column of warning cards, one card per list entry,
 * evenly spaced and tagged for automated UI tests.
 */
package com.tornetec.android.totoro.checkout.fragment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.travelapi.order.model.response.OrderWarnings
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * Declared on AnimatedVisibilityScope, so it can only be called from inside an AnimatedVisibility
 * content block; reading the State's value here makes the column recompose when the list changes.
 */
@Composable
internal fun AnimatedVisibilityScope.OrderWarningsAnimatedContent(
    orderWarnings: State<List<OrderWarnings>?>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("checkout_page_notification_wrapper")
            .padding(bottom = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
        horizontalAlignment = Alignment.Start
    ) {
        // The counter gives each card a tag based on its position, starting at zero, so the third
        // warning is tagged checkout_page_notification_2_notification.
        var index = 0

        // When the list is null, no cards are drawn and only the empty padded column remains.
        orderWarnings.value?.forEach {

            // Uses the warning's message when present and falls back to its description otherwise,
            // limited to three lines.
            NotificationCard(
                severity = Severity.Warning,
                modifier = Modifier.automationTag(
                    "checkout_page_notification_${index}_notification"
                ),
                text = it.message ?: it.description,
                maxLines = 3,
            )

            // Incremented after the card is emitted, so the first card uses index 0.
            index += 1
        }
    }
}
