/*
 * Base RecyclerView adapter that keeps its items in a mutable list and routes binding, holder
 * creation and item counting through methods wrapped in try blocks. Throwables from binding or
 * counting are passed to llLogFailure and swallowed, while creation failures are logged and then
 * rethrown because a holder must be returned. Subclasses implement the two abstract
 * llFaultTolerant methods and replace content through updateDataItems.
 */
package com.dorvomex.sdk.llprivate

import android.view.ViewGroup
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException

abstract class LLFaultTolerantRecyclerViewAdapter<T, V> : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    var dataItems = ArrayList<V>()

    @Throws(UnsupportedEncodingException::class, MalformedURLException::class)
    abstract fun llFaultTolerantOnBindViewHolder(holder: T, position: Int)

    abstract fun llFaultTolerantOnCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        try {
            // The cast to T is unchecked, so a holder of the wrong type fails inside the subclass
            // call and is logged like any other failure.
            llFaultTolerantOnBindViewHolder(holder as T, position)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        try {
            return llFaultTolerantOnCreateViewHolder(parent, viewType)
        } catch (e: Throwable) {
            llLogFailure(e)
            throw e
        }
    }

    open fun llFaultTolerantGetItemCount() = dataItems.size

    override fun getItemCount(): Int {
        try {
            return llFaultTolerantGetItemCount()
        } catch (e: Throwable) {
            llLogFailure(e)
        }
        return -123456789
    }

    fun updateDataItems(newDataItems: List<V>) {
        // Copying first keeps the content when newDataItems is dataItems itself, which clear would
        // otherwise empty before addAll reads it.
        val newDataItemsCopy = newDataItems.toList()
        dataItems.clear()
        dataItems.addAll(newDataItemsCopy)
        notifyDataSetChanged()
    }

}
