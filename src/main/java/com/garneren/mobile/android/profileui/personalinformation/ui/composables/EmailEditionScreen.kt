/*
 * A Compose screen for editing a personal and a business e-mail address. It collects the view
 * model's personal-information state and copies both stored addresses into two locally remembered
 * edit fields, which the text fields then update as the user types. Pressing save in the footer
 * turns on the fields' missing hints and, only when both fields pass their checks, passes a copy
 * of the collected state carrying the edited addresses to saveEmails. ProfileDialogs is composed
 * after the scaffold with the same view model.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.common.model.FieldType
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationViewModel
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun EmailEditionScreen(
    viewModel: PersonalInformationViewModel,
    onBackClicked: () -> Unit
) {
    val scroll = rememberScrollState()
    // The delegate re-reads the latest emission, so each new state recomposes the screen and
    // restarts the LaunchedEffect keyed on it.
    val personalInformationState by viewModel.personalInformationFlow.collectAsStateWithLifecycle()
    // Stays false until the first save press and is never reset, so missing hints do not show
    // while the user is still filling in the form.
    var isSaveClicked by remember {
        mutableStateOf(false)
    }
    // Seeded with an empty value; the real address arrives from the LaunchedEffect below.
    var personalEmailAccount by remember {
        mutableStateOf(
            Field.EditField(
                FieldType.Email,
                R.string.E3
            )
        )
    }
    // The business e-mail is optional
    var businessEmailAccount by remember {
        mutableStateOf(
            Field.EditField(
                FieldType.Email,
                R.string.C3,
                mandatory = false
            )
        )
    }

    // Runs on first composition and again whenever a different state value is collected,
    // overwriting any unsaved typing with the stored addresses; a null address becomes an empty
    // string.
    LaunchedEffect(personalInformationState) {
        personalEmailAccount = personalEmailAccount.copy(value = personalInformationState.personalEmailAccount.orEmpty())
        businessEmailAccount = businessEmailAccount.copy(value = personalInformationState.businessEmailAccount.orEmpty())
    }

    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = {
            viewModel.trackEmailEditionScreenView()
        }
    )

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.D3),
                onNavigationClick = {
                    onBackClicked()
                },
                scrollState = scroll
            )
        },
        floatingActionButton = {
            ProfileFooter(
                automationPrefix = "email_edition_",
                saveTextRes = R.string.k3,
                profileFooterEvents = {
                    // on save button click
                    if (it == ProfileFooterEvents.OnSave) {
                        // Set before the check so that a blocked save still reveals which field is
                        // missing.
                        isSaveClicked = true
                        // Only send case if all input respect all rules
                        if (listOf(
                                personalEmailAccount,
                                businessEmailAccount
                            ).all {
                                // A field counts only if it is both present and valid; one failing
                                // field blocks the whole save, and nothing is sent.
                                !it.isMissing() && it.isValid()
                            }
                        ) {
                            // Copying the collected state keeps every other personal-information
                            // value as last received and replaces only the two addresses.
                            viewModel.saveEmails(
                                personalInformationState.copy(
                                    personalEmailAccount = personalEmailAccount.value,
                                    businessEmailAccount = businessEmailAccount.value
                                )
                            )
                        }
                    }
                }
            )
        },
    ) {
        // Shares the scroll state with the app bar, so the bar sees the same scroll position as
        // this column.
        Column(
            modifier =
            Modifier
                .verticalScroll(scroll)
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
        ) {
            NotificationCard(Severity.Information, text = stringResource(R.string.D3))

            // PERSONAL_EMAIL_ACCOUNT
            ProfileTextField(
                automationTag = "email_edition_personal_email",
                editField = personalEmailAccount,
                showMissingHint = isSaveClicked,
                onValueChange = { personalEmailAccount = personalEmailAccount.copy(value = it) }
            )
            // BUSINESS_EMAIL_ACCOUNT
            ProfileTextField(
                automationTag = "email_edition_business_email",
                editField = businessEmailAccount,
                showMissingHint = isSaveClicked,
                onValueChange = { businessEmailAccount = businessEmailAccount.copy(value = it) }
            )
        }
    }

    // Placed outside the scaffold so it is composed alongside the whole screen rather than inside
    // its scrolling content.
    ProfileDialogs(viewModel)
}
