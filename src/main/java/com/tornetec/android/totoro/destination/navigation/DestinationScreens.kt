/*
 * Keeps the route strings for the two screens. The gallery template holds {id} and {is_video}
 * placeholders that buildRoute fills with concrete values.
 */
package com.tornetec.android.totoro.destination.navigation

sealed class DestinationScreens(val route: String) {
    data object MainScreen : DestinationScreens(route = "main_screen")

    data object GalleryScreen : DestinationScreens(
        route = "gallery_screen/{id}/{is_video}"
    ) {
        /**
         * For example, buildRoute(7, false) gives "gallery_screen/7/false", and a null isVideo
         * writes "null" into the path.
         */
        fun buildRoute(id: Long, isVideo: Boolean?) = route.replace("{id}", id.toString()).replace("{is_video}", isVideo.toString())
    }
}
