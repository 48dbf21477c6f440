package com.garneren.mobile.android.cul.feature

import androidx.annotation.Keep
import com.garneren.mobile.android.cul.feature.enums.RemoteConfigTypeEnum
import com.garneren.mobile.android.cul.feature.model.FeatureData
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Manages feature flags and remote configuration for the CUL module.
 *
 * Implements [IFeatureRepository] with lazy delegates that resolve per-market
 * feature states from Firebase Remote Config on first access, invalidate their
 * cache when the config is updated, and notify observers via [lastUpdated].
 */
class FeatureRepository(_market: String) : IFeatureRepository {

    private val remoteConfig = Firebase.remoteConfig

    /**
     * Bookkeeping manager for all [BaseFeature] delegates registered at construction time.
     * Registration allows bulk invalidation via [invalidate] and [FeatureManager.clearAll] without
     * requiring the caller to enumerate every feature field.
     */
    private val featureManager = FeatureManager()

    private val lastUpdated = MutableStateFlow(0L)
    /**
     * This exposes the mutable flow under its read-only type. The initial 0 means no invalidation
     * or config update has happened yet.
     */
    override fun getLastUpdated(): StateFlow<Long> = lastUpdated

    /**
     * Updates the active market and synchronously clears all cached feature values.
     */
    override var market: String = _market
        set(value) {
            // The market is assigned before invalidating, so values re-resolved afterwards use the
            // new market. Setting the same market again still clears every cache and emits a new
            // timestamp.
            field = value
            invalidate()
        }

    /**
     * Invalidates all cached feature values and broadcasts an update through [lastUpdated].
     * Delegates to [FeatureManager.clearAll] to reset each registered delegate.
     */
    override fun invalidate() {
        featureManager.clearAll()
        // StateFlow ignores a value equal to its current one, so two invalidations within the same
        // millisecond produce a single emission.
        lastUpdated.value = System.currentTimeMillis()
    }

    /**
     * Evaluates the remote config entry [key] as a [FeatureBaseRules.FeatureRules].
     * Returns the global [default] when the rules JSON is absent or cannot be parsed.
     *
     * @param config Firebase Remote Config instance used to read the value.
     * @param key Remote Config key for this feature.
     * @param market Current client market used to resolve exception overrides.
     * @param default Global default used when the JSON is absent or malformed.
     * @return `true` if the feature is active for the supplied [market].
     */
    private fun fetchFeatureEnabled(
        config: FirebaseRemoteConfig,
        key: String,
        market: String,
        default: Boolean,
    ): Boolean {
        val rules = try {
            // Malformed JSON throws here and is turned into null, so it ends up on the same
            // default path as an absent value.
            Gson().fromJson(config.getString(key), FeatureBaseRules.FeatureRules::class.java)
        } catch (e: Exception) {
            null
        }
        // The market exception list inverts the global flag. For example, enabled=true with
        // exception ["X"] gives false for market "X" and true for others, while enabled=false with
        // the same list gives true only for "X". A null rules object comes from an empty config
        // string, which Gson parses to null, and falls back to default.
        return rules?.let { runCatching { it.enabled xor (market in it.exceptionMarkets) }.getOrNull() } ?: default
    }

    /**
     * Evaluates the remote config entry [key] as a [FeatureBaseRules.FeatureAncillaryRules].
     * Returns a [FeatureData.Ancillaries] with its enabled flag set to [default] and the
     * default ancillary list when parsing fails.
     *
     * @param config Firebase Remote Config instance used to read the value.
     * @param key Remote Config key for this ancillary feature.
     * @param market Current client market used to resolve exception overrides.
     * @param default Global default used when the JSON is absent or malformed.
     * @return Resolved [FeatureData.Ancillaries] for the supplied [market].
     */
    private fun fetchAncillaries(
        config: FirebaseRemoteConfig,
        key: String,
        market: String,
        default: Boolean,
    ): FeatureData.Ancillaries {
        // The whole evaluation sits inside the try, including the market check and the mapping, so
        // any failure yields Ancillaries(default) with its default list.
        return try {
            val data = Gson().fromJson(config.getString(key), FeatureBaseRules.FeatureAncillaryRules::class.java)

            val enabled = data?.let { it.enabled xor (market in it.exceptionMarkets) } ?: default
            // Identifiers with no matching AncillaryValue are dropped. The remaining ones keep
            // their JSON order, and duplicates are kept. A null list or null data gives an empty
            // list.
            val exceptions = data?.ancillariesExceptions?.mapNotNull {
                FeatureData.Ancillaries.AncillaryValue.entries.find { value -> value.value == it }
            } ?: emptyList()

            FeatureData.Ancillaries(enabled, exceptions)
        } catch (e: Exception) {
            // The constructor's own default list is used here, not the empty list from the success
            // path.
            FeatureData.Ancillaries(default)
        }
    }

    /**
     * Evaluates the remote config entry [key] as a [FeatureBaseRules.FeatureDashboardCardRules].
     * Returns a [FeatureData.DashboardCard] with its enabled flag set to [default] and the
     * default order when parsing fails.
     *
     * @param config Firebase Remote Config instance used to read the value.
     * @param key Remote Config key for this dashboard card.
     * @param market Current client market used to resolve exception overrides.
     * @param default Global default used when the JSON is absent or malformed.
     * @return Resolved [FeatureData.DashboardCard] for the supplied [market].
     */
    private fun fetchDashboardCard(
        config: FirebaseRemoteConfig,
        key: String,
        market: String,
        default: Boolean,
    ): FeatureData.DashboardCard {
        return try {
            val data = Gson().fromJson(
                config.getString(key),
                FeatureBaseRules.FeatureDashboardCardRules::class.java
            )
            // The order stays null when the JSON omits it or when no rules were parsed.
            FeatureData.DashboardCard(
                data?.let { it.enabled xor (market in it.exceptionMarkets) } ?: default,
                data?.order
            )
        } catch (e: Exception) {
            // This only sets the enabled flag, so the order comes from the DashboardCard
            // constructor default.
            FeatureData.DashboardCard(default)
        }
    }

    /**
     * Subscribes to real-time Firebase Remote Config updates and invalidates affected
     * delegates by key so that only the changed features are re-evaluated on next access.
     * Listener errors are forwarded to Crashlytics without aborting the session.
     */
    private fun registerConfigListener() {
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Activate first and invalidate inside the completion callback. Clearing before
                // activation would let the next read re-cache the old active values. The callback
                // runs on completion whether activation succeeded or failed.
                remoteConfig.activate().addOnCompleteListener {
                    // Only the changed keys are cleared. Keys that no delegate uses, such as those
                    // read directly by the getters below, match nothing and are ignored.
                    for (key in configUpdate.updatedKeys) {
                        featureManager.invalidateKey(key)
                    }
                    // The timestamp is bumped even when no delegate was cleared, so observers
                    // re-read the direct getters as well.
                    lastUpdated.value = System.currentTimeMillis()
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                // Errors are only recorded. The listener stays registered and cached values are
                // kept.
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        })
    }

    /**
     * Internal delegate wrapping a single [RemoteConfigTypeEnum] entry.
     * Resolves the feature state from the remote config JSON on first access by vending
     * [resolveValue] to the subclass-specific fetcher function, and caches the result.
     *
     * @param R Receiver type (always [FeatureRepository]).
     * @param T Feature value type ([Boolean], [FeatureData.DashboardCard], or [FeatureData.Ancillaries]).
     * @param feature Remote Config key enum for the feature to evaluate.
     * @param defaultEnabled Fallback state used when the remote config value is absent or malformed.
     */
    private abstract inner class BaseFeature<in R, T>(
        /** Remote Config key enum used to look up this feature. */
        val feature: RemoteConfigTypeEnum,

        /** State used when the remote config value is absent or cannot be parsed. */
        protected val default: Boolean
    ) : ReadOnlyProperty<R, T> {
        /** Cached resolved value; `null` means the config has not been evaluated since the last clear. */
        private var cachedValue: T? = null

        /**
         * Delegates value resolution to the subclass-specific fetcher function.
         * Called only when [cachedValue] is `null`.
         *
         * @param thisRef Object holding the delegated property (the [FeatureRepository] instance).
         * @return Resolved [T] value for the current client [FeatureRepository.market].
         */
        protected abstract fun resolveValue(thisRef: R): T

        override fun getValue(thisRef: R, property: KProperty<*>): T {
            // A null cache means "not evaluated since the last clear". None of the three resolvers
            // returns null, so each value is resolved once and then reused until clear() runs.
            if (cachedValue == null) {
                cachedValue = resolveValue(thisRef)
            }
            return cachedValue!!
        }

        /** Clears the cached value so that the next [getValue] call re-evaluates the remote config. */
        fun clear() {
            cachedValue = null
        }

        init {
            // This runs while FeatureRepository itself is still being constructed, because the
            // delegate properties are built in its initializers. Those initializers run top to
            // bottom, so featureManager must stay declared above every delegate property, or this
            // call hits a field that is not yet set.
            featureManager.register(this)
        }
    }

    /**
     * Lazy delegate for simple Boolean feature flags.
     * Evaluates [fetchFeatureEnabled] lazily and caches the result; re-evaluates after
     * the cache is cleared on remote config update.
     *
     * @param feature Remote Config key enum for this feature.
     * @param default Fallback state when the backing JSON is absent or malformed.
     */
    private inner class Feature(
        feature: RemoteConfigTypeEnum,
        default: Boolean
    ) : BaseFeature<FeatureRepository, Boolean>(feature, default) {
        /**
         * The market is read from thisRef at resolution time. The cached value therefore reflects
         * the market at the first access after the last clear.
         */
        override fun resolveValue(thisRef: FeatureRepository): Boolean {
            return fetchFeatureEnabled(remoteConfig, feature.value, thisRef.market, default)
        }
    }

    /**
     * Lazy delegate for dashboard card features.
     * Resolves a [FeatureData.DashboardCard] that carries both the enabled flag and the
     * display order read from the remote config JSON.
     *
     * @param feature Remote Config key enum for this card.
     * @param default Fallback enabled state when the backing JSON is absent or malformed.
     */
    private inner class DashboardCardFeature(
        feature: RemoteConfigTypeEnum,
        default: Boolean
    ) : BaseFeature<FeatureRepository, FeatureData.DashboardCard>(feature, default) {
        override fun resolveValue(thisRef: FeatureRepository): FeatureData.DashboardCard {
            return fetchDashboardCard(remoteConfig, feature.value, thisRef.market, default)
        }
    }

    /**
     * Lazy delegate for ancillary upsell features.
     * Resolves a [FeatureData.Ancillaries] that holds the enabled flag and the market-specific
     * list of excepted ancillary identifiers read from the remote config JSON.
     *
     * @param feature Remote Config key enum for this ancillary.
     * @param default Fallback enabled state when the backing JSON is absent or malformed.
     */
    private inner class AncillaryFeature(
        feature: RemoteConfigTypeEnum,
        default: Boolean
    ) : BaseFeature<FeatureRepository, FeatureData.Ancillaries>(feature, default) {
        override fun resolveValue(thisRef: FeatureRepository): FeatureData.Ancillaries {
            return fetchAncillaries(remoteConfig, feature.value, thisRef.market, default)
        }
    }

    /**
     * JSON rules stored in Remote Config: a global enabled flag whose value is inverted
     * for the markets listed under "exception".
     */
    @Keep
    sealed class FeatureBaseRules(
        @SerializedName("enabled")
        val enabled: Boolean = false,
        @SerializedName("exception")
        val exceptionMarkets: List<String> = emptyList(),
    ) {
        /** Rules for ancillary features, with the identifiers of excepted ancillaries. */
        data class FeatureAncillaryRules(
            @SerializedName("ancillariesExceptions")
            val ancillariesExceptions: List<String> = emptyList()
        ) : FeatureBaseRules()

        /** Rules for dashboard cards, with the card's display order. */
        data class FeatureDashboardCardRules(
            @SerializedName("order")
            val order: Int? = null
        ) : FeatureBaseRules()

        /** Rules for simple Boolean feature flags. */
        class FeatureRules : FeatureBaseRules()
    }

    /**
     * Keeps track of every registered [BaseFeature] so that cached values can be cleared
     * all at once or per Remote Config key.
     */
    private class FeatureManager {
        /**
         * This list is filled only from BaseFeature init, which runs during repository
         * construction. After that it is only iterated.
         */
        private val delegates = ArrayList<BaseFeature<*, *>>()

        /** Clears the cached value of every registered delegate. */
        fun clearAll() {
            for (feature in delegates) {
                feature.clear()
            }
        }

        /** Clears the cached value of the first delegate bound to [updatedKey], if any. */
        fun invalidateKey(updatedKey: String) {
            // Matching is done on RemoteConfigTypeEnum.value, the same string passed to the
            // fetchers as the Remote Config key.
            delegates.find { it.feature.value == updatedKey }?.clear()
        }

        fun register(delegate: BaseFeature<*, *>) {
            delegates.add(delegate)
        }
    }

    /**
     * These three are always null in this class. The getters below read Remote Config on every
     * call instead.
     */
    override val cachedExtraUrl: String? = null
    override val cachedPlusAppUrl: String? = null
    override val cachedBelritraKey: String? = null

    override fun getFbExtraUrl(): String? {
        return try {
            // Firebase returns an empty string for an unknown key rather than throwing, so null is
            // returned only when the read itself throws.
            remoteConfig.getString(RemoteConfigTypeEnum.FB_EXTRA_URL.value)
        } catch (e: Exception) {
            null
        }
    }

    override fun getFbPlusAppUrl(): String? {
        return try {
            remoteConfig.getString(RemoteConfigTypeEnum.FB_PLUS_APP_URL.value)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This is a lambda, so each call reads the current value. Firebase returns 0 for an unknown
     * key, so null comes only from an exception.
     */
    override val nbaDelayProvider: () -> Long? = {
        try {
            remoteConfig.getLong(RemoteConfigTypeEnum.NBA_DELAY.value)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The fallback applies only when the read throws. A missing key returns Firebase's
     * empty-string default, not this value.
     */
    override fun getSkinmapVersion(): String {
        return try {
            remoteConfig.getString(RemoteConfigTypeEnum.SKINMAP_VERSION.value)
        } catch (e: Exception) {
            "default"
        }
    }

    override fun getBelritraLicenseKey(): String? {
        return try {
            remoteConfig.getString(RemoteConfigTypeEnum.BELRITRA_LICENSE_KEY.value)
        } catch (e: Exception) {
            null
        }
    }

    override fun getAccessibilitySuffix(): String {
        return try {
            remoteConfig.getString(RemoteConfigTypeEnum.URL_ACCESSIBILITY_SUFFIX.value)
        } catch (e: Exception) {
            ""
        }
    }

    // region Feature Delegates
    override val isAuthTabLoginEnabled: Boolean by Feature(RemoteConfigTypeEnum.AUTH_TAB_LOGIN, false)
    override val isCustomTabLoginEnabled: Boolean by Feature(RemoteConfigTypeEnum.CUSTOM_TAB_LOGIN, false)
    /**
     * This is a constant, not a delegate. It is never read from Remote Config and is unaffected by
     * invalidate().
     */
    override val alwaysEnabled: Boolean = true
    override val isLegacyTaggingEnabled: Boolean by Feature(RemoteConfigTypeEnum.TAGGING_LEGACY, false)
    /**
     * With a default of true, this flag stays on when its JSON is absent or malformed, until the
     * rules turn it off.
     */
    override val isTaggingEnabled: Boolean by Feature(RemoteConfigTypeEnum.TAGGING_NEW, true)
    override val isCrashlyticsEnabled: Boolean by Feature(RemoteConfigTypeEnum.CRASHLYTICS, false)
    override val isEBTNativeEnabled: Boolean by Feature(RemoteConfigTypeEnum.EBT_NATIVE, true)
    override val isEBTKidsSoloEnabled: Boolean by Feature(RemoteConfigTypeEnum.EBT_KIDS_SOLO, false)

    // Ancillaries
    override val isAncillariesAbtEnabled: Boolean by Feature(RemoteConfigTypeEnum.ANCILLARIES_ABT, false)
    override val isSpecialAssistanceEnabledInBooking: Boolean by Feature(RemoteConfigTypeEnum.ACCESSIBILITY_SERVICES_IN_BOOKING, false)
    private val specialRequestShopLink: Boolean by Feature(RemoteConfigTypeEnum.SPECIAL_REQUEST_SHOP_LINK, false)
    override fun isSpecialRequestShopLinkEnabled(): Boolean = specialRequestShopLink
    /**
     * The partner flags below also default to true, so a missing or broken config entry leaves
     * them enabled.
     */
    override val isPartnerCarEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_CAR, true)
    override val isPartnerHotelEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_HOTEL, true)
    override val isPartnerPaymentCardEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_PAYMENTCARDAX, true)
    override val isPartnerTransferEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_TRANSFER, true)
    override val isPartnerParkingEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_PARKING, true)
    override val isPartnerSchipholParkingEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_SCHIPHOL_PARKING, true)
    override val isPartnerRestaurantEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_RESTAURANT, true)
    override val isPartnerLeisureEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_LEISURE, true)
    override val isPartnerCartrawlerRentalEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_CARTRAWLER_RENTAL, true)
    override val isPartnerCartrawlerTransferEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_CARTRAWLER_TRANSFER, true)
    override val isPartnerEsimEnabled: Boolean by Feature(RemoteConfigTypeEnum.PARTNER_ESIM, true)
    override val isAutoPromoEnabled: Boolean by Feature(RemoteConfigTypeEnum.AUTO_PROMO, false)
    override val isAFPressEnabled: Boolean by Feature(RemoteConfigTypeEnum.AF_PRESS, false)

    override val isCheckInEnabled: Boolean by Feature(RemoteConfigTypeEnum.NCIS, false)
    override val isBoardingPassEnabled: Boolean by Feature(RemoteConfigTypeEnum.BP_NATIVE, false)
    override val isSaveBpToGPayEnabled: Boolean by Feature(RemoteConfigTypeEnum.SAVE_BP_TO_GPAY, false)
    override val isJIREnabled: Boolean by Feature(RemoteConfigTypeEnum.JIR, false)
    override val isJOREnabled: Boolean by Feature(RemoteConfigTypeEnum.JOR, false)
    override val isUpgradeInAdvanceEnabled: Boolean by Feature(RemoteConfigTypeEnum.UPGRADE_IN_ADVANCE, false)
    override val isCheckinHandLuggageCountingEnabled: Boolean by Feature(RemoteConfigTypeEnum.CHECKIN_HANDLUGGAGE_COUNTING_ENABLED, false)
    override val isGDPREnabled: Boolean by Feature(RemoteConfigTypeEnum.GDPR, false)
    override val isNativeGooglePayEnabled: Boolean by Feature(RemoteConfigTypeEnum.GOOGLEPAY, false)
    override val isBanContactPayEnabled: Boolean by Feature(RemoteConfigTypeEnum.BANCONTACT, false)
    override val isWeChatPayEnabled: Boolean by Feature(RemoteConfigTypeEnum.WECHAT, false)
    override val isAirportMapEnabled: Boolean by Feature(RemoteConfigTypeEnum.AIRPORT_MAP, false)

    // Ancillaries
    override val ancillaryFromPriceRules: FeatureData.Ancillaries by AncillaryFeature(RemoteConfigTypeEnum.FROMPRICE_ANCILLARY, false)
    override val ancillaryNewNotification: FeatureData.Ancillaries by AncillaryFeature(RemoteConfigTypeEnum.NEW_ANCILLARY_NOTIFICATION, false)

    override val isSeatMapEnabled: Boolean by Feature(RemoteConfigTypeEnum.SEATMAP_NATIVE, false)
    override val isSeatmapPesaEnabled: Boolean by Feature(RemoteConfigTypeEnum.PESA, false)
    override val isSeatMapSkinEnabled: Boolean by Feature(RemoteConfigTypeEnum.SEATMAP_SKIN, false)
    override val isBagPurchaseEnabled: Boolean by Feature(RemoteConfigTypeEnum.BAG_NATIVE, false)
    override val isHandbagShopHeaderEnabled: Boolean by Feature(RemoteConfigTypeEnum.HANDBAG_SHOP_HEADER, false)
    override val isBTUHeaderEnabled: Boolean by Feature(RemoteConfigTypeEnum.BTU_SHOP_HEADER, false)
    override val isPaidHandBaggageEnabled: Boolean by Feature(RemoteConfigTypeEnum.PAID_HAND_BAGGAGE, false)
    override val isAmexBagBenefitEnabled: Boolean by Feature(RemoteConfigTypeEnum.AMEX_FIRSTBAG_FREE, false)
    override val isLoungeEnabled: Boolean by Feature(RemoteConfigTypeEnum.LOUNGE_NATIVE, false)
    override val isFBLoungeVoucherEnabled: Boolean by Feature(RemoteConfigTypeEnum.FB_LOUNGE_VOUCHER, false)
    override val isWifiEnabled: Boolean by Feature(RemoteConfigTypeEnum.WIFI_NATIVE, false)
    override val isAllianzInsuranceEnabled: Boolean by Feature(RemoteConfigTypeEnum.ALLIANZ_INSURANCE, false)
    override val isMealEnabled: Boolean by Feature(RemoteConfigTypeEnum.MEALS_NATIVE, false)
    override val isEnvironmentalEnabled: Boolean by Feature(RemoteConfigTypeEnum.ENVIRONMENTAL_NATIVE, false)
    override val isNatureRegenerationEnabled: Boolean by Feature(RemoteConfigTypeEnum.NATURE_REG, false)
    override val isBundleEnabled: Boolean by Feature(RemoteConfigTypeEnum.BUNDLE, false)
    override val isAncillaryHubEnabled: Boolean by Feature(RemoteConfigTypeEnum.ANCILLARY_HUB, false)
    override val isSafProductTitleEnable: Boolean by Feature(RemoteConfigTypeEnum.SAF_PRODUCT_TITLE_DISPLAY, false)
    override val isWheelchairEnabled: Boolean by Feature(RemoteConfigTypeEnum.SPECIALSERVICES_WHEELCHAIR, false)
    override val isCabinUpsellEnabled: Boolean by Feature(RemoteConfigTypeEnum.CABIN_UPSELL, false)
    override val isChangePassEnabled: Boolean by Feature(RemoteConfigTypeEnum.CHANGE_PASS, false)

    // Premium
    override val isLaPremiereSuiteEnabled: Boolean by Feature(RemoteConfigTypeEnum.LA_PREMIERE_SUITE, false)
    override val isConciergerieEnabled: Boolean by Feature(RemoteConfigTypeEnum.CONCIERGERIE, false)
    override val isAMEXEnabled: Boolean by Feature(RemoteConfigTypeEnum.AMEX, false)

    /**
     * Each dashboard card carries its own enabled flag and optional order. A card whose JSON is
     * missing is disabled and has no order.
     */
    override val dashboardFbExtraCard: FeatureData.DashboardCard by DashboardCardFeature(RemoteConfigTypeEnum.SHOW_FB_EXTRA_CARD, false)
    override val dashboardFbPlusAppCard: FeatureData.DashboardCard by DashboardCardFeature(RemoteConfigTypeEnum.SHOW_FB_PLUS_APP_CARD, false)
    override val dashboardFbFamilyCard: FeatureData.DashboardCard by DashboardCardFeature(RemoteConfigTypeEnum.SHOW_FB_FAMILY_CARD, false)
    override val dashboardFbRewardTicketsCard: FeatureData.DashboardCard by DashboardCardFeature(RemoteConfigTypeEnum.SHOW_FB_REWARD_TICKETS_CARD, false)
    override val dashboardFbStoreCard: FeatureData.DashboardCard by DashboardCardFeature(RemoteConfigTypeEnum.SHOW_FB_STORE_CARD, false)
    override val dashboardFbChoiceBenefitsCard: FeatureData.DashboardCard by DashboardCardFeature(RemoteConfigTypeEnum.FEATURE_FB_CHOICEBENEFITS_REDIRECT, false)
    override val isSamsungFbWalletEnabled: Boolean by Feature(RemoteConfigTypeEnum.SAMSUNG_FB_WALLET, false)
    override val isSaveFbCardToGPayEnabled: Boolean by Feature(RemoteConfigTypeEnum.SAVE_FB_CARD_TO_GPAY, false)

    override val isBonusVoucherEnabled: Boolean by Feature(RemoteConfigTypeEnum.SWITCH_BONUS_VOUCHER, false)

    override val isMessengerSendDataEnabled: Boolean by Feature(RemoteConfigTypeEnum.SEND_DATA_MESSENGER, false)

    override val isProfileAccessibilityEnabled: Boolean by Feature(RemoteConfigTypeEnum.FEATURE_PROFILE_ACCESSIBILITY, false)

    override val isNBAEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA, false)
    override val isNBAInTripDetailEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_MY_TRIP, false)
    override val isNbaLstEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_LST, false)
    override val isNbaBaggageEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_BAGGAGE, false)
    override val isNbaSeatEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_SEAT, false)
    override val isNbaEnvironmentalEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_ENVIRONMENTAL, false)
    override val isNbaInsuranceEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_INSURANCE, false)
    override val isNbaLoungeEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_LOUNGE, false)
    override val isNbaCarEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_CAR, false)
    override val isNbaAmexEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_AMEX, false)
    override val isNbaMealEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_MEAL, false)
    override val isNbaWifiEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_WIFI, false)
    override val isNbaAccommodationEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_ACCOMMODATION, false)
    override val isNbaEsimEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_ESIM, false)
    override val isNbaLaPremiereSuiteEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_LA_PREMIERE_SUITE, false)
    override val isNbaConciergerieEnabled: Boolean by Feature(RemoteConfigTypeEnum.NBA_CONCIERGERIE, false)
    override val isHappyFlowEnabled: Boolean by Feature(RemoteConfigTypeEnum.FOLLOW_MY_BAG_HAPPY_FLOW, false)
    override val isScanIdEnabled: Boolean by Feature(RemoteConfigTypeEnum.SCAN_ID, false)

    override val showDarkModeSettings: Boolean by Feature(RemoteConfigTypeEnum.DARK_MODE_SETTINGS, false)

    // Transfer
    override val isTransferTimelineEnabled: Boolean by Feature(RemoteConfigTypeEnum.TRANSFER_TIMELINE, false)
    override val isTransferApiEnabled: Boolean by Feature(RemoteConfigTypeEnum.TRANSFER_API, false)
    override val isTransferAirportMapsEnabled: Boolean by Feature(RemoteConfigTypeEnum.TRANSFER_AIRPORT_MAPS, false)

    // Trip Share to Social Media
    override val isTripShareToSMEnabled: Boolean by Feature(RemoteConfigTypeEnum.TRIP_SHARE_TO_SM, false)

    override val isSafCo2CalculatorCtaEnabled: Boolean by Feature(RemoteConfigTypeEnum.FEATURE_SAF_CO2_CALCULATOR_CTA, false)
    override val isSafCo2CalculatorCardEnabled: Boolean by Feature(RemoteConfigTypeEnum.FEATURE_SAF_CO2_CALCULATOR_CARD, false)
    override val isSafCo2EmissionsBottomSheetEnabled: Boolean by Feature(RemoteConfigTypeEnum.FEATURE_SAF_CO2_EMISSIONS_BOTTOMSHEET, false)

    override val isInfoWidgetUpdateEnabled: Boolean by Feature(RemoteConfigTypeEnum.INFO_WIDGET_UPDATE, false)

    // Oblanor
    override val isOblanorEnabled: Boolean by Feature(RemoteConfigTypeEnum.OBLANOR, false)
    override val isOblanorOnlyForProfileEnabled: Boolean by Feature(RemoteConfigTypeEnum.OBLANOR_PROFILE_ONLY, false)

    override val isAccessibilityStatementEnabled: Boolean by Feature(RemoteConfigTypeEnum.FEATURE_ACCESSIBILITY_STATEMENT, false)

    // Connectivity Alert
    override val isConnectivityAlertEnabled: Boolean by Feature(RemoteConfigTypeEnum.CONNECTIVITY_ALERT, false)

    // Go-show
    override val isGoShowNeedToBeDisplayed: Boolean by Feature(RemoteConfigTypeEnum.GO_SHOW_IN_CHECKIN, false)

    /** AppsFlyer anonymisation flag. */
    override val isAppsFlyerAnonymise: Boolean by Feature(RemoteConfigTypeEnum.MMP_APPSFLYER_ANONYMISE, false)

    /** FDL link redirection flag. */
    override val isFDLRedirectionEnabled: Boolean by Feature(RemoteConfigTypeEnum.FDL_LINK_REDIRECTION, false)
    override val isCrossSessionEnabled: Boolean by Feature(RemoteConfigTypeEnum.CROSS_SESSION, false)
    // endregion

    init {
        // The listener is attached last, after every delegate property has registered, so an
        // update that arrives early can still find and clear all of them.
        registerConfigListener()
    }
}
