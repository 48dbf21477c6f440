/*
 * Shows the details of a chosen contact subtopic as a list fed by the view model's
 * subTopicDetailsLiveData, and turns row clicks into actions: links open in a custom tab, support
 * numbers are dialed, and social-media and self-service clicks go to the view model. The view
 * model is scoped to the host activity, so the values set here are shared with sibling fragments.
 * A dial waits in pendingPhoneNumber while CALL_PHONE is requested. A country pick goes to a
 * searchable list activity and returns through activityResultLauncher.
 */
package com.tornetec.android.totoro.contacts.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.ui.base.decorations.SpacingDecoration
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.config.model.Country
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.activity.GenericListWithSearchViewActivity
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.contacts.adapter.ContactUsSubTopicDetailsAdapter
import com.tornetec.android.totoro.contacts.enums.SelfServicesItemTypeEnum
import com.tornetec.android.totoro.contacts.helpers.ContactSupportHelper
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.databinding.FragmentContactUsSubTopicDetailsBinding
import com.tornetec.android.totoro.util.helpers.openCustomTab
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ContactUsSubTopicDetailsFragment :
    TotoroFragment(),
    ContactUsSubTopicDetailsAdapter.OnContactUsSubTopicDetailsClickListener {

    private var binding: FragmentContactUsSubTopicDetailsBinding by viewBinding()

    private val viewModel: ContactUsViewModel by activityViewModel()

    private var pendingPhoneNumber: String? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. The callback acts only on RESULT_OK, so a cancelled pick
     * changes nothing.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Android 13 and later have the typed getParcelableExtra overload. Older versions need
            // the untyped call plus a safe cast, which yields null when the extra is missing or is
            // not a Country.
            val selectedCountry = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra(
                    "EXTRA_SELECTED_ITEM",
                    Country::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<Parcelable>("EXTRA_SELECTED_ITEM") as? Country
            }
            if (selectedCountry != null) {
                val countryCode = selectedCountry.countryCode
                val countryName = selectedCountry.name
                // Code and name are stored even when the code is empty, but the details are
                // reloaded only for a non-empty code. A country without a code therefore updates
                // the stored name and leaves the list as it was.
                viewModel.setCountryCode(countryCode)
                viewModel.setCountryName(countryName)
                if (countryCode.isNotNullOrEmpty()) {
                    viewModel.refreshSubTopicDetails()
                }
            }
        }
    }

    private fun refreshData() {
        // Runs on every resume, so returning from the country picker, the dialer or a custom tab
        // tracks the topic selection again.
        viewModel.trackTopicSelection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactUsSubTopicDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Acts only on this fragment's request code with the first result granted. An empty result
        // array counts as a denial, and nothing is dialed.
        if (requestCode == PHONE_CALL_PERMISSION_REQUEST && grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
            pendingPhoneNumber?.let {
                ContactSupportHelper.dial(requireActivity(), it)
                viewModel.trackSubTopicView()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialize()

        // Setup Recycler
        val adapter = ContactUsSubTopicDetailsAdapter(this)
        binding.subtopicsRecycler.layoutManager = LinearLayoutManager(activity)
        // getDimension returns pixels as a float, truncated here. The large padding is used as
        // left and right spacing and the medium one as top spacing, with no bottom spacing given.
        val horMargin =
            binding.subtopicsRecycler.resources.getDimension(R.dimen.aero_padding_lg).toInt()
        val verMargin =
            binding.subtopicsRecycler.resources.getDimension(R.dimen.aero_padding_md).toInt()
        binding.subtopicsRecycler.addItemDecoration(
            SpacingDecoration(
                leftSpacing = horMargin,
                topSpacing = verMargin,
                rightSpacing = horMargin
            )
        )
        binding.subtopicsRecycler.adapter = adapter
        // Each new details value, such as one reloaded after a country change, is handed to the
        // adapter.
        observe(viewModel.subTopicDetailsLiveData) { adapter.setSubTopicDetailsData(it) }
    }

    override fun onLinkClick(redirectionUrl: String) {
        requireActivity().openCustomTab(Uri.parse(redirectionUrl))
    }

    override fun onSocialMediaClick(redirectionURL: String, socialMediaType: String) {
        // The URL is only stored in the shared view model and the click tracked; nothing is opened
        // from this fragment.
        viewModel.setRedirectionUrl(redirectionURL)
        viewModel.trackSocialMediaClick(socialMediaType)
    }

    override fun onPhoneNumberClick(number: String) {
        // Saved before the permission check so onRequestPermissionsResult can dial it once the
        // user grants CALL_PHONE.
        pendingPhoneNumber = number
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission is not granted
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), PHONE_CALL_PERMISSION_REQUEST)
            return
        }

        // When the permission is already held, an empty number is skipped. The subtopic view is
        // tracked only after a dial attempt.
        if(number.isNotEmpty()) {
            ContactSupportHelper.dial(requireActivity(), number)
            viewModel.trackSubTopicView()
        }
    }

    override fun onSelfServiceClick(linkText: String, typeUrlOrText: SelfServicesItemTypeEnum) {
        viewModel.handleLinkClick(requireContext(), linkText, typeUrlOrText)
    }

    override fun onCountrySelectionClick() {
        val intent = GenericListWithSearchViewActivity.createIntent(
            context = requireContext(),
            title = getString(R.string.setting_country_search_menu_title),
            hint = getString(R.string.setting_country_language_country_label),
            items = viewModel.getAvailableCountries(),
            emptyItemNeeded = false
        )
        // The picker's result is handled by activityResultLauncher. The countries come from the
        // view model, with no blank entry requested.
        activityResultLauncher.launch(intent)
    }

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE
         * request.
         */
        private const val PHONE_CALL_PERMISSION_REQUEST = 100
    }
}
