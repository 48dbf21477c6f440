/*
 * Supplies Compose previews with sample share-trip data: one Amsterdam to New York flight is built
 * once, and copies of it vary only the view type, text colour and airline logo. The preview
 * receives all these variants together as a single list rather than one preview per variant.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.tripShareFrameTextAndIconColor
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import com.tornetec.android.totoro.mytrips.tripdetail.enums.ShareTripViewTypeEnum

/**
 * Preview parameter provider for [ShareTripData].
 */
class SampleShareTripDataProvider : PreviewParameterProvider<List<ShareTripData>> {
    /**
     * Base sample that every list entry below is copied from; it sets no view type, so it keeps
     * the data class default, which is TICKET_VIEW.
     */
    private val shareTripData =
        ShareTripData(
            isFlightLogoToBeDisplayed = true,
            flightInfoViewTextColor = tripShareFrameTextAndIconColor,
            airlineLogo = R.drawable.airline_brand_logo,
            travelDate = "10 March 2050",
            travelMonth = "March",
            travelYear = "2050",
            originIataCode = "AMS",
            originCityName = "Amsterdam",
            destinationIataCode = "JFK",
            destinationCityName = "New York",
            country = "Europe",
            flightDuration = "12h45",
        )

    /**
     * The sequence holds one element, so the preview runs once with a four-item list. The two
     * entries using white text also switch to the trip-share airline logo.
     */
    override val values: Sequence<List<ShareTripData>> =
        sequenceOf(
            listOf(
                shareTripData,
                shareTripData.copy(shareTripViewTypeEnum = ShareTripViewTypeEnum.CAMERA_FRAME_VIEW),
                shareTripData.copy(
                    flightInfoViewTextColor = alwaysWhite,
                    shareTripViewTypeEnum = ShareTripViewTypeEnum.BOTTOM_BACKGROUND_COLOR_VIEW,
                    airlineLogo = R.drawable.airline_logo_trip_share
                ),
                shareTripData.copy(
                    flightInfoViewTextColor = alwaysWhite,
                    shareTripViewTypeEnum = ShareTripViewTypeEnum.ROTATE_VIEW,
                    airlineLogo = R.drawable.airline_logo_trip_share
                ),
            )
        )
}
