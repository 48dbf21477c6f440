package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shapes.DottedShape
import com.garneren.mobile.android.ui.base.compose.components.shapes.RoundedCutoutShape
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.tripShareBorder
import com.garneren.mobile.android.ui.base.compose.theme.tripShareFrameTextAndIconColor
import com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider.SampleShareTripDataProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData

/**
 * Ticket-style card: header with logo and date, a dotted separator, then flight details, with the
 * card's side cutouts lined up on the separator.
 */
@Composable
private fun ShareTripTicketView(
    modifier: Modifier = Modifier,
    shareTripData: ShareTripData
) {
    // Vertical centre of the dotted separator, where the card's side cutouts are placed
    var separatorOffsetY by remember { mutableStateOf(0F) }
    // The shape reads separatorOffsetY, so the card is reshaped whenever the separator is
    // measured. Before the first layout the value is 0 and the cutouts sit at the top.
    AppCard(
        modifier = Modifier.padding(AeroSpacings.aero_space_md),
        size = AppCardType.COLORED,
        background = alwaysWhite,
        shape = RoundedCutoutShape(
            separatorLineOffsetY = separatorOffsetY,
            radius = AeroRadius.aero_borderRadius_stronger
        )
    ) {
        Column(
            modifier = modifier.padding(horizontal = AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(vertical = AeroSpacings.aero_space_xl),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Logo and date are each left out when null. With SpaceBetween, a lone
                    // remaining child sits at the start of the row.
                    shareTripData.airlineLogo?.let {
                        // A null contentDescription lets screen readers skip the logo as
                        // decorative.
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = null,
                            contentScale = ContentScale.FillHeight,
                            modifier = modifier.automationTag("share_trip_airline_logo")
                        )
                    }
                    shareTripData.travelDate?.let {
                        AppText(
                            modifier = modifier.automationTag("departure_date"),
                            text = it,
                            textType = TextType.Body.Body3,
                            color = tripShareFrameTextAndIconColor
                        )
                    }
                }
            }
            Box(
                modifier = modifier
                    .height(Dimens.dividerThinHeight)
                    .fillMaxWidth()
                    .background(
                        color = tripShareBorder,
                        shape = DottedShape(step = AeroSpacings.aero_space_xs)
                    )
                    .onGloballyPositioned {
                        // The offset is taken relative to the Column, not the card, and is written
                        // during layout. This triggers one more recomposition with the measured
                        // value.
                        separatorOffsetY = it.boundsInParent().center.y
                    }
            )
            FlightInfoView(data = shareTripData)
        }
    }
}

/**
 * Previews only the first sample, so the provider must supply at least one ShareTripData or
 * data[0] throws.
 */
@AppPreview
@Composable
private fun ShareTripTicketViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class) data: List<ShareTripData>
) {
    AppTheme {
        ShareTripTicketView(
            shareTripData = data[0]
        )
    }
}
