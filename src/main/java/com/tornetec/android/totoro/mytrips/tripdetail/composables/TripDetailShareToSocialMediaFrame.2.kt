package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider.SampleShareTripDataProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData

/**
 * The BoxScope receiver is needed for align(Alignment.BottomCenter), so this view must be placed
 * directly inside a Box and sits at the bottom of it.
 */
@Composable
private fun BoxScope.ShareTripBottomBackgroundView(
    modifier: Modifier = Modifier,
    data: ShareTripData
) {
    Box(
        modifier =
            modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(color = TrinityTheme.colors.backgroundBottomViewTripShare),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .padding(AeroSpacings.aero_space_xl)
                    .align(Alignment.BottomEnd),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
            horizontalAlignment = Alignment.Start
        ) {
            FlightInfoView(
                data = data,
                isTransparent = true
            )

            // FillWidth scales the image to the column width and lets its height follow the aspect
            // ratio.
            Image(
                painter = painterResource(id = R.drawable.share_trip_flight),
                contentDescription = null,
                modifier = modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The date chip is drawn only when travelDate is not null, and the clip must come
                // before the background so the background gets rounded corners.
                data.travelDate?.let { date ->
                    Box(
                        modifier =
                            modifier
                                .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
                                .background(color = TrinityTheme.colors.backgroundTripDate),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AppText(
                            modifier =
                                modifier
                                    .align(Alignment.Center)
                                    .padding(
                                        horizontal = AeroSpacings.aero_space_md,
                                        vertical = AeroSpacings.aero_space_xs
                                    ).automationTag("share_trip_bottom_background_date"),
                            text = date,
                            type = TextType.Body.Body3,
                            color = alwaysWhite
                        )
                    }
                }

                // weight(1f) gives this box all the width the date chip leaves, so the logo stays
                // at the right edge whether or not the chip is shown.
                Box(modifier = modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The logo is passed to painterResource as a drawable resource id after
                    // toInt(); when it is null the box stays empty but still takes the remaining
                    // width.
                    data.airlineLogo?.let { logo ->
                        Image(
                            modifier =
                                modifier
                                    .align(Alignment.CenterEnd)
                                    .automationTag("share_trip_airline_logo"),
                            painter = painterResource(id = logo.toInt()),
                            contentDescription = null,
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }
        }
    }
}

@AppPreview
@Composable
private fun ShareTripBottomBackgroundViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class) data: List<ShareTripData>,
) {
    AppTheme {
        // The Box supplies the BoxScope that ShareTripBottomBackgroundView needs.
        Box {
            // Only the first sample is shown; data[0] throws if the provider gives an empty list.
            ShareTripBottomBackgroundView(
                data = data[0]
            )
        }
    }
}
