/*
 * Applies theme colours, fonts and pressed-state backgrounds to Android views. Low-level functions
 * set a flat background colour, tint a drawable with an SRC_ATOP colour filter, build rounded
 * GradientDrawables, or wrap a normal and a pressed drawable in a StateListDrawable. Most
 * screen-specific functions further down only pick values from an LLUITheme and pass them to these
 * primitives. Functions that tint a background or image read the view's current drawable, so the
 * layout must already supply one. Functions that set a background replace whatever was there.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

fun applyLLUIThemeToViewBackgroundColor(color: Int, view: View) {
    view.setBackgroundColor(color)
}

/**
 * Builds a two-state background from flat colours. Each colour gets its own opacity, set through
 * floatAlphaToIntAlpha on the drawable's alpha.
 */
fun applyLLUIThemeSelectorToViewBackground(
    normalColor: Int,
    normalAlpha: Float,
    pressedColor: Int,
    pressedAlpha: Float,
    view: View
) {
    val colorDrawableUnselected = ColorDrawable(normalColor)
    colorDrawableUnselected.alpha = floatAlphaToIntAlpha(normalAlpha)

    val colorDrawableUnselectedHighlighted = ColorDrawable(pressedColor)
    colorDrawableUnselectedHighlighted.alpha = floatAlphaToIntAlpha(pressedAlpha)

    val stateListDrawable = StateListDrawable()
    // When the view leaves a state, the old drawable fades out over 400 ms instead of switching at
    // once.
    stateListDrawable.setExitFadeDuration(400)
    // StateListDrawable uses the first entry whose states match, so the pressed entry is added
    // before the normal one to take priority while pressed.
    stateListDrawable.addState(STATE_LIST_DRAWABLE_PRESSED, colorDrawableUnselectedHighlighted)
    stateListDrawable.addState(STATE_LIST_DRAWABLE_NORMAL, colorDrawableUnselected)

    view.background = stateListDrawable
}

/**
 * With a null pressedDrawable only the normal entry exists, so the background looks the same when
 * pressed.
 */
fun applyLLUIThemeSelectorToViewBackground(normalDrawable: Drawable, pressedDrawable: Drawable?, view: View) {
    val stateListDrawable = StateListDrawable()
    stateListDrawable.setExitFadeDuration(400)
    if (pressedDrawable != null) {
        stateListDrawable.addState(STATE_LIST_DRAWABLE_PRESSED, pressedDrawable)
    }
    stateListDrawable.addState(STATE_LIST_DRAWABLE_NORMAL, normalDrawable)

    view.background = stateListDrawable
}

/**
 * The view must already have a background; the filter tints its opaque pixels and keeps their
 * transparency.
 */
fun applyLLUIThemeToViewBackgroundColorFilter(color: Int, view: View) {
    val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    view.background.colorFilter = filter
}

fun applyLLUIThemeToDrawable(color: Int, drawable: Drawable) {
    val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    drawable.colorFilter = filter
}

fun applyLLUIThemeToRoundedView(color: Int, buttonView: View) {
    // With no border colour, createRoundedViewWithBorder never draws a stroke, so the width
    // argument here is never read.
    applyLLUIThemeToRoundedViewWithBorder(color, null, null, -11.123457f, buttonView)
}

fun applyLLUIThemeToRoundedView(color: Int, borderColor: Int, buttonView: View) {
    // The border colour goes in the border slot with a 1 dp width. The pressed slot is null, so
    // pressing shows no change.
    applyLLUIThemeToRoundedViewWithBorder(color, null, borderColor, 1.0f, buttonView)
}

fun applyLLUIThemeToRoundedViewWithBorder(color: Int, pressedColor: Int?, borderColor: Int?, borderWidth: Float, view: View) {
    // Fixes the corner radius at 100 dp, which is larger than half the height of a typical
    // control, so a view 40 dp tall gets fully rounded ends.
    applyLLUIThemeToRoundedViewWithBorder(color, pressedColor, borderColor, 100.0f, borderWidth, view)
}

fun applyLLUIThemeToRoundedViewWithBorder(color: Int, pressedColor: Int?, borderColor: Int?, radius: Float, borderWidth: Float, view: View) {
    val roundedViewDrawable = createRoundedViewWithBorder(view.context, color, borderColor, radius, borderWidth)
    // The pressed drawable is built only when a pressed colour is given, and it reuses the same
    // border and radius so only the fill changes.
    val roundedViewSelectedDrawable = if (pressedColor == null) null else createRoundedViewWithBorder(view.context, pressedColor, borderColor, radius, borderWidth)
    applyLLUIThemeSelectorToViewBackground(roundedViewDrawable, roundedViewSelectedDrawable, view)
}

fun createRoundedViewWithBorder(context: Context, color : Int, borderColor : Int?, radius : Float, borderWidth : Float): Drawable {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.shape = GradientDrawable.RECTANGLE
    // Radius and border width are given in dp and passed through dipToHsPixels with the view's
    // context before use. The stroke width takes that result as a whole number, while the corner
    // radius converts it to a float.
    gradientDrawable.cornerRadius = dipToHsPixels(context, radius).toFloat()
    gradientDrawable.setColor(color)
    if (borderColor != null) {
        gradientDrawable.setStroke(dipToHsPixels(context, borderWidth), borderColor)
    }
    return gradientDrawable
}

/**
 * The image view must already hold a drawable with a constant state, otherwise the !! calls throw.
 * Its image is replaced by a state list built from that drawable.
 */
fun applyLLUIThemeSelectorToImageView(
    normalColor: Int,
    pressedColor: Int,
    imageView: ImageView
) {
    val stateListDrawable = StateListDrawable()
    stateListDrawable.setExitFadeDuration(400)

    val colorDrawableUnselected = imageView.drawable.constantState!!.newDrawable()
    // This first drawable is tinted with pressedColor and stored under the pressed state. The
    // second one below is tinted with normalColor.
    colorDrawableUnselected.colorFilter =
        PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP)
    stateListDrawable.addState(STATE_LIST_DRAWABLE_PRESSED, colorDrawableUnselected)

    val colorDrawableUnselectedHighlighted = imageView.drawable.constantState!!.newDrawable()
    colorDrawableUnselectedHighlighted.colorFilter =
        PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP)
    stateListDrawable.addState(STATE_LIST_DRAWABLE_NORMAL, colorDrawableUnselectedHighlighted)

    imageView.setImageDrawable(stateListDrawable)
}

fun applyLLUIThemeToImageView(color: Int, imageView: ImageView) {
    // Without a drawable, the filter is set on the ImageView itself, which keeps it and applies it
    // to a drawable set later.
    if (imageView.drawable != null) {
        applyLLUIThemeToDrawable(color, imageView.drawable)
    } else {
        imageView.setColorFilter(color)
    }
}

fun applyLLUIThemeToImageViewBackground(color: Int, imageView: ImageView) {
    // The image view must already have a background, since it is tinted in place.
    applyLLUIThemeToDrawable(color, imageView.background)
}

fun applyLLUIThemeToTextView(llUIFont: LLUIFont, color: Int, textView: TextView) {
    textView.typeface  = llUIFont.typeface
    // The size is set in sp, so it scales with the user's font-size setting.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, llUIFont.textSizeSP)
    textView.setTextColor(color)
    // Compound drawables share the text colour. Empty slots come back as null and are skipped.
    textView.compoundDrawablesRelative .forEach {
        if (it != null) {
            applyLLUIThemeToDrawable(color, it)
        }
    }
}


fun applyLLUIThemeToStatusTextView(
    llUITheme: LLUITheme,
    textView: TextView,
    textColor: Int,
    backgroundColor: Int
) {
    applyLLUIThemeToTextView(llUITheme.h4Medium, textColor, textView)
    // The background colour is applied as a filter over the text view's existing background, so a
    // shaped background keeps its outline.
    applyLLUIThemeToViewBackgroundColorFilter(backgroundColor, textView)
}

fun applyLLUIThemeToOpenTextView(llUITheme: LLUITheme, openTextView : TextView){
    applyLLUIThemeToStatusTextView(
        llUITheme,
        openTextView,
        llUITheme.statusOnTimeAndOpenText,
        llUITheme.statusOnTimeAndOpenBackground
        )
}

fun applyLLUIThemeToClosedTextView(llUITheme: LLUITheme, closedTextView : TextView){
    applyLLUIThemeToStatusTextView(
        llUITheme,
        closedTextView,
        llUITheme.statusClosedDepartedArrivedOccupiedText,
        llUITheme.statusClosedDepartedArrivedOccupiedBackground
    )
}

fun applyLLUIThemeToEstimatedTimeTextView(
    llUITheme: LLUITheme,
    estimatedTimeTextView : TextView
){
    applyLLUIThemeToTextView(llUITheme.h3Regular, llUITheme.statusOnTimeAndOpenText, estimatedTimeTextView)
    // The text uses the on-time colour while the background uses the wait-time colour.
    applyLLUIThemeToViewBackgroundColorFilter(llUITheme.statusWaitTimeBackground, estimatedTimeTextView)
}

fun applyLLUIThemeToLevelStatus(
    llUITheme: LLUITheme,
    llLevelStatus : View,
    llLevelStatusTextView : TextView
){
    // Gets the rounded 100 dp-radius background with no border and no pressed change.
    applyLLUIThemeToRoundedView(llUITheme.mapNavBackground, llLevelStatus)
    applyLLUIThemeToTextView(llUITheme.h5Medium, llUITheme.mapNavText, llLevelStatusTextView)
}

fun applyLLUIThemeToSearchResultSectionHeader(
    llUITheme: LLUITheme,
    llSearchResultSectionHeaderTopDivider : View,
    llSearchResultSectionHeaderBackground : View,
    llSearchResultSectionHeaderTextView : TextView,
    llSearchResultSectionHeaderBottomDivider : View
){
    // Both dividers use the primary text colour, so they match the header text rather than the
    // header background.
    applyLLUIThemeToViewBackgroundColor(llUITheme.globalPrimaryText, llSearchResultSectionHeaderTopDivider)
    applyLLUIThemeToViewBackgroundColor(llUITheme.globalPrimary, llSearchResultSectionHeaderBackground)
    applyLLUIThemeToTextView(llUITheme.h5Medium, llUITheme.globalPrimaryText, llSearchResultSectionHeaderTextView)
    applyLLUIThemeToViewBackgroundColor(llUITheme.globalPrimaryText, llSearchResultSectionHeaderBottomDivider)
}

fun applyLLUIThemeSelectorToExpandableListViewRowViewBackground(
    normalColor: Int,
    normalAlpha: Float,
    pressedColor: Int,
    pressedAlpha: Float,
    view: View
) {
    applyLLUIThemeSelectorToViewBackground(normalColor, normalAlpha, pressedColor, pressedAlpha, view)
}

fun applyLLUIThemeSelectorToRecyclerViewRowViewBackground(llUITheme: LLUITheme, view: View) {
    // The normal state is fully transparent, so the row shows whatever lies behind it.
    val colorDrawableUnselected = ColorDrawable(Color.TRANSPARENT)
    colorDrawableUnselected.alpha = floatAlphaToIntAlpha(1.0f)

    val colorDrawableUnselectedHighlighted = ColorDrawable(llUITheme.globalPrimary)
    // The pressed state is the primary colour at 5% opacity, a faint highlight.
    colorDrawableUnselectedHighlighted.alpha = floatAlphaToIntAlpha(0.05f)

    val stateListDrawable = StateListDrawable()
    stateListDrawable.setExitFadeDuration(400)
    stateListDrawable.addState(STATE_LIST_DRAWABLE_PRESSED, colorDrawableUnselectedHighlighted)
    stateListDrawable.addState(STATE_LIST_DRAWABLE_NORMAL, colorDrawableUnselected)

    view.background = stateListDrawable
}
fun applyLLUIThemeToPOIInformationTextView(
    llUITheme: LLUITheme,
    llDivider : View,
    textView : TextView
){
    applyLLUIThemeToPOIInformationDivider(llUITheme, llDivider)
    applyLLUIThemeToTextView(llUITheme.h2Regular, llUITheme.globalPrimaryText, textView)
}

fun applyLLUIThemeToPOIInformationSectionTitle(llUITheme: LLUITheme, textView : TextView){
    applyLLUIThemeToTextView(llUITheme.h5Medium, llUITheme.globalPrimaryText, textView)
    applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalPrimary, textView)
    // The alpha is set after the tint and only on the background drawable, so the background is
    // drawn faint while the text stays fully opaque.
    textView.background.alpha = floatAlphaToIntAlpha(0.05f)
}

fun applyLLUIThemeToPOIInformationDivider(llUITheme: LLUITheme, llDivider : View) {
    applyLLUIThemeToViewBackgroundColor(llUITheme.globalPrimaryText, llDivider)
}

fun applyLLUIThemeToNavigationGetDirectionsButton(
    llUITheme: LLUITheme,
    buttonView : Button,
    primaryIfFalseElseSecondary : Boolean
){
    // True selects the primary text and button colours, false the secondary ones.
    applyLLUIThemeToTextView(
        llUITheme.h2Medium,
        if (primaryIfFalseElseSecondary) llUITheme.globalPrimaryButtonText else llUITheme.globalSecondaryButtonText,
        buttonView
    )
    // This replaces the button's background with a flat colour, so any earlier shape or ripple on
    // it is lost.
    applyLLUIThemeToViewBackgroundColor(
        if (primaryIfFalseElseSecondary) llUITheme.globalPrimaryButton else llUITheme.globalSecondaryButton,
        buttonView
    )
}

fun applyLLUIThemeToBottomSheetTopRim(
    llUITheme: LLUITheme,
    llBottomSheetHeaderTopRimBackgroundDropShadow : View,
    llBottomSheetHeaderTopRimBackground : View,
    llBottomSheetHeaderSelectorCloseControl : ImageView
){
    // The shadow and rim views must already have backgrounds, since both are tinted with filters
    // rather than replaced. The close control is tinted through applyLLUIThemeToImageView.
    applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalOverlay, llBottomSheetHeaderTopRimBackgroundDropShadow)
    applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalBackground, llBottomSheetHeaderTopRimBackground)
    applyLLUIThemeToImageView(llUITheme.globalSecondary, llBottomSheetHeaderSelectorCloseControl)
}
