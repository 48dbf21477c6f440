package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

/**
 * Frame associated to the Share to social medias view.
 */
@Composable
internal fun TripDetailShareToSocialMediaFrameView(
    shareTripData: List<ShareTripData>,
    callbacks: TripDetailActions? = null,
    onBackNavigationClicked: () -> Unit = { }
) {
    val view = LocalView.current

    // Filled by the carousel once it has been laid out
    var composableBounds: Rect? = null
    // Plain locals rather than state: the carousel callback sets them together with the bounds,
    // which does not recompose the app bar, and both return to null whenever this function
    // recomposes.
    var versionNumber: Int? = null

    // Kept only while the first item's destination code stays the same; a new list with the same
    // first destination, or any empty list (null key), reuses the list captured earlier.
    val shareTripDataRemember = remember(shareTripData.firstOrNull()?.destinationIataCode) {
        derivedStateOf { shareTripData }
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.mytrip_details_share_to_socials_title),
                onCloseClick = { onBackNavigationClicked() },
                actions = {
                    ShareToSocialMediaAppBarActions(
                        carouselComposableBounds = composableBounds,
                        actions = callbacks,
                        view = view,
                        carouselVersionNumber = versionNumber
                    )
                }
            )
        },
        content = {
            ShareTripCarouselView(
                shareTripData = shareTripDataRemember.value,
                actions = callbacks,
                carouselCaptureBounds = { rect, newVersionNumber ->
                    composableBounds = rect
                    versionNumber = newVersionNumber
                }
            )
        }
    )
}
