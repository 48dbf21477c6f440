/*
 * A form field that shows a list of labelled options, either as Material choice chips or as radio
 * buttons, and can add an "other" option that reveals a free-text input. setTheme must run with a
 * non-null theme before setAttributes builds the options, because the chip and radio factories
 * read the lateinit colour lists that setTheme fills. A checked-change listener stores the chosen
 * label and a 1-based id, then reports componentIndex through onClicked. When the host requests
 * the model, setOnModelChanged re-checks visibility and the required rule, then hands over a
 * ViewComponentModel whose selectedValue has been mapped through values.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.RadioButtonComponentBinding
import com.oblanor.core.presentation.ui.ex.alignTo
import com.oblanor.core.presentation.ui.ex.checkComponentVisibility
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.setLabelText
import com.oblanor.core.presentation.ui.ex.setTooltipText
import com.oblanor.core.presentation.ui.font.FontAwesomeChip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.createColorStateList
import com.oblanor.presentation.utils.ex.hideView
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.showView
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.states.VisibilityState

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class RadioButtonComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val visibilityEnabled: Boolean,
    override val type: String,
    private val componentIndex: Int,
    private val fontAwesomeProvider: FontAwesomeProvider
) : ViewComponent(context) {

    /**
     * Assigned only in setOnModelChanged and rebuilt on each call there.
     */
    private lateinit var componentModel: ViewComponentModel

    /**
     * attachToParent is true, so constructing the component already adds its layout to viewGroup.
     */
    val binding =
        RadioButtonComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    /**
     * While false, updateErrorVisibility still sets hasError but never shows the required message.
     */
    override var canComponentShowErrors: Boolean = false
    /**
     * Property initializers run in declaration order, so binding must stay above this line because
     * checkComponentVisibility() reads binding.root during construction.
     */
    private var componentVisible: Boolean = checkComponentVisibility()
    /**
     * Loaded once per component; only radio buttons use it, and a null result leaves the default
     * typeface.
     */
    private val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.c)
    private var attachedToPage = false

    /**
     * Holds the tag (the label) of the checked option, or null when nothing is selected.
     */
    private var selectedValue: String? = null
    /**
     * The checked view's id plus one, as a string.
     */
    private var selectedId: String? = null
    /**
     * Latest text from whichever "other" input is active; reset() clears it.
     */
    private var otherText: String? = null
    /**
     * Label of the "other" option; selection handlers compare against it to decide whether to show
     * the text input.
     */
    private var otherOptionValue: String? = null
    /**
     * Label-to-value pairs used by getSelectedLabel; an empty list means the label itself is
     * reported.
     */
    private var values: List<Values> = listOf()

    private var hasOtherOption: Boolean = false
    private var required: Boolean = false
    private var errors: Errors? = null
    private var theme: Theme? = null
    private var hasError: Boolean = false

    /**
     * These four lists are set only by setTheme with a non-null theme. createChip reads all of
     * them and createRadioButton reads the stroke list, so building options before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chipAndRadioButtonStrokeColor: ColorStateList
    private lateinit var chipAndRadioButtonBackgroundColor: ColorStateList
    private lateinit var chipRippleColor: ColorStateList
    private lateinit var textColor: ColorStateList

    /**
     * Errors are updated first so that the model carries the current hasError. Example: required,
     * visible, nothing checked gives hasError = true and selectedValue "".
     */
    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        updateErrorVisibility()
        componentModel = ViewComponentModel(
            layoutID = layoutID,
            selectedId = selectedId,
            hasError = hasError,
            selectedValue = getSelectedLabel(),
            otherText = otherText,
        )
        data(componentModel)
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        attachedToPage = attached
    }

    /**
     * Also the callback target of checkComponentVisibility(), so every re-check writes through
     * here.
     */
    override fun setComponentVisible(visible: Boolean) {
        componentVisible = visible
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    /**
     * A null theme leaves every colour and the stored theme unchanged.
     */
    override fun setTheme(theme: Theme?) {
        theme?.let {
            this.theme = it
            // Checked options fill with the primary colour and show white text; unchecked ones
            // stay white with grey stroke and text.
            chipAndRadioButtonBackgroundColor = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to it.primaryColor.toColorInt(),
                intArrayOf(-android.R.attr.state_checked) to parseColor("#FFFFFF"),
            )
            chipAndRadioButtonStrokeColor = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to it.primaryColor.toColorInt(),
                intArrayOf(-android.R.attr.state_checked) to parseColor("#727272"),
            )
            textColor = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to parseColor("#FFFFFF"),
                intArrayOf(-android.R.attr.state_checked) to parseColor("#727272"),
            )
            // Both states use the primary colour, so the ripple looks the same whether or not the
            // chip is checked.
            chipRippleColor = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to it.primaryColor.toColorInt(),
                intArrayOf(-android.R.attr.state_checked) to it.primaryColor.toColorInt(),
            )

            // The empty state set matches any state, so it serves as the fallback for unfocused
            // inputs; the focused entry comes first so it wins when focused.
            createColorStateList(
                intArrayOf(android.R.attr.state_focused) to it.primaryColor.toColorInt(),
                intArrayOf() to parseColor("#BDBDBD"),
            ).also { colorStateList ->
                binding.firstInput.setBoxStrokeColor(colorStateList)
                binding.firstInput.setHintColor(parseColor("#BDBDBD"))
                binding.secondInput.setBoxStrokeColor(colorStateList)
                binding.secondInput.setHintColor(parseColor("#BDBDBD"))
            }
            // secondTextView carries the required-field error message, so it takes the theme's
            // error colour.
            binding.secondTextView.setTextColor(it.errorColor.toColorInt())
            binding.firstTextView.setTextColor(it.textColor.toColorInt())
        }
    }

    /**
     * A required field gets " *" appended, so "Colour" becomes "Colour *". An empty title hides
     * the label in both branches.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.firstTextView.setLabelText("$title *")
            } else {
                binding.firstTextView.hideView()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.firstTextView.setLabelText(title)
            } else {
                binding.firstTextView.hideView()
            }
        }
    }

    /**
     * Clears both option containers and the selection state so that a startup rebuild starts
     * empty; values, required and error settings are kept.
     */
    fun reset() {
        binding.chipGroup.removeAllViews()
        binding.radioGroup.clearCheck()
        binding.radioGroup.removeAllViews()
        selectedValue = null
        selectedId = null
        otherOptionValue = null
        otherText = null
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.imageView.setTooltipText(tooltipText)
        // Sends a plain tap through the long-click handling, so a tap reaches the same tooltip
        // path as a long press.
        binding.imageView.setOnClickListener { binding.imageView.performLongClick() }
    }

    /**
     * Errors, values and required are refreshed on every call, but option views are only rebuilt
     * when startup is true. With null properties only the errors are applied, and null elements
     * build nothing.
     */
    fun setAttributes(properties: LayoutProperties?, errors: Errors?, startup: Boolean) {
        setErrorAttributes(errors)
        properties?.let {
            values = it.values
            required = it.required ?: false
            properties.elements?.let { elements ->
                if (properties.showAsChips == true) {
                    if (startup) {
                        reset()
                        binding.radioGroup.hideView()
                        binding.chipGroup.showView()
                        elements.forEachIndexed { index, element ->
                            binding.chipGroup.addView(createChip(index, element))
                        }

                        // Only the first otherOptions entry is used, and only when showOtherOption
                        // is true.
                        val otherOption =
                            if (properties.showOtherOption == true) properties.otherOptions?.get(0) else null
                        if (otherOption != null) {
                            otherOptionValue = otherOption.label
                            // The other chip's id is elements.size + 1, so with three elements the
                            // ids are 0, 1, 2 and 4, and choosing "other" gives selectedId "5".
                            binding.chipGroup.addView(
                                createChip(
                                    elements.size + 1,
                                    otherOption
                                )
                            )
                            binding.secondInput.setHint(otherOption.placeholder)
                            hasOtherOption = true
                            binding.secondInput.setTextChangedListener { text ->
                                otherText = text
                            }
                        }

                        // The listener is registered after all chips are added, so building the
                        // options triggers no selection callbacks.
                        binding.chipGroup.setOnCheckedStateChangeListener { group, list ->
                            onChipCheckedChanged(binding, group, list)
                        }
                    }
                } else {
                    if (startup) {
                        reset()
                        binding.chipGroup.hideView()
                        binding.radioGroup.showView()
                        elements.forEachIndexed { index, element ->
                            binding.radioGroup.addView(
                                createRadioButton(
                                    index,
                                    element
                                )
                            )
                        }

                        val otherOption =
                            if (properties.showOtherOption == true) properties.otherOptions?.get(0) else null
                        if (otherOption != null) {
                            otherOptionValue = otherOption.label
                            binding.radioGroup.addView(
                                createRadioButton(
                                    elements.size + 1,
                                    otherOption
                                )
                            )
                            binding.firstInput.setHint(otherOption.placeholder)
                            hasOtherOption = true
                            binding.firstInput.setTextChangedListener { text ->
                                otherText = text
                            }
                        }

                        // Registered after the buttons are added, like the chip listener, so the
                        // rebuild itself reports nothing.
                        binding.radioGroup.setOnCheckedChangeListener { group, i ->
                            onRadioCheckedChanged(binding, group, i)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs during construction from the componentVisible initializer. The extension reports its
     * result through setComponentVisible, and the stored value is then returned.
     */
    override fun checkComponentVisibility(): Boolean {
        checkComponentVisibility(
            this,
            componentStateList,
            layoutID,
            binding.root,
            visibilityEnabled) { setComponentVisible(it) }
        return isComponentVisible()
    }

    /**
     * Scans every chip instead of using the id list, so if several are checked, the last one in
     * child order sets the selection.
     */
    private fun onChipCheckedChanged(
        binding: RadioButtonComponentBinding,
        group: ChipGroup,
        list: List<Int>
    ) {
        var hasBeenChecked = false
        for (index in 0 until group.childCount) {
            val checkedRadioButton = group.getChildAt(index) as FontAwesomeChip
            if (checkedRadioButton.isChecked) {
                selectedValue = checkedRadioButton.tag.toString()
                // Child ids start at 0, so the first option yields "1".
                selectedId = (checkedRadioButton.id + 1).toString()
                binding.secondTextView.alignTo(binding.root)
                // Chips carry an icon in their text, so the match uses the tag, which holds the
                // bare label.
                if (checkedRadioButton.tag.toString() == otherOptionValue) {
                    binding.secondInput.showView()
                } else {
                    binding.secondInput.hideView()
                }
                hasBeenChecked = true
            }
        }
        // Clearing the selection when no chip is checked lets the required check see an empty
        // value.
        if (!hasBeenChecked) {
            selectedValue = null
            selectedId = null
        }
        // Called on every change, including a deselection.
        onClicked.invoke(componentIndex)
    }

    /**
     * Unlike the chip handler, this only updates state and calls onClicked when a checked button
     * is found, so clearing the check keeps the previous selection.
     */
    private fun onRadioCheckedChanged(
        binding: RadioButtonComponentBinding,
        group: RadioGroup,
        i: Int
    ) {
        for (index in 0 until group.childCount) {
            val checkedRadioButton = group.getChildAt(index) as RadioButton
            if (checkedRadioButton.isChecked) {
                selectedValue = checkedRadioButton.tag.toString()
                selectedId = (checkedRadioButton.id + 1).toString()
                binding.secondTextView.alignTo(binding.root)
                // A radio button's text is its bare label, so comparing the text matches the tag
                // comparison used for chips.
                if (checkedRadioButton.text.toString() == otherOptionValue) {
                    binding.firstInput.showView()
                } else {
                    binding.firstInput.hideView()
                }
                onClicked.invoke(componentIndex)
            }
        }
    }

    /**
     * A null errors argument keeps the previously stored errors and message text.
     */
    private fun setErrorAttributes(errors: Errors?) {
        errors?.let {
            this.errors = it
            binding.secondTextView.text = it.requiredMessage
        }
    }

    // A required, visible component without a selection is flagged as erroneous.
    private fun updateErrorVisibility() = binding.run {
        // checkComponentVisibility() re-evaluates and stores visibility. Optional or hidden components
        // have hasError cleared.
        if (required && checkComponentVisibility()) {
            if ((selectedValue.isNullOrEmpty() && required)) {
                // The message is shown only when it is non-empty and canComponentShowErrors is
                // true, but hasError is set either way.
                errors?.requiredMessage?.let {
                    if (it.isNotEmpty() && canComponentShowErrors) {
                        secondTextView.text = errors?.requiredMessage
                        secondTextView.showView()
                        secondTextView.fadeIn()
                    }
                }
                hasError = true
            } else {
                // Hides the error as soon as a value is selected.
                if (secondTextView.visibility == View.VISIBLE) secondTextView.hideView()
                hasError = false
            }
        } else {
            hasError = false
        }
    }

    /**
     * The choice-chip style makes the chip checkable, so ChipGroup can report checked-state
     * changes for it.
     */
    private fun createChip(id: Int, element: Element): FontAwesomeChip {
        return FontAwesomeChip(this.context).apply {
            setChipDrawable(
                ChipDrawable.createFromAttributes(
                    context,
                    null,
                    0,
                    com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice
                )
            )
            // The id is the option's position, which the selection handler turns into selectedId.
            this.id = id

            tag = element.label

            // The string resource receives the icon glyph and the label; a missing icon name is
            // passed as an empty string.
            text = context.getString(
                R.string.e,
                fontAwesomeProvider.getIcon(element.icon.orEmpty()),
                element.label
            )

            shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(8f)
            chipBackgroundColor = chipAndRadioButtonBackgroundColor
            chipStrokeColor = chipAndRadioButtonStrokeColor
            setTextColor(this@RadioButtonComponent.textColor)
            chipStrokeWidth = 1f
            rippleColor = chipRippleColor
        }
    }

    /**
     * The button tint reuses the stroke list, so a checked button shows the primary colour and an
     * unchecked one shows grey.
     */
    private fun createRadioButton(id: Int, element: Element): RadioButton {
        return RadioButton(this.context).apply {
            this.id = id

            tag = element.label

            buttonTintList = chipAndRadioButtonStrokeColor
            text = element.label

            // Falls back to grey when there is no theme or the theme has no text colour.
            setTextColor(theme?.textColor?.toColorInt() ?: Color.GRAY)
            typeface = this@RadioButtonComponent.typeface
        }
    }

    // Maps the selected label to its stored value when a value list is configured.
    private fun getSelectedLabel(): String {
        // singleOrNull yields "" when zero or several entries match. Example: values [("Yes",
        // "1")] with "Yes" selected gives "1"; with "Maybe" selected it gives "".
        return if (values.isEmpty()) selectedValue.orEmpty() else values.singleOrNull { it.label == selectedValue }?.value
            .orEmpty()
    }
}
