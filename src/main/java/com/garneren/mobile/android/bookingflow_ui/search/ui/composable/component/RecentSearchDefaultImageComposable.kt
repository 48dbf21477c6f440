/*
 * Shows a fixed drawable as a cropped image for recent-search entries, tagging the caller's
 * modifier with the composable's name through DTFunctionNameModifier.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.bookingflow_ui.R
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun RecentSearchDefaultImageComposable(
    modifier: Modifier = Modifier
) {
    // Crop fills the given bounds and trims any overflow; the null content description leaves the
    // image without an accessibility label.
    Image(
        painter = painterResource(id = R.drawable.f),
        contentDescription = null,
        modifier = modifier.then(
            DTFunctionNameModifier(
                functionName = "RecentSearchDefaultImageComposable"
            )
        ),
        contentScale = ContentScale.Crop
    )
}
