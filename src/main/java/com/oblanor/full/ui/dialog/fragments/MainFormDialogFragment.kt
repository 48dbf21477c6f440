/*
 * Shows a feedback form as a full-height bottom sheet dialog and rebuilds one page of view
 * components at a time from the form data it is given. The companion's create stores the inputs,
 * some in companion fields shared by all instances and some in the new instance. When the view is
 * created they are handed to MainFormDialogViewModel through load, and the fragment then collects
 * the view model's flows. Each page is built by createFormViewsAndLogic, which turns the page's
 * layouts into components and configures the header, progress indicators and navigation buttons.
 * Page changes, the exit page, errors and closing all come back as view states from the view
 * model, and the result is reported through the cancel or closed Action.
 */
package com.oblanor.full.ui.dialog.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.ex.getDeviceScreenWidthSize
import com.oblanor.core.presentation.ui.ex.handleStorageImageResult
import com.oblanor.core.presentation.ui.ex.showActionSnackBar
import com.oblanor.core.presentation.ui.ex.showSnackBar
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.ex.slideInRight
import com.oblanor.core.presentation.ui.viewcomponents.*
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.screenshot.ScreenShotViewState
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormDataStructure
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormParameters
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeMode
import com.oblanor.domain.models.layout.ThemeVariant
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.full.R
import com.oblanor.full.databinding.MainFormDialogFragmentBinding
import com.oblanor.full.ui.dialog.fragments.translations.TranslationsDialogFragment
import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel
import com.oblanor.presentation.utils.dialog.DialogFragmentLauncher
import com.oblanor.presentation.utils.ex.ViewTypeMeasuringEvent
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.collectLatestSafe
import com.oblanor.presentation.utils.ex.getDeviceScreenHeightSize
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.logging
import com.oblanor.presentation.utils.ex.percentOf
import com.oblanor.presentation.utils.ex.setOnWindowInsetsListener
import com.oblanor.presentation.utils.ex.showDialogFragment
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.CloseFormState
import com.oblanor.presentation.utils.states.FormViewState
import com.oblanor.sword.Sword
import kotlinx.coroutines.launch

/**
 * A BottomSheetDialogFragment whose view is rebuilt in place for every page. The view model holds
 * the page index and the component registry, while this class owns the views, the window setup and
 * the callbacks to the caller.
 */
class MainFormDialogFragment : BottomSheetDialogFragment() {
    /*param*/
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /*param*/
    internal val vm: MainFormDialogViewModel by viewModels {
        // The view model is built with a plain initializer and takes no constructor arguments, so
        // all of its input arrives later through setters and load in initObservers.
        viewModelFactory { initializer { Sword.providers[MainFormDialogViewModel::class.java]!!.invoke() as MainFormDialogViewModel } }
    }

    /*view*/
    private var _binding: MainFormDialogFragmentBinding? = null
    /**
     * Valid only between onCreateView and the view's destruction. The getter throws
     * NullPointerException if it is read while _binding is null.
     */
    internal val binding get() = _binding!!

    /*param*/
    internal var lightTheme: Theme? = null
    /**
     * darkTheme is only forwarded to vm.load. lightTheme is the theme used for painting here, and
     * the formPagination collector replaces it with vm.theme.value.
     */
    private var darkTheme: Theme? = null
    /**
     * These theme inputs are forwarded to vm.load unchanged. They default to an empty list and an
     * empty string when create did not set them.
     */
    private var themeVariants: List<ThemeVariant> = emptyList()
    private var themeVariant = ""
    /**
     * Passed both to the view model and to every ScreenShotViewComponent that the page builder
     * creates.
     */
    private var defaultScreenShot: Bitmap? = null
    /**
     * Assigned only by create and forwarded to vm.load. All later reads in this class go through
     * vm.getFormParameters() instead.
     */
    private var formParameters: FormParameters? = null
    private var themeMode: ThemeMode? = null

    /*param*/
    private var viewPort = 0
    /**
     * Controls whether setDialogMaxHeight copies the measured viewport height into viewPort.
     * Nothing in this class sets it to false.
     */
    private var isFirstViewPortMeasure = true

    /*component*/
    internal val fontAwesomeProvider: FontAwesomeProvider =
        (Sword.instances[FontAwesomeProvider::class.java] as? FontAwesomeProvider)
            ?: ((Sword.providers[FontAwesomeProvider::class.java] as (() -> Any?)?)?.invoke() as? FontAwesomeProvider)
            ?: throw IllegalStateException("No provider found for ${FontAwesomeProvider::class.java.simpleName}")
    /**
     * Assigned only when the exit page is shown. Reading it before showExitPage has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var thankYouComponent: ThankYouComponent

    /*param*/
    private val dialogLauncher: DialogFragmentLauncher = DialogFragmentLauncher()

    /*form*/
    private var formData: List<FormDataStructure>? = null

    /**
     * Applies the bottom sheet theme in onCreate, which runs before the dialog is created, so the
     * dialog picks up that style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Oblanor_AppBottomSheetDialogTheme)
    }

    /**
     * Registered as a property initializer, so the registration happens while the fragment is
     * being constructed. That satisfies the Activity Result API rule that registration must happen
     * before the fragment reaches STARTED.
     */
    private val singlePhotoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri == null) return@registerForActivityResult
            // A null uri means the picker was closed without a choice, and the callback returns
            // before this point. Any exception raised while reading the image is logged, and a
            // snackbar is shown instead of crashing.
            try {
                // The page is rebuilt only when the helper returns a bitmap. It clears the
                // container first so that the screenshot component is recreated with the newly
                // selected image.
                handleStorageImageResult(requireContext(), uri)?.let { bitmap ->
                    vm.setScreenshot(bitmap)
                    binding.parentLinearLayout.removeAllViews()
                    createFormViewsAndLogic()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                binding.root.showSnackBar(getString(R.string.permission_denied))
            }
        }

    /**
     * Handles requests coming from a screenshot component. Both flags are checked independently,
     * so a single state could both launch the picker and clear the current selection.
     */
    private fun collectScreenShotViewStatesPetitions(screenShotViewState: ScreenShotViewState) {
        // Opens the system photo picker limited to images. Its result comes back through
        // singlePhotoPickerLauncher above.
        if (screenShotViewState.launchStorage) singlePhotoPickerLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
        // Passing null to the view model clears the selected screenshot.
        if (screenShotViewState.undoSelectedPhoto) vm.setScreenshot(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent instead of the supplied
        // inflater and container. The bottom sheet dialog supplies the parent view.
        _binding = MainFormDialogFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog's window and the bottom sheet container exist only
        // once the dialog has been created and shown.
        setWindowAndDialogBehaviours()
    }

    /**
     * The order matters here: mDialog is published first, then the view model is loaded and
     * observed, then listeners are attached. determineBrandingViewVisibility runs after vm.load
     * has received formParameters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Exposes this instance through the companion. Reading mDialog before any instance has
        // reached this point throws UninitializedPropertyAccessException.
        mDialog = this@MainFormDialogFragment
        initObservers()
        initListeners()
        setApplicationLabel()
        determineBrandingViewVisibility()
    }

    /**
     * Notifies the cancel listener when the dialog is cancelled.
     * */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        logging("MainFormDialogFragment.kt", "Dialog cancelled.")
        // Reports to the caller with no feedback and no exception, only the FormHidden metrics. A
        // plain dismiss() does not reach onCancel, so the close paths below make their own
        // listener calls.
        cancelAction.listener(
            this@MainFormDialogFragment,
            null,
            vm.buildMetrics(
                MainFormDialogViewModel.MetricEvent.FormHidden().eventName
            ),
            null
        )
    }

    /**
     * Sizes the dialog window and opens the sheet fully expanded. Does nothing while the dialog or
     * its window is null.
     */
    private fun setWindowAndDialogBehaviours() {
        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens. The insets
        // listener in initListeners relies on that to detect the keyboard and resize the sheet.
        dialog?.window?.let { window ->
            dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            // MATCH_PARENT in both directions lets the sheet use the whole screen.
            // setDialogMaxHeight then limits its height through the root view's layout params.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A transparent window background leaves only the sheet's own background visible, and
            // setFrameDialogTheme tints that background.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The parent of the fragment's root is the sheet container. BottomSheetBehavior.from
            // throws IllegalArgumentException if that view's layout params carry no
            // BottomSheetBehavior.
            bottomSheetBehavior = BottomSheetBehavior.from(requireView().parent as View).apply {
                // With skipCollapsed, a swipe down from expanded goes straight to hidden instead
                // of stopping at the collapsed height.
                skipCollapsed = true
                state = STATE_EXPANDED
            }
            // Must run after bottomSheetBehavior is assigned, because the touch listener it
            // installs writes to that lateinit property.
            setToolbarOnlyDraggable()
        }
    }


    /**
     * Shows the branding container unless the stream properties explicitly disable branding.
     * Missing parameters at any level count as not disabled.
     */
    private fun determineBrandingViewVisibility() = binding.clBrandingContainer.apply {
        val disableBranding = vm.getFormParameters()?.streamProperties?.disableBranding ?: false
        visibility = if (disableBranding) View.GONE else View.VISIBLE
    }

    /**
     * Pushes the screenshot, the IDs and every create input into the view model, then subscribes
     * to its flows. Each subscription drives one part of the UI.
     */
    private fun initObservers() {
        // These setters run before load, so their values are already in place when load starts.
        vm.setBitmap(defaultScreenShot)
        vm.setFeedbackIds(feedbackID, customerID)
        vm.setupForm(
            eventName = eventName,
            formKey = formKey,
            languageVariableName = language,
            formDataStructures = formData,
            lightTheme = lightTheme,
            themeVariants = themeVariants,
            themeVariant = themeVariant,
            themeMode = themeMode,
            parameters = formParameters,
            triggerType = triggerType,
            darkTheme = darkTheme,
            isDeviceNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        )

        /**
         * Observe the view states of each user event.
         * Also observe if we have formData or Error.
         * */
        collectLatestSafe(vm.getFormViewFlow()) { currentViewState ->
            updateUI(currentViewState)
        }

        // Each emission is a new page list, such as one loaded for a different language. The
        // container is cleared before the rebuild, so the old components do not stay alongside the
        // new ones.
        collectLatestSafe(vm.pages) { formData ->
            binding.parentLinearLayout.removeAllViews()
            this@MainFormDialogFragment.formData = formData
            // Replaces the theme used for painting with the view model's current form theme before
            // the page is rebuilt.
            lightTheme = vm.theme.value
            createFormViewsAndLogic()
        }

        // Hides the whole back/next bar when the view model reports that sub-navigation is hidden.
        collectLatestSafe(vm.hideSubNavigation) { isSubNavHidden ->
            hideBackNextPageButton(isSubNavHidden)
        }

        collectLatestSafe(vm.useToggleTranslations) {
            // The language button is shown only while the view model allows translation switching.
            binding.languageButton.isVisible = it
        }
    }

    private fun initListeners() {
        // Listens for window insets on the decor view and measures against the nested scroll view.
        // The callback receives whether the keyboard is open and the height of the visible
        // viewport.
        dialog?.window?.decorView.setOnWindowInsetsListener(
            scrollViewId = binding.parentNestedScrollView.id,
            viewType = ViewTypeMeasuringEvent.NestedScrollView
        ) { keyboardIsOpened, _, viewPortHeight ->
            if (!vm.isFirstTimeKeyboardIsClosed())
                // When the view model reports its first-time flag, the height is left untouched.
                // After that, an open keyboard switches to the keyboard-height mode and a closed
                // keyboard restores the configured proportion.
                if (keyboardIsOpened) this.setDialogMaxHeight(viewPortHeight)
                else setDialogMaxHeight()
            // Cleared after the check on every callback, so only a callback that sees the flag
            // already set skips resizing.
            vm.setFirstTimeKeyboardIsClosed(false)
        }
        // Opens the language picker. Choosing a language updates both the view model and the
        // companion copy of language.
        binding.languageButton.setOnClickListener { showTranslationsDialog() }
    }

    /**
     * Builds the current page, meaning the formData entry at vm.getCurrentPage(). Callers must clear
     * parentLinearLayout first, because components are added to it without removing older ones.
     */
    private fun createFormViewsAndLogic() {


        // Null or empty form data leaves the dialog untouched. Nothing is themed, sized or built
        // in that case.
        formData?.takeIf { it.isNotEmpty() }?.let { formData ->
            binding.apply {

                // Frame setup runs before the page loop, so PageBreak labels set inside the loop
                // override the defaults, and setFinalBreaker afterwards overrides them again on
                // the last page.
                setFrameDialogTheme()
                // With no argument, the sheet height is set to the configured proportion of the
                // screen, whatever the keyboard state.
                setDialogMaxHeight()
                setUpFormTitle()
                // Dots or the progress bar are set up only on the first build. The next two calls
                // then update whichever of them is visible for the current page.
                setUpDotViewOrProgressbar()
                setCurrentDotIfDotViewIsVisible()
                setProgressbarProgressIfProgressbarIsVisible()
                // Reattached on every build. setOnClickListener replaces the previous listener, so
                // repeated builds never stack click handlers.
                initPageBreakerButtonListeners()
                // Passes 0 to the view model's hidden-layout tracking before this page's
                // components are built.
                vm.setHiddenComponentsCount(0)

                // Collects the id and component of every component built for this page. It is
                // handed to the view model after the loop as this page's entry.
                val viewComponentList = mutableListOf<LayoutIDAndViewComponent>()

                // Throws IndexOutOfBoundsException if vm.getCurrentPage() is outside formData. The view model
                // must keep the page index within 0..formData.lastIndex.
                val pageLayout = formData[vm.getCurrentPage()].layouts

                // The index i is the layout's position within this page. The rating, category,
                // dropdown and radio components receive it through setEvent.
                for ((i, layout) in pageLayout.withIndex()) {
                    
                    // Each layout type maps to one component type. Every component is themed with
                    // lightTheme and added to parentLinearLayout. Layout types not listed here
                    // produce no view.
                    when (layout) {
                        // Each layout type is built, or reused, by its handler: the view model looks the
                        // component up by the layout id and hands the handler whether to reuse it.
                        is Layouts.TextArea -> vm.onLayoutChanged(layout.id, TextAreaLayoutAction(binding, viewComponentList, layout, this@MainFormDialogFragment))
                        is Layouts.SingleLineInput -> vm.onLayoutChanged(layout.id, SingleLineInputLayoutHandler(binding, viewComponentList, layout, this@MainFormDialogFragment))
                        is Layouts.NumericRating -> vm.onLayoutChanged(layout.id, NumericRatingLayoutHandler(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.SectionBreak -> vm.onLayoutChanged(layout.id, SectionBreakComponentLambda(binding, viewComponentList, layout, this@MainFormDialogFragment))
                        is Layouts.Categories -> vm.onLayoutChanged(layout.id, CategoryComponentCallback(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.CustomRadioButton -> vm.onLayoutChanged(layout.id, RadioButtonLayoutHandler(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.Dropdown -> vm.onLayoutChanged(layout.id, DropdownLayoutAction(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.Thumbs -> vm.onLayoutChanged(layout.id, ThumbsViewCallback(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.CheckBox -> vm.onLayoutChanged(layout.id, CheckboxLayoutHandler(binding, viewComponentList, layout, this@MainFormDialogFragment))
                        is Layouts.StarsRating -> vm.onLayoutChanged(layout.id, StarRatingComponentLambda(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.NetPromoterScore -> vm.onLayoutChanged(layout.id, NetPromoterScoreComponentCallback(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.Contact -> vm.onLayoutChanged(layout.id, ContactLayoutAction(binding, viewComponentList, layout, this@MainFormDialogFragment))
                        is Layouts.SmileyRating -> vm.onLayoutChanged(layout.id, SmileyRatingLayoutHandler(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.BarRating -> vm.onLayoutChanged(layout.id, BarRatingLayoutHandler(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.CustomerEffortScore -> vm.onLayoutChanged(layout.id, CustomerEffortScoreViewCallback(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.GoalCompletionRate -> vm.onLayoutChanged(layout.id, GoalCompletionRateViewCallback(binding, viewComponentList, layout, this@MainFormDialogFragment, i))
                        is Layouts.Link -> vm.onLayoutChanged(layout.id, LinkComponentLambda(binding, viewComponentList, layout, this@MainFormDialogFragment))
                        is Layouts.Multimedia -> vm.onLayoutChanged(layout.id, MultimediaComponentLambda(binding, viewComponentList, layout, this@MainFormDialogFragment))
                        is Layouts.PageBreak -> {
                            // A page break produces no view. It sets whether the page posts
                            // automatically and supplies the labels for the back and continue
                            // buttons.
                            vm.setAutoClose(layout.autoPost)
                            // On the last page these labels are replaced by setFinalBreaker after
                            // the loop, unless the submit button is hidden.
                            btnPrevious.text = layout.prevLabel
                            btnContinueOrSend.text = layout.nextLabel
                        }
                        else -> {}
                    }
                }
                // Cleared after the first build, so setUpDotViewOrProgressbar configures the dots
                // or progress bar only once per dialog.
                vm.isFirstDialogLaunch = false
                // Runs after the components are added, so the header, dots and progress bar are
                // drawn above the newly added page content.
                this@MainFormDialogFragment.setFormFrameAlwaysToFront()
                // The back button is hidden only on the first page, which is index 0.
                hideBackButton(vm.getCurrentPage() == 0)
                // Example: with 3 pages the last index is 2, so only the page at index 2 gets the
                // submit label and paper-plane icon. Every other page gets the chevron.
                setFinalBreaker(formData.lastIndex == vm.getCurrentPage())
                // Registers this page's components with the view model before the checks below run
                // on this page.
                vm.setPageComponents(viewComponentList)
                vm.checkComponentsAttachedToThisPage()
                // These checks can emit through hideSubNavigation and other view model state,
                // which the collectors in initObservers then apply.
                vm.checkIfSubNavigationIsHidden()
                vm.checkIfAllLayoutsAreHideOnInit()
                // Called last, so that the button labels and icons set above are already in place
                // when the button widths are measured.
                checkIfNavigationButtonsShouldBeFullWidth()
            }
        }
    }

    /**
     * Opens the translations dialog with the available languages and the current one. The caller
     * learns of a choice only through the Action callback.
     */
    private fun showTranslationsDialog() {
        // Read once before the dialog opens, so the dialog shows the language that was active when
        // it was opened.
        val languageValue = vm.getLanguageVariableName()
        TranslationsDialogFragment.create(
            vm.languages.value,
            action = TranslationsDialogFragment.Action { newLanguage ->
                vm.setLanguage(newLanguage)
                // Keeps the companion language in step. initObservers passes that value to vm.load
                // the next time the view is created.
                language = newLanguage
            },
            currentLanguage = languageValue
        ).showDialogFragment(dialogLauncher, requireActivity())
    }

    /**
     * Stacks the two navigation buttons vertically if either one is wider than half the screen.
     * Example: on a 1080 px wide screen the limit is 540, so a continue button 600 wide triggers
     * the stacked layout.
     */
    private fun checkIfNavigationButtonsShouldBeFullWidth() {
        val halfScreenWidth = requireActivity().getDeviceScreenWidthSize() / 2
        // Posted so that the check runs after layout, when the buttons report their measured
        // widths instead of 0.
        binding.btnContinueOrSend.post {
            if (binding.btnContinueOrSend.width > halfScreenWidth ||
                binding.btnPrevious.width > halfScreenWidth
            ) {
                // In a ConstraintLayout a width of 0 means match constraints, so each button fills
                // the space between the start and end anchors set below.
                binding.btnContinueOrSend.layoutParams.width = 0
                binding.btnPrevious.layoutParams.width = 0
                val clPageBreaker = binding.clPageBreaker
                // Clones the current constraints and rewires them: continue spans the top row, and
                // previous sits underneath it. Both use 24 px margins, since ConstraintSet margins
                // are in pixels.
                ConstraintSet().apply {
                    clone(clPageBreaker)
                    connect(
                        binding.btnContinueOrSend.id,
                        ConstraintSet.TOP,
                        PARENT_ID,
                        ConstraintSet.TOP,
                        0
                    )
                    connect(
                        binding.btnContinueOrSend.id,
                        ConstraintSet.START,
                        PARENT_ID,
                        ConstraintSet.START,
                        24
                    )
                    connect(
                        binding.btnContinueOrSend.id,
                        ConstraintSet.END,
                        PARENT_ID,
                        ConstraintSet.END,
                        24
                    )
                    // Previous hangs 24 px below continue and is pinned to the bottom. This puts
                    // the back action under the primary action.
                    connect(
                        binding.btnPrevious.id,
                        ConstraintSet.TOP,
                        binding.btnContinueOrSend.id,
                        ConstraintSet.BOTTOM,
                        24
                    )
                    connect(
                        binding.btnPrevious.id,
                        ConstraintSet.START,
                        PARENT_ID,
                        ConstraintSet.START,
                        24
                    )
                    connect(
                        binding.btnPrevious.id,
                        ConstraintSet.END,
                        PARENT_ID,
                        ConstraintSet.END,
                        24
                    )
                    connect(
                        binding.btnPrevious.id,
                        ConstraintSet.BOTTOM,
                        PARENT_ID,
                        ConstraintSet.BOTTOM,
                        24
                    )
                }.applyTo(clPageBreaker)
            }
        }
    }

    /**
     * Continue posts the current page only when every component on it reports valid data.
     * Otherwise the tap does nothing here.
     */
    private fun initPageBreakerButtonListeners() {
        binding.apply {
            btnContinueOrSend.setOnClickListener {
                if (vm.checkComponentsDataIsValid()) {
                    vm.handlePostData(vm.getCurrentPage())
                }
            }
            // Previous hands navigation back to the view model. The page switch arrives later as a
            // restPage view state.
            btnPrevious.setOnClickListener { vm.executeRestPageLogic() }
        }
    }

    /**
     * Sets the look of the continue button: the submit label and paper-plane icon on the last
     * page, and a chevron on other pages. When the submit button is hidden, continue is removed
     * from layout on the last page.
     */
    private fun setFinalBreaker(isFinalBreaker: Boolean) {
        binding.apply {

            if (isFinalBreaker) {
                // When submit is hidden on the final page, both labels keep their PageBreak values
                // and only the continue button is hidden.
                if (!vm.isSubmitButtonHidden.value) {

                    // Missing texts fall back to an empty string instead of keeping the PageBreak
                    // labels.
                    btnPrevious.text =
                        vm.getFormParameters()?.text?.btnLastBackText
                            ?: ""

                    btnContinueOrSend.text =
                        vm.getFormParameters()?.text?.btnSubmitText
                            ?: ""

                    val paperPlane = AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.ic_paper_plane
                    )
                    // The icon is tinted with the theme's action text color. A missing theme or
                    // color falls back to white.
                    paperPlane?.setTint(
                        (lightTheme?.actionButtonTextColor?.asHexColor()) ?: Color.WHITE
                    )
                    btnContinueOrSend.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        paperPlane,
                        null
                    )
                    // Adds 24 px of space between the submit label and the paper-plane icon.
                    btnContinueOrSend.compoundDrawablePadding = 24
                } else btnContinueOrSend.isGone = true
            } else {
                // Non-final pages keep the label from the page's PageBreak and only swap the
                // trailing icon for a tinted chevron.
                val whiteChevronRight = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_baseline_chevron_right_24_white
                )
                whiteChevronRight?.setTint(
                    (lightTheme?.actionButtonTextColor?.asHexColor()) ?: Color.WHITE
                )
                btnContinueOrSend.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    whiteChevronRight,
                    null
                )
            }
        }
    }

    /**
     * Moves the dot indicator to the current page. Does nothing when setUpDotViewOrProgressbar
     * left the dots hidden.
     */
    private fun setCurrentDotIfDotViewIsVisible() {
        binding.apply {
            if (oblanorDotView.isVisible) {
                oblanorDotView.setCurrentDot(vm.getCurrentPage())
            }
        }
    }

    /**
     * Example: with 3 pages and vm.getCurrentPage() 1, max becomes 3 and progress 2, so the bar shows the
     * current page counted from one.
     */
    private fun setProgressbarProgressIfProgressbarIsVisible() {
        binding.apply {
            if (pbHorizontal.isVisible) {
                pbHorizontal.max = formData?.size ?: 0
                pbHorizontal.progress = vm.getCurrentPage() + 1
            }
        }
    }

    /**
     * Decides on the first build whether to show dots, a progress bar or neither. Single-page
     * forms never get either, and missing settings count as off.
     */
    private fun setUpDotViewOrProgressbar() {
        binding.apply {

            val pages = formData?.size ?: 0
            val toggledDotView = vm.getFormParameters()?.streamProperties?.advanced?.toggleDotView ?: false
            val showProgressbar =
                vm.getFormParameters()?.streamProperties?.advanced?.showProgressbar ?: false

            // Example: a 3-page form with both options on gets dots. Only showProgressbar on gets
            // the bar. toggleDotView alone, or neither option, leaves both hidden.
            if (vm.isFirstDialogLaunch && pages > 1) {
                //The dot view is shown when both are toggled on.
                if (showProgressbar && toggledDotView) {
                    oblanorDotView.apply {
                        isVisible = true
                        setDotsQuantity(formData?.size ?: 0)
                        setTheme(lightTheme)
                    }
                } else if (showProgressbar && !toggledDotView) {
                    //Custom theme to paint the progressbar. Since progressbar uses a list of colors,
                    // we can't assign the color directly from the 'xml'.
                    lightTheme?.let {
                        // Applied only when a theme exists. Without one, the bar keeps the tint
                        // from its layout.
                        pbHorizontal.progressTintList =
                            ColorStateList.valueOf(it.selectedControlColor.asHexColor())
                    }
                    pbHorizontal.visible()
                }
            }
        }
    }

    /**
     * Slides the content in from the right and rebuilds. The page built is whatever vm.getCurrentPage() holds,
     * so the view model must have advanced it before emitting addPage.
     */
    private fun addPage() {
        binding.parentNestedScrollView.slideInRight()
        binding.parentLinearLayout.removeAllViews()
        createFormViewsAndLogic()
    }

    /**
     * The backward counterpart of addPage. It slides from the left and rebuilds the page vm.getCurrentPage()
     * points to.
     */
    private fun restPage() {
        binding.parentNestedScrollView.slideInLeft()
        binding.parentLinearLayout.removeAllViews()
        createFormViewsAndLogic()
    }

    /**
     * Replaces the page content with the thank-you view and removes all navigation buttons. No
     * page is rebuilt after this.
     */
    private fun showExitPage() {
        binding.apply {
            btnPrevious.gone()
            awaitButton.gone()
            btnContinueOrSend.gone()

            parentNestedScrollView.slideInRight()
            parentLinearLayout.removeAllViews()
            // A vertical bias of 0.5 centres the thank-you content in the available space, where
            // page content normally sits higher.
            val params = parentLinearLayout.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.5f
            binding.parentLinearLayout.layoutParams = params

            // Built with parentLinearLayout as its parent. The exit text falls back to an empty
            // string when the stream properties carry none.
            thankYouComponent = ThankYouComponent(
                context = requireContext(),
                parentLayout = parentLinearLayout
            ).apply {
                this.setTheme(lightTheme)
                setAttributes(vm.getFormParameters()?.streamProperties?.exitContent ?: "")
            }

            // The header switches to the last-page title only when one is configured. Otherwise
            // the form title stays.
            vm.getFormParameters()?.text?.lastPageTitle?.let {
                binding.tvFormTitle.text = it
            }
        }
    }

    /**
     * Sets the sheet's root height. With no argument it uses the view model's proportion of the
     * screen height. With a viewport value, for example while the keyboard is open, it uses 50
     * instead of that proportion.
     */
    private fun setDialogMaxHeight(viewPort: Int? = null) {
        val slideHeightProportion = vm.progressValue()
        val deviceHeightSize = requireActivity().getDeviceScreenHeightSize()
        // The measured screen height is also stored in the view model on every call.
        vm.setDisplayHeight(deviceHeightSize)
        val proportionateHeight = slideHeightProportion.percentOf(deviceHeightSize)

        if (viewPort != null) {
            // The viewport height is stored only while isFirstViewPortMeasure is true. The height
            // below is computed from the screen height, not from viewPort.
            if (isFirstViewPortMeasure) this.viewPort = viewPort
            binding.root.layoutParams.apply {
                // The keyboard-open height always passes 50 to percentOf, independent of the
                // configured proportion.
                height = 50.percentOf(deviceHeightSize)

            }.also { binding.root.layoutParams = it }
        } else {
            // Reassigning layoutParams triggers a relayout, which a change to the params object
            // alone would not.
            binding.root.layoutParams.apply {
                height = proportionateHeight
            }.also { binding.root.layoutParams = it }
        }
    }

    /**
     * Paints the header, buttons, spinner and sheet background from lightTheme. Does nothing when
     * there is no theme.
     */
    private fun setFrameDialogTheme() {
        binding.apply {
            lightTheme?.let {
                // mutate() gives each view its own drawable state, so the new colors do not affect
                // other views that share the same background resource. Each background must be a
                // GradientDrawable, or the cast throws ClassCastException.
                val headerBg = clTitle.background.mutate() as GradientDrawable
                val prevBtnBg = btnPrevious.background.mutate() as GradientDrawable
                val conBtnBg = btnContinueOrSend.background.mutate() as GradientDrawable
                //Spinner bg
                val awaitBtnBg = awaitButton.background.mutate() as GradientDrawable


                // The header, the back arrow and the title share the header colors. The spinner
                // button uses the action button color, so it matches the continue button it
                // replaces while loading.
                headerBg.setColor(it.headerBgColor.asHexColor())

                prevBtnBg.setColor(it.previousButtonBgColor.asHexColor())

                conBtnBg.setColor(it.actionButtonBgColor.asHexColor())

                awaitBtnBg.setColor(it.actionButtonBgColor.asHexColor())

                tvFormTitle.setTextColor(it.headerTextColor.asHexColor())

                ivArrowBack.setColorFilter(it.headerTextColor.asHexColor())

                btnPrevious.setTextColor(it.previousButtonTextColor.asHexColor())

                btnContinueOrSend.setTextColor(it.actionButtonTextColor.asHexColor())

                // The back button's leading chevron is tinted with the previous-button text color,
                // so it matches the label.
                val chevronLeft = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_baseline_chevron_left_24
                )
                chevronLeft?.setTint(it.previousButtonTextColor.asHexColor())
                btnPrevious.setCompoundDrawablesWithIntrinsicBounds(
                    chevronLeft,
                    null,
                    null,
                    null
                )
                //Set the background color of the whole form dialog (including un-scrollable views.)

                val formHexColor = if (lightTheme?.formBgColor?.isEmpty() == true)
                    // An empty formBgColor, a missing color or a missing theme all give a white
                    // sheet background.
                    Color.WHITE
                else lightTheme?.formBgColor?.asHexColor() ?: Color.WHITE

                // The bottom sheet container is found by the Material library's id. Its background
                // is mutated and cast like the others, so it must be a GradientDrawable.
                val bottomSheet = (dialog as? BottomSheetDialog)
                    ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                val bgBehavior = bottomSheet?.background?.mutate() as GradientDrawable
                bgBehavior.setColor(formHexColor)
            }
        }


    }

    /**
     * Moves the dot container, header and progress bar to the end of their parent's draw order, so
     * they are drawn above the content added by the last build.
     */
    private fun setFormFrameAlwaysToFront() {
        binding.apply {
            clDotView.bringToFront()
            clTitle.bringToFront()
            pbHorizontal.bringToFront()
        }
    }

    /**
     * Sets the header title, with an empty string when none is configured, and wires the back
     * arrow to close the form.
     */
    private fun setUpFormTitle() {
        binding.apply {
            tvFormTitle.text = vm.getFormParameters()?.formDetails?.title ?: ""
            // Reports to the cancel action with FormHidden metrics before dismissing. dismiss()
            // does not go through onCancel, so the form hidden event is not reported twice.
            ivArrowBack.setOnClickListener {
                cancelAction.listener(
                    this@MainFormDialogFragment,
                    null,
                    vm.buildMetrics(
                        MainFormDialogViewModel.MetricEvent.FormHidden().eventName
                    ),
                    null
                )
                logging("MainFormDialogFragment.kt", "Form closed by pressing on close button.")
                dismiss()
            }
        }
    }

    /**
     * Passes the host app's label, read through PackageManager, to the view model.
     */
    private fun setApplicationLabel() {
        vm.setAppName(
            requireContext().applicationInfo.loadLabel(requireContext().packageManager)
                .toString()
        )
    }


    /**
     * Touches inside the scrolling content temporarily turn off sheet dragging, so scrolling the
     * form does not pull the sheet down. Touches elsewhere, such as on the header, can still drag
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setToolbarOnlyDraggable() {
        binding.parentNestedScrollView.setOnTouchListener { _, motionEvent: MotionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Dragging is disabled on ACTION_DOWN and re-enabled on ACTION_UP. Other
                    // actions leave it unchanged.
                    bottomSheetBehavior.isDraggable = false
                }
                MotionEvent.ACTION_UP -> {
                    bottomSheetBehavior.isDraggable = true
                }
            }
            // Returning false leaves the event unconsumed, so the scroll view still scrolls
            // normally.
            false
        }
    }

    /**
     * Hides the back button and removes it from layout when on the first page.
     */
    private fun hideBackButton(isFirstPage: Boolean) {
        binding.btnPrevious.isGone = isFirstPage
    }

    /**
     * Hides the whole navigation bar. This is driven by the view model's sub-navigation state.
     */
    private fun hideBackNextPageButton(isHidden: Boolean) {
        binding.clPageBreaker.isGone = isHidden
    }

    /**
     * Receives the result of the form event and UI states
     * from the viewModel and visually notifies them to the user.
     * */
    private fun updateUI(viewState: FormViewState) {
        // While loading, the spinner takes the continue button's place. The view model decides
        // whether back stays visible.
        binding.btnContinueOrSend.isVisible = !viewState.isLoading
        binding.awaitButton.isVisible = viewState.isLoading
        binding.btnPrevious.isGone = vm.checkBackButtonVisibility(viewState.isLoading)

        // When sub-navigation is hidden, the bar is forced visible while loading with only the
        // spinner showing, so progress is still visible.
        if (viewState.isLoadingAndSubNavigationHidden) {
            binding.apply {
                awaitButton.slideInRight()
                btnPrevious.isVisible = false
                btnContinueOrSend.isVisible = false
                awaitButton.isVisible = true
                clPageBreaker.isVisible = true
            }
        }

        // Starts collecting closeFormState. The listener call and dismiss then happen from that
        // collector, not here.
        if (viewState.formSentAndShouldClose) {
            closeFormButtonAnimationAndUILogic()
        }

        // The flags are checked independently and in this order, so a single state can trigger
        // several of these actions.
        if (viewState.addPage) addPage()

        if (viewState.restPage) restPage()

        if (viewState.showExitPage) showExitPage()

        // Closes without calling either Action, and the plain dismiss() does not reach onCancel.
        if (viewState.closeForm) {
            logging("MainFormDialogFragment.kt", "Form closed by termination process.")
            dismiss()
        }

        // Shows an indefinite snackbar. Its action dismisses the dialog and reports FormHidden to
        // the cancel action together with the state's exception.
        if (viewState.error) {
            binding.apply {
                root.showActionSnackBar(
                    text = getString(R.string.ok),
                    textPosBtn = "Oops, we got an error! We'll retry to send your feedback later.",
                    Snackbar.LENGTH_INDEFINITE
                ) {
                    // Dismisses first and then notifies the cancel action, passing the exception
                    // from this view state.
                    dismiss()
                    cancelAction.listener(
                        this@MainFormDialogFragment,
                        null,
                        vm.buildMetrics(
                            MainFormDialogViewModel.MetricEvent.FormHidden().eventName
                        ),
                        viewState.exception
                    )
                }
            }
        }
    }

    /**
     * Collects the close state in the fragment's lifecycleScope. The collection stops below
     * STARTED and restarts when the fragment is STARTED again. Each call launches its own
     * collector.
     */
    private fun closeFormButtonAnimationAndUILogic() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Start means the form was sent: a short snackbar whose action reports
                    // Completed metrics with the feedback. Close reports FormHidden metrics with
                    // the exception. Empty does nothing.
                    vm.closeFormState.collect { state ->
                        when (state) {
                            is CloseFormState.Start -> {
                                binding.apply {
                                    // The closed action gets the feedback from the state and
                                    // Completed metrics, and the dialog is dismissed after the
                                    // listener returns.
                                    root.showActionSnackBar(
                                        text = getString(R.string.ok),
                                        textPosBtn = "Thank you! Form sent successfully",
                                        Snackbar.LENGTH_SHORT
                                    ) {
                                        // The listener runs before dismiss(), so the caller
                                        // receives this fragment while it is still showing.
                                        closedAction.listener(
                                            this@MainFormDialogFragment,
                                            state.feedback,
                                            vm.buildMetrics(
                                                MainFormDialogViewModel.MetricEvent.FeedbackSent().eventName
                                            ),
                                            null
                                        )
                                        dismiss()
                                    }
                                }
                            }
                            is CloseFormState.Close -> {
                                binding.apply {
                                    // The state's exception message is used when present.
                                    // Otherwise a fallback string naming the exception type is
                                    // shown.
                                    root.showActionSnackBar(
                                        text = getString(R.string.ok),
                                        textPosBtn = state.exception?.message
                                            ?: "Error: ${state.exception?.javaClass?.simpleName ?: "unknown"}",
                                        Snackbar.LENGTH_INDEFINITE
                                    ) {
                                        // Unlike the error path in updateUI, this reports to
                                        // closedAction, not cancelAction, with both the feedback
                                        // and the exception.
                                        closedAction.listener(
                                            this@MainFormDialogFragment,
                                            state.feedback,
                                            vm.buildMetrics(
                                                MainFormDialogViewModel.MetricEvent.FormHidden().eventName
                                            ),
                                            state.exception
                                        )
                                        dismiss()
                                    }
                                }
                            }
                            is CloseFormState.Empty -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the caller's callback. It receives this fragment, any feedback sent, the metrics for
     * the event and any error. listener is a var, so it can be replaced after the Action is
     * created.
     */
    data class Action(
        var listener: (MainFormDialogFragment, Feedback?, Metrics?, Exception?) -> Unit,
    ) {
        companion object {
            /**
             * No-op default used when the caller gives no action.
             */
            val Empty = Action { _, _, _, _ -> }
        }
    }

    /**
     * Holds state shared by every instance. create overwrites these values, so the most recently
     * created dialog's IDs, key, language and actions apply to every instance.
     */
    companion object {

        /**
         * Set in onViewCreated to the instance whose view was created most recently.
         */
        lateinit var mDialog: MainFormDialogFragment
        private var feedbackID = ""
        private var customerID = ""
        private var formKey = ""
        private var eventName = ""
        private var language = ""
        private var triggerType = ""
        /**
         * Both default to Action.Empty, so reporting is a no-op unless create supplied real
         * callbacks.
         */
        private var cancelAction: Action = Action.Empty
        private var closedAction: Action = Action.Empty

        /**
         * Creates the fragment and stores its inputs. It must be called before the dialog is
         * shown, because initObservers reads all of them when the view is created.
         */
        fun create(
            formKey: String,
            eventName: String,
            cancelAction: Action = Action.Empty,
            defaultScreenShot: Bitmap?,
            feedbackID: String,
            customerID: String,
            closedAction: Action = Action.Empty,
            language: String,
            formData: List<FormDataStructure>,
            lightTheme: Theme,
            themeVariant: String,
            themeVariants: List<ThemeVariant>,
            themeMode: ThemeMode,
            formParameters: FormParameters?,
            triggerType: String,
            darkTheme: Theme
        ): MainFormDialogFragment {
            val fragment = MainFormDialogFragment()
            // The form key, event name, IDs, language, trigger type and actions go to the
            // companion, so they are shared by all instances.
            this.formKey = formKey
            this.eventName = eventName
            this.cancelAction = cancelAction
            // The screenshot, form data, themes and parameters go to this fragment instance
            // instead.
            fragment.defaultScreenShot = defaultScreenShot
            this.feedbackID = feedbackID
            this.customerID = customerID
            this.closedAction = closedAction
            this.language = language
            this.triggerType = triggerType
            fragment.formData = formData
            fragment.lightTheme = lightTheme
            fragment.darkTheme = darkTheme
            fragment.themeVariant = themeVariant
            fragment.themeMode = themeMode
            fragment.themeVariants = themeVariants
            fragment.formParameters = formParameters
            // Inputs are held in fields, not in fragment arguments. The caller shows the returned
            // fragment.
            return fragment
        }

    }
}
