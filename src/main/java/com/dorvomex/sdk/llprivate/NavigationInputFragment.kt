/*
 * Runs a multi-stop route input screen: a RecyclerView of location fields backed by
 * LLMultiPointRouteAdapter, an extra add-stop field, recent-search and suggested-location lists, a
 * current-location row, a directions button and a loading animation. Typing, focus changes,
 * keyboard actions and result taps all lead to setLocationAtPosition. That method updates the
 * adapter, pushes the list to the shared LLViewModel with SetMultipointLocationList, moves focus
 * to the next incomplete field and may start a route calculation. LLState flags are observed so
 * that each true "InProgress" value triggers a UI step, which is then usually answered with the
 * matching Finish action. navigationInputViewModel.focussedLocationEditTextIndex records which
 * field is being edited, with 999 meaning the add-stop field. initViewIDs must run before any
 * listener, observer or theme code touches the lateinit views.
 */
package com.dorvomex.sdk.llprivate

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprivate.multipoint.LLMultiPointHelperCallback
import com.dorvomex.sdk.llprivate.multipoint.LLMultiPointRouteAdapter
import com.dorvomex.sdk.llprivate.multipoint.OnDragListener
import kotlin.math.max

/**
 * Implements LLUIObserver through initUIObservers, and OnDragListener through onStartDrag and
 * onEndSuccessfulDrag, so the route adapter can start and finish row drags through this fragment.
 */
internal class NavigationInputFragment() : Fragment(), LLUIObserver, OnDragListener {
    private lateinit var llNavigationInputFields: ConstraintLayout
    private lateinit var llNavigationInputFragmentContainerLayout: ConstraintLayout
    /**
     * Scoped to the parent fragment, so this state is shared with the parent and any sibling using
     * the same owner; requireParentFragment throws if this fragment is not nested in another
     * fragment.
     */
    private val llViewModel: LLViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Scoped to this fragment alone; it holds focussedLocationEditTextIndex, which every listener
     * reads to decide which location the user is editing.
     */
    private val navigationInputViewModel: NavigationInputViewModel by viewModels()
    private lateinit var llUITheme: LLUITheme
    private lateinit var llAddStopEditTextView: EditText
    private lateinit var multipointRecyclerView: RecyclerView
    /**
     * Created in initViewIDs on every view creation; onViewCreated checks isInitialized before
     * seeding it with the two starting placeholders.
     */
    lateinit var multipointAdapter: LLMultiPointRouteAdapter
    /**
     * Null until initViewIDs attaches it to the route list, so a drag request that arrives earlier
     * does nothing.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Set by drags and by setLocationAtPosition and cleared by calculateNavPath; while true, a
     * ready route is recalculated even when automaticallyGetDirections is off.
     */
    private var locationsChangedSinceLastRoute = false
    private lateinit var llDirectionsSummaryButton: Button
    private lateinit var llNavigationInputNoResultsFound: View
    private lateinit var llNavigationRecentSearchesRecyclerView: RecyclerView
    private lateinit var llNavigationSuggestedLocationsRecyclerView: RecyclerView
    private lateinit var llLoadingDirectionsAnimationView: ImageView
    private lateinit var llLoadingDirectionsAnimationViewBackground: View
    /**
     * Started once in initNavigationLoadingAnimation and then only shown or hidden through
     * setVisible; onDestroyView stops it.
     */
    private lateinit var loadingDirectionsAnimationDrawable: AnimationDrawable
    private lateinit var llNavigationRelevantToMe: ViewGroup
    private lateinit var llNavigationRelevantToMeCurrentLocation: View
    private lateinit var llSearchSuggestionTextView: TextView
    private lateinit var llRelevantToMeLabel: View
    /**
     * These four fields hold the children of the section header included inside
     * llRelevantToMeLabel; applyLLUITheme styles them as one header.
     */
    private lateinit var llRelevantToMeLabel_llSearchResultSectionHeaderTopDivider: View
    private lateinit var llRelevantToMeLabel_llSearchResultSectionHeaderBackground: View
    private lateinit var llRelevantToMeLabel_llSearchResultSectionHeaderTextView: TextView
    private lateinit var llRelevantToMeLabel_llSearchResultSectionHeaderBottomDivider: View
    /**
     * Its height is recomputed in updateBottomSpacerSize from the heights of the visible result
     * lists.
     */
    private lateinit var llNavigationBottomSpacer: View



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ll_navigation_input_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The whole setup runs inside LLFaultTolerantLambda, like the click, text and observer
        // callbacks elsewhere in this class.
        LLFaultTolerantLambda {

            super.onViewCreated(view, savedInstanceState)

            // Hidden until populate() shows it
            view.visibility = View.GONE

            // Must come first: every later step reads lateinit views that it assigns, and it also
            // creates multipointAdapter.
            initViewIDs()

            initSearchResultSectionHeaders()

            // This watcher is a separate instance from the one given to the adapter, but both
            // resolve the target through focussedLocationEditTextIndex, which is 999 while the
            // add-stop field has focus.
            val addStopTextWatcher = createEditTextChangeWatcher()
            llAddStopEditTextView.addTextChangedListener(addStopTextWatcher)
            llAddStopEditTextView.onFocusChangeListener = createEditTextOnFocusChangeListener()

            // Needs multipointAdapter, so it runs after initViewIDs.
            initRelevantToMe()

            initSearchResultsRecyclerViews()

            initShowDirectionsSummaryButton()

            initNavigationLoadingAnimation()

            // Seeds the list with a "from" and a "to" placeholder, so a new view always starts
            // with an origin slot and a destination slot.
            if (this::multipointAdapter.isInitialized) {
                multipointAdapter.setData(getInitialLocations())
            }
        }
    }

    private fun initRelevantToMe() {
        // Tapping the current-location row writes llState().currentLocation into the focussed
        // slot, or appends it when the add-stop field (index 999) has focus; nothing happens if
        // any entry is already a CurrentLocation. The !! throws if the state holds no current
        // location.
        llNavigationRelevantToMeCurrentLocation.setOnClickListener { view ->
            var currentLocationAlreadyExists = false
            multipointAdapter.locations.forEach { location ->
                if (location is CurrentLocation) {
                    currentLocationAlreadyExists = true
                }
            }
            if (currentLocationAlreadyExists) {
                // The current location is already in the list
            } else {
                setLocationAtPosition(
                    llState().currentLocation!!, navigationInputViewModel.focussedLocationEditTextIndex
                )

            }
        }
    }

    private fun initSearchResultSectionHeaders() {
        // Only the text is set here; colours for this header are applied in applyLLUITheme.
        llRelevantToMeLabel_llSearchResultSectionHeaderTextView.text = requireContext().getString(R.string.ll_relevant_to_me)
    }

    private fun initViewIDs() {
        // All lookups go through requireView, so this must run after onCreateView has returned the
        // inflated layout.
        llNavigationInputFragmentContainerLayout = requireView().findViewById(R.id.llNavigationInputFragmentContainerLayout)
        llDirectionsSummaryButton = requireView().findViewById(R.id.llDirectionsSummaryButton)
        // The button starts hidden; maybeCalculateNavPathAndShowDirectionsSummaryButton,
        // calculateNavPath, locationCleared and the back-tap observer are what show it again.
        llDirectionsSummaryButton.visibility = View.GONE
        llNavigationInputNoResultsFound = requireView().findViewById(R.id.llNavigationInputNoResultsFound)

        llNavigationRelevantToMe = requireView().findViewById(R.id.llNavigationRelevantToMe)
        llRelevantToMeLabel = requireView().findViewById(R.id.llRelevantToMeLabel)
        llRelevantToMeLabel_llSearchResultSectionHeaderTopDivider = llRelevantToMeLabel.findViewById(R.id.llSearchResultSectionHeaderTopDivider)
        llRelevantToMeLabel_llSearchResultSectionHeaderBackground = llRelevantToMeLabel.findViewById(R.id.llSearchResultSectionHeaderBackground)
        llRelevantToMeLabel_llSearchResultSectionHeaderTextView = llRelevantToMeLabel.findViewById(R.id.llSearchResultSectionHeaderTextView)
        llRelevantToMeLabel_llSearchResultSectionHeaderBottomDivider = llRelevantToMeLabel.findViewById(R.id.llSearchResultSectionHeaderBottomDivider)
        llNavigationRelevantToMeCurrentLocation = requireView().findViewById(R.id.llNavigationRelevantToMeCurrentLocation)
        llSearchSuggestionTextView = requireView().findViewById(R.id.llSearchSuggestionTextView)

        llNavigationRecentSearchesRecyclerView = requireView().findViewById(R.id.llNavigationRecentSearchesRecyclerView)
        llNavigationSuggestedLocationsRecyclerView = requireView().findViewById(R.id.llNavigationSuggestedLocationsRecyclerView)

        llLoadingDirectionsAnimationView = requireView().findViewById(R.id.llLoadingDirectionsAnimationView)
        llLoadingDirectionsAnimationViewBackground = requireView().findViewById(R.id.llLoadingDirectionsAnimationViewBackground)

        llNavigationBottomSpacer = requireView().findViewById(R.id.llNavigationBottomSpacer)

        // The adapter receives this fragment as its drag listener, plus new instances of the same
        // text watcher, keyboard-action listener and focus listener used by the add-stop field, so
        // row edits and add-stop edits take the same path; the last lambda passes the Int it
        // receives to locationCleared.
        multipointAdapter =
            LLMultiPointRouteAdapter(
                this,
                createEditTextChangeWatcher(),
                createEditTextActionListener(),
                createEditTextOnFocusChangeListener(), {
                    locationCleared(it)
            }
            )
        multipointAdapter.context = context
        llNavigationInputFields = requireView().findViewById(R.id.llNavigationInputFields)
        val multipointRecyclerView = llNavigationInputFields.findViewById<RecyclerView>(R.id.ll_multipoint_view)
        this.multipointRecyclerView = multipointRecyclerView
        // Row EditTexts are created and recycled by the RecyclerView, and applyLLUITheme can only
        // style rows whose view holder is bound, so the theme is reapplied after every layout
        // change.
        multipointRecyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyLLUITheme()
        }
        multipointRecyclerView.adapter = multipointAdapter
        // LLMultiPointHelperCallback wraps the adapter so that ItemTouchHelper can reorder rows;
        // drags begin through onStartDrag.
        val callback: ItemTouchHelper.Callback = LLMultiPointHelperCallback(multipointAdapter)
        itemTouchHelper = ItemTouchHelper(callback).also {
            it.attachToRecyclerView(multipointRecyclerView)
        }

        llAddStopEditTextView = requireView().findViewById(R.id.llAddStopEditTextView)
        // The focus listener reads this tag as the field's position, which makes 999 the add-stop
        // index in the text watcher, setLocationAtPosition and getFocussedLocationEditText.
        llAddStopEditTextView.tag = 999
        val llAddStopImageButton = requireView().findViewById<ImageButton>(R.id.add_stop_button)
        // Focusing the add-stop field triggers the focus listener, which sets the index to 999 and
        // refreshes recent searches.
        llAddStopImageButton.setOnClickListener {
            llAddStopEditTextView.requestFocus()
        }

        // Begin focus on first textView
        navigationInputViewModel.focussedLocationEditTextIndex = 0
    }

    /**
     * Builds a new list on each call, with the "from" label at index 0 and the "to" label at index
     * 1, so callers never share one list.
     */
    private fun getInitialLocations(): ArrayList<LLLocation> {
        val initialLocations = ArrayList<LLLocation>()
        initialLocations.add(createPlaceholderLocation(getString(R.string.ll_directions_from), true))
        initialLocations.add(createPlaceholderLocation(getString(R.string.ll_directions_to)))
        return initialLocations
    }

    /**
     * Handles every text change. Non-blank text matching the localized current-location string
     * (any case) inserts the current location. Typing over a field that holds a CurrentLocation
     * turns it back into a placeholder. Any other non-blank text starts a proximity search. Blank
     * text resets the row to a placeholder and brings back recent searches.
     */
    private fun createEditTextChangeWatcher(): LLFaultTolerantTextWatcher {
        return LLFaultTolerantTextWatcher(
            { editable ->
                val locations = multipointAdapter.locations

                // Index 999 has no entry in the list, so focussedLocation stays null instead of
                // being read out of range.
                val fromLabelEditTextViewIsCurrentFocus = navigationInputViewModel.focussedLocationEditTextIndex == 999
                // Holds the same value as the line above; in the clearing branch it stops a
                // cleared add-stop field from overwriting any list entry.
                val fromLabelIsPlaceholder = fromLabelEditTextViewIsCurrentFocus
                val focussedLocation = if (!fromLabelEditTextViewIsCurrentFocus) {
                    locations[navigationInputViewModel.focussedLocationEditTextIndex]
                }  else {
                        null
                    }
                if (editable?.isNotBlank() == true) {
                    hideRecentSearches()
                    // For example, typing the current-location string in capitals still matches
                    // because of ignoreCase, but only when the state has a current location.
                    if (llState().currentLocation != null && editable.toString().equals(getString(R.string.ll_current_location), ignoreCase = true)) {
                        var currentLocationAlreadyExists = false
                        multipointAdapter.locations.forEach { location ->
                            if (location is CurrentLocation) {
                                currentLocationAlreadyExists = true
                            }
                        }
                        if (currentLocationAlreadyExists) {
                            // The current location is already in the list
                        } else {
                            setLocationAtPosition(
                                llState().currentLocation!!,
                                navigationInputViewModel.focussedLocationEditTextIndex
                            )
                        }
                    } else if (llState().currentLocation != null
                        && focussedLocation != null
                        && focussedLocation is CurrentLocation
                    ){
                        // Unlike the clearing branch, this writes the placeholder straight into
                        // the adapter's list.
                        val placeholder = createPlaceholderLocationForPosition(navigationInputViewModel.focussedLocationEditTextIndex)
                        locations[navigationInputViewModel.focussedLocationEditTextIndex] = placeholder
                    } else {
                        // The query carries the typed text, map centre, rendered ordinal, current
                        // location, locale and the "typing" tag. The suggested list itself is
                        // filled by the isShowSearchResultsForNavigationInputInProgress observer.
                        llViewModel.dispatchAction(
                            LLAction.ProximitySearchStart(
                                ProximitySearchQuery(
                                    editable.toString(),
                                    null,
                                    llViewModel.getMapboxCenter(),
                                    llViewModel.getRenderedOrdinal(),
                                    llState().currentLocation,
                                    false,
                                    locale(requireContext()),
                                    "typing",
                                    true,
                                    false
                                )
                            )
                        )
                    }
                } else { // After clearing the Editable text
                    // Only a list row that has been emptied is reset to a placeholder for its
                    // position; clearing the add-stop field leaves the list unchanged.
                    if (!fromLabelIsPlaceholder) {
                        val replacementPlaceholder = createPlaceholderLocationForPosition(navigationInputViewModel.focussedLocationEditTextIndex)
                        multipointAdapter.setLocationAtPosition(replacementPlaceholder, navigationInputViewModel.focussedLocationEditTextIndex)
                        // Text changes can fire while the RecyclerView is laying out or binding
                        // rows, and notifyDataSetChanged throws IllegalStateException at that
                        // point, so the refresh is skipped then.
                        if (!multipointRecyclerView.isComputingLayout) {
                            multipointAdapter.notifyDataSetChanged()
                        }
                    }
                    updateNoResultsFoundVisibility(false)
                    hideSuggestedLocationsRecyclerView()
                    maybeShowRecentSearches()
                }
            },
            null,
            null
        )
    }

    /**
     * Picks the hint from the position. With three entries, position 0 gets "from", position 2
     * gets "to", and position 1 gets an empty hint as a middle stop.
     */
    private fun createPlaceholderLocationForPosition(position: Int): LLLocation {
        var placeholderText = ""
        if (position == 0) {
            placeholderText = context?.getString(R.string.ll_directions_from) ?: ""
        } else if (position == multipointAdapter.locations.size - 1) {
            placeholderText = context?.getString(R.string.ll_directions_to) ?: ""
        }
        return createPlaceholderLocation(placeholderText, true)
    }

    /**
     * Pushes the adapter's current list to the shared state after the adapter reports a cleared
     * entry. Focus moves to the add-stop index 999 when the reported index is 2 or more, or when
     * the focus index has fallen past the end. For example, with focus at 2 and a list shrinking
     * from 3 to 2 entries, 2 >= 2 sends focus to 999.
     */
    private fun locationCleared(index: Int) {
        llViewModel.dispatchAction(LLAction.SetMultipointLocationList(multipointAdapter.locations))
        if (index >= 2 || navigationInputViewModel.focussedLocationEditTextIndex >= multipointAdapter.locations.size) {
            navigationInputViewModel.focussedLocationEditTextIndex = 999
        }
        // This only toggles the button; no route is calculated here.
        if (isReadyToShowDirectionsSummaryButton(llState())) {
            llDirectionsSummaryButton.visibility = View.VISIBLE
        } else {
            llDirectionsSummaryButton.visibility = View.GONE
        }
    }

    /**
     * On Search or Done, the first suggested result is chosen if it is a SearchResultPOI. The
     * listener returns true even when nothing was chosen, which consumes the action; any other
     * action returns false and keeps default handling.
     */
    private fun createEditTextActionListener(): TextView.OnEditorActionListener {
        return TextView.OnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                    // Auto-select first entry
                    val searchResultsAdapter = llNavigationSuggestedLocationsRecyclerView.adapter as SearchResultsAdapter
                    val dataItems = searchResultsAdapter.dataItems
                    if (dataItems != null && dataItems.size >= 1) {
                        val firstSearchResult = dataItems.get(0)
                        if (firstSearchResult is SearchResultPOI) {
                            setLocationAtPosition(firstSearchResult.poi, navigationInputViewModel.focussedLocationEditTextIndex)
                        }
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * The position comes from the view's tag: 999 for the add-stop field, and whatever Int the
     * adapter tags on its rows, or -1 without a tag. Only the entry at that index gets
     * requestFocus = true; for 999 or -1 every flag is cleared. Losing focus changes nothing.
     */
    private fun createEditTextOnFocusChangeListener(): LLFaultTolerantOnFocusChangeListener {
        return LLFaultTolerantOnFocusChangeListener { v, hasFocus ->
            val position = ((v?.tag as? Int) ?: -1)
            if (hasFocus) {
                navigationInputViewModel.focussedLocationEditTextIndex = position
                multipointAdapter.locations.forEachIndexed { i, location ->
                    if (i == position) {
                        location.requestFocus = true
                    } else {
                        location.requestFocus = false
                    }
                }
                // The recent list is refreshed on every focus gain and is shown only if the newly
                // focussed field is blank.
                maybeShowRecentSearches()
            }
        }
    }

    /**
     * A null holder is ignored, as is any call made before itemTouchHelper exists.
     */
    override fun onStartDrag(holder: RecyclerView.ViewHolder?) {
        holder?.let { itemTouchHelper?.startDrag(it) }
    }

    /**
     * After a reorder the placeholder hints are recomputed by their new index. For example,
     * [placeholder, B] dragged to [B, placeholder] leaves the placeholder at the last index, so
     * its hint becomes "to".
     */
    override fun onEndSuccessfulDrag() {
        locationsChangedSinceLastRoute = true
        // Re-apply hints for placeholders because their "from" and "to" labels may have moved.
        multipointAdapter.locations.forEachIndexed { index, location ->
            if (location.isPlaceholder) {
                var placeholderText = ""
                if (location.isPlaceholder && index == 0) {
                    placeholderText = context?.getString(R.string.ll_directions_from) ?: ""
                } else if (location.isPlaceholder && index == multipointAdapter.locations.size - 1) {
                    placeholderText = context?.getString(R.string.ll_directions_to) ?: ""
                }
                location.textInputHint = placeholderText
            }
        }
        // Because locationsChangedSinceLastRoute was just set, a route is calculated if the list
        // is ready, whatever the automaticallyGetDirections setting.
        maybeCalculateNavPathAndShowDirectionsSummaryButton()
    }

    /**
     * Shared tail after any change to the location list, also used by populate and by the swap
     * observer: rebinds every row, hides suggestions and the no-results view, then decides whether
     * to route.
     */
    private fun performSideEffectsAfterUpdatingLocation() {
        multipointAdapter.notifyDataSetChanged()
        hideSuggestedLocationsRecyclerView()
        updateNoResultsFoundVisibility(false)
        maybeCalculateNavPathAndShowDirectionsSummaryButton()
    }

    /**
     * Central write path for a chosen location. Index 999 appends a new stop; any other index
     * replaces that entry. The list is then pushed to the shared state, and focus moves to the
     * first empty or placeholder entry. For example, setting index 0 in [placeholder, placeholder]
     * leaves index 1 requesting focus; if no entry is incomplete, none requests focus.
     */
    private fun setLocationAtPosition(location: LLLocation, position: Int) {
        locationsChangedSinceLastRoute = true

        // Appending through the add-stop field clears its text. The focus index moves to the new
        // last entry only when the add-stop field no longer has focus.
        if (position == 999) {
            multipointAdapter.addLocation(location)
            llAddStopEditTextView.setText("")
            if (!llAddStopEditTextView.hasFocus()) {
                navigationInputViewModel.focussedLocationEditTextIndex = multipointAdapter.locations.size - 1
            }
        } else {
            multipointAdapter.setLocationAtPosition(location, position)
        }

        val locations = multipointAdapter.locations
        val locationsSize = locations.size

        // The list is dispatched before the focus flags are reset below.
        llViewModel.dispatchAction(LLAction.SetMultipointLocationList(locations))

        // If there are any other incomplete edit text views, focus on them.
        // If there are no other incomplete edit text views, then don't focus on anything.
        val locations2 = multipointAdapter.locations
        // Remove focus from everywhere
        locations2.forEach { location ->
            location.requestFocus = false
        }
        // Then give it to the next editText that needs it.
        for (i in 0 until locationsSize) {
            val location = locations[i]
            // An entry counts as incomplete when its name is null or blank, or when it is marked
            // as a placeholder.
            val locationEditTextIsEmptyOrPlaceholder = location.name.isNullOrBlank() || location.isPlaceholder
            if (locationEditTextIsEmptyOrPlaceholder) {
                location.requestFocus = true
                break
            }
        }

        // Runs last, so the rows are rebound after their requestFocus flags are set.
        performSideEffectsAfterUpdatingLocation()
    }

    /**
     * Shared by both result lists. The cast throws for any SearchResult that is not a
     * SearchResultPOI; the chosen place goes to the focussed slot, or is appended when the
     * add-stop field has focus.
     */
    private val searchResultPOIClickListener = object : SearchResultsAdapter.OnSearchResultClickListener {
        override fun onSearchResultClick(searchResult: SearchResult) {
            LLFaultTolerantLambda {
                val poi = (searchResult as SearchResultPOI).poi
                setLocationAtPosition(poi, navigationInputViewModel.focussedLocationEditTextIndex)
            }
        }
    }

    /**
     * The drawable is started once and kept invisible; the show and hide methods then only toggle
     * setVisible, and setVisible(true, true) restarts it from its first frame.
     */
    private fun initNavigationLoadingAnimation() {
        llLoadingDirectionsAnimationView.setBackgroundResource(R.drawable.ll_navigation_loading_animation)
        loadingDirectionsAnimationDrawable = llLoadingDirectionsAnimationView.background as AnimationDrawable
        loadingDirectionsAnimationDrawable.start()
        loadingDirectionsAnimationDrawable.setVisible(false, false)
    }

    /**
     * Both lists get the same click listener, so choosing a recent search or a suggestion fills
     * the focussed slot in the same way.
     */
    private fun initSearchResultsRecyclerViews() {
        initRecentSearchesRecyclerView()
        initSuggestedLocationsRecyclerView()
    }

    /**
     * Data arrives later through updateRecentSearchesAdapterData.
     */
    private fun initRecentSearchesRecyclerView() {
        llNavigationRecentSearchesRecyclerView.layoutManager = LinearLayoutManager(requireView().context)
        llNavigationRecentSearchesRecyclerView.adapter = SearchResultsAdapter(
            llViewModel,
            searchResultPOIClickListener
        )
    }

    /**
     * Data arrives later through updateSuggestedLocationsAdapterData.
     */
    private fun initSuggestedLocationsRecyclerView() {
        llNavigationSuggestedLocationsRecyclerView.layoutManager = LinearLayoutManager(requireView().context)
        llNavigationSuggestedLocationsRecyclerView.adapter = SearchResultsAdapter(
            llViewModel,
            searchResultPOIClickListener
        )
    }

    /**
     * A manual tap always attempts a route; calculateNavPath still refuses while any placeholder
     * remains.
     */
    private fun initShowDirectionsSummaryButton() {
        llDirectionsSummaryButton.setOnClickListener(LLFaultTolerantClickListener { view ->
            calculateNavPath()
        })
    }

    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // Hides the soft keyboard through the focused view's window token, or through the fallback
        // view's token when nothing has focus.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns the add-stop field for 999. For list rows it returns a field only while that row's
     * view holder is bound, and null otherwise; callers treat null as a blank field.
     */
    private fun getFocussedLocationEditText(position: Int): EditText? {
        if (position == 999) {
            return llAddStopEditTextView
        } else {
            val viewHolder = multipointRecyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                return viewHolder.itemView.findViewById<EditText>(R.id.ll_multipoint_edittext)
            } else {
                return null
            }
        }
    }

    /**
     * The return inside the inline forEach is a non-local return, so a single placeholder exits
     * calculateNavPath before focus, the keyboard or any action is touched.
     */
    private fun calculateNavPath() {
        // Don't allow calculateNavPath to be triggered if there is a Location that has isPlaceholder==true.
        multipointAdapter.locations.forEach { location ->
            if (location.isPlaceholder) {
                return
            }
        }

        multipointAdapter.locations.forEach { location ->
            location.requestFocus = false
        }

        // The button stays visible once a route is requested, so the user can request it again.
        llDirectionsSummaryButton.visibility = View.VISIBLE
        val activity = requireActivity()
        hideKeyboard(activity)

        // Cleared here, so later updates made with automaticallyGetDirections off only show the
        // button until the list changes again.
        locationsChangedSinceLastRoute = false

        // Both actions go out together, de-highlighting first and then starting the route; the
        // loading animation follows
        // isCalculateNavPathForNavigationSecurityLaneSelectionInProgress.
        llViewModel.dispatchMultipleActions(
            listOf(
                LLAction.DehighlightPOIsStart,
                LLAction.CalculateNavPathForNavigationSecurityLaneSelectionStart
            )
        )
    }

    /**
     * Most observers act only on true and then dispatch the matching Finish action.
     * navigationInputUINeedsUpdate resets its own value, isEndingNavigation dispatches nothing,
     * and the route-calculation flags react to both true and false.
     */
    override fun initUIObservers() {
        // Observing with viewLifecycleOwner requires the view to exist, and LiveData removes these
        // observers when the view is destroyed.
        llState().isApplyLLUIThemeToNavigationInputFragmentInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    applyLLUITheme()
                    llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToNavigationInputFragmentFinish)
                }
            })
        llState().isShowNavigationInputInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    // populate also makes the view visible, since onViewCreated starts it hidden.
                    populate()
                    llViewModel.dispatchAction(LLAction.ShowNavigationInputFinish)
                }
            })
        llState().isShowNavigationInputFromPOIViewInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    populate()
                    llViewModel.dispatchAction(LLAction.ShowNavigationInputFromPOIViewFinish)
                }
            })
        llState().isShowNavigationInputFromBackTapInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    // Returning by back tap shows the button without recalculating, because a
                    // route already exists for this list.
                    populate()
                    llDirectionsSummaryButton.visibility = View.VISIBLE
                    llViewModel.dispatchAction(LLAction.ShowNavigationInputFromBackTapFinish)
                }
            })
        llState().isHideNavigationInputInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    // Only the root view is hidden; the adapter keeps its locations for the next
                    // time the view is shown.
                    requireView().visibility = View.GONE
                    llViewModel.dispatchAction(LLAction.HideNavigationInputFinish)
                }
            })

        // An incoming origin replaces index 0, except that a CurrentLocation origin is dropped
        // when any entry is already a CurrentLocation. SetOriginFinish is dispatched on every
        // path, including a null origin.
        llState().isSetOriginInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    val origin = llState().origin
                    if (origin != null) {
                        var currentLocationAlreadyExists = false
                        multipointAdapter.locations.forEach { location ->
                            if (location is CurrentLocation) {
                                currentLocationAlreadyExists = true
                            }
                        }
                        if (origin is CurrentLocation && currentLocationAlreadyExists) {
                            // A CurrentLocation origin is not added when one is already in the list.
                            llViewModel.dispatchAction(LLAction.SetOriginFinish)
                            return@LLFaultTolerantObserver
                        }
                        setLocationAtPosition(llState().origin!!, 0)
                    }
                    llViewModel.dispatchAction(LLAction.SetOriginFinish)
                }
            })
        llState().isSetDestinationInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    val destination = llState().destination
                    if (destination != null) {
                        // The destination replaces the last slot; with three entries, index 2 is
                        // replaced and the middle stop is kept.
                        setLocationAtPosition(llState().destination!!, multipointAdapter.locations.size-1)
                    }
                    llViewModel.dispatchAction(LLAction.SetDestinationFinish)
                }
            })

        llState().navigationInputUINeedsUpdate
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    // Reloads the rows from the state's list, then writes false directly instead
                    // of going through an action; LiveData setValue must run on the main thread,
                    // which is where observers are called.
                    multipointAdapter.setData(llState().multipointLocations)
                    llState().navigationInputUINeedsUpdate.value = false
                }
            })

        llState().isSwapOriginAndDestinationInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    // The adapter list is not changed here; this only rebinds the rows and re-runs
                    // the route check.
                    performSideEffectsAfterUpdatingLocation()
                    llViewModel.dispatchAction(LLAction.SwapOriginAndDestinationFinish)
                }
            })

        llState().isEndingNavigation
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    // Resets to the two starting placeholders; no Finish action is sent for this
                    // flag.
                    multipointAdapter.setData(getInitialLocations())
                }
            })

        llState().isShowSearchResultsForNavigationInputInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    // The processed results fill the suggested list, and their count decides
                    // whether the suggestions or the no-results view are shown.
                    val searchResultsForNavigationInput = suggestedLocationsSortedAndMaybeFilteredAndTrimmed(llState())
                    updateSuggestedLocationsAdapterData(searchResultsForNavigationInput)

                    llViewModel.dispatchAction(LLAction.ShowSearchResultsForNavigationInputFinish)
                }
            }
        )

        // One observer serves three flags, so the last value emitted by any of them decides
        // whether the animation is shown.
        val calculateNavPathUIObserver = LLFaultTolerantObserver<Boolean> { inProgress ->
            if (inProgress) {
                showNavigationLoadingAnimation()
            } else {
                hideNavigationLoadingAnimation()
            }
        }
        llState().isCalculateNavPathForNavigationSecurityLaneSelectionInProgress
            .observe(viewLifecycleOwner, calculateNavPathUIObserver)
        llState().isCalculateNavPathForDirectionsSummaryForShowDirectionsSummaryAPIInProgress
            .observe(viewLifecycleOwner, calculateNavPathUIObserver)
        llState().isCalculateNavPathForRouteGuidanceForShowDirectionsAPIInProgress
            .observe(viewLifecycleOwner, calculateNavPathUIObserver)

        llState().isShowRelevantToMeInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    showRelevantToMe()
                    llViewModel.dispatchAction(LLAction.ShowRelevantToMeFinish)
                }
            })

        llState().isHideRelevantToMeInProgress
            .observe(viewLifecycleOwner, LLFaultTolerantObserver { inProgress ->
                if (inProgress) {
                    hideRelevantToMe()
                    llViewModel.dispatchAction(LLAction.HideRelevantToMeFinish)
                }
            })
    }

    private fun hideRelevantToMe() {
        llNavigationRelevantToMe.visibility = View.GONE
    }

    private fun showRelevantToMe() {
        llNavigationRelevantToMe.visibility = View.VISIBLE
        // Uses an empty string when the state holds no current location.
        val currentLocationName: String = llState().currentLocation?.fullName() ?: ""
        llSearchSuggestionTextView.text = currentLocationName
    }

    private fun showNavigationLoadingAnimation() {
        llLoadingDirectionsAnimationViewBackground.visibility = View.VISIBLE
        llLoadingDirectionsAnimationView.visibility = View.VISIBLE
        // restart = true starts the frames from the beginning each time the animation appears.
        loadingDirectionsAnimationDrawable.setVisible(true, true)
    }

    private fun hideNavigationLoadingAnimation() {
        llLoadingDirectionsAnimationViewBackground.visibility = View.GONE
        llLoadingDirectionsAnimationView.visibility = View.GONE
        loadingDirectionsAnimationDrawable.setVisible(false, false)
    }

    private fun llState(): LLState {
        // The !! throws if the shared state LiveData has no value yet, so every caller requires
        // the state to be set.
        return llViewModel.llState.value!!
    }

    /**
     * True only when the field is visible, has focus and holds null or blank text.
     */
    private fun editTextIsVisibleFocusedAndBlank(editText: EditText): Boolean {
        return (
                (editText.visibility == View.VISIBLE)
                && (editText.hasFocus())
                && (editText.text == null || editText.text.isNullOrBlank())
                )
    }

    private fun hideSuggestedLocationsRecyclerView() {
        llNavigationSuggestedLocationsRecyclerView.visibility = View.GONE
    }

    private fun hideRecentSearches() {
        llNavigationRecentSearchesRecyclerView.visibility = View.GONE
    }

    private fun showSuggestedLocationsRecyclerView() {
        llNavigationSuggestedLocationsRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Refreshes the data first, then decides visibility. A null field, such as an unbound row,
     * counts as blank, so the recent list is shown.
     */
    private fun maybeShowRecentSearches() {
        updateRecentSearchesAdapterData()
        val focussedLocationTextView = getFocussedLocationEditText(navigationInputViewModel.focussedLocationEditTextIndex)
        if (focussedLocationTextView?.text == null || focussedLocationTextView.text.isNullOrBlank()) {
            llNavigationRecentSearchesRecyclerView.visibility = View.VISIBLE
        } else {
            llNavigationRecentSearchesRecyclerView.visibility = View.GONE
        }
    }

    /**
     * If the list is not ready, the button is hidden. If it is ready and either
     * automaticallyGetDirections is on or the locations have changed since the last route, a route
     * is calculated. Otherwise the button is shown for a manual tap.
     */
    private fun maybeCalculateNavPathAndShowDirectionsSummaryButton() {
        if (isReadyToShowDirectionsSummaryButton(llState())) {
            if (llState().automaticallyGetDirections || locationsChangedSinceLastRoute) {
                calculateNavPath()
            } else {
                llDirectionsSummaryButton.visibility = View.VISIBLE
            }
        } else {
            llDirectionsSummaryButton.visibility = View.GONE
        }
    }

    private fun updateNoResultsFoundVisibility(show: Boolean) {
        llNavigationInputNoResultsFound.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            // Screen readers hear the title only when the view appears, not when it is hidden.
            llNavigationInputNoResultsFound.announceForAccessibility(getString(R.string.ll_no_results_found_title))
        }
    }

    /**
     * Rebinds the rows and checks the route, reveals the root view that onViewCreated hid, and
     * then schedules a spacer resize.
     */
    private fun populate() {
        performSideEffectsAfterUpdatingLocation()
        requireView().visibility = View.VISIBLE

        updateBottomSpacerSize()
    }

    private fun maybeToggleSearchContent(noSearchResults: Boolean) {
        updateSuggestLocationsVisibility(noSearchResults)
    }

    /**
     * The index check makes 999 read as not a placeholder. Blank text hides suggestions and the
     * no-results view. Text with no results hides suggestions and shows no-results only for a
     * placeholder entry. For example, "xyz" with no results in an empty "to" slot shows
     * no-results, while the same text in the add-stop field shows nothing. Text with results shows
     * the suggestions.
     */
    private fun updateSuggestLocationsVisibility(noSearchResults: Boolean) {
        val focussedLocationIndex = navigationInputViewModel.focussedLocationEditTextIndex
        var placeholder = false
        if (focussedLocationIndex < multipointAdapter.locations.size) {
            val focussedLocation = multipointAdapter.locations[focussedLocationIndex]
            placeholder = focussedLocation.isPlaceholder
        }

        val focussedLocationTextView = getFocussedLocationEditText(focussedLocationIndex)
        val notEditingText = focussedLocationTextView?.text.isNullOrBlank()
        if (notEditingText || noSearchResults) {
            hideSuggestedLocationsRecyclerView()
            if (!notEditingText && placeholder) {
                updateNoResultsFoundVisibility(true)
            } else {
                updateNoResultsFoundVisibility(false)
            }
        } else {
            showSuggestedLocationsRecyclerView()
            updateNoResultsFoundVisibility(false)
        }
    }

    /**
     * Visibility is decided before the adapter receives the new items.
     */
    private fun updateSuggestedLocationsAdapterData(searchResultsForNavigationInput: List<SearchResultPOI>) {
        val noSearchResults = searchResultsForNavigationInput.isEmpty()

        maybeToggleSearchContent(noSearchResults)

        updateSearchResultAdapterData(llNavigationSuggestedLocationsRecyclerView, searchResultsForNavigationInput)
    }

    @MainThread
    private fun updateRecentSearchesAdapterData() {
        // The recent searches are filtered before they are shown under the navigation input.
        val recentSearchesFilteredForNavigationBottomSheet = filterOutSearchSuggestionsFromRecentSearches(llState().recentSearches)
        updateSearchResultAdapterData(llNavigationRecentSearchesRecyclerView, recentSearchesFilteredForNavigationBottomSheet)
    }

    @MainThread
    private fun updateSearchResultAdapterData(recyclerView: RecyclerView, data: List<SearchResult>) {
        // The cast relies on both lists having a SearchResultsAdapter set during initialisation;
        // each data change is followed by a spacer resize.
        val adapter = recyclerView.adapter as SearchResultsAdapter
        adapter.updateDataItems(data)

        updateBottomSpacerSize()
    }

    /**
     * Runs 500 ms later on the main looper, so the lists have measured with their new data. The
     * spacer gets the larger of 45% of the container and the container height minus the visible
     * list heights. With a 2000 px container and a visible recent list of 600, it becomes max(900,
     * 1400) = 1400; with 1500 px of lists, it becomes max(900, 500) = 900.
     */
    private fun updateBottomSpacerSize() {
        Handler(Looper.getMainLooper(), null).postDelayed(LLFaultTolerantRunnable {
            val layoutParams = llNavigationBottomSpacer.layoutParams
            val parentHeight = llNavigationInputFragmentContainerLayout.height

            val defaultHeight = (parentHeight* 0.45).toInt()

            val recentSearchesFragmentHeight = if (llNavigationRecentSearchesRecyclerView.visibility == View.VISIBLE) {
                llNavigationRecentSearchesRecyclerView.height
            } else {
                0
            }

            val suggestedLocationRecyclerViewHeight = if (llNavigationSuggestedLocationsRecyclerView.visibility == View.VISIBLE) {
                llNavigationSuggestedLocationsRecyclerView.height
            } else {
                0
            }

            val spacerHeight = parentHeight - (recentSearchesFragmentHeight + suggestedLocationRecyclerViewHeight)

            layoutParams.height = max(defaultHeight, spacerHeight)

            llNavigationBottomSpacer.requestLayout()
        }, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the drawable that was started in initNavigationLoadingAnimation when the view is
        // torn down.
        loadingDirectionsAnimationDrawable.stop()
    }

    private fun applyLLUITheme() {
        // The !! requires the theme in the shared state to be set before any layout change or
        // theme action calls this.
        llUITheme = llState().llUITheme!!
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, requireView())
        applyLLUIThemeToViewBackgroundColor(llUITheme.widgetBackground, llNavigationInputFields)
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llNavigationBottomSpacer)
        applyLLUIThemeToTextView(llUITheme.h2Regular, llUITheme.globalPrimaryText, llAddStopEditTextView)
        llAddStopEditTextView.setHintTextColor(llUITheme.globalPrimaryTranslucent)
        applyLLUIThemeToSearchResultSectionHeader(
            llUITheme,
            llRelevantToMeLabel_llSearchResultSectionHeaderTopDivider,
            llRelevantToMeLabel_llSearchResultSectionHeaderBackground,
            llRelevantToMeLabel_llSearchResultSectionHeaderTextView,
            llRelevantToMeLabel_llSearchResultSectionHeaderBottomDivider
        )
        applyLLUIThemeToNavigationGetDirectionsButton(llUITheme, llDirectionsSummaryButton, true)
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llLoadingDirectionsAnimationViewBackground)
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llNavigationInputNoResultsFound)

        // Only rows with a bound view holder are styled here; the others are styled on a later
        // layout change through the listener set in initViewIDs.
        multipointAdapter.locations.forEachIndexed { i, location ->
            val editText = getFocussedLocationEditText(i)
            if (editText != null) {
                applyLLUIThemeToTextView(llUITheme.h2Regular, llUITheme.globalPrimaryText, editText)
                editText.setHintTextColor(llUITheme.globalPrimaryTranslucent)
            }
        }
    }
}
