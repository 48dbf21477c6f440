/*
 * Converts the travel API's inspire DTOs into domain entities: flights with amenities and cabin
 * classes, destination pictures with optional enrichment, travel guides, search history, weather
 * and seat map content. Each function is stateless, so the functions can be called in any order.
 * For flights, one AmenitiesResultDto is passed through every helper. It carries the flight list
 * and also the amenity and category catalogues that amenity codes are resolved against. Missing
 * lists usually become empty lists, and several absent nested objects become entities whose fields
 * are null rather than null entities.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.factory

import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.Averages
import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass
import com.garneren.mobile.android.travelapi.inspire.entity.Category
import com.garneren.mobile.android.travelapi.inspire.entity.Code
import com.garneren.mobile.android.travelapi.inspire.entity.Connection
import com.garneren.mobile.android.travelapi.inspire.entity.Description
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationCountry
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.FlightInfo
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast
import com.garneren.mobile.android.travelapi.inspire.entity.Pax
import com.garneren.mobile.android.travelapi.inspire.entity.PreferredSearch
import com.garneren.mobile.android.travelapi.inspire.entity.Search
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.Segment
import com.garneren.mobile.android.travelapi.inspire.entity.Stopover
import com.garneren.mobile.android.travelapi.inspire.entity.Temperature
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.internal.model.AmenitiesResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.AveragesDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.CityDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.CodeDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.ConnectionDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.CountriesItemDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.DescriptionDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.DestinationDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.DestinationRankingsItemDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.DestinationsResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.DynamicContentDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.FlightInfoResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.FlightResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.ForecastDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.OtherVideosItemDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.ParagraphItemDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.PaxDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.PicturesItemDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.PreferredSearchDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.SearchDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.SearchResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.SizesItemDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.StopoverDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.ValueDto
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent

/**
 * Expands amenity codes into Amenity entities by looking up each code in the result's amenity
 * catalogue. The output follows the order of the code list. A code with no catalogue match
 * contributes nothing, and repeated codes repeat their amenities. For example, codes ["A","B","A"]
 * against a catalogue holding one A and no B yield [A, A].
 */
private fun amenitiesFor(
    amenitiesResultDto: AmenitiesResultDto,
    amenityCodes: List<String>
): List<Amenity> {
    return amenityCodes.flatMap { code: String ->
        amenitiesByCode(
            amenitiesResultDto = amenitiesResultDto,
            code = code
        )
    }
}

/**
 * Map a Dto entity to a `Flight` entity
 */
private fun flight(
    amenitiesResultDto: AmenitiesResultDto,
    flightDto: FlightResultDto
): Flight {
    // Cabin classes and aircraft amenities both resolve their codes against the same catalogue in
    // amenitiesResultDto. Because of this, the whole result object is passed down rather than only
    // the flight DTO.
    return Flight().apply {
        cabinClasses = cabinClasses(amenitiesResultDto, flightDto)
        amenities = flightAmenities(amenitiesResultDto, flightDto)
        // If flightInfo or its segments list is missing, segments is set to an empty list. A
        // missing origin or destination in a segment becomes an empty string, so Segment never
        // receives null for these.
        segments = flightDto.flightInfo?.segments?.map {
            Segment(
                origin = it.origin ?: "",
                destination = it.destination ?: ""
            )
        } ?: emptyList()
        code = flightDto.code
        // flightInfo is never null. When the DTO's flightInfo is missing, its fields are null instead.
        flightInfo = flightInfo(flightDto.flightInfo)
    }
}


/**
 * Map a Flight list of Dto entities to a Flight entities
 */
fun flights(amenitiesResultDto: AmenitiesResultDto): List<Flight> =
    amenitiesResultDto.flights?.map { flightDto ->
        flight(amenitiesResultDto, flightDto)
    } ?: emptyList()

/**
 * Reads the amenity codes listed on the aircraft. A flight without an aircraft, or an aircraft
 * without an amenity list, gets an empty list instead of failing.
 */
private fun flightAmenities(
    amenitiesResultDto: AmenitiesResultDto,
    flightDto: FlightResultDto
): List<Amenity> {
    return amenitiesFor(amenitiesResultDto, flightDto.aircraft?.amenities ?: emptyList())
}

private fun flightInfo(flightInfoResultDto: FlightInfoResultDto?): FlightInfo {
    return FlightInfo(flightInfoResultDto?.acv, flightInfoResultDto?.operatingAirline)
}


private fun cabinClasses(
    amenitiesResultDto: AmenitiesResultDto,
    flightDto: FlightResultDto
): List<CabinClass> {
    // Null entries in the DTO's cabin class list are dropped before mapping, and a missing list
    // gives an empty list. Each cabin class resolves its own amenity codes separately from the
    // aircraft amenities.
    return flightDto.cabinClasses?.filterNotNull()?.map { cabinClass ->
        CabinClass().apply {
            amenities = amenitiesFor(amenitiesResultDto, cabinClass.amenities)
            code = cabinClass.code
            // amenitiesNb is copied from the DTO as given and is not derived from the size of the
            // resolved amenities list.
            amenitiesNb = cabinClass.amenitiesNb
        }
    } ?: emptyList()
}

private fun amenitiesByCode(
    amenitiesResultDto: AmenitiesResultDto,
    code: String
): List<Amenity> {
    // Scans the whole catalogue for every code, so the work grows with codes times catalogue
    // entries. Every entry with a matching code is kept, not just the first. A missing catalogue
    // gives an empty list.
    return amenitiesResultDto.amenities?.filter {
        it.code == code
    }?.map {
        Amenity(
            code = it.code,
            label = it.label,
            imageUrl = it.imageUrl,
            description = it.description,
            category = category(amenitiesResultDto, it.category),
            filepath = it.filepath
        )
    } ?: emptyList()
}

private fun category(
    amenitiesResultDto: AmenitiesResultDto,
    category: String?
): Category? {
    // Takes the first category whose code equals the amenity's category. When nothing matches, or
    // the match has a null code, the result is null. This also means a null category string always
    // ends up as null. A matched category with a null label gets an empty label instead. For
    // example, category "WIFI" against a catalogue entry {code "WIFI", label null} gives
    // Category("WIFI", "").
    val categoryItem = amenitiesResultDto.categories?.firstOrNull { it.code == category }
    return categoryItem?.code?.let { code ->
        Category(
            code = code,
            label = categoryItem.label.orEmpty(),
        )
    }
}

// region DESTINATIONS

/**
 * Map from Destination Dto to DestinationRanking entity
 */
private fun toRanking(iata: String, destinationsItem: DestinationRankingsItemDto) =
    DestinationRanking(
        destinationCityCode = iata,
        code = destinationsItem.code,
        label = destinationsItem.label,
        value = destinationsItem.value
    )

/**
 * Map from Destination Dto to DestinationCountry entity
 */
private fun toDestinationCountry(iata: String, countriesItem: CountriesItemDto) =
    DestinationCountry(
        destinationCityCode = iata,
        countryCode = countriesItem.code,
        countryLabel = countriesItem.countryLabel,
        pictureUrl = countriesItem.pictureUrl,
        latitude = countriesItem.latitude ?: 0.0,
        longitude = countriesItem.longitude ?: 0.0,
        isTravelGuideAvailable = countriesItem.travelGuide?.isTravelGuideAvailable == true,
        travelGuideUrl = countriesItem.travelGuide?.travelGuideUrl
    )

/**
 * Map from Destination Dto to DestinationParagraph entity
 */
private fun toParagraph(iata: String, paragraphsItem: ParagraphItemDto) =
    DestinationParagraph(
        destinationCityCode = iata,
        text = paragraphsItem.text,
        title = paragraphsItem.title
    )

/**
 * Map from Destination Dto to DestinationPictureSlideShow entity
 */
private fun toSlideShowPicture(
    iata: String,
    picturesItem: PicturesItemDto
) =
    DestinationPictureSlideShow(
        destinationCityCode = iata,
        imageAccessibility = picturesItem.imageAccessibility,
        imageCaption = picturesItem.imageCaption,
        imageAuthorRights = picturesItem.imageAuthorRights,
        imageUrl = picturesItem.imageUrl
    )

/**
 * Map from Destination Dto to DestinationOtherVideo entity
 */
private fun toOtherVideo(
    iata: String,
    otherVideosItem: OtherVideosItemDto
) =
    DestinationOtherVideo(
        destinationCityCode = iata,
        videoTopic = otherVideosItem.videoTopic,
        videoSource = otherVideosItem.videoSource,
        videoImageUrl = otherVideosItem.videoImageUrl,
        videoAccessibility = otherVideosItem.videoAccessibility,
        videoTitle = otherVideosItem.videoTitle,
        videoPlayerId = otherVideosItem.videoPlayerId,
        introduction = otherVideosItem.introduction
    )

/**
 * Map from Destination Dto to DestinationOtherVideoContent entity
 */
private fun toOtherVideoContent(
    iata: String,
    sizesItem: SizesItemDto,
    topic: String?
) =
    DestinationOtherVideoContent(
        destinationCityCode = iata,
        url = sizesItem.url,
        videoTopic = topic
    )

/**
 * Map from DestinationsResultDto to DestinationPicture entity
 */
fun destinationPicture(
    destinationDto: DestinationDto,
    isBestInspiration: Boolean?,
    insightId: String?,
    destinationsResultDto: DestinationsResultDto,
    enrichDestination: Boolean?
) = DestinationPicture(
    iataCode = destinationDto.iataCode.orEmpty(),
    label = destinationDto.label.orEmpty(),
    pictureUrl = destinationDto.picture?.imageUrl ?: "",
    unaccompaniedMinor = isBestInspiration,
    tripMotive = insightId,
    countryCode = destinationDto.countryCode,
    isTravelGuideAvailable = destinationDto.travelGuide?.isTravelGuideAvailable == true,
    travelGuideUrl = destinationDto.travelGuide?.travelGuideUrl,
    travelGuideName = destinationDto.content?.travelGuideName,
    intro = destinationDto.content?.intro,
    title = destinationDto.title.orEmpty(),
).apply {
    // Enrichment runs only when the flag is exactly true. Null or false returns the picture with
    // only the constructor fields set and the list properties left unassigned.
    if (enrichDestination == true) {
        // All enrichment is skipped when the DTO has no IATA code, because every child entity is
        // keyed by that code. In that case the picture's own iataCode is the empty string from the
        // constructor.
        destinationDto.iataCode?.also { iata ->
            rankings = destinationDto.rankings?.map { toRanking(iata, it) } ?: emptyList()
            // Countries come from the result-wide list, not from the destination. Every enriched
            // destination in one result therefore gets the same countries, each tagged with that
            // destination's own code. A country with no travel guide, or a null flag, maps to
            // isTravelGuideAvailable false, and missing coordinates become 0.0.
            countries = destinationsResultDto.countries?.map {
                toDestinationCountry(iata, it)
            } ?: emptyList()
            // Paragraphs, slideshow pictures and videos are assigned only when content exists.
            // Rankings and countries, set above, do not depend on content.
            destinationDto.content?.also { content ->
                paragraphs = content.paragraph?.map {
                    toParagraph(iata, it)
                } ?: emptyList()
                slideShowPictures = content.slideshow?.pictures?.map {
                    toSlideShowPicture(iata, it)
                } ?: emptyList()
                otherVideos = content.otherVideos?.map {
                    toOtherVideo(iata, it)
                }?: emptyList()

                // Flattens the size variants of all videos into one list and tags each with its
                // parent video's topic, so a content can be matched back to its video. For
                // example, two videos with 2 and 3 sizes give 5 contents, and a video with null
                // sizes adds none.
                otherVideoContents = content.otherVideos?.flatMap { video ->
                    video.sizes?.map {
                        toOtherVideoContent(iata, it, video.videoTopic)
                    } ?: emptyList()
                } ?: emptyList()
            }
        }
    }

}

/**
 * Map from DestinationDto to DestinationTravelGuide entity
 */
fun travelGuide(destinationDto: DestinationDto): DestinationTravelGuide = DestinationTravelGuide(
    destinationDto.iataCode.orEmpty(),
    destinationDto.travelGuide?.isTravelGuideAvailable == true,
    destinationDto.travelGuide?.travelGuideUrl,
)

// endregion

// region SEARCH

/**
 * Map from Dto to Entity [PreferredSearch]
 */
fun preferredSearch(
    searchDto: PreferredSearchDto
) = PreferredSearch(
    origin = stopover(searchDto.origin),
    destination = stopover(searchDto.destination),
    cabin = searchDto.cabin?.let { code(it) }
)

/**
 * Map from Dto to Entity [SearchResult]
 */
fun searchResult(
    searchResultDto: SearchResultDto,
    market: String
): SearchResult = SearchResult(
    favourite = searchResultDto.preferred?.let { preferredSearch(it) },
    recent = searchResultDto.latest?.map { search(it) } ?: emptyList(),
    recommended = searchResultDto.recommended?.map { search(it) } ?: emptyList(),
    market = market
)

/**
 * Unlike the lists in searchResult, null cabins, connections or pax lists stay null here instead
 * of becoming empty lists.
 */
private fun search(searchDto: SearchDto) = Search(
    origin = stopover(searchDto.origin),
    destination = stopover(searchDto.destination),
    cabins = searchDto.cabins?.map { code(it) },
    bookingFlow = searchDto.bookingFlow,
    connections = searchDto.connections?.map { connection(it) },
    pax = searchDto.pax?.map { pax(it) }
)

/**
 * Never returns null. A missing stopover DTO produces a Stopover whose code, type and picture URL
 * are all null, and code and pax below treat null input the same way.
 */
private fun stopover(
    destinationDto: StopoverDto?
) = Stopover(
    destinationDto?.code,
    destinationDto?.type,
    destinationDto?.picture?.url
)

private fun code(
    codeDto: CodeDto?
) = Code(codeDto?.code, codeDto?.label)

/**
 * A null connection still produces a Connection with a null departure date, and its origin and
 * destination are all-null stopovers from stopover().
 */
private fun connection(
    connectionDto: ConnectionDto?
) = Connection(
    departureDate = connectionDto?.departureDate,
    origin = stopover(connectionDto?.origin),
    destination = stopover(connectionDto?.destination)
)

private fun pax(
    paxDto: PaxDto?
) = Pax(type = paxDto?.type, count = paxDto?.count)
// endregion

// region WEATHER

/**
 * Map from Dto to Entity [Weather]
 */
fun weather(
    weatherDto: CityDto
): Weather = Weather(
    city = weatherDto.code
).apply {
    // A missing forecast or averages list gives an empty list, so both properties are always
    // assigned.
    forecasts = buildForecasts(weatherDto.forecast ?: emptyList())
    averages = buildAverages(weatherDto.averages ?: emptyList())
}

private fun buildForecasts(forecastDto: List<ForecastDto>): List<Forecast> {
    return forecastDto.map { forecastItemDto ->
        Forecast(
            date = forecastItemDto.date,
            isGoodWeather = forecastItemDto.isGoodWeather,
            description = description(forecastItemDto.description)
        ).apply {
            // Maximum temperature values fill hourlyTemperatures with isMax true, and minimum
            // values fill dailyTemperatures with isMax false. In both, null entries are dropped
            // and a missing list gives an empty list.
            hourlyTemperatures = buildTemperatures(forecastItemDto.maxTemperature?.filterNotNull() ?: emptyList(), true )
            dailyTemperatures = buildTemperatures(forecastItemDto.minTemperature?.filterNotNull() ?: emptyList(), false )
        }
    }
}

private fun buildAverages(averagesDto: List<AveragesDto>): List<Averages> {
    // rainDaysPercentage is copied into rainDays unchanged. The description DTO is passed to
    // description(), which takes a non-null argument.
    return averagesDto.map { averagesItemDto ->
        Averages(
            month = averagesItemDto.month,
            label = averagesItemDto.label,
            rainDays = averagesItemDto.rainDaysPercentage,
            description = description(averagesItemDto.description)
        ).apply {
            // Only the first temperature value is used. A null or empty temperature list leaves
            // temperature null.
            temperature = averagesItemDto.temperature?.firstOrNull()?.value
        }
    }
}

/**
 * Produces one Temperature per value, in input order, and every item in the call gets the same
 * isMax flag.
 */
private fun buildTemperatures(temperatureDto: List<ValueDto>, isMax: Boolean): List<Temperature> {
    return temperatureDto.map {
        Temperature(it.value, isMax)
    }
}

/**
 * Maps the JSON dynamic content into a list of SeatContents
 */
@Suppress("SpreadOperator")
fun seatContents(content: DynamicContentDto): List<SeatContent>? =
    content.dynamicContent
        ?.flatMap { it.legs.orEmpty() }
        ?.flatMap { it.cabinClasses.orEmpty() }
        ?.flatMap { it.categories.orEmpty() }
        ?.filter { it.code == "SEATMAP" }
        ?.flatMap { it.contents.orEmpty() }
        ?.map {
            // Walks dynamic content to legs, then cabin classes, then categories, keeps only
            // categories with code "SEATMAP", and flattens their contents. Null intermediate lists
            // count as empty, but a null top-level dynamicContent makes the whole result null
            // rather than empty. For example, two legs each with one SEATMAP category holding 2
            // contents give 4 SeatContent items.
            SeatContent(
                it.image?.url,
                it.title,
                it.productDisplay,
                it.bullets
            )
        }

// endregion



private fun description(descriptionDto: DescriptionDto) = Description(
    code = descriptionDto.code,
    label = descriptionDto.label,
    description = descriptionDto.description
)
