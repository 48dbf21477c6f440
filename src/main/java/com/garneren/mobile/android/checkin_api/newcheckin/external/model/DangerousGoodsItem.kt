package com.garneren.mobile.android.checkin_api.newcheckin.external.model

/**
 * Class representation of the dangerous goods item.
 */
data class DangerousGoodsItem(
    val categoryTitle: String? = null,
    val subcategoryTitle: String? = null,
    val shortDescription: String? = null,
    val allowedHandLuggage: Boolean? = null,
    val allowedCheckinLuggage:  Boolean? = null,
    val imageSrc: String? = null,
    val mobileImageSrc: String? = null
)
