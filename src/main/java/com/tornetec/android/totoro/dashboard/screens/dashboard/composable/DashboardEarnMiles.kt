/*
 * Renders the dashboard's earn-miles section as a bold heading above a clickable card, laid out in
 * a vertical column. A tap on the card is forwarded to the optional listener's onEarnMilesClick,
 * and the card's automation tag is built from the item's automationPrefix.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem

/**
 * Because listener defaults to null, callers can omit it, and the safe call then makes card taps
 * do nothing.
 */
@Composable
fun DashboardEarnMiles(
    miles: DashboardItem.EarnMiles,
    listener: IDashboardListener? = null,
) {
    // Only horizontal padding of the medium spacing is applied, and children stack from the top,
    // aligned to the start edge.
    Column(
        Modifier
            .padding(horizontal = AeroSpacings.aero_space_md, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Bottom-only padding puts the medium spacing gap between the heading and the card.
        AppText(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = AeroSpacings.aero_space_md
                ),
            textType = TextType.Header.Title3Bold,
            text = stringResource(id = R.string.profile_fb_dashboard_earn_miles_title),
            textColor = TrinityTheme.colors.secondaryText
        )

        // The tag is the prefix plus "card_content", so a prefix of "dash_" gives
        // "dash_card_content".
        AppCard(
            onClick = {
                listener?.onEarnMilesClick()
            },
            modifier = Modifier.automationTag(miles.automationPrefix + "card_content")
        ) {
        }
    }
}
