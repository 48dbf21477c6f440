/*
 * Renders a bar-style rating question inside a parent view group and reports its value and
 * required-field error state as a model. setAttributes stores error text, builds one Element per
 * BarRatingStates entry and, when layout properties are present, draws the Compose rating, reads
 * the required flag and fills the legend. A tap records the chosen value, realigns a visible error
 * line and passes the component index to onClicked. setOnModelChanged recomputes the missing-value
 * flag, then emits a ViewComponentModel to its callback.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.databinding.BarRatingComponentBinding
import com.oblanor.core.presentation.ui.ex.checkComponentVisibility
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.setTitleText
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.updateErrorPosition
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.BarRatingStates
import com.oblanor.core.presentation.ui.viewcomponents.custom.Rating
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.debugLog
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.states.VisibilityState

@SuppressLint("ViewConstructor")
class BarRatingComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val visibilityEnabled: Boolean,
    override val type: String,
    private val index: Int
) : ViewComponent(context) {

    private var componentVisible: Boolean = false
    override var canComponentShowErrors: Boolean = false
    private var componentAttachedToPage: Boolean = false

    /**
     * Inflated with attachToParent true, so the layout joins viewGroup as soon as the component is
     * constructed.
     */
    val binding: BarRatingComponentBinding = BarRatingComponentBinding.inflate(
        LayoutInflater.from(context),
        viewGroup,
        true
    )
    private var errors: Errors? = null
    private var required: Boolean = false
    private var selectedValue: Int? = null
    private var valueMissing: Boolean = false
    private var color: Color? = null
    private var theme: Theme? = null
    private var model: ViewComponentModel? = null

    /**
     * Runs after binding exists because initialisers and init blocks execute in declaration order,
     * and the visibility check reads binding.root.
     */
    init {
        componentVisible = checkComponentVisibility()
    }

    /**
     * Marks the value missing only for a required field that is currently visible, and clears the
     * flag otherwise. With no selection the message shows only if one exists and
     * canComponentShowErrors is true, yet valueMissing is set either way.
     */
    private fun updateErrorVisibility() {
        if (required && checkComponentVisibility()) {
            if (selectedValue == null) {
                errors?.let { e ->
                    if (e.requiredMessage.isNullOrEmpty().not() && canComponentShowErrors) {
                        debugLog("BarRatingComponent.kt", "is true")
                        binding.subtitleText.text = e.requiredMessage
                        binding.subtitleText.show()
                        binding.subtitleText.fadeIn()
                    }
                }
                valueMissing = true
            } else {
                // A value is chosen, so any error line still on screen is hidden.
                if (binding.subtitleText.isVisible) {
                    binding.subtitleText.hide()
                }
                valueMissing = false
            }
        } else {
            valueMissing = false
        }
    }

    private fun setLegend(legend: Legend?) {
        // The row appears when either label is non-empty, so one side may receive a null or empty
        // label.
        if (legend?.minLabel.isNullOrEmpty() == false || legend?.maxLabel.isNullOrEmpty() == false) {
            binding.secondaryLayout.show()
            binding.valueText.text = legend.minLabel
            binding.labelText.text = legend.maxLabel
        }
    }

    private fun setUpBarRatingViews(barValues: List<Element>) {
        binding.composeView.setContent {

            // Element values are zero-based index strings from setAttributes, so tapping the first
            // bar stores selectedValue 1 and the third stores 3.
            Rating(
                items = barValues,
                colorControl = Color(theme?.selectedControlColor?.let { parseColor(it) } ?: -1),
                isBarItem = true,
                itemComposable = { _, _ -> }
            ) { _, elementSelected ->
                selectedValue = elementSelected.value?.toInt()?.plus(1)
                // A visible error line is repositioned after a tap but stays shown until
                // updateErrorVisibility next runs.
                if (binding.subtitleText.isVisible) {
                    binding.subtitleText.updateErrorPosition(binding.root)
                }
                onClicked(index)
            }
        }
    }

    /**
     * Delegates to the package-level helper of the same name, which reports through the lambda;
     * the cached flag is then returned.
     */
    override fun checkComponentVisibility(): Boolean {
        com.oblanor.core.presentation.ui.ex.checkComponentVisibility(
            this@BarRatingComponent,
            componentStateList,
            this@BarRatingComponent.layoutID,
            binding.root,
            visibilityEnabled
        ) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        updateErrorVisibility()
        // With no selection, selectedValue becomes an empty string while defaultValue, built by
        // plain string templating, becomes the text null.
        model = ViewComponentModel(
            layoutID = this@BarRatingComponent.layoutID,
            selectedValue = "${selectedValue ?: ""}",
            defaultValue = "$selectedValue",
            hasError = valueMissing,
        )
        model?.let { model -> data.invoke(model) }
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    fun showTooltip(tooltip: String?) {
        binding.icon.setTooltip(tooltip)
        binding.icon.setOnClickListener { binding.icon.performLongClick() }
    }

    /**
     * A required title gets a trailing asterisk, and an empty title hides the view either way.
     */
    fun setTitle(title: String, required: Boolean?) {
        if (required == true) {
            if (title.isNotEmpty()) {
                binding.titleText.setTitleText("$title *")
            } else {
                binding.titleText.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.titleText.setTitleText(title)
            } else {
                binding.titleText.hide()
            }
        }
    }

    fun reset() {}

    override fun setComponentAttachedToPage(componentAttached: Boolean) {
        this@BarRatingComponent.componentAttachedToPage = componentAttached
    }

    override fun setComponentVisible(isVisible: Boolean) {
        componentVisible = isVisible
    }

    fun setAttributes(
        layoutPropertiesAttr: LayoutProperties?,
        errorsAttr: Errors?,
        shouldReset: Boolean
    ) {
        // Nothing is applied unless shouldReset is true.
        if (shouldReset) {
            reset()
            // A null errorsAttr keeps any previously stored errors.
            if (errorsAttr != null) {
                errors = errorsAttr
                if (errorsAttr.requiredMessage.isNullOrEmpty().not()) {
                    binding.subtitleText.text = errorsAttr.requiredMessage ?: ""
                }
            }
            // One Element per BarRatingStates entry in declaration order, valued by its index as a
            // string.
            val barValues = BarRatingStates.entries.mapIndexed { index, barRatingState ->
                Element(value = index.toString(), text = barRatingState.label)
            }
            // Without layout properties the rating is not drawn and required keeps its current
            // value.
            layoutPropertiesAttr?.let { value ->
                setUpBarRatingViews(barValues)
                required = value.required ?: false
                setLegend(value.legend)
            }
        }
    }

    override fun setTheme(themeAttr: Theme?) {
        // A null theme leaves the stored theme and colors unchanged.
        themeAttr?.let { it ->
            theme = it
            color = Color(parseColor(it.accentColor))
            binding.subtitleText.setTextColor(parseColor(it.errorColor))
            binding.titleText.setTextColor(parseColor(it.titleColor))
        }
    }
}
