/*
 * Shows a bottom sheet in which the user picks one or more subtypes of the venue's security-lane
 * queue type before a route is calculated. onViewCreated binds the views, sets up the sheet, list
 * and Next button, and leaves the view hidden. initUIObservers reacts to three LLState flags
 * (theme, show, hide); each handler does its work and then dispatches the matching Finish action.
 * On show, populate finds the queue type, fills the adapter and copies the stored selection into
 * this fragment's view model. Item taps edit that copy, and Next dispatches it back keyed by the
 * queue type.
 */
package com.dorvomex.sdk.llprivate

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvomex.sdk.R

/**
 * Fragment state lives in two view models; the view fields are lateinit and are valid only after
 * initViewIDs has run in onViewCreated.
 */
class NavigationSecurityLaneSelectionFragment : Fragment(), LLUIObserver {

    /**
     * Scoped to the parent fragment, so this instance is shared with the parent and its other
     * children; every llState read goes through it.
     */
    private val llViewModel: LLViewModel by viewModels({requireParentFragment()})
    /**
     * Scoped to this fragment and holds the mutable working selection that item taps edit before
     * Next commits it.
     */
    private val navigationSecurityLaneSelectionViewModel: NavigationSecurityLaneSelectionViewModel by viewModels()

    /**
     * Assigned only in populate, so queueSubtypes(), initQueueSubtypesSelected and the Next
     * handler throw UninitializedPropertyAccessException if they run before the first show.
     */
    private lateinit var queueType: QueueType

    // Bottom sheet
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.ll_navigation_security_lane_selection_fragment, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)

            // Starts hidden; it becomes visible only when the show flag is observed as true.
            view.visibility = View.GONE

            // Must run first, because initRecyclerView, initNextButton and the header controller
            // use the lateinit view fields it assigns.
            initViewIDs()

            // Initialize the behavior of the Bottom Sheet.
            initBottomSheet()
            initRecyclerView()
            initNextButton()
        }
    }

    private fun initBottomSheet() {
        val view = requireView()
        val bottomSheet = view.findViewById<View>(R.id.llSecurityLaneSelectionBottomSheetLayout)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        bottomSheetBehavior.addBottomSheetCallback(LLFaultTolerantBottomSheetCallback(null, null))
        // Peek height depends on measured sizes, so it is set later instead of here.
        initializePeekHeightAfterChildHeightsKnown()
        initBottomSheetHeaderViewController()
    }

    private fun initBottomSheetHeaderViewController() {
        // The first listener expands the sheet and the second collapses it.
        BottomSheetHeaderViewController(
            requireView(),
            LLFaultTolerantClickListener {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            },
            LLFaultTolerantClickListener {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            },
            null
        )
    }

    private fun initNextButton() {
        llSecurityLaneSelectionNextButton.setOnClickListener (
            LLFaultTolerantClickListener {

                // The order is: hide this sheet, store the working selection as a one-entry map
                // keyed by the current queueType, then start route calculation.
                val actions =  fragmentCloseActions +
                        LLAction.SetSelectedQueueSubtypes(mapOf(queueType to navigationSecurityLaneSelectionViewModel.queueSubtypesSelected)) +
                        LLAction.CalculateNavPathForDirectionsSummaryStart
                llViewModel.dispatchMultipleActions(actions)
            }
        )
    }

    /**
     * toMutableList makes a new list, so toggling items does not change llState until Next
     * dispatches. getValue throws NoSuchElementException if the stored map has no entry for
     * queueType.
     */
    private fun initQueueSubtypesSelected() {
        val selectedQueueSubtypes = llState.selectedQueueSubtypes
        val queueSubtypes = selectedQueueSubtypes.getValue(queueType).toMutableList()
        navigationSecurityLaneSelectionViewModel.queueSubtypesSelected = queueSubtypes
    }

    private fun initRecyclerView() {
        llQueueSubtypeRecyclerView.layoutManager = LinearLayoutManager(requireView().context)
    }

    override fun initUIObservers() {
        // Each observer ignores false values and answers a true value with the matching Finish
        // action, so each Start request is handled once per emission.
        llState.isApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentInProgress.observe(viewLifecycleOwner,
            LLFaultTolerantObserver {
                if(it) {
                    applyLLUITheme()

                    llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToNavigationSecurityLaneSelectionFragmentFinish)
                }
            }
        )

        llState.isShowNavigationSecurityLaneSelectionInProgress.observe(viewLifecycleOwner,
            LLFaultTolerantObserver {
                if(it) {
                    // The list is filled before the view is made visible and the sheet expanded,
                    // so the sheet opens with its items already set.
                    populate()

                    // After populating, show
                    requireView().visibility = View.VISIBLE

                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                    llViewModel.dispatchAction(LLAction.ShowNavigationSecurityLaneSelectionFinish)
                }
            }
        )

        llState.isHideNavigationSecurityLaneSelectionInProgress.observe(viewLifecycleOwner,
            LLFaultTolerantObserver {
                if(it) {
                    requireView().visibility = View.GONE

                    llViewModel.dispatchAction(LLAction.HideNavigationSecurityLaneSelectionFinish)
                }
            }
        )
    }

    private lateinit var llBottomSheetHeaderTopRimBackgroundDropShadow: View
    private lateinit var llBottomSheetHeaderTopRimBackground: View
    private lateinit var llBottomSheetHeaderSelectorCloseControl: ImageView
    private lateinit var llSecurityLaneSelectionHeaderBackground: View
    private lateinit var llSecurityLaneSelectionHeaderInfoTextView: TextView
    private lateinit var llSecurityLaneSelectionHeaderInstructionTextView: TextView
    private lateinit var llSecurityLaneSelectionNextButton: Button
    private lateinit var llQueueSubtypeRecyclerView: RecyclerView

    private fun initViewIDs() {
        llBottomSheetHeaderTopRimBackgroundDropShadow = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackgroundDropShadow)
        llBottomSheetHeaderTopRimBackground = requireView().findViewById(R.id.llBottomSheetHeaderTopRimBackground)
        llBottomSheetHeaderSelectorCloseControl = requireView().findViewById(R.id.llBottomSheetHeaderSelectorCloseControl)
        llSecurityLaneSelectionHeaderBackground = requireView().findViewById(R.id.llSecurityLaneSelectionHeaderBackground)
        llSecurityLaneSelectionHeaderInfoTextView = requireView().findViewById(R.id.llSecurityLaneSelectionHeaderInfoTextView)
        llSecurityLaneSelectionHeaderInstructionTextView = requireView().findViewById(R.id.llSecurityLaneSelectionHeaderInstructionTextView)
        llSecurityLaneSelectionNextButton = requireView().findViewById(R.id.llSecurityLaneSelectionNextButton)
        llQueueSubtypeRecyclerView = requireView().findViewById(R.id.llQueueSubtypeRecyclerView)
    }

    private fun applyLLUITheme() {
        // Requires a theme in state; a null theme throws here.
        val llUITheme = llState.llUITheme!!

        applyLLUIThemeToBottomSheetTopRim(llUITheme, llBottomSheetHeaderTopRimBackgroundDropShadow, llBottomSheetHeaderTopRimBackground, llBottomSheetHeaderSelectorCloseControl)

        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llSecurityLaneSelectionHeaderBackground)
        applyLLUIThemeToTextView(llUITheme.h2Medium, llUITheme.globalPrimaryText, llSecurityLaneSelectionHeaderInfoTextView)
        applyLLUIThemeToTextView(llUITheme.h5Regular, llUITheme.globalPrimaryText, llSecurityLaneSelectionHeaderInstructionTextView)
        applyLLUIThemeToViewBackgroundColor(llUITheme.globalBackground, llQueueSubtypeRecyclerView)
    }

    private fun initializePeekHeightAfterChildHeightsKnown() {
        // A 50 ms delay on the main looper gives layout time to measure the views. Peek height is
        // half the application view height, using integer division: 1601 px gives 800.
        val mainThreadHandler = Handler(Looper.getMainLooper(), null)
        val setPeekHeightRunnable = LLFaultTolerantRunnable {
            val view = requireView()
            val applicationViewHeight = calculateApplicationViewHeight(view)
            bottomSheetBehavior.peekHeight = applicationViewHeight / 2
        }
        mainThreadHandler.postDelayed(setPeekHeightRunnable, 50)
    }

    private val llState: LLState
        get() = llViewModel.llState.value!!

    private fun populate() {

        val queueSubtypeAdapter = object : LLFaultTolerantRecyclerViewAdapter<RecyclerView.ViewHolder, QueueSubtype>() {

            override fun llFaultTolerantOnCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // getItemViewType returns a layout resource ID as the view type, so that ID is
                // inflated here directly.
                val itemViewLayoutID = viewType
                val inflater = LayoutInflater.from(parent.context)
                val root = inflater.inflate(itemViewLayoutID, parent, false)
                return object : RecyclerView.ViewHolder(root) {}
            }

            override fun llFaultTolerantOnBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val queueSubtype: QueueSubtype = dataItems[position]
                val queueSubtypeImageView = holder.itemView.findViewById<ImageView>(R.id.llSecurityLaneQueueSubtypeImageView)
                val queueSubtypeTextView = holder.itemView.findViewById<TextView>(R.id.llSecurityLaneQueueSubtypeTextView)

                val context = this@NavigationSecurityLaneSelectionFragment.context
                // Defaults to the not-selected text; it switches only when the subtype is found in
                // the working selection.
                var selectedState = context?.getString(R.string.ll_not_selected)

                // With an empty selection neither branch runs, so the row keeps its inflated
                // styling and the Next button state is not updated during binding.
                if(navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.isNotEmpty()) {
                    if(navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.contains(queueSubtype)) {
                        selectQueueSubtype(holder.itemView, queueSubtype)

                        selectedState = this@NavigationSecurityLaneSelectionFragment.context?.getString(R.string.ll_selected)
                    }
                    else {
                        unselectQueueSubtype(holder.itemView, queueSubtype)
                    }
                }

                // This follows the same drawable check that getItemViewType uses, so an image row
                // gets an icon and a text row gets the display text.
                val drawableIdIfAvailable = QueueSubtype.getDrawableIdIfAvailable(queueSubtype)
                if (drawableIdIfAvailable != null) {
                    queueSubtypeImageView.setImageResource(drawableIdIfAvailable)
                } else {
                    queueSubtypeTextView.text = queueSubtype.displayText
                }

                val clickListener = LLFaultTolerantClickListener {
                    toggleSelectionOfQueueSubtype(holder.itemView, queueSubtype)

                    // Rebinding reruns the selection check above, which restyles the row and
                    // rebuilds its accessibility text from the updated list.
                    notifyItemChanged(position) // Ensure rerender with newly selected value
                }

                // The same listener goes on the row and on both children, so a tap on the image or
                // the text also toggles the row.
                holder.itemView.setOnClickListener(clickListener)
                queueSubtypeImageView?.setOnClickListener(clickListener)
                queueSubtypeTextView?.setOnClickListener(clickListener)

                // Screen readers hear the subtype name followed by its selected state.
                holder.itemView.contentDescription = queueSubtype.displayText + ", " + selectedState
            }

            override fun getItemViewType(position: Int): Int {
                //For multiple types of objects in same list, need to tell which layout, here implement getItemViewType
                val queueSubtype = queueSubtypes()[position]
                // A subtype with a drawable gets the image-button layout; every other subtype gets
                // the text-button layout.
                return if (QueueSubtype.isDrawableAvailable(queueSubtype)) {
                    R.layout.ll_security_lane_security_type_imageview_button
                } else {
                    R.layout.ll_security_lane_security_type_textview_button
                }
            }
        }

        llQueueSubtypeRecyclerView.adapter = queueSubtypeAdapter

        val venue = llState.venue!!
        // The queue type is chosen from the venue's queue types; the call to !! requires both a
        // venue and a matching security-lane type.
        queueType = queueTypeTypeSecurityLane(venue.queueTypes)!!
        // This must follow the queueType assignment, because queueSubtypes() reads it.
        queueSubtypeAdapter.updateDataItems(queueSubtypes())

        // Loads the stored selection for this queueType into the view model that binding reads.
        initQueueSubtypesSelected()
    }

    /**
     * Built once when the fragment is created and placed at the front of the Next action list.
     */
    private val fragmentCloseActions: List<LLAction> = listOf(LLAction.HideNavigationSecurityLaneSelectionStart)

    private fun queueSubtypes(): List<QueueSubtype> {
        return queueType.queueSubtypes
    }

    /**
     * The contains check keeps the list free of duplicates. Rows without a text view (image rows)
     * skip the text recolor.
     */
    private fun selectQueueSubtype(itemView: View, queueSubtype: QueueSubtype) {
        if(!navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.contains(queueSubtype)) {
            navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.add(queueSubtype)
        }

        setQueueSubtypeBackground(itemView, true)
        val textView = itemView.findViewById<TextView>(R.id.llSecurityLaneQueueSubtypeTextView)
        if(textView != null) {
            val llUITheme = llState.llUITheme!!
            applyLLUIThemeToTextView(llUITheme.h2Medium, llUITheme.globalSecondaryButtonText, textView)
        }

        updateNextButtonEnabledState()
    }

    /**
     * The background is always tinted with the primary text color; selected and unselected rows
     * differ only through the hole view.
     */
    private fun setQueueSubtypeBackground(itemView: View, versionOfQueueSubtypeToBeDisplayed: Boolean) {
        val background: View = itemView.findViewById(R.id.llSecurityLaneQueueSubtypeBackground)
        val llUITheme = llState.llUITheme!!
        applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalPrimaryText, background)

        maybeShowHoleOverBackground(itemView, versionOfQueueSubtypeToBeDisplayed)
    }

    /**
     * Membership in the working selection decides the direction, so each tap flips the state.
     */
    private fun toggleSelectionOfQueueSubtype(itemView: View, queueSubtype: QueueSubtype) {
        if(navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.contains(queueSubtype)) {
            unselectQueueSubtype(itemView, queueSubtype)
        }
        else {
            selectQueueSubtype(itemView,queueSubtype)
        }
    }

    /**
     * Removing a subtype that is not in the list changes nothing, but the row is still restyled
     * and the Next button is still updated.
     */
    private fun unselectQueueSubtype(itemView: View, queueSubtype: QueueSubtype) {
        if(navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.contains(queueSubtype)) {
            navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.remove(queueSubtype)
        }

        setQueueSubtypeBackground(itemView, false)
        val textView = itemView.findViewById<TextView>(R.id.llSecurityLaneQueueSubtypeTextView)
        if(textView != null) {
            val llUITheme = llState.llUITheme!!
            applyLLUIThemeToTextView(llUITheme.h2Medium, llUITheme.globalPrimaryText, textView)
        }

        updateNextButtonEnabledState()
    }

    private fun updateNextButtonEnabledState() {
        // Next is enabled only when at least one subtype is selected. For example, unselecting the
        // last one turns it off.
        val nextButtonEnabled = navigationSecurityLaneSelectionViewModel.queueSubtypesSelected.isNotEmpty()
        llSecurityLaneSelectionNextButton.isEnabled = nextButtonEnabled
        applyLLUIThemeToNavigationGetDirectionsButton(llState.llUITheme!!, llSecurityLaneSelectionNextButton, nextButtonEnabled)
    }

    /**
     * When true (selected) the hole is hidden and the full background shows. When false, the hole
     * is shown over the background, tinted with the global background color.
     */
    private fun maybeShowHoleOverBackground(itemView: View, versionOfQueueSubtypeToBeDisplayed: Boolean) {
        val hole: View = itemView.findViewById(R.id.llSecurityLaneQueueSubtypeBackgroundHole)
        if(versionOfQueueSubtypeToBeDisplayed) {
            hole.visibility = View.GONE
        } else {
            hole.visibility = View.VISIBLE
            val llUITheme = llState.llUITheme!!
            applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalBackground, hole)
        }
    }
}
