/*
 * Shows buildings as expandable groups in a bottom sheet, with their levels as children, so the
 * user can pick a level. It shares LLViewModel with its parent fragment and reacts to LLState
 * flags. Each observed "InProgress" flag that turns true makes this fragment do its work and then
 * dispatch the matching "Finish" action. onViewCreated binds the views and sets up a hidden bottom
 * sheet, while theming, the adapter and showing or hiding wait for state events. User taps become
 * action lists dispatched through the view model, not direct data changes.
 */
package com.dorvomex.sdk.llprivate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvomex.sdk.R

class LevelsSelectorFragment : Fragment(), LLUIObserver {

    /**
     * The owner producer scopes the view model to the parent fragment, so both fragments share one
     * instance. requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val llViewModel : LLViewModel by viewModels({requireParentFragment()})

    // Bottom sheet
    private lateinit var llBottomSheetHeaderTopRimBackgroundDropShadow: View
    private lateinit var llBottomSheetHeaderTopRimBackground: View
    private lateinit var llBottomSheetHeaderSelectorCloseControl: ImageView
    private lateinit var levelsBottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var llLevelSelectorListView: ExpandableListView

    private lateinit var levelResultAdapter: LevelSelectorExpandableListAdapter

    private fun applyLLUITheme() {
        // This needs the theme already set in state and the views bound by initViewIDs; the !!
        // throws otherwise.
        val llUITheme = llState().llUITheme!!;

        // bottom sheet
        applyLLUIThemeToBottomSheetTopRim(llUITheme, llBottomSheetHeaderTopRimBackgroundDropShadow, llBottomSheetHeaderTopRimBackground, llBottomSheetHeaderSelectorCloseControl)

        // levelSelectorListView
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llLevelSelectorListView)
        val dividerColor = ColorDrawable(Color.BLACK)
        // Alpha 10 out of 255 gives a black line at about 4% opacity, a faint rule on any
        // background.
        dividerColor.alpha = 10
        llLevelSelectorListView.setDivider(dividerColor); // horizontal rule between between list items
        llLevelSelectorListView.setChildDivider(dividerColor); // horizontal rule between levels within expanded state
        // The indicator drawable is tinted with the theme's primary text colour before the list
        // uses it for expanded and collapsed groups.
        val levelSelectorExpandCollapseIndicator = ContextCompat.getDrawable(requireContext(),R.drawable.ll_level_selector_building_group_indicator)!!
        applyLLUIThemeToDrawable(llUITheme.globalPrimaryText, levelSelectorExpandCollapseIndicator)
        llLevelSelectorListView.setGroupIndicator(levelSelectorExpandCollapseIndicator)
    }

    override fun initUIObservers(){
        // The observers are tied to viewLifecycleOwner, so they are registered against the current
        // view and dropped when it is destroyed.
        llState().isApplyLLUIThemeToLevelsSelectorFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isInProgress ->
            if(isInProgress){
                applyLLUITheme()
                llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToLevelsSelectorFragmentFinish)
            }
        })
        llState().isLevelsSelectorInitializeInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
            if(it){
                initExpandableListView()
                llViewModel.dispatchAction(LLAction.LevelsSelectorInitializeFinish)
            }
        })
        llState().isShowLevelsSelectorInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { shouldShowLevelSelector ->
            if(shouldShowLevelSelector){
                // Expansion is restored from the selected level before the view becomes visible
                // and the sheet expands.
                populate()

                requireView().visibility = View.VISIBLE
                levelsBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED;
                llViewModel.dispatchAction(LLAction.ShowLevelsSelectorFinish)
            }
        })
        llState().isHideLevelsSelectorInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { shouldHideLevelSelector ->
            if(shouldHideLevelSelector){
                // The sheet is set to hidden before the view goes GONE. The bottom sheet
                // callback's guard on isLevelsSelectorDisplayed decides whether this state change
                // starts another hide.
                levelsBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN;

                requireView().visibility = View.GONE
                llViewModel.dispatchAction(LLAction.HideLevelsSelectorFinish)
            }
        })
        llState().isHighlightSelectedLevelInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { isInProgress ->
            if(isInProgress){
                // Invalidating makes the list rebuild every row, so the highlight follows the
                // selected level that the adapter reads through its state lambda.
                levelResultAdapter.notifyDataSetInvalidated()
                llViewModel.dispatchAction(LLAction.HighlightSelectedLevelFinish)
            }
        })
    }

    private fun initExpandableListView(){
        // The adapter gets a lambda instead of an LLState value, so each call reads whatever state
        // is current.
        levelResultAdapter = LevelSelectorExpandableListAdapter(requireView().context, llViewModel, {llState()})
        val llUITheme = llState().llUITheme!!
        levelResultAdapter.setLLUITheme(llUITheme)
        // NOTE NEVER MODIFY DATA HERE. LET THIS ALWAYS BE GUIDED BY STATE EVENTS
        llLevelSelectorListView.setAdapter(levelResultAdapter)
        // Collapse other items when we expand one
        llLevelSelectorListView.setOnGroupExpandListener(fun(groupPosition: Int){
            // Every other group is collapsed, so at most one building is open at a time.
            for(i in 0 until levelResultAdapter.getGroupCount()) {
                if(i != groupPosition) {
                    llLevelSelectorListView.collapseGroup(i)
                }
            }
            val actions : MutableList<LLAction> = mutableListOf()
            val selectedBuilding = llState().selectedBuilding
            // Group positions are used as indices into visibleBuildings(). If the user expands
            // group 2 while building 0 is selected, the actions switch to
            // visibleBuildings()[2].defaultLevel. Expanding the already selected building adds no
            // level change.
            if(selectedBuilding != llState().venue!!.visibleBuildings()[groupPosition]) {
                val newDefaultLevel = llState().venue!!.visibleBuildings()[groupPosition].defaultLevel
                actions.addAll(actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(llState(),newDefaultLevel,
                    llViewModel.mapboxMap.cameraPosition.target!!, llViewModel.mapboxMap.cameraPosition,true, false))
            }
            // The highlight request is added in every case, in the same batch as any level change.
            actions.add(LLAction.HighlightSelectedLevelStart)
            llViewModel.dispatchMultipleActions(actions)
        })
        llLevelSelectorListView.setOnChildClickListener(fun(parent: ExpandableListView,view: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
            // When a level is changed, then the selector hides
            val actions : MutableList<LLAction> = mutableListOf()
            // The hide actions come first in the batch, then the level change for the tapped child
            // in the same building row.
            actions.addAll(actionsForHideLevelSelector())
            val newLevel = llState().venue!!.visibleBuildings()[groupPosition].levels[childPosition]
            actions.addAll(actionsForChangingLevelAndZoomingToSearchResultsOrBuildingCenter(llState(), newLevel,
                llViewModel.mapboxMap.cameraPosition.target!!, llViewModel.mapboxMap.cameraPosition,false, false))
            llViewModel.dispatchMultipleActions(actions)
            // Returning true tells ExpandableListView the child click was handled.
            return true // the click is consumed here
        })
    }

    /**
     * Expanding a group through expandGroup also fires the group expand listener above. Because
     * the group belongs to the selected building, that listener only dispatches the highlight.
     * With no selected level, every group is collapsed.
     */
    private fun populate(){
        val selectedLevel = llState().selectedLevel
        val selectedBuilding = selectedLevel?.building
        if (selectedBuilding != null){
            expandBuilding(selectedBuilding)
            return
        }
        collapseAllBuildings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ll_levels_selector_coordinator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)

            initViewIDs()

            // The view starts GONE and becomes visible only when the show flag is observed.
            view.visibility = View.GONE

            initBottomSheet()
        }
    }

    /**
     * The group position is the building's index in visibleBuildings(), matching how the expand
     * and click listeners look buildings up.
     */
    private fun expandBuilding(building: Building?){
        val groupPosition =
            llState().venue!!.visibleBuildings().indexOf(building)
        llLevelSelectorListView.expandGroup(groupPosition,true)
    }

    private fun collapseAllBuildings(){
        for(i in 0 until levelResultAdapter.getGroupCount()){
            llLevelSelectorListView.collapseGroup(i)
        }
    }

    private fun initViewIDs(){
        // Bottom sheet
        llBottomSheetHeaderTopRimBackgroundDropShadow = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackgroundDropShadow)
        llBottomSheetHeaderTopRimBackground = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackground)
        llBottomSheetHeaderSelectorCloseControl = requireView().findViewById(R.id.llBottomSheetHeaderSelectorCloseControl)

        // levelSelectorListView
        llLevelSelectorListView = requireView().findViewById(R.id.llLevelSelectorListView)
    }

    private fun initBottomSheet(){
        val llLevelSheetLayout = requireView().findViewById<View>(R.id.llLevelSheetLayout)
        levelsBottomSheetBehavior = BottomSheetBehavior.from(llLevelSheetLayout)
        // A peek height of 0 together with isHideable lets the collapsed and hidden states both
        // show nothing of the sheet.
        levelsBottomSheetBehavior.peekHeight = 0
        levelsBottomSheetBehavior.isHideable = true

        // The two-argument lambda dispatches the analytics start action. The second function
        // handles state changes, where user collapse or hide is turned into the hide action list.
        levelsBottomSheetBehavior.addBottomSheetCallback(LLFaultTolerantBottomSheetCallback({_,_ -> llViewModel.dispatchAction(LLAction.MaybeLogMapImpressionAnalyticsEventStart) },
            fun(bottomSheet: View, newState: Int){
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                    // When the sheet is set hidden during setup, isLevelsSelectorDisplayed is
                    // checked first, so no hide actions are sent unless it is set.
                    if (llState().isLevelsSelectorDisplayed) { // don't do this on activity creation. only when collapsed or hidden by user
                        hideFragment()
                    }
                }
                else -> { }
            }
        }))

        // This is set after the callback is registered, so it passes through the guard above.
        levelsBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        initBottomSheetHeaderViewController()
    }

    private fun initBottomSheetHeaderViewController(){
        // No intro title view is supplied to the header controller.
        val headerIntroTitleView = null

        // The first header listener expands the sheet and the second collapses it. Collapsing
        // reaches the bottom sheet callback, which dispatches the hide actions.
        BottomSheetHeaderViewController(requireView(),
            LLFaultTolerantClickListener {
                levelsBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            },
            LLFaultTolerantClickListener {
                levelsBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            },headerIntroTitleView)
    }

    private fun hideFragment() {
        // This uses the same hide action list as a child click, so both paths close the selector
        // the same way.
        llViewModel.dispatchMultipleActions(actionsForHideLevelSelector().toMutableList())
    }

    /**
     * This throws if the shared view model's LiveData holds no LLState yet. Every handler in this
     * fragment relies on it.
     */
    private fun llState(): LLState = llViewModel.llState.value!!

}
