/*
 * Shows the cookie consent screen and turns its button taps into calls on a GDPRViewModel that is
 * shared through the activity. On view creation it requests the advertising id, records the screen
 * and accept-all tracking events, routes five clickable views to onClick, and loads the policy URL
 * unless one is already held. Accept and reject build cookie settings and pass the matching
 * consent to AppsFlyer. Each value then seen on settingsItems is saved, sent with the advertising
 * data when an id is known, and confirmed to the host. The last redirection URL is cached for the
 * cookie list link.
 */
package com.tornetec.android.totoro.gdpr.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentGdprActionBinding
import com.tornetec.android.totoro.gdpr.enums.GDPRClickActionTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieScreenTypeEnum
import com.tornetec.android.totoro.gdpr.interfaces.GDPRActionListener
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import com.tornetec.android.totoro.util.helpers.ConsentHelper
import com.tornetec.android.totoro.util.helpers.openCustomTab
import com.appsflyer.AppsFlyerLib
import com.urbanairship.Airship
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/***
 * GDPRActionFragment
 *
 * Fragment displaying the GDPR cookie consent actions (accept / reject / change settings).
 */
class GDPRActionFragment : TotoroFragment(), View.OnClickListener {

    /**
     * Scoped to the host activity, so every fragment of that activity using this view model shares
     * its LiveData, including settingsItems and redirectionUrl.
     */
    private val viewModel by activityViewModel<GDPRViewModel>()

    private var binding: FragmentGdprActionBinding by viewBinding()

    /**
     * Stays null when the host does not implement GDPRActionListener; every call goes through a
     * safe call, so the host is then simply not told of confirm or dismiss.
     */
    private var listener: GDPRActionListener? = null
    /**
     * Null until redirectionUrl delivers a value; until then a tap on the full cookie list link
     * only records tracking.
     */
    private var cookieUrl: String? = null

    companion object {
        @JvmStatic
        fun newInstance(): GDPRActionFragment {
            return GDPRActionFragment()
        }
    }

    override fun onAttach(context: Context) {
        // Keeps the listener only if the host implements the interface
        listener = context as? GDPRActionListener

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentGdprActionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyTopEdgeToEdge(binding.gdprActionTitle)

        applyBottomEdgeToEdge(binding.parentLayout)

        // The advertising id is requested here, but it is only used if advertisingId already has a
        // value when settingsItems emits; otherwise that tracking call is skipped.
        viewModel.fetchAdvertisingId(requireContext())
        viewModel.trackCookieScreen(GDPRCookieScreenTypeEnum.GDPR_SETTINGS_COOKIE_SCREEN)
        viewModel.trackGtmAcceptAll()

        binding.gdprActionChangeCookieSettingsLink.setOnClickListener(this)
        binding.gdprActionReadPolicyLink.setOnClickListener(this)
        binding.gdprActionCheckFullCookieLink.setOnClickListener(this)
        binding.gdprActionAcceptButton.setOnClickListener(this)
        binding.gdprActionRejectButton.setOnClickListener(this)

        val viewModel = viewModel
        // Because the view model lives as long as the activity, a recreated view does not refetch
        // a policy URL it already has.
        if (viewModel.redirectionUrl.value == null) {
            viewModel.fetchCookiePolicyUrl(requireContext())
        }

        // Saving comes before onConfirm, so the preferences are stored before the host reacts to
        // the confirmation.
        observe(viewModel.settingsItems) {
            viewModel.savePreferences(it)
            viewModel.advertisingId.value?.let { advertisingId ->
                viewModel.trackAdvertisingData(advertisingId, Airship.shared().channel.id.toString(), it)
            }

            listener?.onConfirm()
        }

        observe(viewModel.redirectionUrl) {
            this.cookieUrl = it
        }
    }

    override fun onDetach() {
        // Dropping the host reference means any observer or click arriving after detach notifies
        // no one.
        listener = null
        super.onDetach()
    }

    override fun onClick(v: View?) {

        when (v?.id) {

            // Notify the listener for changing cookie settings
            R.id.gdpr_action_change_cookie_settings_link -> {
                viewModel.trackClickAction(GDPRClickActionTypeEnum.CHANGE_COOKIE_SETTING)
                // Settings are left unchanged here; the host decides what follows the dismiss.
                listener?.onDismiss()
            }

            // Open custom tab for reading Cookie Policy
            R.id.gdpr_action_read_policy_link -> {
                viewModel.trackClickAction(GDPRClickActionTypeEnum.READ_COOKIIE_POLICY)
                // The policy link uses the view model's URI, not the cached cookieUrl, which
                // serves only the cookie list.
                requireActivity().openCustomTab(viewModel.getCookiePolicyUri())
            }

            // Open the list of cookies
            R.id.gdpr_action_check_full_cookie_link -> {
                viewModel.trackClickAction(GDPRClickActionTypeEnum.CHECK_COOKIE_LIST)
                cookieUrl?.let {
                    openPdf(it)
                }
            }

            // Apply settings for accepting cookies
            R.id.gdpr_action_accept_button -> {
                viewModel.trackClickAction(GDPRClickActionTypeEnum.ACCEPT)
                // Passing true is the only difference from reject, which relies on the default
                // argument.
                viewModel.initCookieSettings(true)
                // Consent is built from settingsItems.value as it stands right after
                // initCookieSettings; if the helper returns null, AppsFlyer consent is not
                // updated, but anonymization still runs.
                ConsentHelper.toAppsFlyerConsent(
                    viewModel.settingsItems.value,
                    false
                )?.let { consent ->
                    AppsFlyerLib.getInstance().setConsentData(consent)
                }

                viewModel.anonymizeAppsFlyerUser()
            }

            // Apply settings for rejecting cookies
            R.id.gdpr_action_reject_button -> {
                viewModel.trackClickAction(GDPRClickActionTypeEnum.REJECT)
                viewModel.initCookieSettings()
                ConsentHelper.toAppsFlyerConsent(
                    viewModel.settingsItems.value,
                    false
                )?.let { consent ->
                    AppsFlyerLib.getInstance().setConsentData(consent)
                }
                viewModel.anonymizeAppsFlyerUser()
            }
        }
    }

    /**
     * GDPRActionFragment.openPdf - Opens a custom tab for displaying PDF link containing
     * list of cookies
     * @param url the link to be opened
     */
    private fun openPdf(url: String) {

        // When offline no tab is attempted; the error string id goes to the view model's setCount
        // instead.
        if (requireContext().isConnected()) {

            // Any exception from parsing or opening the URL is caught and shown as a dialog, so
            // the screen stays open.
            try {
                requireActivity().openCustomTab(Uri.parse(url))
            } catch (e: Exception) {
                ErrorDialog(requireContext()).apply {
                    setMessageRes(R.string.gdpr_privacy_settings_pdf_error_title)
                    show()
                }
            }
        } else {
            viewModel.setCount(R.string.gdpr_privacy_settings_error_pdf)
        }
    }
}
