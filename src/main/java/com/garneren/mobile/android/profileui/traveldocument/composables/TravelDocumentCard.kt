/*
 * Renders one travel document as a card with a title, a two-column body showing the document
 * number and expiry date, and a trailing block with the holder's name and a scanned marker.
 * TravelDocumentCard passes EditCard its title, body and trailing slot, and gives the delete
 * callback the document's type and id. SubTitle reads the same data to decide whether there is any
 * trailing content at all. Each text node gets an automation tag made by appending a fixed suffix
 * to automationPrefix, so each card needs its own prefix for the tags to stay distinct.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.EditCard
import com.garneren.mobile.android.profileui.common.util.formatDate
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocumentData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Keeps no state and recomposes from data alone. The prefix is joined to each suffix with no
 * separator, so a prefix of "doc1_" gives tags such as "doc1_number" and "doc1_expiry_date".
 */
@Composable
fun TravelDocumentCard(
    data: TravelDocumentData,
    automationPrefix: String,
    onEditClick: () -> Unit,
    onDeleteClick: (type: TravelDocType, id: String) -> Unit,
) {

    // For a document name "Passport" issued by "France" this gives "Passport (France)". The
    // parentheses are added even when either part is empty, which gives "Passport ()".
    val title = data.documentName + " (" + data.countryOfIssueName + ")"

    // A scanned document cannot be edited: its card shows the close icon, which deletes it. Delete
    // passes the document's type and id, so callers can share one handler across cards.
    EditCard(
        title = title,
        isEditing = !data.scanned,
        automationPrefix = automationPrefix,
        onEditClick = onEditClick,
        onCancelClick = { onDeleteClick(data.type, data.id) },
        content = {
            Row(
                modifier = Modifier.padding(top = AeroPaddings.padding8),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) lets the number column take whatever width the unweighted expiry
                // column leaves. The end padding keeps the two columns apart.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = AeroPaddings.padding16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The label and the value below it share the same text colour and differ only
                    // in weight, Medium against Regular.
                    AppText(
                        modifier = Modifier.automationTag("$automationPrefix" + "number_title"),
                        text = stringResource(id = R.string.travel_document_number),
                        textType = AeroTextType.Body.SM.Medium,
                        color = TrinityTheme.aeroColors.foreground.text
                    )

                    AppText(
                        modifier = Modifier.automationTag("$automationPrefix" + "number"),
                        text = data.number,
                        textType = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.foreground.text
                    )
                }

                // This column has no weight, so its width comes from its widest text: the label or
                // the formatted date.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AppText(
                        modifier = Modifier.automationTag("$automationPrefix" + "expiry_date_title"),
                        text = stringResource(id = R.string.travel_document_expiry_date),
                        textType = AeroTextType.Body.SM.Medium,
                        color = TrinityTheme.aeroColors.foreground.text
                    )

                    // A null expiry date shows an empty string, but the expiry label above it
                    // still appears. The pattern asks for the day without a leading zero, the
                    // abbreviated month and a four-digit year.
                    AppText(
                        modifier = Modifier.automationTag("$automationPrefix" + "expiry_date"),
                        text = data.expiryDate?.formatDate(format = "d MMM yyyy").orEmpty(),
                        textType = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.foreground.text
                    )

                }
            }
        },
        trailingContent = { SubTitle(data, automationPrefix) }
    )
}

/**
 * When the condition below is false, nothing is emitted and the card's trailing slot stays empty.
 */
@Composable
private fun SubTitle(data: TravelDocumentData, automationPrefix: String) {
    // subTitle only displayed if the document was scanned or a surname is set
    val shouldShowSubTitle = data.scanned || data.surname.isNotEmpty()

    if (shouldShowSubTitle) {
        Column(
            modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Names are joined with one space. An empty given name therefore leaves a leading
            // space, and a scanned document with both names empty shows a single space.
            AppText(
                modifier = Modifier.automationTag("$automationPrefix" + "name"),
                text = listOf(
                    data.givenNames,
                    data.surname
                ).joinToString(" ")
            )

            // The scanned marker shows only for scanned documents. A manually entered document
            // with a surname shows just the name line.
            if (data.scanned) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        modifier = Modifier.automationTag("$automationPrefix" + "scanned_text"),
                        text = stringResource(id = R.string.travel_document_scanned),
                        color = TrinityTheme.aeroColors.foreground.accent
                    )

                    // The icon uses the same accent colour as the scanned text. Its start padding
                    // is applied before the tag and sets the gap between text and icon.
                    AppIconSquare(
                        modifier = Modifier
                            .padding(start = AeroPaddings.padding8)
                            .automationTag("$automationPrefix" + "scanned_icon"),
                        resId = R.drawable.ic_scanned,
                        color = TrinityTheme.aeroColors.foreground.accent
                    )
                }
            }
        }
    }
}
