/*
 * Drives a paged feedback-form dialog: the form is built from setupForm's data or from the
 * repository, state goes out as StateFlows, and one-off FormViewState events go through an
 * unbounded channel. The UI registers each page's components with setPageComponents, and
 * currentPage picks the list that validation, block rules and posting use, so setupForm and
 * setPageComponents must run first. Block rules hide or show components or submit the form. Each
 * page post stores a Deferred per page; the last page or a submit awaits them all, then may send
 * an email notification and runs the close sequence.
 */
package com.oblanor.full.ui.dialog.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblanor.core.presentation.ui.stateprovider.ViewStateEvent.OperatorEvent
import com.oblanor.core.presentation.ui.stateprovider.ViewStateEvent.VisibilityEvent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.events.BuildFormDataResult
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.events.ValidationEmailEvent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormDataStructure
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormParameters
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.LayoutsFilter
import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.form.submodels.BlockRules
import com.oblanor.domain.models.form.submodels.Language
import com.oblanor.domain.models.form.submodels.Rule
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeMode
import com.oblanor.domain.models.layout.ThemeVariant
import com.oblanor.domain.models.metrics.Dextra
import com.oblanor.domain.models.metrics.EventProps
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.time.TimeProvider
import com.oblanor.domain.usecases.buildform.BuildForm
import com.oblanor.domain.usecases.retry.PostingFeedbackRetry
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.UtilsModule
import com.oblanor.presentation.utils.ex.calculateProgress
import com.oblanor.presentation.utils.ex.debugLog
import com.oblanor.presentation.utils.ex.isEmptyOrBlank
import com.oblanor.presentation.utils.states.CloseFormState
import com.oblanor.presentation.utils.states.FormViewState
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Only the repository is kept as a field; componentBuilder goes straight into BuildForm, whose
 * result supplies the pages and FormParameters.
 */
class MainFormDialogViewModel(
    private val oblanorSurveyRepository: OblanorSurveyRepository,
    componentBuilder: ComponentBuilder
) : ViewModel() {
    /**
     * Language used to build the form; setupForm overwrites it only with a non-empty value, and
     * onLayoutChanged compares each component's last value against it to spot a language switch.
     */
    private var languageVariableName: String = ""
    private var themeVariant = ""
    /**
     * Stored by setupForm and reused by setLanguage, so a rebuild under ThemeMode.System picks the
     * same light or dark theme as before.
     */
    var isDeviceNightMode = false
        private set
    private var formKey = ""
    private var eventName = ""
    private var formParameters: FormParameters? = null
    /**
     * While true, setupForm builds directly from the data it is given instead of reading the form
     * from the repository.
     */
    private var isFirstInit: Boolean = true
    /**
     * Read from the advanced settings; when true, shouldAutoPost may post the last page once no
     * visible component follows the changed one.
     */
    private var allowsManualPost = false
    private var postingCancelled = false
    private var metricsEnabled = false
    private var thumbnail: Bitmap? = null
    private var screenshot: Bitmap? = null
    private var retryCount = 0
    /**
     * Set only by a Submit rule; once true, applyComponentRules returns at once and shouldAutoPost
     * never starts a post.
     */
    private var isSubmitted: Boolean = false
    /**
     * Reading this before setNotificationEmail throws, which is why the email step checks
     * isInitialized first.
     */
    private lateinit var _notificationEmail: String
    private var emailValid = false
    /**
     * Holds the pending validation so a newer validateEmail call can cancel it.
     */
    private var emailJob: Job? = null
    /**
     * False only for the first Feedback built by postData; each later Feedback reports formPosted
     * = true.
     */
    private var formPosted = false
    private var canNavigateBack = true
    private var appName: String = ""
    private var feedbackId: String = ""
    private var customerId: String = ""
    private var triggerType: String = ""
    /**
     * Zero-based index into pages and pageViewComponents; only executeNextPage and
     * executeRestPageLogic move it.
     */
    private var currentPage = 0
    private var feedback: Feedback? = null
    private var componentsValid = true
    /**
     * Holds at most one VisibilityState per component name; addComponentVisibilityState replaces
     * an older entry for the same name.
     */
    private val visibilityEvents: MutableList<VisibilityState> = mutableListOf()
    /**
     * One entry per block name; addBlockRules keeps the first rules registered for a name.
     */
    private val allBlockRules: MutableList<BlockRuleState> = mutableListOf()
    /**
     * Component ids hidden during the current applyComponentRules pass; cleared at the start of
     * every pass, so only hides from that pass protect a target from removal.
     */
    private val hiddenComponentIds: MutableList<String> = mutableListOf()
    /**
     * Index is the page number. Reads at currentPage throw IndexOutOfBoundsException until
     * setPageComponents has filled that slot; some callers catch it and some do not.
     */
    private val pageViewComponents: MutableList<List<LayoutIDAndViewComponent>> = mutableListOf()
    private var pagerJob: Job? = null
    /**
     * With an unlimited buffer, send never suspends and trySend succeeds, so view states queue up
     * until the UI collects them.
     */
    private val viewStateChannel = Channel<FormViewState>(Channel.UNLIMITED)
    private val buildForm = BuildForm(componentBuilder)
    private val _languagesFlow = MutableStateFlow(listOf<Language>())
    private val _themeLiveData = MutableStateFlow<Theme?>(null)
    private var errorMessage: String? = ""
    /**
     * Rebuilt by every postData call; the email step also sends it when includeFeedbackInEmail is
     * set.
     */
    private val feedbackData: MutableList<FeedbackData> = mutableListOf()
    /**
     * Slot n holds the latest post for page n, managed by setPostJob.
     */
    private val postingJobsList: MutableList<Deferred<ResponseSource<Any>>> = mutableListOf()
    /**
     * Set by setAutoClose; executeRestPageLogic turns it off, so after going back pages are no
     * longer auto-posted.
     */
    private var autoClose = false
    private val _allowScreenShot = MutableStateFlow(false)
    private val _shouldShowHeader = MutableStateFlow(false)
    private var hasPostingError = false
    /**
     * Direction of the last page change; checkIfAllLayoutsAreHideOnInit uses these to skip a fully
     * hidden page forwards or backwards.
     */
    private var isMovingForward: Boolean = false
    private var isMovingBack: Boolean = false
    private val defaultProgress = 94
    /**
     * Accumulated by onLayoutChanged and checkCurrentPageComponentsVisibility; only
     * setHiddenComponentsCount resets it.
     */
    private var hiddenComponentsCount = 0
    private var sendEmailNotification = false
    private var includeFeedbackInEmail = false
    private val _toggle = MutableStateFlow(false)
    private var themeMode = ThemeMode.Light
    private val _pages = MutableStateFlow(listOf<FormDataStructure>())
    val pages: StateFlow<List<FormDataStructure>> = _pages.asStateFlow()
    /**
     * receiveAsFlow hands each queued state to one collector exactly once, so a state is not
     * replayed to a new collector.
     */
    private val formViewFlow = viewStateChannel.receiveAsFlow()
    val canAttachScreenshot: StateFlow<Boolean> = _allowScreenShot.asStateFlow()
    val showHeader: StateFlow<Boolean> = _shouldShowHeader.asStateFlow()
    val languages: StateFlow<List<Language>> = _languagesFlow.asStateFlow()
    val useToggleTranslations: StateFlow<Boolean> = _toggle.asStateFlow()
    val theme: StateFlow<Theme?> = _themeLiveData.asStateFlow()

    /**
     * Rendezvous: each send suspends until a collector takes the event, so validation results are
     * not buffered.
     */
    private val validationChannel: Channel<ValidationEmailEvent> = Channel(Channel.RENDEZVOUS)
    val validationEvents: Flow<ValidationEmailEvent> = validationChannel.receiveAsFlow()

    /** True until the dialog has built its first page; the dots or progress bar are set up once. */
    var isFirstDialogLaunch = true
    private var firstTimeKeyboardIsClosed = true
    private var displayHeight = 0
    private val _hideSubNavigation = MutableStateFlow(false)
    val hideSubNavigation: StateFlow<Boolean> = _hideSubNavigation.asStateFlow()
    private val _isSubmitButtonHidden = MutableStateFlow(false)
    val isSubmitButtonHidden: StateFlow<Boolean> = _isSubmitButtonHidden.asStateFlow()
    private val _closeFormState = MutableStateFlow<CloseFormState>(CloseFormState.Empty)
    /**
     * Moves to Start only inside checkIfShouldAutoCloseTheForm, carrying the last Feedback built.
     */
    val closeFormState: StateFlow<CloseFormState> = _closeFormState.asStateFlow()

    fun isFirstTimeKeyboardIsClosed(): Boolean = firstTimeKeyboardIsClosed
    fun setFirstTimeKeyboardIsClosed(closed: Boolean) { firstTimeKeyboardIsClosed = closed }
    fun setDisplayHeight(height: Int) { displayHeight = height }

    /** The back/next bar and the submit button follow the form's advanced settings. */
    fun checkIfSubNavigationIsHidden() {
        // Both flags fall back to false while formParameters is still null.
        _hideSubNavigation.value = formParameters?.streamProperties?.advanced?.hideSubNavigation ?: false
        _isSubmitButtonHidden.value = formParameters?.streamProperties?.advanced?.hideSubmitButton ?: false
    }

    /** True when the back button is to be hidden: while loading, on the first page, or when going back is off. */
    fun checkBackButtonVisibility(isLoading: Boolean): Boolean = isLoading || currentPage == 0 || !canGoBack()

    /** Shows the form in [language]: the form is built again from the repository. */
    fun setLanguage(language: String) {
        // Nothing changes on screen until fetchAndLoadForm publishes the rebuilt form.
        languageVariableName = language
        fetchAndLoadForm(isDeviceNightMode)
    }

    /**
     * Returns the live list itself, so the caller sees later changes made by the rule engine.
     */
    fun getVisibilityStates(): List<VisibilityState> = visibilityEvents
    fun getFormViewFlow(): Flow<FormViewState> = formViewFlow

    fun setBitmap(bitmap: Bitmap?) { thumbnail = bitmap }
    fun setScreenshot(bitmap: Bitmap?) {
        // Indexes pageViewComponents at currentPage directly, so this throws if that page has no
        // components registered yet.
        checkCurrentPageComponentsVisibility()
        screenshot = bitmap
    }

    /**
     * A null q2 leaves the earlier app name in place.
     */
    fun setAppName(q2: String?) { q2?.let { appName = it } }
    fun setFeedbackIds(feedbackID: String, customerID: String) {
        // Empty ids keep any earlier value, so a later call with blanks does not wipe them.
        if (feedbackID.isNotEmpty()) feedbackId = feedbackID
        if (customerID.isNotEmpty()) customerId = customerID
    }
    fun setNotificationEmail(email: String) { _notificationEmail = email }
    /**
     * A null flag counts as false.
     */
    fun setAutoClose(b: Boolean?) { autoClose = b ?: false }

    fun setFeedbackTrigger(s: String?) {}

    fun canGoBack() = canNavigateBack
    fun setCanNavigateBack(x2: Boolean) { canNavigateBack = x2 }
    fun getCurrentPage() = currentPage
    fun setFirstInit(y2: Boolean) { isFirstInit = y2 }
    fun getFormParameters(): FormParameters? = formParameters
    fun getHiddenComponentsCount(): Int = hiddenComponentsCount
    fun setHiddenComponentsCount(i: Int) { hiddenComponentsCount = i }
    /**
     * Auto close applies only before the last page; the last page is posted through
     * allowsManualPost or handlePostData instead.
     */
    private fun isAutoCloseAvailable(): Boolean = autoClose && !isLastPage()
    fun getScreenshot(): Bitmap? = screenshot
    fun getThumbnail(): Bitmap? = thumbnail
    fun getRetryCount(): Int = retryCount
    fun setRetryCount(v2: Int) { retryCount = v2 }
    fun getLanguageVariableName(): String = languageVariableName

    private fun addComponentVisibilityState(state: VisibilityState) {
        // Dropping the old entry first keeps one state per name and moves the newest state to the
        // end.
        if (visibilityEvents.map { it.name }.contains(state.name)) {
            visibilityEvents.removeAll { it.name == state.name }
        }
        visibilityEvents.add(state)
    }

    private fun removeComponentVisibilityState(name: String) { visibilityEvents.removeAll { it.name == name } }

    fun isFirstPageOrForced(forcedFirstComponent: Boolean): Boolean {
        // Example: a forced first component on page 3 gives true; no force on page 3 gives false.
        return forcedFirstComponent ||
                currentPage == 0
    }

    private fun findBlockRule(name: String): BlockRuleState? {
        // Returns null both when no rule has this name and when several do.
        return allBlockRules.singleOrNull { it.name == name }
    }

    // Runs the hide/show/submit action of a rule whose condition is met
    private fun applyVisibilityEvent(rule: Rule) {
        // An action name missing from eventsByName maps to null and does nothing.
        when (VisibilityEvent.eventsByName[rule.action]) {
            VisibilityEvent.Hide -> {
                // Each target keeps only the text after its last underscore, so "block_abc"
                // targets "abc"; a target with no underscore is used whole.
                rule.targets.forEach { target ->
                    hiddenComponentIds.add(target.substringAfterLast("_"))
                    // Recording the id in hiddenComponentIds stops later non-matching rules in the
                    // same pass from removing this hide.
                    addComponentVisibilityState(
                        VisibilityState(target.substringAfterLast("_"), hidden = true)
                    )
                }
            }
            VisibilityEvent.Show -> {
                rule.targets.forEach { target ->
                    addComponentVisibilityState(
                        VisibilityState(target.substringAfterLast("_"), visibility = true)
                    )
                }
            }
            // A Submit rule posts the current page and starts the close sequence, ending rule
            // evaluation for good.
            VisibilityEvent.Submit -> submitForm()
            else -> {}
        }
    }

    /**
     * Evaluates the block rules of the component behind model and updates visibilityEvents for the
     * targets. Only Equals and IsNotEqual operators act; others are skipped. A met condition
     * applies the rule's action, an unmet one removes the targets' states so they fall back to
     * their default.
     */
    private fun applyComponentRules(model: ViewComponentModel) {
        if (isSubmitted) return
        // Cleared per pass so ids hidden by an earlier pass do not block removals now.
        hiddenComponentIds.clear()
        if (model.hasRules()) {
            // Components without a registered block rule change nothing.
            val rule = findBlockRule(model.getComponentName()) ?: return
            var hasSolved = false
            rule.rules.forEach {
                // Equals: the rule fires when the component's value is among the rule's values.
                if (OperatorEvent.operators[it.operator]
                    == OperatorEvent.Equals
                ) {
                    // A selected value takes priority; with nothing selected the default value is
                    // tested. Example: selectedValue null, defaultValue "yes", rule values ["yes"]
                    // fires the rule.
                    val currentValue = model.selectedValue ?: model.defaultValue
                    if (it.values.contains(currentValue)) {
                        applyVisibilityEvent(it)
                        hasSolved = true
                    } else {
                        // After an earlier Equals rule in this pass matched, only targets it did
                        // not hide are cleared, so two rules sharing a target do not undo each
                        // other.
                        if (hasSolved) {
                            it.targets.forEach { target ->
                                val idTarget = target.substringAfterLast("_")
                                if (!hiddenComponentIds.contains(idTarget)) {
                                    removeComponentVisibilityState(idTarget)
                                }
                            }
                        } else {
                            it.targets.forEach { target ->
                                removeComponentVisibilityState(target.substringAfterLast("_"))
                            }
                        }
                    }
                } else if (OperatorEvent.operators[it.operator]
                    == OperatorEvent.IsNotEqual
                ) {
                    // IsNotEqual is the mirror case: the rule fires when the value is not among
                    // the rule's values. It does not set hasSolved.
                    val currentValue = model.selectedValue ?: model.defaultValue
                    if (!it.values.contains(currentValue)) {
                        applyVisibilityEvent(it)
                    } else {
                        // hasSolved here reflects only earlier Equals rules in the same loop.
                        if (hasSolved) {
                            it.targets.forEach { target ->
                                val idTarget = target.substringAfterLast("_")
                                if (!hiddenComponentIds.contains(idTarget)) {
                                    removeComponentVisibilityState(idTarget)
                                }
                            }
                        } else {
                            it.targets.forEach { target ->
                                removeComponentVisibilityState(target.substringAfterLast("_"))
                            }
                        }
                    }
                }
            }
        } else {
            // Components for which hasRules() is false are tested through their list of selected
            // values; no selection gives an empty list.
            val checkboxValues = model.selectedValues?.toMutableList() ?: mutableListOf()
            checkboxValues.reverse()
            findBlockRule(model.getComponentName())?.let {
                it.rules.forEach { e ->
                    if (OperatorEvent.operators[e.operator] == OperatorEvent.Equals) {
                        // No selection clears the targets; the overlap test below then also finds
                        // nothing and clears them again.
                        if (checkboxValues.isEmpty()) {
                            e.targets.forEach { target ->
                                removeComponentVisibilityState(target.substringAfterLast("_"))
                            }
                        }
                        // Equals fires when any rule value is selected. Example: values ["a","b"],
                        // selections ["b"] fires; selections ["c"] clears the targets.
                        val hasCommonItem = e.values.any { value -> checkboxValues.contains(value) }
                        if (hasCommonItem) applyVisibilityEvent(e) else {
                            e.targets.forEach { target ->
                                removeComponentVisibilityState(target.substringAfterLast("_"))
                            }
                        }
                    } else if (OperatorEvent.operators[e.operator] == OperatorEvent.IsNotEqual) {
                        // For IsNotEqual an empty selection never fires the rule; it only clears
                        // the targets.
                        if (checkboxValues.isEmpty()) {
                            e.targets.forEach { target ->
                                removeComponentVisibilityState(target.substringAfterLast("_"))
                            }
                        } else {
                            // Fires only when none of the rule values is selected. Example: values
                            // ["a"], selections ["b"] fires; selections ["a","b"] clears the
                            // targets.
                            val hasCommonItem = e.values.any { value -> checkboxValues.contains(value) }
                            if (hasCommonItem) {
                                e.targets.forEach { target ->
                                    removeComponentVisibilityState(target.substringAfterLast("_"))
                                }
                            } else applyVisibilityEvent(e)
                        }
                    }
                }
            }
        }
    }

    fun addBlockRules(it: BlockRules?) {
        if (it != null) {
            // The first rules registered for a name win; later ones with the same name are
            // ignored, and null is ignored.
            val check = allBlockRules.none { state -> state.name == it.name }
            if (check) allBlockRules.add(BlockRuleState(it.name, it.rules))
        }
    }

    /**
     * Refreshes rule callbacks and visibility for the current page, then treats position as the
     * index of the changed component when deciding on an auto post.
     */
    fun onPageIndexChanged(position: Int?) {
        checkCurrentPageComponentsVisibility()
        position?.let { index ->
            shouldAutoPost(index)
        }
    }

    private fun shouldAutoPost(previousPage: Int) {
        // Posting starts only when no visible component follows that index on the current page.
        if (!isSubmitted && isPageCompleted(previousPage)) {
            debugLog("MainFormDialogViewModel.kt", "Auto posting...")
            viewModelScope.launch {
                try {
                    // Before the last page with autoClose on: a valid page is posted as partial
                    // and the pager moves on.
                    if (isAutoCloseAvailable()) {
                        if (checkComponentsDataIsValid()) {
                            debugLog("MainFormDialogViewModel.kt", "Components data is valid...")
                            delay(250)
                            // postData returns a Job that is not joined, so the page advances
                            // while the post is still running.
                            postData(
                                currentPage = currentPage,
                                isCompleted = false,
                            )
                            executeNextPage()
                        }
                    } else if (isLastPage() && allowsManualPost) {
                        if (checkComponentsDataIsValid()) {
                            debugLog("MainFormDialogViewModel.kt", "Components data is valid...")
                            delay(250)
                            postLastPage(currentPage)
                        }
                    }
                } catch (e: Exception) {
                    // Failures are only printed; the dialog stays where it is.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun submitForm() {
        // Set first so rule callbacks firing during the post cannot submit again.
        isSubmitted = true
        // isCompleted stays false, so the completion percentage comes from progressFor, not
        // "100%".
        val postJob = postData(currentPage)
        viewModelScope.launch {
            delay(250)
            // The post is joined first, so its job is in postingJobsList before the result
            // check awaits the list.
            postJob.join()
            checkIfFinalPageIsPostedSuccessfully()
            // Unlike postLastPage, no email notification is sent on this path.
            closeFormIfNoErrorAndNoEmail()
        }
    }

    fun postCurrentPage() {
        handlePostData(currentPage)
    }

    /**
     * The last page goes through the full post-and-close path; any other page is posted as partial
     * and the pager advances without waiting for the response.
     */
    fun handlePostData(page: Int) {
        viewModelScope.launch {
            if (isLastPage()) {
                postLastPage(page)
            } else {
                postData(
                    currentPage = page,
                    isCompleted = false,
                )
                executeNextPage()
            }
        }
    }

    /**
     * An empty list changes nothing. Otherwise the list replaces the slot at currentPage, or, when
     * that slot does not exist yet, is appended.
     */
    fun setPageComponents(viewComponentsPageList: List<LayoutIDAndViewComponent>) {
        try {
            if (viewComponentsPageList.isNotEmpty()) {
                pageViewComponents[currentPage] = viewComponentsPageList
            }
        } catch (e: Exception) {
            // Appending lands at currentPage only if every earlier page was registered first;
            // otherwise page indexes shift.
            pageViewComponents.add(viewComponentsPageList)
        }
    }

    /**
     * Non-empty or non-null arguments replace stored settings; eventName and formKey are always
     * replaced. The form is then built from the passed data or fetched.
     */
    fun setupForm(
        eventName: String,
        formKey: String,
        languageVariableName: String,
        formDataStructures: List<FormDataStructure>?,
        lightTheme: Theme?,
        themeVariants: List<ThemeVariant>,
        themeVariant: String,
        themeMode: ThemeMode?,
        parameters: FormParameters?,
        triggerType: String,
        darkTheme: Theme?,
        isDeviceNightMode: Boolean
    ) {
        if (languageVariableName.isNotEmpty()) this.languageVariableName = languageVariableName
        if (themeVariant.isNotEmpty()) this.themeVariant = themeVariant
        this.isDeviceNightMode = isDeviceNightMode
        this.eventName = eventName
        this.formKey = formKey
        if (themeMode != null) this.themeMode = themeMode
        if (triggerType.isNotEmpty()) this.triggerType = triggerType
        // The direct path needs all four of pages, both themes and parameters; missing any one
        // falls back to the repository.
        if (isFirstInit && formDataStructures != null && lightTheme != null && darkTheme != null && parameters != null) {
            initializeForm(formDataStructures, lightTheme, darkTheme, parameters, isDeviceNightMode)
            return
        }
        fetchAndLoadForm(isDeviceNightMode)
    }

    /**
     * Emits loading, then either an error state or a plain state followed by the published form.
     */
    private fun fetchAndLoadForm(isDeviceOnNightMode: Boolean) {
        viewModelScope.launch {
            viewStateChannel.send(FormViewState(isLoading = true))
            // A key with no stored form ends here with an error state and no pages.
            val form = oblanorSurveyRepository.getForm(formKey) ?: run {
                viewStateChannel.send(FormViewState(isError = true, throwable = Exception("Form does not exist in local database.")))
                return@launch
            }

            when (val res = buildForm.build(form, triggerType, languageVariableName)) {
                is BuildFormDataResult.BuildingError -> {
                    viewStateChannel.send(FormViewState(isError = true, throwable = res.throwable))
                }
                is BuildFormDataResult.Built -> {
                    // A default FormViewState clears the loading state before the pages are
                    // published.
                    viewStateChannel.send(FormViewState())
                    applyTheme(res.parameters.lightTheme, res.parameters.darkTheme, isDeviceOnNightMode)
                    // Must be set before the update calls below, since they all read
                    // formParameters.
                    formParameters = res.parameters
                    _pages.value = res.formPages
                    _toggle.value = res.parameters.isUseToggleTranslations
                    _languagesFlow.value = res.parameters.languages
                    updateMetricsEnabled()
                    updateNotifyOptions()
                    updateShowHeader()
                    updateAllowsManualPost()
                    // The metric is sent only when updateMetricsEnabled just turned metrics on.
                    postMetricEvent(MetricEvent.FormShown())
                }
                else -> Unit
            }
        }
    }

    /**
     * Same publishing steps as the success branch of fetchAndLoadForm, using data already in hand.
     */
    private fun initializeForm(
        pages: List<FormDataStructure>,
        lightTheme: Theme?, darkTheme: Theme?,
        formParams: FormParameters,
        isDeviceNightMode: Boolean
    ) {
        formParameters = formParams
        applyTheme(lightTheme, darkTheme, isDeviceNightMode)
        _pages.value = pages
        _toggle.value = formParams.isUseToggleTranslations
        _languagesFlow.value = formParams.languages
        updateMetricsEnabled()
        updateNotifyOptions()
        updateShowHeader()
        updateAllowsManualPost()
        postMetricEvent(MetricEvent.FormShown())
    }

    /**
     * ThemeMode.System follows the device flag; Light and Dark ignore it. A null theme for the
     * chosen mode is published as null.
     */
    private fun applyTheme(lightTheme: Theme?, darkTheme: Theme?, isDeviceNight: Boolean) {
        val selectedTheme = when (themeMode) {
            ThemeMode.Light -> lightTheme
            ThemeMode.Dark -> darkTheme
            ThemeMode.System -> if (isDeviceNight) darkTheme else lightTheme
        }
        _themeLiveData.value = selectedTheme
    }

    private fun updateShowHeader() {
        val advanced = formParameters?.streamProperties?.advanced
        _shouldShowHeader.value = advanced?.showHeader ?: false
    }

    private fun updateAllowsManualPost() {
        allowsManualPost = formParameters?.streamProperties?.advanced?.allowsManualPost ?: false
    }

    /**
     * Returns false for the two exception types onLayoutChanged expects when the page or component
     * is not ready; anything else is rethrown.
     */
    private fun handleException(e: Exception): Boolean {
        return when (e) {
            is IndexOutOfBoundsException -> false
            is IllegalStateException -> false
            else -> {
                e.printStackTrace()
                throw e
            }
        }
    }

    /**
     * Looks up the component with this layout key on the current page and reports it through data,
     * together with whether the language changed since it was last reported.
     */
    fun onLayoutChanged(
        layoutID: String,
        data: (success: Boolean, isDifferentThanLast: Boolean, component: ViewComponent?) -> Unit
    ) {
        try {
            // Gives null for no match or several matches; then data is never called.
            val componentValue = pageViewComponents[currentPage].singleOrNull {
                it.layoutKey == layoutID
            }
            componentValue?.let { viewComponent ->
                if (!viewComponent.viewComponent.isComponentVisible()) ++hiddenComponentsCount
                data(
                    true,
                    viewComponent.lastValue != languageVariableName,
                    viewComponent.viewComponent
                )
                viewComponent.setLastValue(languageVariableName)
            }
        } catch (e: Exception) {
            // A missing page slot reports success = false with no component; other exceptions
            // escape.
            data(handleException(e), false, null)
        }
    }

    /**
     * Joins the post so its Deferred is in postingJobsList before the result check awaits the
     * list.
     */
    private suspend fun postLastPage(page: Int) {
        debugLog("MainFormDialogViewModel.kt", "posting last page...")
        viewStateChannel.send(FormViewState(isLoading = true))
        postData(
            currentPage = page,
            isCompleted = true,
        ).join()
        checkIfFinalPageIsPostedSuccessfully()
        // The email step and the close step exclude each other through sendEmailNotification, and
        // a posting error skips both.
        sendEmailNotificationIfEnabled()
        closeFormIfNoErrorAndNoEmail()
    }

    private suspend fun sendEmailNotificationIfEnabled() {
        if (!hasPostingError && sendEmailNotification) {
            debugLog("MainFormDialogViewModel.kt", "Send email notification is enabled...")
            executePostEmailNotificationAndCloseFormLogic()
        }
    }

    /**
     * With email notification on, closing is left to the email step instead.
     */
    private suspend fun closeFormIfNoErrorAndNoEmail() {
        if (!hasPostingError && !sendEmailNotification) {
            checkIfShouldAutoCloseTheForm()
        }
    }

    /**
     * Launches a coroutine that rebuilds feedbackData from metadata plus one entry per data
     * option, then posts it as a Feedback and stores the Deferred for the page number passed in.
     */
    private fun postData(currentPage: Int, isCompleted: Boolean = false): Job {
        return viewModelScope.launch {
            // Cleared first so values from an earlier post are not sent twice.
            feedbackData.clear()
            buildFeedbackData(feedbackData, isCompleted)
            // Without formParameters no data options run and only the metadata is sent.
            formParameters?.sendOptions?.dataOptions?.forEach { dataOption ->
                val filterZeroId = normalizeId(dataOption.componentId)
                // Components of every page that belong to this data option
                val component = pageViewComponents.filter {
                    // Searches every page, so a component answered on an earlier page is still
                    // found.
                    it.any { viewComponent ->
                        viewComponent.layoutKey == filterZeroId
                    }
                }.flatten().toMutableList()
                // Hidden components are dropped, so their data options fall through to the
                // empty-value branch.
                component.removeAll { !it.viewComponent.isComponentVisible() }
                component.removeAll { it.layoutKey != normalizeId(dataOption.componentId) }
                // Zero or several matches on layoutID give null, which also leads to an empty
                // value.
                val getComponent = component.singleOrNull { it.viewComponent.layoutID == filterZeroId }
                // The component type is the text before the first underscore: "checkbox_abc_2"
                // selects CheckBox; an unknown prefix gives null.
                when (ComplexLayoutsPostingEvent.getEvents()[dataOption.componentId.substringBefore("_")]) {
                    ComplexLayoutsPostingEvent.CheckBox -> {
                        // Ids containing "extra" post the single selected value instead of one
                        // entry from the selection list.
                        if (!dataOption.componentId.contains("extra")) {
                            // The trailing number picks which selection to send; "checkbox_abc_1"
                            // sends the second selected value. A tail that is not a number adds
                            // nothing for this option.
                            dataOption.componentId.substringAfterLast("_").toIntOrNull()
                                ?.let { index ->
                                    if (getComponent != null) {
                                        // The item is added from the model callback; a missing
                                        // index in the selection list sends an empty string.
                                        getComponent.viewComponent.setOnModelChanged { model ->
                                            addFeedbackItem(
                                                dataOption.feedbackLabel,
                                                dataOption.feedbackKey,
                                                model.selectedValues?.getOrNull(index) ?: ""
                                            )
                                        }
                                    } else {
                                        // A missing or hidden component still sends its label and
                                        // key with an empty value.
                                        addFeedbackItem(
                                            feedbackLabel = dataOption.feedbackLabel,
                                            feedbackKey = dataOption.feedbackKey
                                        )
                                    }
                                }
                        } else {
                            dataOption.componentId.substringAfterLast("_").toIntOrNull()
                                ?.let { index ->
                                    if (getComponent != null) {
                                        getComponent.viewComponent.setOnModelChanged { model ->
                                            addFeedbackItem(
                                                dataOption.feedbackLabel,
                                                dataOption.feedbackKey,
                                                model.selectedValue ?: ""
                                            )
                                        }
                                    } else {
                                        addFeedbackItem(
                                            feedbackLabel = dataOption.feedbackLabel,
                                            feedbackKey = dataOption.feedbackKey
                                        )
                                    }
                                }
                        }
                    }
                    ComplexLayoutsPostingEvent.Contact -> {
                        // The contact field is the text after the last underscore, e.g.
                        // "contact_abc_email" selects Email; an unknown field adds nothing.
                        when (ContactFieldsEvent.getEvents()[dataOption.componentId.substringAfterLast("_")]) {
                            ContactFieldsEvent.Title -> {
                                if (getComponent != null) {
                                    getComponent.viewComponent.setOnModelChanged { model ->
                                        addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.contactData?.title ?: "")
                                    }
                                } else {
                                    addFeedbackItem(
                                        feedbackLabel = dataOption.feedbackLabel,
                                        feedbackKey = dataOption.feedbackKey
                                    )
                                }
                            }
                            ContactFieldsEvent.FirstName -> {
                                if (getComponent != null) {
                                    getComponent.viewComponent.setOnModelChanged { model ->
                                        addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.contactData?.firstName ?: "")
                                    }
                                } else {
                                    addFeedbackItem(
                                        feedbackLabel = dataOption.feedbackLabel,
                                        feedbackKey = dataOption.feedbackKey
                                    )
                                }
                            }
                            ContactFieldsEvent.Name -> {
                                if (getComponent != null) {
                                    getComponent.viewComponent.setOnModelChanged { model ->
                                        addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.contactData?.let { c -> c.fullName ?: c.lastName } ?: "")
                                    }
                                } else {
                                    addFeedbackItem(
                                        feedbackLabel = dataOption.feedbackLabel,
                                        feedbackKey = dataOption.feedbackKey
                                    )
                                }
                            }
                            ContactFieldsEvent.Email -> {
                                if (getComponent != null) {
                                    getComponent.viewComponent.setOnModelChanged { model ->
                                        addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.contactData?.email ?: "")
                                    }
                                } else {
                                    addFeedbackItem(
                                        feedbackLabel = dataOption.feedbackLabel,
                                        feedbackKey = dataOption.feedbackKey
                                    )
                                }
                            }
                            ContactFieldsEvent.Phone -> {
                                if (getComponent != null) {
                                    getComponent.viewComponent.setOnModelChanged { model ->
                                        addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.contactData?.message ?: "")
                                    }
                                } else {
                                    addFeedbackItem(
                                        feedbackLabel = dataOption.feedbackLabel,
                                        feedbackKey = dataOption.feedbackKey
                                    )
                                }
                            }
                            ContactFieldsEvent.Phone2 -> {
                                if (getComponent != null) {
                                    getComponent.viewComponent.setOnModelChanged { model ->
                                        addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.contactData?.subjectName ?: "")
                                    }
                                } else {
                                    addFeedbackItem(
                                        feedbackLabel = dataOption.feedbackLabel,
                                        feedbackKey = dataOption.feedbackKey
                                    )
                                }
                            }
                            null -> {}
                        }
                    }
                    // Both radio branches send the selected value, with an empty string when
                    // nothing is selected.
                    ComplexLayoutsPostingEvent.RadioButton -> {
                        if (!dataOption.componentId.contains("extra")) {
                            if (getComponent != null) {
                                getComponent.viewComponent.setOnModelChanged { model ->
                                    addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.selectedValue ?: "")
                                }
                            } else {
                                addFeedbackItem(
                                    feedbackLabel = dataOption.feedbackLabel,
                                    feedbackKey = dataOption.feedbackKey
                                )
                            }
                        } else {
                            if (getComponent != null) {
                                getComponent.viewComponent.setOnModelChanged { model ->
                                    addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.selectedValue ?: "")
                                }
                            } else {
                                addFeedbackItem(
                                    feedbackLabel = dataOption.feedbackLabel,
                                    feedbackKey = dataOption.feedbackKey
                                )
                            }
                        }
                    }
                    ComplexLayoutsPostingEvent.Image -> {
                        if (getComponent != null) {
                            getComponent.viewComponent.setOnModelChanged { model ->
                                addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.selectedValue ?: "")
                            }
                        } else {
                            addFeedbackItem(
                                feedbackLabel = dataOption.feedbackLabel,
                                feedbackKey = dataOption.feedbackKey
                            )
                        }
                    }
                    ComplexLayoutsPostingEvent.Rating -> {
                        if (getComponent != null) {
                            getComponent.viewComponent.setOnModelChanged { model ->
                                addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.selectedValue ?: "")
                            }
                        } else {
                            addFeedbackItem(
                                feedbackLabel = dataOption.feedbackLabel,
                                feedbackKey = dataOption.feedbackKey
                            )
                        }
                    }
                    ComplexLayoutsPostingEvent.CES -> {
                        if (getComponent != null) {
                            getComponent.viewComponent.setOnModelChanged { model ->
                                addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.selectedValue ?: "")
                            }
                        } else {
                            addFeedbackItem(
                                feedbackLabel = dataOption.feedbackLabel,
                                feedbackKey = dataOption.feedbackKey
                            )
                        }
                    }
                    // Types without an entry in getEvents send the selected value.
                    null -> {
                        if (getComponent != null) {
                            getComponent.viewComponent.setOnModelChanged { model ->
                                addFeedbackItem(dataOption.feedbackLabel, dataOption.feedbackKey, model.selectedValue ?: "")
                            }
                        } else {
                            addFeedbackItem(
                                feedbackLabel = dataOption.feedbackLabel,
                                feedbackKey = dataOption.feedbackKey
                            )
                        }
                    }
                }
            }
            // Missing send options fall back to an empty URL, page count 0 and an empty account
            // id.
            val url = formParameters?.sendOptions?.sendUrl ?: ""
            val pc = formParameters?.streamProperties?.pageCount ?: 0
            val id = formParameters?.sendOptions?.accountId ?: ""
            // data gets a copy of feedbackData as it stands here, so items added to feedbackData
            // later are not in this Feedback.
            feedback = Feedback(
                hasRetried = false,
                formPosted = formPosted,
                url = url,
                pageCount = pc,
                accountId = id,
                data = feedbackData.toMutableList()
            )
            // Runs on Dispatchers.Default; the Deferred is stored rather than awaited, so this
            // coroutine ends without waiting for the response.
            val postPageData = async(Dispatchers.Default) {
                oblanorSurveyRepository.postFeedback(feedback!!)
            }
            // Replaces any earlier post for the same page so only the newest one is awaited.
            setPostJob(postingJobsList, currentPage, postPageData)
            debugLog("MainFormDialogViewModel.kt", "Post jobs amount is: ${postingJobsList.size}")
            formPosted = true
        }
    }

    /**
     * Keeps postingJobsList indexed by page: an existing slot gets its old post cancelled and
     * replaced; a missing slot is inserted at pageNumber.
     */
    private fun setPostJob(
        postingJobsList: MutableList<Deferred<ResponseSource<Any>>>,
        pageNumber: Int,
        postPageData: Deferred<ResponseSource<Any>>
    ) {
        try {
            postingJobsList[pageNumber].cancel()
            postingJobsList[pageNumber] = postPageData
        } catch (e: Exception) {
            try {
                // Works when pageNumber equals the list size; a larger pageNumber throws here too,
                // and the job is only logged, not stored.
                postingJobsList.add(pageNumber, postPageData)
            } catch (e1: Exception) {
                debugLog("MainFormDialogViewModel.kt", "FATAL ERROR DURING ADDING POST JOB.")
                e1.printStackTrace()
            }
        }
    }

    /**
     * Takes the text between the first and second underscore: "radio_q7_extra" gives "q7"; with
     * only one underscore, everything after it.
     */
    private fun normalizeId(raw: String): String {
        return try {
            raw.substringAfter("_").substringBefore("_")
        } catch (e: Exception) {
            raw.substringAfter("_")
        }
    }

    /**
     * Screenshot attachment depends on the type of the last component on the current page. This
     * throws if that page is not registered, or is empty, since lastIndex is then -1.
     */
    fun updateCanAttachScreenshot() {
        if (formParameters?.streamProperties?.advanced?.allowScreenshot == true) {
            val pageComponents = pageViewComponents[currentPage]
            val viewComponent = pageComponents[pageComponents.lastIndex].viewComponent
            val filter = LayoutsFilter.getFilters()[viewComponent.type]
            // The when covers every filter plus null, so an unknown type disallows screenshots.
            _allowScreenShot.value = when (filter) {
                LayoutsFilter.Category -> true
                LayoutsFilter.CheckBox, LayoutsFilter.Contact -> false
                LayoutsFilter.CustomerEffortScore, LayoutsFilter.Dropdown,
                LayoutsFilter.GoalCompletionRate, LayoutsFilter.NetPromoterScore -> true
                LayoutsFilter.PageBreak -> false
                LayoutsFilter.RadioButton, LayoutsFilter.Rating -> true
                LayoutsFilter.ScreenShot -> false
                LayoutsFilter.SectionBreak -> true
                LayoutsFilter.SingleLineInput, LayoutsFilter.Textarea, LayoutsFilter.Thumbs,
                LayoutsFilter.Link, LayoutsFilter.Multimedia, null -> false
            }
        } else {
            _allowScreenShot.value = false
        }
    }

    /**
     * Adds the metadata entries sent with every page: customer, survey id, viewport, user agent,
     * survey name, trigger, bridge data, SDK version, completion and app name.
     */
    private fun buildFeedbackData(list: MutableList<FeedbackData>, isFormCompletelyFilled: Boolean) {
        val survey = FeedbackData("Survey ID", "id", feedbackId)
        // A null useCustomer counts as true; only an explicit false leaves the customer entry out.
        if (formParameters?.sendOptions?.useCustomer != false) {
            list.add(
                FeedbackData(
                    formParameters?.sendOptions?.forceCustomer?.customerLabel ?: "",
                    "customer",
                    customerId
                )
            )
        }
        list.add(survey)
        list.add(FeedbackData("Viewport", "viewport", UtilsModule.getViewport()))
        list.add(FeedbackData("User Agent", "agent", UtilsModule.getUserAgent("3.0.0")))
        list.add(
            FeedbackData(
                "Survey",
                "category",
                formParameters?.streamProperties?.surveyName ?: ""
            )
        )
        // A blank or empty trigger name adds no trigger entry.
        if (!eventName.isEmptyOrBlank()) list.add(FeedbackData("Feedback trigger", "category", eventName))
        (FormMetaDataBridge.sharedData + FormMetaDataBridge.extraData).forEach {
            // Entries come from sharedData merged with extraData; for a key present in both, the
            // extraData value wins, as Map.plus gives the right-hand map priority.
            list.add(FeedbackData(it.key, "category", it.value))
        }
        list.add(FeedbackData("SDK version", "category", "Oblanor Android SDK 3.0.0"))
        // A complete post reports "100%"; a partial post reports progressFor at the current page.
        list.add(
            FeedbackData(
                "Form completion percentage",
                "category",
                if (isFormCompletelyFilled) "100%" else progressFor(currentPage)
            )
        )
        list.add(FeedbackData("App name", "category", appName))
    }

    private fun addFeedbackItem(
        feedbackLabel: String,
        feedbackKey: String,
        feedbackValue: String = ""
    ) {
        feedbackData.add(FeedbackData(feedbackLabel, feedbackKey, feedbackValue))
    }

    /**
     * When every counted component of the current page is hidden, the page is skipped in the
     * direction of travel: forward posts or advances, backward goes back again.
     */
    fun checkIfAllLayoutsAreHideOnInit() {
        // Example: a middle page with 4 layouts compares against 3; the last page with 4 layouts
        // compares against 4.
        val lastPageLayoutsSize = when (currentPage) {
            pages.value.lastIndex -> {
                pages.value[currentPage].layouts.size
            }
            else -> {
                pages.value[currentPage].layouts.size - 1
            }
        }
        // hiddenComponentsCount 0 never matches, so a page with no layouts is not skipped.
        if (isMovingForward && lastPageLayoutsSize == hiddenComponentsCount && hiddenComponentsCount != 0) {
            if (isLastPage()) {
                viewModelScope.launch {
                    postLastPage(currentPage)
                }
            } else {
                // Not joined or awaited, so the next page shows at once.
                executeNextPage()
            }
        }
        // Going back from page 0 does nothing, since executeRestPageLogic checks that.
        if (isMovingBack && lastPageLayoutsSize == hiddenComponentsCount && hiddenComponentsCount != 0) {
            executeRestPageLogic()
        }
    }

    // True when no visible component follows the given index on the current page
    private fun isPageCompleted(index: Int): Boolean {
        // Example: 5 components, index 2, components 3 and 4 hidden gives 0 remaining, so the page
        // counts as completed.
        val remaining = try {
            pageViewComponents[currentPage]
                .filterIndexed { i, component -> i > index && component.viewComponent.isComponentVisible() }
                .size
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing page slot counts as not completed, so no auto post happens.
            return false
        }
        return remaining == 0
    }

    /**
     * The UI is expected to dismiss the dialog when it collects dismissForm.
     */
    fun closeForm() {
        viewModelScope.launch {
            viewStateChannel.send(FormViewState(dismissForm = true))
        }
    }

    fun isEmailValid(): Boolean = emailValid

    /**
     * Uses the slider's progress value only when the slider has a name; 0 and 100 fall back to
     * defaultProgress. Example: value 40 gives 40, value 100 gives 94.
     */
    fun progressValue(): Int {
        val sliderProps = formParameters?.streamProperties?.sliderProps
        return if (!sliderProps?.sliderName.isNullOrEmpty()) {
            // The null check on sliderName lets sliderProps be used here without a safe call.
            val value = sliderProps.progressValue ?: 0
            when (value) {
                0, 100 -> defaultProgress
                else -> value
            }
        } else defaultProgress
    }

    /**
     * Only an invalid count of zero marks the page valid.
     */
    private fun setComponentsValid(valid: Int) {
        this.componentsValid = valid == 0
    }

    fun checkComponentsAttachedToThisPage() {
        // Runs once pagerJob completes; each component is then marked attached only if its page
        // index equals currentPage at that moment.
        pagerJob?.invokeOnCompletion {
            pageViewComponents.forEachIndexed { index, pageList ->
                pageList.forEach { pair ->
                    pair.viewComponent.setComponentAttachedToPage(index == currentPage)
                }
            }
        }
    }

    /**
     * Registers a callback on each current-page component that runs the block rules and counts
     * models with errors, then stores validity from that count.
     */
    fun checkComponentsDataIsValid(): Boolean {
        var invalidCount = 0
        try {
            pageViewComponents[currentPage].forEach {
                it.viewComponent.canComponentShowErrors = it.viewComponent.canComponentShowErrors
                it.viewComponent.setOnModelChanged { model ->
                    applyComponentRules(model)
                    // invalidCount is read right after the loop, so only callbacks that have run
                    // by then are counted.
                    if (model.hasErrors()) invalidCount++
                }
            }
            setComponentsValid(invalidCount)
        } catch (e: Exception) {
            // On a missing page the earlier componentsValid value is returned unchanged.
            e.printStackTrace()
        }
        return componentsValid
    }

    /**
     * Registers the rule callback on each current-page component and re-applies its visibility.
     * Throws if the current page has no registered components.
     */
    fun checkCurrentPageComponentsVisibility() {
        pageViewComponents[currentPage].forEach {
            it.viewComponent.setOnModelChanged { model ->
                applyComponentRules(model)
            }
            it.viewComponent.setComponentVisible(it.viewComponent.isComponentVisible())
            if (!it.viewComponent.isComponentVisible()) {
                // Adds to the running count without resetting it first.
                hiddenComponentsCount++
            }
        }
    }

    /**
     * The eventName parameter names the metric, while the event props carry the stored trigger
     * name from this.eventName.
     */
    fun buildMetrics(eventName: String, isFinalPage: Boolean = false): Metrics {
        val surveyKey = formParameters?.surveyKey ?: ""
        val time = TimeProvider().currentTime()
        val deviceInfo = UtilsModule.getDeviceInfo()
        val viewport = UtilsModule.getViewport()
        // Positions follow the EventProps constructor: next page, trigger, progress, slider name
        // and start, current page, slider end, account id and trigger type.
        val eventProps = EventProps(
            nextPageNumber().toString(),
            this.eventName,
            if (isFinalPage) 100 else progressFor(currentPage),
            formParameters?.streamProperties?.sliderProps?.sliderName ?: "",
            formParameters?.streamProperties?.sliderStart?.toString() ?: "",
            currentPage.toString(),
            formParameters?.streamProperties?.sliderEnd?.toString() ?: "",
            formParameters?.sendOptions?.accountId ?: "",
            formParameters?.triggerType ?: ""
        )
        val dextra = Dextra(eventName, eventProps)
        // The empty strings fill Metrics fields this view model does not set.
        return Metrics(dextra, "", time, "", surveyKey, feedbackId, "", "", "", deviceInfo, viewport)
    }

    private fun nextPageNumber(): Int {
        return currentPage + 1
    }

    private fun progressFor(pageNumber: Int): Int {
        // Progress is derived from the page index and the number of published pages.
        return calculateProgress(pageNumber, pages.value.size)
    }

    /**
     * With no pages lastIndex is -1, so page 0 is not the last page.
     */
    private fun isLastPage(): Boolean = currentPage == pages.value.lastIndex

    private fun updateNotifyOptions() {
        val notifyObject = formParameters?.streamProperties?.notifyObject
        // Without a notify object the earlier notification settings stay in place.
        if (notifyObject != null) {
            sendEmailNotification = notifyObject.sendEmailNotification
            includeFeedbackInEmail = notifyObject.includeFeedback
        }
    }

    /**
     * Debounced: each call cancels the previous check, so only the value left unchanged for 300 ms
     * is sent to the repository. Blank email or shouldValidate false does nothing and keeps the
     * earlier emailValid.
     */
    fun validateEmail(shouldValidate: Boolean, email: String) {
        if (shouldValidate && email.isNotEmpty()) {
            emailJob?.cancel()
            emailJob = viewModelScope.launch(Dispatchers.Default) {
                delay(300)
                // Each send suspends until the UI takes the event, since validationChannel is a
                // rendezvous channel.
                validationChannel.send(ValidationEmailEvent.Loading)
                val accountId = formParameters?.sendOptions?.accountId ?: ""
                val responseSource = oblanorSurveyRepository.validateEmail(accountId, email)
                // Any response other than Success counts as invalid.
                emailValid = responseSource is ResponseSource.Success
                if (emailValid) {
                    validationChannel.send(ValidationEmailEvent.Validated)
                } else {
                    validationChannel.send(ValidationEmailEvent.NotValid)
                }
            }
        }
    }

    /**
     * With a non-empty notification email, sends it and closes on success; without one, closes
     * directly if posting was not cancelled and had no error.
     */
    private suspend fun executePostEmailNotificationAndCloseFormLogic() {
        if (::_notificationEmail.isInitialized && _notificationEmail.isNotEmpty()) {
            if (sendEmailNotification) {
                // Launched rather than awaited, so postLastPage returns before the email result,
                // and closing happens later inside this coroutine.
                viewModelScope.launch {
                    val result = oblanorSurveyRepository.postEmailNotification(
                        formParameters?.sendOptions?.accountId ?: "",
                        formParameters?.surveyKey ?: "",
                        _notificationEmail,
                        if (includeFeedbackInEmail) feedbackData else null,
                    )
                    // An email error stores the message and leaves the form open.
                    if (result is ResponseSource.Error) {
                        errorMessage = result.exception.message.toString()
                    } else if (result is ResponseSource.Success<*> && isPostingNotCancelled() && hasNoPostingError()) {
                        checkIfShouldAutoCloseTheForm()
                    }
                }
            }
            return
        }
        debugLog("MainFormDialogViewModel.kt", "notification email is not initialized or is empty...")
        if (isPostingNotCancelled() && hasNoPostingError()) {
            debugLog("MainFormDialogViewModel.kt", "Post jobs completed and no error occurred...")
            checkIfShouldAutoCloseTheForm()
        }
    }

    /**
     * sendState decides the ending: null or 0 shows the success message and stays open; -1 closes
     * at once with no success message; any other value shows the message, waits that many
     * milliseconds, then closes. Example: 3000 waits three seconds.
     */
    private suspend fun checkIfShouldAutoCloseTheForm() {
        val sleep = formParameters?.streamProperties?.sendState
        if (sleep != null && sleep != 0) {
            if (sleep == -1) {
                FormMetaDataBridge.emitFormState(FormState.FormSent(feedback))
                debugLog("MainFormDialogViewModel.kt", "Sending metrics event...")
                // Joined so the FeedbackSent metric finishes, or is skipped, before the close is
                // signalled.
                postMetricEvent(MetricEvent.FeedbackSent()).join()
                debugLog("MainFormDialogViewModel.kt", "Metrics sent.")
                _closeFormState.value = CloseFormState.Start(feedback)
                viewStateChannel.send(FormViewState(closeHandler = true))
            } else {
                viewStateChannel.send(FormViewState(successMessage = true))
                FormMetaDataBridge.emitFormState(FormState.FormSent(feedback))
                debugLog("MainFormDialogViewModel.kt", "Sending metrics event...")
                postMetricEvent(MetricEvent.FeedbackSent()).join()
                debugLog("MainFormDialogViewModel.kt", "Metrics sent.")
                // delay takes milliseconds, so sendState is a wait in milliseconds.
                delay(sleep.toLong())
                _closeFormState.value = CloseFormState.Start(feedback)
                viewStateChannel.send(FormViewState(closeHandler = true))
            }
        } else {
            // The form stays open here; only the success message is shown.
            FormMetaDataBridge.emitFormState(FormState.FormSent(feedback))
            debugLog("MainFormDialogViewModel.kt", "Sending metrics event...")
            postMetricEvent(MetricEvent.FeedbackSent()).join()
            debugLog("MainFormDialogViewModel.kt", "Metrics sent.")
            viewStateChannel.send(FormViewState(successMessage = true))
        }
    }

    /**
     * Awaits every stored post, then judges success by the last result only, so an error on an
     * earlier page is not reported here.
     */
    private suspend fun checkIfFinalPageIsPostedSuccessfully() {
        // awaitAll throws if any stored Deferred failed, which ends the calling coroutine before
        // the flags below are set.
        val awaitedResults = postingJobsList.awaitAll()
        // With no posts stored, hasPostingError keeps its earlier value.
        if (awaitedResults.isEmpty()) return
        val errors = mutableListOf<Exception>()
        val lastResult = awaitedResults.lastOrNull() ?: return
        if (lastResult is ResponseSource.Error) {
            errors.add(lastResult.exception)
            errorMessage = lastResult.exception.message ?: ""
        }
        if (errors.isEmpty()) {
            debugLog("MainFormDialogViewModel.kt", "No exceptions registered.")
            hasPostingError = false
            return
        }
        // Setting this blocks both the email step and the close step that follow.
        hasPostingError = true
        val exception = errors.firstOrNull()
        debugLog("MainFormDialogViewModel.kt", "Errors during posting process... Exception message: ${exception?.message}")
        FormMetaDataBridge.emitFormState(FormState.Error(errorMessage ?: "", true))
        viewStateChannel.send(FormViewState(isError = true))
        // A retry helper is created from the last Feedback; nothing happens when no Feedback was
        // built.
        feedback?.let { PostingFeedbackRetry(it, oblanorSurveyRepository) }
    }

    /**
     * Moves one page back; page 0 does nothing.
     */
    fun executeRestPageLogic() {
        if (currentPage != 0) {
            // Turned off so pages reached again are not auto-posted.
            autoClose = false
            --currentPage
            isMovingBack = true
            isMovingForward = false
            viewModelScope.launch {
                viewStateChannel.send(FormViewState(decreasePage = true))
                postMetricEvent(MetricEvent.PreviousPage())
            }
        }
    }

    /**
     * Moves one page forward; on the last page nothing happens.
     */
    private fun executeNextPage() {
        if (hasNextPage()) {
            ++currentPage
            isMovingForward = true
            isMovingBack = false
            // trySend cannot suspend, so this works from code outside a coroutine.
            viewStateChannel.trySend(FormViewState(increasePage = true))
            postMetricEvent(MetricEvent.NextPage())
        }
    }

    /**
     * Example: 3 pages give lastIndex 2, so pages 0 and 1 have a next page.
     */
    private fun hasNextPage(): Boolean = currentPage < pages.value.lastIndex

    /**
     * Returns the Job so callers can join it; when metrics are off the job ends at once without a
     * request.
     */
    private fun postMetricEvent(event: MetricEvent): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            if (!metricsEnabled) return@launch
            val metrics = when (event) {
                is MetricEvent.FeedbackSent -> buildMetrics(event.eventName)
                is MetricEvent.FormHidden -> buildMetrics(event.eventName)
                is MetricEvent.FormShown -> buildMetrics(event.eventName)
                is MetricEvent.NextPage -> buildMetrics(event.eventName)
                is MetricEvent.PreviousPage -> buildMetrics(event.eventName)
            }
            val responseSource = oblanorSurveyRepository.postMetrics(metrics)
            // A failed metric post is only logged.
            if (responseSource is ResponseSource.Error) {
                debugLog("MainFormDialogViewModel.kt", responseSource.exception.message.toString())
            }
        }
    }

    /**
     * A missing setting turns metrics off.
     */
    private fun updateMetricsEnabled() {
        metricsEnabled = formParameters?.streamProperties?.advanced?.metricsEnabled ?: false
    }

    private fun isPostingNotCancelled(): Boolean {
        return !postingCancelled
    }

    private fun hasNoPostingError(): Boolean {
        return !hasPostingError
    }

    /**
     * Each case carries the event name sent as the metric's name; postMetricEvent builds all of
     * them the same way.
     */
    sealed class MetricEvent {
        data class FeedbackSent(val eventName: String = "Feedback sent") : MetricEvent()
        data class FormHidden(val eventName: String = "Form hidden") : MetricEvent()
        data class FormShown(val eventName: String = "Form shown") : MetricEvent()
        data class NextPage(val eventName: String = "Next page") : MetricEvent()
        data class PreviousPage(val eventName: String = "Previous page") : MetricEvent()
    }

    /**
     * Contact fields posted by postData, keyed by the text after the last underscore of a data
     * option's componentId.
     */
    sealed class ContactFieldsEvent {
        object Title : ContactFieldsEvent()
        object FirstName : ContactFieldsEvent()
        object Name : ContactFieldsEvent()
        object Email : ContactFieldsEvent()
        object Phone : ContactFieldsEvent()
        object Phone2 : ContactFieldsEvent()
        companion object {
            /**
             * Keys must match exactly and are case-sensitive; any other text gives null, and
             * postData then adds nothing.
             */
            private val events: HashMap<String, ContactFieldsEvent> = hashMapOf(
                "title" to Title,
                "firstname" to FirstName,
                "name" to Name,
                "email" to Email,
                "phone" to Phone,
                "phone2" to Phone2
            )

            fun getEvents(): HashMap<String, ContactFieldsEvent> {
                return events
            }
        }
    }

    /**
     * Component types posted by postData, keyed by the text before the first underscore of a data
     * option's componentId.
     */
    sealed class ComplexLayoutsPostingEvent {
        object CheckBox : ComplexLayoutsPostingEvent()
        object RadioButton : ComplexLayoutsPostingEvent()
        object Contact : ComplexLayoutsPostingEvent()
        object Image : ComplexLayoutsPostingEvent()
        object Rating : ComplexLayoutsPostingEvent()
        object CES : ComplexLayoutsPostingEvent()
        companion object {
            /**
             * A prefix missing here gives null, which postData treats as a single selected value.
             */
            private val events: HashMap<String, ComplexLayoutsPostingEvent> = hashMapOf(
                "checkbox" to CheckBox,
                "radio" to RadioButton,
                "contact" to Contact,
                "screenshot" to Image,
                "rating" to Rating,
                "ces" to CES
            )

            fun getEvents(): HashMap<String, ComplexLayoutsPostingEvent> {
                return events
            }
        }
    }
}
