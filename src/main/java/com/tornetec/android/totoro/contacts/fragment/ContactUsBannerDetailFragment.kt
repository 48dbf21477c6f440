package com.tornetec.android.totoro.contacts.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.contacts.customview.ContactUsBannerLinkActionTextview
import com.tornetec.android.totoro.contacts.data.ContactUsBannerDetailParameter
import com.tornetec.android.totoro.contacts.enums.ContactUsActionType
import com.tornetec.android.totoro.contacts.enums.ContactUsBannerEventValue
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.databinding.FragmentContactUsBannerDetailBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * A [BottomSheetDialogFragment] to get the title and description from a [ContactUsBannerDetailParameter] object and display it
 * Use the [ContactUsBannerDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ContactUsBannerDetailFragment : BottomSheetDialogFragment(), OnActionClickListener {

    companion object {

        /**
         * Extra to give [ContactUsBannerDetailParameter] parameter as bundle argument.
         */
        private const val  BANNER_DETAIL_PARAMETER_KEY = "BANNER_DETAIL_PARAMETER_KEY"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @returns A new instance of fragment [ContactUsBannerDetailFragment].
         */
        @JvmStatic
        fun newInstance(contactUsBannerDetailParameter: ContactUsBannerDetailParameter) = ContactUsBannerDetailFragment().apply {
            // Stored in arguments so the parameter is restored when the fragment is recreated; it
            // is read back with getSerializable, so it must stay Serializable.
            arguments = bundleOf(BANNER_DETAIL_PARAMETER_KEY to contactUsBannerDetailParameter)
        }

    }

    /**
     * View binding for this [BottomSheetDialogFragment]
     */
    private var binding: FragmentContactUsBannerDetailBinding? = null

    /**
     * [ContactUsBannerDetailParameter] to be used by this [ContactUsBannerDetailFragment]
     */
    private val parameter by lazy {
        // Null when no arguments were set; renderBanner then shows nothing and the toolbar falls
        // back to the default title.
        arguments?.let {
            // The class-typed getSerializable overload exists only from API 33 (TIRAMISU); older
            // releases use the deprecated untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    BANNER_DETAIL_PARAMETER_KEY,
                    ContactUsBannerDetailParameter::class.java
                )
            } else {
                // as? gives null instead of throwing when the stored value has another type.
                it.getSerializable(BANNER_DETAIL_PARAMETER_KEY) as? ContactUsBannerDetailParameter
            }
        }
    }

    /**
     * Instance of [ContactUsViewModel], shared on the whole activity to make all contact us pages handle the same [ContactUsViewModel]
     */
    private val viewModel: ContactUsViewModel by activityViewModel()

    /**
     * Cast [BottomSheetDialog] type of object, returned by [BottomSheetDialogFragment.getDialog] into its real type to access behavior property
     */
    private val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> by lazy {
        // The cast throws if dialog is null, so this must not be read before the dialog exists;
        // lazy defers it to the first got it click.
        val dialog = dialog as BottomSheetDialog
        dialog.behavior
    }

    /**
     * Function to be called when link is clicked.
     * @param link String: link to be open
     */
    override fun onLinkClick(link: String) {
        // Open URL
        viewModel.openExternalUrl(link)

        // Track event banner link clicked
        viewModel.trackBannerAction(actionType = ContactUsActionType.CONTACT_US_CALL_TO_ACTION, eventValue = ContactUsBannerEventValue.LINK)
    }

    /**
     * Function to be called on got it button clicked
     */
    private fun onGotItClickListener() {

        // We close the bottom sheet
        this.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // Track event banner acknowledged
        viewModel.trackBannerAction(actionType = ContactUsActionType.CONTACT_US_GOT_IT, eventValue = ContactUsBannerEventValue.BUTTON)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate binding
        binding = FragmentContactUsBannerDetailBinding.inflate(inflater, container, false)

        // binding was assigned just above, so !! cannot fail here.
        return binding!!.root
    }

    /**
     * Runs on each view creation, so a recreated view sends another screen view event and rebuilds
     * the links.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Track Contact Us screen view
        viewModel.trackContactUsView()

        // Getting all elements must be displayed
        binding!!.toolbar.run {
            // Set title
            title =  if(parameter?.title.isNullOrEmpty()) {
                // Used when the title is null or empty, including when parameter itself is null.
                binding!!.root.context.getString(R.string.contactus_banner_imp_info)
            } else {
                parameter?.title
            }

            // set click on the toolbar
            setOnClickListener { onGotItClickListener() }

        }

        // Updating body
        renderBanner()

    }


    /**
     * Function to set Description and links to the dialog
     */
    private fun renderBanner() {
        // Parameter is null that means the bundle has no data. We do not need to display anything
        parameter ?: return


        // display description
        binding!!.description.run {
           // A null description leaves the text from the layout unchanged.
           parameter?.description?.let {
               text = it
           }
        }

        // Remove all links previously
        binding!!.linksContainer.removeAllViews()

        // add all links to the hierarchy
        parameter?.links?.forEach {

            // creating the linkTextView instance
            val linkTextView = ContactUsBannerLinkActionTextview(context = requireContext(), callback = this)

            // setting link into it
            linkTextView.setLinkTextData(it)

            // Add view to the linear layout
            binding!!.linksContainer.addView(linkTextView)
        }

        // Add listener for got it button
        binding!!.gotItButton.setOnClickListener { onGotItClickListener() }

    }

}
