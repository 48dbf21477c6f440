package com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop

/**
 * Banner shown when no alternative flight is available in the SSCOP flow.
 *
 * @property airline the airline the banner applies to
 * @property bannerTitle the title of the banner
 * @property bannerBody the text body of the banner
 */
data class SSCOPNoAlternativeBannerItem(
    val airline: String? = null,
    val bannerTitle: String? = null,
    val bannerBody: String? = null,
)
