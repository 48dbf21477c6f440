/*
 * Holds the state behind the cookie consent screens and passes user actions on to tracking,
 * preference storage and the AppsFlyer SDK. The central state is the three-entry consent list in
 * mutableSettingsItems. initCookieSettings or setSettingsItems seed it, updateCookieSettings
 * rebuilds it on every toggle from the previous list, and anonymizeAppsFlyerUser reads it. It
 * therefore has to be seeded before toggles arrive for earlier marketing choices to carry over.
 * loadDetailsInfo fills the detail rows and description for one category, while
 * fetchCookiePolicyUrl, fetchAdvertisingId and openCookiePolicy publish a URL, the advertising ID
 * and a view intent for the UI to act on. Nothing is persisted until savePreferences is called
 * with a list the caller chooses.
 */
package com.tornetec.android.totoro.gdpr.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.helper.GoogleAdvertisementIDHelper
import com.tornetec.android.totoro.gdpr.IGDPRRepository
import com.tornetec.android.totoro.gdpr.analytics.GDPREventTracking
import com.tornetec.android.totoro.gdpr.analytics.GDPRGTMEventTracking
import com.tornetec.android.totoro.gdpr.enums.GDPRClickActionTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieScreenTypeEnum
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsDetailsInfo
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import com.tornetec.android.totoro.settings.enums.ToggleType
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.launch

/**
 * ViewModel to handle GDPR cookies
 */

class GDPRViewModel(
    private val contextRepository: IContextRepository,
    private val stringProvider: StringProvider,
    private val preferenceHelper: GDPRPrivacySettingsPreferenceHelper,
    private val settingsEventTracking: SettingsEventTracking,
    private val gdprRepository: IGDPRRepository,
    private val dispatcher: DispatcherProvider,
    private val actionGDPREventTracking: GDPREventTracking,
    private val featureRepository: IFeatureRepository,
    private val gdprGtmEventTracking: GDPRGTMEventTracking
) : ViewModel() {

    /**
     * Receives the ACTION_VIEW intent built by openCookiePolicy; the observer of intent is the one
     * that must start it.
     */
    private val mutableIntent = MutableLiveData<Intent>()
    val intent = mutableIntent.toSingleEvent()

    /**
     * Has no backing field, so every read calls the preference helper again and returns whatever
     * it holds at that moment, not a cached copy.
     */
    val preferences: ArrayList<GDPRPrivacySettingsItem>
        get() = preferenceHelper.getGDPRPrivacySettingsToggle()


    /**
     * Current consent list driving the toggles, always in the order functional, marketing,
     * advertisement when built by initCookieSettings or a marketing branch of
     * updateCookieSettings. updateCookieSettings and anonymizeAppsFlyerUser read its current
     * value, so replacing it changes how later toggles resolve.
     */
    private val mutableSettingsItems = MutableLiveData<ArrayList<GDPRPrivacySettingsItem>>()
    val settingsItems = mutableSettingsItems.toSingleEvent()

    private val mutableDetailsInfo = MutableLiveData<List<GDPRPrivacySettingsDetailsInfo>>()
    val detailsInfo = mutableDetailsInfo.toSingleEvent()

    /**
     * Unlike most state here, count and advertisingId are exposed as plain LiveData rather than
     * through toSingleEvent.
     */
    private val mutableCount = MutableLiveData<Int>()
    val count: LiveData<Int> = mutableCount

    /**
     * Written only when updateCookieSettings is called with updateSelectedItems set, so it can lag
     * behind settingsItems.
     */
    private val mutableSelectedItems = MutableLiveData<ArrayList<GDPRPrivacySettingsItem>>()
    val selectedItems = mutableSelectedItems.toSingleEvent()

    private val mutableRedirectionUrl = MutableLiveData<String>()
    val redirectionUrl = mutableRedirectionUrl.toSingleEvent()

    private val mutableDescription = MutableLiveData<String>()
    val description = mutableDescription.toSingleEvent()

    private val mutableAdvertisingId = MutableLiveData<String>()
    val advertisingId: LiveData<String> = mutableAdvertisingId


    /**
     * The list is passed through unchanged and may be null; what happens with a null list is up to
     * the event tracker.
     */
    fun trackAdvertisingData(
        advertisingId: String,
        appId: String,
        list: ArrayList<GDPRPrivacySettingsItem>?
    ) {
        actionGDPREventTracking.setUserProperties(advertisingId, appId, list)
    }

    fun trackPrivacyToggles() {
        settingsEventTracking.trackCookieSettingsScreen()
        settingsEventTracking.trackCookieSettingsPageView()
    }

    fun getCookiePolicyUri(): Uri {
        // Reads a snapshot of the locale config at call time, so later locale changes only affect
        // the next call.
        val config = contextRepository.localeConfigFlow.value
        return Uri.parse(
            stringProvider.getFormattedString(
                R.string.gdpr_cookie_policy,
                config.market,
                config.applicationLocale.language
            )
        )
    }

    /**
     * The items are saved before the last-action time is refreshed, so the timestamp is updated
     * right after the save it belongs to.
     */
    fun savePreferences(listGDPRPrivacySettingsToggleItems: ArrayList<GDPRPrivacySettingsItem>) {
        preferenceHelper.savePrivacySettingsItems(listGDPRPrivacySettingsToggleItems)
        preferenceHelper.refreshLastActionTime()
    }


    fun trackGtmAcceptAll() {
        gdprGtmEventTracking.trackConsentPageView()
    }

    fun trackGtmRejectAll(){
        gdprGtmEventTracking.trackCookieSettingsPageView()
    }


    /**
     * Tracks a toggle change without changing any state; use updateCookieSettings to change the
     * list itself.
     */
    fun setCookieToggle(
        cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum,
        enabled: Boolean,
    ) {
        // The when is used as an expression over the enum, so a new content type will not compile
        // until it is mapped here.
        val toggleName = when (cookieMoreInfoContentType) {
            GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE -> ToggleType.COOKIE_SETTINGS_MARKETING
            GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT -> ToggleType.COOKIE_SETTINGS_ADVERTISEMENT
            GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL -> ToggleType.COOKIE_SETTINGS_FUNCTIONAL
        }
        settingsEventTracking.trackToggle(
            toggleName,
            enabled
        )
    }

    fun trackClickAction(
        gdprClickActionTypeEnum: GDPRClickActionTypeEnum,
        gdprcmicte: GDPRCookieMoreInfoContentTypeEnum? = null
    ) {
        actionGDPREventTracking.trackClickAction(gdprClickActionTypeEnum, gdprcmicte)
    }

    fun trackCookieScreen(gdprCookieScreenTypeEnum: GDPRCookieScreenTypeEnum) {
        actionGDPREventTracking.trackCookieScreen(gdprCookieScreenTypeEnum)
    }

    /**
     * Once the SDK reports it is stopped, the method returns without touching anonymization.
     */
    fun anonymizeAppsFlyerUser() {

        if (AppsFlyerLib.getInstance().isStopped) return

        // Reads the in-memory list, not the stored preferences. If the list was never seeded,
        // hasSelectedMarketingOption is false and the user is anonymized unless the feature flag
        // overrides.
        val list = mutableSettingsItems.value
        val hasSelectedMarketingOption = list?.any {
            (it.cookieMoreInfoContentType == GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE ||
                    it.cookieMoreInfoContentType == GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT) && it.isToggleSelected
        } == true

        // The feature flag wins when set and yields true. Otherwise any selected marketing or
        // advertisement entry yields false, and the default is true. For example, with the flag
        // off and the marketing entry selected, anonymizeUser(false) is called.
        val enabled = when {
            featureRepository.isAppsFlyerAnonymise -> featureRepository.isAppsFlyerAnonymise
            hasSelectedMarketingOption -> false
            else -> true
        }

        AppsFlyerLib.getInstance().anonymizeUser(enabled)
    }

    fun setCount(count: Int) {
        mutableCount.value = count
    }

    /**
     * Rebuilds the whole consent list after one toggle instead of editing it, so the result
     * depends on the previous mutableSettingsItems value. The functional entry is always recreated
     * as selected and editable, whatever enabled is.
     */
    fun updateCookieSettings(
        enabled: Boolean,
        cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum,
        updateSelectedItems: Boolean = false
    ) {
        val list = ArrayList<GDPRPrivacySettingsItem>()
        list.add(
            GDPRPrivacySettingsItem(
                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies),
                isToggleSelected = true,
                isToggleEditable = true,
                cookieMoreInfoContentType = FUNCTIONAL_AND_ANALYTICAL
            )
        )

        when (cookieMoreInfoContentType) {
            // Marketing toggle rules: switching it off clears both marketing entries, and
            // switching it on selects marketing while the advertisement entry keeps its previous
            // selection.
            MARKETING_PERFORMANCE -> {
                if (enabled) {
                    list.add(
                        GDPRPrivacySettingsItem(
                            titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies),
                            isToggleSelected = enabled,
                            cookieMoreInfoContentType = MARKETING_PERFORMANCE
                        )
                    )
                    // If there is no previous list or no previous advertisement entry, item is
                    // null and the else branch adds the advertisement entry as !enabled, which is
                    // false here.
                    val item = mutableSettingsItems.value?.firstOrNull {
                        it.cookieMoreInfoContentType == MARKETING_PERFORMANCE_AND_ADVERTISEMENT
                    }

                    // With enabled true, a previously selected advertisement entry stays true, and
                    // any other case yields false, so the advertisement state carries over.
                    if (item != null && item.isToggleSelected) {
                        list.add(
                            GDPRPrivacySettingsItem(
                                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media),
                                isToggleSelected = enabled,
                                cookieMoreInfoContentType = MARKETING_PERFORMANCE_AND_ADVERTISEMENT
                            )
                        )
                    } else {
                        list.add(
                            GDPRPrivacySettingsItem(
                                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media),
                                isToggleSelected = !enabled,
                                cookieMoreInfoContentType = MARKETING_PERFORMANCE_AND_ADVERTISEMENT
                            )
                        )
                    }
                } else {
                    // Turning marketing off also deselects the advertisement entry, so the
                    // advertisement entry is never left selected while marketing is off.
                    list.add(
                        GDPRPrivacySettingsItem(
                            titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies),
                            isToggleSelected = enabled,
                            cookieMoreInfoContentType = MARKETING_PERFORMANCE
                        )
                    )
                    list.add(
                        GDPRPrivacySettingsItem(
                            titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media),
                            isToggleSelected = enabled,
                            cookieMoreInfoContentType = MARKETING_PERFORMANCE_AND_ADVERTISEMENT
                        )
                    )
                }
            }

            // Advertisement toggle rules mirror the marketing ones: switching it on selects both
            // entries, and switching it off clears only the advertisement entry.
            MARKETING_PERFORMANCE_AND_ADVERTISEMENT -> {
                if (enabled) {
                    list.add(
                        GDPRPrivacySettingsItem(
                            titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies),
                            isToggleSelected = enabled,
                            cookieMoreInfoContentType = MARKETING_PERFORMANCE
                        )
                    )
                    list.add(
                        GDPRPrivacySettingsItem(
                            titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media),
                            isToggleSelected = enabled,
                            cookieMoreInfoContentType = MARKETING_PERFORMANCE_AND_ADVERTISEMENT
                        )
                    )
                } else {
                    // The previous marketing selection is looked up so that turning advertisement
                    // off does not also switch marketing off.
                    val item = mutableSettingsItems.value?.firstOrNull {
                        it.cookieMoreInfoContentType == MARKETING_PERFORMANCE
                    }

                    // Here enabled is false, so !enabled is true. A previously selected marketing
                    // entry therefore stays selected, and otherwise it stays cleared.
                    if (item != null && item.isToggleSelected) {
                        list.add(
                            GDPRPrivacySettingsItem(
                                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies),
                                isToggleSelected = !enabled,
                                cookieMoreInfoContentType = MARKETING_PERFORMANCE
                            )
                        )
                    } else {
                        list.add(
                            GDPRPrivacySettingsItem(
                                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies),
                                isToggleSelected = enabled,
                                cookieMoreInfoContentType = MARKETING_PERFORMANCE
                            )
                        )
                    }

                    list.add(
                        GDPRPrivacySettingsItem(
                            titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media),
                            isToggleSelected = enabled,
                            cookieMoreInfoContentType = MARKETING_PERFORMANCE_AND_ADVERTISEMENT
                        )
                    )
                }
            }

            // The functional entry stays selected; the marketing entries keep their previous state.
            FUNCTIONAL_AND_ANALYTICAL -> {
                // Unlike the other branches, this one copies the previous marketing entries as
                // they were, keeping their order and titles. If no list was seeded yet, the result
                // holds only the functional entry.
                mutableSettingsItems.value?.filter { it.cookieMoreInfoContentType != FUNCTIONAL_AND_ANALYTICAL }
                    ?.let { list.addAll(it) }
            }
        }

        // selectedItems is set before settingsItems, so observers of both see the selected list
        // first.
        if (updateSelectedItems) {
            mutableSelectedItems.value = list
        }
        mutableSettingsItems.value = list
    }

    /**
     * Seeds the three entries with the functional one always selected and both marketing entries
     * set to enabled. Call this or setSettingsItems before updateCookieSettings so that
     * carried-over state exists.
     */
    fun initCookieSettings(enabled: Boolean = false) {
        val list = ArrayList<GDPRPrivacySettingsItem>()
        list.add(
            GDPRPrivacySettingsItem(
                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies),
                isToggleSelected = true,
                isToggleEditable = true,
                cookieMoreInfoContentType = FUNCTIONAL_AND_ANALYTICAL
            )
        )

        list.add(
            GDPRPrivacySettingsItem(
                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies),
                isToggleSelected = enabled,
                cookieMoreInfoContentType = MARKETING_PERFORMANCE
            )
        )
        list.add(
            GDPRPrivacySettingsItem(
                titleName = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media),
                isToggleSelected = enabled,
                cookieMoreInfoContentType = MARKETING_PERFORMANCE_AND_ADVERTISEMENT
            )
        )

        mutableSettingsItems.value = list
    }


    /**
     * Builds the detail rows for one category as headers followed by description rows. The seven
     * functional rows are always included because the marketing categories list them first.
     */
    fun loadDetailsInfo(cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum) {
        val listFunctionalCookies = ArrayList<String>()
        // These lists start empty and are filled only in the branches that use them.
        val listMarketingCookies = ArrayList<String>()
        val listSocialMedia = ArrayList<String>()
        listFunctionalCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_item_1))
        listFunctionalCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_item_2))
        listFunctionalCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_item_3))
        listFunctionalCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_item_4))
        listFunctionalCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_item_5))
        listFunctionalCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_item_6))
        listFunctionalCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_item_7))


        when (cookieMoreInfoContentType) {
            MARKETING_PERFORMANCE -> {
                listMarketingCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_item_1))
                listMarketingCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_item_2))
                listMarketingCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_item_3))
                // Gives 12 rows: a functional header, 7 functional rows, a marketing header and 3
                // marketing rows.
                val listInfo: List<GDPRPrivacySettingsDetailsInfo> = listOf(
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader(
                        headerTitle = stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_label)
                    )
                ) + listFunctionalCookies.map { item ->
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription(
                        item
                    )
                } + listOf(
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader(
                        headerTitle = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_label)
                    )
                ) + listMarketingCookies.map { item ->
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription(
                        item
                    )
                }
                mutableDetailsInfo.value = listInfo
                // Set after detailsInfo, so a UI observing both receives the rows before the
                // matching description.
                mutableDescription.value =
                    stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_description)
            }

            MARKETING_PERFORMANCE_AND_ADVERTISEMENT -> {
                listMarketingCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_item_1))
                listMarketingCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_item_2))
                listMarketingCookies.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_item_3))
                listSocialMedia.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media_item_1))
                listSocialMedia.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media_item_2))
                listSocialMedia.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media_item_3))
                listSocialMedia.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media_item_4))
                listSocialMedia.add(stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media_item_5))
                // Gives 18 rows: the 12 rows of the marketing case plus a social-media header and
                // 5 social-media rows.
                val listInfo: List<GDPRPrivacySettingsDetailsInfo> = listOf(
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader(
                        headerTitle = stringProvider.getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_label)
                    )
                ) + listFunctionalCookies.map { item ->
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription(
                        item
                    )
                } + listOf(
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader(
                        headerTitle = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_cookies_label)
                    )
                ) + listMarketingCookies.map { item ->
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription(
                        item
                    )
                } + listOf(
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader(
                        headerTitle = stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media_label)
                    )
                ) + listSocialMedia.map { item ->
                    GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription(
                        item
                    )
                }
                mutableDetailsInfo.value = listInfo
                mutableDescription.value =
                    stringProvider.getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media_description)
            }

            FUNCTIONAL_AND_ANALYTICAL -> {
                // Only the 7 functional rows are shown, with no header, and the description is not
                // updated, so description keeps whatever value an earlier call left.
                val listInfo: List<GDPRPrivacySettingsDetailsInfo> =
                    listFunctionalCookies.map { item ->
                        GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription(
                            item
                        )
                    }
                mutableDetailsInfo.value = listInfo
            }
        }
    }

    /**
     * Replaces the consent list wholesale, for example with stored preferences. Later
     * updateCookieSettings calls build on this list.
     */
    fun setSettingsItems(listGDPRPrivacySettingsPreference: ArrayList<GDPRPrivacySettingsItem>) {
        mutableSettingsItems.value = listGDPRPrivacySettingsPreference
    }

    /**
     * Fetches the cookie policy URL from the repository.
     * This method is called asynchronously and updates the LiveData object with the fetched URL.
     */
    fun fetchCookiePolicyUrl(context: Context) {
        // Runs on the main-immediate dispatcher, so the LiveData is assigned on the main thread. A
        // null URL leaves redirectionUrl unchanged, and observers get no new value.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Fetch the cookie policy URL using the repository
            val url = gdprRepository.getGDPRCookieUrl(context)
            // Check if the URL is not null
            if (url != null) {
                // Update the LiveData with the fetched URL
                mutableRedirectionUrl.value = url
            }
        }
    }

    fun fetchAdvertisingId(context: Context) {
        // With no dispatcher given, viewModelScope runs on the main dispatcher, which allows the
        // direct value assignment below. The job is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            val advertisingId = GoogleAdvertisementIDHelper.getGoogleAdvertisingId(context)
            mutableAdvertisingId.value = advertisingId
        }
    }

    /**
     * Builds a view intent for the locale-specific policy URI rather than opening it, leaving the
     * start of the activity to the observer of intent.
     */
    fun openCookiePolicy() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = getCookiePolicyUri()
        mutableIntent.value = intent
    }

}
