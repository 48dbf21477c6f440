/*
 * Shows one inbox push notification on its own screen, read from the fragment arguments that
 * newInstance sets. onViewCreated fills the title, time, content, image and call-to-action button
 * from it and hides the empty fields. onResume reports the notification as opened to a view model
 * shared with the activity, and the delete menu item passes it to that view model and then pops
 * the back stack. When the argument is missing or is not a PushNotification, the views keep their
 * layout defaults and the view model is not called.
 */
package com.tornetec.android.totoro.inbox.detail

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.cul.inbox.model.formatReceiveTime
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.garneren.mobile.android.ui.base.util.image.loadFitCenterImage
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentInboxNotificationBinding
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.inbox.InboxNotificationViewModel
import com.tornetec.android.totoro.util.helpers.DeepLinkHelper
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class InboxNotificationFragment : TotoroFragment() {

    companion object {
        private const val ARGS_NOTIF = "ARGS_NOTIF"


        /**
         * Stores the notification as a Parcelable in the arguments, so it is kept when the
         * fragment is recreated and is read back through getNotif.
         */
        fun newInstance(pushNotification: PushNotification): InboxNotificationFragment {
            val args = Bundle()
            args.putParcelable(ARGS_NOTIF, pushNotification)
            return InboxNotificationFragment().also { it.arguments = args }
        }
    }

    /**
     * Assigned in onCreateView and first read in onViewCreated, so views must not be accessed
     * before onCreateView runs.
     */
    private var binding: FragmentInboxNotificationBinding by viewBinding()

    /**
     * Scoped to the hosting activity, so other fragments of the same activity get the same view
     * model instance.
     */
    private val viewModel: InboxNotificationViewModel by activityViewModel()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.inbox_notifications_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInboxNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false for other items leaves them to other handlers.
        val handled = when (item.itemId) {
            R.id.inbox_notification_menu_delete_button -> {
                val notification = requireArguments().getNotif()
                notification?.let { viewModel.onDeleteClicked(pushNotification = it) }
                // The screen is popped even when no notification could be read, so the delete item
                // always closes the detail view.
                parentFragmentManager.popBackStack()
                true
            }
            else -> false
        }
        return handled
    }

    override fun onResume() {
        super.onResume()
        val notification = requireArguments().getNotif()
        // onResume runs every time the fragment returns to the foreground, so onNotificationOpened
        // can be called more than once for the same notification.
        notification?.let { viewModel.onNotificationOpened(notification = it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this call, the options menu callbacks above are not invoked for this fragment.
        setHasOptionsMenu(true)
        val notification = requireArguments().getNotif()
        notification?.let {
            val title = it.title
            // A null or empty value is hidden with GONE, and a null value is shown as an empty
            // string rather than the text "null".
            binding.title.visibility = if (title.isNotNullOrEmpty()) View.VISIBLE else View.GONE
            binding.title.text = title ?: ""
            val time = it.formatReceiveTime()
            binding.time.visibility = if (time.isNotNullOrEmpty()) View.VISIBLE else View.GONE
            binding.time.text = time ?: ""
            val content = it.content
            binding.content.visibility = if (content.isNotNullOrEmpty()) View.VISIBLE else View.GONE
            binding.content.text = content ?: ""
            // The image is shown only for a non-null URL; an empty string still passes this check,
            // and a null URL leaves the image visibility as the layout sets it.
            it.imageUrl?.let { imageUrl ->
                binding.image.loadFitCenterImage(imageUrl, Glide.with(binding.image))
                binding.image.visibility = View.VISIBLE
            }
            it.richPushUrl?.let {  richPushUrl ->
                if (richPushUrl.isNotNullOrEmpty()) {
                    // The button is made visible and clickable only for a non-empty link.
                    binding.callToActionButton.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            // This runs before the link is opened, so it is reported even when
                            // opening the link later fails.
                            viewModel.onInboxOpened()
                            // The catch covers failures from parsing, the branded-link check and
                            // startActivity, so these errors do not leave the click handler.
                            try {
                                val uri = Uri.parse(richPushUrl)
                                // Branded links go to a plain ACTION_VIEW intent that the system
                                // resolves; all other links are routed through DeepLinkActivity
                                // with the parsed URI.
                                if (DeepLinkHelper.isBrandedLink(uri, requireContext())) {
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    startActivity(intent)
                                } else {
                                    val intent = DeepLinkActivity.createIntent(requireContext(), uri)
                                    startActivity(intent)
                                }
                            } catch (e: Exception) {
                                // A link that cannot be opened is ignored
                            }
                        }
                    }
                }
            }
        }
    }

    private fun Bundle.getNotif(): PushNotification? {
        // On API 33 and later the typed lookup is used; older versions read an untyped Parcelable
        // and the safe cast returns null when it is not a PushNotification.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(ARGS_NOTIF, PushNotification::class.java)
        } else {
            getParcelable<Parcelable>(ARGS_NOTIF) as? PushNotification
        }
    }
}
