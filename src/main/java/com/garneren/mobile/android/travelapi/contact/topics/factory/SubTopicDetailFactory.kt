/*
 * Maps the sub-topic detail DTO to SubTopicsDetailResponse by flattening its nested lists in
 * order. Each phone goes through toPhoneNumbersItem, which uses toOpeningDaysItem for every
 * opening day. Self services are walked through selfServices, contents, sections and rjf, and each
 * rjf block becomes one RjfItem. Its links are the non-null urls of its inline entity ranges, and
 * its serviceItems hold one item of the section's type and value, or none when the value is null.
 * For example, sections with two and one rjf blocks give three RjfItems, each repeating its own
 * section's value. In the ticket offices tree, a null details or offices list maps to empty, while
 * null opening days or hours stay null.
 */
package com.garneren.mobile.android.travelapi.contact.topics.factory

import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.OpeningDaysItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.OpeningHoursItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.LanguagesItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.PhoneNumbersItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SpokenLanguagesItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.RjfItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SelfServicesDataItems
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SocialMediaItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SubTopicsDetailResponse
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesDetailItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesDetailSubItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesOpeningDaysItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesOpeningHoursItem
import com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail.OpeningDaysItemDto
import com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail.PhoneNumbersItemDto
import com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail.SubTopicDetailDto

/**
 * Flattens the markets of the detail into one list per kind: every phone number of every market,
 * every social-media entry, and one self-service item per text block of a self service.
 */
fun SubTopicDetailDto.toSubTopicsDetailResponse() = SubTopicsDetailResponse(
    phones = phones.flatMap { market -> market.phoneNumbers.map { it.toPhoneNumbersItem() } },
    socialMedia = social.flatMap { market ->
        market.socialMedia.map { SocialMediaItem(it.socialMediaType, it.socialMediaLabel, it.url) }
    },
    selfServices = selfServices.flatMap { it.selfServices }.flatMap { it.contents }
        .flatMap { it.sections }.flatMap { section ->
            section.rjf.map { rjf ->
                RjfItem(
                    text = rjf.text,
                    links = rjf.inlineEntityRanges.mapNotNull { it.dataDto?.url },
                    serviceItems = listOfNotNull(section.value?.let { SelfServicesDataItems(section.type, it) })
                )
            }
        },
    ticketOffices = ticketOffices?.let { offices ->
        TicketOfficesItem(
            title = offices.ticketOfficesBannerDto?.title,
            description = offices.ticketOfficesBannerDto?.description,
            details = offices.ticketOfficesListDetailsDto.orEmpty().map { detail ->
                TicketOfficesDetailItem(detail.marketCountryCode, detail.marketCountryLabel,
                    detail.ticketOfficesSubItemList.orEmpty().map { office ->
                        TicketOfficesDetailSubItem(office.title, office.address,
                            office.ticketOfficesOpeningDaysList?.map { day ->
                                TicketOfficesOpeningDaysItem(day.days, day.useDescription, day.description,
                                    day.openingHours?.map { TicketOfficesOpeningHoursItem(it.startTime, it.endTime) })
                            })
                    })
            }
        )
    },
    marketCountryLabel = phones.firstOrNull()?.marketCountryLabel
)

/**
 * The title prefers the specific phone label and falls back to the location label. openingDays
 * merges the days of every spoken-language group in order, so groups with two and three days give
 * five entries, repeats included. spokenLanguages keeps the groups apart with their own days. A
 * language's label becomes its name, and is24_7 and is24_7Label pass through unchanged, so a null
 * flag stays null.
 */
private fun PhoneNumbersItemDto.toPhoneNumbersItem() = PhoneNumbersItem(
    title = specificPhoneLabel ?: phoneLocationLabel,
    subtitle = costTypeLabel,
    phoneNumber = phoneNumber,
    link = specificPhoneUrl,
    openingDays = spokenLanguages.flatMap { it.openingDays }.map { it.toOpeningDaysItem() },
    spokenLanguages = spokenLanguages.map { spoken ->
        SpokenLanguagesItem(
            languages = spoken.languages.map { LanguagesItem(it.code, it.label) },
            twentyFourBySeven = spoken.is24_7,
            twentyFourBySevenLabel = spoken.is24_7Label,
            openingDays = spoken.openingDays.map { it.toOpeningDaysItem() }
        )
    }
)

/**
 * Keeps the day label and maps each hour slot in order, leaving start and end hours as unparsed
 * strings.
 */
private fun OpeningDaysItemDto.toOpeningDaysItem() =
    OpeningDaysItem(daysLabel, openingHours.map { OpeningHoursItem(it.startHour, it.endHour) })
