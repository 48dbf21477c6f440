/*
 * Shows a "no route" dialog whose look and visibility are driven by flags in a view model it
 * shares with its parent fragment. When its view is created it finds its child views, wires the
 * close handlers and starts hidden. Closing never hides the view directly: it dispatches a hide
 * start action, and the matching observer hides the view. Each observer reacts only when its
 * in-progress flag is true, changes the UI, then dispatches the matching Finish action; the two
 * show flags differ only in subtitle text.
 */
package com.dorvomex.sdk.llprivate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.dorvomex.sdk.R

/**
 * A DialogFragment that displays a popup to the user saying that a route wasn't found from their source point to their destination point.
 */
class NavigationNoRouteFoundDialogFragment : DialogFragment(), LLUIObserver {

    private lateinit var llNavigationNoRouteFoundDialogContent: View
    private lateinit var llNavigationNoRouteFoundTitleTextView: TextView
    private lateinit var llNavigationNoRouteFoundSubtitleTextView: TextView
    private lateinit var llNavigationNoRouteFoundButton: Button
    /**
     * Scoped to the parent fragment, so this dialog and its parent share one state;
     * requireParentFragment throws if there is no parent fragment.
     */
    private val llViewModel: LLViewModel by viewModels({requireParentFragment()})

    /**
     * Only the hide start is dispatched on close; the isHideNavigationNoRouteFoundDialogInProgress
     * observer does the actual hiding.
     */
    private val fragmentCloseActions: List<LLAction> = listOf(
        LLAction.HideNavigationNoRouteFoundDialogStart
    )

    private fun applyLLUITheme() {
        // Both non-null assertions throw if theming is requested before the state or theme is set.
        val llState = llViewModel.llState.value!!
        val llUITheme = llState.llUITheme!!

        val globalBackground = llUITheme.globalBackground
        applyLLUIThemeToViewBackgroundColorFilter(globalBackground, llNavigationNoRouteFoundDialogContent)

        applyLLUIThemeToTextView(llUITheme.h1Medium, llUITheme.globalPrimaryText, llNavigationNoRouteFoundTitleTextView)

        applyLLUIThemeToTextView(llUITheme.h3Regular, llUITheme.globalPrimaryText, llNavigationNoRouteFoundSubtitleTextView)

        applyLLUIThemeToRoundedView(llUITheme.globalPrimaryButton, llNavigationNoRouteFoundButton)
        // The button gets both a rounded background and text styling, which works because Button
        // extends TextView.
        applyLLUIThemeToTextView(llUITheme.h2Medium, llUITheme.globalPrimaryButtonText, llNavigationNoRouteFoundButton)
    }

    private fun closeDialogFragment() {
        llViewModel.dispatchMultipleActions(fragmentCloseActions)
    }

    private fun initEventHandlers() {
        llNavigationNoRouteFoundButton.setOnClickListener(LLFaultTolerantClickListener {
            closeDialogFragment()
        })
        // A tap anywhere on the root view also closes, through a plain method reference rather
        // than the fault-tolerant listener used for the button.
        requireView().setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        closeDialogFragment()
    }

    private fun initIDs() {
        llNavigationNoRouteFoundDialogContent = requireView().findViewById(R.id.llNavigationNoRouteFoundDialogContent)
        llNavigationNoRouteFoundTitleTextView = requireView().findViewById(R.id.llNavigationNoRouteFoundTitleTextView)
        llNavigationNoRouteFoundSubtitleTextView = requireView().findViewById(R.id.llNavigationNoRouteFoundSubtitleTextView)
        llNavigationNoRouteFoundButton = requireView().findViewById(R.id.llNavigationNoRouteFoundButton)
    }

    /**
     * Needs viewLifecycleOwner and the lateinit views from initIDs, so it must run after
     * onViewCreated or it throws.
     */
    override fun initUIObservers() {
        llViewModel.llState.value!!.isApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
            if (it) {
                applyLLUITheme()
                llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToNavigationNoRouteFoundDialogFragmentFinish)
            }
        })

        llViewModel.llState.value!!.isShowNavigationNoRouteFoundDialogInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
            if (it) {
                // Setting the subtitle before making the view visible keeps the wrong text from
                // showing; the same-origin case below reuses this view with other text.
                llNavigationNoRouteFoundSubtitleTextView.text = getString(R.string.ll_no_path_found_subtitle)
                requireView().visibility = View.VISIBLE
                llViewModel.dispatchAction(LLAction.ShowNavigationNoRouteFoundDialogFinish)
            }
        })

        llViewModel.llState.value!!.isShowNavigationNoRouteSameOriginAndDestinationInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
            if (it) {
                llNavigationNoRouteFoundSubtitleTextView.text = getString(R.string.ll_start_end_points_too_close)
                requireView().visibility = View.VISIBLE
                llViewModel.dispatchAction(LLAction.ShowNavigationNoRouteSameOriginAndDestinationDialogFinish)
            }
        })

        llViewModel.llState.value!!.isHideNavigationNoRouteFoundDialogInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver {
            if (it) {
                // The view is set to GONE rather than dismissed, so the fragment stays attached
                // and a later show flag can make it visible again.
                requireView().visibility = View.GONE
                llViewModel.dispatchAction(LLAction.HideNavigationNoRouteFoundDialogFinish)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.ll_navigation_no_route_found_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)

            initDialogProperties(dialog)
            initIDs()
            initEventHandlers()

            // Starts hidden, so only a show flag makes it visible.
            requireView().visibility = View.GONE
        }
    }

}
