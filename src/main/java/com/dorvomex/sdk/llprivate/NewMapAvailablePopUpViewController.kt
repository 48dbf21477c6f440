/*
 * Controls the "new map available" pop-up inside the map fragment's view. It only shows, hides and
 * themes the pop-up; the caller supplies what a tap does. initViewIDs must run once the fragment's
 * view exists, and before every other method, which all use the lateinit views.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llpublic.LLLocusMapsFragment

/**
 * The pop-up on the map that says a newer version of the venue's map is on the device (tapping it loads
 * that version).
 */
class NewMapAvailablePopUpViewController(private val llLocusMapsFragment: LLLocusMapsFragment) {

    private lateinit var llNewMapAvailablePopUp: ViewGroup
    private lateinit var llNewMapAvailablePopUpTextView: TextView

    /**
     * requireView throws IllegalStateException if the fragment has no view yet.
     */
    fun initViewIDs() {
        llNewMapAvailablePopUp = llLocusMapsFragment.requireView().findViewById(R.id.llNewMapAvailablePopUp)
        llNewMapAvailablePopUpTextView = llLocusMapsFragment.requireView().findViewById(R.id.llNewMapAvailablePopUpTextView)
    }

    /** Starts hidden. */
    fun init() {
        llNewMapAvailablePopUp.visibility = View.GONE
    }

    fun applyLLUITheme(llUITheme: LLUITheme) {
        // The background takes a color filter of the theme's background colour, and the text gets
        // the h3Medium font in the primary text colour.
        applyLLUIThemeToViewBackgroundColorFilter(llUITheme.globalBackground, llNewMapAvailablePopUp)
        applyLLUIThemeToTextView(llUITheme.h3Medium, llUITheme.globalPrimaryText, llNewMapAvailablePopUpTextView)
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setNewMapAvailablePopUpClickListener(clickListener: LLFaultTolerantClickListener) {
        llNewMapAvailablePopUp.setOnClickListener(clickListener)
    }

    fun showNewMapAvailablePopUp() {
        llNewMapAvailablePopUp.visibility = View.VISIBLE
    }

    fun hideNewMapAvailablePopUp() {
        llNewMapAvailablePopUp.visibility = View.GONE
    }
}
