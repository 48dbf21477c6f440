/*
 * Fetches banner, emergency, partner and campaign content from the content service and maps each
 * response into domain lists. The Retrofit service is built once at construction over an OkHttp
 * client holding a CRSInterceptor, which sets host, market and locale headers on every request.
 * Each fetch method calls one CRSService endpoint, turns the HTTP status into a response DTO and
 * hands that DTO to a mapping extension, most of them with config values. Statuses the methods do
 * not handle become a TravelApiException built by buildException.
 */
package com.garneren.mobile.android.travelapi.crs.internal.service

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner
import com.garneren.mobile.android.travelapi.crs.internal.factory.toEmergencyAndDisruptionBanners
import com.garneren.mobile.android.travelapi.crs.internal.factory.toEmergencyBanners
import com.garneren.mobile.android.travelapi.crs.internal.factory.toPartners
import com.garneren.mobile.android.travelapi.crs.internal.factory.toPromotionalBanners
import com.garneren.mobile.android.travelapi.crs.internal.model.BannerResponseDto
import com.garneren.mobile.android.travelapi.crs.internal.model.EmergencyBannerResponseDto
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * Service class CRSClient
 *
 * @property configProvider [ITravelApiConfigProvider] accessor to provide needed configuration
 * @property service [CRSService]
 * @see [BannerResponseDto]
 * @see [EmergencyBannerResponseDto]
 * @see [CRSService]
 * @see [EmergencyAndDisruptionBanner]
 * @see [PromotionalBanner]
 */
internal class CRSClient(
    configProviderAccessor : ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    /** Config provider accessor */
    private val configProvider = configProviderAccessor

    /** CRS service */
    private val service: CRSService = createRetrofitBuilder(
        client = createClientBuilder(
            listOf
                (
                CRSInterceptor(
                    configProviderAccessor,
                    authorizationProvider
                )
            )
        ).build(),
        defaultFactory = GsonConverterFactory.create()
    ).build().create(CRSService::class.java)

    /**
     * Retrieve disruption banner
     *
     * @return List<EmergencyAndDisruptionBanner> disruption banner retrieved
     */
    internal suspend fun fetchDisruptionBanner() : List<EmergencyAndDisruptionBanner> {
        // Config values are read before the network call and passed to the mapper; the interceptor
        // reads the same provider again when it builds the request headers.
        val apiHost = this.configProvider.getApiHost()
        val locale = this.configProvider.getLocale()
        val market = this.configProvider.getMarket()
        val serviceResult = service.getDisruptionBanner()
        // Branch order matters: 204 is a 2xx code, so isSuccessful would also match, but the first
        // branch catches it and never reads the body. Example: 204 or 404 gives an empty DTO, 400
        // or 422 parses the error body, 200 uses the body, and 401 or 500 falls to else and
        // throws.
        val bannerResponse: BannerResponseDto = when {
            // The empty DTO is created by reflection through its no-arg constructor, so the DTO
            // class must keep one or this call throws NoSuchMethodException.
            serviceResult.code() == 204 || serviceResult.code() == 404 -> BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            serviceResult.code() == 400 || serviceResult.code() == 422 -> {
                // For 400 and 422 the error body is read as if it were a normal banner payload;
                // when Gson yields null the empty DTO is used, so these statuses do not go through
                // buildException.
                Gson().fromJson(serviceResult.errorBody()?.charStream(), BannerResponseDto::class.java)
                    ?: BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            }
            // The body can be null even on success, so a missing body also maps to the empty DTO.
            serviceResult.isSuccessful -> serviceResult.body() ?: BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            else -> throw buildException(serviceResult)
        }

        return bannerResponse.toEmergencyAndDisruptionBanners(apiHost, market, locale.language, locale.country)
    }

    /**
     * Retrieve emergency banner
     *
     * @return List<EmergencyAndDisruptionBanner> emergency banner retrieved
     */
    internal suspend fun fetchEmergencyBanner() : List<EmergencyAndDisruptionBanner> {
        val apiHost = this.configProvider.getApiHost()
        val locale = this.configProvider.getLocale()
        val market = this.configProvider.getMarket()
        val serviceResult = service.getEmergencyBanner()
        // Same status handling as fetchDisruptionBanner, but with EmergencyBannerResponseDto and
        // the toEmergencyBanners mapper.
        val emergencyBannerResponse: EmergencyBannerResponseDto = when {
            serviceResult.code() == 204 || serviceResult.code() == 404 -> EmergencyBannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            serviceResult.code() == 400 || serviceResult.code() == 422 -> {
                Gson().fromJson(serviceResult.errorBody()?.charStream(), EmergencyBannerResponseDto::class.java)
                    ?: EmergencyBannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            }
            serviceResult.isSuccessful -> serviceResult.body() ?: EmergencyBannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            else -> throw buildException(serviceResult)
        }

        return emergencyBannerResponse.toEmergencyBanners(apiHost, market, locale.language, locale.country)
    }

    /**
     * Retrieve partners list
     *
     * @return List<Partner> partners list retrieved
     */
    internal suspend fun fetchPartners() : List<Partner> {
        // The generic content endpoint is called with the path segment partners; no config is read
        // here because toPartners takes no arguments.
        val serviceResult = service.getCRS("partners")
        val bannerResponse: BannerResponseDto = when {
            serviceResult.code() == 204 || serviceResult.code() == 404 -> BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            serviceResult.code() == 400 || serviceResult.code() == 422 -> {
                Gson().fromJson(serviceResult.errorBody()?.charStream(), BannerResponseDto::class.java)
                    ?: BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            }
            serviceResult.isSuccessful -> serviceResult.body() ?: BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            else -> throw buildException(serviceResult)
        }

        return bannerResponse.toPartners()
    }

    /**
     * Retrieve promotional banner list
     *
     * @return List<PromotionalBanner> promotional banner list retrieved
     */
    internal suspend fun fetchPromotionalBanners() : List<PromotionalBanner> {
        val apiHost = this.configProvider.getApiHost()
        val locale = this.configProvider.getLocale()
        val market = this.configProvider.getMarket()
        // Same endpoint as fetchPartners with the campaign segment, but the result is mapped with
        // host, market and locale.
        val serviceResult = service.getCRS("campaign")
        val bannerResponse: BannerResponseDto = when {
            serviceResult.code() == 204 || serviceResult.code() == 404 -> BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            serviceResult.code() == 400 || serviceResult.code() == 422 -> {
                Gson().fromJson(serviceResult.errorBody()?.charStream(), BannerResponseDto::class.java)
                    ?: BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            }
            serviceResult.isSuccessful -> serviceResult.body() ?: BannerResponseDto::class.java.getDeclaredConstructor().newInstance()
            else -> throw buildException(serviceResult)
        }

        return bannerResponse.toPromotionalBanners(apiHost, market, locale.language, locale.country)
    }

    /**
     * Method used to build TravelApi Exception
     *
     * @param response response retrieved
     *
     * @return TravelApiException returned exception
     */
    private fun buildException(response: Response<*>): Exception {
        // IOException from reading the error body and JsonParseException from parsing it are
        // caught, so an exception is always returned.
        return try {
            // The error body is parsed as APIErrorWrapper and the first error with a non-empty
            // message is taken; a null errors list, an empty list or no error with a message all
            // yield an empty string.
            val gson = Gson()
            val message = gson.fromJson(response.errorBody()?.charStream(), APIErrorWrapper::class.java)
                ?.errors?.firstOrNull { it.message.isNotNullOrEmpty() }?.message ?: ""

            // Example: a 503 whose errors hold the messages "" and "Down" gives errorCode 503 with
            // message Down; an empty result falls back to the HTTP reason phrase from
            // response.message().
            if (message.isNotEmpty()) {
                TravelApiException(0, errorCode = response.code(), message = message)
            } else {
                TravelApiException(0, errorCode = response.code(), message = response.message())
            }
        } catch (ex: JsonParseException) {
            // Malformed JSON in the error body still yields an exception carrying the status code
            // and reason phrase.
            TravelApiException(0, errorCode = response.code(), message = response.message())
        } catch (ex: IOException) {
            // If reading the error body fails, only the status code is set.
            TravelApiException(0, errorCode = response.code())
        }
    }

    /**
     * Gson fills these fields by reflection from the error JSON, so the field names must match the
     * JSON keys errors and message; each stays null when its key is absent.
     */
    class APIErrorWrapper {
        /** Error list */
        val errors: List<APIError>? = null
    }

    class APIError {
        /** Error message */
        val message: String? = null
    }

}
