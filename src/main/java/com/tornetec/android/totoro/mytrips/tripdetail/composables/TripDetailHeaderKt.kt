/*
 * Draws the trip detail header: a large city image header for the destination, whose content slot
 * shows the origin and destination cities, optional weather, and an optional travel guide button.
 * A nullable TripDetailHeader is passed down through each piece. When it is null, the image header
 * still draws but its content stays empty. Every automation tag is the caller's prefix plus a
 * fixed suffix, and the weather block adds its own "weather_" segment. Tapping the travel guide
 * button passes the header's connectionId to TripDetailActions.onDestinationClicked, and nothing
 * happens when actions is null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.header.LargeCityImageHeader
import com.garneren.mobile.android.ui.base.compose.components.header.LargeImageHeaderData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.util.helpers.getWeatherIconRes

@Composable
fun TripDetailHeader(
    automationPrefix: String,
    header: TripDetailHeader?,
    actions: TripDetailActions?
) {
    LargeCityImageHeader(
        data = LargeImageHeaderData(
            iataCode = header?.destinationCityIataCode.orEmpty(),
            isUM = header?.isUM == true
        ),
        automationPrefix = automationPrefix
    ) {
        CityHeaderContent(header, automationPrefix, actions)
    }
}

// Cities and weather share a bottom-aligned flow row; the travel guide button sits below it
@Composable
private fun ColumnScope.CityHeaderContent(
    header: TripDetailHeader?,
    automationPrefix: String,
    actions: TripDetailActions?
) {
    // With no header the image header keeps its empty slot, and neither cities, weather nor the
    // button are drawn.
    header?.let {
        // A flow row lets the weather block wrap onto a new line when long city names leave no
        // room beside them; Bottom keeps both aligned to the lower edge of the image.
        FlowRow(verticalArrangement = Arrangement.Bottom) {
            RouteCities(it, automationPrefix)
            // Visibility changes animate in and out, and the explicit Bottom alignment keeps the
            // weather level with the city names.
            AnimatedVisibility(
                visible = it.displayWeather,
                modifier = Modifier.align(Alignment.Bottom)
            ) {
                // The extra segment makes the weather tags read as prefix + "weather_icon", prefix
                // + "weather_temperature" and prefix + "weather_month_label".
                WeatherInformation(automationPrefix + "weather_", it)
            }
        }
        TravelGuideButton(actions, it, automationPrefix)
    }
}

@Composable
private fun RowScope.RouteCities(header: TripDetailHeader, automationPrefix: String) {
    // weight(1f) gives the city column the width left over in its line, which pushes the weather
    // block to the trailing edge.
    Column(modifier = Modifier.weight(1f).align(Alignment.Bottom)) {
        // Each city name is capped at two lines and ends with an ellipsis, so a long name cannot
        // push the header taller without limit.
        AppText(
            modifier = Modifier.automationTag(
                tag = automationPrefix + "origin_city"
            ),
            text = header.originCity,
            type = AeroTextType.Headline.LG,
            color = TrinityTheme.aeroColors.neutral.white,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        AppText(
            modifier = Modifier.automationTag(
                tag = automationPrefix + "destination_city"
            ),
            text = header.destinationCity,
            type = AeroTextType.Headline.LG,
            color = TrinityTheme.aeroColors.neutral.white,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun WeatherInformation(
    automationPrefix: String,
    header: TripDetailHeader
) {
    Column(
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon appears only when weatherIcon is set, and getWeatherIconRes turns that value
        // into the drawable to show.
        header.weatherIcon?.let {
            AppIconSquare(
                resId = getWeatherIconRes(it),
                modifier = Modifier.automationTag(
                    tag = automationPrefix + "icon"
                ),
                color = TrinityTheme.aeroColors.neutral.white,
                size = AeroDimensions.dimension48
            )
        }
        // The temperature and month texts are spaced 4 apart, and either one can be missing on its
        // own.
        Row(
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
            verticalAlignment = Alignment.Bottom
        ) {
            // alignByBaseline on both texts lines up the large headline temperature and the small
            // body month label on one text baseline rather than on their box bottoms.
            header.weatherTemperature?.let { temp ->
                AppText(
                    modifier = Modifier.alignByBaseline().automationTag(
                        tag = automationPrefix + "temperature"
                    ),
                    text = temp,
                    type = AeroTextType.Headline.LG,
                    color = TrinityTheme.aeroColors.neutral.white
                )
            }
            header.weatherTime?.let { month ->
                AppText(
                    modifier = Modifier.alignByBaseline().automationTag(
                        tag = automationPrefix + "month_label"
                    ),
                    text = month,
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.neutral.white
                )
            }
        }
    }
}

@Composable
private fun ColumnScope.TravelGuideButton(
    actions: TripDetailActions?,
    header: TripDetailHeader,
    automationPrefix: String
) {
    // isTravelGuideEnable shows or hides the button with an animation instead of removing it
    // abruptly.
    AnimatedVisibility(visible = header.isTravelGuideEnable) {
        AppButton(
            text = stringResource(R.string.mytrip_details_travel_guide_cta),
            style = AppButtonStyle.TERTIARY_LIGHT,
            size = AppButtonSize.SMALL,
            icon = R.drawable.icon_chevron_right,
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .automationTag(
                    tag = automationPrefix + "travel_guide_button_text"
                ),
            iconPosition = AppButtonIconPosition.END,
            onClick = {
                TravelGuideClick(actions, header)
            }
        )
    }
}

/**
 * Safe-call on actions makes the click a no-op without a handler; the header's connectionId
 * identifies which connection's destination was chosen.
 */
private fun TravelGuideClick(actions: TripDetailActions?, header: TripDetailHeader) {
    actions?.onDestinationClicked(header.connectionId)
}
