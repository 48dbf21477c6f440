package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link

/**
 * Contains some information about the link displayed and what the user is going to find by clicking on it.
 *
 * @property link Object allowing to display some information on a webpage.
 * @property information Represents a displayed text information.
 * @property type Represents the Link type.
 */
data class AvailableOffersLinkData(
    val link: Link? = null,
    val information: String? = null,
    val type: String? = null
)
