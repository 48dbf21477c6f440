/*
 * Shows a mixed list of contact-us rows in a RecyclerView: notification banners, selectable
 * topics, an AI assistant block built with Compose, and a login prompt. setItems replaces the
 * list, getItemViewType maps each item's subtype to a view type, onCreateViewHolder picks the
 * matching holder, and onBindViewHolder casts the item back to that subtype to fill the holder.
 * Every user action leaves the adapter through the OnActionListener given at construction, while
 * the Glide RequestManager loads and clears topic icons. Type code 0 is both the unknown type and
 * the user-information type, so an item of any other subtype is shown with the login holder, which
 * reads nothing from the item.
 */
package com.tornetec.android.totoro.contacts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.contact.entity.banners.Banners
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsTopics
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.image.loadImage
import com.tornetec.android.totoro.composable.ContactUsAiAssistant
import com.tornetec.android.totoro.contacts.data.ContactUsBannerDetailParameter
import com.tornetec.android.totoro.contacts.data.ContactUsTopicInfoDataItem
import com.tornetec.android.totoro.contacts.enums.ContactUsBannerEventValue
import com.tornetec.android.totoro.contacts.enums.ContactUsBannerSeverityEnum
import com.tornetec.android.totoro.databinding.ItemContactusBannerBinding
import com.tornetec.android.totoro.databinding.ItemContactusTopicLoginBinding
import com.tornetec.android.totoro.databinding.ItemTopicOptionBinding
import com.bumptech.glide.RequestManager

/**
 * ContactUsTopicAdapter to handle display of contactus topics, banners and the AI assistant.
 */
class ContactUsTopicAdapter(
        private val actionListener: OnActionListener,
        private val requestManager: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until the first setItems call.
     */
    private var items: List<ContactUsTopicInfoDataItem> = emptyList()

    /**
     * Set items to adapter data
     */
    fun setItems(itemsList: List<ContactUsTopicInfoDataItem>) {
        // The list is kept as passed and not copied, so changing it later without calling setItems
        // again leaves the shown rows out of step; notifyDataSetChanged rebinds every visible row
        // with no diffing or change animations.
        items = itemsList
        notifyDataSetChanged()
    }

    /**
     * Return the number of items to display
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Return the view type for the item at position
     */
    override fun getItemViewType(position: Int): Int {
        // onBindViewHolder relies on this mapping when it casts the item at the same position;
        // e.g. a TopicInformation item gets 2, so ContactUsTopicHolder builds and binds it.
        val item = items[position]
        return when (item) {
            is ContactUsTopicInfoDataItem.NotificationBanner -> {
                TYPE_BANNER
            }
            is ContactUsTopicInfoDataItem.TopicInformation -> {
                TYPE_TOPIC_CAROUSEL_OR_LIST
            }
            is ContactUsTopicInfoDataItem.AiAssistantTopicInformation -> {
                TYPE_AI_ASSISTANT
            }
            else -> {
                // Returns 0, the same value as TYPE_USER_INFORMATION, so onCreateViewHolder builds
                // an InformationHolder for such an item.
                TYPE_UNKNOWN
            }
        }
    }

    /**
     * Bind item to viewHolder
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class, not on the view type; each cast below holds only while
        // getItemViewType and onCreateViewHolder pair each subtype with its holder, otherwise a
        // ClassCastException is thrown. The login holder takes no item data.
        if (viewHolder is InformationHolder) {
            viewHolder.bind()
        } else if (viewHolder is ContactUsBannerHolder) {
            viewHolder.bind((items[position] as ContactUsTopicInfoDataItem.NotificationBanner).banner)
        } else if (viewHolder is ContactUsTopicHolder) {
            viewHolder.bind((items[position] as ContactUsTopicInfoDataItem.TopicInformation).topicItem)
        } else if (viewHolder is AiAssistantContactUsTopicHolder) {
            viewHolder.bindData((items[position] as ContactUsTopicInfoDataItem.AiAssistantTopicInformation).aiAssistantTopicList)
        }
    }

    /**
     * Create different viewHolder given a specific view type
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 matches TYPE_USER_INFORMATION; the else branch handles
        // TYPE_TOPIC_CAROUSEL_OR_LIST (2) and any other value with the topic row layout.
        return when (viewType) {
            TYPE_BANNER -> {
                val itemBinding =
                    ItemContactusBannerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                ContactUsBannerHolder(itemBinding)
            }
            TYPE_USER_INFORMATION -> {
                val itemBinding =
                    ItemContactusTopicLoginBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                InformationHolder(itemBinding)
            }
            TYPE_AI_ASSISTANT -> {
                // This holder builds its own ComposeView instead of inflating a layout binding.
                AiAssistantContactUsTopicHolder(viewGroup)
            }
            else -> {
                val itemBinding =
                    ItemTopicOptionBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                ContactUsTopicHolder(itemBinding)
            }
        }
    }

    /**
     * onLoginRequested comes from the login row, onTopicSelected carries a topic code,
     * onBannerEvent covers banner body and read-more taps, onBannerLinkClicked serves a
     * single-link banner, and the last two come from the Compose assistant row.
     */
    interface OnActionListener {
        fun onLoginRequested()
        fun onTopicSelected(code: String)
        fun onBannerEvent(detailParameter: ContactUsBannerDetailParameter, eventValue: ContactUsBannerEventValue)
        fun onBannerLinkClicked(url: String)
        fun onAiAssistantRequested()
        fun onAiAssistantResumed()
    }

    companion object {
        /**
         * TYPE_USER_INFORMATION reuses 0, so unknown and user-information rows share one holder.
         */
        private const val TYPE_UNKNOWN = 0
        private const val TYPE_TOPIC_CAROUSEL_OR_LIST = 2

        private const val TYPE_BANNER = 1
        private const val TYPE_USER_INFORMATION = TYPE_UNKNOWN
        private const val TYPE_AI_ASSISTANT = 3
    }

    inner class InformationHolder(
        private val binding: ItemContactusTopicLoginBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Bind action on login
         */
        private fun onLoginAction(adapter: ContactUsTopicAdapter) {
            // Fires from the login notification view's action, which bind sets.
            adapter.actionListener.onLoginRequested()
        }

        fun bind() {
            binding.apply {
                // The listener is set again on every bind because the row carries no per-item
                // content.
                notificationView.setOnActionListener { onLoginAction(this@ContactUsTopicAdapter) }
            }
        }
    }

    inner class ContactUsTopicHolder(
        private val binding: ItemTopicOptionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Bind action contactus topic click
         */
        private fun onTopicClicked(topics: ContactUsTopics, adapter: ContactUsTopicAdapter) {
            // A topic with a null code stays clickable but sends nothing.
            topics.code?.let { code ->
                adapter.actionListener.onTopicSelected(code)
            }
        }

        fun bind(topicItem: ContactUsTopics) {
            binding.apply {

                topicTitle.apply {
                    text = topicItem.label
                    text.toString()
                }
                // Clearing when there is no URL cancels any pending load and removes the image, so
                // a recycled row does not keep the previous topic's icon.
                if (topicItem.iconUrl.isNotNullOrEmpty()) {
                    optionListTopicItemIcon.loadImage(topicItem.iconUrl, requestManager)
                } else {
                    requestManager.clear(optionListTopicItemIcon)
                }

                // The listener captures this bind's topicItem and replaces the one from any
                // earlier binding of the recycled view.
                root.setOnClickListener {
                    onTopicClicked(topicItem, this@ContactUsTopicAdapter)
                }
            }
        }
    }

    inner class ContactUsBannerHolder(private val binding: ItemContactusBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Open detail banner
         */
        private fun openBannerDetail(adapter: ContactUsTopicAdapter, banners: Banners) {
            // Both banner events carry the same detail parameter, with a null title turned into an
            // empty string. Only the event value tells the listener whether the body (BANNER) or
            // the read-more action (READ_MORE) was tapped.
            adapter.actionListener.onBannerEvent(
                ContactUsBannerDetailParameter(
                    banners.links,
                    banners.description,
                    banners.title.orEmpty(),
                ),
                ContactUsBannerEventValue.BANNER
            )
        }

        /**
         * Read more banner detail
         */
        private fun openReadMore(adapter: ContactUsTopicAdapter, banners: Banners) {
            adapter.actionListener.onBannerEvent(
                ContactUsBannerDetailParameter(
                    banners.links,
                    banners.description,
                    banners.title.orEmpty(),
                ),
                ContactUsBannerEventValue.READ_MORE
            )
        }

        /**
         * open banner link
         */
        private fun openBannerLink(adapter: ContactUsTopicAdapter, link: String) {
            adapter.actionListener.onBannerLinkClicked(link)
        }

        fun bind(banner: Banners) {
            binding.apply {
                notificationView.apply {
                    // A null or empty title falls back to a fixed string resource.
                    if (banner.title.isNotNullOrEmpty()) {
                        setTitle(banner.title)
                    } else {
                        setTitle(binding.root.context.getString(R.string.mmb_checklist_lst_list_details_title))
                    }

                    // Without a description, the text is emptied and the click listener is
                    // removed, so a recycled banner neither shows nor opens the previous banner's
                    // detail.
                    banner.description?.let { notice ->
                        setEllipsizeText(notice)
                        setOnClickListener {
                            openBannerDetail(this@ContactUsTopicAdapter, banner)
                        }
                    } ?: run {
                        setEllipsizeText("")
                        setOnClickListener(null)
                    }

                    // The level is compared with each enum's severity value, and ALERT is shown as
                    // Severity.Error. A null level, or one that matches none of the three, leaves
                    // setSeverity uncalled.
                    banner.level?.let { severity ->
                        when {
                            severity == ContactUsBannerSeverityEnum.INFORMATION.severity -> {
                                setSeverity(Severity.Information)
                            }
                            severity == ContactUsBannerSeverityEnum.WARNING.severity -> {
                                setSeverity(Severity.Warning)
                            }
                            severity == ContactUsBannerSeverityEnum.ALERT.severity -> {
                                setSeverity(Severity.Error)
                            }
                        }
                    }

                    // Example: with three links, the action shows the read-more string and opens
                    // the detail as READ_MORE. With one link whose text is "Call us" and whose url
                    // is set, the action shows "Call us" and a tap passes that url to
                    // onBannerLinkClicked. Null or empty links set no action here.
                    if (banner.links.isNotEmptyCollection()) {
                        if (banner.links.size > 1) {
                            this.setAction(binding.root.context.getString(R.string.contactus_banner_read_more))
                            setOnActionListener {
                                openReadMore(this@ContactUsTopicAdapter, banner)
                            }
                        } else {
                            // Serves only to visit the single link; the label is set only when its
                            // text is non-null, and the click listener only when its url is
                            // non-null.
                            banner.links.firstNotNullOfOrNull { banners ->
                                banners.text?.let { this.setAction(it) }
                                banners.url?.let { link ->
                                    this.setOnActionListener {
                                        openBannerLink(this@ContactUsTopicAdapter, link)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    inner class AiAssistantContactUsTopicHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        ComposeView(parent.context).apply {
            /**
             * Full width and content height, so the Compose row sizes like the inflated rows.
             */
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    ) {
        // itemView is always the ComposeView built in the constructor call above, so this cast
        // matches.
        private val composeView: ComposeView = itemView as ComposeView

        @Composable
        private fun themedContent(adapter: ContactUsTopicAdapter, list: List<ContactUsTopics>) {
            // Wraps the content in AppTheme so the assistant uses the app's Compose theme.
            AppTheme {
                aiAssistantContent(adapter, list)
            }
        }

        @Composable
        private fun aiAssistantContent(adapter: ContactUsTopicAdapter, list: List<ContactUsTopics>) {
            // The ON_RESUME landing callback reports listener.onAiAssistantResumed through
            // onAiAssistantClicked, while a tap inside ContactUsAiAssistant reports
            // listener.onAiAssistantRequested through the private onAiAssistantResumed; the helper
            // names differ from the listener methods they call.
            ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_RESUME) {
                onAiAssistantClicked(adapter)
            }
            ContactUsAiAssistant(list, onAiAssistantClick = {
                onAiAssistantResumed(adapter)
            })
        }

        /**
         * Notify that the AI assistant entry was resumed
         */
        private fun onAiAssistantClicked(adapter: ContactUsTopicAdapter) {
            adapter.actionListener.onAiAssistantResumed()
        }

        /**
         * Notify that the AI assistant was requested from an item click
         */
        private fun onAiAssistantResumed(adapter: ContactUsTopicAdapter) {
            adapter.actionListener.onAiAssistantRequested()
        }

        /**
         * Bind AI assistant data
         */
        fun bindData(item: List<ContactUsTopics>) {
            // Each bind calls setContent again, which replaces the earlier composition content. An
            // empty list sets an empty composable, so a recycled holder drops the previous
            // assistant UI instead of showing stale topics.
            if (item.isNotEmpty()) {
                composeView.setContent {
                    themedContent(this@ContactUsTopicAdapter, item)
                }
            } else {
                composeView.setContent {}
            }
        }
    }
}
