/*
 * A multi-line text input component: it inflates its layout into the given parent, shows a title,
 * hint, tooltip and theme colors, and reports its text and error state back through callbacks.
 * setAttributes stores the error message, fills in any preset text, reads the required flag and
 * adds a watcher that keeps inputText in step with what the user types. setOnModelChanged
 * validates first through updateErrorView, then packs layoutID, inputText and hasError into a
 * ViewComponentModel, so each model carries the result of a fresh check. Visibility comes from
 * bindVisibility, which writes it into componentVisible through setComponentVisible.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.databinding.TextAreaComponentBinding
import com.oblanor.core.presentation.ui.ex.bindVisibility
import com.oblanor.core.presentation.ui.ex.clearError
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.setTextSafely
import com.oblanor.core.presentation.ui.ex.showTooltip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.states.VisibilityState
import com.oblanor.presentation.utils.ex.createColorStateList
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColorInt

@SuppressLint("ViewConstructor")
class TextAreaComponent(
    context: Context,
    viewGroup: ViewGroup,
    layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val interaction: (Int?) -> Unit,
    private val keepSpaceWhenHidden: Boolean,
    override val type: String
) : ViewComponent(context) {

    override val layoutID: String = layoutID
    /**
     * Starts false, so until something outside sets it, a failed check sets hasError but never
     * puts text in the error label.
     */
    override var canComponentShowErrors: Boolean = false

    private var hasError: Boolean = false
    private var attached: Boolean = false
    private var componentVisible : Boolean = false

    private var required: Boolean = false
    private var inputText: String? = null
    /**
     * Assigned only when setAttributes gets a non-null Errors; updateErrorView checks
     * isInitialized before reading it.
     */
    private lateinit var errors: Errors

    private lateinit var viewModel: ViewComponentModel
    private lateinit var boxStrokeColor: ColorStateList

    /**
     * Inflated with attachToParent true, so the root joins viewGroup at once. It is declared above
     * the init block because initializers run in order, and checkComponentVisibility in init needs
     * binding.root.
     */
    val binding =
        TextAreaComponentBinding.inflate(
            LayoutInflater.from(context),
            viewGroup,
            true
        )

    init {
        // Stores whatever componentVisible holds after bindVisibility has run its callback.
        componentVisible = checkComponentVisibility()
    }

    private fun updateErrorView() {
        // Re-runs bindVisibility, refreshing componentVisible, before deciding. If the field is
        // optional or hidden, hasError is cleared.
        hasError = false
        // Only required, visible fields are checked; any other field keeps hasError false from the
        // line above.
        if (required && checkComponentVisibility()) {
            // Check if the comment is blank and if the comment is required
            if (inputText.isNullOrEmpty() && required) {
                if (::errors.isInitialized && !errors.message.isNullOrEmpty() && canComponentShowErrors) {
                    // Update binding with the new error message
                    binding.lowLabelText.text = errors.message
                    // Show the error label
                    binding.lowLabelText.show()
                    binding.lowLabelText.fadeIn()
                }
                // Set even when no message could be shown, because errors is missing or
                // canComponentShowErrors is false.
                hasError = true
            } else {

                // Non-empty text passes the check, so a leftover error label is hidden.
                if (binding.lowLabelText.isVisible) {
                    binding.lowLabelText.hide()
                }

                hasError = false
            }
        }
    }

    override fun checkComponentVisibility() : Boolean {
        // The callback routes the visibility result into setComponentVisible, which sets the value
        // returned on the next line.
        bindVisibility(componentStateList, layoutID, binding.root, keepSpaceWhenHidden) { visible -> setComponentVisible(visible) }
        return isComponentVisible()
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        updateErrorView()

        viewModel = ViewComponentModel(
            layoutID,
            selectedValue = inputText,
            hasError = hasError,
        )

        // The callback gets a new model on each call; the viewModel field keeps only the latest
        // one.
        data.invoke(viewModel)
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    fun setTooltip(tooltipDescription: String?) {
        binding.iconImage.showTooltip(tooltipDescription)

        // A plain tap calls the long-click handler, so the tooltip responds to both gestures.
        binding.iconImage.setOnClickListener {
            binding.iconImage.performLongClick()
        }
    }

    fun setAttributes(properties: LayoutProperties?, errors: Errors?) {
        // A null errors argument keeps any message stored earlier.
        errors?.let { this.errors = it }

        properties?.let {

            // consume the added text
            properties.text?.let {
                // This runs before the watcher below is added, so preset text does not call
                // interaction.
                binding.inputEditText.setText(it)
                // An empty preset becomes null, matching the watcher, which stores null whenever
                // the field is empty.
                inputText = it.ifEmpty { null }
            }

            // setup hint
            properties.hint?.let { hint ->
                if (hint != "false") {
                    binding.inputEditText.hint = hint
                }
            }

            // A missing required flag counts as optional.
            required = properties.required ?: false

            binding.inputEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.toString().isNotEmpty()) {
                        inputText = s.toString()

                        // Clear the error label if it is visible
                        binding.lowLabelText.clearError(binding.root)

                        // Any non-empty edit clears the error label and then tells the host with a
                        // null argument.
                        interaction.invoke(null)
                    } else {
                        // Forget text the user has removed
                        inputText = null
                    }
                }
            })
        }

    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        this.attached = attached
    }

    override fun setComponentVisible(visible: Boolean) {
        this.componentVisible = visible
    }

    override fun setTheme(theme: Theme?) {
        theme?.let {
            //Set form theme color to input
            boxStrokeColor = createColorStateList(
                intArrayOf(android.R.attr.state_focused) to toColorInt(theme.activeColor),
                //Set unfocused color
                intArrayOf() to parseColor("#BDBDBD")
            )

            //Set colors based on design
            binding.inputLayout.setBoxStrokeColorStateList(boxStrokeColor)
            binding.inputEditText.setHintTextColor(parseColor("#BDBDBD"))
            binding.inputEditText.setTextColor(toColorInt(theme.textColor))

            binding.lowLabelText.setTextColor(toColorInt(theme.labelColor))
            binding.titleText.setTextColor(toColorInt(theme.textColor))
        }
    }

    fun setTitle(title: String, mandatory: Boolean?) {
        // A null mandatory is treated as not mandatory. With mandatory true, a title of "Notes" is
        // shown as "Notes *"; in both branches an empty title hides the title view.
        if (mandatory == true) {
            if (title.isNotEmpty()) {
                binding.titleText.setTextSafely("$title *")
            } else {
                binding.titleText.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.titleText.setTextSafely(title)
            } else {
                binding.titleText.hide()
            }
        }
    }

}
