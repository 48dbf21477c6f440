/*
 * Shows a list of consent settings that the user can toggle, then saves them and hands the result
 * to the host. onViewCreated fetches the advertising id, logs screen tracking and wires the
 * buttons and the RecyclerView. The list is filled from viewModel.settingsItems, which is seeded
 * from stored preferences or from defaults. Toggles update the view model and push consent data to
 * AppsFlyer. Either accept button runs commitPrivacySettings, which saves, sends advertising data,
 * anonymizes the AppsFlyer user and finally calls the host's onConfirm.
 */
package com.tornetec.android.totoro.gdpr.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentGdprChangePrivacySettingsBinding
import com.tornetec.android.totoro.gdpr.adapter.GDPRPrivacySettingsAdapter
import com.tornetec.android.totoro.gdpr.enums.GDPRClickActionTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieScreenTypeEnum
import com.tornetec.android.totoro.gdpr.interfaces.GDPRActionListener
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import com.tornetec.android.totoro.util.helpers.ConsentHelper
import com.appsflyer.AppsFlyerLib
import com.urbanairship.Airship
import org.koin.androidx.viewmodel.ext.android.viewModel

class GDPRPrivacySettingsFragment : TotoroFragment(),
    GDPRPrivacySettingsAdapter.GDPRPrivacySettingsItemsClick,
    View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance() = GDPRPrivacySettingsFragment()
    }

    /**
     * Set only while attached and only if the host context implements GDPRActionListener; when it
     * is null, the more-info and confirm callbacks do nothing.
     */
    private var actionListener: GDPRActionListener? = null
    private val viewModel: GDPRViewModel by viewModel()
    private var binding by viewBinding<FragmentGdprChangePrivacySettingsBinding>()

    override fun onAttach(context: Context) {
        // The safe cast leaves the listener null rather than throwing when the host does not
        // implement the interface.
        actionListener = context as? GDPRActionListener
        super.onAttach(context)
    }

    override fun onDetach() {
        // Cleared here so the fragment keeps no reference to the host after it is detached.
        actionListener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGdprChangePrivacySettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first time, so the toggle tracking repeats whenever
        // the screen comes back to the foreground.
        viewModel.trackPrivacyToggles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // commitPrivacySettings sends advertising data only if this fetch has given advertisingId
        // a value by the time a button is tapped.
        viewModel.fetchAdvertisingId(requireContext())
        viewModel.trackCookieScreen(GDPRCookieScreenTypeEnum.GDPR_SETTINGS_COOKIE_CHANGE_SCREEN)
        viewModel.trackGtmRejectAll()

        val adapter = GDPRPrivacySettingsAdapter(
            clickListener = this
        )

        with(binding) {
            gdprPrivacySettingsActionAcceptCookieButton.setOnClickListener(this@GDPRPrivacySettingsFragment)
            gdprPrivacySettingsActionAcceptAllCookieButton.setOnClickListener(this@GDPRPrivacySettingsFragment)
            gdprPrivacySettingsToolbar.setOnClickListener(this@GDPRPrivacySettingsFragment)
            gdprPrivacySettingsToolbar.setNavigationOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }

            gdprPrivacySettingsRecycler.apply {
                val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                layoutManager = linearLayoutManager
                // With no item animator, a resubmitted list is redrawn without change animations.
                itemAnimator = null
                this.adapter = adapter
            }
        }

        val preferences = viewModel.preferences
        // Empty stored preferences mean nothing has been saved yet, so default settings are built.
        // Otherwise the items are rebuilt from the saved values. Either path feeds the
        // settingsItems LiveData observed just below.
        if (preferences.isEmpty()) {
            viewModel.initCookieSettings()
        } else {
            viewModel.setSettingsItems(preferences)
        }
        observe(viewModel.settingsItems) {
            submitItems(adapter, it)
        }

        // Posted, so the navigation description is applied in a later main-thread pass rather than
        // during view creation.
        binding.gdprPrivacySettingsToolbar.post {
            updateNavigationDescription(this)
        }
        // Moves focus to the title and announces it, so accessibility services start reading at
        // the heading.
        binding.gdprPrivacySettingsTitle.requestFocus()
        binding.gdprPrivacySettingsTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun onMoreInfoToggled(enable: Boolean, cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum) {
        viewModel.updateCookieSettings(
            enabled = enable,
            cookieMoreInfoContentType = cookieMoreInfoContentType
        )

        // Uses whatever settingsItems holds after the update call. If the LiveData has no value,
        // no consent data goes to AppsFlyer.
        val containsCookieACE = viewModel.settingsItems.value?.let { ConsentHelper.toAppsFlyerConsent(it, false) }
        if (containsCookieACE != null) {
            AppsFlyerLib.getInstance().setConsentData(containsCookieACE)
        }
    }

    override fun onMoreInfoClicked(cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum) {
        viewModel.trackClickAction(GDPRClickActionTypeEnum.COOKIE_DETAIL_INFO, cookieMoreInfoContentType)
        actionListener?.onCookieMoreInfoClicked(cookieMoreInfoContentType)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gdpr_privacy_settings_action_accept_cookie_button -> {
                viewModel.trackClickAction(GDPRClickActionTypeEnum.ACCEPT_SELECTED)
                commitPrivacySettings()
            }
            R.id.gdpr_privacy_settings_action_accept_all_cookie_button -> {
                viewModel.trackClickAction(GDPRClickActionTypeEnum.ACCEPT_ALL)
                // The settings are re-initialised with true before committing, so the commit saves
                // whatever settingsItems holds after that call instead of the user's toggles.
                viewModel.initCookieSettings(true)
                commitPrivacySettings()
            }
            R.id.gdpr_privacy_settings_toolbar -> activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Order matters here. trackAdvertisingData reads viewModel.preferences after savePreferences
     * has run, and onConfirm is called last, once saving and tracking have been started.
     * Advertising data is skipped when no advertising id has been fetched.
     */
    private fun commitPrivacySettings() {
        viewModel.settingsItems.value?.let { viewModel.savePreferences(it) }
        viewModel.advertisingId.value?.let { advertisingId ->
            viewModel.trackAdvertisingData(
                advertisingId,
                Airship.shared().channel.id.toString(),
                viewModel.preferences
            )
        }
        viewModel.anonymizeAppsFlyerUser()
        actionListener?.onConfirm()
    }

    private fun submitItems(
        adapter: GDPRPrivacySettingsAdapter,
        list: ArrayList<GDPRPrivacySettingsItem>
    ) {
        adapter.submitList(list)
    }

    /**
     * Takes the fragment as a parameter and reads its binding and string resource through it.
     */
    private fun updateNavigationDescription(fragment: GDPRPrivacySettingsFragment) {
        fragment.binding.gdprPrivacySettingsToolbar.navigationContentDescription = fragment.getString(R.string.a11y_top_bar_back_action)
    }

}
