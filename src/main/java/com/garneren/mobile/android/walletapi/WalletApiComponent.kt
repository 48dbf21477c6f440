package com.garneren.mobile.android.walletapi

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.walletapi.entity.BoardingPassDataForGooglePay
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToGooglePayData
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToSamsungData
import com.garneren.mobile.android.walletapi.internal.callable.WalletService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WalletApiComponent(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * One service per component, reusing the same config and authorization providers for every
     * fetch.
     */
    private val walletService: WalletService = WalletService(travelApiConfigProvider, authorizationProvider)

    /**
     * Fetches the data needed to add a Flying Blue card to Google Pay
     */
    suspend fun getFlyingBlueCardToGooglePayData(
        url: String
    ): FlyingBlueCardToGooglePayData? {
        // Runs the fetch on ioDispatcher, so callers may suspend from the main thread. Any
        // exception the service throws is rethrown to the caller.
        return withContext(ioDispatcher) {
            walletService.fetchFlyingBlueCardToGooglePayData(url)
        }
    }

    /**
     * Same dispatcher switch as the Google Pay card fetch.
     */
    suspend fun getFlyingBlueCardToSamsungData(
        url: String
    ): FlyingBlueCardToSamsungData? {
        return withContext(ioDispatcher) {
            walletService.fetchFlyingBlueCardToSamsungData(url)
        }
    }

    /**
     * Make the call to get a ready-to-use JWT
     * for boarding pass adding to GooglePay
     */
    suspend fun getSaveToGooglePayJWT(boardingPassDataForGooglePay: BoardingPassDataForGooglePay): String? {
        return withContext(ioDispatcher) {
            walletService.fetchSaveToGooglePayJwt(boardingPassDataForGooglePay)
        }
    }


    /**
     * Make the call to get a ready-to-use JWT
     * for boarding pass adding to Samsung Pay
     */
    suspend fun getSaveToSamsungPayJWT(boardingPassDataForGooglePay: BoardingPassDataForGooglePay): String? {
        // The Google Pay data type is also what the Samsung Pay JWT fetch takes.
        return withContext(ioDispatcher) {
            walletService.fetchSaveToSamsungPayJwt(boardingPassDataForGooglePay)
        }
    }
}
