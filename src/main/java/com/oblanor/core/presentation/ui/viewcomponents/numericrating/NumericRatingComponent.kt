/*
 * Shows a numeric rating scale as a Compose Rating inside an inflated view binding, and reports
 * the selection and its required-field error to the form. setAttributes builds one label per scale
 * step and installs the composable, but only when reset is true. A tap stores the parsed value,
 * fades out any shown error and calls onClicked with componentIndex. setOnModelChanged re-runs the
 * required check through updateErrorView, then passes a ViewComponentModel with the value and
 * error flag to the caller. Theme colours reach the composable only through plain fields read
 * while it composes, so setTheme is expected before setAttributes.
 */
package com.oblanor.core.presentation.ui.viewcomponents.numericrating

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.oblanor.core.presentation.ui.compose.DefaultSelectedColor
import com.oblanor.core.presentation.ui.compose.DefaultTextColor
import com.oblanor.core.presentation.ui.databinding.NumericRatingComponentBinding
import com.oblanor.core.presentation.ui.ex.applyVisibilityStates
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.fadeOut
import com.oblanor.core.presentation.ui.ex.setHtml
import com.oblanor.core.presentation.ui.ex.tryAndSetVisibleGone
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.Rating
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The constructor takes a parent and form data instead of the standard view constructor
 * signatures, so the layout inflater cannot create this view.
 */
@SuppressLint("ViewConstructor")
class NumericRatingComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isVisible: Boolean,
    override val type: String,
    private val componentIndex: Int
) : ViewComponent(context) {

    /**
     * This gates only whether the required message is displayed; errorPending is set either way.
     */
    override var canComponentShowErrors: Boolean = false
    private var errors: Errors? = null
    private var required: Boolean = false
    private var zeroBased: Boolean = false
    /**
     * This is the first label of the scale: 0 when properties.startsAtZero is true, otherwise 1.
     */
    private var minValue: Int = 1
    /**
     * This is the number of labels, taken from properties.scale.
     */
    private var itemCount: Int = 0
    private var theme: Theme? = null
    private var themeColor: Color? = null
    private lateinit var componentModel: ViewComponentModel

    /**
     * This is true when, as of the last updateErrorView call, the component is visible, required
     * and has no selection. It is reported as hasError.
     */
    private var errorPending: Boolean = false
    /**
     * This holds the number parsed from the tapped label. It is null before any tap and after
     * clearSelection.
     */
    private var selectedValue: Int? = null

    data class IndexAndNumericItem(
        private var index: Int,
        private var numericItem: NumericViewItemComponent
    )

    /**
     * Passing true attaches the inflated layout to viewGroup as soon as the component is
     * constructed.
     */
    val binding: NumericRatingComponentBinding =
        NumericRatingComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var visible: Boolean = false
    private val numericItems: MutableList<IndexAndNumericItem> = mutableListOf()
    private var attachedToPage = false

    init {
        // Visibility is worked out once here, and the visibility states are applied to
        // binding.root at the same time.
        visible = checkComponentVisibility()
    }

    private fun updateErrorView() {
        // Checks only required components that are currently visible, and clears the error of
        // others. updateVisibility() also reapplies the visibility states on each call.
        if (required && checkComponentVisibility()) {
            if ((selectedValue == null)) {
                // nothing selected: show the required error
                errors?.let {
                    // An empty or null message, or canComponentShowErrors being false, leaves the
                    // text hidden while errorPending still becomes true.
                    if (it.requiredMessage?.isNotEmpty() == true && canComponentShowErrors)  {
                        binding.fourthTextView.text = it.requiredMessage
                        binding.fourthTextView.visible()
                        binding.fourthTextView.fadeIn()
                    }
                }
                errorPending = true
            }
            else {
                // a value is selected: hide the error if it is displayed
                if(binding.fourthTextView.visibility == View.VISIBLE) {
                    binding.fourthTextView.gone()
                }
                errorPending = false
            }
        } else {
            errorPending = false
        }
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // This must run before the model is built, so that hasError matches the current selection.
        updateErrorView()
        componentModel = ViewComponentModel(
            layoutID = layoutID,
            selectedValue = selectedValue?.toString(),
            hasError = errorPending,
        )

        data.invoke(componentModel)
    }

    override fun isComponentVisible(): Boolean {
        return visible
    }

    fun setTooltip(tooltip: String?) {
        binding.imageView.tryAndSetVisibleGone(tooltip)
        // A plain tap is forwarded as a long click on the same image, so any long-press handling
        // it has also runs on tap.
        binding.imageView.setOnClickListener {
            performTooltipLongClick()
        }
    }

    private fun performTooltipLongClick() {
        binding.imageView.performLongClick()
    }

    fun clearSelection() {
        // The error text is not hidden here. It keeps its state until the next updateErrorView
        // call or tap.
        selectedValue = null
        numericItems.clear()
    }

    fun setAttributes(properties: LayoutProperties?, errors: Errors?, reset: Boolean) {
        // When reset is false, this does nothing. A null scale also skips every step after
        // clearSelection, including updating required and the legend. A null errors argument keeps
        // the errors from an earlier call.
        if (!reset) return

        clearSelection()

        properties?.scale?.let {
            itemCount = it

            if (errors != null) {
                this.errors = errors
            }

            if (properties.startsAtZero == true) {
                minValue = 0
                zeroBased = true
            } else {
                minValue = 1
                zeroBased = false
            }

            // There is one label per step of the scale, starting at minValue, e.g. scale 5 gives
            // "1".."5", or "0".."4" when the scale starts at zero. A scale of zero or less gives
            // no items.
            val items = (minValue until minValue + itemCount).map {
                // For example, scale 3 with startsAtZero gives the values "0", "1" and "2".
                Element(value = it.toString())
            }

            binding.composeView.setContent {
                // The background falls back to white when no theme has been set.
                Rating(
                    items = items,
                    colorControl = themeColor ?: DefaultSelectedColor,
                    backgroundColor = Color((theme?.backgroundColor ?: "#FFFFFF").toColorInt()),
                    itemComposable = { element, isSelected ->
                        Text(
                            text = element.value.orEmpty(),
                            color = if (isSelected) Color.White else DefaultTextColor
                        )
                    },
                    ratingSelected = { index, element ->
                        this.selectedValue = element.value?.toInt()
                        if (binding.fourthTextView.visibility == View.VISIBLE) {
                            // The fade-out runs on the view tree's lifecycle scope, and the view
                            // is set to gone only after 500 ms so the fade can finish. If no
                            // lifecycle owner is found, the error stays shown.
                            binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                binding.fourthTextView.fadeOut()
                                delay(500)
                                binding.fourthTextView.gone()
                            }
                        }

                        onClicked(componentIndex)
                    }
                )
            }

            // A null required flag counts as not required.
            required = properties.required ?: false

            setLegend(properties.legend)
        }
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        attachedToPage = attached
    }

    private fun setLegend(legend: Legend?) {
        legend?.let {
            // The container is shown when either label is non-empty. The other label's view then
            // receives the null or empty value.
            if (!it.minLabel.isNullOrEmpty() || !it.maxLabel.isNullOrEmpty()) {
                binding.container.visible()
                binding.secondTextView.text = it.minLabel
                binding.thirdTextView.text = it.maxLabel
            }
        }
    }

    override fun setTheme(theme: Theme?) {
        // A null theme keeps whatever colours were set before.
        theme ?: return
        this.theme = theme
        // This is used as the Rating's selected colour in place of DefaultSelectedColor.
        this.themeColor = Color(theme.accentColor.toColorInt())
        this.binding.fourthTextView.setTextColor(theme.errorColor.toColorInt())
        this.binding.firstTextView.setTextColor(theme.titleColor.toColorInt())
        this.binding.root.setBackgroundColor(theme.backgroundColor.toColorInt())
    }

    override fun setComponentVisible(isVisible: Boolean) {
        this.visible = isVisible
    }

    override fun checkComponentVisibility(): Boolean {
        // The result is whatever value visible holds after applyVisibilityStates has run, because
        // its callback is what updates it.
        applyVisibilityStates(componentStateList, layoutID, binding.root, isVisible) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }

    fun setTitle(title: String, isRequired: Boolean?) {
        // A required title gets " *" appended. An empty title hides the title view whether or not
        // the field is required.
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.firstTextView.setHtml("$title *")
            } else {
                binding.firstTextView.gone()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.firstTextView.setHtml(title)
            } else {
                binding.firstTextView.gone()
            }
        }
    }
}
