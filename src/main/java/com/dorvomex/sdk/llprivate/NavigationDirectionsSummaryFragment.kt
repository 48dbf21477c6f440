/*
 * Shows the route summary panel inside a parent fragment and shares that parent's LLViewModel.
 * Each screen change arrives as an "in progress" flag in LLState; the observer does the view work
 * and then dispatches the matching Finish action. Views are looked up in onViewCreated, so
 * initUIObservers must run after that.
 */
package com.dorvomex.sdk.llprivate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvomex.sdk.R

/**
 * The route summary shown once a route is calculated: the estimated walk time and every step
 * (instruction and destination); "Start" goes on to route guidance.
 */
class NavigationDirectionsSummaryFragment : Fragment(), LLUIObserver {

    /**
     * The owner is the parent fragment, so sibling fragments get the same LLViewModel instance;
     * requireParentFragment throws if this fragment has no parent fragment.
     */
    private val llViewModel: LLViewModel by viewModels({ requireParentFragment() })

    /**
     * The !! makes every caller throw a NullPointerException if the state LiveData has no value
     * yet.
     */
    private fun llState(): LLState = llViewModel.llState.value!!

    /**
     * These three views are set in onViewCreated and read by the observers; using them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var layout: View
    private lateinit var timeTextView: TextView
    private lateinit var stepsRecyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ll_navigation_directions_summary_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)
            layout = view.findViewById(R.id.llNavigationDirectionsSummaryLayout)
            timeTextView = view.findViewById(R.id.llNavigationDirectionsSummaryTimeTextView)
            stepsRecyclerView = view.findViewById(R.id.llNavigationDirectionsSummaryStepsRecyclerView)
            stepsRecyclerView.layoutManager = LinearLayoutManager(view.context)
            // The adapter starts empty and populate() casts it back to NavSegmentsAdapter, so
            // swapping in another adapter type breaks that cast.
            stepsRecyclerView.adapter = NavSegmentsAdapter()
            view.findViewById<Button>(R.id.llNavigationDirectionsSummaryStartButton).setOnClickListener(LLFaultTolerantClickListener {
                // Hiding the summary goes first in the same batch; the guidance actions are built
                // from the state at tap time, not at view creation.
                llViewModel.dispatchMultipleActions(listOf(LLAction.HideNavigationDirectionsSummaryStart) + actionsForProceedingToRouteGuidance(llState()))
            })
        }
    }

    private fun populate() {
        // Both values are read when populate runs, so the panel shows whatever path and segments
        // the state holds at that moment.
        timeTextView.text = calculateEstimatedTimeString(resources, llState().currentNavPath)
        (stepsRecyclerView.adapter as NavSegmentsAdapter).updateDataItems(llState().currentNavSegments)
    }

    override fun initUIObservers() {
        with(llState()) {
            // populate runs before the panel turns visible, so it never appears with the previous
            // route's steps.
            isShowNavigationDirectionsSummaryInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                populate()
                layout.visibility = View.VISIBLE
                llViewModel.dispatchAction(LLAction.ShowNavigationDirectionsSummaryFinish)
            } })
            // This refreshes the content without touching visibility.
            isPopulateNavigationDirectionsSummaryInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                populate()
                llViewModel.dispatchAction(LLAction.PopulateNavigationDirectionsSummaryFinish)
            } })
            isHideNavigationDirectionsSummaryInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                layout.visibility = View.GONE
                llViewModel.dispatchAction(LLAction.HideNavigationDirectionsSummaryFinish)
            } })
            // With no theme set, styling is skipped but Finish is still dispatched, so the flag is
            // always cleared.
            isApplyLLUIThemeToNavigationDirectionsSummaryFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llUITheme?.let { applyLLUIThemeToTextView(it.h2Bold, it.globalPrimaryText, timeTextView) }
                llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToNavigationDirectionsSummaryFragmentFinish)
            } })
        }
    }
}

/**
 * The steps of a route: each step's instruction and where it leads.
 */
class NavSegmentsAdapter : LLFaultTolerantRecyclerViewAdapter<NavSegmentsAdapter.ViewHolder, NavSegment>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The rows reuse the search result row layout and its two text views.
         */
        val title: TextView = itemView.findViewById(R.id.llSearchResultTitleTextView)
        val subtitle: TextView = itemView.findViewById(R.id.llSearchResultSubtitleTextView)
    }

    override fun llFaultTolerantOnCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ll_search_result_row, parent, false))

    override fun llFaultTolerantOnBindViewHolder(holder: ViewHolder, position: Int) {
        val navSegment = dataItems[position]
        holder.title.text = navSegment.instruction
        holder.subtitle.text = navSegment.destination
    }
}
