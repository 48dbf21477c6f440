/*
 * Sealed set of row types for a contact subtopic details list. Each subclass wraps either one
 * travel API entity or plain display values, so a consumer can cover every row kind with an
 * exhaustive when.
 */
package com.tornetec.android.totoro.contacts.data

import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.PhoneNumbersItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.RjfItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SocialMediaItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesItem
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsSubTopicsDetailsInfoItem

sealed class ContactUsSubTopicDetailsInfoDataItem {
    data class SubTopicDetailsHeader(val headerTitle: String): ContactUsSubTopicDetailsInfoDataItem()
    /**
     * Entity-backed rows such as this one keep the API item whole, leaving field selection to the
     * code that displays them.
     */
    data class SubTopicDetailsInfo (val contactUsSubTopicsDetailsInfoItem: ContactUsSubTopicsDetailsInfoItem): ContactUsSubTopicDetailsInfoDataItem()
    data class SubTopicDetailsPhone (val phoneNumbersItem: PhoneNumbersItem): ContactUsSubTopicDetailsInfoDataItem()
    data class SubTopicDetailsTicketOffice (val ticketOfficesItem: TicketOfficesItem): ContactUsSubTopicDetailsInfoDataItem()
    data class SubTopicDetailsSelfServices (val selfServicesItem: RjfItem): ContactUsSubTopicDetailsInfoDataItem()
    data class SubTopicDetailsSocialMedia (val socialMediaItem: SocialMediaItem): ContactUsSubTopicDetailsInfoDataItem()
    /**
     * Carries flags and already-resolved strings only, so showing or hiding the country selector
     * and market label depends on the booleans, not on whether the strings are empty.
     */
    data class SubTopicCountrySelectionInfo (val showCountrySelection: Boolean,
                                             val selectedCountry: String,
                                             val showMarketCountryLabel: Boolean,
                                             val marketCountryLabel: String): ContactUsSubTopicDetailsInfoDataItem()
}
