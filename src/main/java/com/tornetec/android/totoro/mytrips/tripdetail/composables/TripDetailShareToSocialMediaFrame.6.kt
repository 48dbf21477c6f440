package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import com.tornetec.android.totoro.mytrips.tripdetail.enums.ShareTripViewTypeEnum

// Lays out the top section of the share-trip frame: a departure icon with the
// travel-with and app name texts, and, for rotate-view trips, a calendar box with the travel month and year.
@Composable
private fun ShareTripViewTopSection(
    modifier: Modifier = Modifier,
    data: ShareTripData
) {

    val destinationIataCode = data.destinationIataCode
    // The remembered value is keyed only on destinationIataCode. derivedStateOf reads no state
    // here, so it never recomputes on its own. A new ShareTripData with the same destination code
    // keeps showing the earlier view type, month and year until the code changes.
    val shareTripData = remember(destinationIataCode) {
        derivedStateOf {
           data
        }
    }.value

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = AeroSpacings.aero_space_md,
                end = AeroSpacings.aero_space_md,
                top = AeroSpacings.aero_space_xl
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) lets this row take all width the calendar box leaves over, which pushes the
        // box to the end edge. When the box is not shown, the row fills the whole width. The
        // caller's modifier is chained again here and in the children below, so whatever it
        // carries also applies to each of them.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
           //Row content with icon and texts
               AppIcon(
                    listIcon = R.drawable.icon_departure,
                    tint = alwaysWhite
                )
                Column(
                    modifier = modifier
                        .padding(start = AeroSpacings.aero_space_md),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
                    horizontalAlignment = Alignment.Start
                ) {
                    AppText(
                        text = stringResource(R.string.mytrip_details_share_to_socials_travel_with),
                        color = alwaysWhite
                    )
                    AppText(
                        text = stringResource(R.string.mytrip_details_share_to_socials_app_name),
                        textType = TextType.Body.Body1Bold,
                        color = alwaysWhite
                    )
                }
            }



            // Display travel month and year for the rotate view if both are available
            if(shareTripData.shareTripViewTypeEnum == ShareTripViewTypeEnum.ROTATE_VIEW && shareTripData.travelMonth!=null && shareTripData.travelYear!= null) {
                // The box is drawn only for ROTATE_VIEW with both month and year non-null. If
                // either is missing, only the departure row shows. The null checks above also let
                // travelMonth and travelYear be passed below as non-null text.
                Box(
                    modifier = modifier
                        .background(
                            shape = RoundedCornerShape(AeroRadius.aero_borderRadius_strong),
                            color = TrinityTheme.colors.dialogWaitingBackground,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    //Column content with calendar icon and month/year texts
                    Column(
                        modifier = modifier
                            .align(Alignment.CenterEnd)
                            .padding(AeroSpacings.aero_space_xs),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        AppIcon(
                            modifier = modifier.automationTag("share_trip_calendar_icon"),
                            listIcon = R.drawable.icon_calendar,
                            tint = alwaysWhite
                        )
                        // The month is bold and the year regular, stacked under the calendar icon
                        // with 2xs spacing.
                        AppText(
                            text = shareTripData.travelMonth,
                            textType = TextType.Body.Body2Bold,
                            color = alwaysWhite
                        )
                        AppText(
                            text = shareTripData.travelYear,
                            textType = TextType.Body.Body2,
                            color = alwaysWhite
                        )
                    }
                }


        }
    }
}
