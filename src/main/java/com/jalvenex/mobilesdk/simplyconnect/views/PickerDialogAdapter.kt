/*
 * RecyclerView adapter that shows a fixed list of strings as one text row each and reports the
 * tapped row's position to an optional click listener.
 */
package com.jalvenex.mobilesdk.simplyconnect.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvenex.mobilesdk.simplyconnect.databinding.ListItemTextPickerBinding

class PickerDialogAdapter(private val values: List<String>) :
    RecyclerView.Adapter<PickerDialogAdapter.BaseViewHolder>() {

    open class BaseViewHolder(val binding: ListItemTextPickerBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null means taps do nothing; rows read this field at tap time, so replacing it also affects
     * rows that are already bound.
     */
    private var clickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {

        // Inflated without a parent, so the item root's layout parameters are not resolved against
        // the RecyclerView.
        val binding = ListItemTextPickerBinding
            .inflate(LayoutInflater.from(viewGroup.context))
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        val itemData = values[position]
        viewHolder.binding.apply {
            textViewTitle.text = itemData
            textViewTitle.setOnClickListener {
                clickListener?.invoke(position)
            }
        }
    }

    fun setClickListener(listener: ((Int) -> Unit)?) {
        clickListener = listener
    }

    override fun getItemCount(): Int = values.size
}
