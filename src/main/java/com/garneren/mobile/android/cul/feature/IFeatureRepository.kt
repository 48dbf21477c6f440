package com.garneren.mobile.android.cul.feature

import com.garneren.mobile.android.cul.feature.model.FeatureData
import kotlinx.coroutines.flow.StateFlow

/**
 * Feature flags and remote configuration values, per market ([FeatureRepository] reads them from
 * Remote Config). Written from its implementation and callers.
 */
interface IFeatureRepository {
    fun getLastUpdated(): StateFlow<Long>
    var market: String
    fun invalidate()
    val cachedExtraUrl: String?
    val cachedPlusAppUrl: String?
    val cachedBelritraKey: String?
    fun getFbExtraUrl(): String?
    fun getFbPlusAppUrl(): String?
    val nbaDelayProvider: () -> Long?
    fun getSkinmapVersion(): String
    fun getBelritraLicenseKey(): String?
    fun getAccessibilitySuffix(): String
    val isAuthTabLoginEnabled: Boolean
    val isCustomTabLoginEnabled: Boolean
    val alwaysEnabled: Boolean
    val isLegacyTaggingEnabled: Boolean
    val isTaggingEnabled: Boolean
    val isCrashlyticsEnabled: Boolean
    val isEBTNativeEnabled: Boolean
    val isEBTKidsSoloEnabled: Boolean
    val isAncillariesAbtEnabled: Boolean
    val isSpecialAssistanceEnabledInBooking: Boolean
    val isPartnerCarEnabled: Boolean
    val isPartnerHotelEnabled: Boolean
    val isPartnerPaymentCardEnabled: Boolean
    val isPartnerTransferEnabled: Boolean
    val isPartnerParkingEnabled: Boolean
    val isPartnerSchipholParkingEnabled: Boolean
    val isPartnerRestaurantEnabled: Boolean
    val isPartnerLeisureEnabled: Boolean
    val isPartnerCartrawlerRentalEnabled: Boolean
    val isPartnerCartrawlerTransferEnabled: Boolean
    val isPartnerEsimEnabled: Boolean
    val isAutoPromoEnabled: Boolean
    val isAFPressEnabled: Boolean
    val isCheckInEnabled: Boolean
    val isBoardingPassEnabled: Boolean
    val isSaveBpToGPayEnabled: Boolean
    val isJIREnabled: Boolean
    val isJOREnabled: Boolean
    val isUpgradeInAdvanceEnabled: Boolean
    val isCheckinHandLuggageCountingEnabled: Boolean
    val isGDPREnabled: Boolean
    val isNativeGooglePayEnabled: Boolean
    val isBanContactPayEnabled: Boolean
    val isWeChatPayEnabled: Boolean
    val isAirportMapEnabled: Boolean
    val ancillaryFromPriceRules: FeatureData.Ancillaries
    val ancillaryNewNotification: FeatureData.Ancillaries
    val isSeatMapEnabled: Boolean
    val isSeatmapPesaEnabled: Boolean
    val isSeatMapSkinEnabled: Boolean
    val isBagPurchaseEnabled: Boolean
    val isHandbagShopHeaderEnabled: Boolean
    val isBTUHeaderEnabled: Boolean
    val isPaidHandBaggageEnabled: Boolean
    val isAmexBagBenefitEnabled: Boolean
    val isLoungeEnabled: Boolean
    val isFBLoungeVoucherEnabled: Boolean
    val isWifiEnabled: Boolean
    val isAllianzInsuranceEnabled: Boolean
    val isMealEnabled: Boolean
    val isEnvironmentalEnabled: Boolean
    val isNatureRegenerationEnabled: Boolean
    val isBundleEnabled: Boolean
    val isAncillaryHubEnabled: Boolean
    val isSafProductTitleEnable: Boolean
    val isWheelchairEnabled: Boolean
    val isCabinUpsellEnabled: Boolean
    val isChangePassEnabled: Boolean
    val isLaPremiereSuiteEnabled: Boolean
    val isConciergerieEnabled: Boolean
    val isAMEXEnabled: Boolean
    val dashboardFbExtraCard: FeatureData.DashboardCard
    val dashboardFbPlusAppCard: FeatureData.DashboardCard
    val dashboardFbFamilyCard: FeatureData.DashboardCard
    val dashboardFbRewardTicketsCard: FeatureData.DashboardCard
    val dashboardFbStoreCard: FeatureData.DashboardCard
    val dashboardFbChoiceBenefitsCard: FeatureData.DashboardCard
    val isSamsungFbWalletEnabled: Boolean
    val isSaveFbCardToGPayEnabled: Boolean
    val isBonusVoucherEnabled: Boolean
    val isMessengerSendDataEnabled: Boolean
    val isProfileAccessibilityEnabled: Boolean
    val isNBAEnabled: Boolean
    val isNBAInTripDetailEnabled: Boolean
    val isNbaLstEnabled: Boolean
    val isHappyFlowEnabled: Boolean
    val isScanIdEnabled: Boolean
    val showDarkModeSettings: Boolean
    val isTransferTimelineEnabled: Boolean
    val isTransferApiEnabled: Boolean
    val isTransferAirportMapsEnabled: Boolean
    val isTripShareToSMEnabled: Boolean
    val isSafCo2CalculatorCtaEnabled: Boolean
    val isSafCo2CalculatorCardEnabled: Boolean
    val isSafCo2EmissionsBottomSheetEnabled: Boolean
    val isInfoWidgetUpdateEnabled: Boolean
    val isOblanorEnabled: Boolean
    val isOblanorOnlyForProfileEnabled: Boolean
    val isAccessibilityStatementEnabled: Boolean
    val isConnectivityAlertEnabled: Boolean
    val isGoShowNeedToBeDisplayed: Boolean
    val isAppsFlyerAnonymise: Boolean
    val isFDLRedirectionEnabled: Boolean
    val isCrossSessionEnabled: Boolean
}
