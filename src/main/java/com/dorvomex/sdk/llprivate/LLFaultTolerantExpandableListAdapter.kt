/*
 * Adapter base that forwards every BaseExpandableListAdapter call to its llFaultTolerant
 * counterpart. Ids fall back to 0L, counts to 0 and the two flags to false through tolerant. The
 * view methods log and rethrow. getChild and getGroup forward with no catch, so their throwables
 * reach the caller unlogged.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

/**
 * Subclasses implement the llFaultTolerant* forms; throwables are logged and a neutral value
 * returned (views are rethrown, as no view can stand in for them).
 */
abstract class LLFaultTolerantExpandableListAdapter : BaseExpandableListAdapter() {
    abstract fun llFaultTolerantGetChild(groupPosition: Int, childPosition: Int): Any
    abstract fun llFaultTolerantGetChildId(groupPosition: Int, childPosition: Int): Long
    abstract fun llFaultTolerantGetChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View
    abstract fun llFaultTolerantGetChildrenCount(groupPosition: Int): Int
    abstract fun llFaultTolerantGetGroup(groupPosition: Int): Any
    abstract fun llFaultTolerantGetGroupCount(): Int
    abstract fun llFaultTolerantGetGroupId(groupPosition: Int): Long
    abstract fun llFaultTolerantGetGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View
    abstract fun llFaultTolerantHasStableIds(): Boolean
    abstract fun llFaultTolerantIsChildSelectable(groupPosition: Int, childPosition: Int): Boolean

    /**
     * Runs the block once; any Throwable, Errors included, is logged and the fallback returned. If
     * llFaultTolerantGetGroupCount throws, getGroupCount gives 0 and the list shows no groups.
     */
    private fun <R> tolerant(fallback: R, block: () -> R): R =
        try { block() } catch (e: Throwable) { llLogFailure(e); fallback }

    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        llFaultTolerantGetChild(groupPosition, childPosition)
    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        tolerant(0L) { llFaultTolerantGetChildId(groupPosition, childPosition) }
    /**
     * The same throwable is rethrown after logging, so the list view still fails on it.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View =
        try { llFaultTolerantGetChildView(groupPosition, childPosition, isLastChild, convertView, parent) } catch (e: Throwable) { llLogFailure(e); throw e }
    /**
     * A failing count gives 0, so that group shows no children.
     */
    override fun getChildrenCount(groupPosition: Int): Int =
        tolerant(0) { llFaultTolerantGetChildrenCount(groupPosition) }
    override fun getGroup(groupPosition: Int): Any =
        llFaultTolerantGetGroup(groupPosition)
    override fun getGroupCount(): Int =
        tolerant(0) { llFaultTolerantGetGroupCount() }
    /**
     * A failing group id comes back as 0L.
     */
    override fun getGroupId(groupPosition: Int): Long =
        tolerant(0L) { llFaultTolerantGetGroupId(groupPosition) }
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        try { llFaultTolerantGetGroupView(groupPosition, isExpanded, convertView, parent) } catch (e: Throwable) { llLogFailure(e); throw e }
    /**
     * On failure the list treats ids as unstable.
     */
    override fun hasStableIds(): Boolean =
        tolerant(false) { llFaultTolerantHasStableIds() }
    /**
     * On failure the child is not selectable.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean =
        tolerant(false) { llFaultTolerantIsChildSelectable(groupPosition, childPosition) }
}
