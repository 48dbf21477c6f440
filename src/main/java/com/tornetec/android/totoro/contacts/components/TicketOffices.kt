/*
 * Renders one ticket office as a Compose card from a TicketOfficesDetailSubItem: a location header
 * with name and address, then an optional opening-hours section and a local-time note.
 * TicketOffices adds outer padding and the card, then hands the item to TicketOfficesContent. That
 * function reads the item's nullable fields and either blanks or skips the missing ones. Time
 * ranges are turned into text by two private formatters that put one start-end pair on each line.
 * Every icon and text carries an automationTag identifier.
 */
package com.tornetec.android.totoro.contacts.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesDetailSubItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesOpeningHoursItem
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Pads the card by 16 on the start, end and bottom only, so any spacing above it comes from the
 * surrounding layout.
 */
@Composable
fun TicketOffices(ticketOfficesDetailSubItem: TicketOfficesDetailSubItem) {
    Box(
        Modifier
            .padding(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding16,
            )
    ) {
        // TicketOfficesContent is a ColumnScope extension, so it can only be called inside a
        // column-scoped content lambda such as this one.
        AppCard {
            TicketOfficesContent(ticketOfficesDetailSubItem)
        }
    }
}

@Composable
private fun ColumnScope.TicketOfficesContent(item: TicketOfficesDetailSubItem) {
    Column(
        Modifier
            .padding(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding16,
            )
    ) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The location icon sits to the left of the name and address column in the header row.
            AppIconSquare(
                resId = R.drawable.icon_location,
                color = TrinityTheme.aeroColors.icon.primary,
                modifier = Modifier.automationTag("contactus_ticket_office_location_icon")
            )
            // fillMaxWidth lets the text column take the width left beside the icon, so long names
            // and addresses wrap there.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(start = AeroPaddings.padding12, top = AeroPaddings.padding16, bottom = AeroPaddings.padding16)
            ) {
                // A null name becomes an empty string, so the title row is always composed even
                // when the name is missing.
                AppText(
                    text = item.name ?: "",
                    type = AeroTextType.Headline.SM,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .automationTag("contactus_ticket_office_location_title")

                )
                // A null address omits the row; trim strips surrounding whitespace, so " Main St
                // \n" displays as "Main St".
                item.address?.let { address ->
                    AppText(
                        text = address.trim(),
                        type = AeroTextType.Body.SM.Regular,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start)
                            .automationTag("contactus_ticket_office_address"),
                    )
                }
            }
        }
        // The divider, heading, day rows and local-time note appear only when openingDays is
        // non-null; an empty list still shows the heading and note with no day rows.
        item.openingDays?.let { openingHoursItems ->
            Divider(thickness = AeroBorders.borderThin)
            AppText(
                text = stringResource(id = R.string.contactus_ticket_office_opening_hours),
                type = AeroTextType.Body.MD.Bold,
                modifier = Modifier
                    .padding(top = AeroPaddings.padding16)
                    .automationTag("contactus_ticket_office_hrs_of_operation")
            )
            Column {
                // Each day group shows its days label, blank when null, followed by its resolved
                // hours text.
                openingHoursItems.forEach { openingHoursItem ->
                    AppText(
                        text = openingHoursItem.days ?: "",
                        type = AeroTextType.Body.SM.Bold,
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding8)
                            .automationTag("contactus_ticket_office_days_label")

                    )
                    // A flagged day shows its description instead of the list of time ranges
                    val openingHours = if (openingHoursItem.useDescription == true) {
                        // If the description is null, no hours row is shown for this day group.
                        openingHoursItem.description
                    } else {
                        // useDescription false or null falls back to the time ranges; a null
                        // openingHours list leaves no hours row.
                        openingHoursItem.openingHours?.let { formatOpeningHours(it) }
                    }
                    // Only a null result is skipped; an empty string still composes an empty text
                    // row.
                    openingHours?.let { hours ->
                        AppText(
                            text = hours,
                            type = AeroTextType.Body.SM.Regular,
                            modifier = Modifier.automationTag("contactus_ticket_office_opening_hours")
                        )
                    }
                }

            }
            // The local-time note follows all day groups, once per office.
            AppText(
                text = stringResource(id = R.string.contactus_ticket_office_local_time),
                type = AeroTextType.Body.SM.Regular,
                modifier = Modifier
                    .padding(top = AeroPaddings.padding8)
                    .automationTag("contactus_ticket_office_local_time_title")
            )
        }
    }
}

/**
 * Joins ranges with newlines; for example, two items give "09:00 - 12:00\n13:00 - 17:00", and an
 * empty list gives "".
 */
private fun formatOpeningHours(list: List<TicketOfficesOpeningHoursItem>): String =
    list.joinToString("\n") { formatOpeningHoursItem(it) }

/**
 * Null times become empty strings, so a start of "09:00" with a null end renders as "09:00 - ".
 */
private fun formatOpeningHoursItem(openingHoursItem: TicketOfficesOpeningHoursItem) =
    "${openingHoursItem.startTime ?: ""} - ${openingHoursItem.endTime ?: ""}"
