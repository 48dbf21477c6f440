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
 * The constructor takes arguments beyond the standard view ones, so this view cannot be inflated
 * from XML; the lint check for standard view constructors is suppressed for that reason.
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
    private val type: String,
) : ViewComponent(context) {

    /**
     * While this is false, validation still sets hasValidationError but no error text is put on
     * any field.
     */
    override var canComponentShowErrors: Boolean = false
    private var componentVisible: Boolean = false
    private lateinit var errors: Errors
    private var firstNameRequired: Boolean = false
    private var singleNameField: Boolean = false
    private var phoneRequired: Boolean = false
    private var emailRequired: Boolean = false
    private var alternatePhoneRequired: Boolean = false
    private var titleRequired: Boolean = false
    private var emailValidationEnabled: Boolean = false
    private var componentAttachedToPage: Boolean = false
    /**
     * Passing true attaches the inflated layout to viewGroup as soon as the component is
     * constructed.
     */
    val binding =
        ContactComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var componentModel: ViewComponentModel? = null
    private var hasValidationError: Boolean = false
    private lateinit var editTextColorStateList: ColorStateList

    /**
     * Properties initialise in declaration order, so binding already exists when this block runs
     * checkVisibility against binding.root.
     */
    init {
        componentVisible = checkVisibility()
    }

    override fun getType() = type

    override fun checkVisibility(): Boolean {
        // The callback stores the outcome in componentVisible, and the method returns that flag as
        // it stands afterwards.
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
     * Fields are validated first so that hasValidationError in the model matches the current
     * input. Both branches also pass the email text to setNotificationEmail.
     */
    override fun buildModel(data: (ViewComponentModel) -> Unit) {
        validateFields()
        with(binding) {
            if (singleNameField) {
                // First and last name are sent together as one full name
                componentModel = ViewComponentModel(
                    layoutId = layoutID,
                    contactComponent = ContactData(
                        subjectName = etAlternatePhoneNumber.text.toString(),
                        email = etEmail.text.toString().also {
                            setNotificationEmail(it)
                        },
                        fullName = "${etFirstName.text} ${etLastName.text}",
                        message = etPhoneNumber.text.toString(),
                        title = dropdown.text.toString(),
                        hasValidationError = hasValidationError,
                        isSingleNameField = singleNameField
                    ),
                    hasValidationError = hasValidationError,
                )
                // Returning here keeps the split first and last name model below from also being
                // built and delivered.
                data(componentModel as ViewComponentModel)
                return
            }
            componentModel = ViewComponentModel(
                layoutId = layoutID,
                contactComponent = ContactData(
                    subjectName = etAlternatePhoneNumber.text.toString(),
                    email = etEmail.text.toString().also {
                        setNotificationEmail(it)
                    },
                    firstName = etFirstName.text.toString(),
                    lastName = etLastName.text.toString(),
                    message = etPhoneNumber.text.toString(),
                    title = dropdown.text.toString(),
                    hasValidationError = hasValidationError,
                    isSingleNameField = singleNameField
                ),
                hasValidationError = hasValidationError,
            )
            data(componentModel as ViewComponentModel)
        }
    }

    fun setTooltip(tooltip: String?) {
        binding.ivTooltip.showTooltip(tooltip)
        // A tap is forwarded as a long click, so a plain tap runs the same handler as a long
        // press.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    override fun setComponentAttachedToPage(it: Boolean) {
        componentAttachedToPage = it
    }

    /**
     * With a null attribute list, no field is shown or marked required here, but collectors are
     * still started. Attributes whose isVisible is null or false are skipped, and their required
     * flags stay false.
     */
    fun setAttributes(
        contactAttributes: List<ContactElements>?,
        errorMessages: Errors?,
        emailValidation: Boolean
    ) {
        emailValidationEnabled = emailValidation
        if (contactAttributes != null) {
            // Error messages are kept only when given. Otherwise errors stays uninitialised and
            // hasErrorMessages reports false.
            if (errorMessages != null) {
                errors = errorMessages
            }
            for (attribute in contactAttributes) {
                when (attribute) {
                    is ContactElements.AlternatePhone -> {
                        if (attribute.isVisible() == true) {
                            binding.etAlternatePhoneNumber.hint = attribute.placeholder.orEmpty()
                            binding.etAlternatePhoneNumber.show()
                            alternatePhoneRequired =
                                attribute.isRequired() ?: false
                        }
                    }

                    is ContactElements.Email -> {
                        if (attribute.isVisible() == true) {
                            binding.etEmail.show()
                            binding.etEmail.hint = attribute.placeholder.orEmpty()
                            // Every edit sends the enabled flag and the current text to
                            // validateEmail, even when email validation is off.
                            binding.etEmail.addTextChangedListener(object : TextWatcher {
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
                            // In combined mode only the first-name field is shown, and
                            // singleNameField makes buildModel send fullName instead of separate
                            // names. Nothing here sets the flag back to false.
                            if (attribute.isNameCombined() == true) {
                                singleNameField = true
                                binding.etLastName.hide()
                                binding.etFirstName.show()
                                binding.etFirstName.hint = attribute.placeholder
                            } else {
                                val nameSubElements = attribute.nameSubElements
                                binding.etFirstName.hint =
                                    nameSubElements?.nameSubElementFirstName?.placeholder.orEmpty()
                                binding.etLastName.hint =
                                    nameSubElements?.nameSubElementLastName?.placeholder.orEmpty()
                                binding.etFirstName.show()
                                binding.etLastName.show()
                            }
                            // This single flag covers the name element. validateFields checks only
                            // etFirstName, never etLastName.
                            firstNameRequired =
                                attribute.isRequired() ?: false
                        }
                    }

                    is ContactElements.Phone -> {
                        if (attribute.isVisible() == true) {
                            binding.etPhoneNumber.hint = attribute.placeholder.orEmpty()
                            binding.etPhoneNumber.show()
                            phoneRequired =
                                attribute.isRequired() ?: false
                        }
                    }

                    is ContactElements.Title -> {
                        if (attribute.isVisible() == true) {
                            binding.tilPersonTitleDropDown.hint = attribute.placeholder
                            binding.tilPersonTitleDropDown.show()
                            val adapter =
                                createTitleAdapter(context, attribute.titleOptions ?: emptyList())
                            binding.dropdown.setAdapter(adapter)
                            titleRequired = attribute.isRequired() ?: false
                        }
                    }
                }
            }

        }
        // This must run after emailValidationEnabled is assigned above, because initCollectors
        // does nothing while that flag is false.
        initCollectors()
    }

    override fun setTheme(theme: Theme?) {
        // A null theme changes nothing, and editTextColorStateList stays uninitialised.
        theme?.let {
            // A ColorStateList uses the first state set that matches. The empty set matches every
            // state, so it must come after the focused entry.
            editTextColorStateList = createColorStateList(
                intArrayOf(android.R.attr.state_focused) to it.textInputSelColor.toColorInt(),
                intArrayOf() to parseColor("#BDBDBD")
            )
            binding.apply {
                tvTitle.setTextColor(theme.textColor.toColorInt())
                tilPersonTitleDropDown.setBoxStrokeColorStateList(editTextColorStateList)
                tilPersonTitleDropDown.hintTextColor = editTextColorStateList
                tilPersonTitleDropDown.boxBackgroundColor = parseColor("#FFFFFF")
                dropdown.setDropDownBackgroundDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.dropdown_background
                    )
                )
                etFirstName.setTextColor(theme.textColor.toColorInt())
                etLastName.setTextColor(theme.textColor.toColorInt())
                etEmail.setTextColor(theme.textColor.toColorInt())
                etPhoneNumber.setTextColor(theme.textColor.toColorInt())
                etAlternatePhoneNumber.setTextColor(theme.textColor.toColorInt())

                listOf(
                    etFirstName,
                    etLastName,
                    etEmail,
                    etPhoneNumber,
                    etAlternatePhoneNumber
                ).forEach { editText ->
                    editText.setHintTextColor(parseColor("#BDBDBD"))
                    editText.backgroundTintList = editTextColorStateList
                }
            }
        }
    }

    /**
     * A required title gets " *" appended, for example "Contact" becomes "Contact *". An empty
     * title hides the view whether or not it is required.
     */
    fun setTitle(title: String, titleRequired: Boolean?) {
        if (titleRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextValue("$title *")
            } else {
                binding.tvTitle.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextValue(title)
            } else {
                binding.tvTitle.hide()
            }
        }
    }

    // Checks the required fields in turn; each check overwrites the validation result
    private fun validateFields() {
        // When the component is hidden, no check runs, and hasValidationError keeps whatever value
        // the previous call left.
        if (checkVisibility()) {
            if (titleRequired) {
                if (binding.dropdown.text.toString().isEmpty() && titleRequired) {
                    // The error text depends on both messages being present and
                    // canComponentShowErrors. The validation flag is set in either case.
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.tilPersonTitleDropDown.error = errors.required
                    hasValidationError = true
                } else {
                    hasValidationError = false
                    binding.tilPersonTitleDropDown.error = null
                }
            }

            if (firstNameRequired) {
                if (binding.etFirstName.text.toString()
                        .isEmpty() && firstNameRequired
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.etFirstName.error = errors.required
                    hasValidationError = true
                } else {
                    hasValidationError = false
                    binding.etFirstName.error = null
                }
            }

            // An empty email gets the required message. A non-empty email that fails
            // Patterns.EMAIL_ADDRESS gets errors.email instead.
            if (emailRequired) {
                if (binding.etEmail.text.toString().isEmpty() && emailRequired) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.etEmail.error = errors.required
                    hasValidationError = true
                } else if (!Patterns.EMAIL_ADDRESS.matcher(
                        binding.etEmail.text.toString()
                    ).matches()
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.etEmail.error = errors.email
                    hasValidationError = true
                } else {
                    hasValidationError = false
                    binding.etEmail.error = null
                }
            }

            // The result comes from isEmailValidated rather than from the field text.
            if (emailValidationEnabled) {
                hasValidationError = !isEmailValidated()
            }

            if (phoneRequired) {
                if (binding.etPhoneNumber.text.toString()
                        .isEmpty() && phoneRequired
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.etPhoneNumber.error = errors.required
                    hasValidationError = true
                } else {
                    // A non-empty phone number must match Patterns.PHONE as a whole string, or
                    // errors.phone is shown.
                    if (!Patterns.PHONE.matcher(
                            binding.etPhoneNumber.text.toString()
                        ).matches()
                    ) {
                        if (hasErrorMessages() && canComponentShowErrors)
                            binding.etPhoneNumber.error = errors.phone
                        hasValidationError = true
                    } else {
                        hasValidationError = false
                        binding.etPhoneNumber.error = null
                    }
                }
            }

            if (alternatePhoneRequired) {
                if (binding.etAlternatePhoneNumber.text.toString()
                        .isEmpty() && alternatePhoneRequired
                ) {
                    if (hasErrorMessages() && canComponentShowErrors)
                        binding.etAlternatePhoneNumber.error = errors.required
                    hasValidationError = true
                } else {
                    if (!Patterns.PHONE.matcher(
                            binding.etAlternatePhoneNumber.text.toString()
                        ).matches()
                    ) {
                        if (hasErrorMessages() && canComponentShowErrors)
                            binding.etAlternatePhoneNumber.error = errors.phone
                        hasValidationError = true
                    } else {
                        hasValidationError = false
                        binding.etAlternatePhoneNumber.error = null
                    }
                }
            }
        }
    }

    private fun createTitleAdapter(context: Context, list: List<String>): ArrayAdapter<String> {
        return ArrayAdapter(
            context, R.layout.dropdown_item, list
        )
    }

    // Listens for email validation results while the view's lifecycle is started
    private fun initCollectors() {
        if (emailValidationEnabled) {
            // If the view is not yet attached to a lifecycle owner, this yields null and no
            // validation events are ever collected for this call.
            binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // repeatOnLifecycle starts the block each time the owner reaches STARTED and
                // cancels it when the owner drops below STARTED, so no UI updates arrive while
                // stopped.
                binding.root.findViewTreeLifecycleOwner()
                    ?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        launch {
                            // collectLatest cancels handling of an older event when a newer one
                            // arrives.
                            validationEmailEvent.collectLatest { events ->
                                updateEmailValidationState(events)
                            }
                        }
                    }
            }
        }
    }

    private fun updateEmailValidationState(events: ValidationEmailEvent) {
        // Events are applied only while the email field has focus, so a result that arrives after
        // focus moves away is not shown.
        if (binding.etEmail.hasFocus()) {
            when (events) {
                ValidationEmailEvent.Loading -> {
                    binding.pbEmailLoader.show()
                    binding.etEmail.error = null
                    binding.ivEmailValidatedCheck.hide()
                }

                ValidationEmailEvent.Validated -> {
                    binding.pbEmailLoader.hide()
                    binding.etEmail.error = null
                    binding.ivEmailValidatedCheck.show()
                }

                ValidationEmailEvent.NotValid -> {
                    binding.pbEmailLoader.hide()
                    binding.ivEmailValidatedCheck.hide()
                    binding.etEmail.error = context.getString(R.string.email_not_valid)
                }

                else -> Unit
            }
        }
    }

    /**
     * The errors value is lateinit and is set only by setAttributes with non-null messages, so
     * error text is shown only after that happens.
     */
    private fun hasErrorMessages(): Boolean {
        return this::errors.isInitialized
    }
}
