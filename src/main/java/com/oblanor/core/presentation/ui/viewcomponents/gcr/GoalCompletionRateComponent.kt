/*
 * Presents a single-choice question as Compose option rows inside a view-based component.
 * setAttributes acts only during a submission: it stores the scale direction and the required
 * flag, then composes renderOptions. A tap writes the chosen value and its 1-based row position
 * into valueRating and indexRating, then reports this component's index through onClicked.
 * setOnModelChanged recomputes the error flag and passes a ViewComponentModel holding that
 * selection to the caller. Visibility comes from an observeVisibility callback that writes
 * componentVisible, and setTheme and setTitle style the text.
 */
package com.oblanor.core.presentation.ui.viewcomponents.gcr

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.databinding.GoalCompletionRateComponentBinding
import com.oblanor.core.presentation.ui.ex.animateIn
import com.oblanor.core.presentation.ui.ex.observeVisibility
import com.oblanor.core.presentation.ui.ex.positionError
import com.oblanor.core.presentation.ui.ex.setTooltipVisibility
import com.oblanor.core.presentation.ui.ex.showText
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.oblanor.core.presentation.ui.compose.iconFontFamily
import com.oblanor.core.presentation.ui.compose.textFontFamily
import com.oblanor.domain.models.submodels.Element

@SuppressLint("ViewConstructor")
class GoalCompletionRateComponent constructor(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isActive: Boolean,
    override val type: String,
    private val index: Int,
    private val fontAwesomeProvider: FontAwesomeProvider
) : ViewComponent(context) {

    /**
     * Attach is true, so the layout joins viewGroup rather than this view.
     */
    val binding: GoalCompletionRateComponentBinding =
        GoalCompletionRateComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    /**
     * While this is false, a missing required answer is still flagged through errorShown, but its
     * message is not displayed.
     */
    override var canComponentShowErrors: Boolean = false
    private var attachedToPage: Boolean = false
    private var errorShown: Boolean = false

    /**
     * Written only by setComponentVisible, which the observeVisibility callback calls, and read by
     * isComponentVisible.
     */
    private var componentVisible: Boolean = false

    private var componentModel: ViewComponentModel? = null

    private var showErrors: Boolean = false
    private var reversed: Boolean = false

    /**
     * Value of the tapped option and its 1-based row position as text. Both are null before any
     * tap and again after clearAttributes.
     */
    private var valueRating: String? = null
    private var indexRating: String? = null

    private var values: List<Values> = emptyList()
    private var errors: Errors? = null
    /**
     * Read when the options compose. It is a plain field, so changing it later does not by itself
     * trigger recomposition.
     */
    private var accentColor = Color.Blue
    private var defaultTint: ColorStateList? = null
    private var themeTint: ColorStateList? = null

    /**
     * Evaluated at construction, so the flag starts from the observed state.
     */
    init {
        componentVisible = checkComponentVisibility()
    }

    /**
     * Acts only when showErrors is on and the component is visible, else clears errorShown.
     * errorShown becomes true for an empty rating even when no message can be displayed.
     */
    private fun updateErrorVisibility() {
        if (showErrors && checkComponentVisibility()) {
            if (valueRating.isNullOrEmpty() && showErrors) {
                if (errors?.requiredMessage?.isNullOrEmpty() == false && canComponentShowErrors) {
                    binding.valueText.text = errors!!.requiredMessage
                    binding.valueText.show()
                    binding.valueText.animateIn()
                }
                errorShown = true
            } else {
                // INVISIBLE rather than GONE keeps the message's space reserved, so the views
                // around it do not move when it clears.
                if (binding.valueText.isVisible) {
                    binding.valueText.visibility = View.INVISIBLE
                }
                errorShown = false
            }
        } else {
            errorShown = false
        }
    }

    private fun onTooltipClick(view: View) {
        view.performLongClick()
    }

    /**
     * A null argument keeps the errors stored earlier.
     */
    private fun setErrorAttributes(guidelineError: Errors?) {
        guidelineError?.let {
            errors = guidelineError
        }
    }

    override fun checkComponentVisibility(): Boolean {
        // Registers a callback that updates componentVisible, then returns the flag as it stands
        // once that call returns.
        observeVisibility(
            componentStateList,
            layoutID,
            binding.root,
            isActive
        ) { visibility ->
            setComponentVisible(visibility)
        }

        return isComponentVisible()
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // Runs first so that hasError matches the current selection. A required question with no
        // tap yet yields hasError true with both selections null.
        updateErrorVisibility()
        componentModel = ViewComponentModel(
            layoutID = layoutID,
            selectedId = indexRating,
            selectedValue = valueRating,
            hasError = errorShown,
        )
        data.invoke(componentModel!!)

    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    fun setTooltip(description: String?) {
        binding.iconImage.setTooltipVisibility(description)
        // A tap is forwarded as a long click, so tap and long press take the same path.
        binding.iconImage.setOnClickListener {
            onTooltipClick(it)
        }
    }


    fun clearAttributes() {
        valueRating = null
        indexRating = null
    }


    fun setAttributes(layoutProperties: LayoutProperties?, errors: Errors?, isSubmission: Boolean) {
        // Outside a submission nothing changes. Each call drops the previous selection, and
        // without elements nothing is composed.
        if (isSubmission) {
            clearAttributes()
            setErrorAttributes(errors)
            layoutProperties?.let { model ->
                model.elements?.let { elements ->
                    values = model.values
                    reversed = model.reverseScale ?: false
                    showErrors = model.required ?: false

                    binding.composeView.setContent {
                        // Reported positions follow the shown order. With five reversed elements,
                        // tapping the top row, which is the last element, yields index "1".
                        val reversedList = if (reversed) elements.reversed() else elements
                        renderOptions(
                            reversedList,
                            accentColor,
                            fontAwesomeProvider
                        ) { value, index ->
                            valueRating = value
                            indexRating = index
                            // this.index is the component's own position, not the tapped option's.
                            onClicked(this.index)
                        }
                    }
                    if (binding.valueText.isVisible) {
                        positionError(
                            binding.valueText,
                            binding.root
                        )
                    }
                }
            }
        }
    }

    override fun setComponentAttachedToPage(value: Boolean) {
        this.attachedToPage = value
    }

    override fun setComponentVisible(value: Boolean) {
        this.componentVisible = value
    }

    /**
     * In defaultTint the checked state maps to white and unchecked to near-black. themeTint uses
     * the primary colour for both states. A null theme leaves every colour unchanged.
     */
    override fun setTheme(theme: Theme?) {
        theme?.let {
            accentColor = Color(it.primaryColor.toColor())
            defaultTint = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to parseColor("#FFFFFF"),
                intArrayOf(-android.R.attr.state_checked) to parseColor("#121212")
            )
            themeTint = createColorStateList(
                intArrayOf(android.R.attr.state_checked) to it.primaryColor.toColor(),
                intArrayOf(-android.R.attr.state_checked) to it.primaryColor.toColor()
            )

            binding.valueText.setTextColor(it.errorColor.toColor())
            binding.titleText.setTextColor(it.titleColor.toColor())
        }
    }

    fun setTitle(title: String, required: Boolean?) {
        // Only true appends the asterisk; false and null both show the plain title. An empty title
        // hides the view in either case.
        when (required) {

            true -> {
                if (title.isNotEmpty()) {
                    binding.titleText.showText(title + " *")
                } else {
                    binding.titleText.hide()
                }
            }

            else -> {
                if (title.isNotEmpty()) {
                    binding.titleText.showText(title)
                } else {
                    binding.titleText.hide()
                }
            }
        }
    }
}

/**
 * Keeps the option list and the tapped element in remembered state, so the highlight survives
 * recomposition. A tap stores the element, then reports its value, or an empty string, with its
 * 1-based row position as text.
 */
@Composable
private fun renderOptions(
    list: List<Element>,
    selectedColor: Color,
    provider: FontAwesomeProvider,
    onClick: (String, String) -> Unit,
) {
    // remember has no key, so a different list passed in on a later recomposition is not picked up
    // here.
    val optionList = remember { mutableStateOf(list) }
    val selectedElement = remember { mutableStateOf<Element?>(null) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        getOptionList(optionList).forEachIndexed { index, element ->
            val text = element.label ?: ""
            val icon = element.icon ?: ""
            // Two rows with the same label highlight together, since selection is compared by
            // label.
            renderSelectableItem(
                text,
                // An option counts as selected when its label matches the selected element's label
                getSelectedElement(selectedElement)?.label == element.label,
                selectedColor,
                modifier = Modifier.clickable(onClick = {
                    setSelectedElement(selectedElement, element)
                    onClick(element.value ?: "", (index + 1).toString())
                }),
                icon = icon,
                provider = provider
            )
        }
    }
}

/**
 * A selected row gets a rounded fill in selectedColor with white content. Other rows get a light
 * grey 1 dp rounded outline with black content. The caller's modifier, which carries the click
 * handler, is the base that the styling and the 48 dp sizing chain onto.
 */
@Composable
private fun renderSelectableItem(
    text: String,
    isSelected: Boolean,
    selectedColor: Color,
    modifier: Modifier = Modifier,
    icon: String,
    provider: FontAwesomeProvider,
) {
    val backgroundModifier =
        if (isSelected) modifier.clip(RoundedCornerShape(4.dp)).background(selectedColor)
        else modifier.border(
            width = 1.dp,
            color = Color.LightGray,
            shape = RoundedCornerShape(4.dp)
        )
    val textColor = if (isSelected) Color.White else Color.Black
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = backgroundModifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 24 dp box keeps the icon and label in place whether or not the check mark
        // shows.
        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            if (isSelected) {
                Icon(Icons.Filled.Check, contentDescription = "Check icon", tint = textColor)
            }
        }
        // Shows the text that provider.getIcon returns for the icon name, set in the icon font.
        Text(
            text = provider.getIcon(icon),
            modifier = Modifier,
            color = textColor,
            fontSize = (14).sp,
            fontWeight = FontWeight.Normal,
            fontFamily = iconFontFamily()
        )
        Text(
            text = text,
            modifier = Modifier,
            color = textColor,
            fontSize = (14).sp,
            fontWeight = FontWeight.Normal,
            fontFamily = textFontFamily()
        )
    }
}

/**
 * Reading value during composition subscribes the reader, so setSelectedElement triggers a
 * recomposition that moves the highlight.
 */
private fun getSelectedElement(state: MutableState<Element?>): Element? = state.value

private fun setSelectedElement(state: MutableState<Element?>, newElement: Element?) {
    state.value = newElement
}

private fun getOptionList(optionList: MutableState<List<Element>>): List<Element> {
    return optionList.value
}
