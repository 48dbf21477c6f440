/*
 * Holds the display content for a business-class meal: cabin and menu images, menu texts and an
 * ordered list of courses with their allergen details.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal data class BusinessMealDetail(
    val cabinImageUrl: String?,
    val image: String?,
    val menuDescription: String?,
    val mainCourseDescription: String?,
    val courses: List<Course>
) {
    /**
     * Only the allergen list is non-null, so a course without allergens carries an empty list
     * rather than null.
     */
    @StabilityInferred(parameters = 0)
    data class Course(
        val image: String?,
        val title: String?,
        val description: String?,
        val allergensTitle: String?,
        val allergensText: List<String>
    )
}
