package com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity class that represents a Promotional banner information
 *
 *
 * @property id Row Id in the Promotional Banner table
 * @property bannerId Id of the banner
 * @property title Title of the banner
 * @property description Description of the banner
 * @property redirectionUrl Redirection url
 * @property bannerImageUrl Banner image url
 * @property bannerRedirectionText Description of the banner redirection
 * @property validFrom Beginning date of the validity of the banner
 * @property validTo Ending date of the validity of the banner
 * @property isBannerValidToDisplay True if the banner is valid
 * @property creationDate Date of the creation
 */
@Entity
data class PromotionalBanner(
    @PrimaryKey
    var id: Long = 0,
    val bannerId: String,
    val title: String? = null,
    val description: String? = null,
    val redirectionUrl: String? = null,
    val bannerImageUrl: String? = null,
    val bannerRedirectionText: String? = null,
    val validFrom: Long? = null,
    val validTo: Long? = null,
    val isBannerValidToDisplay: Boolean? = false,
    val creationDate: Long = System.currentTimeMillis()
)
