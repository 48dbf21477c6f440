/*
 * Shows a clickable list of contact subtopics and reports the code of the tapped one to the
 * listener given at construction. setSubTopicsList swaps in a new list and redraws all rows. Each
 * holder shows the subtopic label with its divider visible. A click anywhere on the row goes
 * through handleTopicClick and onTopicClick to the listener.
 */
package com.tornetec.android.totoro.contacts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsSubTopics
import com.tornetec.android.totoro.databinding.ItemContactusSubtopicOptionBinding

class ContactUsSubTopicAdapter(private val subTopicItemListener: OnSubTopicItemListener) :
    RecyclerView.Adapter<ContactUsSubTopicAdapter.ContactUsSubTopicHolder>() {

    /**
     * Receives the subtopic's code, not its label.
     */
    interface OnSubTopicItemListener {

        /**
         * Action called on click of [ContactUsSubTopics]
         *
         * @param subTopic is the subtopic needs to be send
         */
        fun onSubTopicSelected(subTopic: String)
    }

    companion object

    /**
     * Empty until setSubTopicsList is called, so getItemCount returns zero before that.
     */
    private var subTopicsList: List<ContactUsSubTopics> = listOf()

    /**
     * Set the list of subtopics items
     */
    @JvmName("submitSubTopicsList")
    fun setSubTopicsList(subTopicsList: List<ContactUsSubTopics>) {
        // Replacing the reference and calling notifyDataSetChanged redraws every row. Because of
        // the JvmName annotation, Java callers see this setter as submitSubTopicsList.
        this.subTopicsList = subTopicsList
        notifyDataSetChanged()
    }

    /**
     * Create the subtopic item view holder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ContactUsSubTopicHolder {
        val view = ItemContactusSubtopicOptionBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false
        )

        return ContactUsSubTopicHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ContactUsSubTopicHolder, position: Int) {
        viewHolder.bind(subTopicsList[position])
    }

    /**
     * Return the number of subtopics
     */
    override fun getItemCount(): Int {
        return subTopicsList.size
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     * onCreateViewHolder gets that value in its position parameter.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ContactUsSubTopicHolder(private val binding: ItemContactusSubtopicOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(topicItem: ContactUsSubTopics) {
            binding.dividerContactUsSubTopic.isVisible = true
            binding.contactUsSubTopicTextView.text = topicItem.label

            binding.root.setOnClickListener {
                handleTopicClick(topicItem, this@ContactUsSubTopicAdapter, it)
            }
        }

        private fun handleTopicClick(
            topics: ContactUsSubTopics,
            adapter: ContactUsSubTopicAdapter,
            view: View
        ) {
            //called in case of Contact us subtopic is clicked
            onTopicClick(topics, adapter, view)
        }


        /**
         * Notifies the listener with the code of the clicked subtopic
         */
        private fun onTopicClick(
            topics: ContactUsSubTopics,
            adapter: ContactUsSubTopicAdapter,
            view: View
        ) {
            // A subtopic with a null code is ignored on click, so the listener never receives
            // null.
            topics.code?.let {
                adapter.subTopicItemListener.onSubTopicSelected(it)
            }
        }

    }
}
