/*
 * Drives the fragment's my-location button: it looks up the button's views, themes them, and
 * switches which of three state images is shown. initViewIDs must run once the fragment's view
 * exists and before any other method. Every other method reads the lateinit view fields and would
 * throw UninitializedPropertyAccessException otherwise. The state setters each leave exactly one
 * of the in-view, not-in-view and disabled images visible. Show and hide toggle the whole layout
 * independently of that state.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llpublic.LLLocusMapsFragment

/**
 * Controls the "my location" button views of [LLLocusMapsFragment]
 */
class MyLocationButtonViewController(private val llLocusMapsFragment: LLLocusMapsFragment) {

    // Views
    private lateinit var llMyLocationButtonLayout: ViewGroup
    /**
     * Themed with the global background and never touched by the state setters, so it stays
     * visible whenever the layout is shown.
     */
    private lateinit var llMyLocationBackgroundImageView: ImageView
    private lateinit var llMyLocationInViewImageView: ImageView
    private lateinit var llMyLocationNotInViewImageView: ImageView
    private lateinit var llMyLocationDisabledImageView: ImageView

    /**
     * Updates the [llMyLocationButtonLayout] views according to the theme
     */
    fun applyLLUITheme(llUITheme : LLUITheme) {
        // Adjust globalBackground
        applyLLUIThemeToImageView(llUITheme.globalBackground, llMyLocationBackgroundImageView)

        // Adjust the in-view image's selector
        applyLLUIThemeSelectorToImageView(llUITheme.myLocationPrimaryButton, llUITheme.myLocationPrimaryButtonHover, llMyLocationInViewImageView)
    }

    /**
     * GONE removes the button from layout entirely, and the state images keep their own
     * visibility, so showMyLocationButton brings back the same state.
     */
    fun hideMyLocationButton() {
        llMyLocationButtonLayout.visibility = View.GONE
    }

    /**
     * Looks up the button's views in the fragment's view.
     *
     * Note: this method doesn't set any visibility state.
     *   Its for initialization, and [setMyLocationNotInView] vs [setMyLocationInView] represents whether or not the
     *   location is on the map
     */
    fun initViewIDs() {
        // requireView throws IllegalStateException when the fragment has no view yet, so this
        // cannot run before the view is created.
        llMyLocationButtonLayout = llLocusMapsFragment.requireView().findViewById<ViewGroup>(R.id.llMyLocationButtonLayout)
        llMyLocationBackgroundImageView = llLocusMapsFragment.requireView().findViewById<ImageView>(R.id.llMyLocationBackgroundImageView)
        llMyLocationInViewImageView = llLocusMapsFragment.requireView().findViewById<ImageView>(R.id.llMyLocationInViewImageView)
        llMyLocationNotInViewImageView = llLocusMapsFragment.requireView().findViewById<ImageView>(R.id.llMyLocationNotInViewImageView)
        llMyLocationDisabledImageView = llLocusMapsFragment.requireView().findViewById<ImageView>(R.id.llMyLocationDisabledImageView)
    }

    fun setMyLocationClickListener(myLocationClickListener: LLFaultTolerantClickListener) {
        // The listener sits on the layout rather than an image, so it receives clicks whichever
        // state image is visible, the disabled one included.
        llMyLocationButtonLayout.setOnClickListener(myLocationClickListener)
    }

    fun setMyLocationDisabled() {
        llMyLocationInViewImageView.visibility = View.GONE
        llMyLocationNotInViewImageView.visibility = View.GONE
        llMyLocationDisabledImageView.visibility = View.VISIBLE
    }

    fun setMyLocationInView() {
        llMyLocationInViewImageView.visibility = View.VISIBLE
        llMyLocationNotInViewImageView.visibility = View.GONE
        llMyLocationDisabledImageView.visibility = View.GONE
    }

    fun setMyLocationNotInView() {
        llMyLocationInViewImageView.visibility = View.GONE
        llMyLocationNotInViewImageView.visibility = View.VISIBLE
        llMyLocationDisabledImageView.visibility = View.GONE
    }

    /**
     * True selects the in-view image and false the not-in-view image; this method never selects
     * the disabled state.
     */
    fun setMyLocationStateBasedOnFollowMeMode(mapIsInFollowMeMode: Boolean) {
        if (mapIsInFollowMeMode) {
            setMyLocationInView()
        } else {
            setMyLocationNotInView()
        }
    }

    fun showMyLocationButton() {
        llMyLocationButtonLayout.visibility = View.VISIBLE
    }
}
