/*
 * Lists the partner URL categories. Each one pairs a lowercase normalized key with a string
 * resource id and keyword lists. Every entry fills exactly one list: RIDESHARE and PAYMENT_CARD
 * use aliases, and the other six use contains. The list an entry does not set stays empty by
 * default.
 */
package com.tornetec.android.totoro.partners.helpers

import com.garneren.mobile.android.gomobile.klm.R

enum class PartnerUrlType(
    val normalized: String,
    val resourceId: Int,
    val aliases: List<String> = emptyList(),
    val contains: List<String> = emptyList()
) {
    CAR(
        normalized = "car",
        resourceId = R.string.partners_url_car,
        contains = listOf("cartrawler", "carservice")
    ),
    HOTEL(
        normalized = "hotel",
        resourceId = R.string.partners_url_hotel,
        contains = listOf("booking")
    ),
    TRANSFER(
        normalized = "transfer",
        resourceId = R.string.partners_url_transfer,
        contains = listOf("hertz", "transfer")
    ),
    PARKING(
        normalized = "parking",
        resourceId = R.string.partners_url_parking,
        contains = listOf("afparking", "parking")

    ),
    ACTIVITIES(
        normalized = "activities",
        resourceId = R.string.partners_url_activities,
        contains = listOf("getyourguide","getyour", "activity", "tours")
    ),
    RIDESHARE(
        normalized = "rideshare",
        resourceId = R.string.partners_url_rideshare,
        aliases = listOf("uber")
    ),
    /**
     * The normalized key has no underscore. The alias payment_card matches the event value that
     * PartnersMergerUseCase keeps as a special group.
     */
    PAYMENT_CARD(
        normalized = "paymentcard",
        resourceId = R.string.partners_url_payment_card,
        aliases = listOf("payment_card", "amex", "payment")
    ),
    KOLET(
        normalized = "kolet",
        resourceId = R.string.partners_url_kolet,
        contains = listOf("kolet")
    );

    companion object
}
