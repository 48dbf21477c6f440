/*
 * Shows a five-point effort scale as a row of CESItemView children, lets the user pick one, and
 * reports the pick along with its validation state. setAttributes must run first. It stores the
 * values, reversal and label flags, styles the title, legend and theme, and builds one equally
 * weighted child per element. A click on a child records the selected id and value, recolours the
 * children up to the clicked index, may place a label, and calls onClicked with the component's
 * position. setOnModelChanged then recomputes the required-field error through
 * checkComponentVisibility and passes the caller a ViewComponentModel carrying the resolved label.
 */
package com.oblanor.core.presentation.ui.viewcomponents.ces

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.CustomerEffortScoreComponentBinding
import com.oblanor.core.presentation.ui.ex.applyText
import com.oblanor.core.presentation.ui.ex.animateItem
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.applyVisibility
import com.oblanor.core.presentation.ui.ex.placeLabel
import com.oblanor.core.presentation.ui.ex.showTooltipIcon
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.dismiss
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * The lint check for missing standard view constructors is suppressed because this constructor
 * needs arguments beyond Context.
 */
@SuppressLint("ViewConstructor")
internal class CustomerEffortScoreComponent(
    context: Context,
    val viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val visibilityEnabled: Boolean,
    override val type: String,
    private val position: Int,
) : ViewComponent(context) {
    /**
     * Inflating with attachToRoot set to true adds the layout to viewGroup during construction, so
     * it appears in the parent as soon as the component is created.
     */
    val binding: CustomerEffortScoreComponentBinding =
        CustomerEffortScoreComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    private var componentVisible: Boolean = false

    private var componentAttachedToPage: Boolean = false
    /**
     * This only decides whether the required message is displayed; updateErrorView still sets
     * hasError to true while it is false, so the model can report an error with no visible text.
     */
    override var canComponentShowErrors: Boolean = false

    private var theme: Theme? = null
    /**
     * Assigned only when setErrorData receives non-null errors, which is why updateErrorView
     * checks isInitialized before reading it.
     */
    private lateinit var errors: Errors

    private lateinit var componentModel: ViewComponentModel
    private var hasError: Boolean = false
    /**
     * When true, setViews lays the elements out in reverse order, and both createItemView and
     * updateItemColors swap which end drawables they use.
     */
    private var reversed: Boolean = false
    private var required: Boolean = false
    private var labelEnabled: Boolean = false
    private var values: List<Values> = listOf()
    private val labelViews: MutableList<AppCompatTextView> = mutableListOf()
    /**
     * Null means nothing has been picked, and updateErrorView treats that as a missing answer. A
     * click stores element.id or "", so the value is non-null after any click even when the
     * element has no id.
     */
    private var selectedId: String? = null
    private var selectedValue: String? = null
    /**
     * The drawables are resolved once at construction and may be null; setGraphicColor accepts a
     * nullable Drawable.
     */
    private val plusDrawable: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ces_plus)
    private val neutralDrawable: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ces_neutral)
    private val minusDrawable: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ces_minus)
    private val veryPlusDrawable: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ces_very_plus)
    private val accentDrawable: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ces_accent)
    private val defaultAccentDrawable: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ces_default_accent)
    private val veryMinusDrawable: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ces_very_minus)

    /**
     * These colour ints give the five effort levels and the inactive state. The middle positions
     * pass them as the graphic colour, while the end positions use drawables instead.
     */
    private val littleEffortColor: Int = context.resources.getColor(R.color.ces_little_effort)
    private val neutralColor: Int = context.resources.getColor(R.color.ces_neutral)
    private val muchEffortColor: Int = context.resources.getColor(R.color.ces_much_effort)
    private val veryLittleEffortColor: Int = context.resources.getColor(R.color.ces_very_little_effort)
    private val veryMuchEffortColor: Int = context.resources.getColor(R.color.ces_very_much_effort)
    private val inactiveColor: Int = context.resources.getColor(R.color.ces_inactive)

    override fun setComponentAttachedToPage(value: Boolean) {
        componentAttachedToPage = value
    }

    /**
     * The return value is whatever componentVisible holds after applyVisibility returns, so it
     * reflects the callback only if the callback ran during that call.
     */
    override fun checkComponentVisibility(): Boolean {
        applyVisibility(
            componentStateList = componentStateList,
            layoutID = layoutID,
            rootView = binding.root,
            hideOnInit = visibilityEnabled
        ) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }

    /**
     * updateErrorView runs first so that hasError matches the current selection and visibility.
     * The model's selectedValue is the label from getSelectedLabel, not the raw stored value.
     */
    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        updateErrorView()
        componentModel = ViewComponentModel(
            layoutID = layoutID,
            selectedId = selectedId,
            selectedValue = getSelectedLabel(),
            hasError = hasError,
        )
        data(componentModel)
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    /**
     * A tap is forwarded as a long click, so the icon reacts to a tap the same way it reacts to a
     * long press.
     */
    fun showTooltip(text: String?) {
        showTooltipIcon(binding.icon, text)
        binding.icon.setOnClickListener { v: View? ->
            binding.icon.performLongClick()
        }
    }

    /**
     * Null properties leave the previous value in place; a null required flag becomes false.
     */
    private fun setRequiredProperties(properties: LayoutProperties?) {
        properties?.run {
            this@CustomerEffortScoreComponent.required = required ?: false
        }
    }

    /**
     * Null errors leave the field unassigned, or holding the errors from an earlier call.
     */
    private fun setErrorData(errors: Errors?) {
        errors?.run {
            this@CustomerEffortScoreComponent.errors = this
        }
    }

    /**
     * An empty title hides the text whatever the flag says. A title of "Effort" with the flag true
     * becomes "Effort *".
     */
    private fun setTitle(title: String, requiresRequired: Boolean?) {
        if (requiresRequired == true) {
            if (title.isEmpty()) {
                binding.titleText.hide()
            } else {
                val stringBuilder = title + " *"
                applyText(binding.titleText, stringBuilder)
            }
        } else {
            if (title.isEmpty()) {
                binding.titleText.hide()
            } else {
                applyText(binding.titleText, title)
            }
        }
    }

    /**
     * Null legend leaves the header as the layout defines it. minLabel goes into valueText and
     * maxLabel into subtitleText.
     */
    private fun setLegend(legend: Legend?) {
        legend?.let {
            binding.headerLayout.show()
            binding.valueText.text = it.minLabel
            binding.subtitleText.text = it.maxLabel
        }
    }

    /**
     * Old children are removed first so that repeated setAttributes calls do not stack items.
     * weightSum equals the item count and each child has weight 1, so five elements each take a
     * fifth of the row. Null elements leave the row empty.
     */
    private fun setViews(elements: List<Element>?) {
        binding.optionsLayout.removeAllViews()
        elements?.run {
            val elements = if (reversed) reversed() else this
            binding.optionsLayout.weightSum =
                elements.size.toFloat()
            for (element in elements) {
                val itemView = createItemView(element)
                binding.optionsLayout.addView(itemView)
            }
        }
    }

    /**
     * A null theme keeps the previous theme and text colours.
     */
    override fun setTheme(theme: Theme?) {
        theme?.run {
            this@CustomerEffortScoreComponent.theme = theme
            binding.titleText.setTextColor(titleColor.toColorInt())
            binding.footerText.setTextColor(errorColor.toColorInt())
        }
    }

    override fun setComponentVisible(value: Boolean) {
        this.componentVisible = value
    }

    /**
     * reversed must be set before setViews, because createItemView reads it while building items.
     * The title asterisk uses properties.required directly, whereas the required field that drives
     * validation is set afterwards by setRequiredProperties.
     */
    fun setAttributes(
        properties: LayoutProperties?,
        errors: Errors?,
        title: String,
        theme: Theme?
    ) {
        labelViews.clear()
        values = properties?.values ?: listOf()
        reversed = properties?.reverseScale ?: false
        labelEnabled = properties?.showLabels ?: false
        setTheme(theme)
        setTitle(title, properties?.required)
        setErrorData(errors)
        setRequiredProperties(properties)
        setLegend(properties?.legend)
        setViews(properties?.elements)
    }

    private fun updateErrorView() {
        // checkComponentVisibility also refreshes componentVisible through its callback. hasError
        // is cleared when the component is not required or not visible.
        if (required && checkComponentVisibility()) {
            // A selection clears the error and fades out the footer if it is showing.
            if (selectedId != null) {
                if (binding.footerText.isVisible) dismiss(binding.footerText)
                hasError = false
            } else {
                if (this::errors.isInitialized) {
                    errors.run {
                        // The message appears only when it is non-empty and canComponentShowErrors
                        // is true.
                        if (!this.requiredMessage.isNullOrEmpty() && canComponentShowErrors) {
                            binding.footerText.text = this.requiredMessage
                            binding.footerText.show()
                            binding.footerText.fadeIn()
                        }
                    }
                }
                // The error counts even when no message was shown.
                hasError = true
            }
        } else {
            hasError = false
        }
    }

    // Colours the items up to the selected index and resets the rest to the inactive look.
    private fun updateItemColors(selectedIndex: Int) {
        // These drawables fill the two end items once they are selected: index 0 takes minValue
        // and index 4 takes maxValue.
        val minValue =
            if (reversed) {
                veryMinusDrawable
            } else {
                veryPlusDrawable
            }
        val maxValue =
            if (reversed) {
                accentDrawable
            } else {
                defaultAccentDrawable
            }

        (0..selectedIndex).forEach { index ->
            val item = binding.optionsLayout.getChildAt(index) as CESItemView
            // Colours are chosen by position, not by element id. For example, with the scale not
            // reversed and a click on index 2, items 0, 1 and 2 receive the very-little, little
            // and neutral colours, and items 3 and 4 are reset. Indexes above 4 match no branch
            // but are still animated.
            if (reversed) {
                when (index) {
                    0 -> {
                        item.setSymbolColor(veryMuchEffortColor)
                        item.setGraphicColor(minValue)
                    }

                    1 -> {
                        item.setSymbolColor(muchEffortColor)
                        item.setGraphicColor(muchEffortColor)
                    }

                    2 -> {
                        item.setSymbolColor(neutralColor)
                        item.setGraphicColor(neutralColor)
                    }

                    3 -> {
                        item.setSymbolColor(littleEffortColor)
                        item.setGraphicColor(littleEffortColor)
                    }

                    4 -> {
                        item.setSymbolColor(veryLittleEffortColor)
                        item.setGraphicColor(maxValue)
                    }
                }
            } else {
                when (index) {
                    0 -> {
                        item.setSymbolColor(veryLittleEffortColor)
                        item.setGraphicColor(minValue)
                    }

                    1 -> {
                        item.setSymbolColor(littleEffortColor)
                        item.setGraphicColor(littleEffortColor)
                    }

                    2 -> {
                        item.setSymbolColor(neutralColor)
                        item.setGraphicColor(neutralColor)
                    }

                    3 -> {
                        item.setSymbolColor(muchEffortColor)
                        item.setGraphicColor(muchEffortColor)
                    }

                    4 -> {
                        item.setSymbolColor(veryMuchEffortColor)
                        item.setGraphicColor(maxValue)
                    }
                }
            }

            animateItem(item)
        }

        ((selectedIndex + 1) until binding.optionsLayout.childCount).forEach { index ->
            val item = binding.optionsLayout.getChildAt(index) as CESItemView
            // The last child gets minusDrawable and every other unselected child gets
            // neutralDrawable, whether or not the scale is reversed; with five children, index 4
            // is the last.
            if (index == (0 until binding.optionsLayout.childCount).last) {
                item.setSymbolColor(inactiveColor)
                item.setGraphicColor(minusDrawable)
            } else {
                item.setSymbolColor(inactiveColor)
                item.setGraphicColor(neutralDrawable)
            }
        }
    }

    /**
     * When not reversed, the "++" item starts with minusDrawable and the "--" item with
     * plusDrawable; reversing swaps them.
     */
    private fun createItemView(element: Element): CESItemView {
        val minValue =
            if (reversed) {
                plusDrawable
            } else {
                minusDrawable
            }
        val maxValue =
            if (reversed) {
                minusDrawable
            } else {
                plusDrawable
            }

        // The element id picks the symbol. For example, id "3" maps to Neutral and shows "0" with
        // neutralDrawable. A missing or unknown id lands in the null branch, giving no symbol and
        // no graphic.
        val itemLayout = when (CESSymbols.symbols[element.id]) {
            CESSymbols.LittleEffort -> {
                CESItemLayout("+", neutralDrawable)
            }

            CESSymbols.MuchEffort -> {
                CESItemLayout("-", neutralDrawable)
            }

            CESSymbols.Neutral -> {
                CESItemLayout("0", neutralDrawable)
            }

            CESSymbols.VeryLittleEffort -> {
                CESItemLayout("++", minValue)
            }

            CESSymbols.VeryMuchEffort -> {
                CESItemLayout("--", maxValue)
            }

            null -> {
                CESItemLayout("", null)
            }
        }
        // Each item fills the row height and shares the width equally through weight 1. Its tag is
        // the element id, or "" when the id is missing.
        val itemView = CESItemView(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1F
            }
            setTextSymbol(itemLayout.symbol)
            setGraphicColor(itemLayout.graphic)
            setTag(element.id ?: "")
            // The index comes from the item's on-screen position, so after reversal it can differ
            // from the element's index in the list. onClicked receives the component's position,
            // not the item index.
            setOnClickListener {
                selectedId = element.id ?: ""
                selectedValue = element.value ?: ""
                val currentIndex = binding.optionsLayout.indexOfChild(it)
                updateItemColors(currentIndex)
                positionLabel(element.value, currentIndex)
                onClicked(position)
            }
        }

        return itemView
    }

    /**
     * A label is placed only when the value is non-null and labels are enabled, and it is placed
     * without delay.
     */
    private fun positionLabel(label: String?, index: Int) {
        label?.let { text ->
            if (labelEnabled) {
                val selectedItem = binding.optionsLayout.getChildAt(index)
                placeLabel(
                    itemContainer = binding.contentLayout,
                    tag = text,
                    parentLabel = binding.labelComponent,
                    selectedItem = selectedItem,
                    itemsLayout = binding.optionsLayout,
                    delay = 0,
                )
            }
        }
    }

    /**
     * Without values, the raw selected value is returned. Otherwise the entry whose value equals the
     * selected value supplies its label. For example, if the selected value is "3" and an entry has
     * value "3" and label "Neutral", this returns "Neutral". No match gives "".
     */
    private fun getSelectedLabel(): String {
        if (values.isEmpty()) {
            return selectedValue ?: ""
        }

        val value = values.find { values ->
            values.value == selectedValue
        }
        return value?.label ?: ""
    }

    /**
     * Pairs the symbol text with the item's initial graphic.
     */
    data class CESItemLayout(
        val symbol: String,
        val graphic: Drawable?,
    )

    /**
     * Because the interface is sealed, the when in createItemView covers every symbol plus null
     * and needs no else branch.
     */
    sealed interface CESSymbols {

        data object VeryMuchEffort : CESSymbols

        data object MuchEffort : CESSymbols

        data object Neutral : CESSymbols

        data object LittleEffort : CESSymbols

        data object VeryLittleEffort : CESSymbols

        companion object {
            /**
             * Keys run from "1", very much effort, to "5", very little effort; any other id finds
             * no entry.
             */
            val symbols: Map<String, CESSymbols> =
                mapOf(
                    "1" to VeryMuchEffort,
                    "2" to MuchEffort,
                    "3" to Neutral,
                    "4" to LittleEffort,
                    "5" to VeryLittleEffort
                )
        }
    }
}
