/*
 * Implements a form field that shows a screenshot preview with an action button, a checkbox, a
 * title, a tooltip and an error line, and reports its value as a ViewComponentModel. setAttributes
 * must run first: it stores the default and selected bitmaps and the errors, binds the button
 * labels, and wires the button, the touch listener and a form-state observer. Every preview picks
 * the selected bitmap first, then the default bitmap, then a placeholder drawable. Pressing the
 * preview opens a MaximizedScreenshotDialog, which is closed on release or when the form ends. The
 * state flow reports loading or ready to whoever collects it, and provideModel refreshes the error
 * state before it emits the model.
 */
package com.oblanor.core.presentation.ui.viewcomponents.screenshot

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.ScreenshotComponentBinding
import com.oblanor.core.presentation.ui.ex.animateIn
import com.oblanor.core.presentation.ui.ex.applyVisibility
import com.oblanor.core.presentation.ui.ex.setAnimatedText
import com.oblanor.core.presentation.ui.ex.setTooltipText
import com.oblanor.core.presentation.ui.ex.vibrate
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ScreenShotData
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.coroutines.Scopes
import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.dialog.DialogFragmentLauncher
import com.oblanor.presentation.utils.ex.createColorStateList
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.scaledSize
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.showDialog
import com.oblanor.presentation.utils.ex.toColor
import com.oblanor.presentation.utils.states.VisibilityState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * The constructor inflates the layout straight into viewGroup. The init block then works out the
 * initial visibility from componentStateList through applyVisibility.
 */
@SuppressLint("ViewConstructor")
class ScreenShotComponent(
    context: Context,
    viewGroup: ViewGroup,
    private val fragment: Fragment,
    private val layoutID: String,
    private val componentStateList: MutableList<VisibilityState>,
    private val size: Int,
    private val checkVisibility: Boolean,
    private val type: String
) :
    ViewComponent(context) {
    private var attachedToPage = false
    /**
     * The selected bitmap takes priority over defaultScreenShot in the preview, the dialog and
     * provideModel. While it is null and the component is enabled, updateErrors counts that as an
     * error.
     */
    private var selectedScreenShot: Bitmap? = null
    /**
     * This is the button label used while a selected screenshot is shown. It is stored so that
     * setSelectedScreenShot can reuse it later.
     */
    private var actionButtonText: String? = null
    private var defaultScreenShot: Bitmap? = null
    /**
     * The value comes from properties.w() and falls back to false. updateErrors only checks
     * anything while this is true.
     */
    private var enabled: Boolean = false
    /**
     * This mirrors the checkbox through its change listener and is copied into every
     * ScreenShotData.
     */
    private var checkBoxChecked: Boolean = false

    /**
     * The last dialog opened is kept here so that a touch release or the end of the form can
     * dismiss it.
     */
    private var maximizedDialog: MaximizedScreenshotDialog? = null
    /**
     * This only controls whether the error text is displayed. hasErrors is still set when it is
     * false.
     */
    private var canShowErrors: Boolean = false
    /**
     * The flag keeps its previous value whenever updateErrors skips its checks because the
     * component is disabled or hidden.
     */
    private var hasErrors = false
    private var errors: Errors? = null
    private lateinit var componentModel: ViewComponentModel

    private var defaultButtonText: String? = null
    /**
     * Inflating with attachToParent set to true adds the root to viewGroup as soon as the
     * component is constructed.
     */
    val binding: ScreenshotComponentBinding =
        ScreenshotComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    /**
     * The drawable is loaded once. setTheme mutates it before recoloring and casts it to
     * GradientDrawable, so the resource must be a GradientDrawable.
     */
    private val backgroundDrawable =
        AppCompatResources.getDrawable(context, R.drawable.button_background)

    override fun getLayoutID(): String {
        return layoutID
    }

    override fun getType(): String {
        return type
    }

    override fun getCanComponentShowErrors(): Boolean {
        return canShowErrors
    }

    override fun setCanComponentShowErrors(value: Boolean) {
        canShowErrors = value
    }

    /**
     * This returns true when a equals b, or when a is empty whatever b is. For example, a as
     * "Take" with b as null gives false.
     */
    private fun isSameOrEmpty(a: String?, b: String?): Boolean = a == b || a == ""

    /**
     * It applies the same rule as isSameOrEmpty and is used for the second comparison in
     * onActionClick.
     */
    private fun isSameOrEmptyValue(a: String?, b: String?): Boolean = a == b || a == ""

    private val dialogLauncher = DialogFragmentLauncher()

    /**
     * Each update replaces the whole state with a new ScreenShotViewState, so only the flag passed
     * in is set.
     */
    private val mutableState = MutableStateFlow(ScreenShotViewState())
    val state = mutableState.asStateFlow()

    private var visible: Boolean

    /**
     * This runs after binding is initialized, because property initializers run in declaration
     * order, and checkComponentVisibility needs binding.root.
     */
    init {
        visible = checkComponentVisibility()
    }

    /**
     * Only cancel, close and send close the enlarged view. Any other form state leaves it open.
     */
    private fun dismissOnFormEnd(state: FormState) {
        if (state is FormState.FormCanceled || state is FormState.FormClosed || state is FormState.FormSent) {
            maximizedDialog?.dismiss()
        }
    }

    /**
     * When the component is enabled and visible, a missing selected bitmap sets hasErrors. The
     * message from errors is shown only if it is non-empty and showing errors is allowed, and it
     * animates in only when it was not already visible. Having a selection hides the message and
     * clears hasErrors. checkComponentVisibility also refreshes the stored visible flag as a side
     * effect.
     */
    private fun updateErrors() {
        binding.apply {
            if (enabled && checkComponentVisibility()) {
                if (selectedScreenShot == null) {
                    errors?.c()?.let { error ->
                        if (error.isNotEmpty() && getCanComponentShowErrors()) {
                            tvError.text = errors?.c()
                            if (tvError.visibility != View.VISIBLE) {
                                tvError.show()
                                tvError.animateIn()
                            }
                        }
                    }
                    hasErrors = true
                } else {
                    if (tvError.visibility == View.VISIBLE) {
                        tvError.hide()
                    }
                    hasErrors = false
                }
            }
        }
    }

    private fun setupTouchListener() {
        binding.ivScreenShot.setOnTouchListener(::handleTouch)
    }

    // The enlarged screenshot is shown while the preview is pressed and dismissed on release.
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onScreenShotClick()
            MotionEvent.ACTION_UP -> {
                // The vibration fires on every release, even if no dialog was opened.
                context.vibrate(50)
                maximizedDialog?.dismiss()
            }
        }
        // Returning true for every event consumes the whole gesture, so ACTION_UP still reaches
        // this listener after ACTION_DOWN.
        return true
    }

    /**
     * A collector is started in Scopes on each call, and every emitted form state goes through
     * dismissOnFormEnd.
     */
    private fun initObservers() {
        Scopes.launch {
            FormMetaDataBridge.formStates().collectLatest { state ->
                dismissOnFormEnd(state)
            }
        }
    }

    /**
     * When the button shows properties.u(), which bindProperties uses as the default label, or
     * shows empty text, loading is requested. Otherwise, if it shows properties.B(), the selection
     * is cleared, and the view is reset to the default bitmap and default label. The default
     * bitmap is the one captured when setAttributes wired the listener.
     */
    private fun onActionClick(binding: ScreenshotComponentBinding, attrs: LayoutProperties, defaultScreenShot: Bitmap?, it: View) {
        binding.apply {
            if (isSameOrEmpty(btnAction.text.toString(), attrs.u())) {
                showLoading()
            } else {
                if (isSameOrEmptyValue(btnAction.text.toString(), attrs.B())) {
                    selectedScreenShot = null
                }
                updateScreenShotView(defaultButtonText, defaultScreenShot)
            }
        }
    }

    private fun showLoading() {
        mutableState.value =
            ScreenShotViewState(
                loading = true
            )
    }

    /**
     * The placeholder is decoded on every press, even when a bitmap already exists. If all three
     * sources are null, no dialog opens.
     */
    private fun onScreenShotClick() {
        val placeholder =
            AppCompatResources.getDrawable(binding.root.context, R.drawable.screenshot_placeholder)?.toBitmap()
        val imageScreenShot =
            selectedScreenShot ?: defaultScreenShot ?: placeholder
        if (imageScreenShot != null) {
            context.vibrate(50)
            maximizedDialog =
                MaximizedScreenshotDialog.newInstance(
                    imageScreenShot,
                    size
                )
            // requireActivity throws if the fragment is not attached to an activity at this point.
            maximizedDialog?.showDialog(dialogLauncher, fragment.requireActivity())
        }
    }

    /**
     * This always ends in the ready state, whether a bitmap or the placeholder was shown.
     */
    private fun updateScreenShotView(buttonText: String?, defaultScreenShot: Bitmap?) {
        val placeholder =
            AppCompatResources.getDrawable(binding.root.context, R.drawable.screenshot_placeholder)
        binding.btnAction.text = buttonText
        if (defaultScreenShot != null) {
            binding.ivScreenShot.setScaledBitmap(defaultScreenShot)
        } else binding.ivScreenShot.setImageDrawable(placeholder)
        mutableState.value =
            ScreenShotViewState(
                ready = true
            )
    }

    /**
     * Both labels are stored for setSelectedScreenShot to reuse. The label follows the image
     * shown: buttonText goes with a selection, and defaultText goes with the default bitmap or the
     * placeholder.
     */
    private fun bindProperties(
        defaultText: String?,
        buttonText: String?
    ) {
        actionButtonText = buttonText
        defaultButtonText = defaultText
        binding.apply {
            when {
                selectedScreenShot != null -> {
                    ivScreenShot.setScaledBitmap(selectedScreenShot!!)
                    btnAction.text = buttonText
                }

                defaultScreenShot != null -> {
                    ivScreenShot.setScaledBitmap(defaultScreenShot!!)
                    btnAction.text = defaultText
                }

                else -> {
                    ivScreenShot.setImageDrawable(
                        AppCompatResources.getDrawable(
                            root.context,
                            R.drawable.screenshot_placeholder
                        )
                    )
                    btnAction.text = defaultText
                }
            }
        }
    }

    /**
     * The view gets a fixed box derived from size, whatever the bitmap's own dimensions. For
     * example, if 25 scaledSize size gives 200, the params get height 200 and width 100.
     */
    private fun ImageView.setScaledBitmap(bitmap: Bitmap) {
        val width = (25 scaledSize size)
        val height = width / 2

        layoutParams = layoutParams.apply {
            this.height = width
            this.width = height
        }
        setImageBitmap(bitmap)
    }

    /**
     * Each call replaces the listener. checkBoxChecked changes only when the user toggles the box,
     * not when this runs.
     */
    private fun setCheckBox(checkBoxText: String?) {
        binding.checkBox.apply {
            text = checkBoxText
            setOnCheckedChangeListener { _, isChecked ->
                checkBoxChecked = isChecked
            }
        }
    }

    /**
     * The callback writes the result through setComponentVisible, and the stored flag is then
     * returned.
     */
    override fun checkComponentVisibility(): Boolean {
        val root: View = binding.root
        applyVisibility(componentStateList, layoutID, root, checkVisibility) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }


    /**
     * updateErrors runs first so that hasErrors and the score match the current selection; the
     * score is "0" with an error and "1" without. Without a selection the model carries
     * defaultScreenShot, which may be null. componentIsVisible is always true here.
     */
    override fun provideModel(data: (ViewComponentModel) -> Unit) {
        updateErrors()
        when {
            selectedScreenShot != null -> {
                componentModel = ViewComponentModel(
                    layoutID = layoutID,
                    data = ScreenShotData(
                        screenshot = selectedScreenShot,
                        checkboxIsChecked = checkBoxChecked
                    ),
                    hasError = hasErrors,
                    score = if (hasErrors) "0" else "1",
                    componentIsVisible = true,
                )
                data(componentModel)
            }

            else -> {
                componentModel = ViewComponentModel(
                    layoutID = layoutID,
                    data = ScreenShotData(
                        screenshot = defaultScreenShot,
                        checkboxIsChecked = checkBoxChecked
                    ),
                    hasError = hasErrors,
                    score = if (hasErrors) "0" else "1",
                    componentIsVisible = true,
                )
                data(componentModel)
            }
        }
    }

    override fun isComponentVisible(): Boolean {
        return visible
    }

    override fun setComponentVisible(value: Boolean) {
        visible = value
    }

    override fun setComponentAttachedToPage(value: Boolean) {
        attachedToPage = value
    }

    /**
     * Set on click listener to the screenshot image
     * Set text to the button
     * Bind properties to the view.
     */
    fun setAttributes(
        defaultScreenShot: Bitmap?,
        selectedScreenShot: Bitmap?,
        properties: LayoutProperties?,
        componentErrors: Errors?,
        checkBoxText: String?
    ) {
        binding.apply {
            // Both bitmaps are stored before bindProperties runs, because bindProperties reads
            // these fields to choose what to show.
            this@ScreenShotComponent.defaultScreenShot = defaultScreenShot
            this@ScreenShotComponent.selectedScreenShot = selectedScreenShot

            // A null componentErrors keeps the errors from the previous call.
            componentErrors?.let {
                errors = componentErrors
            }

            properties?.let {
                bindProperties(
                    defaultText = properties.u(),
                    buttonText = properties.B()
                )
                setCheckBox(checkBoxText)
                enabled = properties.w() ?: false
                // The button is only shown and given a listener when properties.a() is true.
                if (properties.a() == true) {
                    btnAction.show()
                    btnAction.setOnClickListener {
                        onActionClick(binding, properties, defaultScreenShot, it)
                    }
                }
            }

        }
        // These run even when properties is null.
        setupTouchListener()
        initObservers()
    }

    /**
     * A null argument leaves the stored selection unchanged and only switches the display back to
     * the default bitmap or the placeholder.
     */
    fun setSelectedScreenShot(selectedScreenShot: Bitmap?) {
        when {
            selectedScreenShot != null -> {
                this.selectedScreenShot = selectedScreenShot
                binding.apply {
                    ivScreenShot.setScaledBitmap(selectedScreenShot)
                    btnAction.text = actionButtonText
                }
            }

            defaultScreenShot != null -> {
                binding.apply {
                    ivScreenShot.setScaledBitmap(defaultScreenShot!!)
                    btnAction.text = defaultButtonText
                }
            }

            else -> {
                binding.apply {
                    ivScreenShot.setImageDrawable(
                        AppCompatResources.getDrawable(root.context, R.drawable.screenshot_placeholder)
                    )
                    btnAction.text = defaultButtonText
                }
            }
        }
    }



    private fun applyButtonFont() {
        binding.btnAction.apply {
            typeface = ResourcesCompat.getFont(context, R.font.button_font)
        }
    }

    /**
     * The font is applied even when theme is null. n() colors the button background and the
     * checkbox tint in both checked and unchecked states, d() colors the checkbox and title text,
     * and m() colors the error text.
     */
    override fun setTheme(theme: Theme?) {
        applyButtonFont()
        theme?.let { generalTheme ->
            val backgroundDrawable = backgroundDrawable?.mutate() as GradientDrawable
            backgroundDrawable.setColor(generalTheme.n().toColor())
            binding.btnAction.background = backgroundDrawable
            binding.checkBox.apply {
                setTextColor(generalTheme.d().toColor())
                buttonTintList = createColorStateList(
                    intArrayOf(android.R.attr.state_checked) to generalTheme.n().toColor(),
                    IntArray(0) to generalTheme.n().toColor()
                )
            }
            binding.tvError.setTextColor(generalTheme.m().toColor())
            binding.tvTitle.setTextColor(generalTheme.d().toColor())
        }
    }

    /**
     * An empty title hides the view instead of showing a lone asterisk.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        binding.tvTitle.apply {
            if (isRequired == true) {
                if (title.isNotEmpty())
                    setAnimatedText("$title *")
                else gone()
            } else {
                if (title.isNotEmpty())
                    setAnimatedText(title)
                else gone()
            }
        }
    }

    fun setTooltip(value: String?) {
        binding.ivTooltip.apply {
            setTooltipText(value)
            // A tap triggers the long-click action, so the tooltip also appears on a simple click.
            setOnClickListener {
                this.performLongClick()
            }
        }
    }
}
