/*
 * Renders one dropdown form field inside a parent view and reports its selection as a
 * ViewComponentModel. setAttributes takes the layout properties and fills the option list from the
 * element labels. It can add an "other" entry that reveals a free-text field, and it sets the
 * required flag. It then installs a text watcher that records the chosen text and element id and
 * calls onClicked. setOnModelChanged re-runs required validation and hands the callback a model
 * built from that shared state. Visibility is first computed during construction and can later be
 * overridden through setComponentVisible.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.DropDownComponentBinding
import com.oblanor.core.presentation.ui.ex.bindVisibility
import com.oblanor.core.presentation.ui.ex.setTextValue
import com.oblanor.core.presentation.ui.ex.setTooltipIcon
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.createColorStateList
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColor
import com.oblanor.presentation.utils.states.VisibilityState

@SuppressLint("ViewConstructor")
class DropdownComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (position: Int) -> Unit,
    private val checkVisibility: Boolean,
    override val type: String,
    private val position: Int,
) : ViewComponent(context) {

    /**
     * Inflating with attachToParent true adds the root to viewGroup as soon as the component is
     * constructed.
     */
    private val binding = DropDownComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var text: String? = null
    /**
     * While false, validateInput still tracks requiredErrorShown but never writes an error message
     * to the layout.
     */
    override var canComponentShowErrors = false
    private var values: List<Values> = emptyList()
    /**
     * Holds the label of the "other" option; afterTextChanged compares the typed text against it
     * to decide whether to show the free-text field.
     */
    private var defaultText: String = "";
    private var componentVisible = false

    private lateinit var errors: Errors
    private var componentModel: ViewComponentModel? = null
    private var requiredErrorShown = false
    private var required = false

    private var selectedValueId: String? = null

    private var otherValue: String? = null


    init {
        // componentVisible may be set twice here: once by the bindVisibility callback and again by
        // the returned value.
        componentVisible = checkComponentVisibility()
    }

    /**
     * Returns whatever componentVisible holds once bindVisibility returns, so the result reflects
     * the callback only if it ran before returning.
     */
    override fun checkComponentVisibility(): Boolean {
        bindVisibility(
            componentStateList, layoutID, binding.root, checkVisibility
        ) { isVisible ->
            componentVisible = isVisible
        }
        return isComponentVisible()
    }

    /**
     * Checks the widget's current text rather than the stored text field. It does nothing unless
     * the field is required.
     */
    private fun validateInput() {
        if (required) {
            if (binding.dropDownInput.text.toString().isEmpty() && required) {
                // The message appears only after setAttributes has supplied Errors and showing
                // errors is enabled; the flag below is set either way.
                if (::errors.isInitialized && canComponentShowErrors) {
                    binding.inputLayout.error = errors.required
                    binding.inputLayout.isErrorEnabled = true
                }
                requiredErrorShown = true
                return
            }
            requiredErrorShown = false
            binding.inputLayout.error = null
            binding.inputLayout.isErrorEnabled = false
        }
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // Validation runs first, so every model emission also refreshes the error shown on the
        // layout.
        validateInput()
        componentModel = ViewComponentModel(
            layoutID,
            selectedId = selectedValueId,
            selectedValue = getDisplayText(),
            hasError = text.isNullOrEmpty() && required,
            otherText = otherValue
        )
        // The model was assigned just above, so the non-null assertion cannot fail here.
        data(componentModel!!)
    }

    // Only a single matching value counts; no match or several matches give an empty text
    private fun getDisplayText(): String {
        // For example, if values holds label "Yes" with value "1" and text is "Yes", the result is
        // "1"; with no values, the raw text is returned.
        return if (values.isEmpty()) {
            text ?: ""
        } else {
            values.singleOrNull { it.label == text }?.value ?: ""
        }
    }

    private var componentAttachedToPage: Boolean = false

    override fun setComponentAttachedToPage(value: Boolean) {
        componentAttachedToPage = value
    }

    override fun setComponentVisible(value: Boolean) {
        componentVisible = value
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    private fun createAdapter(context: Context, list: List<String>): ArrayAdapter<String> {
        val adapter = ArrayAdapter(context, R.layout.item_dropdown, list)
        // Besides building the adapter, this also paints the component root white.
        binding.root.setBackgroundColor(Color.WHITE)
        return adapter
    }

    private fun setText(value: String?) {
        this.text = value
    }

    fun initTooltipLogic(text: String?) {
        binding.arrowIcon.setTooltipIcon(text)

        // Routes a plain tap to the long-click handling, so the tooltip also opens on a normal
        // click.
        binding.arrowIcon.setOnClickListener {
            binding.arrowIcon.performLongClick()
        }
    }

    fun setTitle(title: String, requiredField: Boolean?) {
        // A required field gets " *" appended to its title; an empty title hides the label whether
        // or not the field is required.
        if (requiredField == true) {
            if (title.isNotEmpty()) {
                binding.labelText.setTextValue("$title *")
            } else {
                binding.labelText.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.labelText.setTextValue(title)
            } else {
                binding.labelText.hide()
            }
        }
    }

    override fun setTheme(theme: Theme?) {
        if (theme == null) return
        // States are matched in order, so the focused entry must come first; the empty state set
        // matches everything and gives grey as the fallback.
        val color =
            createColorStateList(
                intArrayOf(
                    android.R.attr.state_focused
                ) to theme.accentColor
                    .toColor(), intArrayOf() to parseColor("#BDBDBD")
            )

        binding.let {
            it.inputLayout.setBoxStrokeColorStateList(
                color
            )
            it.inputLayout.setBoxBackgroundColor(parseColor("#FFFFFF"))
            it.dropDownInput.setDropDownBackgroundDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_dropdown
                )

            )
            it.helperText.setTextColor(theme.textColor.toColor())
            it.inputField.setBoxStrokeColor(color)
            it.inputField.setHintColor(parseColor("#BDBDBD"))
            it.labelText.setTextColor(theme.titleColor.toColor())
        }
    }

    fun getBinding(): DropDownComponentBinding {
        return binding
    }

    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
    ) {
        // A null argument keeps earlier errors, and if none were ever set, validateInput shows no
        // message.
        errors?.let {
            this.errors = it
        }
        // values feeds getDisplayText's label-to-value mapping, while elements supplies the list
        // labels and ids.
        layoutProperties?.let { layoutPropertiesObj ->
            values = layoutPropertiesObj.values
            binding.let { binder ->
                val dropdown = binder.dropDownInput
                // A null or empty placeholder clears the hint instead of leaving an old one.
                if ((layoutPropertiesObj.placeholder ?: "").length > 0) {
                    binder.inputLayout.hint = layoutPropertiesObj.placeholder
                } else {
                    binder.inputLayout.hint = null
                }

                // Elements with no label become empty strings, so positions in the list still line
                // up with the elements.
                val valuesList = layoutPropertiesObj.elements?.map { it.label ?: "" }?.toMutableList()

                if (valuesList != null && valuesList.isNotEmpty()) {

                    // The "other" option is appended to the list and unlocks the free text input
                    if (layoutPropertiesObj.showOtherOption == true) {
                        // Only the first otherOptions entry is used; if it is missing, the extra
                        // entry has an empty label and the field gets an empty hint.
                        val defaultValues = layoutPropertiesObj.otherOptions
                        val defaultValue = defaultValues?.getOrNull(0)
                        val defaultString = defaultValue?.label ?: ""
                        binder.inputField.setHint(defaultValue?.placeholder ?: "")
                        defaultText = defaultString
                        valuesList.add(defaultString)
                    }
                    dropdown.setAdapter(createAdapter(context, valuesList))

                } else {
                    // With no elements the input is hidden, but the required flag and the text
                    // watcher below are still set up.
                    binder.inputLayout.hide()
                }

                required = layoutPropertiesObj.required ?: false

                dropdown.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {

                        // The id is null when no element label matches the text, or when more than
                        // one does.
                        selectedValueId =
                            layoutPropertiesObj.elements?.singleOrNull { it.label == binding.dropDownInput.text.toString() }?.id
                        setText(s.toString())

                        // Only clears the error here; an empty required field gets its error from
                        // validateInput.
                        if (!text.isNullOrEmpty()) {
                            binder.inputLayout.error = null
                            binder.inputLayout.isErrorEnabled = false
                        }

                        // Choosing the "other" label reveals the free-text field, and its edits
                        // are stored in otherValue; any other text hides that field.
                        if (text == defaultText) {
                            binder.inputField.show()
                            binder.inputField.setTextChangedListener {
                                otherValue = it
                            }
                        } else {
                            binder.inputField.hide()
                        }
                        // Passes the component's constructor position rather than the index of the
                        // chosen option.
                        this@DropdownComponent.onClicked(this@DropdownComponent.position)
                    }
                })
            }
        }
    }


}
