/*
 * Shows the details of a selected point of interest in a hideable bottom sheet inside a parent
 * fragment, driven by a view model shared with that parent. Observers registered in
 * initUIObservers watch the in-progress flags for theming, showing, hiding, populating and
 * half-expanding, do the view work, then dispatch the matching Finish action. Populating walks a
 * fixed list of per-section controllers built in onViewCreated, asking each whether it applies to
 * the current venue and selected POI. Button taps become lists of actions sent to the view model,
 * with closing actions added through dispatchHideActions. The observers use lateinit fields set in
 * onViewCreated, so they need that setup to have run first.
 */
package com.dorvomex.sdk.llprivate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprivate.LLAction.*

class POIViewFragment: Fragment(), LLUIObserver {

    // Scoped to the parent fragment, so this fragment shares state with its parent;
    // requireParentFragment throws if this fragment is not nested in another fragment.
    val llViewModel: LLViewModel by viewModels(ownerProducer = { requireParentFragment() })

    // Throws if the LiveData holds no state yet; every caller here assumes the state has been set.
    private fun llState(): LLState = llViewModel.llState.value!!

    // Assigned in initBottomSheet; reading it before onViewCreated has run throws
    // UninitializedPropertyAccessException.
    lateinit var poiBottomSheetBehavior: BottomSheetBehavior<View>

    // populate visits the controllers in the order they are added in onViewCreated; onDestroyView
    // empties the list.
    private var poiContentItemViewControllers: ArrayList<POIContentItemViewController> = arrayListOf()

    // region View IDs. These are populated by initViewIDs()
    private lateinit var llPOIViewContent: View
    private lateinit var llBottomSheetHeaderTopRimBackgroundDropShadow: View
    private lateinit var llBottomSheetHeaderTopRimBackground: View
    private lateinit var llBottomSheetHeaderSelectorCloseControl: ImageView
    private lateinit var llPOIViewHeaderBackground: View
    private lateinit var llPOIViewHeader: ViewGroup
    private lateinit var llPOIOpenClosedStatus: ViewGroup
    private lateinit var llPOILocationDetails: ViewGroup
    private lateinit var llPOIGetDirectionsButton: ViewGroup
    private lateinit var llPOIReserveParkingButton: ViewGroup
    private lateinit var llPOIImagesLayout: ViewGroup
    private lateinit var llPOIOtherSecurityLanesLayout: ViewGroup
    private lateinit var llPOIExtraButtonsLayout: ViewGroup
    private lateinit var llPOIDescriptionLayout: ViewGroup
    private lateinit var llPOITagsLayout: ViewGroup
    private lateinit var llPOIInformationLayout: ViewGroup
    private lateinit var llPOIAmenitiesLayout: ViewGroup
    // endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.ll_poi_view_coordinator, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViewIDs must run before the controllers are built, since each controller receives
        // one of the section views it looks up.
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)

            // populate key view references
            initViewIDs()

            // initial visibility state
            view.visibility = View.GONE

            // init bottom sheet behavior and its listener for slide and state change events
            initBottomSheet()

            // the control and population of each POIContentItem takes place in its own controller
            poiContentItemViewControllers.add(POIHeaderViewController(view, llPOIViewHeader, this))
            poiContentItemViewControllers.add(POIOpenClosedStatusViewController(view, llPOIOpenClosedStatus))
            poiContentItemViewControllers.add(POILocationDetailsViewController(view, llPOILocationDetails))
            poiContentItemViewControllers.add(POIGetDirectionsButtonViewController(view, llPOIGetDirectionsButton, this))
            poiContentItemViewControllers.add(POIReserveParkingButtonViewController(view, llPOIReserveParkingButton, this))
            poiContentItemViewControllers.add(POIImagesViewController(view, llPOIImagesLayout))
            poiContentItemViewControllers.add(POIOtherSecurityLanesViewController(view, llPOIOtherSecurityLanesLayout, this))
            poiContentItemViewControllers.add(POIExtraButtonsViewController(view, llPOIExtraButtonsLayout, this))
            poiContentItemViewControllers.add(POIDescriptionViewController(view, llPOIDescriptionLayout))
            poiContentItemViewControllers.add(POITagsViewController(view, llPOITagsLayout, this))
            // This controller is handed the view model itself rather than this fragment.
            poiContentItemViewControllers.add(POIInformationViewController(view, llPOIInformationLayout, this.llViewModel))
            poiContentItemViewControllers.add(POIAmenitiesViewController(view, llPOIAmenitiesLayout))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would add a second set of controllers, and populate would
        // also drive the old ones bound to the destroyed views.
        poiContentItemViewControllers.clear()
    }

    fun scrollToBottom() {
        val poiContentScrollView = requireView().findViewById<View>(R.id.llPOIContentScrollView)
        // Scrolls by a fixed 2000-pixel offset rather than by a measured content height.
        poiContentScrollView.scrollBy(0, 2000)
    }

    private fun initBottomSheet() {
        // BottomSheetBehavior.from throws IllegalArgumentException if this view is not a
        // CoordinatorLayout child with a BottomSheetBehavior.
        poiBottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.llPOIViewBottomSheetLayout))
        poiBottomSheetBehavior.isHideable = true
        // The first handler dispatches the impression-start action on each call; the handler
        // taking newState reacts only to STATE_HIDDEN.
        poiBottomSheetBehavior.addBottomSheetCallback(
            LLFaultTolerantBottomSheetCallback(
                { _, _ ->
                    llViewModel.dispatchAction(MaybeLogMapImpressionAnalyticsEventStart)
                },
                { _, newState ->
                    if (newState==BottomSheetBehavior.STATE_HIDDEN) {
                        // Close actions go out only while the state still marks the POI view as
                        // displayed, so a sheet that is already recorded as closed does not
                        // dispatch them again.
                        if (llViewModel.llState.value!!.isPOIViewDisplayed) {
                            val actions = listOf<LLAction>(SetPOIViewDisplayed(false))
                            // Not animated because the sheet is already hidden when this state
                            // arrives.
                            dispatchHideActions(
                                actions,
                                animated = false
                            )
                        }
                    }
                }
            )
        )
        // With fit-to-contents, the expanded height follows the content, and the collapsed state
        // uses the peek height set in setPeekHeight.
        poiBottomSheetBehavior.isFitToContents = true
    }

    private fun initViewIDs() {
        llPOIViewContent = requireView().findViewById(R.id.llPOIViewContent)
        llBottomSheetHeaderTopRimBackgroundDropShadow = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackgroundDropShadow)
        llBottomSheetHeaderTopRimBackground = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackground)
        llBottomSheetHeaderSelectorCloseControl = requireView().findViewById(R.id.llBottomSheetHeaderSelectorCloseControl)
        llPOIViewHeaderBackground = requireView().findViewById(R.id.llPOIViewHeaderBackground)
        llPOIViewHeader = requireView().findViewById(R.id.llPOIViewHeader)
        llPOIOpenClosedStatus = requireView().findViewById(R.id.llPOIOpenClosedStatus)
        llPOILocationDetails = requireView().findViewById(R.id.llPOILocationDetails)
        llPOIGetDirectionsButton = requireView().findViewById(R.id.llPOIGetDirectionsButton)
        llPOIReserveParkingButton = requireView().findViewById(R.id.llPOIReserveParkingButton)
        llPOIImagesLayout = requireView().findViewById(R.id.llPOIImagesLayout)
        llPOIOtherSecurityLanesLayout = requireView().findViewById(R.id.llPOIOtherSecurityLanesLayout)
        llPOIExtraButtonsLayout = requireView().findViewById(R.id.llPOIExtraButtonsLayout)
        llPOIDescriptionLayout = requireView().findViewById(R.id.llPOIDescriptionLayout)
        llPOITagsLayout = requireView().findViewById(R.id.llPOITagsLayout)
        llPOIInformationLayout = requireView().findViewById(R.id.llPOIInformationLayout)
        llPOIAmenitiesLayout = requireView().findViewById(R.id.llPOIAmenitiesLayout)
    }

    fun handleGetDirectionsButtonsTapped() {
        // Throws if no POI is selected.
        val selectedPOI = llState().selectedPOI!!
        val actions = mutableListOf<LLAction>()
        // Active route guidance is hidden first, so it is dispatched ahead of the navigation-input
        // actions in the same batch.
        if (llState().isRouteGuidanceDisplayed) {
            actions.add(HideNavigationRouteGuidanceStart)
        }
        val moreActions = actionsForShowingNavigationInput(
            llState(),
            selectedPOI
        )
        actions.addAll(moreActions)
        // The directions actions are merged with the close actions and dispatched as one animated
        // batch.
        dispatchHideActions(
            actions,
            animated = true
        )
    }

    fun handleReserveParkingButtonsTapped() {
        // Only the first link is used; a null selection, a missing link, a null URL or an empty
        // URL does nothing.
        llState().selectedPOI?.links?.firstOrNull()?.url?.let { url ->
            if (url.isNotEmpty()) {
                // The action is dispatched before startActivity, so it is still sent if
                // startActivity throws ActivityNotFoundException because no app can open the URL.
                llViewModel.dispatchAction(
                    LLAction.TapExternalActionWebSiteStart(
                        url
                    )
                )
                val goToURL = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(goToURL)
            }
        }
    }

    fun handleSelectDifferentPOI(poi: POI) {
        // The highlighting-change actions come first, then the populate request for the new POI,
        // and the whole list is dispatched as one batch.
        val actions = actionsForPOIHighlightingChange(llState()).toMutableList()
        actions.add(
            PopulatePOIViewStart(
                poi,
                "entityView",
                isUserInitiated = true
            )
        )
        llViewModel.dispatchMultipleActions(actions)
    }

    // Dispatches the given actions together with the actions that close the POI view
    fun dispatchHideActions(actions: List<LLAction>, animated: Boolean) {
        // The list built by actionsForPOIViewFragmentClose, which receives the caller's actions,
        // is what gets dispatched.
        val hideActions = actionsForPOIViewFragmentClose(llState(), actions, animated)
        llViewModel.dispatchMultipleActions(hideActions)
    }

    fun expandPOIView() {
        poiBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapsePOIView() {
        poiBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun setPeekHeight() {
        val parentView = requireView()
        val height = calculateApplicationViewHeight(parentView)
        // Integer division: an application view height of 1921 gives a peek height of 960.
        poiBottomSheetBehavior.peekHeight = height / 2
    }

    override fun initUIObservers() {
        with (llViewModel) {
            // The observers attach to the LiveData objects held by the LLState read at this
            // moment.
            with (llState.value!!) {
                isApplyLLUIThemeToPOIViewFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
                    // Each observer acts only on true and ends by dispatching its matching Finish
                    // action; false values are ignored.
                    if (it) {
                        applyLLUITheme()
                        dispatchAction(ApplyLLUIThemeToPOIViewFragmentFinish)
                    }
                })
                isShowPOIViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
                    if (it) {
                        // onViewCreated starts the view GONE, so showing has to make it visible
                        // before marking it displayed.
                        requireView().visibility = View.VISIBLE
                        dispatchAction(
                            SetPOIViewDisplayed(
                                true
                            )
                        )
                        dispatchAction(ShowPOIViewFinish)
                    }
                })
                isHidePOIViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
                    if (it) {
                        // Moving the sheet to STATE_HIDDEN can also reach the bottom-sheet
                        // callback, which dispatches close actions only if isPOIViewDisplayed is
                        // still true.
                        poiBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        requireView().visibility = View.GONE
                        dispatchAction(HidePOIViewFinish)
                    }
                })
                isPopulatePOIViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
                    if (it) {
                        populate()
                        dispatchAction(PopulatePOIViewFinish)
                    }
                })
                isHalfExpandPOIViewInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
                    if (it) {
                        // Half expansion uses the collapsed state, whose peek height populate sets
                        // to half the application view height.
                        collapsePOIView()
                        dispatchAction(HalfExpandPOIViewFinish)
                    }
                })
            }
        }
    }

    private fun populate() {
        // Both are required here; populating without a venue or a selected POI throws.
        val venue = llState().venue!!
        val selectedPOI = llState().selectedPOI!!

        // populate each section of the POIView in its own implementation of POIContentItemViewController
        poiContentItemViewControllers.forEach { c ->
            val shouldShow = c.shouldShow(venue, selectedPOI)
            if (shouldShow) {
                // Old content is cleared before the section is shown, and the theme is applied
                // before the new content is filled in.
                c.depopulateWidgets(llState())
                c.show()
                c.applyLLUITheme(llViewModel.llState.value!!.llUITheme!!)
                c.populateWidgets(llState())
            } else {
                // Sections that do not apply to this POI are hidden, so nothing from an earlier
                // POI stays visible.
                c.hide()
            }
        }

        // peek at half of the application view height
        setPeekHeight()
    }

    private fun applyLLUITheme() {
        with (llViewModel.llState.value!!) {
            // Throws if no theme is set in the state.
            with (llUITheme!!) {

                // region Apply theme to bottom sheet top rim and globalBackground to views
                applyLLUIThemeToBottomSheetTopRim(
                    this,
                    llBottomSheetHeaderTopRimBackgroundDropShadow,
                    llBottomSheetHeaderTopRimBackground,
                    llBottomSheetHeaderSelectorCloseControl
                )
                // The header background and the content area both take the same globalBackground
                // colour.
                applyLLUIThemeToViewBackgroundColor(globalBackground, llPOIViewHeaderBackground)
                applyLLUIThemeToViewBackgroundColor(globalBackground, llPOIViewContent)
                // endregion
            }
        }
    }

}
