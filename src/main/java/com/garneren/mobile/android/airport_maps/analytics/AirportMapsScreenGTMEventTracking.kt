/*
 * Sends page view events for the airport maps list and details screens. Both track methods go
 * through buildPageViewParams, which gets two names for the screen type from the use case. It
 * packs them with the optional page context and the fixed string airport_maps.
 */
package com.garneren.mobile.android.airport_maps.analytics

import com.garneren.mobile.android.airport_maps.analytics.usecase.AirportMapsScreenGTMEventParamUseCase
import com.garneren.mobile.android.airport_maps.enums.AirportMapsScreenType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

internal class AirportMapsScreenGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val airportMapsScreenGTMEventParamUseCase: AirportMapsScreenGTMEventParamUseCase
) {

    /**
     * The arguments are positional: the GTM screen name, then pageContext, then the screen name.
     * This order must match the PageViewProductParams constructor.
     */
    internal fun buildPageViewParams(
        airportMapsScreenType: AirportMapsScreenType,
        pageContext: String? = null
    ): PageViewProductParams =
        PageViewProductParams(
            airportMapsScreenGTMEventParamUseCase.getGtmScreenName(airportMapsScreenType),
            pageContext,
            airportMapsScreenGTMEventParamUseCase.getScreenName(airportMapsScreenType),
            "airport_maps"
        )

    internal fun trackDetailsScreen(airportCode: String) {
        // The airport code is passed as pageContext, while the list screen leaves it null.
        val productParams = buildPageViewParams(AirportMapsScreenType.AIRPORT_MAPS_DETAILS, airportCode)
        firebaseRepository.sendPageViewEvent(productParams)
    }

    internal fun trackListScreen() {
        val productParams = buildPageViewParams(AirportMapsScreenType.AIRPORT_MAPS_LIST)
        firebaseRepository.sendPageViewEvent(productParams)
    }


}
