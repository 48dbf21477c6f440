/*
 * Builds the Compose UI pieces for clearance checklist cards. These are a titled card shell with
 * an optional status icon, bodies for documents already present and for documents still to be
 * added, a footer with update and delete buttons, and error displays. PresentDocumentCardBody is
 * the main path: it derives a title, a value line, errors and footer links from whichever
 * ChecklistItem subtype it receives, then delegates to ErrorNotification, the private
 * DocumentDetails and DocumentEditFooter. Derived values sit in remember blocks keyed on the item
 * and other listed inputs, so they are recomputed only when those change. String resources are
 * read during composition and captured by those derivations, because stringResource cannot be
 * called inside a derivedStateOf lambda.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.passengerclearance.api.model.SeverityLevel
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.model.findFieldValue
import com.tornetec.android.totoro.clearance.util.isIssuingCountryVisible

/**
 * Wraps content in a full-width card. The header row shows an optional status icon followed by the
 * title from titleRes, and content follows a 16 spacer inside the same padded column. The
 * automation tag is prefixed, so passing "passport" yields "clearance_screen_component_passport".
 */
@Suppress("ModifierMissing", "ModifierWithoutDefault")
@Composable
fun DocumentCard(
    automationTag: String,
    indicator: ClearanceStatusIndicator?,
    @StringRes titleRes: Int,
    content: @Composable () -> Unit
) {
    AppCard(
        modifier = Modifier.automationTag("clearance_screen_component_$automationTag").fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding16)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null indicator leaves the header with only the title. The icon's tag and tint
                // come from the same enum value, so ERROR gives tag suffix "error" together with
                // the error text color.
                if (indicator != null) {
                    // This when and the color when below have no else branch, so a new
                    // ClearanceStatusIndicator value will not compile until it is mapped in both.
                    val tag = when (indicator) {
                        ClearanceStatusIndicator.ERROR -> "error"
                        ClearanceStatusIndicator.VALID -> "valid"
                    }

                    // iconRes is nullable, and the -1 fallback keeps the argument an Int when it
                    // is null.
                    AppIconSquare(
                        resId = indicator.iconRes ?: -1,
                        modifier = Modifier.automationTag("clearance_screen_component_icon_$tag"),
                        color = when (indicator) {
                            ClearanceStatusIndicator.ERROR -> TrinityTheme.aeroColors.text.error
                            ClearanceStatusIndicator.VALID -> TrinityTheme.aeroColors.text.success
                        },
                        size = AeroDimensions.dimension20
                    )
                }

                AppText(
                    modifier = Modifier
                        .automationTag("clearance_screen_component_doc_title")
                        .padding(horizontal = AeroPaddings.padding8),
                    type = AeroTextType.Headline.XS,
                    text = stringResource(id = titleRes)
                )
            }

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

            content()
        }
    }

    // This spacer is emitted after the card, outside it, so consecutive cards in a column are
    // separated without the caller adding gaps.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

}

/**
 * Renders a label row and then a value row, with the document number on the left and the expiry
 * date on the right; each half takes equal width through weight(1f). A scanned mark follows when
 * the item's SwipeIndicator field allows it. Only ChecklistDocumentItem and
 * ChecklistSecondaryDocumentItem supply the expiry label, the document number and the swipe flag.
 * Any other item gets empty text there, while the document-number label and the passed expiryDate
 * are still shown.
 */
@Composable
private fun DocumentDetails(
    item: ChecklistItem,
    expiryDate: String
) {
    Row(
        modifier = Modifier
            .automationTag("clearance_screen_component_document_details")
            .padding(bottom = AeroPaddings.padding4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppText(
            modifier = Modifier
                .weight(1f)
                .automationTag("clearance_screen_component_doc_number_title"),
            type = AeroTextType.Body.SM.Regular,
            text = ClearanceFieldType.DocumentNumber.getLocalizedName(LocalContext.current),
            color = TrinityTheme.aeroColors.text.primary
        )

        AppText(
            modifier = Modifier
                .weight(1f)
                .automationTag("clearance_screen_component_expiry_date_title"),
            type = AeroTextType.Body.SM.Regular,
            text = when (item) {
                is ChecklistItem.ChecklistDocument.ChecklistDocumentItem -> {
                    ClearanceFieldType.ExpiryDate.getLocalizedName(LocalContext.current)
                }

                is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem -> {
                    ClearanceFieldType.ExpiryDate.getLocalizedName(LocalContext.current)
                }

                else -> ""
            },
            color = TrinityTheme.aeroColors.text.primary
        )
    }

    Row(
        modifier = Modifier.padding(bottom = AeroPaddings.padding16),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keyed on item, so the lookup reruns only when a different item is passed. A missing
        // field becomes an empty string rather than null, so AppText always gets text.
        val documentNumber by remember(item) {
            derivedStateOf {
                when (item) {
                    is ChecklistItem.ChecklistDocument.ChecklistDocumentItem -> {
                        item.fields.findFieldValue(ClearanceFieldType.DocumentNumber)
                            .orEmpty()
                    }

                    is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem -> {
                        item.fields.findFieldValue(ClearanceFieldType.DocumentNumber)
                            .orEmpty()
                    }

                    else -> ""
                }
            }
        }

        AppText(
            modifier = Modifier
                .weight(1f)
                .automationTag("clearance_screen_component_doc_number_value"),
            type = AeroTextType.Body.MD.Medium,
            text = documentNumber
        )

        AppText(
            modifier = Modifier
                .weight(1f)
                .automationTag("clearance_screen_component_expiry_date_value"),
            type = AeroTextType.Body.MD.Medium,
            text = expiryDate
        )
    }

    // String?.toBoolean() is true only for the text "true" in any letter case. A missing field,
    // the null given for other item types, or any other value such as "1" or "yes" gives false and
    // no mark.
    val hasSwipeIndicator by remember(item) {
        derivedStateOf {
            when (item) {
                is ChecklistItem.ChecklistDocument.ChecklistDocumentItem ->
                    item.fields.findFieldValue(ClearanceFieldType.SwipeIndicator)

                is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem ->
                    item.fields.findFieldValue(ClearanceFieldType.SwipeIndicator)

                else -> null
            }.toBoolean()
        }
    }

    if (hasSwipeIndicator) {
        ClearanceScannedMark(tag = "clearance_screen_component")
    }
}

/**
 * updateLabel and deleteLabel act only as presence flags: their text is never displayed, and both
 * buttons take their text from fixed string resources. Delete is placed first, then update. Both
 * have weight(1f), so two buttons split the row evenly and a single one fills it. When
 * swipeIndicator is true the update button stays hidden even if updateLabel is set, so updateLabel
 * "x", deleteLabel null and swipeIndicator true give an empty row.
 */
@Suppress("ModifierMissing")
@Composable
fun DocumentEditFooter(
    updateLabel: String?,
    deleteLabel: String?,
    swipeIndicator: Boolean = false,
    onUpdateClicked: () -> Unit,
    onDeleteClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .automationTag("clearance_screen_component_update_delete_footer")
            .padding(vertical = AeroPaddings.padding16),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        if (deleteLabel.isNotNullOrEmpty()) {
            AppButton(
                modifier = Modifier
                    .automationTag("clearance_screen_component_delete_button")
                    .weight(1f),
                text = stringResource(id = com.garneren.mobile.android.clearance_ui.R.string.e0),
                style = AppButtonStyle.TERTIARY,
                icon = com.garneren.mobile.android.clearance_ui.R.drawable.h,
                onClick = onDeleteClicked
            )
        }

        if (updateLabel.isNotNullOrEmpty() && swipeIndicator.not()) {
            AppButton(
                modifier = Modifier
                    .automationTag("clearance_screen_component_update_button")
                    .weight(1f),
                text = stringResource(id = com.garneren.mobile.android.clearance_ui.R.string.d0),
                style = AppButtonStyle.TERTIARY,
                icon = com.garneren.mobile.android.clearance_ui.R.drawable.f,
                onClick = onUpdateClicked
            )
        }

    }
}

/**
 * Shows message in a dialog with an empty title and a single button that calls onButtonClick.
 * Tapping outside or pressing back also dismisses it, and onDismiss, which may be null, is passed
 * on for that case.
 */
@Suppress("ModifierMissing", "ModifierWithoutDefault")
@Composable
fun ErrorDialog(
    message: String,
    onButtonClick: () -> Unit,
    onDismiss: (() -> Unit)? = null,
) {

    showDialog(
        title = "",
        text = message,
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(id = com.garneren.mobile.android.clearance_ui.R.string.k),
                onClick = onButtonClick
            )
        ),
        dismissOnClickOutside = true,
        dismissOnBackPress = true,
        onDismiss = onDismiss
    )

}

/**
 * Stacks one non-dismissible NotificationCard per error, in list order and 16 apart. An empty list
 * still emits the column and its bottom padding.
 */
@Suppress("ModifierMissing", "ModifierWithoutDefault")
@Composable
fun ErrorNotification(
    errors: List<ClearanceError>
) {

    Column(
        modifier = Modifier
            .automationTag("clearance_screen_component_error_notification")
            .padding(bottom = AeroPaddings.padding16)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        horizontalAlignment = Alignment.Start,
    ) {

        for (clearanceError in errors) {
            // A null severity level is shown with the success style, and INFO and ATTENTION share
            // the information style. There is no else branch, so a new SeverityLevel value must be
            // mapped here before this compiles.
            val severity = when (clearanceError.severityLevel) {
                null -> Severity.Success
                SeverityLevel.ERROR -> Severity.Error
                SeverityLevel.WARNING -> Severity.Warning
                SeverityLevel.INFO, SeverityLevel.ATTENTION -> Severity.Information
            }

            NotificationCard(
                severity = severity,
                text = clearanceError.description,
                isDismissible = false
            )
        }
    }
}

/**
 * Body of a card for an item that is already filled in. From the item's concrete type it derives
 * the errors, the update and delete links, a scan-only flag, a title and a value line. It then
 * renders, in this order, errors, title, value, an extra email pair for contact items, document
 * details for the types not excluded below, and an edit footer when any link exists. countryName
 * feeds both the visa value line and the issuing-country suffix of document titles.
 * onUpdateClicked and onDeleteClicked are only forwarded to the footer.
 */
@Suppress("ModifierMissing", "ModifierWithoutDefault")
@Composable
fun PresentDocumentCardBody(
    item: ChecklistItem,
    countryName: String,
    expiryDate: String,
    onUpdateClicked: () -> Unit,
    onDeleteClicked: () -> Unit
) {

    val errors by remember(item) { derivedStateOf { item.errorList } }

    // Item types other than the five listed yield a null link, which keeps the footer hidden
    // unless the delete link is set.
    val primaryLink by remember(item) {
        derivedStateOf {
            when (item) {
                is ChecklistItem.ChecklistDocument.ChecklistDocumentItem -> item.updateLink
                is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem -> item.updateLink
                is ChecklistItem.ChecklistDestinationAddressItem -> item.updateLink
                is ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem -> item.updateLink
                is ChecklistItem.ChecklistContactDetailsItem -> item.updateLink
                else -> null
            }
        }
    }

    val secondaryLink by remember(item) {
        derivedStateOf {
            when (item) {
                is ChecklistItem.ChecklistDocument.ChecklistDocumentItem -> item.deleteLink
                is ChecklistItem.ChecklistDestinationAddressItem -> item.deleteLink
                is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem -> item.deleteLink
                is ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem -> item.deleteLink
                is ChecklistItem.ChecklistContactDetailsItem -> item.deleteLink
                else -> null
            }
        }
    }

    // Only primary and secondary documents can be scan-only. The flag later hides the footer's
    // update button while leaving the delete button untouched.
    val swipeIndicator by remember(item) {
        derivedStateOf {
            when (item) {
                is ChecklistItem.ChecklistDocument.ChecklistDocumentItem -> item.scanOnly
                is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem -> item.scanOnly
                else -> false
            }
        }
    }

    // Read here because stringResource is composable and cannot run inside derivedStateOf. It is
    // also a remember key, so a changed label recomputes fieldValue.
    val hiddenAddressLabel = stringResource(id = com.garneren.mobile.android.clearance_ui.R.string.I0)

    // Value line under the title. A primary document with first names "Ana Maria" and no last name
    // gives "Ana Maria". A visa shows countryName, a PR card shows the holder's names, and other
    // secondary types show nothing. A hidden destination shows the hidden-address label instead of
    // item.address, and a contact shows the primary phone value. Any null ends up as "" through
    // orEmpty.
    val fieldValue by remember(item, countryName, hiddenAddressLabel) {
        derivedStateOf {
            when (item) {
                is ChecklistItem.ChecklistDocument.ChecklistDocumentItem -> {
                    item.fields.buildFirstNameAndLastName()
                }

                is ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem -> {
                    when (item.documentType) {
                        CheckListDocumentType.VISA -> countryName
                        CheckListDocumentType.PR -> item.fields.buildFirstNameAndLastName()
                        else -> null
                    }
                }

                is ChecklistItem.ChecklistDestinationAddressItem -> {
                    if (item.isHidden) {
                        hiddenAddressLabel
                    } else {
                        item.address
                    }
                }

                is ChecklistItem.ChecklistContactDetailsItem -> {
                    item.fields.findFieldValue(ClearanceFieldType.PrimaryPhoneNumber)
                        ?: ""
                }

                is ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem -> {
                    item.number
                }

                else -> null
            }.orEmpty()
        }
    }

    // Errors are drawn before the title, so the card reads errors, title, value from top to
    // bottom.
    if (errors.isNotEmpty()) {
        ErrorNotification(errors)
    }

    // These labels are resolved in composition for the same reason as hiddenAddressLabel. Only
    // item and countryName key the title derivation below.
    val canadianTravelNumberLabel = stringResource(id = R.string.v)
    val knownTravellerNumberLabel = stringResource(id = R.string.F)
    val redressLabel = stringResource(id = R.string.L)
    val passportLabel = stringResource(id = R.string.P)
    val identityCardLabel = stringResource(id = R.string.O)
    val visaLabel = stringResource(id = R.string.E0)
    val prCardLabel = stringResource(id = R.string.D0)
    val destinationAddressLabel = stringResource(id = R.string.c0)
    val title by remember(item, countryName) {
        derivedStateOf {
            // when takes the first matching branch. An optional document item is therefore titled
            // here by its documentCode and never reaches the general ChecklistDocument branch, and
            // an unrecognised code gives an empty title.
            when (item) {
                is ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem -> {
                    when (item.documentCode) {
                        CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.value -> {
                            canadianTravelNumberLabel
                        }

                        CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.value -> {
                            knownTravellerNumberLabel
                        }

                        CheckListDocumentType.REDRESS.value -> {
                            redressLabel
                        }

                        else -> null
                    }

                }

                is ChecklistItem.ChecklistDocument -> {
                    // Joins the type label and a parenthesised country, dropping whichever is
                    // null. A passport with visible country "Canada" reads as the passport label
                    // followed by "(Canada)". A country that is not visible leaves just the label,
                    // and an unlisted type with a visible country reads "(Canada)" alone.
                    listOfNotNull(
                        when (item.documentType) {
                            CheckListDocumentType.PASSPORT -> {
                                passportLabel
                            }

                            CheckListDocumentType.IDENTITY_CARD -> {
                                identityCardLabel
                            }

                            CheckListDocumentType.VISA -> {
                                visaLabel
                            }

                            CheckListDocumentType.PR -> {
                                prCardLabel
                            }

                            else -> null
                        },
                        "(${countryName})".takeIf { item.isIssuingCountryVisible(countryName) }
                    ).joinToString(" ")
                }

                is ChecklistItem.ChecklistDestinationAddressItem -> {
                    destinationAddressLabel
                }

                is ChecklistItem.ChecklistContactDetailsItem -> {
                    // For contact items the title is the display name of the primary phone field,
                    // not its value; the value appears on the line below.
                    item.fields.firstOrNull {
                        it.code == ClearanceFieldType.PrimaryPhoneNumber.fieldName
                    }?.name.orEmpty()
                }

                else -> null
            }.orEmpty()
        }
    }

    AppText(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("clearance_screen_component_document_title"),
        type = AeroTextType.Body.SM.Regular,
        text = title,
        color = TrinityTheme.aeroColors.text.primary
    )

    // True only for a destination address item whose isHidden is set. It switches the value line
    // to the success color, so the hidden-address label is tinted differently from real addresses.
    val isDestinationEditable by remember(item) {
        derivedStateOf {
            item is ChecklistItem.ChecklistDestinationAddressItem && item.isHidden
        }
    }

    // trim() makes a whitespace-only value count as empty. In that case a 16 spacer takes the
    // place of the text so a gap remains before the next section.
    if (fieldValue.trim().isNotEmpty()) {
        AppText(
            modifier = Modifier
                .automationTag("clearance_screen_component_pax_name")
                .padding(
                    top = AeroPaddings.padding4,
                    bottom = AeroPaddings.padding16,
                )
                .fillMaxWidth(),
            type = AeroTextType.Body.MD.Medium,
            text = fieldValue,
            color = if (isDestinationEditable) {
                TrinityTheme.aeroColors.text.success
            } else {
                TrinityTheme.aeroColors.text.secondary
            }
        )
    } else {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    }

    // Computed once and reused: it gates the email block and also excludes contact items from
    // DocumentDetails below.
    val isContactItem = item is ChecklistItem.ChecklistContactDetailsItem

    if (isContactItem) {
        // isContactItem has already checked the type, so item is a contact item here. Contact items
        // get a second label and value pair for the email field.
        val textContact = item.fields.firstOrNull {
            it.code == ClearanceFieldType.Email.fieldName
        }?.name
        // The email label is the Email field's display name and becomes empty when that field is
        // absent. It uses the same styling and automation tag as the title above.
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("clearance_screen_component_document_title"),
            type = AeroTextType.Body.SM.Regular,
            text = textContact.orEmpty(),
            color = TrinityTheme.aeroColors.text.primary
        )
        // The type check is repeated inside the lambda. Within this block it always passes, so the
        // else branch is not reached here.
        val email by remember(item) {
            derivedStateOf {
                if (item is ChecklistItem.ChecklistContactDetailsItem) {
                    item.fields.findFieldValue(ClearanceFieldType.Email)
                } else {
                    ""
                }.orEmpty()
            }
        }

        // Handles blank input like the value line above: a whitespace-only email is replaced by a
        // 16 spacer.
        if (email.trim().isNotEmpty()) {
            AppText(
                modifier = Modifier
                    .automationTag("clearance_screen_component_pax_name")
                    .padding(
                        top = AeroPaddings.padding4,
                        bottom = AeroPaddings.padding16,
                    )
                    .fillMaxWidth(),
                type = AeroTextType.Body.MD.Medium,
                text = email,
            )
        } else {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }
    }

    // Details show for every item type except optional documents, destination addresses and
    // contact items. For types other than primary and secondary documents, most of their text
    // comes out empty.
    val shouldShowDetails = item !is ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem &&
            item !is ChecklistItem.ChecklistDestinationAddressItem &&
            isContactItem.not()

    if (shouldShowDetails) {
        DocumentDetails(
            item = item,
            expiryDate = expiryDate
        )
    }

    // The footer appears when at least one link is non-null and non-empty, and the divider is
    // drawn only together with it. DocumentEditFooter then decides which buttons appear.
    val shouldShowFooter = primaryLink.isNotNullOrEmpty() || secondaryLink.isNotNullOrEmpty()

    if (shouldShowFooter) {
        HorizontalDivider(color = TrinityTheme.aeroColors.border.neutral)
        DocumentEditFooter(
            updateLabel = primaryLink,
            deleteLabel = secondaryLink,
            swipeIndicator = swipeIndicator,
            onUpdateClicked = onUpdateClicked,
            onDeleteClicked = onDeleteClicked
        )
    }

}

/**
 * Body of a card for a document still to be added: optional errors, then an add button whose text,
 * automation tag and callback depend on documentType. PRIMARY_DOC and SECONDARY_DOC also get a
 * second button. showErrors lets callers hide the errors while keeping the buttons.
 */
@Suppress("ModifierMissing", "ModifierWithoutDefault")
@Composable
fun RequiredDocumentCardBody(
    showErrors: Boolean = true,
    item: ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem,
    primaryButtonClick: () -> Unit,
    secondaryButtonClick: () -> Unit
) {

    if (showErrors && item.errorList.isNotEmpty()) {
        ErrorNotification(item.errorList)
    }

    // The when expressions over documentType have no else branch, so a new CheckListDocumentType
    // value will not compile until each one maps it. Some types share a tag suffix: PRIMARY_DOC
    // and PASSPORT both give add_passport, and SECONDARY_DOC and VISA both give add_visa.
    AppButton(
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("clearance_screen_component_button_${
                when (item.documentType) {
                    CheckListDocumentType.PRIMARY_DOC -> "add_passport"
                    CheckListDocumentType.SECONDARY_DOC -> "add_visa"
                    CheckListDocumentType.PASSPORT -> "add_passport"
                    CheckListDocumentType.VISA -> "add_visa"
                    CheckListDocumentType.IDENTITY_CARD -> "add_idcard"
                    CheckListDocumentType.COUNTRY_OF_RESIDENCE -> "add_cor"
                    CheckListDocumentType.PR -> "add_prcard"
                    CheckListDocumentType.DESTINATION_ADDRESS -> "add_destination_address"
                    CheckListDocumentType.OPTIONAL_DOC -> "add_add_ktn"
                    CheckListDocumentType.KNOWN_TRAVELLER_NUMBER -> "add_ktn"
                    CheckListDocumentType.REDRESS -> "add_redress"
                    CheckListDocumentType.CANADIAN_TRAVEL_NUMBER -> "add_ctn"
                    CheckListDocumentType.CONTACT_TRACING -> "add_ctn"
                }
            }").fillMaxWidth(),
        text = when (item.documentType) {
            CheckListDocumentType.PRIMARY_DOC -> stringResource(R.string.i0)
            CheckListDocumentType.SECONDARY_DOC -> stringResource(R.string.k0)
            CheckListDocumentType.PASSPORT -> stringResource(R.string.i0)
            CheckListDocumentType.IDENTITY_CARD -> stringResource(R.string.h0)
            CheckListDocumentType.VISA -> stringResource(R.string.k0)
            CheckListDocumentType.COUNTRY_OF_RESIDENCE -> stringResource(R.string.l0)
            CheckListDocumentType.PR -> stringResource(R.string.j0)
            CheckListDocumentType.DESTINATION_ADDRESS -> stringResource(R.string.g0)
            // All optional document types take their text from the item's code rather than its
            // type. An OPTIONAL_DOC item carrying the known traveller number code gets that label,
            // and an unrecognised code gives empty button text.
            CheckListDocumentType.OPTIONAL_DOC,
            CheckListDocumentType.KNOWN_TRAVELLER_NUMBER,
            CheckListDocumentType.REDRESS,
            CheckListDocumentType.CANADIAN_TRAVEL_NUMBER -> getOptionalDocumentLabel(
                item.code
            )

            CheckListDocumentType.CONTACT_TRACING -> stringResource(R.string.f0)
        },
        style = AppButtonStyle.SECONDARY,
        onClick = {
            when (item.documentType) {
                // Identity cards and PR cards go to secondaryButtonClick, matching the second
                // button below. secondaryButtonClick therefore serves both ways of adding those
                // two types, and every other type calls primaryButtonClick.
                CheckListDocumentType.IDENTITY_CARD,
                CheckListDocumentType.PR -> secondaryButtonClick()

                else -> primaryButtonClick()
            }
        }
    )

    // A PRIMARY_DOC item shows the add_passport button wired to primaryButtonClick. Below it comes
    // an add_idcard button wired to secondaryButtonClick, using the same text resource as an
    // IDENTITY_CARD item's button. SECONDARY_DOC pairs add_visa with add_prcard in the same way.
    if (listOf(
            CheckListDocumentType.PRIMARY_DOC,
            CheckListDocumentType.SECONDARY_DOC
        ).contains(item.documentType)
    ) {
        AppButton(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .automationTag("clearance_screen_component_button_${
                    when (item.documentType) {
                        CheckListDocumentType.PRIMARY_DOC -> "add_idcard"
                        else -> "add_prcard"
                    }
                }").fillMaxWidth(),
            text = when (item.documentType) {
                CheckListDocumentType.PRIMARY_DOC -> stringResource(R.string.h0)
                else -> stringResource(R.string.j0)
            },
            style = AppButtonStyle.SECONDARY,
            onClick = secondaryButtonClick
        )
    }

}

/**
 * Looks up first names and then last name, skips any that are null or empty, and joins the rest
 * with one space. First names "Ana" with no last name gives "Ana", and neither field gives an
 * empty string.
 */
private fun List<ClearanceField>.buildFirstNameAndLastName() = listOf(
    ClearanceFieldType.FirstNames,
    ClearanceFieldType.LastName,
).mapNotNull { type ->
    findFieldValue(type).takeIf { it.isNotNullOrEmpty() }
}.joinToString(" ")

/**
 * Composable only because it reads string resources, which are separate from the title labels used
 * in PresentDocumentCardBody. Any code other than the three listed returns an empty string.
 */
@Composable
fun getOptionalDocumentLabel(code: String) =
    when (code) {
        CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.value -> stringResource(id = R.string.V)
        CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.value -> stringResource(id = R.string.W)
        CheckListDocumentType.REDRESS.value -> stringResource(id = R.string.X)
        else -> ""
    }

/**
 * Like ErrorNotification, but for plain strings, each shown with error severity. A null list and
 * an empty list both render only the padded, empty column.
 */
@Suppress("ModifierMissing")
@Composable
fun ClearanceDocumentErrors(
    errors: List<String>?
) {
    Column(
        modifier = Modifier
            .automationTag("clearance_screen_component_error_notification")
            .padding(bottom = AeroPaddings.padding16)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        horizontalAlignment = Alignment.Start,
    ) {
        errors?.forEach {
            NotificationCard(
                severity = Severity.Error,
                text = it,
                isDismissible = false
            )
        }
    }
}
