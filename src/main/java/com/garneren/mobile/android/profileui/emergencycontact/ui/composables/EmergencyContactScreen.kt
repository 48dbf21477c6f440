/*
 * Shows the emergency contact list from three view model flows, collected with lifecycle
 * awareness, and switches between an empty state and a scrolling list of cards. The add action
 * goes in the footer when contacts exist and on the empty screen's button otherwise. Both places
 * require the value collected from contactId to be non-empty. Navigation goes out through the
 * callbacks, and dialogs are drawn after the scaffold.
 */
package com.garneren.mobile.android.profileui.emergencycontact.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.analytics.constants.ProfileScreenType
import com.garneren.mobile.android.profileui.common.composables.EmptyScreen
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.emergencycontact.ui.EmergencyContactViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Screen listing the emergency contacts.
 * @param viewModel [EmergencyContactViewModel] holding the screen logic and data
 * @param onAddClicked Callback when the user clicks on Add "add a contact footer"
 * @param onEditClicked Callback when the user clicks on A card to edit it with the associated values ID
 * @param onBackClicked Callback when the user clicks on back "arrow" button
 */
@Composable
fun EmergencyContactScreen(
    viewModel: EmergencyContactViewModel,
    onAddClicked: () -> Unit,
    onEditClicked: (emergencyContactId: String) -> Unit,
    onBackClicked: () -> Unit
) {
    val isLoading = viewModel.waitingFlow.collectAsStateWithLifecycle()
    // Only this value's emptiness is checked: it decides whether any add action is offered.
    val message = viewModel.contactId.collectAsStateWithLifecycle()
    val contacts = viewModel.contacts.collectAsStateWithLifecycle()
    // The same state goes to the app bar and the list, so the app bar receives the list's scroll
    // position.
    val listState = rememberLazyListState()

    // The screen is tracked as the list screen when the user lands on it.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackScreen(ProfileScreenType.ListScreen)
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("emergency_contact_title"),
                onNavigationClick = onBackClicked,
                lazyListState = listState,
                title = stringResource(R.string.emergency_contact_title)
            )
        },
        bottomBar = {
            if (message.value.isNotNullOrEmpty() && contacts.value.isNotEmpty()) {
                // The footer appears only when contacts exist, which keeps it from duplicating the
                // empty screen's button.
                ProfileFooter(
                    automationPrefix = "emergency_contact_",
                    saveTextRes = R.string.emergency_contact_add,
                    profileFooterEvents = { event ->
                        when (event) {
                            // Only the save event maps to adding a contact; every other footer
                            // event is ignored.
                            ProfileFooterEvents.OnSave -> onAddClicked()
                            else -> { // Empty
                            }
                        }
                    }
                )
            }
        }
    ) {
        // Both conditions are required. With contacts empty and loading still true, the else
        // branch runs and draws an empty list, not the empty screen.
        if (!isLoading.value && contacts.value.isEmpty()) {
            // When message is null or empty, each takeIf returns null, so the button text and the
            // click handler are dropped together.
            EmptyScreen(
                automationPrefix = "emergency_contact_",
                imageRes = R.drawable.ic_emergency_contact_empty,
                textRes = R.string.emergency_contact_empty_title,
                buttonTextRes = R.string.emergency_contact_add.takeIf { message.value.isNotNullOrEmpty() },
                onButtonClick = onAddClicked.takeIf { message.value.isNotNullOrEmpty() }
            )
        } else {
            LazyColumn(
                contentPadding = PaddingValues(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
                state = listState
            ) {
                // Each contact becomes one card, spaced 16 apart by the arrangement above.
                items(contacts.value) {
                    // The tag embeds the contact id, so an id of "7" gives "emergency_contact__7".
                    val tag = "emergency_contact__${it.id}"

                    // The card's edit click passes that contact's id to onEditClicked.
                    EmergencyContactCard(
                        data = it,
                        automationPrefix = tag,
                        onEditClick = { onEditClicked.invoke(it.id) }
                    )
                }
            }
        }
    }

    // Dismissing a dialog triggers onBackClicked and leaves the screen.
    ProfileDialogs(
        viewModel = viewModel,
        onDismiss = onBackClicked
    )
}
