/*
 * Renders one travel document as a tappable check-in card. The card has a header row with a title,
 * a subtitle and a trailing control, then a row of labels and a matching row of values for the
 * document number and expiry date. Visa documents change the header: the title is the document
 * name alone, the subtitle shows the country, and the scanned badge is never shown. The composable
 * holds no state of its own. Whether the card is scanned, selected or editable comes from the
 * caller, and every interaction reports back through the single onTapped callback.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The flags are not interchangeable: isScanned sets the background colour and the radio button
 * state, isSelected controls the scanned badge, and isEditable picks between the edit label and
 * the radio button. documentIndex is only used to build the automation tag.
 */
@Composable
fun CheckinDocumentCard(
    docType: CheckinDocumentType,
    documentName: String,
    givenNames: String,
    surname: String,
    countryName: String,
    number: String,
    expiryDate: String,
    isScanned: Boolean = false,
    isEditable: Boolean = true,
    isSelected: Boolean,
    documentIndex: Int = 0,
    onTapped: () -> Unit,
) {
    // The automation tag appends both the document name and the index, so two cards with the same
    // name still get distinct tags. For example, "Passport" at index 1 gives
    // "checkin_travel_documet_card_Passport_1". A tap anywhere on the card invokes onTapped.
    AppCard(
        modifier = Modifier
            .automationTag(tag = "checkin_travel_documet_card_$documentName" + "_$documentIndex")
            .wrapContentHeight()
            .fillMaxWidth(),
        onClick = onTapped,
        backgroundColor = if (isScanned) {
            TrinityTheme.aeroColors.background.secondary
        } else {
            TrinityTheme.aeroColors.background.card
        },
    ) {
        Row(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .fillMaxWidth()
                .automationTag(tag = "checkin_travel_documet_card_document_title_parent"),
            verticalAlignment = Alignment.Top
        ) {
            // With a weight of 1f, the text column takes whatever width is left after the trailing
            // edit or radio column has measured its content.
            Column(modifier = Modifier.weight(1f)) {
                AppText(
                    modifier = Modifier.automationTag(tag = "checkin_travel_documet_card_document_title"),
                    text = when {
                        docType.code == CheckinDocumentCode.VISA -> {
                            documentName
                        }

                        countryName.isNotNullOrEmpty() -> {
                            "$documentName ($countryName)"
                        }

                        else -> {
                            documentName
                        }
                    },
                    type = AeroTextType.Body.MD.Bold
                )
                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding4)
                        .automationTag(tag = "checkin_travel_documet_card_pax_name")
                        .fillMaxWidth(),
                    text = if (docType.code == CheckinDocumentCode.VISA) {
                        countryName
                    } else {
                        "$givenNames $surname"
                    },
                    type = AeroTextType.Body.SM.Medium
                )
                // The scanned badge depends on isSelected, not on isScanned, and is suppressed for
                // visas regardless of selection.
                if (isSelected && !(docType.code == CheckinDocumentCode.VISA)) {
                    Row(
                        modifier = Modifier
                            .automationTag(tag = "checkin_travel_documet_card_scanned_parent")
                            .padding(
                                bottom = AeroPaddings.padding4,
                                end = AeroPaddings.padding16,
                            )
                            .wrapContentSize(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon has no content description because the text next to it carries
                        // the meaning for accessibility.
                        AppIconSquare(
                            modifier = Modifier.automationTag(tag = "checkin_travel_documet_card_scanned_check_image"),
                            resId = R.drawable.ic_scanned_check,
                            contentDescription = null,
                            color = TrinityTheme.aeroColors.content.highlight,
                            size = AeroDimensions.dimension16
                        )

                        AppText(
                            modifier = Modifier
                                .padding(top = AeroPaddings.padding4)
                                .automationTag(tag = "checkin_travel_documet_card_scanned_document")
                                .fillMaxWidth(),
                            text = stringResource(R.string.checkin_travel_document_scanned),
                            type = AeroTextType.Label.MD.Bold,
                            color = TrinityTheme.aeroColors.content.highlight
                        )
                    }
                }
            }

            Column() {
                // Editable cards show an edit icon and label with no click handler of their own,
                // so a tap there falls through to the card's onClick. Non-editable cards show a
                // radio button instead.
                if (isEditable) {
                    Row(
                        modifier = Modifier.wrapContentSize(),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        AppIconSquare(
                            modifier = Modifier
                                .automationTag(tag = "checkin_travel_documet_card_edit_image")
                                .padding(horizontal = AeroPaddings.padding4),
                            resId = R.drawable.ic_edit,
                            contentDescription = null,
                            size = AeroDimensions.dimension16,
                            color = TrinityTheme.aeroColors.content.link
                        )

                        AppText(
                            modifier = Modifier.automationTag(tag = "checkin_travel_documet_card_edit_text"),
                            text = stringResource(R.string.checkin_travel_document_edit),
                            type = AeroTextType.Body.MD.Bold,
                            color = TrinityTheme.aeroColors.content.link
                        )
                    }
                } else {
                    // The radio button shows isScanned rather than isSelected. Selecting it calls
                    // onTapped, exactly as tapping the card does. The empty text works with the
                    // no-title variant to draw the bare control.
                    AppRadioButton(
                        text = "",
                        isSelected = isScanned,
                        modifier = Modifier.automationTag(tag = "checkin_travel_documet_card_document_radiobutton"),
                        onRadioButtonSelected = { onTapped() },
                        variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE,
                    )
                }
            }
        }

        // Every child in this label row and in the value row below has a weight of 1F, so each row
        // splits into two equal halves. That lines up the number label over the number value and
        // the expiry label over the expiry date.
        Row(
            modifier = Modifier
                .automationTag(tag = "checkin_travel_documet_card_document_details")
                .padding(
                    start = AeroPaddings.padding16,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding4,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(
                modifier = Modifier
                    .weight(weight = 1F)
                    .automationTag(tag = "checkin_travel_documet_card_doc_number_title"),
                text = stringResource(id = R.string.checkin_travel_document_number),
                type = AeroTextType.Body.SM.Regular,
                color = TrinityTheme.aeroColors.text.secondary
            )

            AppText(
                modifier = Modifier
                    .weight(weight = 1F)
                    .automationTag(tag = "checkin_travel_documet_card_expiry_date_title"),
                text = stringResource(id = R.string.checkin_travel_document_expiry_date),
                type = AeroTextType.Body.SM.Regular,
                color = TrinityTheme.aeroColors.text.secondary
            )
        }

        // The value row carries the larger bottom padding that closes the card. The number and
        // expiry date are displayed exactly as passed in, with no formatting applied.
        Row(
            modifier = Modifier
                .padding(
                    start = AeroPaddings.padding16,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding16,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(
                modifier = Modifier
                    .weight(weight = 1F)
                    .automationTag(tag = "checkin_travel_documet_card_doc_number_value"),
                text = number,
                type = AeroTextType.Body.MD.Medium,
            )

            AppText(
                modifier = Modifier
                    .weight(weight = 1F)
                    .automationTag(tag = "checkin_travel_documet_card_expiry_date_value"),
                text = expiryDate,
                type = AeroTextType.Body.MD.Medium,
            )
        }
    }
}
