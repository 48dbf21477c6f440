/*
 * Draws a static skeleton of the transfer screen while its data loads. It is a padded column of
 * three full-width shimmering boxes: one 56 dp tall, then two 102 dp tall. The same padding value
 * sets both the outer padding and the gap between boxes.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun TransferLoadingScreen() {
    // Reading the padding once keeps the outer inset and the spacing between boxes equal, so
    // changing it changes both.
    val padding16 = AeroPaddings.padding16

    Column(
        modifier = Modifier
            .padding(padding16),
        verticalArrangement = Arrangement.spacedBy(padding16),
        horizontalAlignment = Alignment.Start,
    ) {
        // Shimmering placeholders shown while the transfer is loading
        Box(
            modifier = Modifier
                .shimmer(true)
                .fillMaxWidth()
                .height(56.dp),
        )
        // The two 102 dp boxes are identical, so adding or removing one changes how many
        // placeholder cards appear below the header bar.
        Box(
            modifier = Modifier
                .shimmer(true)
                .fillMaxWidth()
                .height(102.dp),
        )
        Box(
            modifier = Modifier
                .shimmer(true)
                .fillMaxWidth()
                .height(102.dp),
        )
    }
}
