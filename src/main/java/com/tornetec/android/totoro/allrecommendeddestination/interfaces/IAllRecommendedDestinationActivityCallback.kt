package com.tornetec.android.totoro.allrecommendeddestination.interfaces

import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData

/**
 * Implemented by the activity hosting the list. The zone code may be null, but the clicked
 * destination's data is always passed.
 */
interface IAllRecommendedDestinationActivityCallback {

    /**
     * Callback for identify the click on the retry button of the error mode
     */
    fun onRecommendedDestinationErrorItemClick()

    /**
     * Callback for intercept click on a recommended destination item
     */
    fun onRecommendedDestinationItemClick(destinationZoneCode: String?, recommendedDestinationData: RecommendedDestinationData)

}
