/*
 * Declares the Flying Blue operations the app calls, each a suspending call keyed by a cin string.
 * Nullable results and the optional refresh flag let callers handle a missing card, benefits,
 * transactions or dashboard. getAddToWalletUrl and getRetroClaim return non-null values.
 */
package com.garneren.mobile.android.cul.flyingblue

import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaim
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider

interface IFlyingBlueRepository {
    suspend fun getAddToWalletUrl(
        cin: String,
        reference: String,
        provider: WalletProvider
    ): String

    suspend fun removeCard(cin: String)
    suspend fun getCard(cin: String, refresh: Boolean?): FBCard?
    suspend fun getBenefits(cin: String, refresh: Boolean?): Benefits?
    suspend fun getRetroClaim(cin: String, reference: String): RetroClaim
    /**
     * Callers that omit the arguments get 100 items and a null refresh.
     */
    suspend fun getTransactions(
        cin: String,
        count: Int = 100,
        refresh: Boolean? = null
    ): UserTransactions?

    suspend fun getDashboard(cin: String, refresh: Boolean? = null): Dashboard?
}
