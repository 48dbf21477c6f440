/*
 * Converts the nullable response of the destination details GraphQL query into the app's
 * destination model, replacing missing text with empty strings. mapDestinationDetails is the entry
 * point: it hands the travel guide and weather branches to mapTravelGuide and mapWeather, which
 * map each list element with the smaller per-item mappers below. Missing lists become empty lists,
 * while missing nested objects mostly stay null. Temperature lists are reduced to their first
 * Celsius reading, or null when there is none.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.DestinationDetailsQuery
import com.garneren.android.trinity.type.GalleryViewItemType
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.garneren.mobile.android.apolloclient.model.common.InspireAverageWeather
import com.garneren.mobile.android.apolloclient.model.common.InspireDestinationGalleryItem
import com.garneren.mobile.android.apolloclient.model.common.InspireDestinationParagraph
import com.garneren.mobile.android.apolloclient.model.common.InspireTemperature
import com.garneren.mobile.android.apolloclient.model.common.InspireTravelGuide
import com.garneren.mobile.android.apolloclient.model.common.InspireWeather
import com.garneren.mobile.android.apolloclient.model.common.InspireWeatherDetails
import com.garneren.mobile.android.apolloclient.model.common.InspireWeatherForecast
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation
import com.garneren.mobile.android.apolloclient.model.destinationDetail.DestinationDetailData
import com.garneren.mobile.android.apolloclient.model.enums.MediaType

/**
 * A null data or destinationDetails yields a location whose string fields are all empty; the
 * travel guide and weather are mapped only when present, so otherwise they stay null rather than
 * becoming empty objects.
 */
internal fun mapDestinationDetails(data: DestinationDetailsQuery.Data?): DestinationDetailData {
    return DestinationDetailData(
        destinationDetail = InspiredDestinationLocation(
            id = data?.destinationDetails?.id.orEmpty(),
            cityCode = data?.destinationDetails?.cityCode.orEmpty(),
            cityName = data?.destinationDetails?.cityName.orEmpty(),
            countryCode = data?.destinationDetails?.countryCode.orEmpty(),
            countryName = data?.destinationDetails?.countryName.orEmpty(),
            imageURL = data?.destinationDetails?.imageUrl.orEmpty(),
            inspireTravelGuide = data?.destinationDetails?.travelGuide?.let { mapTravelGuide(it) },
            inspireWeather = data?.destinationDetails?.weather?.let { mapWeather(it) }
        )
    )
}

/**
 * Each list is mapped element by element, and a missing list becomes an empty list, so
 * galleryList, paragraphList and themeList are never null.
 */
internal fun mapTravelGuide(travelGuide: DestinationDetailsQuery.TravelGuide?): InspireTravelGuide {
    return InspireTravelGuide(
        id = travelGuide?.id.orEmpty(),
        intro = travelGuide?.intro.orEmpty(),
        travelGuideUrl = travelGuide?.travelGuideUrl.orEmpty(),
        name = travelGuide?.name.orEmpty(),
        title = travelGuide?.title.orEmpty(),
        galleryList = travelGuide?.galleryViewItems?.map { mapGalleryViewItem(it) }.orEmpty(),
        paragraphList = travelGuide?.paragraphs?.map { mapParagraph(it) }.orEmpty(),
        themeList = travelGuide?.themes?.map { mapTheme(it) }.orEmpty()
    )
}

internal fun mapWeather(weather: DestinationDetailsQuery.Weather?): InspireWeather {
    return InspireWeather(
        id = weather?.id.orEmpty(),
        averageWeatherList = weather?.averageWeathers?.map { mapAverageWeather(it) }.orEmpty(),
        forecastList = weather?.forecasts?.map { mapForecast(it) }.orEmpty()
    )
}

/**
 * Anything other than VIDEO, including a null item or a null type, is treated as IMAGE;
 * videoPlayerId is passed through as nullable.
 */
internal fun mapGalleryViewItem(item: DestinationDetailsQuery.GalleryViewItem?): InspireDestinationGalleryItem {
    return InspireDestinationGalleryItem(
        accessibility = item?.accessibility.orEmpty(),
        caption = item?.caption.orEmpty(),
        imageUrl = item?.imageUrl.orEmpty(),
        videoPlayerId = item?.videoPlayerId,
        type = if (item?.type == GalleryViewItemType.VIDEO) MediaType.VIDEO else MediaType.IMAGE,
    )
}

internal fun mapParagraph(paragraph: DestinationDetailsQuery.Paragraph?): InspireDestinationParagraph {
    return InspireDestinationParagraph(
        text = paragraph?.text.orEmpty(),
        title = paragraph?.title.orEmpty()
    )
}

/**
 * Details and temperatures stay null when absent; averageTemperature is also null when the list
 * holds no Celsius entry.
 */
internal fun mapAverageWeather(averageWeather: DestinationDetailsQuery.AverageWeather?): InspireAverageWeather {
    return InspireAverageWeather(
        monthCode = averageWeather?.monthCode.orEmpty(),
        monthLabel = averageWeather?.monthLabel.orEmpty(),
        inspireWeatherDetails = averageWeather?.details?.let { mapWeatherDetails(it) },
        averageTemperature = averageWeather?.temperatures?.let { mapTemperatures(it) },
    )
}

/**
 * Unlike mapAverageWeather, details are always mapped, so a missing details object still gives an
 * InspireWeatherDetails with empty strings; only the temperatures can be null.
 */
internal fun mapForecast(forecast: DestinationDetailsQuery.Forecast?): InspireWeatherForecast {
    return InspireWeatherForecast(
        date = forecast?.date.orEmpty(),
        inspireWeatherDetails = mapForecastDetails(forecast?.details),
        maxTemperature = forecast?.maxTemperatures?.let { mapMaxTemperatures(it) },
        minTemperature = forecast?.minTemperatures?.let { mapMinTemperatures(it) },
    )
}

internal fun mapTheme(theme: DestinationDetailsQuery.Theme?): InspireTheme {
    return InspireTheme(
        code = theme?.code.orEmpty(),
        label = theme?.label.orEmpty(),
        rank = theme?.rank,
    )
}

/**
 * Handles the Details type of the average-weather branch; forecasts use the separate Details1
 * type, which mapForecastDetails maps the same way.
 */
internal fun mapWeatherDetails(weather: DestinationDetailsQuery.Details?): InspireWeatherDetails {
    return InspireWeatherDetails(
        code = weather?.code.orEmpty(),
        label = weather?.label.orEmpty(),
        description = weather?.description.orEmpty(),
    )
}

/**
 * Picks the first entry whose unit is CELSIUS in any letter case and keeps its unit text as
 * received. For [FAHRENHEIT 70, celsius 21] the result is unit "celsius", value 21. An empty list,
 * or one without Celsius, returns null.
 */
internal fun mapTemperatures(temperatureList: List<DestinationDetailsQuery.Temperature>): InspireTemperature? {
    val item = temperatureList.firstOrNull { it.unit.equals("CELSIUS", ignoreCase = true) }

    return if (item != null) {
        // If value is a floating-point number, toInt() drops the fraction toward zero, so 21.7
        // becomes 21 and -3.9 becomes -3.
        InspireTemperature(
            unit = item.unit,
            value = item.value.toInt()
        )
    } else {
        null
    }
}

/**
 * Called even with null input, which yields empty code, label and description.
 */
internal fun mapForecastDetails(forecastDetails: DestinationDetailsQuery.Details1?): InspireWeatherDetails {
    return InspireWeatherDetails(
        code = forecastDetails?.code.orEmpty(),
        label = forecastDetails?.label.orEmpty(),
        description = forecastDetails?.description.orEmpty(),
    )
}

/**
 * Applies the mapTemperatures rule to the forecast's minimum temperatures.
 */
internal fun mapMinTemperatures(temperatureList: List<DestinationDetailsQuery.MinTemperature>): InspireTemperature? {
    val item = temperatureList.firstOrNull { it.unit.equals("CELSIUS", ignoreCase = true) }

    return if (item != null) {
        InspireTemperature(
            unit = item.unit,
            value = item.value.toInt()
        )
    } else {
        null
    }
}

/**
 * Applies the same rule to maximum temperatures; because the min and max lists are filtered
 * separately, one can be null while the other is set.
 */
internal fun mapMaxTemperatures(temperatureList: List<DestinationDetailsQuery.MaxTemperature>): InspireTemperature? {
    val item = temperatureList.firstOrNull { it.unit.equals("CELSIUS", ignoreCase = true) }

    return if (item != null) {
        InspireTemperature(
            unit = item.unit,
            value = item.value.toInt()
        )
    } else {
        null
    }
}
