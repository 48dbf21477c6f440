/*
 * Exposes one public lambda with an AnimatedVisibilityScope receiver, so it is called as
 * AnimatedVisibility content. It renders a loading state: a full-width divider followed by loading
 * text for the booking, both from the private composable.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppLoadingText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

object TripDetailConnectionRecapComposables {

    /**
     * Only delegates to the private composable; the AnimatedVisibilityScope receiver is not used
     * inside.
     */
    val animatedLoadingLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        loadingPreview()
    }

    @Composable
    private fun loadingPreview(){
        AppDivider(
            modifier = Modifier.fillMaxWidth()
        )
        // The padding follows fillMaxWidth, so the text sits 16 in from each side and 24 from the
        // top and bottom within the full width.
        AppLoadingText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding24),
            text = stringResource(R.string.mytrip_details_loading_booking)
        )
    }
}
