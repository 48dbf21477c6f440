package com.garneren.mobile.android.walletapi.internal.service

import com.garneren.mobile.android.walletapi.entity.BoardingPassDataForGooglePay
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToGooglePayData
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToSamsungData
import com.garneren.mobile.android.walletapi.internal.model.response.BoardingPassForGooglePayResponse
import com.garneren.mobile.android.walletapi.internal.model.response.BoardingPassForSamsungPayResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

internal interface WalletApi {
    /**
     * Generate a JWT to save boarding pass to Google Pay
     *
     * @param owner string
     * @param body [BoardingPassDataForGooglePay]
     * @return [BoardingPassForGooglePayResponse]
     */
    @POST("/wallet/v1/googlepay/boardingpass")
    suspend fun getSaveToGooglePayJWT(
        @Query("owner") owner: String,
        @Body body: BoardingPassDataForGooglePay
    ): Response<BoardingPassForGooglePayResponse>

    /**
     * Generate a JWT Token to save boarding pass to Samsung Pay
     *
     * @param owner string
     * @param body [BoardingPassDataForGooglePay]
     * @return [BoardingPassForSamsungPayResponse]
     */
    @POST("/wallet/v1/googlepay/boardingpass/samsungpay")
    suspend fun getSaveToSamsungPayJWT(
        @Query("owner") owner: String,
        @Body body: BoardingPassDataForGooglePay
    ): Response<BoardingPassForSamsungPayResponse>

    /**
     * Get the data to save a Flying Blue Card to Google Pay
     * You need to provide the wallet baseurl
     *
     * @param baseUrl Url
     * @return [FlyingBlueCardToGooglePayData]
     */
    @GET
    suspend fun getFlyingBlueCardToGooglePayData(
        @Url baseUrl: String
    ): Response<FlyingBlueCardToGooglePayData>

    /**
     * Get the data to save a Flying Blue Card to Samsung Pay
     * You need to provide the wallet baseurl
     *
     * @param baseUrl Url
     * @return [FlyingBlueCardToSamsungData]
     */
    @GET
    suspend fun getFlyingBlueCardToSamsungData(
        @Url baseUrl: String
    ): Response<FlyingBlueCardToSamsungData>
}
