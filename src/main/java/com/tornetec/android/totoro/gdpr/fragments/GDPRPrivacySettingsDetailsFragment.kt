/*
 * Shows the details of one cookie category chosen by the caller. newInstance stores the category
 * in the fragment arguments, and contentType reads it back lazily. onViewCreated sets up the list,
 * asks the activity-scoped GDPRViewModel to load details for that category, then observes the
 * description and the details list into the views. The header title is set for every category but
 * shown only for the functional and analytical one. The toolbar takes accessibility focus, and
 * back navigation goes through the host activity's OnBackPressedDispatcher.
 */
package com.tornetec.android.totoro.gdpr.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.ui.base.decorations.SpacingDecoration
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsDetailsInfo
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentGdprPrivacySettingsItemsInfoBinding
import com.tornetec.android.totoro.gdpr.adapter.GDPRPrivacySettingsDetailAdapter
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class GDPRPrivacySettingsDetailsFragment : TotoroFragment() {

    companion object {
        private const val GDPR_PRIVACY_SETTINGS_TITLE = "GDPR_PRIVACY_SETTINGS_TITLE"

        /**
         * Kotlin enums are Serializable, so bundleOf stores the category as a Serializable under
         * the title key, and the category survives fragment recreation with the arguments.
         */
        @JvmStatic
        fun newInstance(
            cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum
        ) = GDPRPrivacySettingsDetailsFragment().apply {
            arguments = bundleOf(
                GDPR_PRIVACY_SETTINGS_TITLE to cookieMoreInfoContentType
            )
        }

        /**
         * requireArguments throws if no arguments were set. On API 33 and above the typed
         * getSerializable is used; below that the result is cast with as?, so a missing key or a
         * value of another type yields null.
         */
        private fun readContentType(fragment: GDPRPrivacySettingsDetailsFragment): GDPRCookieMoreInfoContentTypeEnum? {
            val args = fragment.requireArguments()

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(
                    GDPR_PRIVACY_SETTINGS_TITLE,
                    GDPRCookieMoreInfoContentTypeEnum::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable(GDPR_PRIVACY_SETTINGS_TITLE) as? GDPRCookieMoreInfoContentTypeEnum
            }
        }
    }

    private var binding by viewBinding<FragmentGdprPrivacySettingsItemsInfoBinding>()
    /**
     * Read once, on first access in onViewCreated. A null value skips the load and leaves the
     * header title empty.
     */
    private val contentType: GDPRCookieMoreInfoContentTypeEnum? by lazy { readContentType(this) }

    private val viewModel: GDPRViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        FragmentGdprPrivacySettingsItemsInfoBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambdas below capture this view's binding instance instead of reading the delegated
        // property each time they run.
        val binding = binding
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        val adapter = GDPRPrivacySettingsDetailAdapter()
        binding.detailsRecyclerView.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter

            // Adds spacing on the right side of each item only, sized from the aero_padding_lg
            // dimension.
            addItemDecoration(
                SpacingDecoration(
                    rightSpacing = resources.getDimensionPixelSize(R.dimen.aero_padding_lg)
                )
            )
        }

        // The load is requested only when a category is present. With null, the observers below
        // still show whatever the shared view model already holds.
        contentType?.let { viewModel.loadDetailsInfo(it) }

        // The when covers every enum value plus null, so adding a category to the enum forces a
        // new branch here.
        binding.headerTitle.text = when (contentType) {
            GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL -> getString(R.string.gdpr_privacy_settings_functional_analytical_cookies_label)
            GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE -> getString(R.string.gdpr_privacy_settings_marketing_cookies)
            GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT -> getString(R.string.gdpr_privacy_settings_marketing_advertisement_social_media)
            null -> ""
        }

        observe(viewModel.description) { description -> bindInfoText(binding, description) }
        observe(viewModel.detailsInfo) { submitItems(adapter, it) }

        // The text is set for every category, but only FUNCTIONAL_AND_ANALYTICAL shows it. For
        // example, MARKETING_PERFORMANCE gets its label but stays hidden.
        binding.headerTitle.isVisible =
            contentType == GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL

        // Give the toolbar accessibility focus so its title is announced first
        binding.toolbar.apply {
            // The toolbar title is copied into the content description so the focus announcement
            // reads it. The event at the end is sent after requestFocus for the same reason.
            contentDescription = binding.toolbar.title
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            setNavigationContentDescription(getString(R.string.a11y_top_bar_back_action))

            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    private fun onNavigationClick(view: View) {
        navigateBack(view)
    }

    /**
     * If the host is not a ComponentActivity, the back click does nothing.
     */
    private fun navigateBack(view: View) {
        (activity as? ComponentActivity)?.apply {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun bindInfoText(
        binding: FragmentGdprPrivacySettingsItemsInfoBinding,
        info: String
    ) {
        binding.acceptanceInfo.text = info
        // An empty description hides the whole group with GONE, so it takes no space. For example,
        // "" gives GONE and any non-empty text gives VISIBLE.
        binding.levelAcceptanceInfoGroup.visibility =
            if (info.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun submitItems(
        adapter: GDPRPrivacySettingsDetailAdapter,
        items: List<GDPRPrivacySettingsDetailsInfo>
    ) {
        // Each emission of detailsInfo replaces the list given to the adapter.
        adapter.submitList(items)
    }
}
