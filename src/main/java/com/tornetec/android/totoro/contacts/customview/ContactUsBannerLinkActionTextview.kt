/*
 * A constraint-layout row that shows one banner link's text and, when tapped, passes that link's
 * URL to the listener given at construction. Its layout params assume a LinearLayout parent.
 * Callers must call setLinkTextData before the row shows any text or reacts to taps.
 */
package com.tornetec.android.totoro.contacts.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.contact.entity.banners.Links
import com.tornetec.android.totoro.contacts.fragment.OnActionClickListener
import com.tornetec.android.totoro.databinding.ContactUsBannerLinkActionTextviewBinding
import com.dynatrace.android.callback.Callback

/**
 * The callback has no default, so every constructor overload needs a listener and the view must be
 * built in code rather than inflated from XML.
 */
class ContactUsBannerLinkActionTextview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                                                                 val callback: OnActionClickListener)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent inflates the layout's views directly into this ConstraintLayout.
     */
    private val binding: ContactUsBannerLinkActionTextviewBinding =
        ContactUsBannerLinkActionTextviewBinding.inflate(LayoutInflater.from(context),this)

    companion object {
        /**
         * Handle link click
         */
        private fun handleLinkClick(links: Links, textview: ContactUsBannerLinkActionTextview, view: View?) {
            // Callback.r sits in a finally block, so it runs after Callback.q even if the listener
            // throws.
            Callback.q(view)
            try {
                notifyLinkClicked(links, textview, view)
            } finally {
                Callback.r()
            }
        }
        /**
         * notify link click action
         */
        private fun notifyLinkClicked(links: Links, textview: ContactUsBannerLinkActionTextview, view: View?) {
            // A link with a null url is a no-op when tapped.
            links.url?.let { url ->
                textview.callback.onLinkClick(url)
            }
        }
    }

    init {
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // getDimensionPixelOffset converts the dimension to whole pixels, truncating any fraction.
        layoutParams.bottomMargin =  context.resources.getDimensionPixelOffset(R.dimen.aero_padding_md)
        setLayoutParams(layoutParams)
    }

    /**
     * Set [Links] data to the banner and its related link
     */
    fun setLinkTextData(data: Links) {
        // A null text leaves the label empty instead of failing.
        binding.linkText.text = data.text ?: ""
        // Each call replaces the previous click listener, so a reused row only reports its latest
        // link.
        binding.linkText.setOnClickListener { view ->
            handleLinkClick(data, this, view)
        }
    }

}
