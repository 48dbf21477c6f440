/*
 * Shows a full-width, fixed-height rounded image loaded from a URL, shimmering while it loads and
 * animating out if the load fails. A local tri-state flag, set by the image's success and error
 * callbacks, drives both the shimmer and the AnimatedVisibility wrapper.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

@Composable
fun SeatmapSeatInspirationalImage(
    url: String?,
) {
    val size = AeroDimensions.dimension240
    // Null means still loading, true means loaded and false means failed; starting at null keeps
    // the section shown and shimmering until a callback fires.
    var imageVisible by remember { mutableStateOf<Boolean?>(null) }
    // Only a failed load (false) hides the content; the loading (null) and loaded (true) states
    // both keep it visible.
    AnimatedVisibility(
        visible = imageVisible != false,
    ) {

        if(url != null) {
            ImgStaticUrlImage(
                url = url,
                placeholderRes = null,
                contentDescription = null,
                modifier = Modifier
                    .shimmer(visible = imageVisible == null)
                    .height(size)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(AeroRadius.radius8)),
                scale = ContentScale.FillBounds,
                onSuccess = { imageVisible = true },
                onError = { imageVisible = false }
            )
        } else {
            // With no URL, an empty box of the same height holds the slot and shimmers for as long
            // as it is shown, since no load callback can change the flag here.
            Column(
                modifier = Modifier
                    .shimmer(true)
                    .height(size)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {}
        }
    }
}
