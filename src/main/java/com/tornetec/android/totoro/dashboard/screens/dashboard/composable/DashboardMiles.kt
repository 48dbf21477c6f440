/*
 * Renders a dashboard card that shows a miles balance: a title, the amount, and one line for each
 * validity entry. Tapping the card calls the listener's onMilesBalanceClick. While data.isLoading
 * is true, the content column is covered by a shimmer with 2dp rounded corners. Every automation
 * tag is data.automationPrefix followed by a fixed suffix.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem

/**
 * The listener defaults to null, so the card can be shown without click handling, as the preview
 * does.
 */
@Composable
fun DashboardMiles(
    data: DashboardItem.MilesBalance,
    listener: IDashboardListener? = null,
) {
    // This horizontal padding is applied to the card itself, so it sets the gap between the card
    // and the screen edges, not the spacing inside it.
    val modifier = Modifier
        .automationTag(data.automationPrefix + "card_content")
        .padding(horizontal = AeroSpacings.aero_space_md)

    // The safe call means a tap does nothing when no listener is given.
    AppCard(
        modifier = modifier,
        onClick = {
            listener?.onMilesBalanceClick()
        }
    ) {
        // The shimmer comes first in the modifier chain, so it sits outside the inner padding and
        // covers the padded area too.
        Column(
            modifier = Modifier
                .shimmer(
                    isVisible = data.isLoading,
                    shape = RoundedCornerShape(2.dp)
                )
                .fillMaxWidth()
                .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier.automationTag(data.automationPrefix + "title"),
                textType = TextType.Body.Body2,
                text = stringResource(id = R.string.profile_fb_dashboard_miles_balance),
                color = TrinityTheme.colors.tertiaryText
            )

            // milesAmount is passed to the string resource as a format argument and is inserted
            // exactly as given, for example "307,422" in the preview.
            AppText(
                modifier = Modifier.automationTag(data.automationPrefix + "amount"),
                textType = TextType.Header.Title3Bold,
                text = stringResource(
                    id = R.string.profile_fb_dashboard_miles_amount,
                    data.milesAmount
                ),
                color = TrinityTheme.colors.brandPrimary
            )

            // A null milesValidities shows no validity lines, just like an empty list. Every entry
            // gets the same "validity" tag, so the tags repeat when there are several entries.
            data.milesValidities?.forEach { milesValidity ->
                val (amount, date) = milesValidity
                AppText(
                    modifier = Modifier.automationTag(
                        data.automationPrefix + "validity"
                    ),
                    textType = TextType.Body.Body3,
                    text = stringResource(
                        id = R.string.profile_fb_dashboard_miles_validity_text,
                        amount,
                        date
                    ),
                    color = TrinityTheme.colors.tertiaryText
                )
            }
        }
    }

}

/**
 * Renders the miles card with one validity entry, loading turned off and no listener.
 */
@Composable
@AppPreview
private fun DashboardRewardTicketsPreview() {
    AppTheme {
        DashboardMiles(
            DashboardItem.MilesBalance(
                milesAmount = "307,422",
                milesValidities =
                    listOf(DashboardItem.DashboardMilesValidity("1000", "12 of July")),
                isLoading = false
            )
        )
    }
}
