package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.tripShareFrameTextAndIconColor
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider.SampleShareTripDataProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData

/**
 * City names longer than two lines are cut with an ellipsis, so the row height stays bounded.
 */
private const val MAX_LINE_COUNT = 2

private const val carousel_tag = "carousel_"
private const val share_trip_tag = "share_trip_"
private const val VERSION = "version_"

@Composable
private fun FlightInfoTextView(
    type: TextType,
    text: String,
    color: Color?,
    textAlign: TextAlign,
    automationTagText: String
) {
    val modifier: Modifier = Modifier.automationTag(
        automationTagText
    )
    AppText(
        modifier = modifier,
        type = type,
        text = text,
        color = color,
        maxLines = MAX_LINE_COUNT,
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign,
    )
}

@Composable
private fun FlightInfoView(
    modifier: Modifier = Modifier,
    data: ShareTripData,
    startAligned: Boolean = false
) {
    // Three children with weight 1 each split the row width into equal thirds: origin, logo or
    // spacer, destination.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The caller's modifier is reused here and in the other two slots, so anything it carries
        // applies to every slot as well as to the row.
        Column(
            modifier = modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (startAligned) {
                Alignment.Start
            } else {
                Alignment.CenterHorizontally
            }
        ) {
            // Text alignment follows the column alignment so that wrapped second lines line up the
            // same way as the first.
            val textAlign = if (startAligned) {
                TextAlign.Start
            } else {
                TextAlign.Center
            }
            // orDash() supplies the text when a code or name is missing, so each slot always
            // renders something.
            FlightInfoTextView(
                type = TextType.Header.Title1,
                text = data.originIataCode.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "departure_city_code"
            )
            FlightInfoTextView(
                type = TextType.Body.Body2,
                text = data.originCityName.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "departure_city_name"
            )
        }
        if (data.isFlightLogoToBeDisplayed) {
            AppIcon(
                R.drawable.icon_flight,
                modifier = modifier
                    .weight(1f)
                    .automationTag(tagName = "flight_logo"),
                tint = tripShareFrameTextAndIconColor
            )
        } else {
            // Keeps the middle slot at weight 1 when the logo is hidden, so the origin and
            // destination columns stay in the same positions either way.
            Box(modifier = modifier.weight(1f)) // empty box
        }
        // With startAligned the destination mirrors the origin and hugs the end edge; otherwise
        // both columns are centred.
        Column(
            modifier = modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (startAligned) {
                Alignment.End
            } else {
                Alignment.CenterHorizontally
            }
        ) {
            val textAlign = if (startAligned) {
                TextAlign.End
            } else {
                TextAlign.Center
            }
            FlightInfoTextView(
                type = TextType.Header.Title1,
                text = data.destinationIataCode.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "arrival_city_code"
            )
            FlightInfoTextView(
                type = TextType.Body.Body2,
                text = data.destinationCityName.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "arrival_city_name"
            )
        }
    }
}

/**
 * The provider gives a list, and the whole list is passed to one frame view per preview.
 */
@AppPreview
@Composable
private fun ShareTicketTripViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class)
    data: List<ShareTripData>
) {
    AppTheme {
        TripDetailShareToSocialMediaFrameView(
            data
        )
    }
}
