/*
 * Draws a colored, horizontally padded card on the dashboard whose tap is forwarded to the
 * dashboard listener's onRewardCardClick. A preview renders it inside AppTheme with no listener.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener

/**
 * The wrapper's automation tag is built from this prefix as reward_ticket_card_wrapper.
 */
private const val AUTOMATION_TAG_PREFIX = "reward_ticket_card"

@Composable
fun DashboardRewardTicketsCard(
    listener: IDashboardListener? = null,
) {
    AppCard(
        modifier =
            Modifier
                .padding(horizontal = AeroSpacings.aero_space_md)
                .automationTag("${AUTOMATION_TAG_PREFIX}_wrapper"),
        type = AppCardType.COLORED,
        onClick = {
            listener?.onRewardCardClick()
        },
    ) {
    }
}

@AppPreview
@Composable
private fun DashboardRewardTicketsPreview() {
    AppTheme {
        DashboardRewardTicketsCard()
    }
}
