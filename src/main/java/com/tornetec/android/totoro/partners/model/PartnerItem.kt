/*
 * Holds one partner entry's display data; every field is nullable and defaults to null, while
 * type, redirectionUrl, eventValue and both icon fields stay mutable.
 */
package com.tornetec.android.totoro.partners.model

import com.garneren.mobile.android.cul.partner.model.PartnerType

data class PartnerItem(
    var type: PartnerType? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val image: Int? = null,
    val imageLink: String? = null,
    val disclaimer: String? = null,
    var redirectionUrl: String? = null,
    var eventValue: String? = null,
    var partnerItemIconUrl: String? = null,
    var partnerUberItemIconImage: Int? = null,
)
