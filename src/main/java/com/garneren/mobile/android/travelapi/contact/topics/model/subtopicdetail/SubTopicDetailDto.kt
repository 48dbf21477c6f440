package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * Model that represents a subTopicDetail table.
 * - list : property called 'channels' which represents a list of ChannelsItemDto objects
 * - object : property called 'ticketOffices' which represents a TicketOfficesDto object
 * - list : property called 'phones' which represents a list of PhonesItemDto objects
 * - list : property called 'social' which represents a list of SocialItemDto objects
 * - list : property called 'selfServices' which represents a list of SelfServicesItemDto objects
 * - string : property called 'segmentData' which represents a string
 *
 * @see ChannelsItemDto
 */
class SubTopicDetailDto {
    @SerializedName("channels")
    private var _channels: List<ChannelsItemDto>? = null
    @SerializedName("ticketOffices")
    private var _ticketOffices: TicketOfficesDto? = null
    @SerializedName("phones")
    private var _phones: List<PhonesItemDto>? = null
    @SerializedName("social")
    private var _social: List<SocialItemDto>? = null
    /**
     * Parsing follows the annotation, not the field name: the 'selfServices' key fills
     * _selfService, which is read through selfServices.
     */
    @SerializedName("selfServices")
    private var _selfService: List<SelfServicesItemDto>? = null

    @SerializedName("segmentData")
    val segmentData: String? = null

    val channels: List<ChannelsItemDto>
        get() = _channels.orEmpty()

    /**
     * Unlike the list getters, this one passes null through, so callers must check for a missing
     * 'ticketOffices' object.
     */
    val ticketOffices: TicketOfficesDto?
        get() = _ticketOffices

    val phones: List<PhonesItemDto>
        get() = _phones.orEmpty()

    val social: List<SocialItemDto>
        get() = _social.orEmpty()

    val selfServices: List<SelfServicesItemDto>
        get() = _selfService.orEmpty()
}
