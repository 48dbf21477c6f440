/*
 * Shows a header with the selected topic's subtopic title and a list of its subtopics. Both are
 * read once from the current value of the shared view model's subTopicLiveData when the view is
 * created, not observed. Choosing a subtopic stores its code in the view model, then asks the host
 * activity to run its retry action if the host implements ContactUsActionListener. Each resume
 * reports screen and topic tracking with the first subtopic's code.
 */
package com.tornetec.android.totoro.contacts.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.contacts.adapter.ContactUsSubTopicAdapter
import com.tornetec.android.totoro.contacts.enums.ContactUsScreenTypeEnum
import com.tornetec.android.totoro.contacts.interfaces.ContactUsActionListener
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.databinding.FragmentContactUsSubTopicBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ContactUsSubTopicFragment : TotoroFragment(), ContactUsSubTopicAdapter.OnSubTopicItemListener {

    private var binding: FragmentContactUsSubTopicBinding by viewBinding()

    private val viewModel: ContactUsViewModel by activityViewModel()

    private var actionListener: ContactUsActionListener? = null

    override fun onAttach(context: Context) {
        // The safe cast leaves the listener null when the host does not implement
        // ContactUsActionListener; selections then only update the view model.
        actionListener = context as? ContactUsActionListener
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactUsSubTopicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        trackSubTopicScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide the divider of the header banner
        binding.header.contactUsBannerDivider.visibility = View.GONE

        // Set subtopic details title
        binding.header.headerDetailsTitleTextView.text = viewModel.subTopicLiveData.value?.subTopicTitle.orEmpty()

        // Setup the RecyclerView
        val adapter = ContactUsSubTopicAdapter(this)
        binding.subtopicsRecycler.layoutManager = LinearLayoutManager(activity)
        binding.subtopicsRecycler.addItemDecoration(
            StandardVerticalSpaceItemDecoration(
                binding.subtopicsRecycler.resources.getDimensionPixelSize(R.dimen.aero_padding_md),
                showTopMargin = true,
                showBottomMargin = true
            )
        )
        binding.subtopicsRecycler.adapter = adapter

        // Missing data leaves the list empty. Later changes to subTopicLiveData do not reach this
        // adapter until the view is recreated.
        viewModel.subTopicLiveData.value?.subTopics?.let {
            adapter.setSubTopicsList(it)
        }
    }

    override fun onDetach() {
        // Cleared so the fragment keeps no reference to the activity once detached.
        actionListener = null
        super.onDetach()
    }

    override fun onSubTopicSelected(subTopicCode: String) {
        viewModel.setSubTopicCode(subTopicCode)
        // The code is set first, so the shared view model already holds it when the host is
        // notified.
        actionListener?.onRetryAction()
    }

    private fun trackSubTopicScreen() {
        val hasSubTopics = viewModel.subTopicLiveData.value?.subTopics.isNullOrEmpty()
        // For subtopics [A, B] the list is non-empty, so A's code is used. A null or empty list
        // yields an empty code, and both tracking calls receive the same value.
        val subTopicCode = if(!hasSubTopics) {
            viewModel.subTopicLiveData.value?.subTopics?.first()?.code.orEmpty()
        } else {
            ""
        }
        viewModel.trackScreen(ContactUsScreenTypeEnum.CONTACT_US_SUB_TOPIC_SCREEN, subTopicCode)
        viewModel.trackGtmTopic(subTopicCode)
    }
}
