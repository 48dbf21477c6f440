/*
 * Shows a RecyclerView list that mixes section titles with selectable values, built from a list of
 * ValueSetItem. The owner must call setData and setCallback before the list is first laid out,
 * because both fields are lateinit and are read in getItemCount and onCreateViewHolder.
 * getItemViewType tags each item, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder casts the item at that position back to its subtype. The query and highlight
 * strings are stored here and passed to each value row when it binds.
 */
package com.garneren.mobile.android.ui.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ui.base.databinding.ItemGenericForSearchListBinding
import com.garneren.mobile.android.ui.base.databinding.ItemGenericSectionBinding
import com.garneren.mobile.android.ui.base.model.ValueSetItem
import com.garneren.mobile.android.ui.base.queries.QueryHighlighter
import com.garneren.mobile.android.ui.base.util.extensions.setAccessibilityText

class ValueSetAdapter: RecyclerView.Adapter<ValueSetAdapter.AbstractValueSetViewHolder>() {

    /**
     * Receives the value of a tapped row; the same instance is handed to every value holder.
     */
    interface ValueSetInterface {
        fun onValueSelected(value: String)
    }

    private lateinit var items: List<ValueSetItem>
    private lateinit var callback: ValueSetInterface

    /**
     * Both strings only affect rows bound after they change; nothing here triggers a rebind.
     */
    private var queryHighlight: String? = null
    private var query: String? = null

    override fun getItemViewType(position: Int): Int {
        // Data items get type 0 and titles get type 1; onCreateViewHolder treats any type other
        // than 0 as a title.
        return when(items[position])
        {
            is ValueSetItem.Data -> 0
            is ValueSetItem.Title -> 1
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractValueSetViewHolder {
        return if (viewType == 0)
            AbstractValueSetViewHolder.ValueSetViewHolder(
                ItemGenericForSearchListBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ),
                callback
            )
        else
            AbstractValueSetViewHolder.TitleViewHolder(
                ItemGenericSectionBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
    }

    override fun getItemCount(): Int = items.count()

    override fun onBindViewHolder(
        holder: AbstractValueSetViewHolder,
        position: Int
    ) {
        when (holder)
        {
            is AbstractValueSetViewHolder.ValueSetViewHolder -> {
                // The cast holds because a ValueSetViewHolder is only created for type 0, which
                // getItemViewType gives only to Data items.
                val item: ValueSetItem.Data = items[position] as ValueSetItem.Data
                holder.bind(item, query, queryHighlight)
            }
            is AbstractValueSetViewHolder.TitleViewHolder -> {
                val item: ValueSetItem.Title = items[position] as ValueSetItem.Title
                holder.bindTitle(item)
            }
        }
    }

    sealed class AbstractValueSetViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        class ValueSetViewHolder(private val binding: ItemGenericForSearchListBinding, private val callback: ValueSetInterface): AbstractValueSetViewHolder(binding.root)
        {

            private val highlighter: QueryHighlighter = QueryHighlighter(itemView.context)

            fun bind(item: ValueSetItem.Data, text: String?, queryHighlight: String?){
                // The listener is set on every bind, so a recycled row reports the item it now
                // shows rather than an earlier one.
                itemView.setOnClickListener { notifyItemSelected(item, it) }

                val textView = binding.itemLabel

                textView.text = highlighter.highlight(item.label, queryHighlight)

                // With query "ams" and label "Amsterdam", setAccessibilityText receives
                // "amsAmsterdam"; a null or empty query skips the call.
                text?.let {
                    if(text.isNotEmpty()) {
                        val toSearch = text + item.label
                        textView.setAccessibilityText(toSearch)
                    }
                }
            }

            private fun notifyItemSelected(item: ValueSetItem.Data, v: View?) {
                // Reports the item's value, not its label.
                callback.onValueSelected(item.value)
            }
        }

        class TitleViewHolder(private val binding: ItemGenericSectionBinding): AbstractValueSetViewHolder(binding.root)
        {
            fun bindTitle(item: ValueSetItem.Title)
            {
                binding.sectionTitle.text = item.title
            }
        }
    }

    /**
     * Only stores the list reference; the caller must notify the adapter for visible rows to
     * change.
     */
    fun setData(items: List<ValueSetItem>)
    {
        this.items = items
    }

    fun setCallback(callback: ValueSetInterface) {
        this.callback = callback
    }

    fun setHighlight(query: String?) {
        this.queryHighlight = query
    }

    fun setQuery(queryPart: String?) {
        query = queryPart
    }

}
