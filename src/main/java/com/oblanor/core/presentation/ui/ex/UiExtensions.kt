/*
 * Holds the helpers the form components call to show or hide themselves, set texts and tooltips,
 * animate labels and errors, and reach a few system services. Most public names are aliases that
 * funnel into a shared function (resolveVisibility, setTextSafely, showTooltip, fadeIn,
 * showWithTransition), so a change there reaches every alias. The visibility helpers read a list
 * of rule states, write VISIBLE or GONE on the root and report the result through a callback. No
 * function here keeps state between calls.
 */
package com.oblanor.core.presentation.ui.ex

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Html
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.snackbar.Snackbar
import com.oblanor.presentation.utils.states.VisibilityState
import java.util.Calendar
import java.util.Locale

// Visibility of a form component: a rule state for its block id decides; without one it is shown
// unless the form hides it on start (hideOnInit).

private fun resolveVisibility(
    componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean,
    onVisibility: (Boolean) -> Unit,
) {
    // The last state with this block id wins; for example, a hidden state followed by a visible
    // one shows the component. With no match, state is null and only hideOnInit decides.
    val state = componentStateList.lastOrNull { it.name == layoutID }
    val visible = when {
        // hidden is checked first, so a state with both flags true hides; a state with both flags
        // false falls through to hideOnInit.
        state?.hidden == true -> false
        state?.visibility == true -> true
        else -> !hideOnInit
    }
    // GONE rather than INVISIBLE, so a hidden component leaves no gap; the callback then gets the
    // same boolean.
    rootView.visibility = if (visible) View.VISIBLE else View.GONE
    onVisibility(visible)
}

fun bindVisibility(componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, hideOnInit, onVisibility)

fun applyVisibility(componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, hideOnInit, onVisibility)

fun applyVisibilityStates(componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, hideOnInit, onVisibility)

fun handleVisibilityStates(componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, hideOnInit, onVisibility)

fun observeVisibility(componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, hideOnInit, onVisibility)

fun checkVisibility(componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, hideOnInit, onVisibility)

/**
 * The value passed as required lands in hideOnInit: with no matching state, true hides the
 * component and false shows it.
 */
fun applyComponentVisibility(componentStateList: List<VisibilityState>, layoutID: String, rootView: View, required: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, required, onVisibility)

fun checkComponentVisibility(component: Any, componentStateList: List<VisibilityState>, layoutID: String, rootView: View, hideOnInit: Boolean, onVisibility: (Boolean) -> Unit) =
    resolveVisibility(componentStateList, layoutID, rootView, hideOnInit, onVisibility)

// Titles and labels.

fun TextView.setTextSafely(value: CharSequence) { text = value; visibility = View.VISIBLE }
/**
 * setTextSafely sets the text and forces VISIBLE, so every alias here also reveals a view that was
 * hidden.
 */
fun TextView.setTextValue(value: CharSequence) = setTextSafely(value)
fun TextView.setTitleText(value: CharSequence) = setTextSafely(value)
fun TextView.showText(value: CharSequence) = setTextSafely(value)
fun TextView.setLabelText(value: CharSequence) = setTextSafely(value)
fun TextView.bindText(value: CharSequence) = setTextSafely(value)
fun TextView.setAnimatedText(value: CharSequence) { setTextSafely(value); fadeIn() }
/**
 * FROM_HTML_MODE_COMPACT separates block elements with single line breaks; this overload needs API
 * 24.
 */
fun TextView.setHtml(value: String) = setTextSafely(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT))
fun applyText(textView: TextView, value: CharSequence) = textView.setTextSafely(value)

// Tooltips: the icon shows only with a description, which a long press displays.

fun View.showTooltip(description: String?) {
    // Null or empty hides the icon with GONE and sets no tooltip text; otherwise the icon shows
    // and a long press displays the description.
    if (description.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        TooltipCompat.setTooltipText(this, description)
    }
}
fun View.setTooltip(description: String?) = showTooltip(description)
fun View.setTooltipIcon(description: String?) = showTooltip(description)
fun View.setTooltipText(description: String?) = showTooltip(description)
fun View.bindTooltip(description: String?) = showTooltip(description)
fun View.setTooltipVisibility(description: String?) = showTooltip(description)
fun View.tryAndSetVisibleGone(description: String?) = showTooltip(description)
fun showTooltipIcon(view: View, description: String?) = view.showTooltip(description)

// Error labels and small animations.

fun View.fadeIn() {
    visibility = View.VISIBLE
    // Visibility is set before the 300 ms fade from transparent to opaque, so the animation is
    // seen.
    startAnimation(AlphaAnimation(0f, 1f).apply { duration = 300 })
}
fun View.fadeOut() {
    startAnimation(AlphaAnimation(1f, 0f).apply { duration = 300 })
    // INVISIBLE, not GONE, so the view keeps its place in the layout.
    visibility = View.INVISIBLE
}
fun View.animateIn() = fadeIn()
fun View.animateAppearance() = fadeIn()
fun View.animatePop() {
    // Both scale animators start together, each growing to 1.2 and back to 1 in 200 ms.
    ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 1.2f, 1f).setDuration(200).start()
    ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 1.2f, 1f).setDuration(200).start()
}
fun animateItem(item: View) = item.animatePop()

/**
 * Starting the delayed transition before the visibility change lets root animate the resulting
 * layout change; a root that is not a ViewGroup gets no transition, and the view just appears.
 */
private fun View.showWithTransition(root: View) {
    (root as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
    visibility = View.VISIBLE
}
/**
 * These five only show the view through showWithTransition; none of them sets a position.
 */
fun View.alignTo(root: View) = showWithTransition(root)
fun View.positionBelow(root: View) = showWithTransition(root)
fun View.updateErrorPosition(root: View) = showWithTransition(root)
fun positionError(error: View, root: View) = error.showWithTransition(root)
fun View.animateLayoutChange(root: View) = showWithTransition(root)
fun View.hideWithTransition(root: View) {
    (root as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
    visibility = View.GONE
}
fun View.clearError(root: View) {
    // Only a VISIBLE view is hidden, so an INVISIBLE or GONE one is left alone and no transition
    // starts.
    if (visibility == View.VISIBLE) hideWithTransition(root)
}

/** Puts [label] (with [text]) above [item] inside [container]. */
fun ViewGroup.showLabel(text: String, label: com.oblanor.core.presentation.ui.viewcomponents.custom.LabelTextViewComponent, item: View, container: ViewGroup, animate: Boolean) {
    label.setText(text)
    label.visibility = if (text.isEmpty()) View.INVISIBLE else View.VISIBLE
    // This is posted so the widths are measured first. x centres the label over item; for example,
    // container.x 0, item.x 100, item.width 60 and label.width 40 give 100 + 10 = 110.
    label.post { label.x = container.x + item.x + (item.width - label.width) / 2f }
    if (animate) label.fadeIn()
}

fun placeLabel(itemContainer: ViewGroup, tag: String, parentLabel: com.oblanor.core.presentation.ui.viewcomponents.custom.LabelTextViewComponent, selectedItem: View, itemsLayout: ViewGroup, delay: Long) {
    parentLabel.setText(tag)
    parentLabel.visibility = View.VISIBLE
    // Uses the same centring as showLabel, but after delay ms, and the label is made VISIBLE even
    // for an empty tag.
    parentLabel.postDelayed({
        parentLabel.x = itemsLayout.x + selectedItem.x + (selectedItem.width - parentLabel.width) / 2f
    }, delay)
}

/**
 * The view starts one width to the right and slides home in 250 ms; a view not yet laid out has
 * width 0 and does not move.
 */
fun View.slideInRight() = startAnimation(TranslateAnimation(width.toFloat(), 0f, 0f, 0f).apply { duration = 250 })
fun View.slideInLeft() = startAnimation(TranslateAnimation(-width.toFloat(), 0f, 0f, 0f).apply { duration = 250 })

fun View.showSnackBar(text: String) = Snackbar.make(this, text, Snackbar.LENGTH_LONG).show()

/** A snackbar with [textPosBtn] as its message and an action labelled [text]. */
fun View.showActionSnackBar(text: String, textPosBtn: String, duration: Int, action: () -> Unit) =
    Snackbar.make(this, textPosBtn, duration).setAction(text) { action() }.show()

fun Activity.getDeviceScreenWidthSize(): Int = resources.displayMetrics.widthPixels

/** The picked image, or null when it cannot be read. */
fun handleStorageImageResult(context: Context, uri: Uri): Bitmap? =
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }

fun Context.vibrate(milliseconds: Long) {
    // Without a vibrator service, the call returns without vibrating.
    val vibrator = getSystemService(Vibrator::class.java) ?: return
    // VibrationEffect needs API 26, so older devices do not vibrate.
    if (Build.VERSION.SDK_INT >= 26) {
        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

/** Opens a date picker on today; the chosen date comes back as dd/MM/yyyy. */
fun Context.openDatePicker(onDate: (String) -> Unit) {
    val today = Calendar.getInstance()
    // The callback's month is zero-based, hence month + 1; for example, day 7 and month 0 give
    // 07/01/ followed by the year padded to four digits. Locale.ROOT keeps the digits ASCII.
    DatePickerDialog(this, { _, year, month, day ->
        onDate(String.format(Locale.ROOT, "%02d/%02d/%04d", day, month + 1, year))
    }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
}
