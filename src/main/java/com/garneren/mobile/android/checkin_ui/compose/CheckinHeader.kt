/*
 * Renders the check-in header: a large city image chosen by the destination IATA code, with a
 * title and an origin, trip-icon and destination row laid over it. CheckinHeader builds the image
 * data from the nullable item and passes a content lambda that calls CheckinHeaderContent inside
 * the header's ColumnScope. A null item still draws the image header, using an empty IATA code and
 * isUM false, but adds no overlay content. Each tag is the automationPrefix followed directly by a
 * suffix with no separator, so a prefix "checkin_" yields "checkin_title".
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.model.CheckinHeaderItem
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.components.header.LargeCityImageHeader
import com.garneren.mobile.android.ui.base.compose.components.header.LargeImageHeaderData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun CheckinHeader(
    item: CheckinHeaderItem?,
    automationPrefix: String,
) {
    LargeCityImageHeader(
        data =
            LargeImageHeaderData(
                iataCode = item?.destinationCityIataCode.orEmpty(),
                isUM = item?.isUnaccompaniedMinor == true,
            ),
        automationPrefix = automationPrefix,
    ) {
        CheckinHeaderContent(
            item = item,
            automationPrefix = automationPrefix,
        )
    }
}

@Composable
private fun ColumnScope.CheckinHeaderContent(
    item: CheckinHeaderItem?,
    automationPrefix: String,
) {
    // Overlay content is emitted only for a non-null item; otherwise the header shows the image
    // alone.
    item?.let { headerItem ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                text = stringResource(R.string.o0),
                type = AeroTextType.Headline.XL,
                color = TrinityTheme.aeroColors.content.onOverlay,
                modifier = Modifier.automationTag("${automationPrefix}title"),
                overflow = TextOverflow.Ellipsis,
            )

            // The three items wrap onto further lines when they don't fit, with spacing8 between
            // items and between lines, and each line is centred horizontally.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            ) {
                // orDash supplies the fallback text for a missing city, and two lines with an
                // ellipsis keep a long name from growing the header without limit.
                AppText(
                    text = headerItem.originCity.orDash(),
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.content.onOverlay,
                    maxLines = 2,
                    modifier = Modifier.automationTag("${automationPrefix}origin_city"),
                    overflow = TextOverflow.Ellipsis,
                )

                // isRoundTrip alone picks the icon resource: x when true, g otherwise.
                AppIconSquare(
                    resId =
                        if (headerItem.isRoundTrip) {
                            R.drawable.x
                        } else {
                            R.drawable.g
                        },
                    color = TrinityTheme.aeroColors.content.onOverlay,
                    size = AeroDimensions.dimension20,
                    modifier = Modifier.automationTag("${automationPrefix}trip_icon"),
                )

                // Uses the same fallback and two-line limit as the origin city, so both sides of
                // the icon behave alike.
                AppText(
                    text = headerItem.destinationCity.orDash(),
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.content.onOverlay,
                    maxLines = 2,
                    modifier = Modifier.automationTag("${automationPrefix}destination_city"),
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
