package com.tornetec.android.totoro.settings.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.inTransaction
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentChangePrivacySettingsBinding
import com.tornetec.android.totoro.gdpr.adapter.GDPRPrivacySettingsAdapter
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.fragments.GDPRPrivacySettingsDetailsFragment
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import com.tornetec.android.totoro.util.helpers.ConsentHelper
import com.appsflyer.AppsFlyerLib
import com.urbanairship.Airship
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivacySettingsFragment: TotoroFragment(),
    GDPRPrivacySettingsAdapter.GDPRPrivacySettingsItemsClick,
    View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance() = PrivacySettingsFragment()
    }

    private val viewModel: GDPRViewModel by viewModel()
    private var cookiePolicyUrl: String? = null
    private var binding by viewBinding<FragmentChangePrivacySettingsBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChangePrivacySettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the details screen on the back stack.
        viewModel.trackPrivacyToggles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requested early so the id can be ready when a toggle is tracked.
        viewModel.fetchAdvertisingId(requireContext())

        binding.apply {
            privacySettingsToolbar.applyTopEdgeToEdge()
            parentLayout.applyBottomEdgeToEdge()
            gdprActionCheckFullCookieLink.setOnClickListener(this@PrivacySettingsFragment)
            gdprActionReadPolicyLink.setOnClickListener(this@PrivacySettingsFragment)
            privacySettingsToolbar.setNavigationOnClickListener {
                // Going through the dispatcher lets registered back callbacks run.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            val gdprAdapter = GDPRPrivacySettingsAdapter(this@PrivacySettingsFragment)
            gdprSettingsRecyclerview.layoutManager = LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false
            )
            // No item animator, so resubmitting the list on every toggle does not animate rows.
            gdprSettingsRecyclerview.itemAnimator = null
            gdprSettingsRecyclerview.adapter = gdprAdapter

            viewModel.apply {
                // The view model outlives view recreation, so an already received policy URL is
                // reused instead of fetched again.
                if (redirectionUrl.value == null) {
                    fetchCookiePolicyUrl(requireContext())
                }
                // An empty list means nothing has been loaded yet; otherwise the held preferences
                // are shown directly without a reload.
                if (preferences.isEmpty()) {
                    initCookieSettings()
                } else {
                    setSettingsItems(preferences)
                    gdprAdapter.submitList(preferences)
                }
                // Each new selection both refreshes the list and is saved, keeping the shown
                // toggles and stored preferences in step.
                observe(selectedItems) {
                    gdprAdapter.submitList(it)
                    savePreferences(it)
                }
                // Kept here because onClick reads it directly; until a value arrives the full
                // cookie link does nothing.
                observe(redirectionUrl) { cookiePolicyUrl = it }
                observe(intent) {
                    try {
                        startActivity(it)
                    } catch (e: Exception) {
                        // Ignored: no activity can handle the intent
                    }
                }
                // Each value is a string resource id shown as an error message.
                observe(count) {
                    onErrorReceived(it)
                }
            }
        }
    }

    private fun onErrorReceived(@StringRes errorMessage: Int) =
        ErrorDialog(requireContext()).run {
            setMessageRes(errorMessage)
            setTitle(R.string.gdpr_privacy_settings_pdf_error_title)
            show()
        }

    override fun onMoreInfoToggled(
        isActive: Boolean,
        cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum
    ) {
        viewModel.apply {
            // The view model is updated first; the tracking and consent calls below then read
            // selectedItems.value.
            setCookieToggle(cookieMoreInfoContentType, isActive)
            updateCookieSettings(isActive, cookieMoreInfoContentType, true)
            // Advertising data is only sent once an advertising id has arrived.
            advertisingId.value?.let {
                trackAdvertisingData(it, Airship.shared().channel.id.toString(), selectedItems.value)
            }
            val consent = ConsentHelper.toAppsFlyerConsent(selectedItems.value, false)
            // AppsFlyer consent is left unchanged when the helper returns null.
            consent?.let {
                AppsFlyerLib.getInstance().setConsentData(it)
            }
            anonymizeAppsFlyerUser()
        }
    }

    override fun onMoreInfoClicked(cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum) {
        requireActivity().supportFragmentManager.inTransaction {
            replace(R.id.setting_container, GDPRPrivacySettingsDetailsFragment.newInstance(cookieMoreInfoContentType))
            // The back stack entry makes Back return to this settings list.
            addToBackStack("GDPR_PRIVACY_SETTINGS_DETAILS")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gdpr_action_check_full_cookie_link -> {
                if (cookiePolicyUrl != null) openPdf(cookiePolicyUrl!!)
            }
            R.id.gdpr_action_read_policy_link -> {
                viewModel.openCookiePolicy()
            }
        }
    }

    private fun openPdf(cookiePolicyUrl: String) {
        // When offline no intent is started; the error is posted through the view model instead.
        if (requireContext().isConnected()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(cookiePolicyUrl)
            try {
                startActivity(intent)
            } catch (anfe: Exception) {
                ErrorDialog(requireContext()).run {
                    setMessageRes(R.string.gdpr_privacy_settings_pdf_error_title)
                    show()
                }
            }
        } else {
            viewModel.setCount(R.string.gdpr_privacy_settings_error_pdf)
        }
    }
}
