package com.garneren.mobile.android.cul.config.source

/**
 * Interface defining data sources for point of sales configuration.
 *
 * Provides abstraction for different sources of point of sales data,
 * enabling both remote configuration and local fallback access.
 */
interface IPointOfSalesDataSource {
    /**
     * Retrieves point of sales configuration from remote source.
     * Should fetch from Firebase Remote Config or equivalent cloud service.
     *
     * @return JSON string containing point of sales configuration
     */
    fun getRemoteConfigPointOfSales(): String

    /**
     * Retrieves fallback point of sales configuration from local source.
     *
     * @return JSON string containing fallback point of sales configuration
     */
    fun getFallbackPointOfSales(): String
}
