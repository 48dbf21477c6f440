/*
 * Fills the available space with a single drawable resource. ContentScale.Crop lets it cover the
 * area without distortion, and it carries a fixed content description for accessibility.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun DestinationMediaDefaultImage(
    modifier: Modifier = Modifier
) {
    Image(
        painter = painterResource(
            id = 2131231231
        ),
        contentDescription = "Destination_Media_IMG_ERR",
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
