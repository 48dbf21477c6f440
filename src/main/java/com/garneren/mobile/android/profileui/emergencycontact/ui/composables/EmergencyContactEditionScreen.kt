/*
 * Shows a screen that creates a new emergency contact or edits an existing one, depending on
 * whether contactId is null. It collects the contact list from the view model, picks the entry
 * whose id equals contactId, and copies that entry's values into four locally remembered edit
 * fields each time the picked contact changes. Typing replaces those fields. The footer's save
 * checks all four fields and hands their values to the view model. The remove action opens a
 * confirmation dialog whose delete button calls the view model with the same contactId.
 */
package com.garneren.mobile.android.profileui.emergencycontact.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.analytics.constants.ProfileScreenType
import com.garneren.mobile.android.profileui.common.composables.ConfirmDeleteDialog
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.common.model.FieldType
import com.garneren.mobile.android.profileui.emergencycontact.ui.EmergencyContactViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun EmergencyContactEditionScreen(
    viewModel: EmergencyContactViewModel,
    contactId: String? = null,
    onBackClicked: () -> Unit
) {
    val scrollState = rememberScrollState()
    // Collected with lifecycle awareness, so by default the list is only gathered while the
    // screen's lifecycle is at least started.
    val emergencyContacts by viewModel.contacts.collectAsStateWithLifecycle()

    // Each field lives in remembered state and is immutable, so every change below swaps in a copy
    // rather than mutating it; the fieldType given here decides which validation the field
    // applies.
    val email = remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.Email,
                label = R.string.emergency_contact_email
            )
        )
    }
    val phoneNumber = remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.CompletePhoneNumber,
                label = R.string.emergency_contact_phone_number
            )
        )
    }
    val firstName = remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.Name,
                label = R.string.emergency_contact_first_name
            )
        )
    }
    val lastName = remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.Name,
                label = R.string.emergency_contact_last_name
            )
        )
    }

    // Turns true on the first save attempt and nothing in this screen sets it back, so
    // missing-value hints stay visible for the rest of the screen's life.
    val isSubmitted = remember {
        mutableStateOf(false)
    }
    // Only the remove event with a non-null contactId sets this, and only the dialog's cancel
    // action clears it.
    val isConfirmDeleteShown = remember {
        mutableStateOf(false)
    }

    // Contact being edited, null when a new one is created
    val emergencyContact by remember(emergencyContacts) {
        // The remember key is the list, so the derived state is rebuilt each time the list
        // re-emits. The result is null when no contact's id equals contactId, which includes the
        // create case.
        derivedStateOf {
            emergencyContacts.firstOrNull { it.id == contactId }
        }
    }

    // Reports this screen to analytics as the edition screen when the user lands on it.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackScreen(ProfileScreenType.EditionScreen)
    }
    // Fill the fields with the values of the stored contact
    LaunchedEffect(emergencyContact) {
        // A null contact resets each field to an empty string. Because the effect reruns whenever
        // the matched contact changes, a fresh emission for the same contact overwrites anything
        // the user has typed since.
        email.value = email.value.copy(value = emergencyContact?.email  .orEmpty())
        phoneNumber.value = phoneNumber.value.copy(value = emergencyContact?.phoneNumber  .orEmpty())
        firstName.value = firstName.value.copy(value = emergencyContact?.firstName  .orEmpty())
        lastName.value = lastName.value.copy(value = emergencyContact?.lastName  .orEmpty())
    }
    // The title resource and whether a delete label is passed to the footer both follow the same
    // null check on contactId.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(
                    id = if (contactId == null)
                        R.string.emergency_contact_add_title
                    else
                        R.string.emergency_contact_edit_title
                ),
                onNavigationClick = {
                    onBackClicked()
                },
                scrollState = scrollState
            )
        },
        bottomBar = {
            ProfileFooter(
                automationPrefix = "emergency_contact_edition_",
                saveTextRes = R.string.emergency_contact_save,
                deleteTextRes = if (contactId == null) null else R.string.emergency_contact_remove,
                profileFooterEvents = { event ->
                    when (event) {
                        // The submitted flag is set before validation so that hints appear even
                        // when the save is rejected. Saving requires every field to be both
                        // present and valid. For example, if the email is invalid but the other
                        // three fields pass, nothing is sent and only the hints change.
                        ProfileFooterEvents.OnSave -> {
                            isSubmitted.value = true
                            if (
                                listOf(
                                    email.value,
                                    phoneNumber.value,
                                    firstName.value,
                                    lastName.value
                                ).all { !it.isMissing() && it.isValid() }
                            ) {
                                // The contactId is passed through unchanged, so a null value
                                // reaches the view model for a new contact and an id reaches it
                                // for an existing one.
                                viewModel.saveEmergencyContact(
                                    emergencyContactId = contactId,
                                    email = email.value.value,
                                    phoneNumber = phoneNumber.value.value,
                                    firstName = firstName.value.value,
                                    lastName = lastName.value.value
                                )
                            }
                        }

                        // The footer gets a null delete label for a new contact. This check also
                        // keeps the dialog from opening when there is no id to delete.
                        ProfileFooterEvents.OnRemove -> {
                            if (contactId != null)
                                isConfirmDeleteShown.value = true
                        }

                        else -> {}
                    }
                }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fields render as first name, last name, email, then phone. Each
                // onValueChange replaces its field with a copy that holds the new text, keeping
                // the label and type.
                ProfileTextField(
                    automationTag = "emergency_contact_edition_first_name",
                    editField = firstName.value,
                    showMissingHint = isSubmitted.value,
                    onValueChange = { firstNameValue ->
                        firstName.value = firstName.value.copy(value = firstNameValue)
                    }
                )
                ProfileTextField(
                    automationTag = "emergency_contact_edition_last_name",
                    editField = lastName.value,
                    showMissingHint = isSubmitted.value,
                    onValueChange = { lastNameValue ->
                        lastName.value = lastName.value.copy(value = lastNameValue)
                    }
                )
                ProfileTextField(
                    automationTag = "emergency_contact_edition_email",
                    editField = email.value,
                    showMissingHint = isSubmitted.value,
                    onValueChange = { emailValue ->
                        email.value = email.value.copy(value = emailValue)
                    }
                )
                ProfileTextField(
                    automationTag = "emergency_contact_edition_phone_number",
                    editField = phoneNumber.value,
                    showMissingHint = isSubmitted.value,
                    onValueChange = { phoneNumberValue ->
                        phoneNumber.value = phoneNumber.value.copy(value = phoneNumberValue)
                    }
                )
            }
        }
    )
    // Shows the dialogs that the shared profile dialog component builds from this view model.
    ProfileDialogs(viewModel = viewModel)
    // The delete callback forwards contactId to the view model only when it is non-null, using the
    // same guard as the remove event.
    ConfirmDeleteDialog(
        isVisible = isConfirmDeleteShown.value,
        messageRes = R.string.emergency_contact_delete_confirmation,
        onCancelClicked = {
            isConfirmDeleteShown.value = false
        },
        onDeleteClicked = {
            if (contactId != null)
                viewModel.deleteEmergencyContact(contactId)
        }
    )
}
