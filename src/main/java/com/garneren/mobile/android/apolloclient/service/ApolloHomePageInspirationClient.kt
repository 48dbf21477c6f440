/*
 * Runs four GraphQL queries for the home page and reference data through a single ApolloClient
 * that this instance owns. Each query method follows the same path: it builds an app context and
 * the query, then chooses NetworkFirst when a refresh is forced or ApolloCachingHelper reports the
 * query's stored time as expired, and CacheFirst otherwise. It then executes the query, records a
 * new last-call time after a network-first call that returned data, and maps the data to app
 * models. The inspiration query publishes its result through a StateFlow and keeps errors to
 * itself. The other three return their result and rethrow after reporting to Crashlytics.
 */
package com.garneren.mobile.android.apolloclient.service

import android.content.Context
import com.garneren.android.trinity.HomepageDestinationsQuery
import com.garneren.android.trinity.HomepageInspirationQuery
import com.garneren.android.trinity.HomepageTopDealsQuery
import com.garneren.android.trinity.ReferenceDataQuery
import com.garneren.android.trinity.type.InputOrigin
import com.garneren.mobile.android.apolloclient.factory.mapToHomePageInspirationQueryData
import com.garneren.mobile.android.apolloclient.factory.mapToRecommendedDestinations
import com.garneren.mobile.android.apolloclient.factory.mapToReferenceData
import com.garneren.mobile.android.apolloclient.factory.mapToTopDealsList
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationQueryData
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationRecommendedDestination
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.apolloclient.util.ApolloCachingHelper
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.cache.normalized.FetchPolicy
import com.apollographql.apollo.cache.normalized.fetchPolicy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.ApolloCacheQuery

/**
 * Simple client used to manipulate ApolloClient & Graphql queries under the hood
 *
 * @param [applicationContext] to initialize apollo client with
 */
class ApolloHomePageInspirationClient(
    applicationContext: Context,
    preferenceRepository: IPreferenceRepository,
    private val configProviderAccessor: ITravelApiConfigProvider,
    private val authorizationProvider: ITravelApiAuthorizationProvider,
    isGraphqlLocalServerEnabled: Boolean = false
) :
    ApolloMobileApiClient(applicationContext, configProviderAccessor, isGraphqlLocalServerEnabled) {

    /**
     * Holds a last-call time per ApolloCacheQuery key. isExpired reads that time and
     * updateLastCallTime writes it, and together they decide whether a call may be served from the
     * cache.
     */
    private val preferencesHelper = ApolloCachingHelper(preferenceRepository)

    /**
     * Starts with an empty HomePageInspirationQueryData, so collectors get a value before the
     * first query finishes.
     */
    private val _homePageInspirationFlow: MutableStateFlow<HomePageInspirationQueryData> =
        MutableStateFlow(HomePageInspirationQueryData())

    /**
     * Read-only view for callers, so that only performHomePageInspirationQuery can change the
     * value.
     */
    val homePageInspirationFlow: StateFlow<HomePageInspirationQueryData> =
        _homePageInspirationFlow.asStateFlow()

    /**
     * Built once per instance and shared by all four queries. Its HTTP client carries a
     * TravelApiInterceptor built from the same authorizationProvider that the app contexts use.
     */
    private val apolloClient: ApolloClient =
        createApolloClientBuilder(
            context = applicationContext,
            okHttpClient = createGraphQLApiBuilder(
                listOf(
                    TravelApiInterceptor(authorizationProvider)
                )
            ).build()
        ).build()

    /**
     * Perform a query to the Home Page Destinations endpoint
     */
    suspend fun performHomePageDestinationsQuery(
        forceRefresh: Boolean,
        originType: String,
        originCode: String,
        gin: String?
    ): List<HomePageInspirationRecommendedDestination> {
        val context =
            ApolloMobileAppContext(configProviderAccessor, authorizationProvider).createAppContext()
        // Both origin fields are always sent as present values. Only gin below may be left absent,
        // when it is null.
        val origin = InputOrigin(
            type = Optional.present(originType),
            code = Optional.present(originCode)
        )
        try {
            val query = HomepageDestinationsQuery(
                appContext = context,
                origin = origin,
                gin = Optional.presentIfNotNull(gin)
            )
            // For example, forceRefresh = false with an unexpired timestamp gives CacheFirst,
            // which answers from the normalized cache when it holds this query. Either a forced
            // refresh or an expired timestamp gives NetworkFirst.
            val fetchPolicy = if (forceRefresh || preferencesHelper.isExpired(
                    ApolloCacheQuery.HOMEPAGE_DESTINATIONS_QUERY
                )
            ) {
                FetchPolicy.NetworkFirst
            } else {
                FetchPolicy.CacheFirst
            }

            val apolloCall = apolloClient.query(query).fetchPolicy(fetchPolicy)
            val response = apolloCall.execute()

            // Only network-first calls with data reset the expiry clock. Cache-first reads never
            // extend the period, and a call that returns no data leaves the query expired, so the
            // next call tries the network again.
            if (fetchPolicy == FetchPolicy.NetworkFirst && response.data != null) {
                preferencesHelper.updateLastCallTime(ApolloCacheQuery.HOMEPAGE_DESTINATIONS_QUERY)
            }

            // The mapper receives the nullable data as it stands. Any error it throws is caught
            // below like a network failure.
            return response.data.mapToRecommendedDestinations()
        } catch (e: Exception) {
            // The exception is reported and then rethrown, so the caller still sees the failure.
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    /**
     * Perform a query to the Home Page Inspiration endpoint
     */
    suspend fun performHomePageInspirationQuery(forceRefresh: Boolean = false) {
        val context =
            ApolloMobileAppContext(configProviderAccessor, authorizationProvider).createAppContext()
        // Unlike the other queries, the fetch policy is chosen outside the try. An exception from
        // isExpired therefore reaches the caller without being reported to Crashlytics.
        val fetchPolicy =
            if (forceRefresh || preferencesHelper.isExpired(ApolloCacheQuery.HOMEPAGE_INSPIRATION_QUERY)) {
                FetchPolicy.NetworkFirst
            } else {
                FetchPolicy.CacheFirst
            }
        try {
            val query = HomepageInspirationQuery(
                appContext = context
            )

            val apolloCall = apolloClient.query(query).fetchPolicy(fetchPolicy)
            val response = apolloCall.execute()

            if (fetchPolicy == FetchPolicy.NetworkFirst && response.data != null) {
                preferencesHelper.updateLastCallTime(ApolloCacheQuery.HOMEPAGE_INSPIRATION_QUERY)
            }

            // The mapped value replaces the flow's current value. A StateFlow does not notify
            // collectors again when the new value equals the old one.
            _homePageInspirationFlow.emit(response.data.mapToHomePageInspirationQueryData())
        } catch (e: Exception) {
            // The exception is not rethrown. The caller returns normally and the flow keeps its
            // previous value.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Perform a query to the Home Page top deals endpoint
     */
    suspend fun performHomePageTopDealsQuery(
        forceRefresh: Boolean = false,
        originType: String,
        originCode: String
    ): List<HomePageInspirationTopDeal> {
        val context =
            ApolloMobileAppContext(configProviderAccessor, authorizationProvider).createAppContext()
        // As with destinations, both origin fields are always present, and this query takes no
        // gin.
        val origin = InputOrigin(
            type = Optional.present(originType),
            code = Optional.present(originCode)
        )
        try {
            val query = HomepageTopDealsQuery(
                appContext = context,
                origin = origin
            )
            val fetchPolicy =
                if (forceRefresh || preferencesHelper.isExpired(ApolloCacheQuery.HOMEPAGE_TOP_DEALS_QUERY)) {
                    FetchPolicy.NetworkFirst
                } else {
                    FetchPolicy.CacheFirst
                }

            val apolloCall = apolloClient.query(query).fetchPolicy(fetchPolicy)
            val response = apolloCall.execute()

            if (fetchPolicy == FetchPolicy.NetworkFirst && response.data != null) {
                preferencesHelper.updateLastCallTime(ApolloCacheQuery.HOMEPAGE_TOP_DEALS_QUERY)
            }

            // sortedBy is ascending and stable, so deals with the lowest dealRelevance come first
            // and equal ones keep the mapper's order.
            return response.data.mapToTopDealsList().sortedBy { it.dealRelevance }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    /**
     * Perform a query to the Reference Data endpoint
     */
    suspend fun performReferenceDataQuery(): ReferenceDataQueryData {
        val context =
            ApolloMobileAppContext(configProviderAccessor, authorizationProvider).createAppContext()
        try {
            val query = ReferenceDataQuery(
                appContext = context
            )
            // This query has no forceRefresh parameter, so only an expired timestamp sends it to
            // the network first.
            val fetchPolicy = if (preferencesHelper.isExpired(ApolloCacheQuery.REFERENCE_DATA_QUERY)) {
                FetchPolicy.NetworkFirst
            } else {
                FetchPolicy.CacheFirst
            }

            val apolloCall = apolloClient.query(query).fetchPolicy(fetchPolicy)
            val response = apolloCall.execute()

            if (fetchPolicy == FetchPolicy.NetworkFirst && response.data != null) {
                preferencesHelper.updateLastCallTime(ApolloCacheQuery.REFERENCE_DATA_QUERY)
            }

            // Reported and rethrown below, the same as the destinations and top deals queries.
            return response.data.mapToReferenceData()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }
}
