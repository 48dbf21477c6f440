/*
 * Shows a 0–10 net promoter scale as a Compose Rating inside an inflated binding, stores the
 * chosen number and reports a required-field error. setAttributes does its work only when its flag
 * is true: it clears the choice, stores the errors, required and reverse settings, fills the
 * legend and builds the scale through setView. Picking a number stores it, fades out any visible
 * error message and calls onClicked with this component's index. setOnModelChanged reruns the
 * error check and passes the caller a ViewComponentModel built from the current choice. Visibility
 * is written into the visible flag by the bindVisibility callback.
 */
package com.oblanor.core.presentation.ui.viewcomponents.npscomponent

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oblanor.core.presentation.ui.compose.DefaultSelectedColor
import com.oblanor.core.presentation.ui.databinding.NetPromotorScoreComponentBinding
import com.oblanor.core.presentation.ui.ex.bindVisibility
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.fadeOut
import com.oblanor.core.presentation.ui.ex.setTextValue
import com.oblanor.core.presentation.ui.ex.setTooltipIcon
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.Rating
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.hideView
import com.oblanor.presentation.utils.ex.showView
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class NetPromoterScoreComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    componentStateList: List<VisibilityState>,
    onClicked: (Int) -> Unit,
    visibilityEnabled: Boolean,
    override val type: String,
    index: Int
) : ViewComponent(context) {
    private lateinit var componentModel: ViewComponentModel
    private var attachedToPage = false
    private val layoutId = layoutID
    private val stateList = componentStateList
    private val visibilityEnabled = visibilityEnabled
    private var visible = false
    /**
     * Inflating with attachToParent set to true adds the layout to viewGroup itself, not to this
     * view.
     */
    val binding: NetPromotorScoreComponentBinding =
        NetPromotorScoreComponentBinding.inflate(
            LayoutInflater.from(context),
            viewGroup, true
        )
    private val index: Int = index
    override var canComponentShowErrors: Boolean = false
    private var theme: Theme? = null
    private var required: Boolean = false
    private var errorShown: Boolean = false
    /**
     * Null means nothing is chosen; in setOnModelChanged this becomes the text "null".
     */
    private var selectedValue: Int? = null
    private lateinit var errors: Errors
    private val onClicked: (Int) -> Unit = onClicked
    private var reversed : Boolean = false
    /**
     * Initialisers and init blocks run in declaration order, so this block must stay below
     * binding, stateList, layoutId and visibilityEnabled, which checkComponentVisibility reads.
     */
    init {
        visible = checkComponentVisibility()
    }
    private var themeColor : Color? = null

    private fun setView(isReversed : Boolean) {
        // A reversed scale lists 10 down to 0, otherwise 0 up to 10; both give eleven elements
        // whose id, label and value are the same digit string.
        val elementList = if (isReversed) {
            (10 downTo 0).map {
                Element(
                    id = it.toString(),
                    label = it.toString(),
                    value = it.toString()
                )
            }

        } else {
            (0..10).map {
                Element(
                    id = it.toString(),
                    label = it.toString(),
                    value = it.toString()
                )
            }
        }
        // theme and themeColor are plain fields read while the content composes, not Compose
        // state, so changing them later does not recompose this content by itself.
        binding.composeView.setContent {
            Rating(
                items = elementList,
                colorControl = themeColor ?: DefaultSelectedColor,
                backgroundColor = Color(
                    (theme?.backgroundColor ?: "#FFFFFF").toColorInt()
                ),
                itemComposable = { element, isSelected ->
                    renderElementText(element, isSelected)
                },
                ratingSelected = { value, selectedRating ->
                    selectedValue = selectedRating.value?.toInt()
                    if (binding.fourthTextView.visibility == View.VISIBLE) {
                        // The fade runs in the view tree's lifecycle scope; without a lifecycle
                        // owner the message is left showing.
                        binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                            binding.fourthTextView.fadeOut()
                            delay(500) // Wait for fade-out to complete
                            // INVISIBLE hides the message but keeps its space in the layout.
                            binding.fourthTextView.visibility = View.INVISIBLE
                        }
                    }
                    onClicked(index)
                }
            )
        }
    }

    override fun checkComponentVisibility(): Boolean {
        bindVisibility(
            stateList,
            layoutId,
            binding.root,
            visibilityEnabled
        ) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // The check runs first so that hasError reflects the current choice and visibility.
        checkErrorState()
        componentModel = ViewComponentModel(
            layoutID = layoutId,
            selectedValue = selectedValue.toString(),
            defaultValue = selectedValue.toString(),
            hasError = errorShown,
        )
        data(componentModel)
    }

    override fun isComponentVisible(): Boolean {
        return visible
    }

    /**
     * When the field is not required nothing changes, and errorShown keeps its previous value.
     */
    private fun checkErrorState() {
        if (required) {
            // A hidden component returns early with errorShown cleared.
            if (checkComponentVisibility().not()) {
                errorShown = false
                return
            }
            if (selectedValue == null) {
                // errors is lateinit and is only assigned when setAttributes receives non-null
                // errors, so the check prevents an access exception.
                if (::errors.isInitialized) {
                    if (!errors.requiredMessage.isNullOrEmpty() && canComponentShowErrors) {
                        binding.fourthTextView.text = errors.requiredMessage
                        binding.fourthTextView.showView()
                        binding.fourthTextView.fadeIn()
                    }
                }

                // errorShown becomes true even when no message was shown, for example when errors
                // is unset or canComponentShowErrors is false.
                errorShown = true
            } else {
                if (binding.fourthTextView.visibility == View.VISIBLE) {
                    binding.fourthTextView.hideView()
                }
                errorShown = false
            }
        }
    }

    fun showToolTip(title: String?) {
        binding.imageView.setTooltipIcon(title)
        // A tap is forwarded as a long click, which is what opens the tooltip.
        binding.imageView.setOnClickListener { view ->
            binding.imageView.performLongClick()
        }

    }

    fun clearInput() {
        selectedValue = null
    }

    private fun setLegend(legend: Legend?) {
        if (legend == null) return
        // The legend row appears when at least one label is non-empty; the other label may still
        // be set to null text.
        if (legend.minLabel.isNullOrEmpty() && legend.maxLabel.isNullOrEmpty()) return
        binding.container.showView()
        binding.secondTextView.text = legend.minLabel
        binding.thirdTextView.text = legend.maxLabel
    }

    fun setAttributes(
        property: LayoutProperties?,
        errors: Errors?,
        isClreared: Boolean
    ) {
        // When the flag is false the call has no effect at all.
        if (isClreared) {
            clearInput()
            // Null errors keep whatever errors were stored before.
            errors?.let {
                this.errors = it
            }
            val isReversed = property?.reverseScale ?: false
            this.reversed = isReversed
            this.required = property?.required ?: false
            setLegend(property?.legend)
            setView(isReversed)
        }
    }

    override fun setComponentAttachedToPage(isAttached: Boolean) {
        attachedToPage = isAttached
    }

    override fun setComponentVisible(isVisible: Boolean) {
        visible = isVisible
    }

    override fun setTheme(theme: Theme?) {
        theme?.let {
            this.theme = it
            themeColor = Color(it.accentColor.toColorInt())
            binding.fourthTextView.setTextColor(it.errorColor.toColorInt())
            binding.firstTextView.setTextColor(it.textColor.toColorInt())
        }
    }


    fun setTitle(title: String, isRequired: Boolean?) {
        // A null isRequired is treated as not required; an empty title hides the text view in both
        // cases, otherwise a required title gets " *" appended, for example "Score *".
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.firstTextView.setTextValue("$title *")
            } else {
                binding.firstTextView.hideView()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.firstTextView.setTextValue(title)
            } else {
                binding.firstTextView.hideView()
            }
        }
    }

}
