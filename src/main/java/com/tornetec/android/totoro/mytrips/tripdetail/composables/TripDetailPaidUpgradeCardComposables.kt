/*
 * Shows two PaidUpgradeInspireCard instances in a padded surface column, so both upgrade shapes
 * appear together. One card has every optional field set; the other has its two middle fields
 * null. Each upgrade has an empty first list and a click that does nothing.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

internal object TripDetailPaidUpgradeCardComposables {

    /**
     * A receiver-less lambda that only calls the private composable below.
     */
    private val paidUpgradeLambda: @Composable () -> Unit = {
        paidUpgradePreview()
    }

    @Composable
    private fun paidUpgradePreview(){
        // spacedBy puts the 16 spacing only between the two cards; the outer padding supplies the
        // edges.
        Column(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.backgroundColors.surface)
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start
        ) {
            // An upgrade with both price strings, one in currency and one in miles, plus a
            // message, so the card receives all of its fields.
            PaidUpgradeInspireCard(
                upgrade = ConnectionItem.LastMinutePaidUpgrade(emptyList(), "12EUR", "1200 Miles", "Upgrade now! There are only a few seats left."),
                onClick = {}
            )
            // The same card with the second and third arguments null, so it renders its form
            // without those price values.
            PaidUpgradeInspireCard(
                upgrade = ConnectionItem.LastMinutePaidUpgrade(emptyList(), null, null, "Upgrade now!."),
                onClick = {}
            )
        }
    }
}
