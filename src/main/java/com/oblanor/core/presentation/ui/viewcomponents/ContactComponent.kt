/*
 * Builds and validates a contact form view whose optional fields (title dropdown, first and last
 * name or one combined name, email, phone and an alternate phone) are shown and marked required by
 * setAttributes. setTheme and setTitle style it, and setTooltip wires the help icon. Each
 * setOnModelChanged call re-checks visibility, runs validateFields and passes the result to the
 * caller as a ViewComponentModel. Email checking goes both ways: typing calls validateEmail, and
 * results come back on validationEmailEvent to update the progress bar, check icon and error text.
 * setAttributes must run before validation, because it sets the required flags, the error texts
 * and the email collector.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.ContactComponentBinding
import com.oblanor.core.presentation.ui.ex.applyVisibility
import com.oblanor.core.presentation.ui.ex.setTextValue
import com.oblanor.core.presentation.ui.ex.showTooltip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ContactData
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.events.ValidationEmailEvent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.ContactElements
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.createColorStateList
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The constructor takes callbacks rather than holding email state itself. validateEmail is called
 * on each email edit, setNotificationEmail gets the email text on each model build, and
 * isEmailValidated is read during validation.
 */
@SuppressLint("ViewConstructor")
class ContactComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val validateEmail: (Boolean, String) -> Unit,
    private val validationEmailEvent: Flow<ValidationEmailEvent>,
    private val setNotificationEmail: (String) -> Unit,
    private val isEmailValidated: () -> Boolean,
    private val visibilityEnabled: Boolean,
    override val type: String,
) : ViewComponent(context) {

    /**
     * Starts false, so validation still sets hasValidationError but writes no error text until the
     * owner sets this to true.
     */
    override var canComponentShowErrors: Boolean = false
    private var componentVisible: Boolean = false
    /**
     * Set only when setAttributes gets non-null error messages; hasErrorMessages checks this
     * before any error text is read.
     */
    private lateinit var errors: Errors
    /**
     * The required and mode flags below stay false unless setAttributes finds the matching element
     * visible. A hidden or missing element is therefore never checked.
     */
    private var firstNameRequired: Boolean = false
    private var singleNameField: Boolean = false
    private var phoneRequired: Boolean = false
    private var emailRequired: Boolean = false
    private var alternatePhoneRequired: Boolean = false
    private var titleRequired: Boolean = false
    private var emailValidationEnabled: Boolean = false
    private var componentAttachedToPage: Boolean = false
    /**
     * Inflated with attachToParent set to true, so the layout joins viewGroup at construction.
     * Declared before the init block, so it already exists when init calls
     * checkComponentVisibility.
     */
    val binding =
        ContactComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var componentModel: ViewComponentModel? = null
    private var hasValidationError: Boolean = false
    /**
     * Assigned only inside setTheme when a theme is given.
     */
    private lateinit var editTextColorStateList: ColorStateList

    init {
        // Sets the initial visibility flag at construction; validateFields evaluates it again on
        // each model change.
        componentVisible = checkComponentVisibility()
    }

    override fun checkComponentVisibility(): Boolean {
        // The lambda stores whatever visibility applyVisibility reports, and the stored flag is
        // what this method then returns.
        applyVisibility(
            componentStateList,
            layoutID,
            binding.root,
            visibilityEnabled
        ) { setComponentVisible(it) }
        return isComponentVisible()
    }

    override fun setComponentVisible(componentVisible: Boolean) {
        this.componentVisible = componentVisible
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    /**
     * Validation runs first, so hasValidationError in the model reflects the current field
     * contents. Each call also calls setNotificationEmail with the email text as a side effect.
     */
    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        validateFields()
        with(binding) {
            // In both branches subjectInput text goes into subjectName and phoneInput text into
            // message, as written below.
            if (singleNameField) {
                // First and last name are sent together as one full name
                componentModel = ViewComponentModel(
                    layoutID = layoutID,
                    contactData = ContactData(
                        subjectName = subjectInput.text.toString(),
                        email = emailInput.text.toString().also {
                            setNotificationEmail(it)
                        },
                        fullName = listOf(nameInput.text.toString(), messageInput.text.toString()).filter { it.isNotEmpty() }.joinToString(" "),
                        message = phoneInput.text.toString(),
                        title = dropdown.text.toString(),
                        hasValidationError = hasValidationError,
                        isSingleNameField = singleNameField
                    ),
                    hasError = hasValidationError,
                )
                data(componentModel as ViewComponentModel)
                // Returns early so the split-name model below is not built as well.
                return
            }
            // Split-name mode: nameInput goes to firstName and messageInput to lastName, with
            // fullName left unset here.
            componentModel = ViewComponentModel(
                layoutID = layoutID,
                contactData = ContactData(
                    subjectName = subjectInput.text.toString(),
                    email = emailInput.text.toString().also {
                        setNotificationEmail(it)
                    },
                    firstName = nameInput.text.toString(),
                    lastName = messageInput.text.toString(),
                    message = phoneInput.text.toString(),
                    title = dropdown.text.toString(),
                    hasValidationError = hasValidationError,
                    isSingleNameField = singleNameField
                ),
                hasError = hasValidationError,
            )
            data(componentModel as ViewComponentModel)
        }
    }

    /**
     * A plain click on the icon is forwarded as a long click, so a tap reaches the same tooltip as
     * a long press.
     */
    fun setTooltip(tooltip: String?) {
        binding.firstIcon.showTooltip(tooltip)
        binding.firstIcon.setOnClickListener {
            binding.firstIcon.performLongClick()
        }
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        componentAttachedToPage = attached
    }

    /**
     * A null attribute list skips all field setup, but email collectors are still started at the
     * end. Null errorMessages keep any earlier errors, or leave them unset, which disables all
     * error text.
     */
    fun setAttributes(
        contactAttributes: List<ContactElements>?,
        errorMessages: Errors?,
        emailValidation: Boolean
    ) {
        emailValidationEnabled = emailValidation
        if (contactAttributes != null) {
            if (errorMessages != null) {
                errors = errorMessages
            }
            for (attribute in contactAttributes) {
                when (attribute) {
                    is ContactElements.AlternatePhone -> {
                        // isVisible() is compared with true, so a null result counts as hidden.
                        if (attribute.isVisible() == true) {
                            binding.subjectInput.hint = attribute.placeholder.orEmpty()
                            binding.subjectInput.show()
                            alternatePhoneRequired =
                                attribute.isRequired() ?: false
                        }
                    }

                    is ContactElements.Email -> {
                        if (attribute.isVisible() == true) {
                            binding.emailInput.show()
                            binding.emailInput.hint = attribute.placeholder.orEmpty()
                            // Each text change sends the emailValidation flag and the current text
                            // to validateEmail; the answer returns later through
                            // validationEmailEvent.
                            binding.emailInput.addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(
                                    char: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    char: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                }

                                override fun afterTextChanged(s: Editable?) {
                                    validateEmail(emailValidation, s.toString())
                                }

                            })
                            emailRequired =
                                attribute.isRequired() ?: false
                        }
                    }

                    is ContactElements.Name -> {
                        if (attribute.isVisible() == true) {
                            // Combined mode keeps only nameInput, and setOnModelChanged then
                            // merges both inputs into fullName. Otherwise nameInput and
                            // messageInput hold the first and last name.
                            if (attribute.isNameCombined() == true) {
                                singleNameField = true
                                binding.messageInput.hide()
                                binding.nameInput.show()
                                binding.nameInput.hint = attribute.placeholder
                            } else {
                                val nameSubElements = attribute.nameSubElements
                                binding.nameInput.hint =
                                    nameSubElements?.nameSubElementFirstName?.placeholder.orEmpty()
                                binding.messageInput.hint =
                                    nameSubElements?.nameSubElementLastName?.placeholder.orEmpty()
                                binding.nameInput.show()
                                binding.messageInput.show()
                            }
                            // This single flag covers the name element. validateFields checks only
                            // nameInput, never messageInput.
                            firstNameRequired =
                                attribute.isRequired() ?: false
                        }
                    }

                    is ContactElements.Phone -> {
                        if (attribute.isVisible() == true) {
                            binding.phoneInput.hint = attribute.placeholder.orEmpty()
                            binding.phoneInput.show()
                            phoneRequired =
                                attribute.isRequired() ?: false
                        }
                    }

                    is ContactElements.Title -> {
                        if (attribute.isVisible() == true) {
                            binding.inputLayout.hint = attribute.placeholder
                            binding.inputLayout.show()
                            val adapter =
                                createTitleAdapter(context, attribute.titleOptions ?: emptyList())
                            binding.dropdown.setAdapter(adapter)
                            titleRequired = attribute.isRequired() ?: false
                        }
                    }
                }
            }

        }
        // Runs after emailValidationEnabled is set above, because initCollectors only subscribes
        // when that flag is true.
        initCollectors()
    }

    /**
     * A null theme changes nothing, and editTextColorStateList then stays unassigned.
     */
    override fun setTheme(theme: Theme?) {
        theme?.let {
            // Focused controls take the theme's selected control color, and every other state
            // falls back to the fixed gray also used for hints.
            editTextColorStateList = createColorStateList(
                intArrayOf(android.R.attr.state_focused) to it.selectedControlColor.toColorInt(),
                intArrayOf() to parseColor("#BDBDBD")
            )
            binding.apply {
                titleText.setTextColor(theme.textColor.toColorInt())
                inputLayout.setBoxStrokeColorStateList(editTextColorStateList)
                inputLayout.hintTextColor = editTextColorStateList
                inputLayout.boxBackgroundColor = parseColor("#FFFFFF")
                dropdown.setDropDownBackgroundDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.bg_dropdown
                    )
                )
                nameInput.setTextColor(theme.textColor.toColorInt())
                messageInput.setTextColor(theme.textColor.toColorInt())
                emailInput.setTextColor(theme.textColor.toColorInt())
                phoneInput.setTextColor(theme.textColor.toColorInt())
                subjectInput.setTextColor(theme.textColor.toColorInt())

                listOf(
                    nameInput,
                    messageInput,
                    emailInput,
                    phoneInput,
                    subjectInput
                ).forEach { editText ->
                    editText.setHintTextColor(parseColor("#BDBDBD"))
                    editText.backgroundTintList = editTextColorStateList
                }
            }
        }
    }

    /**
     * The asterisk is added only when titleRequired is true. For example, "Contact" shows as
     * "Contact *", and an empty title hides the text in both cases.
     */
    fun setTitle(title: String, titleRequired: Boolean?) {
        if (titleRequired == true) {
            if (title.isNotEmpty()) {
                binding.titleText.setTextValue("$title *")
            } else {
                binding.titleText.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.titleText.setTextValue(title)
            } else {
                binding.titleText.hide()
            }
        }
    }

    // Checks the required fields in turn; any failing check marks the validation result
    private fun validateFields() {
        // When the component is hidden, no check runs, and hasValidationError is cleared.
        hasValidationError = false
        if (checkComponentVisibility()) {
            if (titleRequired) {
                // Error text is written only when messages exist and showing is allowed, but
                // hasValidationError is set either way, so a silent failure still blocks the
                // model.
                if (binding.dropdown.text.toString().isEmpty() && titleRequired) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.inputLayout.error = errors.required
                    hasValidationError = true
                } else {
                    // Clears a stale error once the dropdown has a value.
                    binding.inputLayout.error = null
                }
            }

            // Only nameInput is tested here.
            if (firstNameRequired) {
                if (binding.nameInput.text.toString()
                        .isEmpty() && firstNameRequired
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.nameInput.error = errors.required
                    hasValidationError = true
                } else {
                    binding.nameInput.error = null
                }
            }

            if (emailRequired) {
                // Empty text gets the required message. Non-empty text must match
                // Patterns.EMAIL_ADDRESS, so "a@b" fails with the email message, because that
                // pattern needs a dot in the domain.
                if (binding.emailInput.text.toString().isEmpty() && emailRequired) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.emailInput.error = errors.required
                    hasValidationError = true
                } else if (!Patterns.EMAIL_ADDRESS.matcher(
                        binding.emailInput.text.toString()
                    ).matches()
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.emailInput.error = errors.email
                    hasValidationError = true
                } else {
                    binding.emailInput.error = null
                }
            }

            // Adds the outside validation result, even when email is not required. A false
            // isEmailValidated() fails validation without setting any error text here.
            if (emailValidationEnabled) {
                hasValidationError = hasValidationError || !isEmailValidated()
            }

            // Empty text gets the required message, and non-empty text must match Patterns.PHONE;
            // for example, "abc" gets the phone message.
            if (phoneRequired) {
                if (binding.phoneInput.text.toString()
                        .isEmpty() && phoneRequired
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.phoneInput.error = errors.required
                    hasValidationError = true
                } else {
                    if (!Patterns.PHONE.matcher(
                            binding.phoneInput.text.toString()
                        ).matches()
                    ) {
                        if (hasErrorMessages() && canComponentShowErrors)
                            binding.phoneInput.error = errors.phone
                        hasValidationError = true
                    } else {
                        binding.phoneInput.error = null
                    }
                }
            }

            // subjectInput carries the alternate phone and is checked by the same rules as
            // phoneInput.
            if (alternatePhoneRequired) {
                if (binding.subjectInput.text.toString()
                        .isEmpty() && alternatePhoneRequired
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.subjectInput.error = errors.required
                    hasValidationError = true
                } else {
                    if (!Patterns.PHONE.matcher(
                            binding.subjectInput.text.toString()
                        ).matches()
                    ) {
                        if (hasErrorMessages() && canComponentShowErrors)
                            binding.subjectInput.error = errors.phone
                        hasValidationError = true
                    } else {
                        binding.subjectInput.error = null
                    }
                }
            }
        }
    }

    /**
     * Each option is shown with the item_dropdown row layout.
     */
    private fun createTitleAdapter(context: Context, list: List<String>): ArrayAdapter<String> {
        return ArrayAdapter(
            context, R.layout.item_dropdown, list
        )
    }

    // Listens for email validation results while the view's lifecycle is started
    private fun initCollectors() {
        if (emailValidationEnabled) {
            // If the root view has no lifecycle owner yet, for example before it is attached, no
            // collector is started.
            binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                binding.root.findViewTreeLifecycleOwner()
                    ?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        launch {
                            // collectLatest cancels the handling of an older event when a newer
                            // one arrives.
                            validationEmailEvent.collectLatest { events ->
                                updateEmailValidationState(events)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Events arriving while the email field is not focused are ignored, so the progress bar, check
     * icon and error stay as they were.
     */
    private fun updateEmailValidationState(events: ValidationEmailEvent) {
        if (binding.emailInput.hasFocus()) {
            when (events) {
                // While a check is running, the spinner shows and any earlier error and check icon
                // are cleared.
                ValidationEmailEvent.Loading -> {
                    binding.progressBar.show()
                    binding.emailInput.error = null
                    binding.secondIcon.hide()
                }

                ValidationEmailEvent.Validated -> {
                    binding.progressBar.hide()
                    binding.emailInput.error = null
                    binding.secondIcon.show()
                }

                // The not-valid text comes from a string resource and does not depend on the
                // errors object.
                ValidationEmailEvent.NotValid -> {
                    binding.progressBar.hide()
                    binding.secondIcon.hide()
                    binding.emailInput.error = context.getString(R.string.email_not_valid)
                }

                else -> Unit
            }
        }
    }

    /**
     * True only after setAttributes received non-null error messages; every error-text write in
     * validateFields depends on it.
     */
    private fun hasErrorMessages(): Boolean {
        return this::errors.isInitialized
    }
}
