/*
 * Renders a scrollable account-deletion choice screen from a list of items, where the user picks
 * an action card and then presses a button. Three remembered values drive it: the selected action,
 * the newsletter checkbox value and whether the confirmation dialog is shown. The button's label,
 * enabled flag and click follow the selected action. A delete click opens a confirmation dialog
 * that passes the checkbox value to deleteMyAccount, while stop-emails calls stopEmails at once.
 * Restriction items become one message text built by buildRestrictionsMessage.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui.composables

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountError
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountItem
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountItemList
import com.garneren.mobile.android.profileui.deletemyaccount.ui.DeleteMyAccountViewModel
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import java.util.Locale

/**
 * learnMore receives a formatted resource string plus a severity, which is null from action cards;
 * the Boolean callbacks report which path the user took.
 */
@Composable
fun DeleteMyAccountChoiceSelection(
    viewModel: DeleteMyAccountViewModel?,
    getScrollState: () -> ScrollState,
    data: DeleteMyAccountItemList,
    error: DeleteMyAccountError.FunctionalError?,
    deleteMyAccount: (Boolean) -> Unit,
    stopEmails: () -> Unit,
    learnMore: (refUrl: String, severity: Severity?) -> Unit,
    onDeleteMyAccountClick: (Boolean) -> Unit,
    onDeleteMyAccountValidation: () -> Unit,
    onDeleteMyAccountConfirm: (Boolean) -> Unit,
) {
    // While this is null, the Button item renders nothing, so no call to action is shown.
    var selectedAction: DeleteMyAccountItem.Action? by remember { mutableStateOf<DeleteMyAccountItem.Action?>(null) }
    // The checkbox value is kept while the newsletter card is hidden, so a value chosen before
    // switching to StopEmails is still sent if the user switches back and confirms.
    var isChecked: Boolean by remember { mutableStateOf(false) }
    var showConfirmationDialog: Boolean by remember { mutableStateOf(false) }
    // Keyed on the flag, the effect reruns on each change but tracks a view only when the flag
    // turns true; a null viewModel skips tracking.
    LaunchedEffect(showConfirmationDialog) {
        if (showConfirmationDialog) {
            viewModel?.trackGtmView()
        }
    }
    // Preselect the delete account action whenever the data changes
    LaunchedEffect(data) {
        // If data has no DeleteAccount item, this sets the selection to null even when StopEmails
        // was picked, which hides the button until a card is tapped.
        selectedAction = data.items.filterIsInstance<DeleteMyAccountItem.Action.DeleteAccount>().firstOrNull()
    }
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding12)
            .fillMaxWidth()
            .verticalScroll(state = getScrollState())
    ) {
        // Each item type maps to one composable in list order, so the order of data.items sets the
        // screen layout.
        data.items.forEach { dataItem ->
            when (dataItem) {
                is DeleteMyAccountItem.Button -> {
                    // Reading selectedAction here means tapping another action card recomposes the
                    // button with new text, enabled state and click.
                    selectedAction?.let { action ->
                        AppButton(
                            modifier = Modifier
                                .padding(vertical = AeroPaddings.padding12)
                                .testTag("dma_delete_account_cta"),
                            text = when (action) {
                                is DeleteMyAccountItem.Action.DeleteAccount -> {
                                    stringResource(id = R.string.j)
                                }

                                is DeleteMyAccountItem.Action.StopEmails -> {
                                    stringResource(id = R.string.i)
                                }
                            },
                            enabled = when (action) {
                                is DeleteMyAccountItem.Action.DeleteAccount -> {
                                    // The delete path is gated by the Button item's own
                                    // isDeletable, while stop-emails is always enabled.
                                    dataItem.isDeletable
                                }

                                is DeleteMyAccountItem.Action.StopEmails -> {
                                    true
                                }
                            },
                            onClick = {
                                when (action) {
                                    is DeleteMyAccountItem.Action.DeleteAccount -> {
                                        // The flag makes the dialog below the column appear;
                                        // onDeleteMyAccountClick gets false for delete and true
                                        // for stop-emails.
                                        showConfirmationDialog = true
                                        onDeleteMyAccountClick(false)
                                    }
                                    is DeleteMyAccountItem.Action.StopEmails -> {
                                        // Stop-emails runs straight away, with no confirmation
                                        // dialog.
                                        stopEmails()
                                        onDeleteMyAccountClick(true)
                                    }
                                }
                            },
                        )
                    }
                }
                is DeleteMyAccountItem.Separator -> {
                    Spacer(
                        modifier = Modifier
                            .weight(1F)
                    )
                }
                is DeleteMyAccountItem.NewsLetter -> {
                    if (selectedAction is DeleteMyAccountItem.Action.StopEmails) {
                        // The newsletter is not displayed when stopping emails is selected
                    } else {
                        // The card also shows while no action is selected, since only StopEmails
                        // hides it.
                        NewsLetterCard(
                            modifier = Modifier
                                .padding(top = AeroPaddings.padding12)
                                .testTag(dataItem.automationTag + "card"),
                            newsLetterText = dataItem.text,
                            isNewslEtterChecked = isChecked,
                            automationTag = dataItem.automationTag,
                            onCheckedChange = {
                                isChecked = it
                            }
                        )
                    }
                }
                is DeleteMyAccountItem.Restrictions -> {
                    // Formatted with the device language, for example "fr" on a French locale, and
                    // passed to learnMore when the card's action is tapped.
                    val contactUsWithValue = stringResource(id = R.string.c, Locale.getDefault().language)

                    val messagePartOne = stringResource(dataItem.title)
                    // A null bottomText leaves the message without link text.
                    val messagePartThree = dataItem.bottomText?.let { stringResource(it) }

                    val bodyMessage = buildRestrictionsMessage(
                        dataItem.restrictions,
                        messagePartOne,
                        messagePartThree
                    )
                    // The card action passes the item's own severity to learnMore, unlike action
                    // cards, which pass null.
                    NotificationCard(
                        severity = dataItem.severity,
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding24)
                            .testTag(dataItem.automationTag),
                        text = bodyMessage,
                        actionText = stringResource(id = R.string.s),
                        onActionClick = {
                            learnMore(contactUsWithValue, dataItem.severity)
                        }
                    )
                }
                is DeleteMyAccountItem.Title -> {
                    // The heading text comes from a fixed resource, not from the Title item.
                    AppText(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding12)
                            .testTag("dma_question_title"),
                        text = stringResource(id = R.string.u),
                        type = AeroTextType.Headline.SM
                    )
                }
                is DeleteMyAccountItem.Action -> {
                    // Formatted with both language and country, for instance "en" and "GB", and
                    // used only for DeleteAccount items whose accountTypeCode is "FP".
                    val fpContactPhoneNumberWithValue = stringResource(
                        id = R.string.b,
                        Locale.getDefault().language,
                        Locale.getDefault().country
                    )
                    val contactPhoneNumberWithValue = stringResource(id = R.string.d, Locale.getDefault().language)
                    // This flag gates both the learn-more link and the error notification, so both
                    // appear only with the delete card.
                    val isDeleteAccount = dataItem is DeleteMyAccountItem.Action.DeleteAccount
                    // For StopEmails the onAction lambda becomes null through takeIf, so that card
                    // gets no learn-more action.
                    ActionCard(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding12)
                            .testTag(dataItem.tag + "card"),
                        title = dataItem.title,
                        description = dataItem.description,
                        selected = selectedAction == dataItem,
                        automationTag = dataItem.tag,
                        onAction = {
                            learnMore(
                                when (dataItem) {
                                    is DeleteMyAccountItem.Action.DeleteAccount -> {
                                        // Only the exact code "FP" picks the language-and-country
                                        // resource; any other value uses the language-only one.
                                        if (dataItem.accountTypeCode == "FP") {
                                            fpContactPhoneNumberWithValue
                                        } else {
                                            contactPhoneNumberWithValue
                                        }
                                    }
                                    is DeleteMyAccountItem.Action.StopEmails -> {
                                        contactPhoneNumberWithValue
                                    }
                                }, null)
                        }.takeIf { isDeleteAccount },
                        onSelect = {
                            selectedAction = dataItem
                        }
                    )
                    // The error shows only under the DeleteAccount card; a null error shows
                    // nothing.
                    error.takeIf {
                        isDeleteAccount
                    }?.let { errorItem ->
                        DeleteMyAccountErrorNotification(
                            modifier = Modifier
                                .padding(
                                    top = AeroPaddings.padding16,
                                    bottom = AeroPaddings.padding12
                                ),
                            error = errorItem.message
                        )
                    }
                }
            }
        }
    }
    // The dialog is composed outside the Column, so it is not part of the scrolling content.
    if (showConfirmationDialog) {
        // Keyed on Unit, validation runs once each time the dialog enters composition, not on
        // every recomposition; closing and reopening runs it again.
        LaunchedEffect(Unit) {
            onDeleteMyAccountValidation()
        }
        // Confirm reads isChecked at click time, so the latest checkbox value is sent; dismiss
        // resets the flag, which removes the dialog and ends the validation effect.
        DeleteMyAccountChoiceConfirmation(
            deleteMyAccount = {
                deleteMyAccount(isChecked)
                onDeleteMyAccountConfirm(true)
            },
            onDismiss = {
                showConfirmationDialog = false
                onDeleteMyAccountConfirm(false)
            }
        )
    }
}

// Builds the HTML body of a restrictions card: title, bulleted restrictions and optional link text
private fun buildRestrictionsMessage(restrictions: List<String>, title: String, link: String?): String {
    // For ["A","B"] this gives "&nbsp;&#8226;&nbsp; <b>A</b><br>&nbsp;&#8226;&nbsp; <b>B</b>". An
    // empty list gives an empty string, and the title is then followed by two line breaks.
    val bulletItems = restrictions.joinToString(separator = "<br>") { "&nbsp;&#8226;&nbsp; <b>$it</b>" }
    // A null or empty link becomes null, so the last line of the message is left empty.
    val bottomLink = link.takeIf { it.isNotNullOrEmpty() }
    // trimIndent strips the template's shared indentation and its blank first and last lines,
    // leaving title, bullets and link on separate lines.
    return """
        $title<br>
        $bulletItems<br>
        ${bottomLink ?: ""}
    """.trimIndent()
}
