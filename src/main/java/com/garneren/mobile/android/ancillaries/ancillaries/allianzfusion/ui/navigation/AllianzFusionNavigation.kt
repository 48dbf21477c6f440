/*
 * Declares the flow's navigation destinations as route strings, where the detail route carries a
 * productId placeholder.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.navigation

sealed class AllianzFusionNavigation(val route: String) {
    data object AllianzFusionView : AllianzFusionNavigation("ALLIANZ_FUSION_VIEW")
    data object AllianzFusionDetail : AllianzFusionNavigation("ALLIANZ_FUSION_DETAIL/{productId}") {
        fun buildRoute(id: String): String {
            // Substitutes the id into the placeholder, so an id of "1" gives
            // ALLIANZ_FUSION_DETAIL/1.
            return route.replace("{productId}", id)
        }
    }

    data object AllianzFusionStateCode : AllianzFusionNavigation("ALLIANZ_FUSION_STATE_CODE}")
}
