/*
 * Turns a nullable destination detail payload into the header and content models of the
 * destination screen, including gallery lists and weather summaries. toDestinationData builds the
 * header and picks per-segment weather when reservation segments exist, or a single
 * average-weather summary otherwise. It then hands off to toDestinationContentData for guide text,
 * gallery and rankings. Weather lookup depends on the WeatherTimeSlot: the two long-range slots
 * read monthly averages matched by English month name, the two near-term slots read daily
 * forecasts matched by ISO date, and any other slot yields nothing. The top-level isoDateFormat is
 * one instance shared by every call of toWeatherDataList.
 */
package com.tornetec.android.totoro.destination.util

import com.garneren.mobile.android.apolloclient.model.common.InspireAverageWeather
import com.garneren.mobile.android.apolloclient.model.common.InspireWeather
import com.garneren.mobile.android.apolloclient.model.common.InspireWeatherForecast
import com.garneren.mobile.android.apolloclient.model.destinationDetail.DestinationDetailData
import com.garneren.mobile.android.apolloclient.model.enums.MediaType
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.MutableDateFormat
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.tornetec.android.totoro.destination.model.DestinationContentData
import com.tornetec.android.totoro.destination.model.DestinationData
import com.tornetec.android.totoro.destination.model.DestinationDescription
import com.tornetec.android.totoro.destination.model.DestinationGalleryData
import com.tornetec.android.totoro.destination.model.DestinationHeaderData
import com.tornetec.android.totoro.util.helpers.WeatherData
import com.tornetec.android.totoro.util.helpers.WeatherState
import com.tornetec.android.totoro.util.helpers.WeatherTimeSlot
import com.tornetec.android.totoro.util.helpers.formatDate
import com.tornetec.android.totoro.util.helpers.getSlotLabel
import com.tornetec.android.totoro.util.helpers.getTimeSlot

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

// Format of the forecast dates
private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

/**
 * Is weather data not null or not empty
 */
fun isAverageWeatherValid(item: InspireAverageWeather): Boolean {
    // Each check guards a later use: toWeatherDataList cuts monthLabel down with substring, both
    // month lookups compare against it, and the code and average temperature fill the icon and
    // text.
    return item.monthLabel.isNotNullOrEmpty() &&
            item.inspireWeatherDetails?.code.isNotNullOrEmpty() &&
            item.averageTemperature != null
}

/**
 * Is weather data not null or not empty
 */
fun isForecastValid(item: InspireWeatherForecast): Boolean {
    // The date only has to be non-empty here, so a badly formatted date still passes and then
    // reaches isoDateFormat.parse in toWeatherDataList. Both temperatures are required because the
    // near-term list shows a maximum and a minimum.
    return item.date.isNotNullOrEmpty() &&
            item.inspireWeatherDetails.code.isNotNullOrEmpty() &&
            item.maxTemperature != null &&
            item.minTemperature != null
}

/**
 * Merge trip video and image data in a list of [DestinationGalleryData]
 * @param imageList the list of image from gallery data
 * @param videoList the list of video from gallery data
 * @return a merged list of gallery data
 */
fun mergeGalleryData(
    imageList: List<DestinationGalleryData>?,
    videoList: List<DestinationGalleryData>?
): List<DestinationGalleryData> {
    // At most one video goes first, then every image in order. For example, 2 videos and 3 images
    // give [video1, image0, image1, image2], and two null lists give an empty list.
    val galleryDataList: MutableList<DestinationGalleryData> = mutableListOf()

    videoList?.firstOrNull()?.let { videoGalleryData ->
        galleryDataList.add(videoGalleryData)
    }

    // Images are rebuilt rather than added as they are, which forces isVideo to false and turns a
    // null accessibility into an empty string.
    imageList?.forEach { imageGalleyData ->
        galleryDataList.add(
            DestinationGalleryData(
                id = imageGalleyData.id,
                caption = imageGalleyData.caption,
                imageUrl = imageGalleyData.imageUrl,
                accessibility = imageGalleyData.accessibility ?: "",
                isVideo = false
            )
        )
    }

    // toList hands back a read-only List rather than the mutable builder.
    return galleryDataList.toList()
}

/**
 * Extract video data from the destination detail
 * @return a list of video [DestinationGalleryData]
 */
fun DestinationDetailData?.getVideoGalleryData(): List<DestinationGalleryData>? {
    // A null receiver, or any missing level down to galleryList, gives null rather than an empty
    // list, so callers must supply their own fallback. Unlike images, videos get no id.
    return this?.destinationDetail?.inspireTravelGuide?.galleryList
        ?.filter { it.type == MediaType.VIDEO }
        ?.map { galleryList ->
            DestinationGalleryData(
                videoId = galleryList.videoPlayerId ?: "",
                caption = galleryList.caption ?: "",
                imageUrl = galleryList.imageUrl ?: "",
                accessibility = galleryList.accessibility ?: "",
                isVideo = true
            )
        }
}

/**
 * Extract image data from the destination detail
 * @return a list of image [DestinationGalleryData]
 */
fun DestinationDetailData?.getImageGalleryData(): List<DestinationGalleryData>? {
    // The id is the position in the filtered image list, not in the whole gallery. For example, a
    // gallery of [video, image, image] gives ids 0 and 1.
    return this?.destinationDetail?.inspireTravelGuide?.galleryList
        ?.filter { it.type == MediaType.IMAGE }
        ?.mapIndexed { index: Int, galleryList ->
            DestinationGalleryData(
                id = index.toLong(),
                videoId = galleryList.videoPlayerId ?: "",
                caption = galleryList.caption ?: "",
                imageUrl = galleryList.imageUrl ?: "",
                accessibility = galleryList.accessibility ?: "",
                isVideo = false
            )
        }
}

/**
 * Convert the [InspireWeather] to a list of [WeatherData] depending of the [WeatherTimeSlot]
 * @return a list of converted [WeatherData]
 */
fun toWeatherDataList(
    appDateFormatter: AppDateFormatter,
    weather: InspireWeather,
    weatherTimeSlot: WeatherTimeSlot?
): List<WeatherData> {
    // A null slot, or any slot not listed below, gives an empty list.
    return when (weatherTimeSlot) {
        WeatherTimeSlot.FROM_30_TO_14_DAYS,
        WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED -> {
            // Invalid entries are dropped before indexing, so itemId runs from 0 with no gaps. The
            // month label is cut to at most three characters: "January" gives "Jan", and min keeps
            // a short label such as "May" whole.
            weather.averageWeatherList.filter { isAverageWeatherValid(it) }.mapIndexed { index, averageWeather ->
                WeatherData(
                    temperature = "${averageWeather.averageTemperature?.value}°", // Degree character
                    weatherIconId = averageWeather.inspireWeatherDetails?.code ?: "",
                    timeInfo = averageWeather.monthLabel.substring(0, min(averageWeather.monthLabel.length, 3)),
                    itemId = index
                )
            }
        }
        WeatherTimeSlot.FROM_14_TO_1_DAYS,
        WeatherTimeSlot.DEPARTURE_DAY -> {
            // Forecasts keep their list order and itemId counts only valid entries.
            // SimpleDateFormat.parse throws ParseException when the start of the date does not fit
            // yyyy-MM-dd.
            weather.forecastList.filter { isForecastValid(it) }.mapIndexed { index, forecast ->
                val date = isoDateFormat.parse(forecast.date)
                // The main temperature is the daily maximum, and the minimum goes in its own
                // field. timeInfo stays null only if parsing returned null.
                WeatherData(
                    temperature = "${forecast.maxTemperature?.value}°", // Degree character
                    minimumTemperature = "${forecast.minTemperature?.value}°",
                    weatherIconId = forecast.inspireWeatherDetails.code,
                    timeInfo = date?.let { appDateFormatter.formatDate(it, AppDateFormatType.ShortDayMonth) },
                    itemId = index
                )
            }
        }
        else -> emptyList()
    }
}

/**
 * Get weather image code to display depending of of the [WeatherTimeSlot]
 * @return the code of the image
 */
fun getWeatherCode(
    weatherTimeSlot: WeatherTimeSlot?,
    weather: InspireWeather?,
    segmentDateTime: Long
): String? {
    // The same timestamp drives both lookups below. buildSegmentsWeatherState passes a segment's
    // utcArrivalTime here.
    val departureDate = DateImmutable(segmentDateTime)

    return when (weatherTimeSlot) {
        WeatherTimeSlot.FROM_30_TO_14_DAYS,
        WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED -> {
            // This takes the first average entry whose label matches the departure month's full
            // English name, with both sides upper-cased. For example, a March departure gives
            // "MARCH", which matches "March". The formatter is rebuilt for each element checked,
            // and no match gives null.
            weather?.averageWeatherList?.firstOrNull {
                val dateLabel = MutableDateFormat("MMMM", locale = Locale.ENGLISH).formatDate(departureDate)?.uppercase()
                it.monthLabel.uppercase() == dateLabel
            }?.inspireWeatherDetails?.code
        }
        WeatherTimeSlot.FROM_14_TO_1_DAYS,
        WeatherTimeSlot.DEPARTURE_DAY -> {
            // The forecast date must equal the departure date formatted as yyyy-MM-dd exactly.
            // This formatter passes no locale, unlike the month formatter above.
            weather?.forecastList?.firstOrNull {
                val weatherDate = MutableDateFormat("yyyy-MM-dd").formatDate(departureDate)
                it.date == weatherDate
            }?.inspireWeatherDetails?.code
        }
        else -> null
    }
}

/**
 * Get weather temperature to display depending of of the [WeatherTimeSlot]
 * @return the temperature
 */
fun getWeatherTemperature(
    weatherTimeSlot: WeatherTimeSlot?,
    weather: InspireWeather?,
    segmentDateTime: Long
): Int? {
    // This uses the same slot rules and matching as getWeatherCode but returns a number: the
    // monthly average for long-range slots and the daily maximum for near-term slots.
    val departureDate = DateImmutable(segmentDateTime)

    return when (weatherTimeSlot) {
        WeatherTimeSlot.FROM_30_TO_14_DAYS,
        WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED -> {
            // Comparing with ignoreCase here gives the same match as the upper-casing in
            // getWeatherCode.
            weather?.averageWeatherList?.firstOrNull {
                val dateLabel = MutableDateFormat("MMMM", locale = Locale.ENGLISH).formatDate(departureDate)
                it.monthLabel.equals(dateLabel, ignoreCase = true)
            }?.averageTemperature?.value
        }
        WeatherTimeSlot.FROM_14_TO_1_DAYS,
        WeatherTimeSlot.DEPARTURE_DAY -> {
            weather?.forecastList?.firstOrNull {
                val weatherDate = MutableDateFormat("yyyy-MM-dd").formatDate(departureDate)
                it.date == weatherDate
            }?.maxTemperature?.value
        }
        else -> null
    }
}

/**
 * Convert the [DestinationDetailData] to a [DestinationContentData]
 * @return a converted [DestinationContentData]
 */
fun DestinationDetailData?.toDestinationContentData(): DestinationContentData {
    // Both lists are built once and reused, both on their own and merged into the gallery. A null
    // receiver gives two empty lists, not nulls.
    val imageGalleryData = this.getImageGalleryData() ?: emptyList()
    val videoGalleryData = this.getVideoGalleryData() ?: emptyList()

    // descriptionList stays null when there are no paragraphs, while rankingItemList falls back to
    // an empty list.
    return DestinationContentData(
        title = this?.destinationDetail?.inspireTravelGuide?.title,
        intro = this?.destinationDetail?.inspireTravelGuide?.intro,
        travelGuideUrl = this?.destinationDetail?.inspireTravelGuide?.travelGuideUrl,
        descriptionList = this?.destinationDetail?.inspireTravelGuide?.paragraphList?.map {
            DestinationDescription(
                title = it.title,
                description = it.text,
            )
        },
        otherVideoItemList = videoGalleryData,
        slideShowPictureList = imageGalleryData,
        galleryItemList = mergeGalleryData(imageGalleryData, videoGalleryData),
        rankingItemList = this?.destinationDetail?.inspireTravelGuide?.themeList?.map {
            // Every theme is tagged with the destination's city code, or an empty string if that
            // is missing, and a null label becomes empty.
            DestinationRanking(
                destinationCityCode = this?.destinationDetail?.cityCode ?: "",
                code = it.code,
                label = it.label.orEmpty()
            )
        } ?: listOf(),
    )
}

/**
 * Convert the [DestinationDetailData] to a [DestinationData]
 * @param personalized the flag related to the fact that the user can personalized its trip or not
 * @param resSegmentList the list of segment for the personalized trip
 * @param subtitle the subtitle displayed in the header
 * @return a converted [DestinationData]
 */
fun DestinationDetailData?.toDestinationData(
    subtitle: String?,
    appDateFormatter: AppDateFormatter,
    resSegmentList: List<ResSegment>,
    personalized: Boolean
): DestinationData {

    // With a null receiver the header still builds: every text field is an empty string and
    // weatherState is null.
    val destinationHeaderData = DestinationHeaderData(
        country = this?.destinationDetail?.countryName ?: "",
        headerImageUrl = this?.destinationDetail?.imageURL ?: "",
        city = this?.destinationDetail?.cityName ?: "",
        duration = subtitle ?: "",
        title = this?.destinationDetail?.inspireTravelGuide?.title ?: "",
        description = this?.destinationDetail?.inspireTravelGuide?.paragraphList?.firstOrNull()?.text ?: "",
        weatherState = if (resSegmentList.isNotEmptyCollection()) {
            // A non-empty segment list gets weather per segment; otherwise one default month
            // summary is used and the segments are ignored.
            this?.buildSegmentsWeatherState(
                appDateFormatter = appDateFormatter,
                resSegmentList = resSegmentList,
                personalized = personalized
            )
        } else {
            this?.buildDefaultWeatherState(appDateFormatter)
        },
        destinationGuideUrl = this?.destinationDetail?.inspireTravelGuide?.travelGuideUrl ?: "",
        cityIataCode = this?.destinationDetail?.cityCode ?: ""
    )

    // Content does not depend on segments, subtitle or personalization, only on the same receiver.
    val destinationContentData = this.toDestinationContentData()

    return DestinationData(
        destinationHeaderData,
        destinationContentData
    )
}

/**
 * Build the default weather data from a [DestinationDetailData]
 * @return a [WeatherState] related to the trip
 */
fun DestinationDetailData?.buildDefaultWeatherState(appDateFormatter: AppDateFormatter): WeatherState {
    // The state holds at most one entry: the first valid monthly average, with every valid average
    // as its detail list under the long-range slot. It is empty when weather is missing or no
    // average is valid.
    val inspireWeather = this?.destinationDetail?.inspireWeather
    return WeatherState(
        listOfNotNull(
            inspireWeather?.let { weather ->
                weather.averageWeatherList.firstOrNull { isAverageWeatherValid(it) }?.let { averageWeather ->
                    WeatherData(
                        temperature = averageWeather.averageTemperature?.let { "${it.value}°" }, // Degree character
                        weatherIconId = averageWeather.inspireWeatherDetails?.code ?: "",
                        timeInfo = averageWeather.monthLabel,
                        cityIataCode = this?.destinationDetail?.cityCode,
                        weatherForecastOrDataList = toWeatherDataList(
                            appDateFormatter,
                            weather,
                            WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED
                        )
                    )
                }
            }
        )
    )
}

/**
 * Build the weather data from a [DestinationDetailData]
 * @param personalized related to personalised trip or not
 * @return a [WeatherState] related to the trip
 */
fun DestinationDetailData?.buildSegmentsWeatherState(
    appDateFormatter: AppDateFormatter,
    resSegmentList: List<ResSegment>,
    personalized: Boolean
): WeatherState {
    // When inspireWeather is missing, mapNotNull drops every segment and the state is empty;
    // otherwise there is exactly one entry per segment, in segment order.
    return WeatherState(
        resSegmentList.mapNotNull { segment ->
            this?.destinationDetail?.inspireWeather?.let { weather ->
                val weatherTimeSlot = getTimeSlot(segment.utcArrivalTime, personalized)
                // Temperature and icon are looked up on their own, so either can be null when no
                // month or date matches. The detail list is filled only for personalized trips.
                WeatherData(
                    temperature = getWeatherTemperature(
                        weatherTimeSlot = weatherTimeSlot,
                        weather = weather,
                        segmentDateTime = segment.utcArrivalTime
                    )?.let { "${it}°" }, // Degree character
                    weatherIconId = getWeatherCode(
                        weatherTimeSlot = weatherTimeSlot,
                        weather = weather,
                        segmentDateTime = segment.utcArrivalTime
                    ),
                    timeInfo = getSlotLabel(weatherTimeSlot, segment.utcArrivalTime, personalized),
                    cityIataCode = this?.destinationDetail?.cityCode ?: "",
                    segmentId = segment.segmentNumber,
                    weatherForecastOrDataList = if (personalized) toWeatherDataList(appDateFormatter, weather, weatherTimeSlot) else emptyList()
                )
            }
        }
    )
}
