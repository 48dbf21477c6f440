/*
 * Lists self-service entries for a contact subtopic and passes taps on link entries to the details
 * click listener given at construction. The caller replaces the whole list through
 * setSelfServiceItems, which redraws every row. Each holder shows the entry's trimmed value. When
 * the entry's type equals the link label, the holder styles the text as a link and adds a click
 * handler that reports the value with the URL type through handleLinkClick and openUrl.
 */
package com.tornetec.android.totoro.contacts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SelfServicesDataItems
import com.tornetec.android.totoro.contacts.enums.SelfServicesItemTypeEnum
import com.tornetec.android.totoro.databinding.ItemContactUsSubTopicSelfServicesBinding

class ContactUsSelfServiceItemAdapter(
    private val onDetailsClickListener: ContactUsSubTopicDetailsAdapter.OnContactUsSubTopicDetailsClickListener
) : RecyclerView.Adapter<ContactUsSelfServiceItemAdapter.SelfServiceItemViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setSelfServiceItems is called.
     */
    private var selfServiceItems: List<SelfServicesDataItems> = listOf()

    /**
     * Set the list of self services items
     */
    fun setSelfServiceItems(itemParagraphLinkList: List<SelfServicesDataItems>) {
        selfServiceItems = itemParagraphLinkList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelfServiceItemViewHolder, position: Int) {
        holder.bind(selfServiceItems[position])
    }

    /**
     * Create the self service item view holder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): SelfServiceItemViewHolder {
        val view = ItemContactUsSubTopicSelfServicesBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false
        )
        return SelfServiceItemViewHolder(view)
    }

    /**
     * Return the number of self services items
     */
    override fun getItemCount(): Int {
        return selfServiceItems.size
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only at the same position. onCreateViewHolder receives that type in the parameter named
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class SelfServiceItemViewHolder(private val binding: ItemContactUsSubTopicSelfServicesBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(selfServicesDataItems: SelfServicesDataItems) {

            binding.contactUsSubTopicSelfServicesDynamicValue.text = selfServicesDataItems.value?.trim()

            if (selfServicesDataItems.type == SelfServicesItemTypeEnum.TEXT_TYPE_LINK.label) {
                binding.contactUsSubTopicSelfServicesDynamicValue.setTextAppearance(R.style.Link)
                binding.contactUsSubTopicSelfServicesDynamicValue.setOnClickListener {
                    handleLinkClick(selfServicesDataItems, this@ContactUsSelfServiceItemAdapter, it)
                }
            } else {
                binding.contactUsSubTopicSelfServicesDynamicValue.setTextAppearance(R.style.Body_MD_Regular)
                // Removes any click handler left from an earlier bind, so plain text entries do
                // not react to taps.
                binding.contactUsSubTopicSelfServicesDynamicValue.setOnClickListener(null)
            }
        }

        private fun handleLinkClick(
            items: SelfServicesDataItems,
            adapter: ContactUsSelfServiceItemAdapter,
            view: View
        ) {
            openUrl(items, adapter, view)
        }

        private fun openUrl(
            items: SelfServicesDataItems,
            adapter: ContactUsSelfServiceItemAdapter,
            view: View
        ) {
            // Forwards the untrimmed value, while the row shows the trimmed one. An entry with a
            // null value produces no callback.
            items.value?.let {
                adapter.onDetailsClickListener.onSelfServiceClick(it, SelfServicesItemTypeEnum.URL)
            }
        }
    }
}
