/*
 * Callback a host implements to receive a chosen destination, with a nullable origin code, or a
 * close event.
 */
package com.tornetec.android.totoro.alldestinations.interfaces

import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData

interface IAllDestinationActivityCallback {
    fun onDestinationSelected(originCode: String?, destination: RecommendedDestinationData)
    fun onClose()
}
