package com.dorvomex.sdk.llprivate

/**
 * A shortcut button of the search view, read from the custom actions JSON: what it does
 * ([behavior] with its [value]), its label, icon file and colour.
 */
data class CustomAction(
    val behavior: CustomActionBehavior,
    val value: String,
    val name: String,
    val icon: String,
    val normalColor: Int,
)

/**
 * What tapping a custom action does: run a search, order through Grab, or show one POI.
 */
enum class CustomActionBehavior {
    Search,
    Grab,
    POI;

    companion object {
        fun parse(behavior: String): CustomActionBehavior = when (behavior.lowercase()) {
            "search" -> Search
            "grab" -> Grab
            "poi" -> POI
            else -> throw IllegalArgumentException("Unrecognized custom action behavior |$behavior|")
        }
    }
}

/**
 * A badge image drawn on a POI's map label (set through overrideMapBadge).
 */
data class CustomBadge(val poi: POI, val mapboxImageID: String)
