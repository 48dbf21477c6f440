/*
 * Provides an AnimatedVisibilityScope lambda that shows a loading state for extra options. It is a
 * column with a padded divider, centred loading text for ancillaries, and a small gap at the
 * bottom. The public lambda only calls the private composable, which reads nothing but string
 * resources and theme values.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppLoadingText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

object TripDetailExtraOptionsCardComposables {

    /**
     * The receiver lets AnimatedVisibility call this directly as its content; the scope itself is
     * not used.
     */
    val extraOptionsLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        extraOptionsLoadingPreview()
    }

    @Composable
    private fun extraOptionsLoadingPreview() {
        // The column aligns children to the start edge by default; the loading text overrides this
        // for itself only.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The padding comes after fillMaxWidth, so the divider keeps the full width and gains
            // space above it (16) and below it (8).
            AppDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding8
                    ),
            )

            // align comes from ColumnScope and overrides the column's Start alignment for this
            // child only, which centres the text horizontally.
            AppLoadingText(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = stringResource(R.string.mytrip_details_loading_ancillaries)
            )

            // A small trailing gap below the text before whatever follows.
            Spacer(
                modifier = Modifier.height(AeroDimensions.dimension4),
            )
        }
    }
}
