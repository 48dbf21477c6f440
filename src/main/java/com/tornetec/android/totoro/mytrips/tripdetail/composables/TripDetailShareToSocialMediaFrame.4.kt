package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.text.VerticallyRotatedAppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider.SampleShareTripDataProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData

/**
 * Builds the share frame from left to right: the rotated city name, a column with duration and
 * country plus their icons, and the airline logo. Any null or empty field is left out along with
 * its icon and spacing.
 */
@Composable
private fun ShareTripVerticalView(
    modifier: Modifier = Modifier,
    data: ShareTripData,
) {
    // Bottom alignment keeps the rotated texts anchored to the bottom edge of the frame, whatever
    // their lengths.
    Row(
        modifier =
            modifier
                .fillMaxSize()
                .padding(AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom,
    ) {
        data.destinationCityName?.let {
            VerticallyRotatedAppText(
                modifier = Modifier.automationTag("share_trip_country"),
                textType = TextType.Header.Display1,
                text = it,
                color = alwaysWhite,
                maxLines = 3,
            )
        }

        Column(
            modifier = Modifier.padding(start = AeroSpacings.aero_space_xs),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Duration
            if (data.flightDuration.isNotNullOrEmpty()) {
                // rotate() changes only how the text is drawn, not its measured size, so the
                // layout sizing comes from vertical(), applied before the rotation.
                AppText(
                    modifier =
                        Modifier
                            .vertical()
                            .rotate(-90f)
                            .automationTag("share_trip_duration"),
                    text = data.flightDuration,
                    color = alwaysWhite,
                )
                // These spacers separate the text from its icon and the duration block from the
                // country block. Both sit inside the condition, so no gap remains when the
                // duration is absent.
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
                AppIcon(
                    R.drawable.icon_flight,
                    Modifier
                        .rotate(-90f)
                        .automationTag("share_trip_duration_icon"),
                    alwaysWhite,
                )
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
            }

            // destination

            if (data.country.isNotNullOrEmpty()) {
                AppText(
                    modifier =
                        Modifier
                            .vertical()
                            .rotate(-90f)
                            .automationTag("share_trip_city"),
                    text = data.country,
                    color = alwaysWhite,
                    maxLines = 1,
                )
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
                AppIcon(
                    resourceId = R.drawable.icon_location,
                    tintColor = alwaysWhite,
                    modifier =
                        Modifier
                            .vertical()
                            .rotate(-90f)
                            .automationTag("share_trip_location_icon"),
                )
            }
        }

        // airline logo
        Box(
            modifier = modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // FillHeight scales the logo to the box height, keeping its aspect ratio, and it is
            // pinned to the end edge.
            data.airlineLogo?.let { logoRes ->
                Image(
                    painter = painterResource(logoRes),
                    contentDescription = null,
                    modifier =
                        modifier
                            .align(Alignment.CenterEnd)
                            .automationTag("share_trip_airline_logo"),
                    contentScale = ContentScale.FillHeight,
                )
            }
        }
    }
}

@AppPreview
@Composable
private fun ShareTripVerticalViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class) trips: List<ShareTripData>,
) {
    AppTheme {
        // Shows only the first sample, so the provider must supply at least one item.
        ShareTripVerticalView(data = trips[0])
    }
}
