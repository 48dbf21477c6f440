/*
 * Loads a customer's personal details, phone numbers and postal addresses through
 * CustomerComponent, exposes them as state flows, and writes user edits back through add, update
 * and remove calls. Loading starts in init on the IO dispatcher. It runs again after any save that
 * changed server data, and it also fills the inherited countries list and, for each address with a
 * country code, the state lists. Each save launches one child job per item and joins them all. It
 * then reports either a captured exception on errors or true on saveResultFlow, and finishes with
 * analytics tracking. Every long task brackets its work with waitingState.acquire and release.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileValueSetGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.constants.PersonalInformationType
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.profileui.personalinformation.model.AddressAddLinks
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.profileui.personalinformation.model.PhoneAddLinks
import com.garneren.mobile.android.profileui.valueset.util.processValueSetCall
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.exceptions.CustomerApiExceptionList
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for managing the personal information of a user.
 *
 * @property personalInformationEventTracking The event tracking for personal information
 * @property personalInformationGtmTracking The GTM tracking for personal information
 * @property valueSetGtmTracking The GTM tracking for value sets
 * @property dispatcher The dispatcher for coroutines
 */
class PersonalInformationViewModel(
    context: Context,
    private val personalInformationEventTracking: ProfilePersonalInformationEventTracking,
    private val personalInformationGtmTracking: ProfilePersonalInformationGTMEventTracking,
    private val valueSetGtmTracking: ProfileValueSetGTMEventTracking,
    profileErrorGtmTracking: ProfileErrorGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : ProfileViewModel(profileErrorGtmTracking) {

    /**
     * Built by loadData from the add links present in the server response. savePhoneNumbers looks
     * up an add link here only when a number has no update link. Null until the first load reaches
     * that step.
     */
    internal var phoneAddLinks: PhoneAddLinks? = null
    /**
     * Holds the add links for home and business addresses, set to empty strings when absent so
     * saveAddressInternal skips its add branch for them.
     */
    internal var addressAddLinks: AddressAddLinks? = null
    /**
     * Used by loadStateValueSet as the request URL; while it is null that method returns without
     * fetching. loadData assigns it before it handles addresses, so the state lookups it triggers
     * can already see it.
     */
    private var personalInformationLinkId: String? = null

    /**
     * Has no replay, so a true emitted while nothing collects saveResultFlow is lost rather than
     * delivered later.
     */
    private val saveResultEvents = MutableSharedFlow<Boolean>()

    /**
     * Save result event flow object (specifies if the save action was a success or not)
     */
    val saveResultFlow: SharedFlow<Boolean> = saveResultEvents.asSharedFlow()

    /**
     * Starts from an empty PersonalInformation until the first load emits real data; saveEmails
     * reads its current value as the previous state.
     */
    private val personalInformationState = MutableStateFlow(PersonalInformationData.PersonalInformation())

    /**
     * Personal Information data object
     */
    val personalInformationFlow: StateFlow<PersonalInformationData.PersonalInformation> = personalInformationState.asStateFlow()

    /**
     * Internal rather than private, unlike the other two state holders, so code in the same module
     * can write phone numbers into it directly.
     */
    internal val phoneNumbersState = MutableStateFlow(PersonalInformationData.PhoneNumbers())

    /**
     * Phone Numbers data object
     */
    val phoneNumbersFlow: StateFlow<PersonalInformationData.PhoneNumbers> = phoneNumbersState.asStateFlow()

    private val addressesState = MutableStateFlow(PersonalInformationData.Addresses())

    /**
     * Addresses data object
     */
    val addressesFlow: StateFlow<PersonalInformationData.Addresses> = addressesState.asStateFlow()

    /**
     * The initial load runs once per instance. The connectivity result passes through unchanged,
     * so a null from isConnected reaches getCurrentPersonalInformation as null. The release after
     * loadData is reached because loadData catches every Exception itself.
     */
    init {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            waitingState.acquire()
            val isConnected = context.isConnected()
            loadData(isConnected)
            waitingState.release()
        }
    }

    /**
     * Load method
     */
    private suspend fun loadData(isConnected: Boolean?) {
        // Any exception from the fetch, the value set calls or the mapping goes to errors. The
        // fields assigned later in the block keep their previous values, and flows already emitted
        // stay as they are.
        try {
            // Retrieves all data relative to the personal information section
            val personalInformation = CustomerComponent.getCurrentPersonalInformation(isConnected)

            // Time to deal with address country & country states value sets to be able to fill personalInformation screen fields correctly
            val countryValueSetsLink = personalInformation?.links?.getCountryValueSet
                ?: personalInformation?.links?.getCountryValueSetForAddress

            // Country value sets are fetched only when one of the two links exists; otherwise
            // countries receives an empty list and the mapping gets an empty list too.
            // processValueSetCall receives both the link-based call and the parameterless call.
            val countryValueSets = countryValueSetsLink?.let { link ->
                val valueSet = processValueSetCall(
                    { CustomerComponent.getCountryValueSet(link) },
                    { CustomerComponent.getCountryValueSets() },
                )
                // Drops every entry that is not a CountryValueSet, so the list can be shorter than
                // the response.
                valueSet.filterIsInstance<ValueSet.CountryValueSet>()
            }

            countries.emit(countryValueSets ?: emptyList())

            // NULL is the default personalInformationLinkId value
            personalInformationLinkId = personalInformation?.links?.getStateValueSet

            // Retrieve personal information data from personal information and countryValueSets
            val personalInformationData = personalInformation?.let { customer ->
                customer.toPersonalInformationData(
                    countryValueSets ?: emptyList(),
                )
            }

            // Fill observers with Views' data objects
            personalInformationData?.forEach { data ->
                when (data) {
                    is PersonalInformationData.PhoneNumbers -> {
                        // StateFlow notifies collectors only when the new value differs from the
                        // current one, so a reload with identical data causes no update.
                        this.phoneNumbersState.emit(value = data)
                    }

                    is PersonalInformationData.PersonalInformation -> {
                        this.personalInformationState.emit(value = data)
                    }

                    is PersonalInformationData.Addresses -> {
                        this.addressesState.emit(value = data)

                        // The home and business state lookups each launch their own coroutine and
                        // are not awaited, so loadData can finish before either state list
                        // arrives.
                        data.homeAddress?.countryCode?.let { countryCode ->
                            loadStateValueSet(
                                countryCode = countryCode,
                                isBusiness = false,
                            )
                        }
                        data.businessAddress?.countryCode?.let { countryCode ->
                            loadStateValueSet(
                                countryCode = countryCode,
                                isBusiness = true,
                            )
                        }
                    }
                }
            }

            // Only the add links present in the response become entries. With no links the list is
            // empty, and every phone without an update link is skipped on save.
            phoneAddLinks = PhoneAddLinks(
                listOfNotNull(
                    personalInformation?.links?.addPrivateMobilePhoneNumber?.let { PhoneAddLinks.AddLink("D", "M", it) },
                    personalInformation?.links?.addPrivateFixedPhoneNumber?.let { PhoneAddLinks.AddLink("D", "T", it) },
                    personalInformation?.links?.addBusinessMobilePhoneNumber?.let { PhoneAddLinks.AddLink("P", "M", it) },
                    personalInformation?.links?.addBusinessFixedPhoneNumber?.let { PhoneAddLinks.AddLink("P", "T", it) },
                ),
            )
            addressAddLinks = AddressAddLinks(
                homeAddressAddLink = personalInformation?.links?.addPrivatePostalAddress.orEmpty(),
                businessAddressAddLink = personalInformation?.links?.addBusinessPostalAddress.orEmpty(),
            )
        } catch (exception: Exception) {
            this.errors.emit(exception)
        }
    }

    /**
     * Tracks the result of an addresses save
     */
    private fun trackPersonalInformationError(exceptionToTrack: Throwable?) {
        // Passes null when there is no exception, otherwise wraps it as a technical error.
        // saveAddresses calls this after every save attempt, whatever the outcome.
        personalInformationEventTracking.trackAddressesSave(
            exceptionToTrack?.let {
                ErrorEvent.Technical(
                    it,
                )
            },
        )
    }

    /**
     * Tracks the result of an email(s) save
     */
    private fun trackEmailError(exceptionToTrack: Throwable?) {
        // Called by saveEmails with the captured exception, or with null when both email jobs
        // succeeded.
        personalInformationEventTracking.trackPersonalDetailsSave(
            exceptionToTrack?.let {
                ErrorEvent.Technical(
                    it,
                )
            },
        )
    }

    /**
     * Tracks the result of a phone number(s) save
     */
    private fun trackPhoneError(exceptionToTrack: Throwable?) {
        // Called by savePhoneNumbers with the original exception, even when a different
        // TravelApiException was emitted to errors.
        personalInformationEventTracking.trackPhoneNumbersSave(
            exceptionToTrack?.let {
                ErrorEvent.Technical(
                    it,
                )
            },
        )
    }

    /**
     * Address saving job that involves API call
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    internal suspend fun saveAddressInternal(
        previousAddress: PersonalInformationData.Addresses.Address?,
        newAddress: PersonalInformationData.Addresses.Address,
        updateLink: String?,
    ): Pair<Exception?, Boolean> {
        // Failures are returned instead of thrown, so both parallel jobs in saveAddresses can
        // finish and be combined. The Boolean is true only when a server call completed.
        var exception: Exception? = null
        var mustRefreshData = false
        try {
            // Text fields compare after orEmpty, so null and empty count as equal. countryCode and
            // stateCode compare as they are, so a null code against an empty one counts as a
            // change. With previousAddress null and a new street of "1 Main St", "" differs from
            // "1 Main St" and the result is true.
            val isAddressChanged: Boolean = !(previousAddress?.address.orEmpty() == newAddress.address.orEmpty() &&
                previousAddress?.additionalInformation.orEmpty() == newAddress.additionalInformation.orEmpty() &&
                previousAddress?.postalCode.orEmpty() == newAddress.postalCode.orEmpty() &&
                previousAddress?.city.orEmpty() == newAddress.city.orEmpty() &&
                previousAddress?.countryCode == newAddress.countryCode &&
                previousAddress?.stateCode == newAddress.stateCode &&
                previousAddress?.corporateName.orEmpty() == newAddress.corporateName.orEmpty())

            // Optional text fields that are empty become null before being sent; the other fields
            // pass through even when empty.
            val postalAddress = PostalAddress(
                city = newAddress.city,
                postalCode = newAddress.postalCode,
                streetAndHouseNumber = newAddress.address,
                optionalInformation = newAddress.additionalInformation?.takeIf { it.isNotNullOrEmpty() },
                corporateName = newAddress.corporateName?.takeIf { it.isNotNullOrEmpty() },
                countryCode = newAddress.countryCode,
                countryName = newAddress.countryName,
                stateOrProvinceCode = newAddress.stateCode,
                stateOrProvinceName = newAddress.stateName,
            )

            // Branches are tried in order and at most one call is made. Add runs when there was no
            // previous address and an add link exists, remove when the street is cleared, and
            // update when anything differs. For example, previous null, new street "1 Main St" and
            // link "x" take the add branch. A previous address with a new street "" and a delete
            // link takes remove.
            if (newAddress.address.isNotNullOrEmpty() && previousAddress == null && !updateLink.isNullOrEmpty()) {
                CustomerComponent.addPostalAddress(updateLink, postalAddress)
                mustRefreshData = true
            } else if (newAddress.address.isNullOrEmpty() && previousAddress != null && newAddress.deleteAddressLink != null) {
                CustomerComponent.removePostalAddress(
                    newAddress.deleteAddressLink,
                )
                mustRefreshData = true
            } else if (newAddress.address.isNotNullOrEmpty() && isAddressChanged && newAddress.updateAddressLink != null) {
                // Reached only with a non-empty street. An unchanged address or a missing update
                // link makes no call and leaves mustRefreshData false.
                CustomerComponent.updatePostalAddress(
                    accessToken = newAddress.updateAddressLink,
                    postalAddress = postalAddress,
                )
                mustRefreshData = true
            }
        } catch (exc: Exception) {
            exception = exc
        }
        return Pair(exception, mustRefreshData)
    }

    /**
     * Personal or Business email(s) saving job that involves API call
     */
    internal suspend fun saveEmailInternal(
        previousEmail: String?,
        newEmail: String?,
        addEmailLink: String?,
        removeEmailLink: String?,
        updateEmailLink: String?,
    ): Pair<Exception?, Boolean> {
        // Same contract as saveAddressInternal: the exception is returned, and the Boolean is true
        // only after a completed call.
        var exception: Exception? = null
        var mustRefreshData = false
        try {
            // All three links come from the previous data, and the conditions overlap. Take
            // previous null and new "b@x", with no add link but an update link. The first two
            // branches fail, and the third runs an update because null differs from "b@x". An
            // unchanged email makes no call.
            if (newEmail.isNotNullOrEmpty() && previousEmail.isNullOrEmpty() && addEmailLink != null) {
                CustomerComponent.addEmailAccount(
                    accessToken = addEmailLink,
                    email = newEmail,
                )
                mustRefreshData = true
            } else if (newEmail.isNullOrEmpty() && previousEmail.isNotNullOrEmpty() && removeEmailLink != null) {
                CustomerComponent.removeEmailAccount(
                    removeEmailLink,
                )
                mustRefreshData = true
            } else if (newEmail.isNotNullOrEmpty() && previousEmail != newEmail && updateEmailLink != null) {
                // The update link is passed as the userId argument of updateEmailAccount.
                CustomerComponent.updateEmailAccount(
                    userId = updateEmailLink,
                    email = newEmail,
                )
                mustRefreshData = true
            }
        } catch (exc: Exception) {
            exception = exc
        }
        return Pair(exception, mustRefreshData)
    }

    /**
     * Fetches a list of states for a given country code.
     * Emits the list of states to the appropriate flow based on whether it's for a business or home address.
     *
     * @param countryCode The country code for which to fetch the states.
     * @param isBusiness Indicates whether the states are for a business address.
     */
    fun loadStateValueSet(countryCode: String, isBusiness: Boolean) {
        // Get link object
        val linkId =
            personalInformationLinkId
                ?: return // Do nothing if the link is null

        // Runs on the main-immediate dispatcher and returns at once; callers, loadData included,
        // do not wait for the result.
        viewModelScope.launch(
            dispatcher.mainImmediateDispatcher,
        ) {
            waitingState.acquire()
            try {
                val stateValueSets =
                    CustomerComponent.getStateValueSet(
                        requestURL = linkId,
                        countryCode = countryCode,
                    )

                // A null response emits nothing. An empty list emits a Pair with a null code, so
                // an empty list for "CA" gives collectors (null, []) rather than ("CA", []).
                stateValueSets?.let { states ->
                    val response =
                        Pair(if (states.isEmpty()) null else countryCode, states)
                    // Business results go to stateValues and home results to countryStates, both
                    // held by the parent class.
                    if (isBusiness) {
                        this@PersonalInformationViewModel.stateValues.emit(value = response)
                    } else {
                        this@PersonalInformationViewModel.countryStates.emit(value = response)
                    }
                }
            } catch (e: Exception) {
                this@PersonalInformationViewModel.errors.emit(e)
            } finally {
                // Released in finally, so a failed request still balances the acquire above.
                waitingState.release()
            }
        }
    }

    /**
     * Track click event on an edit action
     * @param editTarget Type of edition element
     */
    fun trackEditClick(editTarget: PersonalInformationType) {
        personalInformationEventTracking.trackPersonalInformationEdit(
            target = editTarget,
        )
    }

    /**
     * Track click event on delete account
     */
    fun trackPersonalInformationClick() {
        personalInformationEventTracking.trackDeleteAccountClick()
    }

    /**
     * Track click event on country
     */
    fun trackCountryClick() {
        // The string names the overlay for analytics; trackStateClick and trackPhoneCountryClick
        // make the same call with their own strings.
        valueSetGtmTracking.trackValueSetOverlay("profile_personal_details_postal_addresses_country")
    }

    /**
     * Track click event on an address edition
     */
    fun trackAddressEditClick() {
        // Reports a screen view and a page view to the two trackers, the same pairing used by
        // trackEmailEditionScreenView, onUserLandsOnPersonalInformation and trackPhoneSaveClick.
        personalInformationEventTracking.trackAddressesScreenView()
        personalInformationGtmTracking.trackPostalAddressesPageView()
    }

    /**
     * Track click event on state
     */
    fun trackStateClick() {
        valueSetGtmTracking.trackValueSetOverlay("profile_personal_details_postal_addresses_state")
    }

    /**
     * Track the e-mail edition screen view
     */
    fun trackEmailEditionScreenView() {
        personalInformationEventTracking.trackPersonalDetailsScreenView()
        personalInformationGtmTracking.trackEmailAccountsPageView()
    }

    /**
     * Track the personal information screen view
     */
    fun onUserLandsOnPersonalInformation() {
        personalInformationEventTracking.trackMyProfileScreenView()
        personalInformationGtmTracking.trackMyProfilePageView()
    }

    /**
     * Track click event on phone number's country
     */
    fun trackPhoneCountryClick() {
        valueSetGtmTracking.trackValueSetOverlay("profile_personal_details_phone_numbers_country_code")
    }

    /**
     * Track click event on phone number save
     */
    fun trackPhoneSaveClick() {
        personalInformationEventTracking.trackPhoneNumbersScreenView()
        personalInformationGtmTracking.trackPhoneNumbersPageView()
    }

    /**
     * Home or Business address(es) saving
     * @param addresses A new set of addresses (from UI) that will be compared with the current ones in order to determine which address needs to be removed/added/updated
     */
    @Suppress("LongMethod")
    fun saveAddresses(addresses: PersonalInformationData.Addresses) {
        // Launched without a dispatcher, so it runs on the viewModelScope default of the main
        // thread; only the two save jobs move to IO.
        viewModelScope.launch {
            waitingState.acquire()
            // Shared holders the child jobs write into. If both jobs fail, only the exception
            // assigned last is kept.
            val exception = Ref.ObjectRef<Exception?>()
            val dataUpdated = Ref.BooleanRef()
            // Snapshot taken before the jobs start, so both jobs compare against the data that was
            // shown when the save began.
            val previousAddresses = addressesFlow.value

            val saveHomeAddressJob = launch(dispatcher.ioDispatcher) {
                // A null home address in the input means nothing is saved for it, and the job ends
                // at once.
                addresses.homeAddress?.let { newHomeAddress ->
                    val (error, mustRefreshData) = saveAddressInternal(
                        previousAddress = previousAddresses.homeAddress,
                        newAddress = newHomeAddress,
                        updateLink = addressAddLinks?.homeAddressAddLink,
                    )
                    error?.let { exception.element = it }
                    if (mustRefreshData) {
                        dataUpdated.element = true
                    }
                }
            }

            val saveBusinessAddressJob = launch(dispatcher.ioDispatcher) {
                addresses.businessAddress?.let { newBusinessAddress ->
                    val (error, mustRefreshData) = saveAddressInternal(
                        previousAddress = previousAddresses.businessAddress,
                        newAddress = newBusinessAddress,
                        updateLink = addressAddLinks?.businessAddressAddLink,
                    )
                    error?.let { exception.element = it }
                    if (mustRefreshData) {
                        dataUpdated.element = true
                    }
                }
            }

            // Wait for the completion of both jobs
            saveHomeAddressJob.join()
            // Both joins must finish before the holders are read, or a result from the slower job
            // would be missed.
            saveBusinessAddressJob.join()

            // On failure nothing goes to saveResultFlow and no reload happens, even if the other
            // job changed server data. On success the data reloads only when some call completed.
            exception.element?.let { errors.emit(it) }
            if (exception.element == null) {
                saveResultEvents.emit(true)
                if (dataUpdated.element) {
                    loadData(true)
                }
            }

            // Tracking
            trackPersonalInformationError(exception.element)

            waitingState.release()
        }
    }

    /**
     * Personal and Business email(s) saving
     * @param newPersonalInformation A new set of emails (from UI) that will be compared with the current ones in order to determine which email needs to be removed/added/updated
     */
    fun saveEmails(newPersonalInformation: PersonalInformationData.PersonalInformation) {
        viewModelScope.launch {
            waitingState.acquire()

            val exception = Ref.ObjectRef<Exception?>()
            val dataUpdated = Ref.BooleanRef()
            // The add, remove and update links all come from this snapshot; the new data supplies
            // only the email strings.
            val previousPersonalInformation = personalInformationFlow.value
            val savePersonalEmailJob = launch(dispatcher.ioDispatcher) {
                val (error, mustRefreshData) = saveEmailInternal(
                    previousEmail = previousPersonalInformation.personalEmailAccount,
                    newEmail = newPersonalInformation.personalEmailAccount,
                    addEmailLink = previousPersonalInformation.addPrivateEmailAccountLink,
                    removeEmailLink = previousPersonalInformation.deletePrivateEmailAccountLink,
                    updateEmailLink = previousPersonalInformation.updatePrivateEmailAccountLink,
                )
                error?.let { exception.element = it }
                if (mustRefreshData) {
                    dataUpdated.element = true
                }
            }

            val saveBusinessEmailJob = launch(dispatcher.ioDispatcher) {
                val (error, mustRefreshData) = saveEmailInternal(
                    previousEmail = previousPersonalInformation.businessEmailAccount,
                    newEmail = newPersonalInformation.businessEmailAccount,
                    addEmailLink = previousPersonalInformation.addBusinessEmailAccountLink,
                    removeEmailLink = previousPersonalInformation.deleteBusinessEmailAccountLink,
                    updateEmailLink = previousPersonalInformation.updateBusinessEmailAccountLink,
                )
                error?.let { exception.element = it }
                if (mustRefreshData) {
                    dataUpdated.element = true
                }
            }

            savePersonalEmailJob.join()
            saveBusinessEmailJob.join()

            // As in saveAddresses, one failed job suppresses both the success event and the
            // reload.
            exception.element?.let { errors.emit(it) }
            if (exception.element == null) {
                saveResultEvents.emit(true)
                if (dataUpdated.element) {
                    loadData(true)
                }
            }

            // Tracking
            trackEmailError(exception.element)

            waitingState.release()
        }
    }

    /**
     * Mobile and Landline phone(s) saving
     * @param phoneValues A new set of phones (from UI) that will be compared with the current ones in order to determine which phone needs to be removed/added/updated
     */
    fun savePhoneNumbers(
        phoneValues: List<PersonalInformationData.PhoneNumbers.PhoneNumber>,
    ) {
        // Created outside the coroutine but touched only inside it and its child jobs, where one
        // job per phone number writes into them.
        val exception = Ref.ObjectRef<Exception?>()
        val dataUpdated = Ref.BooleanRef()
        viewModelScope.launch {
            waitingState.acquire()

            val personalInformationJobs = ArrayList<Job>()

            // An empty list launches no jobs, so joinAll returns at once and the method emits true
            // without reloading.
            phoneValues.forEach { phoneNumber ->
                // Deal with API calls in order to save/delete/update every phone number
                personalInformationJobs.add(
                    launch(dispatcher.ioDispatcher) {
                        try {
                            // Add links are matched on both usage and medium type. The codes
                            // follow the mapping built in loadData: "D"/"P" for the
                            // personal/business links and "M"/"T" for the mobile/phone links.
                            val addLink = phoneAddLinks?.findAddLink(phoneNumber.usage, phoneNumber.type)
                            // An empty number means delete, and only when a delete link exists. A
                            // non-empty number prefers the update link and falls back to the add
                            // link; with neither, nothing is called.
                            if (phoneNumber.number.isNullOrEmpty()) {
                                phoneNumber.deletePhoneNumberLink?.let { deleteLink ->
                                    CustomerComponent.removePhoneNumber(deleteLink)
                                    dataUpdated.element = true
                                }
                            } else {
                                val updateLink = phoneNumber.updatePhoneNumberLink
                                if (updateLink != null) {
                                    // first throws NoSuchElementException when no loaded country
                                    // has the phone's code, and the catch below records it as this
                                    // save's error.
                                    CustomerComponent.updatePhoneNumber(updateLink, phoneNumber.number, countries.value.first { it.code == phoneNumber.countryCode })
                                    dataUpdated.element = true
                                } else if (addLink != null) {
                                    CustomerComponent.addPhoneNumber(addLink, phoneNumber.number, countries.value.first { it.code == phoneNumber.countryCode })
                                    dataUpdated.element = true
                                }
                            }
                        } catch (exc: Exception) {
                            exception.element = exc
                        }
                    },
                )
            }

            // Waits for every phone job, failed or not, before the shared results are read.
            personalInformationJobs.joinAll()

            // if exception
            exception.element?.let { exc ->
                // Converts exception to list of exceptions
                val excList = (exc as? CustomerApiExceptionList)
                // Only the first error of a CustomerApiExceptionList is inspected. Any other
                // exception type gives null here and goes to the else branch.
                val firstError = excList?.errors?.firstOrNull()
                // For these three codes, collectors receive a TravelApiException with code 0 and
                // the server's message instead of the original exception.
                if (listOf("CUST_0000.702", "CUST_0000.701", "CUST_0000.703").contains(firstError?.errorCode)) {
                    errors.emit(
                        TravelApiException(0, message = firstError?.errorMessage),
                    )
                } else {
                    errors.emit(exc)
                }
            }
            if (exception.element == null) {
                saveResultEvents.emit(true)

                if (dataUpdated.element) {
                    loadData(true)
                }
            }

            // Tracking
            trackPhoneError(exception.element)

            waitingState.release()
        }
    }
}
