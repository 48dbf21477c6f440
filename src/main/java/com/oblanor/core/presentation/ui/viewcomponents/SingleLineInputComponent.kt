/*
 * A single-line form field whose keyboard, hint and checks follow the configured input format, and
 * which keeps the last accepted text in currentValue. The text listeners installed by
 * setAttributes update currentValue and call interacted(null) after every change. The host then
 * calls setOnModelChanged to receive a ViewComponentModel whose error flag is recomputed from the
 * required and visibility rules. With business email validation on, results arrive as
 * ValidationEmailEvent values, collected from the root view's lifecycle owner only if one can be
 * found when setAttributes runs.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.SingleLineInputComponentBinding
import com.oblanor.core.presentation.ui.ex.applyVisibility
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.openDatePicker
import com.oblanor.core.presentation.ui.ex.positionBelow
import com.oblanor.core.presentation.ui.ex.setTitleText
import com.oblanor.core.presentation.ui.ex.showTooltip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.events.ValidationEmailEvent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.InputFormats
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.createColorStateList
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColorValue
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The view is built only through this constructor; every callback given here is invoked with null
 * (interacted) or with the raw field text.
 */
@SuppressLint("ViewConstructor")
class SingleLineInputComponent(
        context: Context,
        viewGroup: ViewGroup,
        override val layoutID: String,
        private val componentStateList: List<VisibilityState>,
        private val interacted: (Int?) -> Unit,
        private val validateEmail: (Boolean, String) -> Unit,
        private val setNotificationEmail: (String) -> Unit,
        private val emailValidationEvent: Flow<ValidationEmailEvent>,
        private val animateVisibility: Boolean,
        override val type: String
) : ViewComponent(context) {

    /**
     * Assigned only in setOnModelChanged, so reading it before the first call throws.
     */
    private lateinit var componentModel: ViewComponentModel
    /**
     * Comes from layoutProperties.required and stays false when that is null or setAttributes gets
     * no properties.
     */
    private var isRequired = false
    private var isComponentVisible = false
    private var isAttachedToPage = false
    /**
     * Recomputed by updateErrorVisibility and sent out as hasError.
     */
    private var isErrorShown = false
    private var canShowErrors = false
    private var errors: Errors? = null
    /**
     * Set by setAttributes before initCollectors reads it; false means no event collector is
     * started.
     */
    private var collectEvents = false
    /**
     * Null whenever the text fails its format check, e.g. typing "a@b" in an email field leaves it
     * null.
     */
    private var currentValue: String? = null
    /**
     * Only assigned by setTheme when a theme is given.
     */
    private lateinit var boxStrokeColor: ColorStateList

    /**
     * Inflated with attach set to true, so the layout joins viewGroup as soon as the component is
     * constructed.
     */
    val binding: SingleLineInputComponentBinding =
            SingleLineInputComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    init {
        // Runs only once the binding is assigned, since the visibility check reads its root
        isComponentVisible = checkComponentVisibility()
    }

    /**
     * Only gates whether the error message is displayed; isErrorShown and hasError are set
     * regardless.
     */
    override var canComponentShowErrors: Boolean
        get() = canShowErrors
        set(value) {
            canShowErrors = value
        }

    /**
     * Events are ignored while the input is not ready. Loading and NotValid leave currentValue as
     * the text listener set it (null). Only Validated copies the text into currentValue and
     * notifies the host.
     */
    private fun onEmailValidationEvent(event: ValidationEmailEvent) {
        if (binding.input.isInputReady()) {
            when (event) {
                ValidationEmailEvent.Loading -> {
                    binding.progressBar.show()
                    binding.input.setErrorText(null)
                    binding.imageView.hide()
                }

                ValidationEmailEvent.NotValid -> {
                    binding.progressBar.hide()
                    binding.imageView.hide()
                    binding.input.setErrorText(context.getString(R.string.business_email_not_valid))
                }

                ValidationEmailEvent.Validated -> {
                    binding.progressBar.hide()
                    binding.input.setErrorText(null)
                    binding.imageView.show()
                    currentValue = binding.input.inputText
                    interacted.invoke(null)
                }

                else -> {
                    // Just a fail safe
                }
            }
        }
    }


    private fun updateErrorVisibility() {
        // If the field is optional or hidden, isErrorShown is cleared. This check also re-runs the
        // visibility rules.
        if (isRequired && checkComponentVisibility()) {
            // Example: required, visible and empty gives null here, so hasError is true even when
            // canComponentShowErrors is false and no message is shown.
            if (currentValue == null) {
                errors?.let { errors ->
                    if (!errors.message.isNullOrEmpty() && canComponentShowErrors) {
                        binding.secondTextView.text = errors.message
                        binding.secondTextView.show()
                        binding.secondTextView.fadeIn()
                    }
                }
                isErrorShown = true
            } else {
                // A value now exists, so any message left from a previous failed check is hidden.
                if (binding.secondTextView.visibility == View.VISIBLE) {
                    binding.secondTextView.hide()
                }
                isErrorShown = false
            }
        } else {
            isErrorShown = false
        }
    }

    /**
     * repeatOnLifecycle starts collecting each time the owner reaches STARTED and cancels it when
     * the owner drops below. Without a lifecycle owner on the root, the safe calls skip collection
     * entirely.
     */
    private fun initCollectors() {
        if (collectEvents) {
            binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                binding.root.findViewTreeLifecycleOwner()?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        emailValidationEvent.collectLatest {
                            onEmailValidationEvent(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the errors for later use by updateErrorVisibility. An empty message makes the text
     * view INVISIBLE, so it still takes up layout space.
     */
    private fun setErrorAttributes(errors: Errors) {
        this.errors = errors
        if (!errors.message.isNullOrEmpty()) {
            binding.secondTextView.text = errors.message
        } else {
            binding.secondTextView.visibility = View.INVISIBLE
        }
    }

    /**
     * applyVisibility reports its decision through setComponentVisible. The result is the flag as
     * it stands once that call returns.
     */
    override fun checkComponentVisibility(): Boolean {
        applyVisibility(
                componentStateList,
                layoutID,
                binding.root,
                animateVisibility
        ) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }

    /**
     * Updates the error state first so hasError matches the currentValue captured in the same
     * model.
     */
    override fun setOnModelChanged(getModelData: (ViewComponentModel) -> Unit) {
        updateErrorVisibility()

        val componentData = ViewComponentModel(
                layoutID,
                selectedValue = currentValue,
                hasError = isErrorShown,
        )

        this.componentModel = componentData
        getModelData.invoke(componentModel)
    }

    override fun isComponentVisible(): Boolean = isComponentVisible
    /**
     * A plain tap is forwarded to performLongClick, so tapping the icon acts like a long press.
     */
    fun setTooltip(tooltip: String?) {
        binding.iconImage.showTooltip(tooltip)
        binding.iconImage.setOnClickListener {
            binding.iconImage.performLongClick()
        }
    }

    override fun setComponentAttachedToPage(attachedToPage: Boolean) {
        this@SingleLineInputComponent.isAttachedToPage = attachedToPage
    }

    override fun setComponentVisible(visible: Boolean) {
        this@SingleLineInputComponent.isComponentVisible = visible
    }

    /**
     * Must run before the field can record any value, because the text listeners are only
     * installed here. Each format branch sets its own keyboard type and hint.
     */
    fun setAttributes(layoutProperties: LayoutProperties?, errors: Errors?, isBusinessEmailValidationActivated: Boolean) {
        this.collectEvents = isBusinessEmailValidationActivated
        errors?.let { setErrorAttributes(it) }
        layoutProperties?.let { layoutProperties ->
            isRequired = layoutProperties.required ?: false
            when (layoutProperties.inputFormat) {
                // The field cannot be typed into; the only way to set a value is through the date
                // picker, which writes both the shown text and currentValue.
                InputFormats.Date -> {
                    binding.input.setEditable(false)
                    binding.input.setInputType(0)
                    binding.input.setHint(layoutProperties.placeholder)
                    binding.input.setOnClickListener {
                        context.openDatePicker { date ->
                            binding.input.setText(date)
                            currentValue = date
                            interacted.invoke(null)
                        }
                    }
                }

                InputFormats.Email -> {
                    // The hint comes from placeholder, as in the other formats.
                    binding.input.setInputType(32)
                    binding.input.setHint(layoutProperties.placeholder)
                    binding.input.setTextChangedListener {
                        // Under business validation, the raw text goes to validateEmail on every
                        // change. currentValue is cleared until the result comes back as a
                        // ValidationEmailEvent, and setNotificationEmail is left untouched.
                        if (isBusinessEmailValidationActivated) {
                            currentValue = null
                            validateEmail.invoke(true, it)
                        } else if (it.length > 5 && Patterns.EMAIL_ADDRESS.matcher(it).matches()) {
                            binding.input.setErrorText(null)
                            currentValue = it
                            setNotificationEmail.invoke(it)
                            binding.secondTextView.positionBelow(binding.root)
                        } else {
                            binding.input.setErrorText(context.getString(R.string.email_not_valid))
                            currentValue = null
                        }
                        // Runs after every change in this format, accepted or not, so the host can
                        // rebuild the model.
                        interacted.invoke(null)
                    }
                }
                // Any non-empty text is accepted. An empty field shows the number_empty message
                // and clears the value.
                InputFormats.Number -> {
                    binding.input.setInputType(2)
                    binding.input.setHint(layoutProperties.placeholder)
                    binding.input.setTextChangedListener {
                        if (it.isNotEmpty()) {
                            binding.input.setErrorText(null)
                            currentValue = it
                            binding.secondTextView.positionBelow(binding.root)
                        } else {
                            binding.input.setErrorText(context.getString(R.string.number_empty))
                            currentValue = null
                        }
                        interacted.invoke(null)
                    }
                }
                InputFormats.Phone -> {
                    binding.input.setInputType(3)
                    binding.input.setHint(layoutProperties.placeholder)
                    binding.input.setTextChangedListener {
                        // Both an empty field and text that fails the platform phone pattern show
                        // the phone_not_valid message.
                        if (it.isNotEmpty() && Patterns.PHONE.matcher(it).matches()) {
                            binding.input.setErrorText(null)
                            currentValue = it
                            binding.secondTextView.positionBelow(binding.root)
                        } else {
                            binding.input.setErrorText(context.getString(R.string.phone_not_valid))
                            currentValue = null
                        }
                        interacted.invoke(null)
                    }
                }
                // Any non-empty text becomes the value. No error text is set for an empty field;
                // the required rule in updateErrorVisibility covers that case.
                InputFormats.Text -> {
                    binding.input.setInputType(1)
                    binding.input.setHint(layoutProperties.placeholder)
                    binding.input.setTextChangedListener {
                        if (binding.input.inputText.isEmpty()) {
                            currentValue = null
                        } else {
                            currentValue = binding.input.inputText
                            binding.secondTextView.positionBelow(binding.root)
                        }
                        interacted.invoke(null)
                    }
                }
                // Handled the same way as Text: any non-empty text is accepted and no URL pattern
                // is checked.
                InputFormats.URL -> {
                    binding.input.setInputType(1)
                    binding.input.setHint(layoutProperties.placeholder)
                    binding.input.setTextChangedListener {
                        if (binding.input.inputText.isEmpty()) {
                            currentValue = null
                        } else {
                            currentValue = binding.input.inputText
                            binding.secondTextView.positionBelow(binding.root)
                        }
                        interacted.invoke(null)
                    }
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // Runs after collectEvents is set above, so the collector starts only when business email
        // validation is on.
        initCollectors()
    }

    /**
     * A null theme leaves all colours unchanged. Otherwise the box outline uses the accent colour
     * while focused and a fixed grey in every other state.
     */
    override fun setTheme(appOptions: Theme?) {
        appOptions?.let { theme ->
            boxStrokeColor = createColorStateList(
                    intArrayOf(android.R.attr.state_focused) to theme.accentColor.toColorValue(),
                    intArrayOf() to parseColor("#BDBDBD")
            )
            binding.input.setBoxStrokeColor(boxStrokeColor)
            binding.input.setTextColor(theme.textColor.toColorValue())
            binding.input.setHintColor(parseColor("#BDBDBD"))
            binding.secondTextView.setTextColor(theme.errorColor.toColorValue())
            binding.firstTextView.setTextColor(theme.textColor.toColorValue())
        }
    }

    /**
     * Example: ("Name", true) shows "Name *", while ("Name", null) shows "Name". An empty title
     * hides the label whatever the required flag is.
     */
    fun setTitle(title: String, required: Boolean?) {
        if (required == true) {
            if (title.isNotEmpty()) {
                binding.firstTextView.setTitleText("$title *")
            } else {
                binding.firstTextView.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.firstTextView.setTitleText(title)
            } else {
                binding.firstTextView.hide()
            }
        }
    }
}
