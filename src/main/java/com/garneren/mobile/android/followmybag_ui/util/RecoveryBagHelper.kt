/*
 * Turns recovery-bag API entities into the UI models of a bag-tracking screen, plus a styled text
 * block for a pickup station. toRecoveryBagUiData is the main entry: it drops TO_DESTINATION
 * statuses, takes the last remaining status as current, finds the bag in the additional info by
 * tag, and fills each UI section through the private helpers below. toTimelineSections orders
 * statuses by a fixed progression and wraps each one in its own timeline section. No state is
 * shared; results depend only on the arguments, the device time zone and the current clock.
 */
package com.garneren.mobile.android.followmybag_ui.util

import android.content.res.Resources
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.toCapitalizedWords
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.extension.getEventStrokeColor
import com.garneren.mobile.android.followmybag_ui.model.AhlReferenceSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.BagDetailsSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.ContactSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.DeliveryPreferenceType
import com.garneren.mobile.android.followmybag_ui.model.DeliverySectionUiData
import com.garneren.mobile.android.followmybag_ui.model.FlightSectionUiData
import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiAddress
import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureColor
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureMaterial
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureType
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAddress
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStatus
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineFMBConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Builds the station text as a heading string, an optional bold name block and up to three
 * labelled opening-hour blocks, each added only when its hour is non-null.
 */
fun buildStationAnnotatedText(resources: Resources, airportData: RecoveryBagStation): AnnotatedString =
    buildAnnotatedString {
        append(resources.getString(R.string.w0))

        // City and name are joined with the default ", " separator, so "Paris" and "CDG" give
        // "Paris, CDG"; when both are null the result is empty and the whole bold block, with its
        // surrounding newlines, is skipped.
        listOfNotNull(airportData.city, airportData.name)
            .joinToString()
            .takeIf {
                it.isNotNullOrEmpty()
            }?.let { name ->
                append("\n\n")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(name)
                }
                append("\n")
            }

        airportData.openHour1?.let { hour ->
            append(resources.getString(R.string.x0))
            append("\n")
            append(hour)
            append("\n\n")
        }

        airportData.openHour2?.let { hour ->
            append(resources.getString(R.string.y0))
            append("\n")
            append(hour)
            append("\n\n")
        }

        // The third hour block has no trailing blank line, unlike the first two, so the text does
        // not end in empty lines when it is present.
        airportData.openHour3?.let { hour ->
            append(resources.getString(R.string.z0))
            append("\n")
            append(hour)
        }
    }

/**
 * Empty and null parts are dropped and only the first part is uppercased, so ("ab", "12") gives
 * "AB 12", ("", "x") gives "x", and two nulls give an empty string.
 */
fun joinWithSpace(first: String?, second: String?): String = listOfNotNull(
    first?.takeIf { it.isNotEmpty() }?.uppercase(),
    second?.takeIf { it.isNotEmpty() }
).joinToString(" ")

/**
 * Empty strings in the source address become null in the UI address, so callers only need null
 * checks.
 */
private fun RecoveryBagAddress.toUiAddress(
    countryAndStateList: List<ValueSet.CountryValueSet>,
    formatter: AppDateFormatter
): RecoveryBagUiAddress {
    val countryCode = country?.takeIf { it.isNotEmpty() }
    val state = stateOrRegion?.takeIf { it.isNotEmpty() }
    // Looks up the country by its exact code to show the country name instead of the raw code.
    val countryInfo = countryAndStateList.firstOrNull { it.code == countryCode }
    return RecoveryBagUiAddress(
        city = city?.toCapitalizedWords(true)?.takeIf { it.isNotEmpty() },
        country = countryInfo?.name?.takeIf { it.isNotEmpty() } ?: countryCode,
        state = state,
        postalCode = postalCode?.uppercase()?.takeIf { it.isNotEmpty() },
        addressLine = addressLine?.toCapitalizedWords(true)?.takeIf { it.isNotEmpty() },
        latestDeliveryDate = validityDate
            ?.let { formatter.parseLocalDate(it, pattern = "yyyy-MM-dd") }
            ?.let { formatter.formatLocalDate(it, AppDateFormatType.Full) }
            ?.takeIf { it.isNotEmpty() }
    )
}

/**
 * Only empty strings are dropped; whitespace-only strings are kept. ("A", null) gives "A" and
 * ("A", "B") gives "A, B" with the default separator.
 */
fun joinNonBlank(first: String?, second: String?): String {
    val first = first?.takeIf { it.isNotEmpty() }
    val second = second?.takeIf { it.isNotEmpty() }

    return listOfNotNull(first, second).joinToString()
}

/**
 * The status time is parsed as an ISO date-time with offset, so parse throws if the text has no
 * offset or is malformed. It is then shifted to the device zone before formatting.
 */
private fun formatStatusDateTime(status: RecoveryBagStatus, formatter: AppDateFormatter): String {
    val source = OffsetDateTime.parse(status.datetime)
        .atZoneSameInstant(ZoneId.systemDefault())
        .toLocalDateTime()

    // Produces "medium date, time" joined with ", " from the same local date-time.
    return listOf(
        formatter.formatLocalDateTime(source, AppDateFormatType.Medium),
        formatter.formatLocalDateTime(source, AppDateFormatType.Time)
    ).joinToString()
}

/**
 * The epoch milliseconds are read in the device time zone. The label shows only the time when that
 * date is today on the device clock, otherwise the ShortDayTime style.
 */
private fun formatTimestamp(timestampMillis: Long, formatter: AppDateFormatter): String {
    val dateTime = LocalDateTime.ofInstant(
        Instant.ofEpochMilli(timestampMillis),
        ZoneId.systemDefault()
    )
    val sameDate = LocalDateTime.now().toLocalDate().isEqual(dateTime.toLocalDate())
    val dateFormatType = if (sameDate) {
        AppDateFormatType.Time
    } else {
        AppDateFormatType.ShortDayTime
    }

    return formatter.formatLocalDateTime(dateTime, dateFormatType).orDash()
}

/**
 * The whole tag number is compared, so only the bag with exactly this tag matches. A bag with a
 * null tag never matches.
 */
private fun findBagById(
    bags: List<RecoveryBag>,
    id: String
): RecoveryBag? = bags.find { it.tagNumber == id }

/**
 * Every status except the last gets PLAIN, so the connector runs down to the final item. For three
 * statuses, indices 0 and 1 are PLAIN and 2 is NONE; a single status gets NONE.
 */
private fun getTimelineType(
    index: Int,
    statuses: List<RecoveryBagStatus>
): TimelineSectionItem.TimelineType {
    val plain = statuses.size > 1 && index < statuses.lastIndex
    return if (plain) TimelineSectionItem.TimelineType.PLAIN else TimelineSectionItem.TimelineType.NONE
}

private fun findColorName(colorCode: String?, list: List<BagFeatureColor>?): String? =
    list?.find { it.code.equals(colorCode, ignoreCase = true) }?.translatedName

/**
 * Leading zeros of the bag's type code are stripped before the case-insensitive match, so "022"
 * matches a type coded "22". A null list or no match gives null.
 */
private fun findTypeName(code: String?, list: List<BagFeatureType>?): String? =
    list?.find { it.code.equals(code?.trimStart('0'), ignoreCase = true) }?.translatedName

private fun findMaterialName(code: String?, list: List<BagFeatureMaterial>?): String? =
    list?.find { it.code.equals(code, ignoreCase = true) }?.translatedName

/**
 * A null label becomes an empty string; the index is passed through unchanged.
 */
fun RecoveryBagStatus.toTimelineItem(
    appDateFormatter: AppDateFormatter,
    index: Int
): TimelineItem.FMBStatus = TimelineItem.FMBStatus(
    label = label.orEmpty(),
    body = formatStatusDateTime(this, appDateFormatter),
    index = index
)

/**
 * Each status becomes its own single-item section, numbered in display order.
 */
fun List<RecoveryBagStatus>.toTimelineSections(
    appDateFormatter: AppDateFormatter
): List<TimelineSectionItem> {
    // Ranking uses an exact, case-sensitive indexOf. Unknown states rank -1, sort first and, after
    // the reversal, land last. [AHL_CREATED, LOCATED, X] sorts to [X, AHL_CREATED, LOCATED] and
    // reverses to [LOCATED, AHL_CREATED, X]. Because the sort is stable, the reversal also flips
    // the order of statuses that share a rank.
    val statusOrder = listOf(
        "AHL_CREATED",
        "LOCATED",
        "ONBOARDRUSH",
        "TO_DESTINATION",
        "TO_BE_DELIVERED",
        "TO_BE_PICKED"
    )
    // Most advanced status first
    val sectionItems = this
        .sortedBy { statusOrder.indexOf(it.state) }
        .reversed()
        .mapIndexed { index, recoveryBagStatus ->
            recoveryBagStatus.toTimelineItem(appDateFormatter, index)
        }
        .mapIndexed { index, statusItem ->
            TimelineSectionItem(
                timelineItems = listOf(statusItem),
                configuration = TimelineFMBConfiguration,
                eventPosition = TimelineSectionItem.EventPosition.TOP,
                timelineType = getTimelineType(index, this),
                paddingBottom = AeroSpacings.spacing16,
                eventFillColor = if (index != 0) getEventStrokeColor(index + 1) else getEventStrokeColor(index)
            )
        }
    // Fill colour arguments skip 1: index 0 uses 0, index 1 uses 2, index 2 uses 3, and so on.
    return sectionItems
}

fun RecoveryBagData.toRecoveryBagUiData(
    timestampMillis: Long,
    appDateFormatter: AppDateFormatter,
    info: RecoveryBagAdditionalInfo?,
    station: RecoveryBagStation?,
    countryAndStateList: List<ValueSet.CountryValueSet>,
    features: RecoveryBagFeatures?
): RecoveryBagUiData {
    // TO_DESTINATION is removed case-insensitively before anything else, so it never shows in the
    // timeline and never counts as the current status.
    val cleanedStatuses = statuses.filterNot { it.state.equals("TO_DESTINATION", ignoreCase = true) }

    val passengerLocal = info?.passenger
    // The bag whose tag equals this record's tag supplies design, material, colour, brand and
    // inventory; with no match those fields are null or empty.
    val bagLocal = info?.bags?.let { findBagById(it, tag) }
    // The current status is the last one in the order received, not the first entry of the sorted
    // timeline.
    val currentStatus = cleanedStatuses.lastOrNull()
    // Uppercasing makes the check case-insensitive; the resulting flag hides the edit button in
    // both the bag details and delivery sections.
    val shouldHideEditButton = setOf("TO_BE_PICKED", "TO_BE_DELIVERED")
        .contains(currentStatus?.state?.uppercase())

    // The passenger first name is preferred over this record's firstName. The up to three
    // passenger last names are joined with spaces and capitalized, falling back to lastName when
    // that gives an empty string. The bag details and delivery sections exist only when additional
    // info is present, and the flight list is empty without it.
    return RecoveryBagUiData(
        tag = tag,
        latestStatus = currentStatus,
        latestRefreshLabel = formatTimestamp(timestampMillis, appDateFormatter),
        statusList = cleanedStatuses.toTimelineSections(appDateFormatter),
        airportData = station,
        ahlReferenceSectionUiData = AhlReferenceSectionUiData(
            ahlReference = ahlReference,
            firstName = passengerLocal?.firstname?.takeIf { it.isNotNullOrEmpty() } ?: firstName?.takeIf { it.isNotEmpty() },
            lastName = listOfNotNull(passengerLocal?.lastname1, passengerLocal?.lastname2, passengerLocal?.lastname3)
                .joinToString(" ")
                .toCapitalizedWords(true)
                .takeIf { it.isNotEmpty() } ?: lastName.takeIf { it.isNotEmpty() }
        ),
        bagDetailsSectionUiData = info?.let { bagInfo ->
            BagDetailsSectionUiData(
                bagWeight = bagInfo.bagWeight?.takeIf { it.isNotEmpty() },
                bagNumber = bagLocal?.tagNumber?.takeIf { it.isNotNullOrEmpty() },
                bagDesign = findTypeName(bagLocal?.type, features?.types),
                bagMaterial = findMaterialName(bagLocal?.material, features?.materials),
                bagColor = findColorName(bagLocal?.color, features?.colors),
                bagBrand = bagLocal?.brand?.takeIf { it.isNotEmpty() }?.toCapitalizedWords(),
                bagItemList = bagLocal?.inventoryLetters?.mapNotNull { it.description?.takeIf { it.isNotEmpty() } }.orEmpty(),
                shouldHideEditButton = shouldHideEditButton
            )
        },
        flightSectionUiDataList = info?.flightSegments?.map { segment ->
            FlightSectionUiData(
                origin = segment.origin?.takeIf { it.isNotEmpty() },
                destination = segment.destination?.takeIf { it.isNotEmpty() },
                flightNumber = segment.flightNumber?.takeIf { it.isNotEmpty() },
                departureDate = segment.ltDepartureDate
                    ?.let { appDateFormatter.parseLocalDate(it, pattern = "yyyy-MM-dd") }
                    ?.let { appDateFormatter.formatLocalDate(it, AppDateFormatType.Full) }
                    ?.takeIf { it.isNotEmpty() }
            )
        }.orEmpty(),
        deliverySectionUiData = info?.let { bagInfo ->
            DeliverySectionUiData(
                deliveryPreference = DeliveryPreferenceType.entries.find {
                    // Enum codes are matched case-insensitively; a null or unknown preference
                    // gives a null preference.
                    it.code.equals(bagInfo.deliveryPreference, ignoreCase = true)
                },
                tempAddress = bagInfo.alternateAddress?.toUiAddress(
                    countryAndStateList,
                    appDateFormatter
                ),
                permanentAddress = bagInfo.address?.toUiAddress(
                    countryAndStateList,
                    appDateFormatter
                ),
                airportData = station,
                shouldHideEditButton = shouldHideEditButton
            )
        },
        contactSectionUiData = passengerLocal?.let {
            // The contact section exists only when a passenger is present. Its address is built
            // from the same permanent address as the delivery section.
            ContactSectionUiData(
                phoneNumber1 = it.phone1?.takeIf { s -> s.isNotEmpty() },
                phoneNumber2 = it.phone2?.takeIf { s -> s.isNotEmpty() },
                email1 = it.email1?.uppercase()?.takeIf { s -> s.isNotEmpty() },
                email2 = it.email2?.uppercase()?.takeIf { s -> s.isNotEmpty() },
                address = info?.address?.toUiAddress(countryAndStateList, appDateFormatter)
            )
        }
    )
}
