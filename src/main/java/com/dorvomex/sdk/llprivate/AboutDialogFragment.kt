/*
 * Shows and hides an info panel with the SDK version name, the venue's name and its asset version,
 * driven by flags in the view model's state rather than by direct calls. Each observer ignores
 * false, does its view work on true, then dispatches the matching Finish action. The close button
 * only dispatches HideAboutDialogStart and leaves the hiding to the observer. onViewCreated must
 * have run before initUIObservers, since the observers use the views it looks up and the view
 * lifecycle owner.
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
 * The about box ("about:" in the search field): the SDK's version, the venue and its map version.
 */
class AboutDialogFragment : Fragment(), LLUIObserver {

    /**
     * Scoped to the parent fragment, so this panel shares one view model and state with its
     * parent; the fragment must sit inside a parent fragment.
     */
    private val llViewModel: LLViewModel by viewModels({ requireParentFragment() })

    private lateinit var layout: View
    private lateinit var textView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ll_about_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LLFaultTolerantLambda {
            super.onViewCreated(view, savedInstanceState)
            layout = view.findViewById(R.id.llAboutDialogLayout)
            textView = view.findViewById(R.id.llAboutDialogTextView)
            view.findViewById<Button>(R.id.llAboutDialogCloseButton).setOnClickListener(LLFaultTolerantClickListener {
                llViewModel.dispatchAction(LLAction.HideAboutDialogStart)
            })
        }
    }

    override fun initUIObservers() {
        with(llViewModel.llState.value!!) {
            isShowAboutDialogInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                // With no venue, the name and version print as empty strings.
                textView.text = getString(R.string.ll_about, getLocusMapsAndroidSDKVersionName(), venue?.name.orEmpty(), venue?.assetVersion.orEmpty())
                layout.visibility = View.VISIBLE
                llViewModel.dispatchAction(LLAction.ShowAboutDialogFinish)
            } })
            isHideAboutDialogInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                layout.visibility = View.GONE
                llViewModel.dispatchAction(LLAction.HideAboutDialogFinish)
            } })
            isApplyLLUIThemeToAboutDialogFragmentInProgress.observe(viewLifecycleOwner, LLFaultTolerantObserver { should -> if (should) {
                llViewModel.dispatchAction(LLAction.ApplyLLUIThemeToAboutDialogFragmentFinish)
            } })
        }
    }
}
