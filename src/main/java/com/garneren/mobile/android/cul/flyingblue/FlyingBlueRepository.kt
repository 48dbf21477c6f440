/*
 * Implements IFlyingBlueRepository by handing card, benefits, dashboard, transaction and
 * retro-claim calls to FlyingBlueComponent, with the refresh flag passed through unchanged. The
 * wallet flow chains three steps. The component registers the card and returns a wallet id, the
 * wallet API fetches provider-specific pass data for that id, and a private builder turns that
 * data into a link. A null at any of these steps ends in a thrown Exception, not a null result.
 */
package com.garneren.mobile.android.cul.flyingblue

import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaim
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions
import com.garneren.mobile.android.walletapi.WalletApiComponent
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToGooglePayData
import com.garneren.mobile.android.walletapi.entity.FlyingBlueCardToSamsungData
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider

internal class FlyingBlueRepository(
    private val flyingBlueComponent: FlyingBlueComponent,
    private val walletApiComponent: WalletApiComponent,
    private val trinityConfigRepository: IApplicationConfigRepository
) : IFlyingBlueRepository {

    /**
     * Appends the token to saveUrl: save URL "S" and token "T" give "ST". Returns null if either
     * value is missing.
     */
    private fun buildGooglePayUrl(data: FlyingBlueCardToGooglePayData) = data.token?.let { pass ->
        data.saveUrl?.let { url -> url + pass }
    }

    /**
     * Puts the remote config URL from the config repository between the fixed prefix and the cdata
     * fragment. Returns null when cardData is null.
     */
    private fun buildSamsungPayUrl(data: FlyingBlueCardToSamsungData) = data.cardData?.let { cdata ->
        "https://a.swallet.link/atw/v1/" + trinityConfigRepository.remoteConfigUrl + "#Clip?cdata=" + cdata
    }

    override suspend fun getAddToWalletUrl(
        cin: String,
        reference: String,
        provider: WalletProvider
    ) = flyingBlueComponent.addFlyingBlueCardToWallet(cin, reference).walletId?.let { walletId ->
        when (provider) {
            // The wallet id gets a provider suffix: id 42 becomes "42/android" here and
            // "42/samsungpay" in the Samsung branch.
            WalletProvider.GOOGLE -> walletApiComponent.getFlyingBlueCardToGooglePayData("$walletId/android")
                ?.let { buildGooglePayUrl(it) }

            WalletProvider.SAMSUNG -> walletApiComponent.getFlyingBlueCardToSamsungData("$walletId/samsungpay")
                ?.let { buildSamsungPayUrl(it) }

        }
    } ?: throw Exception("An url is null when generating FlyingBlue card To Wallet link")

    override suspend fun removeCard(cin: String) {
        flyingBlueComponent.removeDashboard(cin)
    }

    override suspend fun getCard(cin: String, refresh: Boolean?): FBCard? =
        flyingBlueComponent.getFlyingBlueCard(cin, refresh)


    override suspend fun getBenefits(cin: String, refresh: Boolean?): Benefits? =
        flyingBlueComponent.getBenefits(cin, refresh)

    // A 6-character reference is a booking reference, anything else a ticket number
    override suspend fun getRetroClaim(cin: String, reference: String): RetroClaim =
        if (6 == reference.length) {
            flyingBlueComponent.requestRetroClaim(cin, reference)
        } else {
            // The reference is passed by name so that it reaches the ticketNumber parameter
            // instead of the second positional one.
            flyingBlueComponent.requestRetroClaim(cin, ticketNumber = reference)
        }

    override suspend fun getTransactions(
        cin: String,
        count: Int,
        refresh: Boolean?
    ): UserTransactions? = flyingBlueComponent.refreshTransactions(cin, count, refresh)

    override suspend fun getDashboard(cin: String, refresh: Boolean?): Dashboard? =
        flyingBlueComponent.getDashboard(cin, refresh)

}
