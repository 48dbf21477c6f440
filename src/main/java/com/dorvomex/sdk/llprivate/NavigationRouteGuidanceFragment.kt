/*
 * Shows one step of the current route at a time, using the LLViewModel of the parent fragment. The
 * buttons only dispatch actions. The step text changes when the state raises a show, populate or
 * step flag; its observer calls populate and then dispatches the Finish action.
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
import com.dorvomex.sdk.R

/**
 * Route guidance: one step of the route at a time (instruction and destination), with buttons to
 * the previous and next step and to end the route.
 */
class NavigationRouteGuidanceFragment : Fragment(), LLUIObserver {

    /**
     * This is scoped to the parent fragment, so it is the same instance the summary and map
     * screens use.
     */
    private val llViewModel: LLViewModel by viewModels({ requireParentFragment() })

    /**
     * This throws if the state LiveData holds no value.
     */
    private fun llState(): LLState = llViewModel.llState.value!!

    private lateinit var layout: View
    private lateinit var stepTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ll_navigation_route_guidance_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)
            layout = view.findViewById(R.id.llNavigationRouteGuidanceLayout)
            stepTextView = view.findViewById(R.id.llNavigationRouteGuidanceStepTextView)
            // Previous and Next pass the current index minus or plus one. For example, from step 2
            // they ask for step 1 or step 3.
            view.findViewById<Button>(R.id.llNavigationRouteGuidancePreviousButton).setOnClickListener(LLFaultTolerantClickListener { showStep(llState().navSegmentIndex - 1) })
            view.findViewById<Button>(R.id.llNavigationRouteGuidanceNextButton).setOnClickListener(LLFaultTolerantClickListener { showStep(llState().navSegmentIndex + 1) })
            // Hiding guidance goes first in the batch; the return-to-map actions also take the
            // map's current camera position.
            view.findViewById<Button>(R.id.llNavigationRouteGuidanceEndButton).setOnClickListener(LLFaultTolerantClickListener {
                llViewModel.dispatchMultipleActions(listOf(LLAction.HideNavigationRouteGuidanceStart) +
                    actionsForHidingNavigationInputToReturnToMainScreen(llState(), llViewModel.mapboxMap.cameraPosition))
            })
        }
    }

    /**
     * This only dispatches actions; the text changes later, when the
     * isShowNavigationStepXInProgress observer calls populate.
     */
    private fun showStep(navSegmentIndex: Int) {
        llViewModel.dispatchMultipleActions(actionsForShowNavigationStepX(llState(), false, true, navSegmentIndex, false))
    }

    private fun populate() {
        val navSegments = llState().currentNavSegments
        // For an index outside the segments (for example -1, or the list size), populate returns
        // and the earlier text stays.
        val navSegment = navSegments.getOrNull(llState().navSegmentIndex) ?: return
        // The two texts are joined by one space, for example "Take the elevator" and "to Level 2".
        stepTextView.text = "${navSegment.instruction} ${navSegment.destination}"
    }

    override fun initUIObservers() {
        with(llState()) {
            isShowNavigationRouteGuidanceInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                populate()
                layout.visibility = View.VISIBLE
                llViewModel.dispatchAction(LLAction.ShowNavigationRouteGuidanceFinish)
            } })
            isPopulateNavigationRouteGuidanceInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                populate()
                llViewModel.dispatchAction(LLAction.PopulateNavigationRouteGuidanceFinish)
            } })
            isShowNavigationStepXInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                populate()
                llViewModel.dispatchAction(LLAction.ShowNavigationStepXFinish)
            } })
            isHideNavigationRouteGuidanceInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                layout.visibility = View.GONE
                llViewModel.dispatchAction(LLAction.HideNavigationRouteGuidanceFinish)
            } })
            // With no theme, styling is skipped but Finish is always dispatched.
            isApplyLLUIThemeToNavigationRouteGuidanceFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llUITheme?.let { applyLLUIThemeToTextView(it.h2Medium, it.globalPrimaryText, stepTextView) }
                llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToNavigationRouteGuidanceFragmentFinish)
            } })
        }
    }
}
