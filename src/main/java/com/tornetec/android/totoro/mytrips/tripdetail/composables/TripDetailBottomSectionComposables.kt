/*
 * Draws a padded, centred box on the theme surface colour holding one AFPlayCardView with a
 * literal title and call-to-action text. A click is routed to a private function with an empty
 * body.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object TripDetailBottomSectionComposables {

    /**
     * The background comes before the padding, so the surface colour fills the padded area as
     * well.
     */
    private val bottomSectionLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.surface)
                .padding(AeroPaddings.padding16),
            contentAlignment = Alignment.Center
        ) {
            AFPlayCardView(title = "Bluesky Play", ctaTitle = "Download the app", onClick = { onAppPlayClick() })
        }
    }

    /**
     * Empty body, so tapping the card's action changes nothing.
     */
    private fun onAppPlayClick(){}
}
