/*
 * Builds a two-choice thumbs question view and records which of the two thumbs is chosen.
 * setAttributes reads the first two layout elements into value, label and icon pairs and wires the
 * click handlers. The handlers keep at most one thumb selected, store its value and a selection
 * id, report the component's index through onClicked, and hide any error line. setOnModelChanged
 * re-checks the required-field error, then emits a ViewComponentModel with the value, error flag
 * and selection id.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.databinding.ThumbsComponentBinding
import com.oblanor.core.presentation.ui.ex.animateAppearance
import com.oblanor.core.presentation.ui.ex.checkVisibility
import com.oblanor.core.presentation.ui.ex.hideWithTransition
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.showText
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.states.VisibilityState

@SuppressLint(
    "ViewConstructor"
)
class ThumbsComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val visibleFlag: Boolean,
    override val type: String,
    private val index: Int,
    private val fontAwesomeProvider: FontAwesomeProvider
) : ViewComponent(context) {

    /**
     * Inflating with attachToParent true adds the layout to viewGroup as soon as the component is
     * constructed.
     */
    val binding = ThumbsComponentBinding.inflate(
        LayoutInflater.from(context),
        viewGroup,
        true
    )

    /**
     * Selection id, "1" after thumbDownView is clicked and "2" after thumbUpView; it stays null
     * until a click.
     */
    private var selectedValue: String? = null

    /**
     * The four lateinit strings are set only in setAttributes, and both click handlers are
     * attached only after all of them are assigned.
     */
    private lateinit var negativeLabel: String
    private lateinit var positiveLabel: String

    private lateinit var negativeValue: String
    private lateinit var positiveValue: String

    private var componentVisible = false
    /**
     * This flag only decides whether the required message is displayed; hasError is still set when
     * it is false.
     */
    private var canShowErrors = false
    private var attachedToPage = false
    private var hasError = false
    private var required = false

    /**
     * The stored value is kept when a later call passes null, because setErrorsAttributes only
     * assigns non-null errors.
     */
    private var errors: Errors? = null

    /**
     * This holds the chosen element's value; updateErrorView treats both null and "" as
     * unanswered.
     */
    private var value: String? = null

    init {
        // The binding property is declared above this block, so it is already inflated when
        // checkVisibility receives binding.root.
        componentVisible = checkComponentVisibility()
    }

    override var canComponentShowErrors: Boolean
        get() = this@ThumbsComponent.canShowErrors
        set(value) {
            this@ThumbsComponent.canShowErrors = value
        }

    private var model: ViewComponentModel? = null

    private fun updateErrorView() {
        // The error state is re-evaluated only for required, visible components. Otherwise
        // hasError is cleared.
        if (required && checkComponentVisibility()) {
            if (value.isNullOrEmpty() && required) {
                // With no Errors set, the component is still flagged as an error, but no message
                // text is shown.
                errors?.let { err ->
                    if (!err.requiredMessage.isNullOrEmpty() && canComponentShowErrors) {
                        binding.lowLabelText.text = err.requiredMessage
                        // Showing and animating only from a hidden state keeps repeated updates
                        // from replaying the appearance animation.
                        if (binding.lowLabelText.visibility != View.VISIBLE) {
                            binding.lowLabelText.show()
                            binding.lowLabelText.animateAppearance()
                        }
                    }
                }
                hasError = true
            } else {
                if (binding.lowLabelText.visibility == View.VISIBLE) {
                    binding.lowLabelText.hide()
                }
                hasError = false
            }
        } else {
            hasError = false
        }
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // The error check must run before the model is built so the emitted hasError reflects the
        // current value.
        updateErrorView()
        model = ViewComponentModel(
            layoutID = layoutID,
            selectedValue = value,
            hasError = hasError,
            selectedId = selectedValue,
        )
        data.invoke(model!!)
    }

    /**
     * Check component visibility if has an logic comparison
     */
    override fun checkComponentVisibility(): Boolean {
        // The callback stores visibility through setComponentVisible. The returned value is
        // whatever componentVisible holds once checkVisibility returns.
        checkVisibility(
            componentStateList,
            layoutID,
            binding.root,
            visibleFlag,
        ) { isVisible ->
            setComponentVisible(isVisible)
        }
        return isComponentVisible()
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    fun setTitle(title: String, isRequired: Boolean?) {
        // For example, the title "Age" with isRequired true is shown as "Age *". A null isRequired
        // is treated the same as false.
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.titleText.showText("$title *")
            } else {
                binding.titleText.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.titleText.showText(title)
            } else {
                binding.titleText.hide()
            }
        }
    }

    private fun setLabels(leftText: String, rightText: String) {
        binding.thumbDownView.setLabel(leftText)
        binding.thumbUpView.setLabel(rightText)

        binding.thumbDownView.showLabel()
        binding.thumbUpView.showLabel()

        //spacer
        binding.spacerView.layoutParams.width = 16
    }

    fun initTooltipLogic(tooltip: String?) {
        binding.iconImage.setTooltip(tooltip)
        // A tap is forwarded to a long click, so a tap shows the same tooltip that setTooltip
        // attached to the icon.
        binding.iconImage.setOnClickListener {

            binding.iconImage.performLongClick()
        }
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        attachedToPage = attached
    }

    override fun setComponentVisible(visible: Boolean) {
        componentVisible = visible
    }

    override fun setTheme(theme: Theme?) {

        // A null theme leaves the current text colors unchanged.
        theme ?: return

        //errors
        binding.lowLabelText.setTextColor(theme.errorColor.toColorInt())
        //question title
        binding.titleText.setTextColor(theme.titleColor.toColorInt())
    }

    private fun setErrorsAttributes(errors: Errors?) {
        errors?.let {
            this.errors = it
        }
    }

    /**
     * The elements list must hold at least two entries. With fewer, the index access throws, the
     * catch swallows the exception, and the remaining assignments and click listeners are skipped.
     */
    fun setAttributes(properties: LayoutProperties?, errors: Errors?) {
        setErrorsAttributes(errors = errors)
        properties?.let { props ->
            props.elements?.let { listOfChoice ->
                required = props.required == true
                try {
                    // Element 0 supplies the value, label and icon used for thumbDownView. Element
                    // 1 supplies those used for thumbUpView.
                    positiveValue = listOfChoice[0].value.orEmpty()
                    negativeValue = listOfChoice[1].value.orEmpty()

                    positiveLabel = listOfChoice[0].label.orEmpty()
                    negativeLabel = listOfChoice[1].label.orEmpty()
                    if (props.showLabels == true) {
                        setLabels(leftText = positiveLabel, rightText = negativeLabel)
                    }

                    val positiveIcon = listOfChoice[0].icon.orEmpty()
                    val negativeIcon = listOfChoice[1].icon.orEmpty()

                    // Both thumbs start unselected. Each one uses the positive or negative style
                    // that matches its element.
                    binding.thumbDownView.setIcon(fontAwesomeProvider.getIcon(positiveIcon))
                    binding.thumbUpView.setIcon(fontAwesomeProvider.getIcon(negativeIcon))
                    binding.thumbDownView.setUnselectedPositive()
                    binding.thumbUpView.setUnselectedNegative()

                    // Clicking the thumb that is already selected does nothing, so a choice can be
                    // switched but never cleared.
                    binding.thumbUpView.setOnClickListener {
                        if (binding.thumbDownView.isThumbSelected()) {
                            binding.thumbDownView.setUnselectedPositive()
                        }
                        if (!binding.thumbUpView.isThumbSelected()) {
                            selectedValue = "2"

                            value = negativeValue

                            binding.thumbUpView.setSelectedNegative()

                            // The index is reported after value is updated, so a listener that
                            // reads the model sees the new selection.
                            onClicked.invoke(index)

                            //remove the low error text view if any
                            if (binding.lowLabelText.visibility == View.VISIBLE) {
                                // The error line is hidden here without changing hasError;
                                // hasError is only updated on the next setOnModelChanged.
                                binding.lowLabelText.hideWithTransition(binding.root)
                            }
                        }
                    }

                    binding.thumbDownView.setOnClickListener {
                        if (binding.thumbUpView.isThumbSelected()) {
                            binding.thumbUpView.setUnselectedNegative()
                        }
                        if (!binding.thumbDownView.isThumbSelected()) {
                            value = positiveValue

                            selectedValue = "1"
                            binding.thumbDownView.setSelectedPositive()

                            onClicked.invoke(index)

                            //remove the low error text view if any
                            if (binding.lowLabelText.visibility == View.VISIBLE) {
                                binding.lowLabelText.hideWithTransition(binding.root)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The error is only printed, and the component stays without click handling.
                    e.printStackTrace()
                }
            }
        }
    }

}
