package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem

/**
 * Publishes the banner shown when no alternative flight is available.
 */
internal fun SSCOPViewModel.showNoAlternativeFlightBanner(banner: SSCOPNoAlternativeBannerItem) {
    // Assigning replaces any previously published banner; only the latest one is held.
    noAlternativeBannerFlow().value = banner
}
