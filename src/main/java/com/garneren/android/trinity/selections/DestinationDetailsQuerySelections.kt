/*
 * Describes, as Apollo compiled selections, which fields the destination details query asks for
 * under its single root field, destinationDetails, which takes the cityCode and context variables.
 * Lists of scalar and enum fields are built first and then nested into their parents through
 * selections(). The tree runs destinationDetailsSelections → destinationDetailsFields → the
 * travelGuide and weather subtrees → their item lists. Kotlin initializes an object's properties
 * in declaration order, so each child list must be declared above the parent that references it.
 * The lists are built once, when the object is first accessed, and the public selections getter
 * hands the root list to every caller.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.AverageWeather
import com.garneren.android.trinity.type.DestinationTheme
import com.garneren.android.trinity.type.ForecastWeather
import com.garneren.android.trinity.type.GalleryViewItem
import com.garneren.android.trinity.type.GalleryViewItemType
import com.garneren.android.trinity.type.GraphQLFloat
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLInt
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Location
import com.garneren.android.trinity.type.Paragraph
import com.garneren.android.trinity.type.Query
import com.garneren.android.trinity.type.TravelGuide
import com.garneren.android.trinity.type.Weather
import com.garneren.android.trinity.type.WeatherDetails
import com.garneren.android.trinity.type.WeatherValue
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

public object DestinationDetailsQuerySelections {
  /**
   * Items of travelGuide.galleryViewItems. Only type is declared non-null, so an item may arrive
   * without an accessibility text, caption, image URL or video player id, but it always carries a
   * GalleryViewItemType value.
   */
  private val galleryViewItemFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "accessibility",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "caption",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "imageUrl",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "type",
      type = GalleryViewItemType.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "videoPlayerId",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * Paragraph items under travelGuide.paragraphs. Text and title are both nullable, so a paragraph
   * may carry either one alone or neither.
   */
  private val paragraphFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "text",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * Theme items under travelGuide.themes. The code is required, while the label and rank may be
   * null. Rank is the only integer field in this query.
   */
  private val themeFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rank",
      type = GraphQLInt.type
    ).build(),
  )

  /**
   * Fields of the nullable travelGuide object. The three list fields are typed [T!]! through
   * notNull().list().notNull(). So whenever travelGuide is present, each list is present and holds
   * no null entries, though a list may be empty.
   */
  private val destinationFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "intro",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "travelGuideUrl",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "galleryViewItems",
      type = GalleryViewItem.type.notNull().list().notNull()
    ).selections(galleryViewItemFields).build(),
    CompiledField.Builder(
      name = "paragraphs",
      type = Paragraph.type.notNull().list().notNull()
    ).selections(paragraphFields).build(),
    CompiledField.Builder(
      name = "themes",
      type = DestinationTheme.type.notNull().list().notNull()
    ).selections(themeFields).build(),
  )

  /**
   * Fields of averageWeathers.details. Code and label are non-null; only description may be null.
   */
  private val detailsFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build(),
  )

  /**
   * Items of averageWeathers.temperatures. Each item pairs a non-null unit string with a non-null
   * Float value.
   */
  private val temperatureFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "value",
      type = GraphQLFloat.type.notNull()
    ).build(),
  )

  /**
   * One entry per month in averageWeathers, identified by monthCode and shown with monthLabel.
   * Details is a single required object, while temperatures is a required list.
   */
  private val averageWeatherFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "monthCode",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "monthLabel",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "details",
      type = WeatherDetails.type.notNull()
    ).selections(detailsFields).build(),
    CompiledField.Builder(
      name = "temperatures",
      type = WeatherValue.type.notNull().list().notNull()
    ).selections(temperatureFields).build(),
  )

  /**
   * Holds the same three fields as detailsFields, applied to forecasts.details, which is also a
   * WeatherDetails object.
   */
  private val forecastDetailsFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build(),
  )

  /**
   * Items of forecasts.maxTemperatures. They have the same unit and value shape as
   * temperatureFields.
   */
  private val maxTemperatureFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "value",
      type = GraphQLFloat.type.notNull()
    ).build(),
  )

  /**
   * Items of forecasts.minTemperatures. This list matches maxTemperatureFields in content, but it
   * is passed only to the minTemperatures field.
   */
  private val minTemperatureFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "value",
      type = GraphQLFloat.type.notNull()
    ).build(),
  )

  /**
   * Forecast entries, each keyed by a non-null date string. The max and min temperature lists are
   * both WeatherValue lists, but each points to its own selection list.
   */
  private val forecastFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "date",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "details",
      type = WeatherDetails.type.notNull()
    ).selections(forecastDetailsFields).build(),
    CompiledField.Builder(
      name = "maxTemperatures",
      type = WeatherValue.type.notNull().list().notNull()
    ).selections(maxTemperatureFields).build(),
    CompiledField.Builder(
      name = "minTemperatures",
      type = WeatherValue.type.notNull().list().notNull()
    ).selections(minTemperatureFields).build(),
  )

  /**
   * Fields of the nullable weather object. This is the deepest branch of the query: weather →
   * forecasts → maxTemperatures → unit and value.
   */
  private val weatherFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "averageWeathers",
      type = AverageWeather.type.notNull().list().notNull()
    ).selections(averageWeatherFields).build(),
    CompiledField.Builder(
      name = "forecasts",
      type = ForecastWeather.type.notNull().list().notNull()
    ).selections(forecastFields).build(),
  )

  /**
   * Fields of the Location returned by destinationDetails. Only id is non-null, and travelGuide
   * and weather are nullable objects, so a location can come back with either subtree absent.
   */
  private val destinationDetailsFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "cityCode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "cityName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "countryCode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "countryName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "imageUrl",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "travelGuide",
      type = TravelGuide.type
    ).selections(destinationFields).build(),
    CompiledField.Builder(
      name = "weather",
      type = Weather.type
    ).selections(weatherFields).build(),
  )

  /**
   * Root field. CompiledVariable binds cityCode and context to the operation variables of those
   * names, so their values come from the variables supplied when the query runs, not from
   * constants here.
   */
  private val destinationDetailsSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "destinationDetails",
      type = Location.type.notNull()
    ).arguments(listOf(
        CompiledArgument.Builder(Query.cityCodeArgument).value(CompiledVariable("cityCode")).build(),
        CompiledArgument.Builder(Query.destinationDetailsContextArgument).value(CompiledVariable("context")).build()
      )).selections(destinationDetailsFields).build(),
  )

  /**
   * Returns the same prebuilt root list on every read; nothing is rebuilt per call.
   */
  public val selections: List<CompiledSelection>
    get() = destinationDetailsSelections
}
