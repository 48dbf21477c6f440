/*
 * Turns baggage-issue actions into analytics events and into a web address built from string
 * resources. The tracking methods only forward to the injected trackers. getContactUri reads the
 * current locale settings, picks a path for the event, fills the URL template and parses the
 * result.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.analytics.BaggageIssuesEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.FMBGTMEventTracking
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent
import com.tornetec.android.totoro.BuildConfig

class BaggageIssuesViewModel(private val contextRepository: IContextRepository, private val baggageIssuesTracking : BaggageIssuesEventTracking, private val gtmTracking : FMBGTMEventTracking) : ViewModel() {

    fun trackBaggageAction(baggageActionEvent : BaggageActionEvent) {
        baggageIssuesTracking.trackBaggageAction(baggageActionEvent)
    }

    /**
     * A screen view is reported to both trackers, the issues tracker first.
     */
    fun trackScreenView(){
        baggageIssuesTracking.trackIssuesScreenView()
        gtmTracking.trackBaggageIssuesLandingView()
    }

    /**
     * Returns null for CONTACT_US, so callers must handle a missing URI; each other event maps to
     * its own path resource.
     */
    fun getContactUri(context: Context, baggageActionEvent: BaggageActionEvent) : Uri? {
        // Reads the flow's current value once, so a later locale change does not alter the URI
        // built here.
        val localeConfig = contextRepository.localeConfigFlow.value
        val baseUrl = when (baggageActionEvent) {
            BaggageActionEvent.DECLARE -> context.getString(R.string.fmb_issue_declare_path)
            BaggageActionEvent.TRACK -> context.getString(R.string.fmb_issue_track_path)
            BaggageActionEvent.DAMAGE -> context.getString(R.string.fmb_issue_damage_path)
            BaggageActionEvent.MISSING -> context.getString(R.string.fmb_issue_missing_path)
            // This return leaves the whole function before the URL is formatted.
            BaggageActionEvent.CONTACT_US -> return null
        }

        // Arguments are filled in order: market, locale language, the path chosen above, then the
        // web site's base URL (the app's base URL setting).
        val url = String.format(context.getString(R.string.fmb_issue_url_format), localeConfig.market, localeConfig.applicationLocale.language, baseUrl, BuildConfig.BASE_URL)
        return Uri.parse(url)
    }
}
