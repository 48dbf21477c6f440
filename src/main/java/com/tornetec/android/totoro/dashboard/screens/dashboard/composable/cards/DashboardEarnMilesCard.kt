/*
 * Renders the earn-miles dashboard card: a heading and a description from string resources,
 * stacked above a horizontal partner list built from the supplied partner state. The card holds no
 * state of its own. Taps on a partner go straight to onClick with that PartnerItem. Every
 * automation tag in the card, including those handed to the partner list, is derived from
 * data.idPrefix.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem
import com.tornetec.android.totoro.partners.composable.PartnersHorizontalView
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.partners.state.PartnerUiDataState

@Composable
fun DashboardEarnMilesCard(
    data: DashboardCardItem.EarnMiles,
    partnerData: PartnerUiDataState,
    onClick: (PartnerItem) -> Unit
) {
    AppCard(
        elevationDp = AeroElevations.elevation0
    ) {
        // The outer column pads only vertically, so the partner row can run to the card's
        // horizontal edges, while the text column below adds its own horizontal padding.
        Column(
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                horizontalAlignment = Alignment.Start
            ) {
                // Tags are built by plain string concatenation with no separator, so a prefix of
                // "earn_" yields "earn_title" and "earn_description"; the prefix itself must carry
                // any separator.
                AppText(
                    modifier = Modifier.automationTag(data.idPrefix + "title"),
                    type = AeroTextType.Headline.MD,
                    text = stringResource(R.string.profile_fb_dashboard_partners_title)
                )
                AppText(
                    modifier = Modifier.automationTag(data.idPrefix + "description"),
                    text = stringResource(R.string.profile_fb_dashboard_partners_description)
                )
            }
            // The same prefix is passed on so the partner list can build its own tags from it, and
            // the click handler is handed over unchanged.
            PartnersHorizontalView(
                partnerUiDataState = partnerData,
                automationPrefix = data.idPrefix,
                onClick = onClick,
            )
        }
    }
}
