package com.dorvomex.sdk.llprivate

import android.util.Log

import org.maplibre.android.style.expressions.Expression

internal class MapboxLayerPropertySelectionRule(
    val property: String,
    val propertyAppearanceWhileNotInSelectionMode: Expression,
    val propertyAppearanceWhileInSelectionModeAndThisThingIsSelected: Expression,
    val propertyAppearanceWhileInSelectionModeButNotTheThingSelected: Expression) {
    /**
     * A rule is valid only when its property name is a key of propertyNamesToPropertyValues.
     * doLogging only controls whether a warning is written, not the result.
     */
    fun isValid(doLogging: Boolean): Boolean {
        val containsProperty = propertyNamesToPropertyValues.keys.contains(property)
        if (doLogging && !containsProperty) {
            Log.w("dorvomex", "MapboxLayerPropertySelectionRule is invalid because |$property| not found in PropertyNamesToPropertyValues.  Tips: 1) In LocusMaps Android SDK update Mapbox SDK Version (build.gradle) 2) Update PropertyNamesToPropertyValues")
        }
        return containsProperty
    }
}
