/*
 * Builds the delete-my-account flow in Compose. DeleteMyAccountContent collects loading, error,
 * item and completion state from the view model and hosts a two-route navigation graph: choice
 * selection first, then completion once the view model reports deletion done. A functional error
 * stays inside the screens and is passed to the selection and completion composables. Any other
 * non-null error opens a dismissable dialog that leaves the flow. ActionCard and NewsLetterCard
 * are card rows, one a radio-style choice and one a switch, and each tags its children for
 * automation by appending suffixes to a given tag.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountError
import com.garneren.mobile.android.profileui.deletemyaccount.ui.DeleteMyAccountViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun DeleteMyAccountContent(
    viewModel: DeleteMyAccountViewModel,
    onDeletionComplete: () -> Unit,
    onBackPressed: () -> Unit,
    onContactUs: (DeleteMyAccountError?) -> Unit
) {
    // Observing states
    val loading by viewModel.loading.collectAsStateWithLifecycle(false)
    // Starts as null, and null means no error; the inline notification, the dialog and the
    // tracking calls all test for it.
    val error by viewModel.errors.collectAsStateWithLifecycle(null)
    // No initial value is passed, so items must be a StateFlow, whose current value seeds the
    // state.
    val items by viewModel.items.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()
    // The outer remember keeps one provider lambda for the composition's lifetime, so the choice
    // selection gets the same instance on every recomposition instead of a fresh lambda.
    val scrollStateProvider = remember { { scrollState } }
    // The graph below is built on this remembered controller, so the current route survives
    // recomposition but belongs only to this composable.
    val navController = rememberNavController()

    // Observing the enabledState value
    val deletionComplete by viewModel.enabledState.collectAsStateWithLifecycle(null)

    // The landing callback is trackGtmButtonClick; when it fires is decided by ComposeAnalytics.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = viewModel::trackGtmButtonClick,
    )

    // Keyed on deletionComplete, so the block reruns only when that value changes. The initial
    // null and a false value do nothing, and each change to true navigates to the completion
    // route.
    LaunchedEffect(deletionComplete) {
        if (deletionComplete == true) {
            navController.navigate("TAG_DELETE_ACCOUNT_COMPLETION")
        }
    }

    // Route strings are plain literals, so the start destination and the navigate call must match
    // the composable routes exactly.
    NavHost(
        navController = navController,
        startDestination = "TAG_DELETE_ACCOUNT_CHOICE_SELECTION"
    ) {
        composable("TAG_DELETE_ACCOUNT_CHOICE_SELECTION") {
            AppScaffold(
                topBar = {
                    TrinityAppBar(
                        title = stringResource(com.garneren.mobile.android.profileui.R.string.delete_my_account_title),
                        onNavigationClick = onBackPressed,
                        scrollState = scrollState,
                    )
                }
            ) {
                // A displayable error message replaces the choice selection
                error?.message.takeIf { it.isNotNullOrEmpty() }?.let { message ->
                    viewModel.trackDeleteError(error)
                    // The error is tracked on every recomposition of this branch, not once,
                    // because the call sits directly in composition.
                    DeleteMyAccountErrorNotification(
                        Modifier.padding(all = AeroPaddings.padding12),
                        message,
                    ) {
                        // The whole error object, not just its message, goes to onContactUs.
                        onContactUs(error)
                    }
                } ?: DeleteMyAccountChoiceSelection(
                    viewModel,
                    scrollStateProvider,
                    items,
                    error as? DeleteMyAccountError.FunctionalError,
                    viewModel::deleteAccount,
                    viewModel::stopEmails,
                    viewModel::learnMore,
                    viewModel::trackNewsLetter,
                    viewModel::trackDeleteAccountSubmit,
                    viewModel::trackCommPref,
                )
            }
        }
        // Reached only through the navigate call in the effect above.
        composable("TAG_DELETE_ACCOUNT_COMPLETION") {
            // The safe cast hands over a functional error only; any other error type, or none,
            // arrives as null.
            DeleteMyAccountCompletion(
                error as? DeleteMyAccountError.FunctionalError,
                onDeletionComplete,
            )
            // The landing callback always tracks a page view and adds an error event only for
            // functional errors. For example, a functional error with a null detail is sent as ""
            // plus its message.
            ComposeAnalytics.userLandsOnScreen(
                landOnScreenCallback = {
                    viewModel.trackPageView()
                    if ((error as? DeleteMyAccountError.FunctionalError) != null) {
                        // Error tracking on the completion screen happens only for functional
                        // errors. Missing detail or message fields are sent as empty strings.
                        viewModel.trackError(error?.detail ?: "", error?.message ?: "")
                    }
                },
            )
        }
    }

    // Dialog on any error that is not functional
    if (error !is DeleteMyAccountError.FunctionalError) {
        // Keyed on error, so the GTM error event is sent once per distinct error value rather than
        // on every recomposition.
        LaunchedEffect(error) {
            if (error != null) {
                viewModel.trackGtmError(error?.message ?: "")
            }
        }
        // This branch is also entered when error is null, so the dialog is always composed here
        // but isShown keeps it hidden until an error exists. Dismissing it calls onBackPressed,
        // which leaves the flow rather than clearing the error.
        showDialog(
            text = error?.message ?: "",
            buttonText = stringResource(com.garneren.mobile.android.profileui.R.string.delete_my_account_dismiss),
            type = DismissItemType.TEXT,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            isShown = error != null,
            onDismiss = { onBackPressed.invoke() },
        )
    }

    // Loading indicator
    LoadingDialog(
        visible = loading,
        loadingText = stringResource(com.garneren.mobile.android.profileui.R.string.delete_my_account_loading),
    )
}

/**
 * A selectable card with title and description on the left and a radio button on the right.
 * Clicking the card and tapping the radio both call onSelect, and the card never deselects itself;
 * the caller owns selected. When onAction is given, a tinted rounded strip is added under the
 * description as a separate click target.
 */
@Composable
fun ActionCard(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    selected: Boolean,
    automationTag: String,
    onAction: (() -> Unit)? = null,
    onSelect: () -> Unit
) {
    // The selected background color is always passed, and the type decides whether the card uses
    // it.
    AppCard(
        modifier = modifier,
        elevationDp = AeroElevations.elevation0,
        // An unselected card keeps the default card background.
        type = if (selected) AppCardType.COLORED else AppCardType.DEFAULT,
        backgroundColor = TrinityTheme.aeroColors.background.selected,
        onClick = { onSelect.invoke() },
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = AeroPaddings.padding16)
            ) {
                // weight(1f) gives the text column all width the radio button doesn't need,
                // keeping the radio at the trailing edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    AppText(
                        text = title,
                        type = AeroTextType.Headline.XS,
                        modifier = Modifier.automationTag(automationTag + "title")
                    )
                    AppText(
                        text = description,
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding4)
                            .automationTag(automationTag + "description")
                    )

                    // Clipping before clickable keeps the click ripple inside the rounded corners.
                    // The Surface has empty content, so only its tinted shape is shown.
                    onAction?.let {
                        Surface(
                            modifier = Modifier
                                .padding(top = AeroPaddings.padding12)
                                .clip(RoundedCornerShape(AeroRadius.radius4))
                                .clickable(onClick = it),
                            shape = RoundedCornerShape(AeroRadius.radius4),
                            color = TrinityTheme.aeroColors.brand.primary.copy(
                                alpha = AeroOpacities.opacity8Pct
                            ),
                            content = {}
                        )
                    }
                }
                // Radio selection forwards to the same onSelect as the card click, so both targets
                // behave the same.
                AppRadioButton(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = AeroPaddings.padding12)
                        .automationTag(automationTag + "radio_button"),
                    isSelected = selected,
                    variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE,
                    onRadioButtonSelected = {
                        onSelect.invoke()
                    },
                )
            }
        }
    )
}

/**
 * A card row with text and a switch. The switch is controlled: it shows isNewslEtterChecked and
 * reports taps through onCheckedChange. It changes visually only when the caller passes back the
 * new value.
 */
@Composable
fun NewsLetterCard(
    modifier: Modifier = Modifier,
    newsLetterText: String,
    isNewslEtterChecked: Boolean,
    automationTag: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    AppCard(
        modifier = modifier,
        elevationDp = AeroElevations.elevation0,
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = AeroPaddings.padding16)
            ) {
                // weight(1f) lets long text wrap while the switch stays at the end of the row.
                AppText(
                    text = newsLetterText,
                    type = AeroTextType.Body.SM.Medium,
                    modifier = Modifier
                        .weight(1f)
                        .automationTag(automationTag + "text")
                )

                AppSwitch(
                    modifier = Modifier
                        .padding(start = AeroPaddings.padding16)
                        .automationTag(automationTag + "switch"),
                    checked = isNewslEtterChecked,
                    onCheckedChange = onCheckedChange,
                )
            }
        }
    )
}
