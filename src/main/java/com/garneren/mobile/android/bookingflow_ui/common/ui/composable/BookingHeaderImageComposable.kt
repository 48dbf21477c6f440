package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSearchHeaderData
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.header.LargeCityImageHeader
import com.garneren.mobile.android.ui.base.compose.components.header.LargeImageHeaderData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Returns the vertical offset by which the header content is shifted upwards.
 */
fun getHeaderPadding(): Dp = headerPadding

/**
 * Renders the booking header image with an optional "search again" call-to-action.
 *
 * - Draws a [LargeCityImageHeader] with the destination IATA code.
 * - Displays a dynamic title depending on the [EntryPoint] and [ItineraryType].
 * - Optionally displays a "Search Again" button when the user is on the "Time to think" flow.
 * - Supports automation testing tags for QA instrumentation.
 *
 * @param data Booking header data (destination, trip type, entry point).
 * @param automationTagPrefix Prefix string for test tags.
 * @param onNewSearchClick Optional lambda triggered when clicking the "Search Again" button.
 */
@Composable
fun BookingHeaderImageComposable(
    data: BookingSearchHeaderData?,
    automationTagPrefix: String,
    onNewSearchClick: (() -> Unit)? = null,
) {
    // Null data gives a null image name and isUm false.
    LargeCityImageHeader(
        data = LargeImageHeaderData(
            iataCode = data?.destinationIataCode,
            isUM = (data?.isUm == true)
        ),
        automationPrefix = automationTagPrefix
    ) {
        Row(
            Modifier
                .wrapContentHeight()
                .offset(y = -headerPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no title the row holds at most the button, placed at the start.
            getHeaderTitle(data)?.let { title ->
                AppText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = AeroPaddings.padding16)
                        .automationTag("${automationTagPrefix}destination_city"),
                    text = title,
                    type = AeroTextType.Headline.XL,
                    color = TrinityTheme.aeroColors.textColors.headerTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
            }

            // The button shows on TIME_TO_THINK even when onNewSearchClick is null, and tapping it
            // then does nothing.
            if (data?.entryPoint == EntryPoint.TIME_TO_THINK) {
                AppButton(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}new_search_cta"),
                    text = stringResource(id = R.string.r1),
                    style = AppButtonStyle.HEADER_BUTTON,
                    fullWidth = false,
                    icon = R.drawable.v,
                    onClick = {
                        onNewSearchClick?.invoke()
                    }
                )
            }
        }
    }
}

/**
 * Resolves the correct header title string based on booking context.
 *
 * - For [EntryPoint.TIME_TO_THINK]:
 *   - Uses a dedicated title for [ItineraryType.MULTIPLE].
 *   - Uses a dedicated title for [ItineraryType.OPEN_JAW].
 *   - Otherwise formats the destination label into the localized string.
 * - For passenger details: uses a dedicated localized title.
 * - Otherwise: null.
 *
 * @param data Booking header data.
 * @return Localized title string or null if not applicable.
 */
@Composable
private fun getHeaderTitle(data: BookingSearchHeaderData?): String? {
    // When data is null the subject is null and only the else branch matches, so data is non-null
    // inside the matched branches.
    return when (data?.entryPoint) {
        EntryPoint.TIME_TO_THINK -> {
            // A null trip type, or any type other than MULTIPLE and OPEN_JAW, falls through to the
            // title formatted with the destination label.
            when (data.tripType) {
                ItineraryType.MULTIPLE -> stringResource(id = R.string.U)
                ItineraryType.OPEN_JAW -> stringResource(id = R.string.v1)
                else -> stringResource(
                    id = R.string.B1,
                    data.destinationLabel
                )
            }
        }

        EntryPoint.PAX_DETAILS -> stringResource(id = R.string.o0)
        else -> null
    }
}

/**
 * One value drives both the upward shift of the header row and getHeaderPadding, so changing it
 * moves the content and what callers read together.
 */
private val headerPadding = AeroPaddings.padding64
