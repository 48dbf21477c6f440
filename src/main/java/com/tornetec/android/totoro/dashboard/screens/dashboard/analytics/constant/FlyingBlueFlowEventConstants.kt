package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.constant

/**
 * Constants for Flying Blue flow analytics events
 */
object FlyingBlueFlowEventConstants {
    
    /**
     * Event parameter keys
     */
    object Param {
        const val MILES_BALANCE = "z_miles_balance"
        /**
         * These two keys are written only together, by buildImpressionParams when isPAI is true.
         */
        const val PAYMENT_TYPE = "z_impression"
        const val PAYMENT_STATUS ="z_impr_status"

    }
}
