/*
 * Builds one check box per definition element inside the inflated layout and keeps each box paired
 * with its answer value, in definition order. setAttributes rebuilds the boxes, and each check
 * change runs onChoiceChanged. onChoiceChanged can hide an error already on screen and then
 * notifies onRatingInteraction. setOnModelChanged first runs updateErrorView, which re-checks
 * visibility and the required rule. It then reports the per-choice values along with the error
 * flag.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.databinding.CheckboxComponentBinding
import com.oblanor.core.presentation.ui.ex.bindTooltip
import com.oblanor.core.presentation.ui.ex.checkVisibility
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.setLabelText
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * The multiple-choice (checkbox) question: one check box per choice of its definition. Its answer
 * lists, per choice in the definition's order, the choice's value when checked and "" otherwise,
 * which the form posts by choice index ("checkbox_<block>_<index>").
 */
@SuppressLint("ViewConstructor")
class CheckboxComponent(
    context: Context,
    parentWrapper: ViewGroup,
    layoutId: String,
    private val componentStateList: List<VisibilityState>,
    private val onRatingInteraction: (Int?) -> Unit,
    private val isCheckboxHidden: Boolean,
    rowType: String,
    private val fontAwesomeProvider: FontAwesomeProvider,
) : ViewComponent(context) {

    override val layoutID: String = layoutId
    override val type: String = rowType
    override var canComponentShowErrors: Boolean = false

    val binding: CheckboxComponentBinding =
        CheckboxComponentBinding.inflate(LayoutInflater.from(context), parentWrapper, true)

    /**
     * Index i here matches the definition's element i, which is what selectedValues relies on to
     * keep its answer positional.
     */
    private val choices = mutableListOf<Pair<AppCompatCheckBox, String>>()
    private var required = false
    private var errors: Errors? = null
    private var hasError = false
    private var attachedToPage = false
    /**
     * Initialized by running the visibility check, so binding and componentStateList above must
     * already be set. The result is whatever the callback stored, or false if the callback has not
     * set it yet.
     */
    private var componentVisible: Boolean = checkComponentVisibility()

    override fun checkComponentVisibility(): Boolean {
        checkVisibility(componentStateList, layoutID, binding.root, isCheckboxHidden) { setComponentVisible(it) }
        return isComponentVisible()
    }

    override fun isComponentVisible(): Boolean = componentVisible

    override fun setComponentVisible(visible: Boolean) {
        componentVisible = visible
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        attachedToPage = attached
    }

    override fun setTheme(theme: Theme?) {
        // A null theme leaves the current colours untouched.
        theme ?: return
        binding.valueText.setTextColor(theme.errorColor.toColorInt())
        binding.titleText.setTextColor(theme.titleColor.toColorInt())
    }

    fun setTitle(title: String, required: Boolean?) {
        when {
            title.isEmpty() -> binding.titleText.hide()
            required == true -> binding.titleText.setLabelText("$title *")
            else -> binding.titleText.setLabelText(title)
        }
    }

    fun initTooltipLogic(tooltip: String?) {
        binding.icon.bindTooltip(tooltip)
        binding.icon.setOnClickListener { binding.icon.performLongClick() }
    }

    fun setAttributes(properties: LayoutProperties, errors: Errors?, showValidation: Boolean) {
        // A null errors argument keeps the previously stored messages rather than clearing them.
        errors?.let { this.errors = it }
        required = properties.required == true
        // Without showValidation only the required flag and the errors are refreshed; existing
        // boxes and their checked states stay.
        if (!showValidation) return
        // Clearing both the views and the list keeps them the same length and stops repeated calls
        // from duplicating boxes.
        binding.optionsLayout.removeAllViews()
        choices.clear()
        properties.elements?.forEach { element ->
            val label = element.label.orEmpty()
            val icon = fontAwesomeProvider.getIcon(element.icon.orEmpty())
            val box = AppCompatCheckBox(context).apply {
                // Empty parts are dropped before joining, so an element with no icon and label
                // "Red" shows just "Red", with no leading space.
                text = listOf(icon, label).filter { it.isNotEmpty() }.joinToString(" ")
                tag = label
                setOnCheckedChangeListener { _, _ -> onChoiceChanged() }
            }
            binding.optionsLayout.addView(box)
            // When element.value is null the label doubles as the answer value.
            choices += box to (element.value ?: label)
        }
    }

    /**
     * One entry per box, "" for unchecked. For example, boxes A, B, C with only B checked give
     * ["", "B", ""].
     */
    private fun selectedValues(): List<String> = choices.map { (box, value) -> if (box.isChecked) value else "" }

    private fun onChoiceChanged() {
        // The error text is hidden as soon as any box is checked. Unchecking everything does not
        // bring it back here; that waits for updateErrorView.
        if (binding.valueText.isVisible && selectedValues().any { it.isNotEmpty() }) binding.valueText.hide()
        onRatingInteraction(null)
    }

    private fun updateErrorView() {
        hasError = false
        // hasError is reset first, so optional or hidden questions always report no error. This
        // call also re-runs the visibility rules.
        if (!required || !checkComponentVisibility()) return
        // all on an empty list is true, so a required question with no choices always counts as an
        // error.
        hasError = selectedValues().all { it.isEmpty() }
        val message = errors?.required
        // The message appears only when showing errors is allowed and a required message exists;
        // hasError is reported either way.
        if (hasError && canComponentShowErrors && !message.isNullOrEmpty()) {
            binding.valueText.text = message
            // show and fadeIn run only when the text is not already visible, so the fade is not
            // restarted on every check.
            if (!binding.valueText.isVisible) {
                binding.valueText.show()
                binding.valueText.fadeIn()
            }
        } else if (!hasError) {
            binding.valueText.hide()
        }
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // The error check runs first so that the reported hasError matches the current selection.
        updateErrorView()
        data(ViewComponentModel(layoutID, selectedValues = selectedValues(), hasError = hasError))
    }
}
