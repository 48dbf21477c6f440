/*
 * Holds the contact-us state as LiveData: the topics loaded when the view model is created, the
 * sub-topics of the chosen topic, the detail rows of the chosen sub-topic, and outputs for a phone
 * number and a URI to open. Screens store the topic, sub-topic and country codes through the
 * setters first; loadSubTopicDetail then fills in the market country when none is set and starts
 * the details request. handleSubTopicDetails turns a details response into rows and keeps the
 * response so that later phone and link lookups can use it. The tracking methods forward to three
 * trackers, adding the stored topic and sub-topic codes where a tracker needs them.
 */
package com.tornetec.android.totoro.contacts.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.model.Country
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.contact.ContactUsComponent
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SubTopicsDetailResponse
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsSubTopicsDetailsInfoItem
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsSubTopicsItem
import com.tornetec.android.totoro.contacts.analytics.ContactUsEventTracking
import com.tornetec.android.totoro.contacts.analytics.ContactUsGTMEventTracking
import com.tornetec.android.totoro.contacts.data.ContactUsSubTopicDetailsInfoDataItem
import com.tornetec.android.totoro.contacts.data.ContactUsTopicInfoDataItem
import com.tornetec.android.totoro.contacts.enums.ContactUsActionType
import com.tornetec.android.totoro.contacts.enums.ContactUsBannerEventValue
import com.tornetec.android.totoro.contacts.enums.ContactUsScreenTypeEnum
import com.tornetec.android.totoro.contacts.enums.SelfServicesItemTypeEnum
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import kotlinx.coroutines.launch

/**
 * View model shared by the contact us activity and its fragments: topics and banners, the chosen
 * topic and sub-topic, the contact details of the sub-topic for the chosen country, and the
 * tracking of these screens. Topics and banners load as soon as it is created.
 */
class ContactUsViewModel(
    internal val contactUsComponent: ContactUsComponent,
    private val sessionRepository: ISessionRepository,
    private val contextRepository: IContextRepository,
    private val contactUsEventTracking: ContactUsEventTracking,
    private val contactUsGTMEventTracking: ContactUsGTMEventTracking,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    internal val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    val waitingLiveData = WaitingLiveData()

    internal val mutableTopicsLiveData = MutableLiveData<List<ContactUsTopicInfoDataItem>>()
    /**
     * setTopicCode searches the current value of this list, so a topic chosen before the list
     * arrives matches nothing.
     */
    val topicsLiveData: LiveData<List<ContactUsTopicInfoDataItem>> = mutableTopicsLiveData

    internal val mutableErrorLiveData = MutableLiveData<Exception>()
    val errorLiveData: MutableLiveData<Exception> = mutableErrorLiveData

    /**
     * The label and sub-topics of the topic chosen in setTopicCode; handleSubTopicDetails finds
     * the chosen sub-topic's label here.
     */
    private val mutableSubTopicLiveData = MutableLiveData<ContactUsSubTopicsItem>()
    val subTopicLiveData: LiveData<ContactUsSubTopicsItem> = mutableSubTopicLiveData

    private val mutableSubTopicDetailsLiveData = MutableLiveData<List<ContactUsSubTopicDetailsInfoDataItem>>()
    val subTopicDetailsLiveData: LiveData<List<ContactUsSubTopicDetailsInfoDataItem>> = mutableSubTopicDetailsLiveData

    /**
     * Written with postValue by updatePhoneNumber.
     */
    private val mutablePhoneNumberLiveData = MutableLiveData<String>()
    val phoneNumberLiveData: LiveData<String> = mutablePhoneNumberLiveData

    private val mutableIntentLiveData = MutableLiveData<Intent>()
    val intentLiveData: LiveData<Intent> = mutableIntentLiveData

    /**
     * Written by openExternalUrl, which both setRedirectionUrl and handleLinkClick go through.
     */
    private val mutableRedirectionUriLiveData = MutableLiveData<Uri>()
    val redirectionUriLiveData: LiveData<Uri> = mutableRedirectionUriLiveData

    /**
     * These codes start empty and are sent with most tracking calls, so events sent before the
     * setters run carry the initial values.
     */
    internal var topicCode: String = ""
    internal var subTopicCode: String = ""
    /**
     * Null means no country chosen yet; initialize then replaces it with the market.
     */
    internal var countryCode: String? = null
    internal var countryName: String? = null
    internal var channelFilter: String = "MOBILE"

    /**
     * The last details received, kept to find the links of a tapped self-service paragraph.
     */
    private var subTopicDetails: SubTopicsDetailResponse? = null

    /**
     * Passes the view model itself and the current user. This runs once per view model instance,
     * and the view model outlives configuration changes, so recreated screens keep the loaded
     * topics.
     */
    init {
        viewModelScope.launch {
            loadBannerAndTopics(this@ContactUsViewModel, sessionRepository.user)
        }
    }

    /**
     * Stores the chosen topic and publishes its sub-topics. An unknown code publishes nothing.
     */
    fun setTopicCode(topicCode: String) {
        // The code is stored even when no topic matches it, so later tracking still sends it.
        this.topicCode = topicCode
        // Rows are flattened into topics first: a TopicInformation row gives its one topic, an AI
        // assistant row its whole list, any other row nothing. For example, rows [banner, topic A,
        // assistant [B, C]] give [A, B, C], and the first topic with the code wins.
        val topic = topicsLiveData.value.orEmpty().flatMap {
            when (it) {
                is ContactUsTopicInfoDataItem.TopicInformation -> listOf(it.topicItem)
                is ContactUsTopicInfoDataItem.AiAssistantTopicInformation -> it.aiAssistantTopicList
                else -> emptyList()
            }
        }.firstOrNull { it.code == topicCode } ?: return
        // Set with value rather than postValue, so this must be called on the main thread.
        mutableSubTopicLiveData.value = ContactUsSubTopicsItem(topic.label, topic.subTopics)
    }

    fun setSubTopicCode(subTopicCode: String) {
        this.subTopicCode = subTopicCode
    }

    fun setCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    fun setCountryName(countryName: String?) {
        this.countryName = countryName
    }

    /**
     * Starts with the country of the market when none was chosen yet.
     */
    fun initialize() {
        // Only a null code counts as unset, so a country chosen earlier is kept.
        if (countryCode == null) {
            val market = contextRepository.market
            countryCode = market
            // The country is matched ignoring case; when no country matches, the market code
            // itself is shown as the name.
            countryName = contextRepository.countries.firstOrNull { it.countryCode.equals(market, true) }?.name ?: market
        }
    }

    /**
     * The list is sorted again with CountryNameComparator on every call.
     */
    fun getAvailableCountries(): List<Country> =
        contextRepository.countries.sortedWith(CountryNameComparator())

    fun loadSubTopicDetail() {
        // initialize runs before the request, so details asked for before any country choice still
        // use the market country.
        initialize()
        viewModelScope.launch {
            loadSubTopicDetail(sessionRepository.user)
        }
    }

    fun refreshSubTopicDetails() {
        // A refresh is the same call, so it also keeps any country chosen earlier.
        loadSubTopicDetail()
    }

    /**
     * Turns the details of a sub-topic into the rows of the details screen: title, country
     * choice, phones, ticket offices, self services and social media.
     */
    internal fun handleSubTopicDetails(response: SubTopicsDetailResponse) {
        // Stored before the rows are built, so updatePhoneNumber and handleLinkClick look things
        // up in this response.
        subTopicDetails = response
        // The sub-topic is found by the stored code; when none matches, the header gets an empty
        // label and the info row a null one.
        val subTopic = subTopicLiveData.value?.subTopics?.firstOrNull { it.code == subTopicCode }
        val rows = mutableListOf<ContactUsSubTopicDetailsInfoDataItem>()
        rows.add(ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsHeader(subTopic?.label.orEmpty()))
        rows.add(
            ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsInfo(
                ContactUsSubTopicsDetailsInfoItem(subTopicLiveData.value?.subTopicTitle, subTopic?.label)
            )
        )
        // The country choice shows only when the response has phones or a ticket office; the
        // selected country falls back from the name to the code, then to an empty string.
        rows.add(
            ContactUsSubTopicDetailsInfoDataItem.SubTopicCountrySelectionInfo(
                showCountrySelection = response.phones.isNotEmpty() || response.ticketOffices != null,
                selectedCountry = countryName ?: countryCode.orEmpty(),
                showMarketCountryLabel = !response.marketCountryLabel.isNullOrEmpty(),
                marketCountryLabel = response.marketCountryLabel.orEmpty()
            )
        )
        // Rows are added in a fixed order: header, info and country choice, then all phones, at
        // most one ticket office, self services and social media.
        response.phones.mapTo(rows) { ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsPhone(it) }
        response.ticketOffices?.let { rows.add(ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsTicketOffice(it)) }
        response.selfServices.mapTo(rows) { ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsSelfServices(it) }
        response.socialMedia.mapTo(rows) { ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsSocialMedia(it) }
        // Posted rather than set, so this may run off the main thread, and observers get the rows
        // on a later main-thread pass.
        mutableSubTopicDetailsLiveData.postValue(rows)
    }

    /**
     * Publishes the given number, or the first phone number of the details when it is empty.
     */
    internal fun updatePhoneNumber(phoneNumber: String) {
        // An empty number falls back to the first phone of the stored details that has a number;
        // for example, phones with numbers [null, "123"] publish "123", and with no details stored
        // an empty string is published.
        mutablePhoneNumberLiveData.postValue(
            phoneNumber.ifEmpty { subTopicDetails?.phones?.firstNotNullOfOrNull { it.phoneNumber }.orEmpty() }
        )
    }

    fun setLoadingState(isLoading: Boolean) {
        updateLoadingState(isLoading)
    }

    fun openExternalUrl(link: String) {
        // Set with value, so callers must be on the main thread; an unparsable link is not checked
        // here.
        mutableRedirectionUriLiveData.value = Uri.parse(link)
    }

    fun setRedirectionUrl(redirectionUrl: String) {
        openExternalUrl(redirectionUrl)
    }

    /**
     * A URL opens as is; a paragraph opens the first link of the self service showing that text.
     */
    fun handleLinkClick(context: Context, linkText: String, type: SelfServicesItemTypeEnum) {
        // A URL is used as given. Any other type is matched by comparing trimmed texts, and the
        // first link of the matching self service is used; when nothing matches or it has no link,
        // the method returns before tracking, so only links that open are tracked.
        val link = when (type) {
            SelfServicesItemTypeEnum.URL -> linkText
            else -> subTopicDetails?.selfServices
                ?.firstOrNull { it.text?.trim() == linkText.trim() }
                ?.links?.firstOrNull()
        } ?: return
        // URL taps and paragraph taps are both tracked as online form clicks with the stored
        // codes.
        contactUsEventTracking.trackOnlineFormClick(topicCode, subTopicCode)
        openExternalUrl(link)
    }

    fun trackScreen(contactUsScreenTypeEnum: ContactUsScreenTypeEnum, pageLabel: String? = null) {
        contactUsEventTracking.trackScreenView(contactUsScreenTypeEnum, sessionRepository.user, pageLabel)
    }

    fun trackScreenDisplayed(contactUsScreenTypeEnum: ContactUsScreenTypeEnum, bannerIds: String) {
        // bannerIds is sent in the slot where trackScreen sends pageLabel.
        contactUsEventTracking.trackScreenView(contactUsScreenTypeEnum, sessionRepository.user, bannerIds)
    }

    fun trackGtmEventD() {
        contactUsGTMEventTracking.sendLandingPage()
    }

    fun trackGtmPageView() {
        contactUsGTMEventTracking.sendAiAssistantComponent()
    }

    fun onAiAssistantSelected() {
        contactUsGTMEventTracking.sendAiAssistantClick()
    }

    /**
     * Uses the code passed in, not the stored subTopicCode, which only setSubTopicCode changes.
     */
    fun trackGtmTopic(subTopicCode: String) {
        contactUsGTMEventTracking.sendSubtopicPage(subTopicCode)
    }

    fun trackTopicSelection() {
        // Both trackers get the stored codes, so setTopicCode and setSubTopicCode must run first
        // or the initial values are sent.
        contactUsGTMEventTracking.sendContactInfoPage(topicCode, subTopicCode)
        contactUsEventTracking.trackContactInfoScreen(topicCode, subTopicCode)
    }

    fun trackSubTopicView() {
        // Records a phone click with the stored topic and sub-topic codes.
        contactUsEventTracking.trackPhoneClick(topicCode, subTopicCode)
    }

    fun trackSocialMediaClick(socialMediaType: String) {
        contactUsEventTracking.trackSocialMediaClick(topicCode, subTopicCode, socialMediaType)
    }

    fun trackBannerEvent(contactUsBannerEventValue: ContactUsBannerEventValue) {
        contactUsEventTracking.trackBannerImpression(contactUsBannerEventValue)
    }

    fun trackBannerAction(actionType: ContactUsActionType, eventValue: ContactUsBannerEventValue) {
        contactUsEventTracking.trackBannerAction(actionType, eventValue)
    }

    fun trackContactClick() {
        contactUsEventTracking.trackFlyingBlueLogin()
    }

    fun trackContactUsView() {
        contactUsEventTracking.trackNotificationScreen()
    }

    fun trackSupportBottomSheet(
        selectionType: ContactUsBottomSheetSelectionEntryPointScreenType,
        entryPointType: ContactUsBottomSheetEntryPointScreenType
    ) {
        contactUsSupportEventTracking.trackScreenView(selectionType, entryPointType)
    }

    fun setEntryPointScreenTypes(
        selectionType: ContactUsBottomSheetSelectionEntryPointScreenType,
        entryPointType: ContactUsBottomSheetEntryPointScreenType
    ) {
        // Nothing is stored; this only tracks the support sheet view with the two types, exactly
        // as trackSupportBottomSheet does.
        trackSupportBottomSheet(selectionType, entryPointType)
    }
}
