/*
 * Shows a personal information screen built from four view model flows, each collected as
 * lifecycle-aware state so that any new value recomposes the screen. While the waiting flag is
 * true only the app bar is shown; otherwise a scrolling column shows three data cards and a
 * delete-account button. One scroll state is shared by the column and the app bar. Edit clicks go
 * out through the caller's callbacks, while the delete button records a tracking call and then
 * starts its activity itself.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.deletemyaccount.ui.DeleteMyAccountActivity
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationViewModel
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The caller owns all navigation except the delete-account screen; onBackClicked is used both by
 * the app bar and when the dialogs are dismissed.
 */
@Composable
fun PersonalInformationScreen(
    viewModel: PersonalInformationViewModel,
    onPersonalInformationClicked: () -> Unit,
    onPhoneNumbersClicked: () -> Unit,
    onAddressesClicked: () -> Unit,
    onBackClicked: () -> Unit
) {

    // Context
    val context = LocalContext.current

    // UI State
    val uiState = rememberScrollState()

    // Data Flows
    val personalInformationFlow by viewModel.personalInformationFlow.collectAsStateWithLifecycle()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so values
    // emitted while the screen is in the background are not collected until it returns.
    val phoneNumbersStateFlow by viewModel.phoneNumbersFlow.collectAsStateWithLifecycle()
    val addressesFlow by viewModel.addressesFlow.collectAsStateWithLifecycle()
    // This is a Boolean: true hides the whole content column, but the app bar and dialogs still
    // render.
    val waitingFlow by viewModel.waitingFlow.collectAsStateWithLifecycle()

    // Track user landing on the screen
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = viewModel::onUserLandsOnPersonalInformation
    )

    // The app bar receives the same scroll state the column scrolls with, so it can follow the
    // column's scroll offset.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                Modifier.automationTag("personal_information_title"),
                stringResource(id = R.string.personal_information_title),
                onNavigationClick = onBackClicked,
                scrollState = uiState
            )
        }
    ) {
        // Content is hidden while the data is loading
        if (!waitingFlow) {
            // verticalScroll makes the column scroll with uiState; if a different state were used
            // here, the app bar would no longer see the content scroll.
            Column(
                modifier = Modifier
                    .verticalScroll(uiState)
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
            ) {

                // Each card gets its own automation prefix, so the tags stay unique across the
                // three cards.
                PersonalInformationCard(
                    data = personalInformationFlow,
                    automationPrefix = "personal_information_personal_information_",
                    onEditClick = onPersonalInformationClicked
                )

                // The phone numbers card follows the same pattern as the card above, with its own
                // prefix and edit callback.
                PhoneNumbersCard(
                    data = phoneNumbersStateFlow,
                    automationPrefix = "personal_information_phone_numbers_",
                    onEditClick = onPhoneNumbersClicked
                )

                // The addresses card is the last card; the delete-account button comes after it.
                AddressesCard(
                    data = addressesFlow,
                    automationPrefix = "personal_information_addresses_",
                    onEditClick = onAddressesClicked
                )

                // The tracking call runs before startActivity. The intent is built from the
                // composition's LocalContext instead of going through a caller callback.
                AppButton(
                    onClick = {
                        viewModel.trackPersonalInformationClick()
                        context.startActivity(DeleteMyAccountActivity.createIntent(context))
                    },
                    text = stringResource(R.string.personal_information_delete_account),
                    style = AppButtonStyle.TEXT_ONLY,
                    fullWidth = false,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .automationTag("personal_information_delete_account_cta")
                )

            }
        }
    }

    // This sits outside the AppScaffold content, so the dialogs can show even while waiting is
    // true. Dismissing a dialog calls onBackClicked, which leaves the screen.
    ProfileDialogs(
        viewModel = viewModel,
        onDismiss = { onBackClicked() }
    )
}
