/*
 * Fills its parent with a destination picture, either a bundled illustration scaled to fit or a
 * city-themed image looked up by the city code, choosing between them from the flags on each
 * composition.
 */
package com.tornetec.android.totoro.mytrips.triplist.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.tornetec.android.totoro.R

/**
 * A null useGenericImage acts like false, since only an explicit true picks the illustration;
 * useAltIcon is read only in that branch.
 */
@Composable
fun DestinationImage(
    city: String?,
    useGenericImage: Boolean? = false,
    useAltIcon: Boolean = false
) {
    // A generic illustration replaces the city-themed picture when requested
    if (useGenericImage == true) {
        Image(
            painter = painterResource(
                if (useAltIcon) R.drawable.ill_citysearch_asset_alt
                else R.drawable.ill_citysearch_asset
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    } else {
        CityThemedImage(
            modifier = Modifier.fillMaxSize(),
            iataCode = city,
            placeholderRes = R.drawable.ico_ulm_city_tokyo
        )
    }
}
