/*
 * Declares the callbacks through which homepage content reports user actions to one implementer:
 * taps on cards, banners, deals and links, origin and destination choices, and login, retry and
 * feedback requests. The interface declares no properties and imposes no call order, so each
 * method stands alone and carries only what its arguments supply.
 */
package com.tornetec.android.totoro.homepage.interfaces

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.tornetec.android.totoro.homepage.enums.InspireCardTypeEnum
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData

interface IMainActivityCallback {
    fun onChangeOriginClicked(isBestDeal: Boolean)
    fun onAccountHubLoginClicked(isSignup: Boolean)
    /**
     * propertyId may be null, so implementers must handle a selection that arrives without an
     * identifier.
     */
    fun onDestinationSelected(propertyId: String?)
    /**
     * locationId is typed as a whole SearchItemLocation rather than an identifier, and it may be
     * null.
     */
    fun onOriginSelected(locationId: SearchItemLocation?)
    fun onLoginRequested()
    fun onRetryClicked()
    fun onCarouselItemClicked(item: HPCarouselComponentItem, position: Int)
    fun onNbaCardClicked(card: NBACard)
    fun onHomeCardClicked(card: HomeCard)
    fun onHomeCardPositionClicked(screeName: String, card: HomeCard, sectionName: String, position: Int)
    fun onInspireCardClicked(cardType: InspireCardTypeEnum)
    fun onContactUsClicked()
    fun onUrlClicked(url: String)
    /**
     * Every rebooking field arrives as a nullable string, so implementers must accept null for any of
     * them in any combination.
     */
    fun onSscopRebookingClicked(
        pnr: String?,
        sscopRebookLink: String?,
        confirmRebookingLink: String?,
        airlineCode: String?,
        operatingFlightNumber: String?,
        surname: String?
    )

    /**
     * Every argument except position is nullable, so a best-deal click can arrive with the origin,
     * the destination, the date or the deal itself missing.
     */
    fun onBestDealClicked(origin: SearchItemLocation?, destination: String?, departureDate: String?, bestDeal: BestDeal?, position: Int)

    /**
     * All four values may be null, so implementers must handle a transfer requested with missing
     * fields.
     */
    fun onSsreacTransferClicked(bookingCode: String?, lastName: String?, linkHref: String?, linkRequestType: String?)

    fun onStatusChanged(status: String)
    /**
     * Both arguments are non-null, so implementers always receive an endpoint string and a banner
     * type.
     */
    fun onBannerClicked(deeplinkEndpoint: String, bannerType: BannerType)

    fun onDestinationLocationSelected(location: SearchItemLocation?)
    fun onNotificationsClicked()
    fun onRecommendedDestinationClicked(destination: RecommendedDestinationData, position: Int)
    fun onFeedbackClicked()
    fun onItemClicked(screenName: String, position: Int)
    /**
     * flbLevelCode may be null, so implementers must handle a tier click that has no level code.
     */
    fun onTierLevelClicked(flbLevelCode: String?)
}
