package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * Model that represents an object in the social table.
 * - list : property called 'socialMedia' which represent a list of SocialMediaItemDto
 * - list : property called 'referenceMarketTypes' which represent a list of string
 * - string : property called 'marketCountryCode' which represent a string
 *
 * @see SocialMediaItemDto
 */
class SocialItemDto {
    /**
     * The lists stay private and nullable because parsing can leave them null. Read them through
     * the getters below, which return an empty list instead.
     */
    @SerializedName("socialMedia")
    private var _socialMediaDto: List<SocialMediaItemDto>? = null
    @SerializedName("referenceMarketTypes")
    private var _referenceMarketTypes: List<String>? = null

    @SerializedName("marketCountryCode")
    val marketCountryCode: String? = null

    val referenceMarketTypes: List<String>
        get() = _referenceMarketTypes.orEmpty()
    val socialMedia: List<SocialMediaItemDto>
        get() = _socialMediaDto.orEmpty()
}
