/*
 * Renders both LMPU notification card variations, A and then B, stacked in a padded column on the
 * theme surface colour. Both cards get the same prefix argument and a click callback that does
 * nothing.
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
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object TripDetailLmpuNotificationCardComposables {

    /**
     * A receiver-less lambda that only calls the private composable below.
     */
    private val lmpuCardLambda: @Composable () -> Unit = {
        lmpuNotificationPreview()
    }

    @Composable
    private fun lmpuNotificationPreview(){
        // spacedBy adds the 16 gap only between the two cards. The edge spacing comes from the
        // outer padding.
        Column(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.surface)
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            horizontalAlignment = Alignment.Start
        ) {
            // Variation A is emitted first, so it appears above variation B.
            LmpuNotificationVariationACard(
                prefix = "",
                onClick = {}
            )
            LmpuNotificationVariationBCard(
                prefix = "",
                onClick = {}
            )
        }
    }
}
