/*
 * Two banner kinds, each paired with its lowercase string code.
 */
package com.garneren.mobile.android.travelapi.crs.entity.banner

enum class BannerType(val code: String) {
    EMERGENCY("emergency"),
    DISRUPTION("disruption")
}
