/*
 * Fetches loyalty card and boarding pass wallet data from a remote API through WalletApiClient.
 * Any unsuccessful response or missing body becomes null rather than an error. The two card
 * lookups run on the caller's dispatcher, while the two JWT calls switch to ioDispatcher. Every
 * call asks the client for its API again.
 */
package com.tornetec.android.walletapi.internal.callable

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.tornetec.android.walletapi.entity.BoardingPassDataForGooglePay
import com.tornetec.android.walletapi.entity.FlyingBlueCardToGooglePayData
import com.tornetec.android.walletapi.entity.FlyingBlueCardToSamsungData
import com.tornetec.android.walletapi.internal.service.WalletApiClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WalletService(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val walletApiClient = WalletApiClient(travelApiConfigProvider, authorizationProvider)

    suspend fun getFlyingBlueCardToGooglePayData(identifier: String):
            FlyingBlueCardToGooglePayData? {
        val responseGetFbCardToGooglePayData = walletApiClient.getApi().getFlyingBlueCardToGooglePayData(identifier)
        val fbCardToGooglePayData = responseGetFbCardToGooglePayData.body()
        // Both checks matter: a body on an unsuccessful response is still discarded, and a
        // successful response without a body gives null.
        return if (fbCardToGooglePayData != null && responseGetFbCardToGooglePayData.isSuccessful) {
            fbCardToGooglePayData
        } else {
            null
        }
    }

    suspend fun getFlyingBlueCardToSamsungData(identifier: String):
            FlyingBlueCardToSamsungData? {
        val responseGetFlyingBlueCardToSamsungData = walletApiClient.getApi().getFlyingBlueCardToSamsungData(identifier)
        val flyingBlueCardToSamsungData = responseGetFlyingBlueCardToSamsungData.body()
        return if (flyingBlueCardToSamsungData != null && responseGetFlyingBlueCardToSamsungData.isSuccessful) {
            flyingBlueCardToSamsungData
        } else {
            null
        }
    }

    suspend fun getSaveToGooglePayJWT(boardingPassData: BoardingPassDataForGooglePay): String? =
        withContext(ioDispatcher) {
            val responseGetSaveToGooglePayJWT = walletApiClient.getApi().getSaveToGooglePayJWT("kl", boardingPassData)
            if (!responseGetSaveToGooglePayJWT.isSuccessful) {
                null
            } else {
                // A null body skips run and yields null. Otherwise the token is appended to the
                // prefix, so prefix P and jwt T give PT.
                responseGetSaveToGooglePayJWT.body()?.run {
                    urlPrefix + jwt
                }
            }
        }

    suspend fun getSaveToSamsungPayJWT(boardingPassData: BoardingPassDataForGooglePay): String? =
        withContext(ioDispatcher) {
            val responseGetSaveToSamsungPayJWT = walletApiClient.getApi().getSaveToSamsungPayJWT("kl", boardingPassData)
            if (!responseGetSaveToSamsungPayJWT.isSuccessful) {
                null
            } else {
                // Unlike the Google Pay call, only jwt is returned, with no urlPrefix, and a null
                // body again gives null.
                responseGetSaveToSamsungPayJWT.body()?.run {
                    jwt
                }
            }
        }
}
