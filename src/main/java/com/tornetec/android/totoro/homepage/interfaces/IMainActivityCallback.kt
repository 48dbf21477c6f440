package com.tornetec.android.totoro.homepage.interfaces

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.tornetec.android.totoro.homepage.enums.InspireCardTypeEnum
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData

/**
 * Every member is abstract, so each implementer must define all of them, including ones it does
 * not need.
 */
interface IMainActivityCallback {
    fun setBottomNavigationVisible(visible: Boolean)
    fun setSwipeRefreshEnabled(enabled: Boolean)
    fun onDestinationSelected(propertyId: String?)
    fun onOriginSelected(locationId: SearchItemLocation?)
    fun onLoginRequested()
    fun onRetryClicked()
    fun onCarouselItemClicked(item: HPCarouselComponentItem, position: Int)
    fun onNbaCardClicked(card: NBACard)
    fun onHomeCardClicked(card: HomeCard)
    fun onHomeCardPositionClicked(screeName: String, card: HomeCard, sectionName: String, position: Int)
    fun onInspireCardClicked(cardType: InspireCardTypeEnum)
    fun onBookingClicked()
    fun onUrlClicked(url: String)
    /**
     * Every search field arrives as a nullable string, so implementers must accept null for any of
     * them in any combination.
     */
    fun onFlightSearchSubmitted(
        origin: String?,
        destination: String?,
        departureDate: String?,
        returnDate: String?,
        passengerCount: String?,
        cabinClass: String?
    )

    /**
     * Only position is non-null here. Origin, destination, date and the deal itself may each be
     * null.
     */
    fun onBestDealClicked(origin: SearchItemLocation?, destination: String?, departureDate: String?, bestDeal: BestDeal?, position: Int)

    /**
     * All four values may be null, so implementers must handle a page reported with missing
     * fields.
     */
    fun onPageTracked(screenName: String?, urlDetail: String?, market: String?, cabinClass: String?)

    fun onStatusChanged(status: String)
    fun onBannerClicked(deeplinkEndpoint: String, bannerType: BannerType)

    fun onDestinationLocationSelected(location: SearchItemLocation?)
    fun onSearchClicked()
    fun onRecommendedDestinationClicked(destination: RecommendedDestinationData, position: Int)
    fun onRefreshRequested()
    fun onItemClicked(screenName: String, position: Int)
    fun onScreenNameChanged(screenName: String?)
}
