package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.constant

/**
 * Constants for Flying Blue GTM (Google Tag Manager) analytics.
 * Organized by screen/tab/flow.
 */
object FlyingBlueGTMConstant {
    
    /**
     * Common constants shared across all flows
     */
    object Common
    
    /**
     * Dashboard tab constants
     */
    object Dashboard
    
    /**
     * Transactions tab constants
     */
    object Transactions
    
    /**
     * Like the other nested objects here, this declares no members and only groups a name under
     * FlyingBlueGTMConstant.
     */
    object TransactionsError

    /**
     * Claim Miles flow constants
     */
    object ClaimMiles
    
    /**
     * Dashboard error impression constants
     */
    object DashboardError

    object EventValues
}
