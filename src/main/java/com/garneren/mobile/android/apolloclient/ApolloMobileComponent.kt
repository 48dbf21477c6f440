/*
 * Wraps two Apollo clients behind one class: an inspiration client for deals, destinations,
 * banners, flight content and reference data, and an accessibility client for customer settings,
 * consents and handicap data. Both clients are built once, in the constructor, from the same
 * context, config provider and authorization provider. Each public method passes its arguments
 * unchanged to exactly one of the two clients and returns whatever that call returns. Inspiration
 * reads take a forceRefresh flag that is passed through as is. The class holds no state beyond the
 * two clients, so its calls need no particular order.
 */
package com.garneren.mobile.android.apolloclient

import android.content.Context
import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.mobile.android.apolloclient.internal.service.ApolloAccessibilityServiceClient
import com.garneren.mobile.android.apolloclient.internal.service.ApolloInspirationClient
import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.apolloclient.model.bestdeals.AllBestDealsData
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerConsentsData
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerSettingsData
import com.garneren.mobile.android.apolloclient.model.customersettings.DeleteHandicapData
import com.garneren.mobile.android.apolloclient.model.customersettings.SaveSSRResponse
import com.garneren.mobile.android.apolloclient.model.customersettings.SavedHandicapsData
import com.garneren.mobile.android.apolloclient.model.customersettings.UpdateConsentsData
import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData
import com.garneren.mobile.android.apolloclient.model.destinationDetail.DestinationDetailData
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import kotlinx.coroutines.flow.Flow

/**
 * Single entry point that forwards requests to the inspiration and
 * accessibility Apollo clients.
 *
 * @param applicationContext a simple [Context] object
 * @param preferenceRepository preference repository
 * @param travelApiConfigProvider a configuration provider of the travel api
 * @param authorizationProvider authorization provider for travel API endpoint
 * @param isDebug debug mode flag
 *
 */
class ApolloMobileComponent(
    applicationContext: Context,
    preferenceRepository: IPreferenceRepository,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    isDebug: Boolean
) {

    /**
     * Of the two clients, only this one receives the preference repository.
     */
    private val inspirationClient = ApolloInspirationClient(
        applicationContext = applicationContext,
        preferenceRepository = preferenceRepository,
        configProviderAccessor = travelApiConfigProvider,
        authorizationProvider = authorizationProvider,
        isDebug = isDebug
    )

    /**
     * Receives the same config and authorization providers as the inspiration client but no
     * preference repository.
     */
    private val accessibilityServiceClient = ApolloAccessibilityServiceClient(
        applicationContext = applicationContext,
        configProviderAccessor = travelApiConfigProvider,
        authorizationProvider = authorizationProvider,
        isEnabled = isDebug
    )

    /**
     * Because this is a custom getter, each read asks the inspiration client for its current flow
     * instead of keeping a reference taken at construction.
     */
    val commercialBanner: Flow<CommercialBannerQueryData> get() = inspirationClient.commercialBanner

    @Throws(TravelApiException::class)
    suspend fun deleteHandicap(customerId: String, categoryCode: String): DeleteHandicapData {
        return accessibilityServiceClient.performDeleteHandicapMutation(customerId, categoryCode)
    }

    /**
     * The four parameters are passed to fetchAllDeals by position, so swapping two of the String
     * parameters here would still compile but would send the wrong values.
     */
    suspend fun getAllBestDeals(
        forceRefresh: Boolean,
        market: String,
        language: String,
        country: String
    ): AllBestDealsData {
        return inspirationClient.fetchAllDeals(forceRefresh, market, language, country)
    }

    suspend fun getDestinationOverview(
        forceRefresh: Boolean,
        market: String,
        language: String
    ): DestinationOverviewData {
        return inspirationClient.fetchAllDestinations(forceRefresh, market, language)
    }

    /**
     * Refreshes only the commercial banner and returns nothing. Callers of this class get banner
     * data only through commercialBanner.
     */
    suspend fun refreshInspirationData(forceRefresh: Boolean) {
        inspirationClient.fetchCommercialBanner(forceRefresh)
    }

    @Throws(TravelApiException::class)
    suspend fun getCustomerSettings(customerId: String): CustomerSettingsData {
        return accessibilityServiceClient.performCustomerSettingsQuery(customerId)
    }

    /**
     * Unlike the other inspiration reads, this one can return null, and callers must handle that
     * case.
     */
    suspend fun getDealDetail(
        forceRefresh: Boolean,
        market: String,
        language: String,
        dealId: String
    ): DealDetailData? {
        return inspirationClient.fetchDealDetails(forceRefresh, market, language, dealId)
    }

    suspend fun getDestinationDetail(
        forceRefresh: Boolean,
        destinationCode: String
    ): DestinationDetailData {
        return inspirationClient.fetchDestinationDetails(forceRefresh, destinationCode)
    }

    /**
     * Uses named arguments, so the three String values reach the matching parameters whatever
     * order they are declared in.
     */
    suspend fun getFlightContent(airlineCode: String, flightNumber: String, departureDate: String): FlightContentData {
        return inspirationClient.fetchFlightContent(airlineCode = airlineCode, flightNumber = flightNumber, departureDate = departureDate)
    }

    /**
     * Forwards to performGetAsrFormFromOrder and returns the same CustomerSettingsData type as
     * getCustomerSettings. language may be null and is passed through without a default.
     */
    @Throws(TravelApiException::class)
    suspend fun getCustomerSettingsByCategories(
        customerId: String,
        market: String,
        language: String?,
        categoryCodes: List<String>
    ): CustomerSettingsData {
        return accessibilityServiceClient.performGetAsrFormFromOrder(customerId, market, language, categoryCodes)
    }

    @Throws(TravelApiException::class)
    suspend fun getCustomerConsents(customerId: String): CustomerConsentsData {
        return accessibilityServiceClient.performGetConsentsQuery(customerId)
    }

    /**
     * Takes a category code and a language, whereas fetchSavedHandicaps takes only the customer
     * id. Both return SavedHandicapsData.
     */
    suspend fun getSavedHandicapsForCategory(
        customerId: String,
        categoryCode: String,
        language: String
    ): SavedHandicapsData {
        return accessibilityServiceClient.performGetSavedHandicapDataFromOrder(customerId, categoryCode, language)
    }

    /**
     * destinationCategory is nullable and is passed through without a default. The list comes
     * straight from fetchHomePageDestinations.
     */
    suspend fun getInspireDestinations(
        forceRefresh: Boolean,
        market: String,
        language: String,
        destinationCategory: String?
    ): List<InspireDestination> {
        return inspirationClient.fetchHomePageDestinations(forceRefresh, market, language, destinationCategory)
    }

    /**
     * Returns a plain list from fetchHomePageTopDeals. getAllBestDeals takes the same four
     * arguments but returns AllBestDealsData from fetchAllDeals.
     */
    suspend fun getBestDeals(
        forceRefresh: Boolean,
        market: String,
        language: String,
        country: String
    ): List<BestDeal> {
        return inspirationClient.fetchHomePageTopDeals(forceRefresh, market, language, country)
    }

    /**
     * The only inspiration read here that takes no parameters and no forceRefresh flag.
     */
    suspend fun getReferenceData(): ReferenceDataQueryData {
        return inspirationClient.fetchReferenceData()
    }

    @Throws(TravelApiException::class)
    suspend fun fetchSavedHandicaps(customerId: String): SavedHandicapsData {
        return accessibilityServiceClient.performSavedHandicapsQuery(customerId)
    }

    /**
     * Sends the whole consents list as given. The returned UpdateConsentsData is built from the
     * mutation response.
     */
    @Throws(TravelApiException::class)
    suspend fun updateConsents(
        customerId: String,
        consents: List<CustomerConsentRequestInput>
    ): UpdateConsentsData {
        return accessibilityServiceClient.performUpdateConsentsMutation(customerId, consents)
    }

    /**
     * handicaps is forwarded as is to performSaveSSRMutation. The result type is SaveSSRResponse
     * rather than a Data model like the other calls.
     */
    @Throws(TravelApiException::class)
    suspend fun saveHandicaps(
        customerId: String,
        handicaps: List<HandicapsCategoryInput>
    ): SaveSSRResponse {
        return accessibilityServiceClient.performSaveSSRMutation(customerId, handicaps)
    }
}
