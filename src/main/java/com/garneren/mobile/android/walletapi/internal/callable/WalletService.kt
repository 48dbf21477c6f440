/*
 * Fetches wallet data through one WalletApiClient, which each service builds from the injected
 * config and authorization providers. Each method calls a single endpoint and returns null when
 * the response is unsuccessful or has no body. The two loyalty-card fetches run on the caller's
 * dispatcher. The two pass fetches switch to ioDispatcher, which defaults to Dispatchers.IO and
 * can be replaced, for example in tests.
 */
package com.garneren.mobile.android.walletapi.internal.callable

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.walletapi.entity.BoardingPassDataForGooglePay
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToGooglePayData
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToSamsungData
import com.garneren.mobile.android.walletapi.internal.service.WalletApiClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WalletService(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private val apiClient: WalletApiClient =
        WalletApiClient(
            configProviderAccessor = travelApiConfigProvider,
            authorizationProvider = authorizationProvider
        )

    suspend fun fetchFlyingBlueCardToGooglePayData(url: String): FlyingBlueCardToGooglePayData? {
        val response = apiClient.walletApi.getFlyingBlueCardToGooglePayData(url)

        // body() is read first but discarded unless the status was successful, so an error
        // response that still has a parsed body yields null.
        return response.body()
            .takeIf { response.isSuccessful }
    }

    suspend fun fetchFlyingBlueCardToSamsungData(url: String): FlyingBlueCardToSamsungData? {
        val response = apiClient.walletApi.getFlyingBlueCardToSamsungData(url)

        return response.body()
            .takeIf { response.isSuccessful }
    }

    suspend fun fetchSaveToGooglePayJwt(pay: BoardingPassDataForGooglePay): String? =
        withContext(ioDispatcher) {
            val response = apiClient.walletApi.getSaveToGooglePayJWT(
                owner = SAVE_TO_GPAY_KL_AUTHORIZATION,
                body = pay
            )

            if (response.isSuccessful) {
                // The base URL and the ID are joined with no separator, so base "B/" and id "42"
                // give "B/42"; a null body gives null.
                return@withContext response.body()?.let { body ->
                    "${body.googleBaseUrl}${body.googleId}"
                }
            }

            return@withContext null
        }

    suspend fun fetchSaveToSamsungPayJwt(pay: BoardingPassDataForGooglePay): String? =
        withContext(ioDispatcher) {
            val response = apiClient.walletApi.getSaveToSamsungPayJWT(
                owner = SAVE_TO_SPAY_KL_AUTHORIZATION,
                body = pay
            )

            if (response.isSuccessful) {
                // Only the body's href is returned; unlike the Google variant, no URL is assembled
                // here.
                return@withContext response.body()?.href
            }

            return@withContext null
        }

    /**
     * Both owner constants hold the same string, and each is sent as the owner argument of its
     * pass request.
     */
    private companion object {
        const val SAVE_TO_GPAY_KL_AUTHORIZATION = "kl"
        const val SAVE_TO_SPAY_KL_AUTHORIZATION = "kl"
    }
}
