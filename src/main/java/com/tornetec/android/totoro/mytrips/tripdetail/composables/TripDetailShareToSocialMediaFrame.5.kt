package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import com.tornetec.android.totoro.mytrips.tripdetail.enums.ShareTripViewTypeEnum

// Builds the main share view: the destination image with its top gradient and the
// content of the selected variant (bottom background, ticket, camera frame or vertical view).
@Composable
fun ShareTripView(
    modifier: Modifier = Modifier,
    data: ShareTripData
) {
    // The caller's modifier is not applied to this root box. It is reused on the inner image,
    // overlay and content boxes instead.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // This variant stacks the image above the bottom view. The other variants draw the image
        // full size behind the content.
        if (data.shareTripViewTypeEnum == ShareTripViewTypeEnum.BOTTOM_BACKGROUND_COLOR_VIEW) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weight gives the image area whatever height the unweighted bottom box leaves
                // over.
                Box(
                    modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    CityThemedImage(
                        modifier = modifier.fillMaxSize(),
                        iata = data.destinationIataCode,
                        placeHolderResId = R.drawable.generic_destination
                    )

                    // Box children draw in order, so this gradient covers the image. The top
                    // section is added afterwards so it sits above both.
                    Box(
                        modifier = modifier
                            .fillMaxSize()
                            .background(brush = topGradient())
                    )
                    ShareTripViewTopSection(data = data)
                }
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // This box's scope is passed on so the bottom view can align its children
                    // inside it.
                    ShareTripBottomBackgroundView(scope = this, data = data)
                }
            }
        } else {
            // The image comes first so the gradient and the column paint over it.
            CityThemedImage(
                modifier = modifier.fillMaxSize(),
                iata = data.destinationIataCode,
                placeHolderResId = R.drawable.generic_destination
            )

            Box(
                modifier = modifier
                    .fillMaxSize()
                    .background(brush = topGradient())
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ShareTripViewTopSection(data = data)
                // This spacer and the one at the end have equal weight, so the variant content is
                // centred vertically in the space below the top section.
                Spacer(Modifier.weight(1f))
                Box(
                    modifier = modifier.align(alignment = Alignment.CenterHorizontally),
                    contentAlignment = Alignment.TopStart
                ) {
                    // BOTTOM_BACKGROUND_COLOR_VIEW is handled above. Any value without a branch
                    // here draws nothing.
                    when (data.shareTripViewTypeEnum) {
                        ShareTripViewTypeEnum.TICKET_VIEW -> {
                            Box(
                                modifier = modifier.align(Alignment.Center),
                                contentAlignment = Alignment.TopStart
                            ) {
                                ShareTripTicketView(shareTripData = data)
                            }
                        }

                        ShareTripViewTypeEnum.CAMERA_FRAME_VIEW -> {
                            Box(
                                modifier = modifier
                                    .align(Alignment.Center)
                                    .padding(all = AeroSpacings.aero_space_md),
                                contentAlignment = Alignment.TopStart
                            ) {
                                TripShareCameraFrameView(data = data)
                            }
                        }

                        ShareTripViewTypeEnum.ROTATE_VIEW -> {
                            Box(
                                modifier = modifier
                                    .background(
                                        brush = verticalViewBottomGradient()
                                    )
                                    .align(Alignment.BottomEnd),
                                contentAlignment = Alignment.TopStart
                            ) {
                                ShareTripVerticalView(data = data)
                            }
                        }

                        else -> {

                        }
                    }
                }
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
