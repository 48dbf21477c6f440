/*
 * Shows the details of a contact subtopic as one RecyclerView that mixes headers, info rows,
 * self-service entries, a country picker, phone cards, social media rows and ticket offices. The
 * screen passes a list of ContactUsSubTopicDetailsInfoDataItem subtypes to setSubTopicDetailsData.
 * getItemViewType maps each subtype to an int view type, and onCreateViewHolder builds the holder
 * for that type. onBindViewHolder then casts the item back to its subtype and hands the payload to
 * that holder's bind. The inner holders share the adapter's click listener to report taps, while
 * the ticket-office holder draws its content with Compose instead of an inflated layout.
 */
package com.tornetec.android.totoro.contacts.adapter

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.capitalizeFirst
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.stripUriQuery
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.PhoneNumbersItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.RjfItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SocialMediaItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesDetailItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.TicketOfficesItem
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsSubTopicsDetailsInfoItem
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.contacts.components.TicketOffices
import com.tornetec.android.totoro.contacts.data.ContactUsSubTopicDetailsInfoDataItem
import com.tornetec.android.totoro.contacts.enums.SelfServicesItemTypeEnum
import com.tornetec.android.totoro.databinding.ItemContactUsPhoneCountryBinding
import com.tornetec.android.totoro.databinding.ItemContactUsSubTopicDetailsInfoBinding
import com.tornetec.android.totoro.databinding.ItemContactUsSubTopicDetailsTitleBinding
import com.tornetec.android.totoro.databinding.ItemContactUsSubTopicSelfServicesItemBinding
import com.tornetec.android.totoro.databinding.ItemContactUsSubTopicSocialMediaItemsBinding
import com.tornetec.android.totoro.databinding.ItemContactUsSubTopicTelephoneDetailsBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration
import java.util.Locale

/**
 * Adapter for the subtopic details list; onDetailsClickListener receives every tap that any inner
 * holder reports.
 */
class ContactUsSubTopicDetailsAdapter(
    private val onDetailsClickListener: OnContactUsSubTopicDetailsClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; TYPE_HEADER
     * is also the fallback for any item subtype that the mapping does not match.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SUBTOPIC_DETAILS = 1
        private const val TYPE_SELF_SERVICES = 2
        private const val TYPE_PHONE_DETAIL = 3
        private const val TYPE_SOCIAL_MEDIA = 4
        private const val TYPE_COUNTRY_SELECTION = 5
        private const val TYPE_TICKET_OFFICES = 6
    }

    /**
     * Current rows in display order; it starts empty, so the list shows nothing until
     * setSubTopicDetailsData is called.
     */
    private var subTopicDetailsData: List<ContactUsSubTopicDetailsInfoDataItem> = emptyList()

    /**
     * Replaces the whole list and redraws every row, with no diffing between the old and new data,
     * so the caller must pass the complete, ordered list each time.
     */
    fun setSubTopicDetailsData(
        subTopicDetailsData: List<ContactUsSubTopicDetailsInfoDataItem>
    ) {
        this.subTopicDetailsData = subTopicDetailsData
        notifyDataSetChanged()
    }

    /**
     * Methods that send the number of items displayed in the list.
     * @return The number of items displayed.
     */
    override fun getItemCount(): Int {
        return subTopicDetailsData.size
    }

    /**
     * Methods that return the type of view holder at a desired position.
     * @param position Position of the item in subtopic details data list
     * @return the type of view.
     */
    override fun getItemViewType(position: Int): Int {
        // Each listed subtype gets its own view type; any other subtype falls through to
        // TYPE_HEADER, so onBindViewHolder requires such an item to be a SubTopicDetailsHeader or
        // its cast fails.
        when (subTopicDetailsData[position]) {
            is ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsSelfServices -> return TYPE_SELF_SERVICES
            is ContactUsSubTopicDetailsInfoDataItem.SubTopicCountrySelectionInfo -> return TYPE_COUNTRY_SELECTION
            is ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsPhone -> return TYPE_PHONE_DETAIL
            is ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsSocialMedia -> return TYPE_SOCIAL_MEDIA
            is ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsInfo -> return TYPE_SUBTOPIC_DETAILS
            is ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsTicketOffice -> return TYPE_TICKET_OFFICES
            else -> {}
        }
        return TYPE_HEADER
    }

    /**
     * Method that bind data in a holder item with its type
     * @param viewHolder to fill holder with data.
     * @param position of the RyclerView.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The item's subtype already chose the holder's class through getItemViewType, so each
        // branch below casts dataItem to the subtype that belongs to that holder.
        val dataItem = subTopicDetailsData[position]
        // The header branch passes position == 0 so that only the first row, if it is a header,
        // hides its divider; for example, in a list of Header, Phone, Header, the header at 0 has
        // no divider and the header at 2 shows one.
        when (viewHolder) {
            is ContactUsSubTopicDetailsInfoViewHolder ->
                viewHolder.bind(
                    (dataItem as ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsInfo)
                        .contactUsSubTopicsDetailsInfoItem
                )
            is ContactUsSubTopicDetailsSelfServicesViewHolder ->
                viewHolder.bind(
                    (dataItem as ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsSelfServices)
                        .selfServicesItem
                )
            is ContactUsCountryViewHolder -> {
                val countrySelectionInfo =
                    dataItem as ContactUsSubTopicDetailsInfoDataItem.SubTopicCountrySelectionInfo
                viewHolder.bind(
                    countrySelectionInfo.showCountrySelection,
                    countrySelectionInfo.selectedCountry
                )
            }
            is ContactUsSubTopicDetailsPhoneViewHolder ->
                viewHolder.bind(
                    (dataItem as ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsPhone)
                        .phoneNumbersItem
                )
            is ContactUsSubTopicDetailsSocialMediaViewHolder ->
                viewHolder.bind(
                    (dataItem as ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsSocialMedia)
                        .socialMediaItem
                )
            is ContactUsSubTopicDetailsTicketOfficesViewHolder ->
                viewHolder.bind(
                    (dataItem as ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsTicketOffice)
                        .ticketOfficesItem
                )
            is ContactUsSubTopicHeaderViewHolder ->
                viewHolder.bind(
                    (dataItem as ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsHeader).headerTitle,
                    (position == 0)
                )
        }
    }

    /**
     * Methods use to create viewHolder which can be of different items.
     * @param viewGroup to inflate the view holder.
     * @param viewType int of the view holder to display.
     * @return the corresponding Holder
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each layout is inflated with attachToParent false because RecyclerView attaches the item
        // view itself; an unknown viewType builds a header holder, matching the fallback in
        // getItemViewType.
        return when (viewType) {
            TYPE_SUBTOPIC_DETAILS -> {
                val binding = ItemContactUsSubTopicDetailsInfoBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                ContactUsSubTopicDetailsInfoViewHolder(binding)
            }
            TYPE_SELF_SERVICES -> {
                val binding = ItemContactUsSubTopicSelfServicesItemBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                ContactUsSubTopicDetailsSelfServicesViewHolder(binding)
            }
            TYPE_COUNTRY_SELECTION -> {
                val binding = ItemContactUsPhoneCountryBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                ContactUsCountryViewHolder(binding)
            }
            TYPE_PHONE_DETAIL -> {
                val binding = ItemContactUsSubTopicTelephoneDetailsBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                ContactUsSubTopicDetailsPhoneViewHolder(binding)
            }
            TYPE_SOCIAL_MEDIA -> {
                val binding = ItemContactUsSubTopicSocialMediaItemsBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                ContactUsSubTopicDetailsSocialMediaViewHolder(binding)
            }
            TYPE_TICKET_OFFICES -> {
                // Ticket offices have no XML layout; a bare ComposeView is the item view, and its
                // content is supplied later in bind.
                val composeView = ComposeView(viewGroup.context)
                ContactUsSubTopicDetailsTicketOfficesViewHolder(composeView)
            }
            else -> {
                val binding = ItemContactUsSubTopicDetailsTitleBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                ContactUsSubTopicHeaderViewHolder(binding)
            }
        }
    }

    /**
     * Nested rather than inner because it never uses the adapter's listener; each bind replaces
     * the whole composition with the given item's data.
     */
    class ContactUsSubTopicDetailsTicketOfficesViewHolder(
        private val composeView: ComposeView
    ) : RecyclerView.ViewHolder(composeView) {

        fun bind(ticketOfficesItem: TicketOfficesItem) {
            composeView.setContent {
                AppTheme {
                    // Récupérer les détails du premier élément de la liste
                    val presentation: List<TicketOfficesDetailItem>? = ticketOfficesItem.details
                    // Only the first details entry is rendered, and if details, that entry or its
                    // ticketOffices is null, the theme wrapper is composed with no content.
                    val page1 = presentation?.firstOrNull()
                    val detailItems = page1?.ticketOffices

                    // Compose view
                    detailItems?.let { detailItems ->
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // One TicketOffices composable per office, stacked from the top and
                            // aligned to the start.
                            detailItems.forEach { tickedOfficesItem ->
                                TicketOffices(tickedOfficesItem)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows either a nested list of service items or one paragraph of text, and hides whichever of
     * the two is not used so that a recycled holder shows no stale content.
     */
    inner class ContactUsSubTopicDetailsSelfServicesViewHolder(
        private val binding: ItemContactUsSubTopicSelfServicesItemBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * Rebuilt on every bind that has service items, so each bind gets a fresh adapter wired to
         * the same click listener.
         */
        private lateinit var contactUsSelfServiceItemAdapter: ContactUsSelfServiceItemAdapter

        fun bind(selfServicesItem: RjfItem) {
            // A non-empty serviceItems list takes priority: the text paragraph is hidden even if
            // text or links are also present.
            if (selfServicesItem.serviceItems.isNotEmptyCollection()) {
                binding.contactUsSelfServicesParagraphOrLinkText.visibility = View.GONE
                contactUsSelfServiceItemAdapter = ContactUsSelfServiceItemAdapter(
                    onDetailsClickListener
                )
                binding.serviceItemsRecyclerView.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    adapter = contactUsSelfServiceItemAdapter
                    visibility = View.VISIBLE
                }
                // The items are set after the adapter is attached, so the nested list draws them
                // at once.
                contactUsSelfServiceItemAdapter.setSelfServiceItems(
                    selfServicesItem.serviceItems
                )
            } else {
                binding.serviceItemsRecyclerView.visibility = View.GONE
                binding.contactUsSelfServicesParagraphOrLinkText.apply {
                    // Text is trimmed of surrounding whitespace; a null text leaves the view
                    // empty.
                    text = selfServicesItem.text?.trim()
                    // With links present the paragraph is styled as a link and is clickable;
                    // tapping it sends the displayed text with type TEXT. The else branch clears
                    // the listener so a recycled view does not keep an old click action.
                    if (selfServicesItem.links.isNotEmptyCollection()) {
                        setTextAppearance(R.style.Link)
                        setOnClickListener {
                            onDetailsClickListener.onSelfServiceClick(
                                text.toString(),
                                SelfServicesItemTypeEnum.TEXT
                            )
                        }
                    } else {
                        setTextAppearance(R.style.Body_MD_Regular)
                        setOnClickListener(null)
                    }
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows a title row and a subtitle row; the visibility changes fix a layout that is shared
     * with other screens to this screen's look, with the indication icon shown and the navigation
     * icon and divider hidden.
     */
    inner class ContactUsSubTopicDetailsInfoViewHolder(
        private val binding: ItemContactUsSubTopicDetailsInfoBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        fun bind(contactUsSubTopicsDetailsInfoItem: ContactUsSubTopicsDetailsInfoItem) {
            binding.subtitleItem.imgSubtitleItemIndication.visibility = View.VISIBLE
            binding.subtitleItem.imgNavigation.visibility = View.GONE
            binding.titleItem.dividerContactUsSubtopicItemsInfo.visibility = View.GONE
            binding.titleItem.titleText.text = contactUsSubTopicsDetailsInfoItem.subTopicTitle
            binding.subtitleItem.subtitleLabel.text = contactUsSubTopicsDetailsInfoItem.subTopicLabel
        }
    }

    /**
     * Phone card: title, number, subtitle, an optional extension, the spoken languages, the
     * opening hours or an around-the-clock label, and extra info.
     */
    inner class ContactUsSubTopicDetailsPhoneViewHolder(
        private val binding: ItemContactUsSubTopicTelephoneDetailsBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        private lateinit var contactUsOpeningDayAdapter: ContactUsOpeningDayAdapter
        /**
         * Read once per holder from the package manager; on a device without the telephony
         * feature, the phone number is shown but is never made clickable.
         */
        private val hasTelephony = binding
            .root.context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

        /**
         * The lint warning is suppressed because the extension text is built by string
         * concatenation with parentheses.
         */
        @SuppressLint("SetTextI18n")
        fun bind(contactUsSubTopicDetailsPhone: PhoneNumbersItem) {
            val link = contactUsSubTopicDetailsPhone.link
            binding.phoneDetail.apply {
                phoneTitle.apply {
                    text = contactUsSubTopicDetailsPhone.title
                    // The title is hidden when it is null or empty, so the card has no blank line
                    // at the top.
                    visibility = if (text.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                }
                phoneNumber.text = contactUsSubTopicDetailsPhone.phoneNumber
                phoneSubtitle.text = contactUsSubTopicDetailsPhone.subtitle
                phoneExtension.apply {
                    // Wraps the extension in parentheses, for example "(123)"; the view is hidden
                    // when the extension is null or empty, so the text only shows when there is a
                    // value.
                    text = "(${contactUsSubTopicDetailsPhone.extension})"
                    visibility =
                        if (contactUsSubTopicDetailsPhone.extension.isNotNullOrEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    // When the item has a link, the extension is tinted in the link colour and a
                    // tap calls onLinkClick with that link; otherwise the default colour is
                    // restored and the listener is removed, undoing any earlier bind on this
                    // recycled holder.
                    link?.let {
                        setTextColor(context.getColor(R.color.aero_color_text_link_default))
                        setOnClickListener {
                            onDetailsClickListener.onLinkClick(link)
                        }
                    } ?: kotlin.run {
                        setTextColor(context.getColor(R.color.aero_color_text_default))
                        setOnClickListener(null)
                    }
                }

                phoneNumber.let {
                    it.visibility = View.VISIBLE
                    // The click handler reads phoneNumber when tapped and does nothing if it is
                    // null.
                    if (hasTelephony) {
                        it.setOnClickListener {
                            contactUsSubTopicDetailsPhone.phoneNumber?.let { phoneNumber ->
                                onDetailsClickListener.onPhoneNumberClick(phoneNumber)
                            }
                        }
                    }
                }
            }

            // Builds one comma-separated line from every language across all spokenLanguages
            // entries, skipping languages without a name; for example, entries holding [a, b] and
            // [c] give "a, b, c", each after capitalizeFirst with the device's default locale.
            if (contactUsSubTopicDetailsPhone.spokenLanguages.isNotEmptyCollection()) {
                binding.spokenLanguages.text = contactUsSubTopicDetailsPhone
                    .spokenLanguages
                    .flatMap { it.languages }
                    .filter { it.name != null }
                    .joinToString(", ") { lang ->
                        lang.name?.capitalizeFirst(
                            Locale.getDefault()
                        ).toString()
                    }

                // Each entry sets the around-the-clock label and the opening-hours list in turn,
                // overwriting what the previous entry set, so the last entry decides which of the
                // two is shown.
                for (languageCountryItem in contactUsSubTopicDetailsPhone.spokenLanguages) {
                    // An around-the-clock entry shows its label and hides the opening-hours list,
                    // since the two are never shown together.
                    if (languageCountryItem.twentyFourBySeven == true) {
                        with(binding.twentyFourBySeven) {
                            text = languageCountryItem.twentyFourBySevenLabel
                            visibility = if (languageCountryItem.twentyFourBySeven == true) View.VISIBLE else View.GONE
                        }
                        binding.openingHourRecyclerView.visibility = View.GONE
                    } else {
                        binding.twentyFourBySeven.visibility = View.GONE
                        // Otherwise the label is hidden, and the opening days fill a fresh nested
                        // list, or the list is hidden when there are none.
                        val openingDaysList = languageCountryItem.openingDays
                        if (openingDaysList.isNotEmptyCollection()) {
                            contactUsOpeningDayAdapter = ContactUsOpeningDayAdapter(openingDaysList)
                            binding.openingHourRecyclerView.apply {
                                visibility = View.VISIBLE
                                layoutManager =
                                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                // The holder may be bound again: add the spacing only once
                                if (itemDecorationCount == 0) {
                                    addItemDecoration(
                                        StandardVerticalSpaceItemDecoration(
                                            resources.getDimensionPixelSize(
                                                R.dimen.aero_padding_xs
                                            ),
                                            false,
                                            false
                                        )
                                    )
                                }
                                // The adapter is set after the layout manager and spacing, so the
                                // first layout already uses both.
                                adapter = contactUsOpeningDayAdapter
                            }
                        } else {
                            binding.openingHourRecyclerView.visibility = View.GONE
                        }
                    }
                }
            } else {
                // With no spoken languages, the language text is cleared and both the
                // around-the-clock label and the hours list are hidden, so nothing from a previous
                // bind stays visible.
                binding.spokenLanguages.text = ""
                binding.twentyFourBySeven.visibility = View.GONE
                binding.openingHourRecyclerView.visibility = View.GONE
            }

            // Visible only for non-empty extraInfo; the text is assigned only when extraInfo is
            // non-null, so an empty string is set but stays hidden.
            binding.extraInfo.apply {
                visibility =
                    if (contactUsSubTopicDetailsPhone.extraInfo.isNotNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                if (contactUsSubTopicDetailsPhone.extraInfo != null) {
                    text = contactUsSubTopicDetailsPhone.extraInfo
                }
            }
        }
    }

    /**
     * One social media row: a label, an icon picked by the item's type string, and a click on the
     * whole row that opens the item's URL.
     */
    inner class ContactUsSubTopicDetailsSocialMediaViewHolder(
        private val binding: ItemContactUsSubTopicSocialMediaItemsBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        fun bind(contactUsSubTopicDetailsSocialMedia: SocialMediaItem) {
            with(binding) {
                socialMediaLabel.text = contactUsSubTopicDetailsSocialMedia.label
                socialMediaIcon.apply {
                    // Only the listed type strings change the icon; any other type does not call
                    // setImageResource.
                    when (contactUsSubTopicDetailsSocialMedia.type) {
                        "WECHAT" -> setImageResource(
                            R.drawable.icon_contact_wechat
                        )
                        "WHATSAPP" -> setImageResource(
                            R.drawable.icon_contact_whatsapp
                        )
                        "KAKAOTALK" -> setImageResource(
                            R.drawable.ic_kakao_talk
                        )
                        "TWITTER" -> setImageResource(
                            R.drawable.icon_contact_twitter
                        )
                        "LINE" -> setImageResource(
                            R.drawable.ic_line
                        )
                        "MESSENGER" -> setImageResource(
                            R.drawable.icon_contact_messenger
                        )
                    }
                }
                // The URL and type are read when tapped, not at bind time, from the item captured
                // by this bind.
                root.setOnClickListener {
                    var path: String? = contactUsSubTopicDetailsSocialMedia.url
                    // A null URL or a null type sends no callback; for type "MESSENGER" the URL
                    // first goes through stripUriQuery before it is sent.
                    path?.let {
                        if (contactUsSubTopicDetailsSocialMedia.type == "MESSENGER") {
                            path = stripUriQuery(it)
                        }
                        contactUsSubTopicDetailsSocialMedia.type?.let { type ->
                            onDetailsClickListener.onSocialMediaClick(
                                path,
                                type
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Section header; its divider separates the section from the one above.
     */
    inner class ContactUsSubTopicHeaderViewHolder(
        private val binding: ItemContactUsSubTopicDetailsTitleBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(headerTitle: String, isFirstHeader: Boolean) {
            binding.headerTitleText.text = headerTitle
            // The first row's header has no section above it, so its divider is hidden there and
            // shown for every later header.
            binding.dividerContactUsSubtopicItemsInfo.visibility =
                if (isFirstHeader) View.GONE else View.VISIBLE
        }
    }

    /**
     * Country picker row: an explanatory paragraph and a field that shows the selected country.
     */
    inner class ContactUsCountryViewHolder(
        private val binding: ItemContactUsPhoneCountryBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(showCountrySelection: Boolean, selectedCountry: String) {
            binding.contactUsSelfServicesParagraphText.visibility =
                if (showCountrySelection) View.VISIBLE else View.GONE
            binding.countryField.apply {
                value = selectedCountry
                visibility = if (showCountrySelection) View.VISIBLE else View.GONE
                // The click handler is set even when the field is hidden; it only asks the
                // listener to start a country selection and passes no value.
                setOnFieldClick { onDetailsClickListener.onCountrySelectionClick() }
            }
        }
    }

    /**
     * Callbacks that the hosting screen implements; the holders call them on taps and leave the
     * navigation or dialing to the host.
     */
    interface OnContactUsSubTopicDetailsClickListener {
        fun onPhoneNumberClick(phone: String)
        fun onSocialMediaClick(path: String, type: String)
        fun onLinkClick(url: String)
        fun onCountrySelectionClick()
        fun onSelfServiceClick(phone: String, type: SelfServicesItemTypeEnum)
    }
}
