/*
 * Shows each HappyFlowBag's tag number as a selectable row and reports taps to the
 * OnFMBBaggageTagNumberClickListener given at construction. setBaggageList replaces the whole list
 * and redraws every row. onCreateViewHolder inflates a row, and onBindViewHolder copies the bag's
 * tag number and selected flag onto it.
 */
package com.tornetec.android.totoro.followmybag.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garneren.mobile.android.followmybag.feature.entity.happyflow.HappyFlowBag
import com.tornetec.android.totoro.databinding.ItemFmbBaggageTagNumberBinding
import com.tornetec.android.totoro.followmybag.interfaces.OnFMBBaggageTagNumberClickListener

/**
 * This adapter is used to display a list of Baggage's tag number.
 */
class FMBHappyFlowBaggageTagNumberAdapter(
    private val callbacks: OnFMBBaggageTagNumberClickListener,
) : RecyclerView.Adapter<FMBHappyFlowBaggageTagNumberAdapter.BaggageTagNumberViewHolder>() {

    private var baggageList: List<HappyFlowBag> = emptyList()
    private val tagPrefix = "TAG_FMB_BAGGAGE_TAG_NUMBER_"

    inner class BaggageTagNumberViewHolder(
        private val binding: ItemFmbBaggageTagNumberBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(baggage: HappyFlowBag) {
            binding.tvItemFmbBaggageTagNumber.apply {
                text = baggage.tagNumber
                // The selected state comes straight from the bag, so a highlight changes only when
                // a new list is passed to setBaggageList.
                isSelected = baggage.isSelected

                setOnClickListener {
                    // Taps are ignored while the list holds a single bag; the callback fires only
                    // when two or more bags are shown.
                    if (itemCount > 1) {
                        // The position is read from adapterPosition at tap time, not captured in
                        // bind, so it follows later list changes. It can be
                        // RecyclerView.NO_POSITION while the row is being removed.
                        callbacks.onBaggageTagNumberClick(this@BaggageTagNumberViewHolder.adapterPosition, this.text.toString())
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: BaggageTagNumberViewHolder, position: Int) {
        holder.bind(baggageList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaggageTagNumberViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemFmbBaggageTagNumberBinding.inflate(inflater, parent, false)
        return BaggageTagNumberViewHolder(binding)
    }

    override fun getItemCount() = baggageList.size

    /**
     * Keeps the given list reference without copying it, so later changes to that list show only
     * after this is called again.
     */
    fun setBaggageList(data: List<HappyFlowBag>) {
        baggageList = data
        notifyDataSetChanged()
    }

}
