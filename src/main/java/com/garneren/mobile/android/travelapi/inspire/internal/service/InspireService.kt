/*
 * Declares the suspend calls to the Inspire endpoints. InspireClient builds the implementation
 * with Retrofit and Gson over a client that carries InspireInterceptor. Each call returns a
 * Retrofit Response wrapping its DTO, so callers check the status and body themselves. Several
 * calls pin a versioned HAL Accept profile that selects the response format.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.service

import com.garneren.mobile.android.travelapi.inspire.internal.model.AmenitiesResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.DestinationsResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.DynamicContentDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.MealBusinessDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.SearchResultDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.WeatherDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationresponse.AllRecommendedDestinationResponseDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers.HolidayOffersDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse.RecommendedDestinationResponseDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.request.AllRecommendedDestinationOriginRequestDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.request.RecommendedDestinationRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Définition Retrofit des appels du service Inspire.
 */
interface InspireService {

    /**
     * The request DTO is serialized by Gson as the JSON body. The answer is the inspirations
     * subset of recommended destinations for that request.
     */
    @POST("/travel/inspire/recommendedDestinations/inspirations")
    suspend fun getRecommendedDestinationService(
            @Body recommendedDestinationRequestDto: RecommendedDestinationRequestDto
    ): Response<RecommendedDestinationResponseDto>

    /**
     * Every destination recommended from the origin in the body, grouped by region and country.
     */
    @POST("/travel/inspire/recommendedDestinations")
    suspend fun getAllRecommendedDestinationService(
            @Body allRecommendedDestinationOriginRequestDto: AllRecommendedDestinationOriginRequestDto
    ): Response<AllRecommendedDestinationResponseDto>

    /**
     * Each map entry becomes one query parameter. JvmSuppressWildcards keeps the value type a
     * plain String, because Retrofit rejects wildcard types in a Map parameter.
     */
    @GET("/travel/inspire/destinations/weather")
    @Headers("Accept: application/hal+json;charset=UTF-8;profile=com.garneren.inspire.destinations.v4")
    suspend fun getWeatherService(
            @QueryMap queryMap: Map<String, @JvmSuppressWildcards String>
        ): Response<WeatherDto>

    /**
     * With no path in GET, the caller supplies the whole URL. A relative URL resolves against the
     * client's base URL.
     */
    @GET
    suspend fun getDynamicContent(
            @Url url: String
        ): Response<DynamicContentDto>

    /**
     * From Kotlin, leaving the argument out sends the marker header as true, so the interceptor
     * adds the market header and a language-only Accept-Language. Passing false keeps the
     * language-country form.
     */
    @GET("/mobile/content/content/b_homepage/r1/offers")
    suspend fun getHolidayOffersService(
            @Header("Skip-Default-Accept-Language") skipLanguages: Boolean = true
        ): Response<HolidayOffersDto>

    /**
     * Retrofit leaves out null query values. By default um and tripMotive are absent, while
     * moreContent and showRanking are sent as false unless the caller passes null.
     */
    @GET("/travel/inspire/destinations")
    @Headers("Accept: application/hal+json;charset=UTF-8;profile=com.garneren.inspire.destinations.v4")
    suspend fun getDestinationsService(
            @Query("cities") cities: String,
            @Query("um") um: Boolean? = null,
            @Query("tripMotive") tripMotive : String? = null,
            @Query("moreContent") moreContent : Boolean? = false,
            @Query("showRanking") showRanking : Boolean? = false
    ): Response<DestinationsResultDto>

    /**
     * This takes no parameters, so the result depends only on the headers the interceptor adds.
     */
    @GET("/travel/inspire/destinations/next-best")
    @Headers("Accept: application/hal+json;charset=UTF-8;profile=com.garneren.inspire.destinations.nextbest.v1")
    suspend fun getSearchesService(): Response<SearchResultDto>

    @GET("/travel/inspire/amenities")
    @Headers("Accept: application/hal+json;charset=UTF-8;profile=com.garneren.inspire.amenities.v2")
    suspend fun getAmenitiesService(@Query("flight") flightNumber: String): Response<AmenitiesResultDto>

    /**
     * As with getDynamicContent, the caller gives the full URL, but this call asks for the
     * catering profile.
     */
    @GET
    @Headers("Accept: application/hal+json;charset=UTF-8;profile=com.garneren.inspire.catering.v2")
    suspend fun getBusinessMealDetail(@Url url: String): Response<MealBusinessDto>
}
