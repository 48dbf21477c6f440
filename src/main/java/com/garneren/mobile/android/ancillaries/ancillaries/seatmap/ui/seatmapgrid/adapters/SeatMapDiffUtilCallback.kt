/*
 * Gives DiffUtil the sizes and item comparisons of the old and new seat map element lists so it
 * can work out what changed between refreshes.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters

import androidx.recyclerview.widget.DiffUtil

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData

/**
 * Simple callback handling procedures for refreshing seat map data
 */
class SeatMapDiffUtilCallback(private val oldList: List<ElementData>, private val newList: List<ElementData>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // Identity is only the concrete ElementData subclass, so any seat matches any other seat
        // and then goes on to the content check.
        return oldList[oldItemPosition]::class.java == newList[newItemPosition]::class.java
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // Uses ElementData equals to decide whether a matched item needs rebinding.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
