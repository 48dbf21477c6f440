/*
 * Converts the nested business-meal DTO tree into the public model one level at a time: flights,
 * then legs, cabin classes, meals, menus, courses and finally choices. Each extension maps only
 * the fields of its own level and hands its child list to the next extension down, so a change to
 * one level stays local. Pictures are mapped to images at two levels, cabin class and course. The
 * functions hold no state and have no required call order beyond this nesting.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.factory

import com.garneren.mobile.android.travelapi.inspire.internal.model.MealBusinessDto
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealCabinClass
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealChoice
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealCourse
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealDetail
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealFlight
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealImage
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealLeg
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealMeal
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealMenu

/**
 * Maps an AEM [MealBusinessDto] to the public [BusinessMealDetail] model.
 * Missing lists are mapped to empty lists.
 */
internal fun MealBusinessDto.toBusinessMealDetail(): BusinessMealDetail = BusinessMealDetail(
    flights = flightResponse.orEmpty().map { it.toBusinessMealFlight() },
)

// ── Nested extension functions ────────────────────────────────────────────────

internal fun MealBusinessDto.FlightResponseDto.toBusinessMealFlight(): BusinessMealFlight =
    BusinessMealFlight(
        code = code,
        operatingAirline = operatingAirline,
        legs = legs.orEmpty().map { it.toBusinessMealLeg() },
    )

/**
 * Each leg keeps its origin and destination as given and maps only its cabin-class list.
 */
internal fun MealBusinessDto.LegDto.toBusinessMealLeg(): BusinessMealLeg =
    BusinessMealLeg(
        origin = origin,
        destination = destination,
        cabinClasses = cabinClasses.orEmpty().map { it.toBusinessMealCabinClass() },
    )

/**
 * Arguments are positional, so their order must match the constructor's parameter order; a cabin
 * class without a picture gets a null image rather than being dropped.
 */
internal fun MealBusinessDto.CabinClassDto.toBusinessMealCabinClass(): BusinessMealCabinClass =
    BusinessMealCabinClass(
        code,
        picture?.toBusinessMealImage(),
        meals.orEmpty().map { it.toBusinessMealMeal() },
    )

/**
 * Shared by cabin classes and courses; the accessibility text becomes altText and the description
 * becomes caption.
 */
internal fun MealBusinessDto.PictureDto.toBusinessMealImage(): BusinessMealImage =
    BusinessMealImage(
        url = imageUrl,
        altText = imageAccessibility,
        caption = imageDescription,
    )

/**
 * Positional arguments again: swapping two same-typed fields such as label and title here would
 * compile but silently exchange their values.
 */
internal fun MealBusinessDto.MealDto.toBusinessMealMeal(): BusinessMealMeal =
    BusinessMealMeal(
        code,
        label,
        title,
        pictoUrl,
        description,
        menus.orEmpty().map { it.toBusinessMealMenu() },
    )

/**
 * A menu carries nothing but its courses, so a menu with no courses maps to an empty course list.
 */
internal fun MealBusinessDto.MenuDto.toBusinessMealMenu(): BusinessMealMenu =
    BusinessMealMenu(
        courses = courses.orEmpty().map { it.toBusinessMealCourse() },
    )

/**
 * Positional order matters here too; a missing picture yields a null image while the course is
 * still emitted.
 */
internal fun MealBusinessDto.CourseDto.toBusinessMealCourse(): BusinessMealCourse =
    BusinessMealCourse(
        label,
        createdByLabel,
        preselectionCode,
        commercialName,
        picture?.toBusinessMealImage(),
        choices.orEmpty().map { it.toBusinessMealChoice() },
    )

/**
 * Leaf of the tree: allergens and their title are copied unchanged, with no defaulting.
 */
internal fun MealBusinessDto.ChoiceDto.toBusinessMealChoice(): BusinessMealChoice =
    BusinessMealChoice(
        description,
        allergens,
        allergensTitle,
    )
