package com.tornetec.android.totoro.destination.enums

/**
 * Enum representing the various theme category identifiers for a destination.
 *
 * Each entry maps to a specific string code (e.g., [NATURE] to "nature").
 *
 * @property code The internal string identifier for the category.
 */
enum class DestinationThemeIconEnum(val code: String) {
    ROMANCE("romance"),
    CULTURE("culture"),
    FAMILY("family"),
    GASTRONOMY("gastronomy"),
    NATURE("nature"),
    SHOPPING("shopping"),
    SUN("sun"),
    UNUSUAL("unusual"),
    WELLNESS("wellness"),
    SEASPORTS("seasports"),
    GOLF("golf"),
    NIGHTLIFE("nightlife"),
    MOUNTAIN("mountain"),
    CITYBREAK("citybreak"),
    ROADTRIP("roadtrip"),
    BEACH("beach"),
    /**
     * Codes are the lowercase constant names, so ACTIVE_AND_OUTDOOR keeps its underscores.
     */
    ACTIVE_AND_OUTDOOR("active_and_outdoor")
}
