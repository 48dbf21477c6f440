/*
 * Sends accessibility and consent GraphQL queries and mutations through one Apollo client, and
 * turns each response into a model object with the imported factory extensions. Every method
 * follows the same pattern: it runs the operation and maps response.data when it is present;
 * otherwise it throws a TravelApiException built from the first error that has a message, and it
 * reports any exception to Crashlytics. The request context and the client are built once at
 * construction and shared by all calls, so the methods can be called in any order. Only
 * performGetSavedHandicapDataFromOrder holds back failures; the other methods rethrow them.
 */
package com.garneren.mobile.android.apolloclient.internal.service

import android.content.Context
import com.garneren.android.trinity.AccessibilityHandicapValuesQuery
import com.garneren.android.trinity.AccessibilitySavedHandicapsQuery
import com.garneren.android.trinity.DeleteHandicapCategoryMutation
import com.garneren.android.trinity.GetConsentsQuery
import com.garneren.android.trinity.PassengerDetailsHandicapValuesQuery
import com.garneren.android.trinity.PassengerDetailsPrefilledHandicapsQuery
import com.garneren.android.trinity.SaveSSRMutation
import com.garneren.android.trinity.UpdateConsentsMutation
import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.mobile.android.apolloclient.internal.factory.toCustomerConsents
import com.garneren.mobile.android.apolloclient.internal.factory.toUpdateConsents
import com.garneren.mobile.android.apolloclient.internal.factory.toDeleteHandicapData
import com.garneren.mobile.android.apolloclient.internal.factory.toCustomerSettings
import com.garneren.mobile.android.apolloclient.internal.factory.toSavedHandicapsData
import com.garneren.mobile.android.apolloclient.internal.factory.toCustomerSettingsData
import com.garneren.mobile.android.apolloclient.internal.factory.toSaveSSRResponse
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerConsentsData
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerSettingsData
import com.garneren.mobile.android.apolloclient.model.customersettings.DeleteHandicapData
import com.garneren.mobile.android.apolloclient.model.customersettings.SaveSSRResponse
import com.garneren.mobile.android.apolloclient.model.customersettings.SavedHandicapsData
import com.garneren.mobile.android.apolloclient.model.customersettings.UpdateConsentsData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The superclass gets the context, the config provider and the isEnabled flag, but not the
 * authorization provider, which is used only by the two private fields below.
 */
@Suppress("TooManyFunctions")
class ApolloAccessibilityServiceClient(
    applicationContext: Context,
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    isEnabled: Boolean
) : ApolloMobileApiClient(applicationContext,configProviderAccessor,isEnabled) {

    /**
     * Built once at construction from the config and authorization providers, then passed as a
     * variable into every query and mutation this class sends.
     */
    private val appContext = ApolloMobileAppContext(
        configProviderAccessor,
        authorizationProvider
    ).buildAppContext()

    /**
     * The OkHttp client wraps the authorization provider in a TravelApiInterceptor, so every
     * request this Apollo client makes passes through that interceptor; the client is created once
     * and reused by all methods.
     */
    private val apolloClient: ApolloClient = createApolloClientBuilder(
        applicationContext,
        createOkHttpClientBuilder(listOf(TravelApiInterceptor(authorizationProvider))).build(),
        false
    ).build()

    @Throws(TravelApiException::class)
    suspend fun performCustomerSettingsQuery(customerId: String): CustomerSettingsData {
        try {
            val response = apolloClient
                .query(AccessibilityHandicapValuesQuery(appContext, customerId))
                .execute()

            // When data is null, this elvis branch always throws. The `.let` is called with a
            // plain dot on the nullable result of firstOrNull, so if errors is null or no error
            // has a non-empty message, the exception is still thrown, with null labelCode and
            // message. The status is fixed at 0, and labelCode is the "code" extension as a
            // string: an error whose extensions hold {"code": 404} gives labelCode "404".
            return response.data?.toCustomerSettings()
                ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                    throw TravelApiException(
                        0,
                        labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                        message = first?.message
                    )
                }
        } catch (e: Exception) {
            // This catch also receives the TravelApiException thrown just above. GraphQL errors
            // are therefore recorded to Crashlytics along with transport failures, and then
            // rethrown unchanged to the caller.
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    @Throws(TravelApiException::class)
    suspend fun performDeleteHandicapMutation(
        customerId: String,
        categoryCode: String
    ): DeleteHandicapData {
        try {
            val response = apolloClient
                .mutation(DeleteHandicapCategoryMutation(customerId, categoryCode, appContext))
                .execute()

            // Uses the same error mapping as performCustomerSettingsQuery. A response with null
            // data and no error message still produces a TravelApiException that carries only the
            // status 0.
            return response.data?.toDeleteHandicapData()
                ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                    throw TravelApiException(
                        0,
                        labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                        message = first?.message
                    )
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    @Throws(TravelApiException::class)
    suspend fun performGetAsrFormFromOrder(orderId: String, conversationStateId: String, customerId: String?, currentSSRs: List<String>): CustomerSettingsData {
        try {
            // Optional.presentIfNotNull turns a null customerId into an absent variable, so the
            // field is left out of the request instead of being sent as null. currentSSRs is
            // passed as given, so an empty list is still sent.
            val response = apolloClient
                .query(PassengerDetailsHandicapValuesQuery(appContext,orderId, conversationStateId,Optional.presentIfNotNull(customerId),currentSSRs))
                .execute()

            // This method maps with toCustomerSettingsData, while performCustomerSettingsQuery
            // maps with toCustomerSettings, although both return CustomerSettingsData.
            return response.data?.toCustomerSettingsData()
                ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                    throw TravelApiException(
                        0,
                        labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                        message = first?.message
                    )
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }


    @Throws(TravelApiException::class)
    suspend fun performGetConsentsQuery(customerId : String): CustomerConsentsData {
        try {
            val response = apolloClient
                .query(GetConsentsQuery(customerId,appContext))
                .execute()

            // Maps with toCustomerConsents; a missing result is converted to an exception the same
            // way as in the methods above.
            return response.data?.toCustomerConsents()
                ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                    throw TravelApiException(
                        0,
                        labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                        message = first?.message
                    )
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    suspend fun performGetSavedHandicapDataFromOrder(orderId: String, conversationStateId: String, customerId: String): SavedHandicapsData {
        try {
            val response = apolloClient
                .query(PassengerDetailsPrefilledHandicapsQuery(orderId, conversationStateId,customerId, appContext))
                .execute()

            return response.data?.toSavedHandicapsData()
                ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                    throw TravelApiException(
                        0,
                        labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                        message = first?.message
                    )
                }
        } catch (e: Exception) {
            // This catch does not rethrow, so a TravelApiException raised for an error-only
            // response is also recorded and then dropped. Since a successful mapping returns from
            // inside the try, the fallback below is reached only after an exception.
            FirebaseCrashlytics.getInstance().recordException(e) }

        // Failures are only recorded; an empty result is returned instead
        return SavedHandicapsData(null)
    }

    /**
     * The handicapData list goes into the mutation unchanged; nothing here checks it for emptiness
     * before sending.
     */
    @Throws(TravelApiException::class)
    suspend fun performSaveSSRMutation(customerId: String, handicapData: List<HandicapsCategoryInput>): SaveSSRResponse {
        try {
            val response = apolloClient
                .mutation(SaveSSRMutation(customerId, handicapData, appContext))
                .execute()

            return response.data?.toSaveSSRResponse()
                ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                    throw TravelApiException(
                        0,
                        labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                        message = first?.message
                    )
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    /**
     * Uses the same toSavedHandicapsData mapping as performGetSavedHandicapDataFromOrder, but
     * unlike that method it rethrows failures to the caller.
     */
    @Throws(TravelApiException::class)
    suspend fun performSavedHandicapsQuery(customerId: String): SavedHandicapsData {
        try {
            val response = apolloClient
                .query(AccessibilitySavedHandicapsQuery(customerId, appContext))
                .execute()

            return response.data?.toSavedHandicapsData()
                ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                    throw TravelApiException(
                        0,
                        labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                        message = first?.message
                    )
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    @Throws(TravelApiException::class)
    suspend fun performUpdateConsentsMutation(customerId: String, input : List<CustomerConsentRequestInput>): UpdateConsentsData {
        try {
            val response = apolloClient
                    .mutation(UpdateConsentsMutation(customerId, input, appContext))
                    .execute()

            // Maps the mutation result with toUpdateConsents. The consent inputs are sent exactly
            // as the caller built them, with no filtering or duplicate check here.
            return response.data?.toUpdateConsents()
                    ?: response.errors?.firstOrNull { it.message.isNotNullOrEmpty() }.let { first ->
                        throw TravelApiException(
                                0,
                                labelCode = first?.extensions?.getOrDefault("code", null)?.toString(),
                                message = first?.message
                        )
                    }
        } catch (e: Exception) {
            // As in the other rethrowing methods, the exception is recorded before it propagates,
            // so a caller that catches it will not cause a second Crashlytics record from this
            // class.
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }
}
