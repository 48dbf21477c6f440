/*
 * Holds the route strings for both screens, and builds a concrete gallery route by filling in its
 * placeholders.
 */
package com.tornetec.android.totoro.dealdetail.navigation

sealed class DealDetailScreens(val route: String) {
    data object MainScreen : DealDetailScreens("deal_detail_main")
    data object GalleryScreen : DealDetailScreens("deal_detail_gallery/{id}/{is_video}") {
        fun buildRoute(id: Long, isTransformedVideo: Boolean?): String {
            // A null flag is written as "false".
            val isVideo = isTransformedVideo ?: false
            return route.replace("{id}", id.toString())
                .replace("{is_video}", isVideo.toString())
        }
    }
}
