/*
 * Mirrors the catering JSON as nested data classes keyed by Gson SerializedName names: flights,
 * legs, cabin classes, meals, menus, courses and choices, each level a nullable list. Every
 * property defaults to null, so a missing key or a missing level leaves null, and readers must
 * null-check each step down. PictureDto is shared by cabin classes and courses.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Catering content of a flight (business meals), as the inspire catering endpoint returns it: per
 * flight, its legs, per leg the cabin classes and their meals, menus, courses and choices.
 */
data class MealBusinessDto(
    @SerializedName("flightResponse") val flightResponse: List<FlightResponseDto>? = null
) {
    /**
     * One flight of the answer; its catering content sits in its legs.
     */
    data class FlightResponseDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("operatingAirline") val operatingAirline: String? = null,
        @SerializedName("legs") val legs: List<LegDto>? = null
    )

    /**
     * A leg from origin to destination; its content is split by cabin class code.
     */
    data class LegDto(
        @SerializedName("origin") val origin: String? = null,
        @SerializedName("destination") val destination: String? = null,
        @SerializedName("cabinClasses") val cabinClasses: List<CabinClassDto>? = null
    )

    data class CabinClassDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("picture") val picture: PictureDto? = null,
        @SerializedName("meals") val meals: List<MealDto>? = null
    )

    data class PictureDto(
        @SerializedName("imageUrl") val imageUrl: String? = null,
        @SerializedName("imageAccessibility") val imageAccessibility: String? = null,
        @SerializedName("imageDescription") val imageDescription: String? = null
    )

    /**
     * A meal offer of a cabin: label, title, pictogram address, description and its menus.
     */
    data class MealDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("label") val label: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("pictoUrl") val pictoUrl: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("menus") val menus: List<MenuDto>? = null
    )

    data class MenuDto(
        @SerializedName("courses") val courses: List<CourseDto>? = null
    )

    /**
     * A course carries its own picture, and its dishes are listed in choices.
     */
    data class CourseDto(
        @SerializedName("label") val label: String? = null,
        @SerializedName("createdByLabel") val createdByLabel: String? = null,
        @SerializedName("preselectionCode") val preselectionCode: String? = null,
        @SerializedName("commercialName") val commercialName: String? = null,
        @SerializedName("picture") val picture: PictureDto? = null,
        @SerializedName("choices") val choices: List<ChoiceDto>? = null
    )

    /**
     * allergens is a plain list of strings, with allergensTitle as its heading.
     */
    data class ChoiceDto(
        @SerializedName("description") val description: String? = null,
        @SerializedName("allergens") val allergens: List<String>? = null,
        @SerializedName("allergensTitle") val allergensTitle: String? = null
    )
}
