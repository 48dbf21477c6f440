/*
 * Builds one fully populated RecoveryBagUiData sample for Compose previews through
 * PreviewParameterProvider. Each private property constructs one section of that sample: status,
 * timeline history, station, reference, bag details, flights, delivery and contact. previewData
 * then wraps them in a one-element sequence, which values exposes to the tooling. Kotlin runs
 * property initializers top to bottom, so previewData must stay declared after every section it
 * reads.
 */
package com.garneren.mobile.android.followmybag_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.followmybag_ui.model.AhlReferenceSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.BagDetailsSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.ContactSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.DeliveryPreferenceType
import com.garneren.mobile.android.followmybag_ui.model.DeliverySectionUiData
import com.garneren.mobile.android.followmybag_ui.model.FlightSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiAddress
import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStatus
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineFMBConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Preview tooling creates providers through a no-argument constructor, so every sample is built in
 * property initializers rather than passed in.
 */
class RecoveryBagUiDataPreviewParameterProvider : PreviewParameterProvider<RecoveryBagUiData> {
    /**
     * itemNumberWT carries "123456789", the same value passed as wt in previewData, so the status
     * and the top-level item number agree in the preview.
     */
    private val status = RecoveryBagStatus(
        status = "TO_BE_PICKED",
        deliveryMessage = "Delivered to customer",
        timezone = "2025-09-14T08:00:00Z",
        itemNumberWT = "123456789",
        lastName = "Doe"
    )

    /**
     * Three history sections, with deliveryStatus 0, 1 and 2 and date strings from newest to
     * oldest. Only the first uses the active line colour. The last uses TimelineType.NONE instead
     * of PLAIN. Each lineColorBlock is a lambda, so the theme colour is read only when the block
     * is invoked, not when this provider is constructed.
     */
    private val timelineSectionItems = listOf(
        TimelineSectionItem(
            items = listOf(
                TimelineItem.FMBStatus(
                    message = "Ready for pick-up",
                    date = "September 14, 2025, 08:00",
                    deliveryStatus = 0,
                    isOptional = false
                )
            ),
            configuration = TimelineFMBConfiguration,
            eventPosition = TimelineSectionItem.EventPosition.TOP,
            timelineType = TimelineSectionItem.TimelineType.PLAIN,
            heightPadding = AeroSpacings.spacing16,
            lineColorBlock = {
                TrinityTheme.aeroColors.accentColors
                    .timelineActive
            }
        ),
        TimelineSectionItem(
            items = listOf(
                TimelineItem.FMBStatus(
                    message = "In transit",
                    date = "September 12, 2025, 06:00",
                    deliveryStatus = 1,
                    isOptional = false
                )
            ),
            configuration = TimelineFMBConfiguration,
            eventPosition = TimelineSectionItem.EventPosition.TOP,
            timelineType = TimelineSectionItem.TimelineType.PLAIN,
            heightPadding = AeroSpacings.spacing16,
            lineColorBlock = {
                TrinityTheme.aeroColors.neutralColors
                    .timelineInactive
            }
        ),
        TimelineSectionItem(
            items = listOf(
                TimelineItem.FMBStatus(
                    message = "Report created",
                    date = "September 09, 2025, 12:21",
                    deliveryStatus = 2,
                    isOptional = false
                )
            ),
            configuration = TimelineFMBConfiguration,
            eventPosition = TimelineSectionItem.EventPosition.TOP,
            timelineType = TimelineSectionItem.TimelineType.NONE,
            heightPadding = AeroSpacings.spacing16,
            lineColorBlock = {
                TrinityTheme.aeroColors.neutralColors
                    .timelineInactive
            }
        )
    )

    /**
     * Station capabilities are passed as "Y"/"N" strings rather than Booleans. Each opening-hours
     * value packs four time ranges into one string separated by " | ", giving the preview a
     * multi-slot schedule.
     */
    private val recoveryBagStation = RecoveryBagStation(
        airportCode = "BSL",
        airportName = "EuroAirport Basel Mulhouse",
        airportCityName = "Basel Mulhouse",
        isBagTracking = "N",
        isRecoveryOffice = "Y",
        isLuggageAssistance = "Y",
        isAHLBagDrop = "N",
        fastTrackArrivalOpeningHours = "07:00-08:30 | 11:00-12:00 | 15:30-16:30 | 19:00-22:00",
        fastTrackDepartureOpeningHours = "08:00-09:30 | 12:00-13:00 | 16:30-17:30 | 20:00-23:00",
        luggageAssistanceOpeningHours = "09:00-10:30 | 13:00-14:00 | 17:30-18:30 | 21:00-0:00",
        timestamp = 176163945288L
    )

    /**
     * Fills the reference section with a reference code and the first and last name fields tied to
     * it.
     */
    private val ahlReferenceSectionUiData = AhlReferenceSectionUiData(
        reference = "AMSKL12345",
        bankAccountFirstName = "John",
        bankAccountLastName = "Doe"
    )

    /**
     * Counts are given as strings rather than numbers. itemsList supplies three entries so list
     * rendering has several rows, and expanded starts as false.
     */
    private val bagDetailsSectionUiData = BagDetailsSectionUiData(
        amountOfBags = "5",
        amountOfElectronics = "876543",
        bagColor = "Sporty",
        bagQuality = "Leather",
        bagType = "Brown",
        brand = "Adidas",
        suitcaseSize = "Large",
        itemsList = listOf("lots of clothes", "golf stuff", "shoes"),
        expanded = false
    )

    /**
     * Two flights are listed so the preview shows the flight section repeating for more than one
     * leg.
     */
    private val flightSectionUiDataList = listOf(
        FlightSectionUiData(
            departureAirport = "AMS",
            arrivalAirport = "JFK",
            flightNumber = "KL1234",
            flightDate = "2025-12-06"
        ),
        FlightSectionUiData(
            departureAirport = "CDG",
            arrivalAirport = "MAD",
            flightNumber = "AF004",
            flightDate = "2024-04-03"
        )
    )

    /**
     * TO_TEMP_ADDRESS is paired with a filled temporaryAddress, so the preview has an address to
     * show for that delivery choice.
     */
    private val deliverySectionUiData = DeliverySectionUiData(
        deliveryType = DeliveryPreferenceType.TO_TEMP_ADDRESS,
        temporaryAddress = RecoveryBagUiAddress(
            city = "Paris",
            country = "France",
            region = "Île-de-France",
            zipCode = "75008",
            addressLine = "1 Champs-Élysées",
            arrivalDate = "2025-11-17"
        ),
        expanded = false
    )

    /**
     * homeAddress reuses RecoveryBagUiAddress, the same type as the temporary delivery address, so
     * it also carries an arrivalDate value.
     */
    private val contactSectionUiData = ContactSectionUiData(
        mobilePhone = "00201234567",
        homePhone = "00201124567",
        mobileEmailAddress = "john@doe.com",
        emailAddress = "alex.sample@example.com",
        homeAddress = RecoveryBagUiAddress(
            city = "New York",
            country = "United States",
            region = "NY",
            zipCode = "10001",
            addressLine = "45 Main Street",
            arrivalDate = "2025-12-31"
        )
    )

    /**
     * A single-element sequence means the tooling produces exactly one preview for any function
     * taking this provider.
     */
    private val previewData = sequenceOf(
        RecoveryBagUiData(
            wt = "123456789",
            status = status,
            lastEventTimeUpdate = "14:36",
            historyEvents = timelineSectionItems,
            recoveryBagStation = recoveryBagStation,
            ahlReferenceSectionUiData = ahlReferenceSectionUiData,
            flightSectionUiDataList = flightSectionUiDataList,
            bagDetailsSectionUiData = bagDetailsSectionUiData,
            deliverySectionUiData = deliverySectionUiData,
            contactSectionUiData = contactSectionUiData
        )
    )

    /**
     * The type is inferred from previewData as Sequence<RecoveryBagUiData>, matching the
     * provider's type argument.
     */
    override val values = previewData
}
