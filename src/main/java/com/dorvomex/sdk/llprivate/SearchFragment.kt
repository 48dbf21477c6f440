/*
 * Runs the search bottom sheet of an embedded map screen: a text field, a levels button, a
 * directions or clear button, and four stacked lists for custom actions, recent searches, search
 * suggestions and suggested locations. User input (typing, key presses, clicks, sheet drags) is
 * turned into LLAction objects sent to a view model shared through the parent fragment. Work the
 * view model requests shows up as boolean InProgress flags on LLState, and each flag's observer
 * does the view work, then reports back with the matching Finish action. onViewCreated binds and
 * wires the views, and only after that can initUIObservers be registered, because the observers
 * use the view lifecycle. maybeToggleSearchContent decides which list shows, and
 * updateBottomSpacerSize pads the sheet after each content change.
 */
package com.dorvomex.sdk.llprivate

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvomex.sdk.R
import kotlin.math.max

/**
 * Implements LLUIObserver so that initUIObservers can be called once the view exists. The fragment
 * keeps no search data of its own, and every read goes through llState().
 */
class SearchFragment : Fragment(), LLUIObserver {

    /**
     * Scoped to the parent fragment's ViewModelStore, so this fragment shares one LLViewModel
     * instance with any other fragment that uses the same owner; requireParentFragment throws if
     * this fragment is not nested.
     */
    private val llViewModel: LLViewModel by viewModels({ requireParentFragment() })
    /**
     * Assigned only by initGrabController, which runs when isInitGrabFoodOrderingInProgress fires.
     * The two Grab observers further down would throw if they ran before that.
     */
    private lateinit var grabController: GrabController
    /**
     * Bound in initBottomSheet and driven both by user drags and by the maximize, half-expand and
     * minimize observers.
     */
    private lateinit var searchBottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var llSearchBottomSheetCoordinator: CoordinatorLayout

    private lateinit var llBottomSheetHeaderTopRimBackgroundDropShadow: View
    private lateinit var llBottomSheetHeaderTopRimBackground: View
    private lateinit var llBottomSheetHeaderSelectorCloseControl: ImageView

    private lateinit var llSearchHeader: View;                                      private lateinit var llSearchHintTextView: TextView
    private lateinit var llSearchEditText: EditText
    private lateinit var llSearchHeaderBackground: View;                                private lateinit var llMapScreenClearTextButton: ImageView
    private lateinit var llSearchInputFieldBackground: ImageView;                       private lateinit var llDirectionsButtonImageView: ImageView
    private lateinit var llMapScreenSearchImageView: ImageView;                         private lateinit var llLevelsButtonBackgroundImageView: ImageView
    private lateinit var llLevelsButtonImageView: ImageView;                            private lateinit var llLevelsButtonMoreResultsIconImageView: ImageView
    private lateinit var llMoreResultsOnOtherLevelsTooltip: View;                       private lateinit var llLevelsButtonMoreResultsTooltipText: TextView
    private lateinit var llLevelsButtonMoreResultsTooltipIconImageView: ImageView;      private lateinit var llLevelsButtonMoreResultsTooltipMoreResultsIconImageView: ImageView
    /**
     * Created in initFaders from llMoreResultsOnOtherLevelsTooltip, and used by the tooltip show
     * and hide observers.
     */
    private lateinit var moreResultsOnOtherLevelTooltipFader: Fader

    private lateinit var llSearchContent: View;                                             private lateinit var llSearchBottomSheetTopSpacer: View
    private lateinit var llContentFloatingAboveSearchHeaderTopRim: View;                    private lateinit var llSearchBottomSheetBottomSpacer: View

    private lateinit var llCustomActionsRecyclerView: RecyclerView
    private lateinit var llSearchNoResultsFoundLayout: View
    private lateinit var llSearchRecyclerViewsLayout: View
    private lateinit var llRecentSearchesRecyclerView: RecyclerView
    private lateinit var llSearchSuggestionsRecyclerView: RecyclerView
    private lateinit var llSuggestedLocationsLabel: View;                                                           private lateinit var llSuggestedLocationsLabel_llSearchResultSectionHeaderTextView: TextView
    private lateinit var llSuggestedLocationsLabel_llSearchResultSectionHeaderBackground: View;                     private lateinit var llSuggestedLocationsLabel_llSearchResultSectionHeaderBottomDivider: View
    private lateinit var llSuggestedLocationsLabel_llSearchResultSectionHeaderTopDivider: View
    private lateinit var llSuggestedLocationsRecyclerView: RecyclerView

    private lateinit var llSearchSubContent: View;                                      private lateinit var llSearchHeaderTopRim: View

    /**
     * Runs on every edit of the search field, including programmatic setText calls, because
     * Android fires TextWatcher callbacks in the same call as setText. Blank text brings the hint
     * back and resets the list area. Non-blank text hides the hint and starts a proximity search
     * tagged "typing", built from the typed text, the map centre, the rendered ordinal, the
     * current location and the locale.
     */
    private var searchTextWatcher = LLFaultTolerantTextWatcher(
        { editable: Editable? ->
            toggleVisibilityOfClearButtonAndDirectionsButtonBecauseTheyOverlap()
            if (editable.isNullOrBlank()) {
                llSearchHintTextView.visibility = View.VISIBLE
                // Passes false because with blank text there can be no no-results state;
                // maybeToggleSearchContent then picks between custom actions and recent searches.
                maybeToggleSearchContent(isNoResultsFoundLayoutVisible = false)
            }
            else {
                llSearchHintTextView.visibility = View.GONE
                // When the state's preventSearchSideEffect flag is set, the text still changes and
                // the hint is hidden, but no search is dispatched. Programmatic text changes can
                // use this to avoid a search.
                if (!llState().preventSearchSideEffect) {
                    llViewModel.dispatchAction(LLAction.ProximitySearchStart(ProximitySearchQuery(
                        editable.toString(),
                        null,
                        llViewModel.getMapboxCenter(),
                        llViewModel.getRenderedOrdinal(),
                        llState().currentLocation,
                        true,
                        locale(requireContext()),
                        "typing",
                        true,
                        false
                    )))
                }
            }
        },
        null,
        null
    )

    /**
     * Every state read in this fragment goes through here. It throws a NullPointerException if the
     * LiveData has no value yet, so it may only be called once the view model has published a
     * state.
     */
    private fun llState(): LLState {
        return llViewModel.llState.value!!
    }

    /**
     * Looks up every view field from the inflated layout, and must run first in onViewCreated
     * because all other init steps use these lateinit fields. The four section-header views are
     * looked up inside llSuggestedLocationsLabel rather than the root, so that shared ids from the
     * included header layout resolve to this header's own views.
     */
    private fun initViewIDs() {
        llContentFloatingAboveSearchHeaderTopRim = requireView().findViewById(R.id.llContentFloatingAboveSearchHeaderTopRim)
        llMoreResultsOnOtherLevelsTooltip = requireView().findViewById(R.id.llMoreResultsOnOtherLevelsTooltip)
        llLevelsButtonMoreResultsTooltipText = requireView().findViewById(R.id.llLevelsButtonMoreResultsTooltipText)
        llLevelsButtonMoreResultsTooltipIconImageView = requireView().findViewById(R.id.llLevelsButtonMoreResultsTooltipIconImageView)
        llLevelsButtonMoreResultsTooltipMoreResultsIconImageView = requireView().findViewById(R.id.llLevelsButtonMoreResultsTooltipMoreResultsIconImageView)

        llSearchBottomSheetCoordinator = requireView().findViewById(R.id.llSearchBottomSheetCoordinator)

        llBottomSheetHeaderTopRimBackgroundDropShadow = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackgroundDropShadow)
        llBottomSheetHeaderTopRimBackground = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackground)
        llBottomSheetHeaderSelectorCloseControl = requireView().findViewById(R.id.llBottomSheetHeaderSelectorCloseControl)

        llSearchHeader = requireView().findViewById(R.id.llSearchHeader)
        llSearchHeaderBackground = requireView().findViewById(R.id.llSearchHeaderBackground)
        llSearchInputFieldBackground = requireView().findViewById(R.id.llSearchInputFieldBackground)
        llSearchHintTextView = requireView().findViewById(R.id.llSearchHintTextView)
        llSearchEditText = requireView().findViewById(R.id.llSearchEditText)
        llMapScreenClearTextButton = requireView().findViewById(R.id.llMapScreenClearTextButton)
        llDirectionsButtonImageView = requireView().findViewById(R.id.llDirectionsButtonImageView)
        llLevelsButtonBackgroundImageView = requireView().findViewById(R.id.llLevelsButtonBackgroundImageView)
        llLevelsButtonImageView = requireView().findViewById(R.id.llLevelsButtonImageView)
        llLevelsButtonMoreResultsIconImageView = requireView().findViewById(R.id.llLevelsButtonMoreResultsIconImageView)

        llSearchContent = requireView().findViewById(R.id.llSearchContent)
        llCustomActionsRecyclerView = requireView().findViewById(R.id.llCustomActionsRecyclerView)
        llSearchNoResultsFoundLayout = requireView().findViewById(R.id.llSearchNoResultsFoundLayout)
        llSearchRecyclerViewsLayout = requireView().findViewById(R.id.llSearchRecyclerViewsLayout)
        llRecentSearchesRecyclerView = requireView().findViewById(R.id.llRecentSearchesRecyclerView)
        llSearchSuggestionsRecyclerView = requireView().findViewById(R.id.llSearchSuggestionsRecyclerView)
        llSuggestedLocationsLabel = requireView().findViewById(R.id.llSuggestedLocationsLabel)
        llSuggestedLocationsLabel_llSearchResultSectionHeaderTopDivider = llSuggestedLocationsLabel.findViewById(R.id.llSearchResultSectionHeaderTopDivider)
        llSuggestedLocationsLabel_llSearchResultSectionHeaderBackground = llSuggestedLocationsLabel.findViewById(R.id.llSearchResultSectionHeaderBackground)
        llSuggestedLocationsLabel_llSearchResultSectionHeaderTextView = llSuggestedLocationsLabel.findViewById(R.id.llSearchResultSectionHeaderTextView)
        llSuggestedLocationsLabel_llSearchResultSectionHeaderBottomDivider = llSuggestedLocationsLabel.findViewById(R.id.llSearchResultSectionHeaderBottomDivider)
        llSuggestedLocationsRecyclerView = requireView().findViewById(R.id.llSuggestedLocationsRecyclerView)

        llMapScreenSearchImageView = requireView().findViewById(R.id.llMapScreenSearchImageView)

        llSearchBottomSheetTopSpacer = requireView().findViewById(R.id.llSearchBottomSheetTopSpacer)
        llSearchBottomSheetBottomSpacer = requireView().findViewById(R.id.llSearchBottomSheetBottomSpacer)

        llSearchSubContent = requireView().findViewById(R.id.llSearchSubContent)
        llSearchHeaderTopRim = requireView().findViewById(R.id.llSearchHeaderTopRim)
    }

    /**
     * Hands the inflated root and two listeners to BottomSheetHeaderViewController. The open
     * listener fully expands the sheet and the close listener collapses it to the peek height. The
     * controller object is not kept.
     */
    private fun initBottomSheetHeaderViewController() {
        val view = requireView()

        val closeBottomSheetOnClickListener = LLFaultTolerantClickListener {
            searchBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        val openBottomSheetOnClickListener = LLFaultTolerantClickListener {
            searchBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        BottomSheetHeaderViewController(view, openBottomSheetOnClickListener, closeBottomSheetOnClickListener, null)
    }

    /**
     * setText("") fires searchTextWatcher at once, which also shows the hint, resets the list area
     * and hides the clear button. The explicit hint line repeats that so the hint is visible even
     * if the watcher returns early.
     */
    private fun clearSearchTextField() {
        llSearchEditText.setText("")
        llSearchHintTextView.visibility = View.VISIBLE
    }

    /**
     * The click only dispatches the actions from actionsForClearingSearchInputField. The field in
     * this fragment is emptied by clearSearchTextField, which the clear-input-field observer
     * calls.
     */
    private fun initClearButton() {
        llMapScreenClearTextButton.setOnClickListener(LLFaultTolerantClickListener {
            llViewModel.dispatchMultipleActions(actionsForClearingSearchInputField())
        })
    }

    /**
     * Builds the navigation actions from the current state with a null second argument. The view
     * is looked up again by id, and it is the same view as llDirectionsButtonImageView.
     */
    private fun initNavigationButton() {
        val navigationButtonClickListener = LLFaultTolerantClickListener {
            llViewModel.dispatchMultipleActions(actionsForShowingNavigationInput(llState(), null))
        }

        requireView().findViewById<ImageView>(R.id.llDirectionsButtonImageView).setOnClickListener(navigationButtonClickListener)
    }

    /**
     * One listener is shared by the background and the icon, so a tap on either surface opens the
     * level selector.
     */
    private fun initLevelsButton() {
        val onClickListener = LLFaultTolerantClickListener {
            llViewModel.dispatchMultipleActions(actionsForShowLevelSelector())
            // Records the levels button in the state's lastMapFragmentViewForAccessibility after
            // the selector actions are dispatched.
            this.llState().lastMapFragmentViewForAccessibility = llLevelsButtonBackgroundImageView
        }
        llLevelsButtonBackgroundImageView.setOnClickListener(onClickListener)
        llLevelsButtonImageView.setOnClickListener(onClickListener)
    }

    /**
     * Binds the BottomSheetBehavior of llSearchBottomSheetLayout and registers a slide callback
     * and a state callback, then sets the half-expanded geometry. initViewIDs must already have
     * run, because both callbacks touch bound views.
     */
    private fun initBottomSheet() {
        val llSearchBottomSheetLayoutViewGroup: View = requireView().findViewById(R.id.llSearchBottomSheetLayout)
        searchBottomSheetBehavior = BottomSheetBehavior.from<View>(llSearchBottomSheetLayoutViewGroup)

        searchBottomSheetBehavior.addBottomSheetCallback(LLFaultTolerantBottomSheetCallback(
            { _, slideOffset ->
                if (slideOffset > 0.9) {
                    llContentFloatingAboveSearchHeaderTopRim.visibility = View.GONE
                }
                else {
                    llContentFloatingAboveSearchHeaderTopRim.visibility = View.VISIBLE
                }

                // Fires on every slide callback, which means many times during a single drag, not
                // once per gesture.
                llViewModel.dispatchAction(LLAction.MaybeLogMapImpressionAnalyticsEventStart)
            },
            { _, newState ->
                // Dragging, settling and hidden states are ignored
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        llViewModel.dispatchAction(LLAction.SetSearchViewMaximized)
                    }
                    // Collapsed and half-expanded share the follow-up work: dismiss the keyboard
                    // and reset the list area. Only the dispatched action differs between them.
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        llViewModel.dispatchAction(
                            when (newState) {
                                BottomSheetBehavior.STATE_COLLAPSED -> LLAction.SetSearchViewMinimized
                                BottomSheetBehavior.STATE_HALF_EXPANDED -> LLAction.SetSearchViewHalfExpanded
                                else -> throw IllegalStateException("Unhandled bottom sheet newState")
                            }
                        )
                        hideKeyboard(llSearchEditText)
                        // Passes false, so a no-results layout that was showing is replaced by the
                        // results layout (if there is text) whenever the sheet settles low.
                        maybeToggleSearchContent(isNoResultsFoundLayoutVisible = false)
                    }
                }
            }
        ))

        // The half-expanded state is only used by BottomSheetBehavior when fitToContents is false,
        // which is why the next line turns it off. The ratio is the share of the parent height the
        // sheet covers in that state.
        searchBottomSheetBehavior.halfExpandedRatio = computeHalfExpandedRatio()
        searchBottomSheetBehavior.isFitToContents = false

        initBottomSheetHeaderViewController()
    }

    /**
     * Posts a task 50 ms ahead so the header has been measured; reading height before layout, or
     * while the root is GONE, gives 0. The peek height becomes the header height, so the collapsed
     * sheet shows just the search header. The sheet is then moved to half-expanded.
     */
    private fun initializePeekHeightAfterChildHeightsKnown() {
        Handler(Looper.getMainLooper(), null).postDelayed(LLFaultTolerantRunnable {
            // Set the peek height after child heights are known
            val peekHeight = llSearchHeader.height
            searchBottomSheetBehavior.setPeekHeight(peekHeight)

            requireView().invalidate()

            searchBottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED

        }, 50)
    }

    /**
     * Returns a fixed ratio in the 0–1 range expected by BottomSheetBehavior.halfExpandedRatio.
     */
    private fun computeHalfExpandedRatio(): Float {
        return 0.4166667f
    }

    /**
     * Picks at most one of four content panes from the text, the focus and the no-results flag.
     * Blank text and not focused shows custom actions. Blank text and focused, with 3 recent
     * searches, shows recent searches; with 0 recent searches all four stay GONE. The text "cafe"
     * with the flag false shows the results layout, and with the flag true it shows the no-results
     * layout.
     */
    private fun maybeToggleSearchContent(isNoResultsFoundLayoutVisible: Boolean) {
        val noSearchText = llSearchEditText.text.isNullOrBlank()
        val noSearchTextAndHasFocus = noSearchText && llSearchEditText.hasFocus()
        val displayCustomActionsRecyclerView = noSearchText && !noSearchTextAndHasFocus
        val displayRecentSearchesRecyclerView = noSearchTextAndHasFocus && llState().recentSearches.isNotEmpty()
        val displaySearchRecyclerViewsLayout = !noSearchText && !isNoResultsFoundLayoutVisible
        val displayNoSearchResultsFoundLayout = !noSearchText && isNoResultsFoundLayoutVisible

        llCustomActionsRecyclerView.visibility = if (displayCustomActionsRecyclerView) View.VISIBLE else View.GONE
        llRecentSearchesRecyclerView.visibility = if (displayRecentSearchesRecyclerView) View.VISIBLE else View.GONE
        llSearchRecyclerViewsLayout.visibility = if (displaySearchRecyclerViewsLayout) View.VISIBLE else View.GONE
        llSearchNoResultsFoundLayout.visibility = if (displayNoSearchResultsFoundLayout) View.VISIBLE else View.GONE

        if (displayNoSearchResultsFoundLayout) {
            // Screen readers hear the no-results title each time this layout is chosen, including
            // repeat calls while it is already visible.
            llSearchNoResultsFoundLayout.announceForAccessibility(getString(R.string.ll_no_results_found_title))
        }

        // Checks the visibility just set, so the custom actions rebind only when they are the pane
        // on screen.
        if (llCustomActionsRecyclerView.visibility == View.VISIBLE) {
            (llCustomActionsRecyclerView.adapter as CustomActionsAdapter).notifyDataSetChanged()
        }

        // Each branch schedules a spacer resize: the recent-searches path does it through
        // updateSearchResultAdapterData, and the other path does it directly.
        if (displayRecentSearchesRecyclerView) {
            updateRecentSearchesAdapterData()
        }
        else {
            updateBottomSpacerSize()
        }
    }

    /**
     * The two buttons share one spot, so exactly one is visible. Directions shows for blank or
     * whitespace-only text, and clear shows otherwise.
     */
    private fun toggleVisibilityOfClearButtonAndDirectionsButtonBecauseTheyOverlap() {
        val searchText = llSearchEditText.text
        val searchTextIsBlank = searchText.isNullOrBlank()
        if (searchTextIsBlank) {
            llDirectionsButtonImageView.visibility = View.VISIBLE
            llMapScreenClearTextButton.visibility = View.GONE
        }
        else {
            llDirectionsButtonImageView.visibility = View.GONE
            llMapScreenClearTextButton.visibility = View.VISIBLE
        }
    }

    private fun populateSearchTextViewHint() {
        val hint = searchTextViewHint(llState())
        llSearchHintTextView.text = hint
    }

    /**
     * Called by the show-search-view observer before the root becomes visible. The peek-height
     * task it posts therefore runs after the root is VISIBLE.
     */
    private fun populate() {
        populateSearchTextViewHint()
        initializePeekHeightAfterChildHeightsKnown()
    }

    /**
     * Applies colours and text styles from the state's llUITheme to the bound views. It throws if
     * no theme is set, and it needs initViewIDs to have run.
     */
    private fun applyLLUITheme() {
        val llUITheme = llState().llUITheme!!

        applyLLUIThemeToBottomSheetTopRim(llUITheme, llBottomSheetHeaderTopRimBackgroundDropShadow, llBottomSheetHeaderTopRimBackground, llBottomSheetHeaderSelectorCloseControl)

        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llSearchHeaderBackground)
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalPrimaryText, llSearchBottomSheetTopSpacer)
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llSearchContent)
        applyLLUIThemeToImageView(llUITheme.globalPrimaryText, llSearchInputFieldBackground)
        applyLLUIThemeToImageView(llUITheme.globalSecondaryText, llMapScreenSearchImageView)
        applyLLUIThemeToTextView(llUITheme.h2Regular, llUITheme.globalPrimaryText, llSearchHintTextView)
        applyLLUIThemeToTextView(llUITheme.h2Regular, llUITheme.globalPrimaryText, llSearchEditText)

        applyLLUIThemeSelectorToImageView(llUITheme.globalSecondaryText, llUITheme.globalPrimaryText, llMapScreenClearTextButton)
        applyLLUIThemeSelectorToImageView(llUITheme.globalSecondaryText, llUITheme.globalPrimaryText, llDirectionsButtonImageView)

        applyLLUIThemeToImageView(llUITheme.globalPrimaryText, llLevelsButtonBackgroundImageView)
        applyLLUIThemeSelectorToImageView(llUITheme.globalSecondaryText, llUITheme.globalPrimaryText, llLevelsButtonImageView)
        applyLLUIThemeToImageView(llUITheme.mapNavSearchResults, llLevelsButtonMoreResultsIconImageView)

        applyLLUIThemeToSearchResultSectionHeader(llUITheme, llSuggestedLocationsLabel_llSearchResultSectionHeaderTopDivider, llSuggestedLocationsLabel_llSearchResultSectionHeaderBackground, llSuggestedLocationsLabel_llSearchResultSectionHeaderTextView, llSuggestedLocationsLabel_llSearchResultSectionHeaderBottomDivider)

        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llSearchNoResultsFoundLayout)
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalPrimaryText, llSearchBottomSheetBottomSpacer)
        applyLLUIThemeToImageView(llUITheme.globalSecondaryText, llLevelsButtonMoreResultsTooltipIconImageView)
        applyLLUIThemeToImageView(llUITheme.mapNavSearchResults, llLevelsButtonMoreResultsTooltipMoreResultsIconImageView)
        applyLLUIThemeToTextView(llUITheme.h5Regular, llUITheme.globalSecondaryText, llLevelsButtonMoreResultsTooltipText)
        applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalBackground, llMoreResultsOnOtherLevelsTooltip)
    }

    /**
     * Registers one observer per InProgress flag on the state, each tied to viewLifecycleOwner.
     * That owner throws if no view exists, so this must be called between onViewCreated and
     * onDestroyView. Every handler ignores false and, after its view work, dispatches the matching
     * Finish action.
     */
    override fun initUIObservers() {
        llState().apply {
            isInitSearchViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llViewModel.dispatchAction(LLAction.InitSearchViewFinish)
            } })
            isInitGrabFoodOrderingInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                initGrabController()
            } })
            isApplyLLUIThemeToSearchFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                applyLLUITheme()
                llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToSearchFragmentFinish)
            } })
            isShowSearchViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                // Visibility is set after populate, so the 50 ms peek-height task reads the header
                // after the root is shown.
                populate()
                requireView().visibility = View.VISIBLE
                llViewModel.dispatchAction(LLAction.ShowSearchViewFinish)
            } })
            isHideSearchViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                requireView().visibility = View.GONE
                llViewModel.dispatchAction(LLAction.HideSearchViewFinish)
            } })
            isMaximizeSearchViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                searchBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                llViewModel.dispatchAction(LLAction.MaximizeSearchViewFinish)
            } })
            isHalfExpandSearchViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                searchBottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                llViewModel.dispatchAction(LLAction.HalfExpandSearchViewFinish)
            } })
            isMinimizeSearchViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                searchBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                llViewModel.dispatchAction(LLAction.MinimizeSearchViewFinish)
            } })
            // Builds the suggestion list only when both the query and the suggestions in state are
            // non-null; a null from trimSearchSuggestions also counts as empty. The no-results
            // layout is chosen only when both the suggestions and the suggested locations are
            // empty. For example, 0 suggestions and 2 locations shows results, while 0 and 0 shows
            // no-results.
            isShowSearchResultsInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should ->
                if (should) {
                    val searchExtensions: List<SearchSuggestion> = (llState().proximitySearchQuery != null && llState().searchSuggestions != null).let { searchExpected ->
                        when (searchExpected) {
                            true -> trimSearchSuggestions(llState().searchSuggestions!!) ?: emptyList()
                            false -> emptyList()
                        }
                    }
                    val sortedAndMaybeFilteredAndTrimmedPOIs = suggestedLocationsSortedAndMaybeFilteredAndTrimmed(llState())
                    val isNoResultsFoundLayoutVisible = searchExtensions.isEmpty() && sortedAndMaybeFilteredAndTrimmedPOIs.isEmpty()
                    // Runs before the adapters are filled, so the visible pane is settled before
                    // the lists change.
                    maybeToggleSearchContent(isNoResultsFoundLayoutVisible)
                    updateSearchSuggestionsAdapterData(searchExtensions)
                    updateSuggestedLocationsAdapterData(sortedAndMaybeFilteredAndTrimmedPOIs)
                    // Analytics are attempted only when a query exists, using the same trimmed
                    // location list that was displayed.
                    llState().proximitySearchQuery?.let { proximitySearchQuery ->
                        llViewModel.maybeLogSearchAnalyticsEvent(proximitySearchQuery, sortedAndMaybeFilteredAndTrimmedPOIs)
                    }
                    llViewModel.dispatchAction(LLAction.ShowSearchResultsFinish)
                }
            } )
            isDisableLevelsSelectorButtonInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llLevelsButtonImageView.isEnabled = false
                llLevelsButtonBackgroundImageView.isEnabled = false
                llViewModel.dispatchAction(LLAction.DisableLevelsSelectorButtonFinish)
            } })
            isEnableLevelsSelectorButtonInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llLevelsButtonImageView.isEnabled = true
                llLevelsButtonBackgroundImageView.isEnabled = true
                llViewModel.dispatchAction(LLAction.EnableLevelsSelectorButtonFinish)
            } })
            isShowMoreResultsIndicatorInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llLevelsButtonMoreResultsIconImageView.visibility = View.VISIBLE
                // Adds the tooltip text to the button's content description so that screen readers
                // hear about results on other levels. The hide observer below puts the plain label
                // back.
                llLevelsButtonBackgroundImageView.contentDescription = getString(R.string.ll_levels_button_label) + ", " + getString(R.string.ll_search_results_other_levels_tooltip)
                llViewModel.dispatchAction(LLAction.ShowMoreResultsIndicatorFinish)
            } })
            isHideMoreResultsIndicatorInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llLevelsButtonMoreResultsIconImageView.visibility = View.GONE
                llLevelsButtonBackgroundImageView.contentDescription = getString(R.string.ll_levels_button_label)
                llViewModel.dispatchAction(LLAction.HideMoreResultsIndicatorFinish)
            } })
            isSetQueryInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                // setText fires searchTextWatcher, so a new query starts a search unless
                // preventSearchSideEffect is set.
                llSearchEditText.setText(llState().query)
                llViewModel.dispatchAction(LLAction.SetQueryFinish)
            } })
            isShowMoreResultsTooltipInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                // Shows the tooltip, then queues HideMoreResultsTooltipStart 5000 ms later. The
                // Finish action is dispatched at once, without waiting for the hide.
                moreResultsOnOtherLevelTooltipFader.show()
                Handler(Looper.getMainLooper(), null).postDelayed(LLFaultTolerantRunnable {
                    llViewModel.dispatchAction(LLAction.HideMoreResultsTooltipStart)
                }, 1000L * 5)
                llViewModel.dispatchAction(LLAction.ShowMoreResultsTooltipFinish)
            } })
            isHideMoreResultsTooltipInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                moreResultsOnOtherLevelTooltipFader.hide()
                llViewModel.dispatchAction(LLAction.HideMoreResultsTooltipFinish)
            } })
            isSetCustomActionsInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should ->
                if (should) {
                    // Needs initCustomActionRecyclerView to have set the adapter and the state to
                    // hold customActions; either missing throws.
                    val customActionsAdapter = llCustomActionsRecyclerView.adapter!! as CustomActionsAdapter
                    customActionsAdapter.updateDataItems(llState().customActions!!)
                    updateBottomSpacerSize()
                    llViewModel.dispatchAction(LLAction.SetCustomActionsFinish)
                } })
            isShowGrabForVenueInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                // Needs grabController, which exists only after the init-Grab flag has been
                // handled.
                grabController.showGrab()
                llViewModel.dispatchAction(LLAction.ShowGrabForVenueFinish)
            } })
            isShowGrabForSelectedPOIInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                // Throws if no POI is selected in state.
                grabController.showGrabForPOI(llState().selectedPOI!!)
                llViewModel.dispatchAction(LLAction.ShowGrabForSelectedPOIFinish)
            } })
            isClearSearchInputFieldInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                clearSearchTextField()
                maybeToggleSearchContent(isNoResultsFoundLayoutVisible = false)
                llViewModel.dispatchAction(LLAction.ClearSearchInputFieldFinish)
            } })
        }
    }

    /**
     * Requests the half-expanded sheet, then re-evaluates the panes with the current focus and
     * text. The helpers below use the same pattern with different sheet targets.
     */
    private fun defocusSearchFieldAndHalfExpandSearchView() {
        llViewModel.dispatchAction(LLAction.HalfExpandSearchViewStart)
        maybeToggleSearchContent(isNoResultsFoundLayoutVisible = false)
    }

    private fun defocusSearchFieldAndMinimizeSearchView() {
        llViewModel.dispatchAction(LLAction.MinimizeSearchViewStart)
        maybeToggleSearchContent(isNoResultsFoundLayoutVisible = false)
    }

    /**
     * Called on focus gain and on taps into a focused field, so a tap on an already focused field
     * still maximizes the sheet.
     */
    private fun focusSearchField() {
        llViewModel.dispatchAction(LLAction.MaximizeSearchViewStart)
        maybeToggleSearchContent(isNoResultsFoundLayoutVisible = false)
    }

    private fun initGrabController() {
        grabController = GrabController(llViewModel)
    }

    /**
     * Only inflates the layout; all binding waits for onViewCreated, where the view is available
     * through requireView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ll_search_fragment, container, false)
    }

    /**
     * Sets the bottom spacer to the larger of 45% of the application height or the height left
     * after the sub-content and header. For example, with height 2000, sub-content 600 and header
     * 150 plus rim 30, it gets max(900, 1220) = 1220. With sub-content 1500 it gets max(900, 320)
     * = 900.
     */
    private fun updateBottomSpacerSize() {
        // Delay by 500ms for the layout re-measure to be complete before we read heights off child views
        Handler(Looper.getMainLooper(), null).postDelayed(LLFaultTolerantRunnable {
            val view = requireView()
            val applicationViewHeight = calculateApplicationViewHeight(view).toDouble()
            val spacerLayoutParams = llSearchBottomSheetBottomSpacer.layoutParams
            // The result is truncated to Int, and the spacer never goes below the 45% floor, even
            // when the content overflows the screen.
            spacerLayoutParams.height =
                max(
                    (applicationViewHeight * 0.45).toInt(),
                    (applicationViewHeight - llSearchSubContent.height - (llSearchHeaderBackground.height + llSearchHeaderTopRim.height)).toInt()
                )
            llSearchBottomSheetBottomSpacer.requestLayout()
            Unit
        }, 500)
    }

    private fun initFaders() {
        moreResultsOnOtherLevelTooltipFader = Fader(llMoreResultsOnOtherLevelsTooltip)
    }

    /**
     * Uses a vertical list whose click handler branches on the action's behavior. Search
     * half-expands the sheet and searches by the action's name. Grab asks for the venue Grab view.
     * POI looks up a POI by the action's value.
     */
    private fun initCustomActionRecyclerView() {
        llCustomActionsRecyclerView.layoutManager = LinearLayoutManager(requireView().context)
        val itemClickListener = object : CustomActionsAdapter.OnCustomActionClickListener {
            override fun onCustomActionClick(customAction: CustomAction) {
                when (customAction.behavior) {
                    CustomActionBehavior.Search -> {
                        defocusSearchFieldAndHalfExpandSearchView()
                        llViewModel.dispatchMultipleActions(
                            actionsForProximitySearchForSuggestedLocationsThatWillBeHighlightedOnMap(
                                llViewModel = llViewModel,
                                llState = llState(),
                                query = customAction.name,
                                autocompletions = parseCustomActionValue(customAction.value),
                                locale = locale(requireContext()),
                            )
                        )
                    }
                    CustomActionBehavior.Grab -> {
                        llViewModel.dispatchAction(LLAction.ShowGrabForVenueStart)
                    }
                    CustomActionBehavior.POI -> {
                        // Throws if the state has no POI list. An unknown id makes poi null, and
                        // then the click does nothing.
                        val poi = findPOIByPOIID(llState().pois!!, customAction.value)
                        poi?.let {
                            val actions = mutableListOf<LLAction>()
                            actions.addAll(actionsForHighlightingPOIsForSuggestedLocations(
                                llViewModel = llViewModel,
                                llState = llState(),
                                cameraPosition = llViewModel.mapboxMap.cameraPosition,
                                pois = listOf(poi)
                            ))
                            // The analytics entry uses the action's value as the query and
                            // "customAction" as the method, sent in the same batch as the
                            // highlight actions.
                            actions.add(LLAction.LogSearchAnalyticsEvent(
                                searchQuery = customAction.value,
                                searchResultPOIs = listOf(
                                    SearchResultPOI(poi)
                                ),
                                searchMethod = "customAction",
                                isUserInitiated = true
                            ))
                            llViewModel.dispatchMultipleActions(actions)
                        }
                    }
                }
            }
        }
        llCustomActionsRecyclerView.adapter = CustomActionsAdapter(llViewModel, itemClickListener)
    }

    /**
     * Wires focus, click, text and key handling for the search field. Focus changes are always
     * reported to the view model, but only gaining focus maximizes the sheet.
     */
    private fun initSearchEditText() {
        llSearchEditText.onFocusChangeListener = LLFaultTolerantOnFocusChangeListener { _, hasFocus ->
            llViewModel.dispatchAction(LLAction.SetSearchInputFocused(hasFocus))
            if (hasFocus) {
                focusSearchField()
            }
        }
        llSearchEditText.setOnClickListener(LLFaultTolerantClickListener {
            if (llSearchEditText.hasFocus()) {
                focusSearchField()
            }
        })
        llSearchEditText.addTextChangedListener(searchTextWatcher)
        llSearchEditText.setOnKeyListener(LLFaultTolerantOnKeyListener { view: View?, keyCode: Int, keyEvent: KeyEvent? ->
            var handled = false

            // Obtain the SearchResultsAdapter and check if it is not empty
            val adapter = llSearchSuggestionsRecyclerView.adapter!! as SearchResultsAdapter
            // Acts only on key-down of two key codes, when the field is not blank and the
            // suggestions list has items; anything else returns false and falls through to the
            // default key handling. For example, with text "gate" and suggestions "gate 12" and
            // "gate 14", it searches "gate" with both as autocompletions.
            if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && (keyCode == 23 || keyCode == 66) && !llSearchEditText.text.isBlank() && adapter.llFaultTolerantGetItemCount() != 0) {
                // Every item is cast to SearchSuggestion. This list is fed only by
                // updateSearchSuggestionsAdapterData, which passes SearchSuggestion items.
                val searchSuggestions = adapter.dataItems.map { searchResult -> (searchResult as SearchSuggestion).searchSuggestion }

                llViewModel.dispatchMultipleActions(
                    actionsForProximitySearchForSuggestedLocationsThatWillBeHighlightedOnMap(
                        llViewModel = llViewModel,
                        llState = llState(),
                        query = llSearchEditText.text.toString(),
                        autocompletions = searchSuggestions,
                        locale = locale(requireContext()),
                    )
                )
                handled = true
            }
            // Half-expanding only after a search was dispatched keeps unhandled keys from moving
            // the sheet.
            if (handled) {
                defocusSearchFieldAndHalfExpandSearchView()
            }
            handled
        })
    }

    private fun updateRecentSearchesAdapterData() {
        updateSearchResultAdapterData(llRecentSearchesRecyclerView, llState().recentSearches)
    }

    /**
     * Requires a SearchResultsAdapter on the given list. Every update also schedules a spacer
     * resize 500 ms later.
     */
    private fun updateSearchResultAdapterData(searchRecyclerViewsLayout: RecyclerView, searchResults: List<SearchResult>) {
        val recyclerViewAdapter = searchRecyclerViewsLayout.adapter!! as SearchResultsAdapter
        recyclerViewAdapter.updateDataItems(searchResults)
        updateBottomSpacerSize()
    }

    private fun updateSearchSuggestionsAdapterData(searchExtensions: List<SearchSuggestion>) {
        updateSearchResultAdapterData(llSearchSuggestionsRecyclerView, searchExtensions)
        llSearchSuggestionsRecyclerView.visibility = if (searchExtensions.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The section label copies the list's visibility, so the header never shows over an empty
     * list.
     */
    private fun updateSuggestedLocationsAdapterData(pois: List<SearchResultPOI>) {
        updateSearchResultAdapterData(llSuggestedLocationsRecyclerView, pois)
        llSuggestedLocationsRecyclerView.visibility = if (pois.isEmpty()) View.GONE else View.VISIBLE
        llSuggestedLocationsLabel.visibility = llSuggestedLocationsRecyclerView.visibility
    }

    /**
     * Shared by the recent, suggestions and suggested-location adapters. The sheet is minimized
     * first, then one action batch is built from the clicked item's subtype.
     */
    private val searchResultPOIClickListener = object : SearchResultsAdapter.OnSearchResultClickListener {
        override fun onSearchResultClick(searchResult: SearchResult) {
            LLFaultTolerantLambda {
                defocusSearchFieldAndMinimizeSearchView()
                val safeActions : MutableList<LLAction> = mutableListOf()
                safeActions.addAll(
                    when (searchResult) {
                        is SearchSuggestion -> {
                            // A clicked suggestion becomes both the query and the only
                            // autocompletion.
                            actionsForProximitySearchForSuggestedLocationsThatWillBeHighlightedOnMap(
                                llViewModel = llViewModel,
                                llState = llState(),
                                query = searchResult.searchSuggestion,
                                autocompletions = listOf(searchResult.searchSuggestion),
                                locale = locale(requireContext()),
                            )
                        }
                        is SearchResultPOI -> {
                            // Records the search field in lastMapFragmentViewForAccessibility
                            // before the POI selection actions are built.
                            llState().lastMapFragmentViewForAccessibility = llSearchEditText
                            actionsForPOISelected(
                                poi = searchResult.poi,
                                llViewModel = llViewModel,
                                cameraPosition = llViewModel.mapboxMap.cameraPosition,
                                source = "searchResultList"
                            )
                        }
                        else -> {
                            // Only SearchSuggestion and SearchResultPOI are supported; any other
                            // subtype throws before anything is dispatched.
                            throw IllegalArgumentException("Unhandled subtype |$searchResult|")
                        }
                    }
                )
                llViewModel.dispatchMultipleActions(safeActions)
            }
        }
    }

    private fun initSearchResultSectionHeaders() {
        llSuggestedLocationsLabel_llSearchResultSectionHeaderTextView.text = requireContext().getString(R.string.ll_search_suggested_locations)
    }

    private fun initRecentSearchesRecyclerView() {
        llRecentSearchesRecyclerView.layoutManager = LinearLayoutManager(requireView().context)
        val adapter = SearchResultsAdapter(llViewModel, searchResultPOIClickListener)
        llRecentSearchesRecyclerView.adapter = adapter
    }

    private fun initSearchSuggestionsRecyclerView() {
        llSearchSuggestionsRecyclerView.layoutManager = LinearLayoutManager(requireView().context)
        val adapter = SearchResultsAdapter(llViewModel, searchResultPOIClickListener)
        llSearchSuggestionsRecyclerView.adapter = adapter
    }

    private fun initSuggestedLocationsRecyclerView() {
        llSuggestedLocationsRecyclerView.layoutManager = LinearLayoutManager(requireView().context)
        val adapter = SearchResultsAdapter(llViewModel, searchResultPOIClickListener)
        llSuggestedLocationsRecyclerView.adapter = adapter
    }

    /**
     * Custom actions get their own adapter type, while the other three lists share
     * searchResultPOIClickListener through SearchResultsAdapter instances.
     */
    private fun initSearchResultsRecyclerViews() {
        initCustomActionRecyclerView()
        initRecentSearchesRecyclerView()
        initSearchSuggestionsRecyclerView()
        initSuggestedLocationsRecyclerView()
    }

    /**
     * Order matters here. initViewIDs binds the views that every later step uses, initFaders needs
     * the tooltip view, and the bottom sheet must exist before the listeners that change its
     * state. Observers are not registered here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)
            initViewIDs()
            initFaders()
            initSearchResultSectionHeaders()
            initBottomSheet()
            initClearButton()
            initNavigationButton()
            initLevelsButton()
            initSearchResultsRecyclerViews()
            initSearchEditText()
        }
    }
}
