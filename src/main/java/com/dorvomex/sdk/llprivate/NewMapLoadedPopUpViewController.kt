/*
 * Controls the "new map loaded" pop-up inside the map fragment's view. It shows, hides and themes
 * the pop-up, and the caller sets the tap behaviour. initViewIDs must run after the fragment's
 * view exists, and before the other methods.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llpublic.LLLocusMapsFragment

/**
 * The pop-up on the map that says the newer map has been loaded (tapping it closes it).
 */
class NewMapLoadedPopUpViewController(private val llLocusMapsFragment: LLLocusMapsFragment) {

    private lateinit var llNewMapLoadedPopUp: ViewGroup
    private lateinit var llNewMapLoadedPopUpTextView: TextView

    fun initViewIDs() {
        // requireView throws if the fragment's view has not been created or has been destroyed.
        llNewMapLoadedPopUp = llLocusMapsFragment.requireView().findViewById(R.id.llNewMapLoadedPopUp)
        llNewMapLoadedPopUpTextView = llLocusMapsFragment.requireView().findViewById(R.id.llNewMapLoadedPopUpTextView)
    }

    /** Starts hidden. */
    fun init() {
        llNewMapLoadedPopUp.visibility = View.GONE
    }

    fun applyLLUITheme(llUITheme: LLUITheme) {
        // The background and text are themed the same way as the "new map available" pop-up.
        applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalBackground, llNewMapLoadedPopUp)
        applyLLUIThemeToTextView(llUITheme.h3Medium, llUITheme.globalPrimaryText, llNewMapLoadedPopUpTextView)
    }

    fun setNewMapLoadedPopUpClickListener(clickListener: LLFaultTolerantClickListener) {
        // A later call replaces the earlier listener.
        llNewMapLoadedPopUp.setOnClickListener(clickListener)
    }

    fun showNewMapLoadedPopUp() {
        llNewMapLoadedPopUp.visibility = View.VISIBLE
    }

    fun hideNewMapLoadedPopUp() {
        llNewMapLoadedPopUp.visibility = View.GONE
    }
}
