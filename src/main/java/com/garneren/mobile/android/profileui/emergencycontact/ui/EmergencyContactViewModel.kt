/*
 * Loads emergency contacts through CustomerComponent, maps them into EmergencyContactData and
 * exposes them to the Compose screens as flows, together with the add link and one-shot result
 * signals. Loading starts in init. Delete and save look up the stored hateoas links in the current
 * contacts list, call the matching CustomerComponent operation, emit true on resultEvents and then
 * reload. Each background job acquires waitingState first and releases it when done, and failures
 * go to the inherited errors flow. The tracking methods forward UI events to the two analytics
 * trackers.
 */
package com.garneren.mobile.android.profileui.emergencycontact.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.profileui.analytics.ProfileEmergencyContactEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileEmergencyContactGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.constants.ProfileActionType
import com.garneren.mobile.android.profileui.analytics.constants.ProfileScreenType
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.profileui.emergencycontact.model.EmergencyContactData
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Public entry point for mapping API contacts; it delegates to mapContacts, which maps each
 * element one-to-one in list order.
 */
fun List<EmergencyContact>.toEmergencyContactData(): List<EmergencyContactData> = mapContacts(this)

private fun mapContacts(emergencyContactList: List<EmergencyContact>): List<EmergencyContactData> =
    emergencyContactList.map {
        // Null API fields become empty strings, so the model's text fields are never null, and
        // names are also title-cased. The links stay nullable and are copied as they are.
        EmergencyContactData(
            id = it.id,
            firstName = it.givenNames.orEmpty().toTitleCase(),
            lastName = it.surname.orEmpty().toTitleCase(),
            email = it.email.orEmpty(),
            phoneNumber = it.number.orEmpty(),
            deleteLink = it.deleteLink,
            updateLink = it.updateLink
        )
    }

/**
 * View Model for emergency contact.
 */
class EmergencyContactViewModel(
    context: Context,
    private val profileEmergencyContactEventTracking: ProfileEmergencyContactEventTracking,
    private val profileEmergencyContactGTMEventTracking: ProfileEmergencyContactGTMEventTracking,
    profileErrorGTMEventTracking: ProfileErrorGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : ProfileViewModel(
    profileErrorGTMEventTracking
) {

    /**
     * Emits true after a successful delete or save. With no replay, a collector that isn't
     * subscribed when emit runs misses the event.
     */
    private val mutableResultEvents: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val resultEvents: SharedFlow<Boolean> = mutableResultEvents.asSharedFlow()

    private val mutableContacts: MutableStateFlow<List<EmergencyContactData>> = MutableStateFlow(emptyList())
    val contacts: StateFlow<List<EmergencyContactData>> = mutableContacts.asStateFlow()

    /**
     * Holds the add-contact link from the last load, not a contact ID. It is null until loaded, or
     * when the response has no link; in that case saving a new contact sends no request.
     */
    private val mutableContactId: MutableStateFlow<String?> = MutableStateFlow(null)
    val contactId: StateFlow<String?> = mutableContactId.asStateFlow()

    init {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // loadData catches Exception itself, so the release below is reached after a failed
            // load.
            waitingState.acquire()
            loadData(context.isConnected())
            waitingState.release()
        }
    }

    /**
     * Fetch contacts for the user and convert to EmergencyContactData.
     */
    private suspend fun loadData(isConnected: Boolean?) {
        try {
            // The connectivity flag is passed through unchanged; reloads after delete or save pass
            // true instead of checking the context again.
            val contacts = CustomerComponent.getEmergencyContacts(isConnected)

            // A null response emits a null link and an empty list, which clears earlier data.
            mutableContactId.emit(contacts?.addEmergencyContactLink)
            mutableContacts.emit(contacts?.emergencyContactList?.toEmergencyContactData() ?: emptyList())
        } catch (e: Exception) {
            // A fetch that throws leaves the previous link and contacts in place and only reports
            // the error.
            errors.emit(e)
        }
    }

    private fun trackError(actionType: ProfileActionType, throwable: Throwable?) {
        // A null throwable means success, so trackAction receives a null error event.
        val errorEvent = throwable?.let { ErrorEvent.Technical(it) }
        profileEmergencyContactEventTracking.trackAction(actionType, errorEvent)
    }

    fun deleteEmergencyContact(id: String) {
        // Captured by the coroutine so the finally block can report whether the delete failed.
        var throwable: Throwable? = null

        viewModelScope.launch(dispatcher.ioDispatcher) {
            waitingState.acquire()

            try {
                // Looks up the link in the cached list. An unknown id or a missing deleteLink
                // skips the request but still emits true and reloads.
                contacts.value.find { it.id == id }?.deleteLink?.let {
                    CustomerComponent.removeEmergencyContact(it)
                }
                mutableResultEvents.emit(true)
                loadData(true)
            } catch (e: Exception) {
                throwable = e
                errors.emit(e)
            } finally {
                // Runs on both paths, so every attempt is tracked and waitingState is released
                // even on failure.
                trackError(ProfileActionType.DeleteAction, throwable)
                waitingState.release()
            }
        }
    }

    fun trackAddContact() {
        profileEmergencyContactEventTracking.trackAddAction()
    }

    fun trackEditContact() {
        profileEmergencyContactGTMEventTracking.trackEditPage()
    }

    fun trackDeleteContact() {
        profileEmergencyContactGTMEventTracking.trackEditPage()
    }

    fun trackCancel() {
        profileEmergencyContactGTMEventTracking.trackRemoveOverlay()
    }

    /**
     * Sends the screen view to the event tracker and an overview page event to the GTM tracker.
     */
    fun trackScreen(screenType: ProfileScreenType) {
        profileEmergencyContactEventTracking.trackScreenView(screenType)
        profileEmergencyContactGTMEventTracking.trackOverviewPage()
    }

    fun saveEmergencyContact(
        emergencyContactId: String?,
        email: String,
        phoneNumber: String,
        firstName: String,
        lastName: String
    ) {
        var exception: Exception? = null

        viewModelScope.launch(dispatcher.ioDispatcher) {
            waitingState.acquire()

            // Built from the form values with only these four fields set; the update or add link
            // chosen below decides which contact is affected.
            val emergencyContact = EmergencyContact(
                givenNames = firstName,
                surname = lastName,
                number = phoneNumber,
                email = email
            )

            try {
                // A non-null id means editing an existing contact through its updateLink. Null
                // means adding a contact through the link held in contactId. If the needed link is
                // missing, no request is sent, but true is still emitted and the data reloaded.
                if (emergencyContactId != null) {
                    contacts.value.find { it.id == emergencyContactId }?.updateLink?.let { link ->
                        CustomerComponent.updateEmergencyContact(link, emergencyContact)
                    }
                } else {
                    contactId.value?.let {
                        CustomerComponent.addEmergencyContact(it, emergencyContact)
                    }
                }

                mutableResultEvents.emit(true)
                loadData(true)
            } catch (e: Exception) {
                exception = e
                errors.emit(e)
            } finally {
                // Tagged as a save action whether it was an add or an update; a null exception
                // records success.
                trackError(ProfileActionType.SaveAction, exception)
                waitingState.release()
            }
        }
    }

    fun trackEdit() {
        profileEmergencyContactEventTracking.trackEditAction()
    }
}
