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
        return apolloRepository.updateConsents(
            customerId = customerId,
            consents = consents
        )
    }

    /**
     * The refresh = false default comes from the interface. An override cannot redeclare a default
     * value, so none appears here.
     */
    override suspend fun performDestinationDetailsQuery(
        refresh: Boolean,
        destinationCode: String
    ): DestinationDetailData? {
        // destinationCode is passed as the library's `code` argument, and a null result reaches
        // the caller unchanged.
        return apolloRepository.getDestinationDetail(
            refresh = refresh,
            code = destinationCode
        )
    }

    @Throws(TravelApiException::class)
    override suspend fun queryCustomerSettings(
        customerId: String,
        language: String,
        country: String?,
        categories: List<String>
    ): CustomerSettingsData {
        // country may be null and is passed through without a fallback. categories is forwarded
        // exactly as given.
        return apolloRepository.getCustomerSettingsByCategories(
            customerId = customerId,
            language = language,
            country = country,
            categories = categories
        )
    }

    @Throws(TravelApiException::class)
    override suspend fun deleteHandicap(
        customerId: String,
        handicapCode: String
    ): DeleteHandicapData? {
        // The arguments are named, so passing them in a different order from the parameter list
        // still binds each one correctly.
        return apolloRepository.deleteHandicap(handicapCode = handicapCode, customerId = customerId)
    }

    override suspend fun getReferenceData(): ReferenceDataQueryData {
        return apolloRepository.getReferenceData()
    }

    @Throws(TravelApiException::class)
    override suspend fun getCustomerSettings(customerId: String): CustomerSettingsData {
        return apolloRepository.getCustomerSettings(customerId = customerId)
    }

    override suspend fun refreshData(refresh: Boolean) {
        apolloRepository.refreshInspirationData(refresh = refresh)
    }

    override suspend fun getFlightContent(
        flightId: String,
        language: String,
        market: String
    ): FlightContentData {
        return apolloRepository.getFlightContent(
            flightId = flightId,
            language = language,
            market = market
        )
    }

    override suspend fun getDealDetail(
        refresh: Boolean,
        dealId: String,
        language: String,
        market: String
    ): DealDetailData {
        return apolloRepository.getDealDetail(
            refresh = refresh,
            dealId = dealId,
            language = language,
            market = market
        )
    }

    /**
     * The return type here is non-null, narrowing the interface's SavedHandicapsData?, which an
     * override may do. The same applies to saveHandicaps, getSavedHandicaps and
     * getDestinationOverview.
     */
    override suspend fun getSavedHandicapsDetails(
        customerId: String,
        categoryCode: String,
        language: String,
    ): SavedHandicapsData {
        // Positional call: all three arguments are Strings, so reordering the parameters here or
        // in getSavedHandicapsForCategory would swap values without any compile error.
        return apolloRepository.getSavedHandicapsForCategory(customerId, categoryCode, language)
    }

    override suspend fun getBestDeals(
        refresh: Boolean,
        customerId: String,
        language: String,
        market: String
    ): List<BestDeal> {
        return apolloRepository.getBestDeals(
            refresh = refresh,
            customerId = customerId,
            language = language,
            market = market
        )
    }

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
        // This maps to the library's fetchSavedHandicaps, whose name differs from this method's.
        return apolloRepository.fetchSavedHandicaps(customerId = customerId)
    }

    override suspend fun getInspireDestinations(
        refresh: Boolean,
        customerId: String,
        language: String,
        market: String?
    ): List<InspireDestination> {
        // Here market is nullable and is forwarded as-is, unlike the non-null market taken by
        // getBestDeals and getAllBestDeals.
        return apolloRepository.getInspireDestinations(
            refresh = refresh,
            customerId = customerId,
            language = language,
            market = market
        )
    }

    /**
     * This method is not suspend. The Flow is returned right away, and the caller collects it from
     * a coroutine.
     */
    override fun getCommercialBanners(): Flow<CommercialBannerQueryData> {
        return apolloRepository.getCommercialBanner()
    }

    override suspend fun getAllBestDeals(
        refresh: Boolean,
        customerId: String,
        language: String,
        market: String
    ): AllBestDealsData {
        return apolloRepository.getAllBestDeals(
            refresh = refresh,
            customerId = customerId,
            language = language,
            market = market
        )
    }

    override suspend fun getDestinationOverview(
        refresh: Boolean,
        language: String,
        market: String
    ): DestinationOverviewData {
        return apolloRepository.getDestinationOverview(
            refresh = refresh,
            language = language,
            market = market
        )
    }
}
