package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * Model that represents a social media entry of the social table.
 * - string : property called 'airline' which represents a string
 * - list : property called 'languages' which represents a list of LanguagesItemDto
 * - string : property called 'socialMediaLabel' which represents a string
 * - string : property called 'socialMediaAriaLabel' which represents a string
 * - string : property called 'socialMediaType' which represents a string
 * - string : property called 'url' which represents a string
 * - list : property called 'topics' which represents a list of TopicsItemDto
 */
class SocialMediaItemDto {
    /**
     * The backing lists may be null after parsing, so read them only through languages and topics,
     * which never return null.
     */
    @SerializedName("topics")
    private var _topics: List<TopicsItemDto>? = null

    @SerializedName("languages")
    private var _languages: List<LanguagesItemDto>? = null
    /**
     * These strings are public vars, so holders can overwrite them after parsing. Each stays null
     * when its key is missing.
     */
    @SerializedName("socialMediaLabel")
    var socialMediaLabel: String? = null

    @SerializedName("socialMediaAriaLabel")
    var socialMediaAriaLabel: String? = null

    @SerializedName("socialMediaType")
    var socialMediaType: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("airline")
    var airline: String? = null
    val languages: List<LanguagesItemDto>
        get() = _languages.orEmpty()
    val topics: List<TopicsItemDto>
        get() = _topics.orEmpty()
}
