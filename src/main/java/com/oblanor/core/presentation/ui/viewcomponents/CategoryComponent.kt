/*
 * Renders a single-choice row of icon-labelled Material chips for a form field and reports the
 * picked option back to the form. setTheme must run before setAttributes, because chip creation
 * reads the color state lists that setTheme fills. setAttributes rebuilds the chips and hooks the
 * chip group's listener. A chip change records the checked chip's title and calls onClicked with
 * this component's index. setOnModelChanged then re-evaluates the required-field error and emits a
 * ViewComponentModel whose selectedValue is mapped through the configured values.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.databinding.CategoriesComponentBinding
import com.oblanor.core.presentation.ui.ex.animateLayoutChange
import com.oblanor.core.presentation.ui.ex.applyComponentVisibility
import com.oblanor.core.presentation.ui.ex.bindTooltip
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.setLabelText
import com.oblanor.core.presentation.ui.font.FontAwesomeChip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.createColorStateList
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.stringToColor
import com.oblanor.presentation.utils.states.VisibilityState

@SuppressLint("ViewConstructor")
class CategoryComponent(
    context: Context,
    viewGroup: ViewGroup,
    layoutID: String,
    private val onClicked: (index: Int) -> Unit,
    private val componentStateList: List<VisibilityState>,
    private val required: Boolean,
    override val type: String,
    private val index: Int,
    private val fontAwesomeProvider: FontAwesomeProvider,
) : ViewComponent(context) {

    override val layoutID: String = layoutID
    /**
     * Gates only the display of the required-field message; the error flag sent in the model is
     * computed whether or not this is true.
     */
    override var canComponentShowErrors: Boolean = false
    val binding: CategoriesComponentBinding =
        CategoriesComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    /**
     * Holds the checked chip's tag, which createChip sets to the raw chip title, not the mapped
     * value.
     */
    private var selectedValue: String? = null
    /**
     * The checked chip's position in the group, counting from 1.
     */
    private var selectedPosition: Int? = null
    private var componentVisible: Boolean = false
    /**
     * Set from the layout's required flag in setAttributes, so validation only runs for required
     * fields.
     */
    private var showValidation: Boolean = false
    private var componentModel: ViewComponentModel? = null

    private lateinit var errors: Errors
    private var values: List<Values> = listOf()
    /**
     * Passed out as hasError; it is true only when validation is on, the component is visible and
     * nothing is selected.
     */
    private var valid = false

    private var attachedToPage: Boolean = false

    private lateinit var chipStrokeColor: ColorStateList
    private lateinit var chipBackgroundColor: ColorStateList
    private lateinit var textColor: ColorStateList
    private lateinit var rippleColor: ColorStateList

    /**
     * Runs after binding and componentVisible are initialized because Kotlin runs initializers in
     * declaration order, so this block must stay below those declarations.
     */
    init {
        componentVisible = checkComponentVisibility()
    }

    /**
     * Recomputes the error state from the current selection. The message is shown only when errors
     * was supplied, its required text is non-empty and canComponentShowErrors is true. A non-empty
     * selection hides any visible message.
     */
    private fun updateErrorVisibility() {
        if (showValidation && checkComponentVisibility()) {
            if (selectedValue.isNullOrEmpty() && showValidation) {
                if (::errors.isInitialized) {
                    if (!errors.required.isNullOrEmpty()) {
                        if (canComponentShowErrors) {
                            binding.valueText.text = errors.required
                            binding.valueText.show()
                            binding.valueText.fadeIn()
                        }
                    }
                }
                // The flag is set even when no message could be shown, so the form still sees the
                // missing value.
                valid = true
            } else {
                if (binding.valueText.isVisible) {
                    binding.valueText.isInvisible = true
                }
                valid = false
            }
        } else {
            valid = false
        }
    }

    /**
     * Reads the four lateinit color lists, so calling it before setTheme with a non-null theme
     * throws UninitializedPropertyAccessException.
     */
    private fun createChip(chipIcon: String, chipTitle: String): Chip {
        val style =
            com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice
        val chipDrawable = ChipDrawable.createFromAttributes(context, null, 0, style)
        val chip = FontAwesomeChip(context)
        chip.setChipDrawable(chipDrawable)
        // The tag keeps the plain title without the icon prefix, so the selection can be matched
        // against Values labels.
        chip.tag = chipTitle
        // Prefixes the title with the glyph returned by fontAwesomeProvider, separated by a space.
        chip.text = "${fontAwesomeProvider.getIcon(chipIcon)} $chipTitle"
        chip.shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(8.0f)
        chip.setChipBackgroundColor(chipBackgroundColor)
        chip.setChipStrokeColor(chipStrokeColor)
        chip.setChipStrokeWidth(1.0f)
        chip.setTextColor(textColor)
        chip.setRippleColor(rippleColor)
        return chip
    }

    /**
     * The callback stores the computed visibility in componentVisible, and the method returns
     * whatever that field holds once applyComponentVisibility returns.
     */
    override fun checkComponentVisibility(): Boolean {
        applyComponentVisibility(
            componentStateList = componentStateList,
            layoutID = layoutID,
            rootView = binding.root,
            required = required
        ) { isVisible -> setComponentVisible(isVisible) }
        return isComponentVisible()
    }

    /**
     * Clears the old selection and rescans every child, so with no checked chip both fields stay
     * null. If several chips were checked, the last one wins. For example, a checked third chip
     * gives selectedPosition 3.
     */
    private fun onChipCheckedChanged(chipGroup: ChipGroup, checkedIds: List<Int>) {
        selectedValue = null
        selectedPosition = null
        chipGroup.children.forEachIndexed { index, view ->
            val chip = view as FontAwesomeChip
            if (chip.isChecked) {
                selectedValue = chip.tag.toString()
                // positions are reported 1-based
                selectedPosition = index + 1
            }
        }
        binding.valueText.animateLayoutChange(binding.root)
        // Passes this component's own index, not the chip's position, so the listener learns which
        // field changed.
        onClicked(index)
    }

    /**
     * Error evaluation happens first so hasError reflects the current selection. The built model
     * is cached in componentModel before it is handed to the callback.
     */
    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        updateErrorVisibility()
        val model = ViewComponentModel(
            layoutID,
            selectedValue = getSelectedLabel(),
            hasError = valid,
        )
        componentModel = model
        data(model)
    }

    // Maps the selected chip title to its value; without values the title itself is used.
    private fun getSelectedLabel(): String {
        // If values is empty, the raw title is returned. Otherwise a single matching label is
        // required: with values [{label "Red", value "r"}] and "Red" selected, the result is "r".
        // No match, or two entries with the label "Red", gives "".
        return if (values.isEmpty()) {
            selectedValue ?: ""
        } else {
            values.singleOrNull { it.label == selectedValue }?.value ?: ""
        }
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        attachedToPage = attached
    }

    override fun setComponentVisible(isVisible: Boolean) {
        componentVisible = isVisible
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    /**
     * A null theme changes nothing, leaving the chip colors uninitialized. Checked chips get the
     * theme's primary color for background, stroke and ripple, with white text. Unchecked chips
     * get a white background and grey stroke and text.
     */
    override fun setTheme(theme: Theme?) {
        theme?.let {

            val checkedColor = parseColor(it.primaryColor)
            val uncheckedColor = parseColor("#FFFFFF")
            val strokeColor = parseColor("#727272")

            val stateList = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to checkedColor,
                intArrayOf(-android.R.attr.state_checked) to uncheckedColor
            )

            val textStateList = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to uncheckedColor,
                intArrayOf(-android.R.attr.state_checked) to strokeColor
            )

            val rippleStateList = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to checkedColor,
                intArrayOf(-android.R.attr.state_checked) to checkedColor
            )

            val strokeColorState = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to checkedColor,
                intArrayOf(-android.R.attr.state_checked) to strokeColor
            )

            chipBackgroundColor = stateList
            chipStrokeColor = strokeColorState

            textColor = textStateList
            rippleColor = rippleStateList

            binding.valueText.setTextColor(it.errorColor.stringToColor())
            binding.titleText.setTextColor(it.titleColor.stringToColor())
        }
    }

    /**
     * Required titles get a trailing " *". An empty title hides the title view whatever the
     * required flag is.
     */
    fun setTitle(componentTitle: String, required: Boolean?) {
        if (required == true) {
            if (componentTitle.isNotEmpty()) {
                binding.titleText.setLabelText("$componentTitle *")
            } else {
                binding.titleText.hide()
            }
        } else {
            if (componentTitle.isNotEmpty()) {
                binding.titleText.setLabelText(componentTitle)
            } else {
                binding.titleText.hide()
            }
        }
    }

    fun setTooltip(tooltip: String?) {
        binding.icon.bindTooltip(tooltip)
        // A plain tap is forwarded as a long click, so any long-press behavior set up by
        // bindTooltip also runs on a tap.
        binding.icon.setOnClickListener {
            binding.icon.performLongClick()
        }
    }

    fun setAttributes(
        componentProperties: LayoutProperties?,
        componentErrors: Errors?,
        showValidation: Boolean
    ) {
        // Nothing is rebuilt unless this is true. When it is true, existing chips are removed
        // first, so repeated calls do not duplicate chips.
        if (showValidation) {
            this.showValidation = componentProperties?.required == true
            reset()
            // A null componentErrors keeps any previously stored errors. If errors was never set,
            // updateErrorVisibility skips the message.
            componentErrors?.let { errors ->
                this.errors = errors
            }
            componentProperties?.let { properties ->
                this.values = properties.values
                val binding = binding
                binding.chipGroup.apply {
                    properties.elements?.forEach {
                        // A missing icon or label becomes "", so the chip still gets added.
                        addView(createChip(it.icon ?: "", it.label ?: ""))
                    }
                }
                binding.chipGroup.apply {
                    setOnCheckedStateChangeListener { chipGroup, checkedIds ->
                        onChipCheckedChanged(chipGroup, checkedIds)
                    }
                }
            }
        }
    }

    /**
     * Clears the chips and the selection, but leaves values, errors and the validation flag
     * untouched.
     */
    fun reset() {
        binding.chipGroup.apply {
            removeAllViews()
            selectedValue = null
            selectedPosition = null
        }
    }

}
