/*
 * Converts the JSON response of the destination details query into the nested
 * DestinationDetailsQuery model and back, with one adapter object per model type. Reading starts
 * at Data, which hands the "destinationDetails" object to DestinationDetails. That adapter
 * delegates to TravelGuide and Weather and, through them, to gallery items, paragraphs, themes,
 * monthly averages, forecasts and temperatures. Each fromJson collects values into local variables
 * while the reader yields listed keys, then builds the model, failing through missingField for any
 * required value that never arrived. Each toJson writes the same keys in RESPONSE_KEYS order,
 * leaving the surrounding braces to obj() or to the caller.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DestinationDetailsQuery
import com.garneren.android.trinity.type.GalleryViewItemType
import com.garneren.android.trinity.type.adapter.GalleryViewItemType_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DoubleAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

/**
 * Inside this object, bare names such as TravelGuide.obj() resolve to the sibling adapter objects,
 * not to the model classes of the same names, which are always written qualified with
 * DestinationDetailsQuery.
 */
object DestinationDetailsQuery_ResponseAdapter {
    /**
     * @see [DestinationDetailsQuery.Data]
     */
    object Data: Adapter<DestinationDetailsQuery.Data> {
        /**
         * The position in this list is the number selectName returns, so "destinationDetails" maps
         * to branch 0; adding a key means adding a branch with the matching index.
         */
        private val RESPONSE_KEYS = listOf(
            "destinationDetails"
        )

        /**
         * This method opens no object itself, so positioning the reader inside the root object is
         * left to whoever calls it.
         */
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Data {
            // Starts null so the elvis below can tell an absent key from a read one; a key that
            // appears twice simply overwrites the earlier value.
            var _destinationDetails: DestinationDetailsQuery.DestinationDetails? = null

            // Loops until selectName returns anything other than a listed index; keys may arrive
            // in any order, since each branch is chosen by the matched name's index and not by
            // position in the JSON.
            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    // obj() wraps DestinationDetails so the braces of the nested JSON object are
                    // handled around its field loop; unlike travelGuide and weather below, no
                    // nullable() wrapper is used here.
                    0 -> _destinationDetails = DestinationDetails.obj().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // missingField is used in place of values of many different types across this file, so
            // it returns Nothing, and reaching it ends parsing with an exception instead of
            // building Data.
            return DestinationDetailsQuery.Data(
                destinationDetails = _destinationDetails ?: missingField(reader, "destinationDetails")
            )
        }

        /**
         * Writes only the name and value; the enclosing object start and end are not written here,
         * matching fromJson, which does not read them.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Data
        ) {
            writer.name("destinationDetails")
            // Wrapping with obj() makes the nested value appear as a JSON object under the name
            // just written.
            DestinationDetails.obj().toJson(writer, customScalarAdapters, value.destinationDetails)
        }
    }

    /**
     * @see [DestinationDetailsQuery.DestinationDetails]
     */
    object DestinationDetails: Adapter<DestinationDetailsQuery.DestinationDetails> {
        /**
         * Indices 0 to 7 follow this order, e.g. "id" is index 4 and "travelGuide" is 6; both the
         * branches below and the write order in toJson follow it.
         */
        private val RESPONSE_KEYS = listOf(
            "cityCode", "cityName", "countryCode", "countryName", "id", "imageUrl", "travelGuide", "weather"
        )

        /**
         * Only id is required: the four name and code strings, imageUrl, travelGuide and weather
         * stay null when absent, and an explicit JSON null gives the same result as a missing key.
         */
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.DestinationDetails {
            var _cityCode: String? = null
            var _cityName: String? = null
            var _countryCode: String? = null
            var _countryName: String? = null
            var _id: String? = null
            var _imageUrl: String? = null
            var _travelGuide: DestinationDetailsQuery.TravelGuide? = null
            var _weather: DestinationDetailsQuery.Weather? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _cityCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _cityName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _countryCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _countryName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // id uses the non-null StringAdapter, so unlike its neighbours this field
                    // cannot be read as null.
                    4 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> _imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // nullable() lets a JSON null through as null before obj() would try to open
                    // an object; weather on the next line works the same way.
                    6 -> _travelGuide = TravelGuide.obj().nullable().fromJson(reader, customScalarAdapters)
                    7 -> _weather = Weather.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // For example {"id":"d1"} alone yields a DestinationDetails with id "d1" and every
            // other property null, while {"cityName":"x"} without an id ends in missingField for
            // "id".
            return DestinationDetailsQuery.DestinationDetails(
                cityCode = _cityCode,
                cityName = _cityName,
                countryCode = _countryCode,
                countryName = _countryName,
                id = _id ?: missingField(reader, "id"),
                imageUrl = _imageUrl,
                travelGuide = _travelGuide,
                weather = _weather,
            )
        }

        /**
         * Writes every property, null ones included, so a value read from {"id":"d1"} comes back
         * out with all eight keys, seven of them null.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.DestinationDetails
        ) {
            writer.name("cityCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityCode)
            writer.name("cityName")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityName)
            writer.name("countryCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryCode)
            writer.name("countryName")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryName)
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("imageUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
            writer.name("travelGuide")
            // On the write side nullable() emits a JSON null for a null travelGuide instead of
            // calling the object adapter.
            TravelGuide.obj().nullable().toJson(writer, customScalarAdapters, value.travelGuide)
            writer.name("weather")
            Weather.obj().nullable().toJson(writer, customScalarAdapters, value.weather)
        }
    }

    /**
     * @see [DestinationDetailsQuery.TravelGuide]
     */
    object TravelGuide: Adapter<DestinationDetailsQuery.TravelGuide> {
        /**
         * Required keys here are id and the three lists; the four text fields are optional.
         */
        private val RESPONSE_KEYS = listOf(
            "id", "intro", "name", "title", "travelGuideUrl", "galleryViewItems", "paragraphs", "themes"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.TravelGuide {
            // The lists start null rather than empty, which is what lets the build step tell a
            // missing key from an empty array.
            var _id: String? = null
            var _intro: String? = null
            var _name: String? = null
            var _title: String? = null
            var _travelGuideUrl: String? = null
            var _galleryViewItems: List<DestinationDetailsQuery.GalleryViewItem>? = null
            var _paragraphs: List<DestinationDetailsQuery.Paragraph>? = null
            var _themes: List<DestinationDetailsQuery.Theme>? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _intro = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _travelGuideUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // list() reads a JSON array and applies the wrapped adapter to each element;
                    // the elements are not wrapped in nullable(), so each is read through obj() as
                    // an object.
                    5 -> _galleryViewItems = GalleryViewItem.obj().list().fromJson(reader, customScalarAdapters)
                    6 -> _paragraphs = Paragraph.obj().list().fromJson(reader, customScalarAdapters)
                    7 -> _themes = Theme.obj().list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // For example {"id":"g","galleryViewItems":[],"paragraphs":[],"themes":[]} builds a
            // TravelGuide with three empty lists and null intro, name, title and travelGuideUrl;
            // dropping "themes" instead ends in missingField for "themes".
            return DestinationDetailsQuery.TravelGuide(
                id = _id ?: missingField(reader, "id"),
                intro = _intro,
                name = _name,
                title = _title,
                travelGuideUrl = _travelGuideUrl,
                galleryViewItems = _galleryViewItems ?: missingField(reader, "galleryViewItems"),
                paragraphs = _paragraphs ?: missingField(reader, "paragraphs"),
                themes = _themes ?: missingField(reader, "themes"),
            )
        }

        /**
         * Lists are written through the same obj().list() chain used for reading, so each element
         * becomes a JSON object inside an array.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.TravelGuide
        ) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("intro")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.intro)
            writer.name("name")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("title")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("travelGuideUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.travelGuideUrl)
            writer.name("galleryViewItems")
            GalleryViewItem.obj().list().toJson(writer, customScalarAdapters, value.galleryViewItems)
            writer.name("paragraphs")
            Paragraph.obj().list().toJson(writer, customScalarAdapters, value.paragraphs)
            writer.name("themes")
            Theme.obj().list().toJson(writer, customScalarAdapters, value.themes)
        }
    }

    /**
     * @see [DestinationDetailsQuery.GalleryViewItem]
     */
    object GalleryViewItem: Adapter<DestinationDetailsQuery.GalleryViewItem> {
        /**
         * "type" at index 3 is the only required key of a gallery item; the other four are
         * nullable strings.
         */
        private val RESPONSE_KEYS = listOf(
            "accessibility", "caption", "imageUrl", "type", "videoPlayerId"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.GalleryViewItem {
            var _accessibility: String? = null
            var _caption: String? = null
            var _imageUrl: String? = null
            var _type: GalleryViewItemType? = null
            var _videoPlayerId: String? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _accessibility = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _caption = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Decoding of this value is delegated to GalleryViewItemType_ResponseAdapter,
                    // and whatever it returns is held until the build step below.
                    3 -> _type = GalleryViewItemType_ResponseAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _videoPlayerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // A missing "type" key fails through missingField even when all four other values were
            // read.
            return DestinationDetailsQuery.GalleryViewItem(
                accessibility = _accessibility,
                caption = _caption,
                imageUrl = _imageUrl,
                type = _type ?: missingField(reader, "type"),
                videoPlayerId = _videoPlayerId,
            )
        }

        /**
         * "type" is written through the same GalleryViewItemType_ResponseAdapter used for reading,
         * keeping both directions consistent.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.GalleryViewItem
        ) {
            writer.name("accessibility")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.accessibility)
            writer.name("caption")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.caption)
            writer.name("imageUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
            writer.name("type")
            GalleryViewItemType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
            writer.name("videoPlayerId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.videoPlayerId)
        }
    }

    /**
     * @see [DestinationDetailsQuery.Paragraph]
     */
    object Paragraph: Adapter<DestinationDetailsQuery.Paragraph> {
        /**
         * Both keys are optional, so an empty JSON object {} builds a Paragraph with null text and
         * null title.
         */
        private val RESPONSE_KEYS = listOf(
            "text", "title"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Paragraph {
            var _text: String? = null
            var _title: String? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // No missingField call appears in this build step, so absent keys never make this
            // adapter fail.
            return DestinationDetailsQuery.Paragraph(
                text = _text,
                title = _title,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Paragraph
        ) {
            writer.name("text")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
            writer.name("title")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        }
    }

    /**
     * @see [DestinationDetailsQuery.Theme]
     */
    object Theme: Adapter<DestinationDetailsQuery.Theme> {
        /**
         * code is required, while label and rank are optional.
         */
        private val RESPONSE_KEYS = listOf(
            "code", "label", "rank"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Theme {
            var _code: String? = null
            var _label: String? = null
            var _rank: Int? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _code = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _label = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // rank is read as a nullable Int, so a JSON null and a missing key both give
                    // null.
                    2 -> _rank = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // For example {"code":"c","rank":2} gives code "c", label null and rank 2.
            return DestinationDetailsQuery.Theme(
                code = _code ?: missingField(reader, "code"),
                label = _label,
                rank = _rank,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Theme
        ) {
            writer.name("code")
            StringAdapter.toJson(writer, customScalarAdapters, value.code)
            writer.name("label")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.label)
            writer.name("rank")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.rank)
        }
    }

    /**
     * @see [DestinationDetailsQuery.Weather]
     */
    object Weather: Adapter<DestinationDetailsQuery.Weather> {
        /**
         * Weather has no optional fields: id and both lists must be present.
         */
        private val RESPONSE_KEYS = listOf(
            "id", "averageWeathers", "forecasts"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Weather {
            var _id: String? = null
            var _averageWeathers: List<DestinationDetailsQuery.AverageWeather>? = null
            var _forecasts: List<DestinationDetailsQuery.Forecast>? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    // Each average and forecast element goes through its own adapter below, and a
                    // missing required field in any one element fails the whole Weather read.
                    1 -> _averageWeathers = AverageWeather.obj().list().fromJson(reader, customScalarAdapters)
                    2 -> _forecasts = Forecast.obj().list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // An empty "forecasts" or "averageWeathers" array is accepted; only an absent key
            // triggers missingField.
            return DestinationDetailsQuery.Weather(
                id = _id ?: missingField(reader, "id"),
                averageWeathers = _averageWeathers ?: missingField(reader, "averageWeathers"),
                forecasts = _forecasts ?: missingField(reader, "forecasts"),
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Weather
        ) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("averageWeathers")
            AverageWeather.obj().list().toJson(writer, customScalarAdapters, value.averageWeathers)
            writer.name("forecasts")
            Forecast.obj().list().toJson(writer, customScalarAdapters, value.forecasts)
        }
    }

    /**
     * @see [DestinationDetailsQuery.AverageWeather]
     */
    object AverageWeather: Adapter<DestinationDetailsQuery.AverageWeather> {
        /**
         * All four keys are required; monthLabel uses the non-null StringAdapter just as monthCode
         * does.
         */
        private val RESPONSE_KEYS = listOf(
            "monthCode", "monthLabel", "details", "temperatures"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.AverageWeather {
            var _monthCode: String? = null
            var _monthLabel: String? = null
            var _details: DestinationDetailsQuery.Details? = null
            var _temperatures: List<DestinationDetailsQuery.Temperature>? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _monthCode = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _monthLabel = StringAdapter.fromJson(reader, customScalarAdapters)
                    // details is a single object, with neither list() nor nullable(), decoded by
                    // Details rather than Details1.
                    2 -> _details = Details.obj().fromJson(reader, customScalarAdapters)
                    3 -> _temperatures = Temperature.obj().list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // For example a month with "monthCode", "monthLabel" and "details" but no
            // "temperatures" key fails on "temperatures", while "temperatures":[] would pass.
            return DestinationDetailsQuery.AverageWeather(
                monthCode = _monthCode ?: missingField(reader, "monthCode"),
                monthLabel = _monthLabel ?: missingField(reader, "monthLabel"),
                details = _details ?: missingField(reader, "details"),
                temperatures = _temperatures ?: missingField(reader, "temperatures"),
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.AverageWeather
        ) {
            writer.name("monthCode")
            StringAdapter.toJson(writer, customScalarAdapters, value.monthCode)
            writer.name("monthLabel")
            StringAdapter.toJson(writer, customScalarAdapters, value.monthLabel)
            writer.name("details")
            Details.obj().toJson(writer, customScalarAdapters, value.details)
            writer.name("temperatures")
            Temperature.obj().list().toJson(writer, customScalarAdapters, value.temperatures)
        }
    }

    /**
     * @see [DestinationDetailsQuery.Details]
     */
    object Details: Adapter<DestinationDetailsQuery.Details> {
        /**
         * code and label are required, description is optional.
         */
        private val RESPONSE_KEYS = listOf(
            "code", "description", "label"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Details {
            var _code: String? = null
            var _description: String? = null
            var _label: String? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _code = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _label = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // For example {"code":"x","label":"y"} gives a Details with description null; omitting
            // "label" ends in missingField for "label".
            return DestinationDetailsQuery.Details(
                code = _code ?: missingField(reader, "code"),
                description = _description,
                label = _label ?: missingField(reader, "label"),
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Details
        ) {
            writer.name("code")
            StringAdapter.toJson(writer, customScalarAdapters, value.code)
            writer.name("description")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
            writer.name("label")
            StringAdapter.toJson(writer, customScalarAdapters, value.label)
        }
    }

    /**
     * @see [DestinationDetailsQuery.Temperature]
     */
    object Temperature: Adapter<DestinationDetailsQuery.Temperature> {
        /**
         * Both keys are required, and value is read as a Double.
         */
        private val RESPONSE_KEYS = listOf(
            "unit", "value"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Temperature {
            var _unit: String? = null
            var _value: Double? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _unit = StringAdapter.fromJson(reader, customScalarAdapters)
                    // DoubleAdapter is typed non-null, so this branch never stores a null in
                    // _value.
                    1 -> _value = DoubleAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // For example {"unit":"C","value":21.5} gives unit "C" and value 21.5, while a missing
            // "unit" fails even if value was read.
            return DestinationDetailsQuery.Temperature(
                unit = _unit ?: missingField(reader, "unit"),
                value = _value ?: missingField(reader, "value"),
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Temperature
        ) {
            writer.name("unit")
            StringAdapter.toJson(writer, customScalarAdapters, value.unit)
            writer.name("value")
            DoubleAdapter.toJson(writer, customScalarAdapters, value.value)
        }
    }

    /**
     * @see [DestinationDetailsQuery.Forecast]
     */
    object Forecast: Adapter<DestinationDetailsQuery.Forecast> {
        /**
         * All four keys are required; details here is typed Details1, a separate model from the
         * Details used by AverageWeather even though the keys match.
         */
        private val RESPONSE_KEYS = listOf(
            "date", "details", "maxTemperatures", "minTemperatures"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Forecast {
            // date is kept as the plain String read from JSON; no date parsing happens in this
            // adapter.
            var _date: String? = null
            var _details: DestinationDetailsQuery.Details1? = null
            var _maxTemperatures: List<DestinationDetailsQuery.MaxTemperature>? = null
            var _minTemperatures: List<DestinationDetailsQuery.MinTemperature>? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _date = StringAdapter.fromJson(reader, customScalarAdapters)
                    // Uses Details1, so changes to the Details adapter do not reach forecasts and
                    // must be repeated in Details1 if both are to match.
                    1 -> _details = Details1.obj().fromJson(reader, customScalarAdapters)
                    // RESPONSE_KEYS lists maxTemperatures before minTemperatures, so branch 2 is
                    // max and branch 3 is min.
                    2 -> _maxTemperatures = MaxTemperature.obj().list().fromJson(reader, customScalarAdapters)
                    3 -> _minTemperatures = MinTemperature.obj().list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return DestinationDetailsQuery.Forecast(
                date = _date ?: missingField(reader, "date"),
                details = _details ?: missingField(reader, "details"),
                maxTemperatures = _maxTemperatures ?: missingField(reader, "maxTemperatures"),
                minTemperatures = _minTemperatures ?: missingField(reader, "minTemperatures"),
            )
        }

        /**
         * Writes maxTemperatures before minTemperatures, the same order as RESPONSE_KEYS.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Forecast
        ) {
            writer.name("date")
            StringAdapter.toJson(writer, customScalarAdapters, value.date)
            writer.name("details")
            Details1.obj().toJson(writer, customScalarAdapters, value.details)
            writer.name("maxTemperatures")
            MaxTemperature.obj().list().toJson(writer, customScalarAdapters, value.maxTemperatures)
            writer.name("minTemperatures")
            MinTemperature.obj().list().toJson(writer, customScalarAdapters, value.minTemperatures)
        }
    }

    /**
     * @see [DestinationDetailsQuery.Details1]
     */
    object Details1: Adapter<DestinationDetailsQuery.Details1> {
        /**
         * Same keys and rules as Details, kept as a separate adapter for the separate Details1
         * model.
         */
        private val RESPONSE_KEYS = listOf(
            "code", "description", "label"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.Details1 {
            var _code: String? = null
            var _description: String? = null
            var _label: String? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _code = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _label = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Same outcome as Details: code and label must be present, description may be null.
            return DestinationDetailsQuery.Details1(
                code = _code ?: missingField(reader, "code"),
                description = _description,
                label = _label ?: missingField(reader, "label"),
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.Details1
        ) {
            writer.name("code")
            StringAdapter.toJson(writer, customScalarAdapters, value.code)
            writer.name("description")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
            writer.name("label")
            StringAdapter.toJson(writer, customScalarAdapters, value.label)
        }
    }

    /**
     * @see [DestinationDetailsQuery.MinTemperature]
     */
    object MinTemperature: Adapter<DestinationDetailsQuery.MinTemperature> {
        /**
         * Same shape as Temperature: unit and a Double value, both required.
         */
        private val RESPONSE_KEYS = listOf(
            "unit", "value"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.MinTemperature {
            var _unit: String? = null
            var _value: Double? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _unit = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _value = DoubleAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // A missing "value" fails through missingField even when unit was read.
            return DestinationDetailsQuery.MinTemperature(
                unit = _unit ?: missingField(reader, "unit"),
                value = _value ?: missingField(reader, "value"),
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.MinTemperature
        ) {
            writer.name("unit")
            StringAdapter.toJson(writer, customScalarAdapters, value.unit)
            writer.name("value")
            DoubleAdapter.toJson(writer, customScalarAdapters, value.value)
        }
    }

    /**
     * @see [DestinationDetailsQuery.MaxTemperature]
     */
    object MaxTemperature: Adapter<DestinationDetailsQuery.MaxTemperature> {
        /**
         * Same shape as MinTemperature, used here for the maxTemperatures list of a forecast.
         */
        private val RESPONSE_KEYS = listOf(
            "unit", "value"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ) : DestinationDetailsQuery.MaxTemperature {
            var _unit: String? = null
            var _value: Double? = null

            while(true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> _unit = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _value = DoubleAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return DestinationDetailsQuery.MaxTemperature(
                unit = _unit ?: missingField(reader, "unit"),
                value = _value ?: missingField(reader, "value"),
            )
        }

        /**
         * Output order is unit then value, matching RESPONSE_KEYS as in every adapter here.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationDetailsQuery.MaxTemperature
        ) {
            writer.name("unit")
            StringAdapter.toJson(writer, customScalarAdapters, value.unit)
            writer.name("value")
            DoubleAdapter.toJson(writer, customScalarAdapters, value.value)
        }
    }
}
