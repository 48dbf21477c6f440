/*
 * Contact details of a sub-topic as toSubTopicsDetailResponse builds them from the detail DTO.
 * They hold flat lists of phones, social media and self-service text blocks, plus a ticket offices
 * tree: details per market, offices per detail, and opening days and hours per office. The label
 * of the first phone market is also kept.
 */
package com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail

/**
 * A sub-topic's contact details for the chosen market: phones, social media, self services and
 * ticket offices.
 */
data class SubTopicsDetailResponse(
    val phones: List<PhoneNumbersItem> = emptyList(),
    val socialMedia: List<SocialMediaItem> = emptyList(),
    val selfServices: List<RjfItem> = emptyList(),
    val ticketOffices: TicketOfficesItem? = null,
    val marketCountryLabel: String? = null
)

/**
 * One phone number with its title, subtitle, number, link and optional extension and extra info;
 * openingDays holds the days of all its spoken-language groups merged.
 */
data class PhoneNumbersItem(
    val title: String?,
    val subtitle: String?,
    val phoneNumber: String?,
    val link: String?,
    val openingDays: List<OpeningDaysItem> = emptyList(),
    val spokenLanguages: List<SpokenLanguagesItem> = emptyList(),
    val extension: String? = null,
    val extraInfo: String? = null
)

/**
 * The languages one phone number is answered in, with their opening days (or the 24/7 label).
 */
data class SpokenLanguagesItem(
    val languages: List<LanguagesItem> = emptyList(),
    val twentyFourBySeven: Boolean? = null,
    val twentyFourBySevenLabel: String? = null,
    val openingDays: List<OpeningDaysItem> = emptyList()
)

/**
 * A language code and its display name.
 */
data class LanguagesItem(val code: String?, val name: String?)

/**
 * A day label with its opening hours in order.
 */
data class OpeningDaysItem(val day: String?, val hours: List<OpeningHoursItem> = emptyList())

data class OpeningHoursItem(val startHour: String?, val endHour: String?)

/**
 * Type, label and url of one social-media entry.
 */
data class SocialMediaItem(val type: String?, val label: String?, val url: String?)

/**
 * One text block of a self service, with the urls of its inline entities and at most one
 * type-value service item.
 */
data class RjfItem(
    val text: String?,
    val links: List<String> = emptyList(),
    val serviceItems: List<SelfServicesDataItems> = emptyList()
)

data class SelfServicesDataItems(val type: String?, val value: String?)

/**
 * Ticket offices: banner title and description, then one detail per market.
 */
data class TicketOfficesItem(val title: String?, val description: String?, val details: List<TicketOfficesDetailItem> = emptyList())

data class TicketOfficesDetailItem(val marketCountryCode: String?, val marketCountryLabel: String?, val ticketOffices: List<TicketOfficesDetailSubItem> = emptyList())

/**
 * openingDays is null, not empty, when the source list is null.
 */
data class TicketOfficesDetailSubItem(val name: String?, val address: String?, val openingDays: List<TicketOfficesOpeningDaysItem>? = null)

/**
 * openingHours stays null when the source list is null; useDescription is copied as given.
 */
data class TicketOfficesOpeningDaysItem(val days: String?, val useDescription: Boolean?, val description: String?, val openingHours: List<TicketOfficesOpeningHoursItem>? = null)

data class TicketOfficesOpeningHoursItem(val startTime: String?, val endTime: String?)
