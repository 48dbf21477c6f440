/*
 * Describes how one layer style property should look in three states: outside selection mode, in
 * selection mode for the selected feature, and in selection mode for every other feature. A rule
 * counts as valid only when its property name is a key in propertyNamesToPropertyValues. That
 * top-level table maps each supported style property name to a function that turns a MapLibre
 * Expression into the matching PropertyValue through PropertyFactory. The table covers paint and
 * layout properties of fill, line, symbol, circle, heatmap, fill-extrusion, raster, hillshade and
 * background layers. Checking isValid first tells whether looking the name up in the table yields
 * a factory; a name outside it, such as "visibility", is rejected.
 */
package com.dorvomex.sdk.llprivate

import android.util.Log
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.PropertyValue

/**
 * The three expressions are stored as given and never inspected here, so a rule with a supported
 * name passes isValid whatever its expressions contain. The property string must match a table key
 * exactly, including case and hyphens: "fill-color" is accepted, while "fillColor" or "Fill-Color"
 * is not. All four values are read-only, so a rule's name and appearances stay fixed after
 * construction. Its validity could change only if the table changed, and as a top-level val
 * holding a map built by mapOf, the table offers no way to add keys.
 */
class MapboxLayerPropertySelectionRule(
    val property: String,
    val propertyAppearanceWhileNotInSelectionMode: Expression,
    val propertyAppearanceWhileInSelectionModeAndThisThingIsSelected: Expression,
    val propertyAppearanceWhileInSelectionModeButNotTheThingSelected: Expression) {
    /**
     * Performs a single key lookup and has no effect beyond the optional warning, so it can be
     * called any number of times with the same outcome. doLogging decides only whether the warning
     * is written; it never changes the returned value.
     */
    fun isValid(doLogging: Boolean): Boolean {
        // contains on the key set is an exact string equality test, the same as containsKey.
        // "line-width" finds its entry and yields true, while "line_width" or a name with
        // surrounding spaces yields false, because no trimming or case folding is applied.
        val containsProperty = propertyNamesToPropertyValues.keys.contains(property)
        // The warning fires only when logging was requested and the name is missing, so a valid
        // rule never logs. An invalid one logs once for each call made with doLogging true.
        if (doLogging && !containsProperty) {
            // Log.w writes and returns without throwing, so the check goes on to its result. The
            // property sits between vertical bars, so leading or trailing spaces in the name stay
            // visible in the log.
            Log.w("dorvomex", "MapboxLayerPropertySelectionRule is invalid because |$property| not found in PropertyNamesToPropertyValues.  Tips: 1) In LocusMaps Android SDK update Mapbox SDK Version (build.gradle) 2) Update PropertyNamesToPropertyValues")
        }
        // The result is the lookup outcome alone: false means the table has no factory for this
        // property name, and nothing here throws or alters the rule.
        return containsProperty
    }
}

/** Maps style property names to the factory that builds that property's value from an expression. */
val propertyNamesToPropertyValues = mapOf<String, (Expression) -> PropertyValue<Expression>>(
    "fill-antialias" to { expression -> PropertyFactory.fillAntialias(expression) },
    "fill-opacity" to { expression -> PropertyFactory.fillOpacity(expression) },
    "fill-color" to { expression -> PropertyFactory.fillColor(expression) },
    "fill-outline-color" to { expression -> PropertyFactory.fillOutlineColor(expression) },
    "fill-translate" to { expression -> PropertyFactory.fillTranslate(expression) },
    "fill-translate-anchor" to { expression -> PropertyFactory.fillTranslateAnchor(expression) },
    "fill-pattern" to { expression -> PropertyFactory.fillPattern(expression) },

    "line-opacity" to { expression -> PropertyFactory.lineOpacity(expression) },
    "line-color" to { expression -> PropertyFactory.lineColor(expression) },
    "line-translate" to { expression -> PropertyFactory.lineTranslate(expression) },
    "line-translate-anchor" to { expression -> PropertyFactory.lineTranslateAnchor(expression) },
    "line-width" to { expression -> PropertyFactory.lineWidth(expression) },
    "line-gap-width" to { expression -> PropertyFactory.lineGapWidth(expression) },
    "line-offset" to { expression -> PropertyFactory.lineOffset(expression) },
    "line-blur" to { expression -> PropertyFactory.lineBlur(expression) },
    "line-dasharray" to { expression -> PropertyFactory.lineDasharray(expression) },
    "line-pattern" to { expression -> PropertyFactory.linePattern(expression) },
    "line-gradient" to { expression -> PropertyFactory.lineGradient(expression) },

    "icon-opacity" to { expression -> PropertyFactory.iconOpacity(expression) },
    "icon-color" to { expression -> PropertyFactory.iconColor(expression) },
    "icon-halo-color" to { expression -> PropertyFactory.iconHaloColor(expression) },
    "icon-halo-width" to { expression -> PropertyFactory.iconHaloWidth(expression) },
    "icon-halo-blur" to { expression -> PropertyFactory.iconHaloBlur(expression) },
    "icon-translate" to { expression -> PropertyFactory.iconTranslate(expression) },
    "icon-translate-anchor" to { expression -> PropertyFactory.iconTranslateAnchor(expression) },

    "text-opacity" to { expression -> PropertyFactory.textOpacity(expression) },
    "text-color" to { expression -> PropertyFactory.textColor(expression) },
    "text-halo-color" to { expression -> PropertyFactory.textHaloColor(expression) },
    "text-halo-width" to { expression -> PropertyFactory.textHaloWidth(expression) },
    "text-halo-blur" to { expression -> PropertyFactory.textHaloBlur(expression) },
    "text-translate" to { expression -> PropertyFactory.textTranslate(expression) },
    "text-translate-anchor" to { expression -> PropertyFactory.textTranslateAnchor(expression) },

    "circle-radius" to { expression -> PropertyFactory.circleRadius(expression) },
    "circle-color" to { expression -> PropertyFactory.circleColor(expression) },
    "circle-blur" to { expression -> PropertyFactory.circleBlur(expression) },
    "circle-opacity" to { expression -> PropertyFactory.circleOpacity(expression) },
    "circle-translate" to { expression -> PropertyFactory.circleTranslate(expression) },
    "circle-translate-anchor" to { expression -> PropertyFactory.circleTranslateAnchor(expression) },
    "circle-pitch-scale" to { expression -> PropertyFactory.circlePitchScale(expression) },
    "circle-pitch-alignment" to { expression -> PropertyFactory.circlePitchAlignment(expression) },
    "circle-stroke-width" to { expression -> PropertyFactory.circleStrokeWidth(expression) },
    "circle-stroke-color" to { expression -> PropertyFactory.circleStrokeColor(expression) },
    "circle-stroke-opacity" to { expression -> PropertyFactory.circleStrokeOpacity(expression) },

    "heatmap-radius" to { expression -> PropertyFactory.heatmapRadius(expression) },
    "heatmap-weight" to { expression -> PropertyFactory.heatmapWeight(expression) },
    "heatmap-intensity" to { expression -> PropertyFactory.heatmapIntensity(expression) },
    "heatmap-color" to { expression -> PropertyFactory.heatmapColor(expression) },
    "heatmap-opacity" to { expression -> PropertyFactory.heatmapOpacity(expression) },

    "fill-extrusion-opacity" to { expression -> PropertyFactory.fillExtrusionOpacity(expression) },
    "fill-extrusion-color" to { expression -> PropertyFactory.fillExtrusionColor(expression) },
    "fill-extrusion-translate" to { expression -> PropertyFactory.fillExtrusionTranslate(expression) },
    "fill-extrusion-translate-anchor" to { expression -> PropertyFactory.fillExtrusionTranslateAnchor(expression) },
    "fill-extrusion-pattern" to { expression -> PropertyFactory.fillExtrusionPattern(expression) },
    "fill-extrusion-height" to { expression -> PropertyFactory.fillExtrusionHeight(expression) },
    "fill-extrusion-base" to { expression -> PropertyFactory.fillExtrusionBase(expression) },
    "fill-extrusion-vertical-gradient" to { expression -> PropertyFactory.fillExtrusionVerticalGradient(expression) },

    "raster-opacity" to { expression -> PropertyFactory.rasterOpacity(expression) },
    "raster-hue-rotate" to { expression -> PropertyFactory.rasterHueRotate(expression) },
    "raster-brightness-min" to { expression -> PropertyFactory.rasterBrightnessMin(expression) },
    "raster-brightness-max" to { expression -> PropertyFactory.rasterBrightnessMax(expression) },
    "raster-saturation" to { expression -> PropertyFactory.rasterSaturation(expression) },
    "raster-contrast" to { expression -> PropertyFactory.rasterContrast(expression) },
    "raster-resampling" to { expression -> PropertyFactory.rasterResampling(expression) },
    "raster-fade-duration" to { expression -> PropertyFactory.rasterFadeDuration(expression) },

    "hillshade-illumination-direction" to { expression -> PropertyFactory.hillshadeIlluminationDirection(expression) },
    "hillshade-illumination-anchor" to { expression -> PropertyFactory.hillshadeIlluminationAnchor(expression) },
    "hillshade-exaggeration" to { expression -> PropertyFactory.hillshadeExaggeration(expression) },
    "hillshade-shadow-color" to { expression -> PropertyFactory.hillshadeShadowColor(expression) },
    "hillshade-highlight-color" to { expression -> PropertyFactory.hillshadeHighlightColor(expression) },
    "hillshade-accent-color" to { expression -> PropertyFactory.hillshadeAccentColor(expression) },

    "background-color" to { expression -> PropertyFactory.backgroundColor(expression) },
    "background-pattern" to { expression -> PropertyFactory.backgroundPattern(expression) },
    "background-opacity" to { expression -> PropertyFactory.backgroundOpacity(expression) },

    "fill-sort-key" to { expression -> PropertyFactory.fillSortKey(expression) },
    "line-cap" to { expression -> PropertyFactory.lineCap(expression) },
    "line-join" to { expression -> PropertyFactory.lineJoin(expression) },
    "line-miter-limit" to { expression -> PropertyFactory.lineMiterLimit(expression) },
    "line-round-limit" to { expression -> PropertyFactory.lineRoundLimit(expression) },
    "line-sort-key" to { expression -> PropertyFactory.lineSortKey(expression) },
    "symbol-placement" to { expression -> PropertyFactory.symbolPlacement(expression) },
    "symbol-spacing" to { expression -> PropertyFactory.symbolSpacing(expression) },
    "symbol-avoid-edges" to { expression -> PropertyFactory.symbolAvoidEdges(expression) },
    "symbol-sort-key" to { expression -> PropertyFactory.symbolSortKey(expression) },
    "symbol-z-order" to { expression -> PropertyFactory.symbolZOrder(expression) },
    "icon-allow-overlap" to { expression -> PropertyFactory.iconAllowOverlap(expression) },
    "icon-ignore-placement" to { expression -> PropertyFactory.iconIgnorePlacement(expression) },
    "icon-optional" to { expression -> PropertyFactory.iconOptional(expression) },
    "icon-rotation-alignment" to { expression -> PropertyFactory.iconRotationAlignment(expression) },
    "icon-size" to { expression -> PropertyFactory.iconSize(expression) },
    "icon-text-fit" to { expression -> PropertyFactory.iconTextFit(expression) },
    "icon-text-fit-padding" to { expression -> PropertyFactory.iconTextFitPadding(expression) },
    "icon-image" to { expression -> PropertyFactory.iconImage(expression) },
    "icon-rotate" to { expression -> PropertyFactory.iconRotate(expression) },
    "icon-padding" to { expression -> PropertyFactory.iconPadding(expression) },
    "icon-keep-upright" to { expression -> PropertyFactory.iconKeepUpright(expression) },
    "icon-offset" to { expression -> PropertyFactory.iconOffset(expression) },
    "icon-anchor" to { expression -> PropertyFactory.iconAnchor(expression) },
    "icon-pitch-alignment" to { expression -> PropertyFactory.iconPitchAlignment(expression) },
    "text-pitch-alignment" to { expression -> PropertyFactory.textPitchAlignment(expression) },
    "text-rotation-alignment" to { expression -> PropertyFactory.textRotationAlignment(expression) },
    "text-field" to { expression -> PropertyFactory.textField(expression) },
    "text-font" to { expression -> PropertyFactory.textFont(expression) },
    "text-size" to { expression -> PropertyFactory.textSize(expression) },
    "text-max-width" to { expression -> PropertyFactory.textMaxWidth(expression) },
    "text-line-height" to { expression -> PropertyFactory.textLineHeight(expression) },
    "text-letter-spacing" to { expression -> PropertyFactory.textLetterSpacing(expression) },
    "text-justify" to { expression -> PropertyFactory.textJustify(expression) },
    "text-radial-offset" to { expression -> PropertyFactory.textRadialOffset(expression) },
    "text-variable-anchor" to { expression -> PropertyFactory.textVariableAnchor(expression) },
    "text-variable-anchor-offset" to { expression -> PropertyFactory.textVariableAnchorOffset(expression) },
    "text-anchor" to { expression -> PropertyFactory.textAnchor(expression) },
    "text-max-angle" to { expression -> PropertyFactory.textMaxAngle(expression) },
    "text-writing-mode" to { expression -> PropertyFactory.textWritingMode(expression) },
    "text-rotate" to { expression -> PropertyFactory.textRotate(expression) },
    "text-padding" to { expression -> PropertyFactory.textPadding(expression) },
    "text-keep-upright" to { expression -> PropertyFactory.textKeepUpright(expression) },
    "text-transform" to { expression -> PropertyFactory.textTransform(expression) },
    "text-offset" to { expression -> PropertyFactory.textOffset(expression) },
    "text-allow-overlap" to { expression -> PropertyFactory.textAllowOverlap(expression) },
    "text-ignore-placement" to { expression -> PropertyFactory.textIgnorePlacement(expression) },
    "text-optional" to { expression -> PropertyFactory.textOptional(expression) },

    "circle-sort-key" to { expression -> PropertyFactory.circleSortKey(expression) },
)
