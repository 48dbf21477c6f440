package com.garneren.mobile.android.travelapi.broker

/**
 * Supplies the client credentials that getDeepLink passes to the request body builder; both may be
 * null.
 */
interface IBrokerApiConfigProvider {

    /**
     * The broker API ID for your consumer.
     */
    val clientId : String?

    /**
     * The broker API Secret for your consumer.
     */
    val clientSecret : String?

}
