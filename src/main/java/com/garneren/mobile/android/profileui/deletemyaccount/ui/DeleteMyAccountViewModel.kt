/*
 * ViewModel for the delete-my-account screen. On creation it fetches a delete-me check from
 * CustomerComponent and either emits a DeleteMyAccountError or builds the ordered list of screen
 * items published on items. deleteAccount depends on that list: it reads the account type from the
 * built DeleteAccount item, calls deleteMe, sets enabledState and logs the session out. Each
 * asynchronous step is wrapped in acquire/release on waitingStateFlow, which drives loading, and
 * URLs reach the UI through a LiveData wrapped by toSingleEvent. Most of the remaining methods
 * forward directly to the analytics trackers.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationGTMEventTracking
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountError
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountItem
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountItemList
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMeCheck
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DeleteMyAccountViewModel(
    context: Context,
    private val sessionRepository: ISessionRepository,
    private val dispatcher: DispatcherProvider,
    private val brokerRepository: IBrokerRepository,
    private val profilePersonalInformationEventTracking: ProfilePersonalInformationEventTracking,
    private val profilePersonalInformationGTMEventTracking: ProfilePersonalInformationGTMEventTracking,
    private val profileErrorGTMEventTracking: ProfileErrorGTMEventTracking
) : ViewModel() {
    /**
     * Every acquire in this class is paired with a release in a finally block, so loading ends
     * whether a step succeeds, fails or throws.
     */
    private val waitingStateFlow = WaitingStateFlow()
    val loading = waitingStateFlow.flow

    /**
     * Created with no replay, so an error emitted while nothing is collecting is not kept for a
     * later collector.
     */
    private val mutableErrors = MutableSharedFlow<DeleteMyAccountError>()
    val errors: SharedFlow<DeleteMyAccountError> = mutableErrors

    /**
     * Starts empty, and buildItems checks that emptiness to send the screen-view event only on the
     * first build.
     */
    private val mutableItems = MutableStateFlow(DeleteMyAccountItemList(emptyList()))
    val items = mutableItems.asStateFlow()

    /**
     * Written only by stopEmails and learnMore, always on the main dispatcher, as setting a
     * LiveData value requires.
     */
    private val mutableLearnMoreUrl = MutableLiveData<String>()
    val learnMoreUrl: LiveData<String>
        get() = mutableLearnMoreUrl.toSingleEvent()

    /**
     * Stays null until deleteAccount gets a non-null response.
     */
    private val mutableEnabledState = MutableStateFlow<Boolean?>(null)
    val enabledState: StateFlow<Boolean?> = mutableEnabledState

    init {
        viewModelScope.launch {
            waitingStateFlow.acquire()
            try {
                val deleteMeCheck = CustomerComponent.fetchDeleteMeCheck()

                // A null check gets a localized EmptyResponse error, and no items are built.
                if (deleteMeCheck == null) {
                    val errorMessage = context.getString(R.string.v)
                    mutableErrors.emit(DeleteMyAccountError.EmptyResponse(errorMessage))
                } else if (deleteMeCheck.errors.isNotEmpty()) {
                    // The first error with a non-empty name wins, e.g. errors [(null, "A"),
                    // ("Blocked", "B")] emit FunctionalError("Blocked", "B"). If no error has a
                    // name, an empty message with a null code is emitted.
                    deleteMeCheck.errors.firstOrNull { it.name.isNotNullOrEmpty() }
                        ?.let {
                            mutableErrors.emit(
                                DeleteMyAccountError.FunctionalError(it.name.orEmpty(), it.code)
                            )
                        } ?: run {
                        mutableErrors.emit(
                            DeleteMyAccountError.FunctionalError("", null)
                        )
                    }
                } else {
                    buildItems(deleteMeCheck)
                }
            } catch (e: Exception) {
                // Any exception from the fetch or from buildItems becomes a NetworkError carrying
                // its message, or an empty string when the message is null.
                mutableErrors.emit(DeleteMyAccountError.NetworkError(e.message.orEmpty()))
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    /**
     * Items are added in a fixed order: Title, optional DeleteAccount, a restrictions block only
     * for "FP" accounts, optional StopEmails, Separator, optional NewsLetter, then Button. Each
     * optional item with text is added only when all of its resolved texts are non-null.
     */
    private suspend fun buildItems(deleteMeCheck: DeleteMeCheck) {
        // Only the type code "FP" switches the delete texts to the FB_-prefixed keys and adds a
        // restrictions block.
        val isFB = deleteMeCheck.accountTypeCode == "FP"
        val items = mutableListOf<DeleteMyAccountItem>()
        items.add(DeleteMyAccountItem.Title)
        val deleteTitle = resolveCheckName(
            deleteMeCheck,
            if (isFB) "FB_DELETE_ACCOUNT_TITLE" else "DELETE_ACCOUNT_TITLE"
        )
        val deleteDescription = resolveCheckName(
            deleteMeCheck,
            if (isFB) "FB_DELETE_ACCOUNT_DESC" else "DELETE_ACCOUNT_DESC"
        )
        if (deleteTitle != null && deleteDescription != null) {
            items.add(
                DeleteMyAccountItem.Action.DeleteAccount(
                    deleteTitle,
                    deleteDescription,
                    "dma_delete_account_",
                    deleteMeCheck.hasSubscriptions,
                    deleteMeCheck.accountTypeCode
                )
            )
        }

        if (isFB) {
            // A null eligibility or an isDeletable that is not true falls through to the
            // hard-restrictions block. Soft restrictions keep any non-null name, including empty
            // ones, while hard restrictions also drop empty names.
            if (deleteMeCheck.eligibility?.isDeletable == true) {
                // Add restrictions block with soft restrictions
                items.add(
                    DeleteMyAccountItem.Restrictions(
                        severity = Severity.Warning,
                        title = R.string.o,
                        restrictions = deleteMeCheck.eligibility?.softRestrictions?.mapNotNull { restriction ->
                            restriction.name
                        } ?: emptyList(),
                        bottomText = R.string.p,
                        automationTag = "dma_soft_restrictions_notification"
                        )
                )
            } else {
                // Add restrictions block with hard restrictions
                items.add(
                    DeleteMyAccountItem.Restrictions(
                        severity = Severity.Error,
                        title = R.string.r,
                        restrictions = deleteMeCheck.eligibility?.hardRestrictions?.mapNotNull { hardRestriction ->
                            hardRestriction.name.takeIf{ it.isNotNullOrEmpty() }
                        } ?: emptyList(),
                        automationTag = "dma_hard_restrictions_notification"
                    )
                )
            }
        }

        val stopEmailTitle = resolveCheckName(deleteMeCheck, "COMM_PREF_TITLE")
        val stopEmailDescription = resolveCheckName(deleteMeCheck, "COMM_PREF_DESC")
        if (stopEmailTitle != null && stopEmailDescription != null) {
            items.add(
                DeleteMyAccountItem.Action.StopEmails(
                    stopEmailTitle,
                    stopEmailDescription,
                    "dma_stop_emails_"
                )
            )
        }

        items.add(DeleteMyAccountItem.Separator)

        // "MA" accounts are always authorized. Any other type needs isDeletable to be exactly
        // true, so a null eligibility gives false.
        val deleteAuthorized = if (deleteMeCheck.accountTypeCode == "MA") true else {
            deleteMeCheck.eligibility?.isDeletable == true
        }

        // The newsletter row needs resolved text, authorization and hasSubscriptions exactly true.
        // A null hasSubscriptions hides it.
        resolveCheckName(deleteMeCheck, "NEWSLETTER_SUBS")?.let { text ->
            if (deleteAuthorized && deleteMeCheck.hasSubscriptions == true) {
                items.add(DeleteMyAccountItem.NewsLetter(text, "dma_news_letter_"))
            }
        }
        // The button is always present, and deleteAuthorized decides whether it is enabled.
        items.add(DeleteMyAccountItem.Button(deleteAuthorized))

        if (mutableItems.value.items.isEmpty()) {
            val hasSoftRestrictions = deleteMeCheck.eligibility?.softRestrictions.isNullOrEmpty().not()
            val hasHardRestrictions = deleteMeCheck.eligibility?.hardRestrictions.isNullOrEmpty().not()
            // Soft restrictions take precedence. Soft plus hard gives true, hard only gives false,
            // and neither gives null.
            profilePersonalInformationEventTracking.trackDeleteAccountScreenView(when {
                hasSoftRestrictions -> true
                hasHardRestrictions -> false
                else -> null
            })
        }

        // Replaces the whole list, so the UI always sees a complete, ordered set of items.
        mutableItems.emit(DeleteMyAccountItemList(items))
    }

    fun trackError(errorCode: String, errorDesc: String) =
        profilePersonalInformationEventTracking.trackDeleteAccountConfirmationFailure(errorCode, errorDesc)

    /**
     * A null error is tracked with empty detail and message strings.
     */
    fun trackDeleteError(error: DeleteMyAccountError?) =
        profilePersonalInformationEventTracking.trackDeleteAccountError(error?.detail.orEmpty(), error?.message.orEmpty())

    fun trackDeleteErrorDetails(error: DeleteMyAccountError?) =
        profilePersonalInformationEventTracking.trackDeleteAccountConfirmationError(error?.detail.orEmpty(), error?.message.orEmpty())

    fun trackGtmError(errorMessage: String) = profileErrorGTMEventTracking.trackError(errorMessage)
    fun trackPageView() = profilePersonalInformationEventTracking.trackDeleteAccountValidationScreenView()
    fun trackButtonClick() = profilePersonalInformationEventTracking.trackDeleteAccountConfirmationClose()
    fun trackGtmButtonClick() =
        profilePersonalInformationGTMEventTracking.trackDeleteAccountPageView()

    fun trackGtmView() =
        profilePersonalInformationGTMEventTracking.trackDeleteAccountOverlay()

    /**
     * Posts the broker URI where the user can stop email subscriptions.
     */
    fun stopEmails() {
        // The immediate main dispatcher is used because LiveData value must be set on the main
        // thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingStateFlow.acquire()
            try {
                // The broker's manage-booking URI is posted as a string for the UI to open.
                mutableLearnMoreUrl.value = brokerRepository.getManageBookingUri().toString()
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    fun deleteAccount(newsLetter: Boolean) {
        viewModelScope.launch {
            // Uses the first DeleteAccount item in the current list. If the items are not built
            // yet or its type code is null or empty, nothing happens and loading is not touched.
            val item = mutableItems.value.items.filterIsInstance<DeleteMyAccountItem.Action.DeleteAccount>().firstOrNull()
                .takeIf { it?.accountTypeCode.isNotNullOrEmpty() } ?: return@launch

            try {
                // Acquire sits inside try, so the finally release runs even if the acquire itself
                // throws.
                waitingStateFlow.acquire()
                val response = CustomerComponent.deleteMe(
                    reason = "DEL_ACC",
                    accountTypeCode = item.accountTypeCode.orEmpty(),
                    sendEmails = newsLetter.not()
                )

                if (response != null) {
                    // deletionCompleted false or null both emit false. Logout runs for every
                    // non-null response, including partial failures.
                    mutableEnabledState.emit(response.deletionCompleted == true)
                    sessionRepository.performLogout()

                    // An error is emitted only when a step reports exactly false and the response
                    // has a non-empty message. A null response emits nothing.
                    if (response.deletionCompleted == false || response.unsubscribeCompleted == false) {
                        if (response.errorMessage.isNotNullOrEmpty()) {
                            mutableErrors.emit(DeleteMyAccountError.FunctionalError(response.errorMessage.orEmpty(), response.errorCode))
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request or the logout surfaces as a FunctionalError with
                // an empty message.
                mutableErrors.emit(DeleteMyAccountError.FunctionalError(""))
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    fun trackNewsLetter(newsLetter: Boolean) =
        profilePersonalInformationEventTracking.trackDeleteAccountDeletion(newsLetter)

    fun trackCommPref(newsLetter: Boolean) =
        profilePersonalInformationEventTracking.trackDeleteAccountValidation(newsLetter)

    fun learnMore(url: String, severity: Severity?) {
        // Posting the URL runs in a coroutine, while the tracking below runs at once in the
        // caller.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingStateFlow.acquire()
            try {
                mutableLearnMoreUrl.value = url
            } finally {
                waitingStateFlow.release()
            }
        }
        // Warning severity tracks an impression of true, any other non-null severity tracks false,
        // and null uses the plain learn-more event.
        severity?.let {
            profilePersonalInformationEventTracking.trackDeleteAccountLearnMoreWithImpression(
                severity == Severity.Warning
            )
        } ?: run {
            profilePersonalInformationEventTracking.trackDeleteAccountLearnMore()
        }
    }

    /**
     * Sends the confirmation screen view to both trackers in one call.
     */
    fun trackDeleteAccountSubmit() {
        profilePersonalInformationEventTracking.trackDeleteAccountConfirmationScreenView()
        profilePersonalInformationGTMEventTracking.trackDeleteAccountConfirmationPageView()
    }
}
