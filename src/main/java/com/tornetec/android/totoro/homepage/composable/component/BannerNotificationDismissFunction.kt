/*
 * Adapts a HomepageViewModel's onBannerNotificationItemDismiss into a (BannerType, Long) -> Unit
 * function object, so a dismiss event can be passed on as a plain two-argument callback.
 */
package com.tornetec.android.totoro.homepage.composable.component

import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BannerNotificationDismissFunction(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    HomepageViewModel::class.java,
    "onBannerNotificationItemDismiss",
    "onBannerNotificationItemDismiss(Lcom/garneren/mobile/android/travelapi/crs/entity/banner/BannerType;J)V",
    0
), Function2<BannerType, Long, Unit> {

    /**
     * The stored receiver must be a HomepageViewModel, or this cast throws ClassCastException.
     */
    override fun invoke(bannerType: BannerType, value: Long) {
        (receiver as HomepageViewModel).onBannerNotificationItemDismiss(bannerType, value)
    }
}
