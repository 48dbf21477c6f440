/*
 * Exposes suspend operations on customer consents, customer settings, handicap records, reference
 * data, flights, deals, destinations and commercial banners by forwarding each call to the
 * injected ApolloMobileComponent. Every method hands its arguments straight to one component
 * method and returns that result unchanged, with no mapping, caching or error handling of its own.
 * The class keeps no state besides the component reference, so calls can come in any order, and
 * forceRefresh flags are simply passed through for the component to act on.
 */
package com.garneren.mobile.android.cul.apollographql

import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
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
import com.garneren.mobile.android.travelapi.common.TravelApiException
import kotlinx.coroutines.flow.Flow

/**
 * Implementation that retrieved all Apollo related features
 *
 * @param apolloRepository external Apollo library implementation @see [ApolloMobileComponent]
 *
 */
class ApolloFeatureRepository(private val apolloRepository: ApolloMobileComponent) :
    IApolloFeatureRepository {

    @Throws(TravelApiException::class)
    override suspend fun getCustomerConsents(customerId: String): CustomerConsentsData {
        return apolloRepository.getCustomerConsents(customerId = customerId)
    }

    @Throws(TravelApiException::class)
    override suspend fun updateCustomerConsents(
        customerId: String,
        consents: List<CustomerConsentRequestInput>
    ): UpdateConsentsData {
        // The interface name updateCustomerConsents maps onto the component's updateConsents; the
        // consent list is forwarded as given, so an empty list reaches the component as empty.
        return apolloRepository.updateConsents(
            customerId = customerId,
            consents = consents
        )
    }

    /**
     * forceRefresh takes its default of false from the interface declaration, since an override
     * cannot restate it; a null result from the component is returned as null.
     */
    override suspend fun performDestinationDetailsQuery(
        forceRefresh: Boolean,
        destinationCode: String
    ): DestinationDetailData? {
        return apolloRepository.getDestinationDetail(
            forceRefresh = forceRefresh,
            destinationCode = destinationCode
        )
    }

    @Throws(TravelApiException::class)
    override suspend fun queryCustomerSettings(
        customerId: String,
        market: String,
        language: String?,
        categoryCodes: List<String>
    ): CustomerSettingsData {
        // Filtering settings by categoryCodes goes through getCustomerSettingsByCategories; a null
        // language is forwarded rather than replaced, so any fallback is the component's choice.
        return apolloRepository.getCustomerSettingsByCategories(
            customerId = customerId,
            market = market,
            language = language,
            categoryCodes = categoryCodes
        )
    }

    @Throws(TravelApiException::class)
    override suspend fun deleteHandicap(
        customerId: String,
        categoryCode: String
    ): DeleteHandicapData? {
        // Named arguments let the call list categoryCode first although this method takes
        // customerId first, so the two strings cannot be swapped by position.
        return apolloRepository.deleteHandicap(categoryCode = categoryCode, customerId = customerId)
    }

    override suspend fun getReferenceData(): ReferenceDataQueryData {
        return apolloRepository.getReferenceData()
    }

    @Throws(TravelApiException::class)
    override suspend fun getCustomerSettings(customerId: String): CustomerSettingsData {
        return apolloRepository.getCustomerSettings(customerId = customerId)
    }

    /**
     * Returns nothing: the refresh runs inside the component's refreshInspirationData, and the
     * caller learns of failure only through a thrown exception.
     */
    override suspend fun refreshData(forceRefresh: Boolean) {
        apolloRepository.refreshInspirationData(forceRefresh = forceRefresh)
    }

    override suspend fun getFlightContent(
        airlineCode: String,
        flightNumber: String,
        departureDate: String
    ): FlightContentData {
        return apolloRepository.getFlightContent(
            airlineCode = airlineCode,
            flightNumber = flightNumber,
            departureDate = departureDate
        )
    }

    override suspend fun getDealDetail(
        forceRefresh: Boolean,
        market: String,
        language: String,
        dealId: String
    ): DealDetailData? {
        return apolloRepository.getDealDetail(
            forceRefresh = forceRefresh,
            market = market,
            language = language,
            dealId = dealId
        )
    }

    /**
     * Overrides an interface method declared to return SavedHandicapsData?; Kotlin allows the
     * narrower non-null type, so callers holding this class need no null check while callers via
     * the interface still do.
     */
    override suspend fun getSavedHandicapsDetails(
        customerId: String,
        categoryCode: String,
        language: String,
    ): SavedHandicapsData {
        // Unlike the other calls, arguments go by position, so customerId, categoryCode and
        // language must stay in the order getSavedHandicapsForCategory declares.
        return apolloRepository.getSavedHandicapsForCategory(customerId, categoryCode, language)
    }

    override suspend fun getBestDeals(
        forceRefresh: Boolean,
        market: String,
        language: String,
        country: String
    ): List<BestDeal> {
        return apolloRepository.getBestDeals(
            forceRefresh = forceRefresh,
            market = market,
            language = language,
            country = country
        )
    }

    /**
     * Declared as SaveSSRResponse? in the interface but narrowed to non-null here, as the
     * component's saveHandicaps result is returned directly.
     */
    @Throws(TravelApiException::class)
    override suspend fun saveHandicaps(
        customerId: String,
        handicaps: List<HandicapsCategoryInput>
    ): SaveSSRResponse {
        return apolloRepository.saveHandicaps(
            customerId = customerId,
            handicaps = handicaps
        )
    }

    @Throws(TravelApiException::class)
    override suspend fun getSavedHandicaps(customerId: String): SavedHandicapsData {
        return apolloRepository.fetchSavedHandicaps(customerId = customerId)
    }

    override suspend fun getInspireDestinations(
        forceRefresh: Boolean,
        market: String,
        language: String,
        destinationCategory: String?
    ): List<InspireDestination> {
        return apolloRepository.getInspireDestinations(
            forceRefresh = forceRefresh,
            market = market,
            language = language,
            destinationCategory = destinationCategory
        )
    }

    /**
     * Not a suspend function: it hands back the component's commercialBanner flow without
     * collecting it, so nothing is awaited here and emission timing is up to that flow.
     */
    override fun getCommercialBanners(): Flow<CommercialBannerQueryData> {
        return apolloRepository.commercialBanner
    }

    /**
     * Returns the AllBestDealsData wrapper, whereas getBestDeals above returns a plain list of
     * BestDeal for the same four arguments.
     */
    override suspend fun getAllBestDeals(
        forceRefresh: Boolean,
        market: String,
        language: String,
        country: String
    ): AllBestDealsData {
        return apolloRepository.getAllBestDeals(
            forceRefresh = forceRefresh,
            market = market,
            language = language,
            country = country
        )
    }

    override suspend fun getDestinationOverview(
        forceRefresh: Boolean,
        market: String,
        language: String
    ): DestinationOverviewData {
        return apolloRepository.getDestinationOverview(
            forceRefresh = forceRefresh,
            market = market,
            language = language
        )
    }
}
