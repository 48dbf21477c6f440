/*
 * Passes each banner dismissal, given as type and id, unchanged to the homepage view model's
 * dismiss handler, so it fits any (BannerType, Long) callback slot.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * Dismiss callback for banner notifications.
 */
internal class BannerNotificationDismissHandler(
    private val viewModel: HomepageViewModel
) : (BannerType, Long) -> Unit {
    override fun invoke(type: BannerType, id: Long) {
        viewModel.onBannerNotificationItemDismiss(type, id)
    }
}
