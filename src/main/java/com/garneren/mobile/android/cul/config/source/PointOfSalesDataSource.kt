package com.garneren.mobile.android.cul.config.source

import android.content.Context
import com.garneren.mobile.android.cul.feature.enums.RemoteConfigTypeEnum
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import java.io.InputStream

/**
 * Firebase Remote Config data source for point of sales configuration.
 *
 * Provides two methods for retrieving point of sales data:
 * - Remote config: Fetches configuration from Firebase
 * - Fallback: Reads local asset file
 */
class PointOfSalesDataSource(private val context: Context) : IPointOfSalesDataSource {

    /**
     * Fetches point of sales configuration from Firebase Remote Config.
     *
     * @return JSON string with countries list and defaultCountryCode
     */
    override fun getRemoteConfigPointOfSales(): String {
        // get remote config getString
        return Firebase.remoteConfig.getString(RemoteConfigTypeEnum.POINT_OF_SALES.value)
    }

    /**
     * Reads point of sales configuration from local asset file.
     *
     * File location: assets/pointOfSales_fallback.json
     *
     * @return JSON string with countries list and defaultCountryCode
     * @throws IOException if asset file is not found or cannot be read
     */
    override fun getFallbackPointOfSales(): String {
        // fetch resource into string
        val inputStream: InputStream = context.assets.open(POINT_OF_SALES_CONFIG_FILE)
        // use closes the reader and the asset stream even if reading throws. The whole file is
        // read into memory as one string, decoded as UTF-8 by default. If open fails, the
        // exception is thrown before any stream exists.
        return inputStream.bufferedReader().use { it.readText() }
    }
}
