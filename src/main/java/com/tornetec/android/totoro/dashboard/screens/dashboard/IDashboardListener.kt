package com.tornetec.android.totoro.dashboard.screens.dashboard

/**
 * Clicks on the dashboard's cards that leave the dashboard (another screen, a web page or the
 * booking tab). The dashboard screen implements it; its tabs pass it down to the cards.
 */
interface IDashboardListener {
    fun onViewAllClick()
    fun onClaimClick()
    fun onChoiceBenefitsClick()
    fun onFlyingBlueExtraClick()
    fun onFlyingBluePlusAppClick()
    fun onFlyingBlueFamilyCardClick()
    fun onRewardCardClick()
    fun onFlyingBlueStoreClick()
}
