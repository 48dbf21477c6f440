/*
 * Shows the contact-us topics as a vertical list and sends the list's callbacks either to the
 * hosting activity or to the shared view model. Each emission of the view model's topics live data
 * refills the adapter and reports a screen display together with the ids of any notification
 * banners. The host listener is captured on attach and cleared on detach, so host callbacks made
 * while detached do nothing. A banner link opens an external URL, while other banner events show a
 * detail dialog; both are followed by a tracking call.
 */
package com.tornetec.android.totoro.contacts.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.contacts.adapter.ContactUsTopicAdapter
import com.tornetec.android.totoro.contacts.data.ContactUsBannerDetailParameter
import com.tornetec.android.totoro.contacts.data.ContactUsTopicInfoDataItem
import com.tornetec.android.totoro.contacts.enums.ContactUsBannerEventValue
import com.tornetec.android.totoro.contacts.enums.ContactUsScreenTypeEnum
import com.tornetec.android.totoro.contacts.helpers.className
import com.tornetec.android.totoro.contacts.interfaces.ContactUsActionListener
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.databinding.FragmentContactUsTopicBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ContactUsTopicFragment: TotoroFragment(), ContactUsTopicAdapter.OnActionListener {
    /**
     * Assigned in onCreateView and read in onViewCreated, so it must not be touched before the
     * view is inflated.
     */
    private var binding: FragmentContactUsTopicBinding by viewBinding()

    /**
     * Scoped to the host activity, so state set here, such as the topic code, outlives this
     * fragment.
     */
    private val viewModel: ContactUsViewModel by activityViewModel()

    private var actionListener: ContactUsActionListener? = null

    override fun onAttach(context: Context) {
        // The safe cast yields null when the host does not implement the interface, and every
        // listener call below then silently does nothing.
        actionListener = context as? ContactUsActionListener
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment manager adds the returned root
        // itself.
        binding = FragmentContactUsTopicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        actionListener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the back stack, not only on first display.
        viewModel.trackGtmEventD()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contactUsTopicAdapter = ContactUsTopicAdapter(this, Glide.with(this))
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(StandardVerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.aero_padding_md), true, true))
            adapter = contactUsTopicAdapter
        }
        // Fires again on each new topics list, so the screen-display event is sent once per
        // emission.
        observe(viewModel.topicsLiveData) {
            contactUsTopicAdapter.setItems(it)

            // Joins the ids of all notification banners with ';'
            viewModel.trackScreenDisplayed(ContactUsScreenTypeEnum.CONTACT_US_TOPIC_SCREEN, viewModel.topicsLiveData.value?.fold("") { acc, item ->
                when (item) {
                    is ContactUsTopicInfoDataItem.NotificationBanner -> {
                        // Banners without an id and all non-banner items yield null, and the elvis
                        // keeps the accumulator unchanged. Example: banner ids "a", null, "b" fold
                        // to "a;b", and a null list value sends "".
                        item.banner.id?.let {
                            if (acc.isNotNullOrEmpty()) {
                                acc + ";" + it
                            } else {
                                // For the first id the accumulator is empty, so the id alone
                                // starts the string with no leading separator.
                                item.banner.id ?: ""
                            }
                        }
                    }
                    else -> null
                } ?: acc
            } ?: "")
        }
    }

    override fun onAiAssistantRequested() {
        actionListener?.onHelpAction()
    }

    override fun onAiAssistantResumed() {
        viewModel.trackGtmPageView()
    }

    override fun onBannerLinkClicked(link: String) {
        viewModel.openExternalUrl(link)
        viewModel.trackBannerEvent(ContactUsBannerEventValue.LINK)
    }

    override fun onBannerEvent(contactUsBannerDetailParameter: ContactUsBannerDetailParameter, contactUsBannerEventValueEnum: ContactUsBannerEventValue) {
        // Shown as a dialog on the parent fragment manager, tagged with the dialog class name.
        ContactUsBannerDetailFragment.newInstance(contactUsBannerDetailParameter)
            .show(parentFragmentManager, ContactUsBannerDetailFragment.className())
        viewModel.trackBannerEvent(contactUsBannerEventValueEnum)
    }

    override fun onTopicSelected(topicCode: String) {
        // The topic code is stored before the host is asked to navigate, so it is already set when
        // the next step runs.
        viewModel.setTopicCode(topicCode)
        actionListener?.onContactUsAction()
    }

    override fun onLoginRequested() {
        // The contact click is tracked first, then the host is asked to open chat.
        viewModel.trackContactClick()
        actionListener?.onChatAction()
    }


    companion object {
        @JvmStatic
        fun newInstance() = ContactUsTopicFragment()
    }
}
