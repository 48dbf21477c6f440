package com.tornetec.android.totoro.common.adapter

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tornetec.android.totoro.test.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The list behind the search screens (GenericListWithSearchViewActivity): items grouped under their
 * first letter, a 'no preference' row on top, a search that ignores case and accents, and the row
 * tapped handed back (null for 'no preference').
 */
@RunWith(RobolectricTestRunner::class)
class GenericListAdapterTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val picked = mutableListOf<Any?>()
    private val adapter = GenericListAdapter(
        context,
        object : GenericListAdapter.OnItemSelectedListener {
            override fun onItemSelected(item: Any?) {
                picked += item
            }
        },
        listOf("Amsterdam", "Athens", "Berlin", "Zürich"),
        true,
    )

    private fun rows(): List<Pair<Int, String>> = (0 until adapter.itemCount).map { position ->
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        adapter.getItemViewType(position) to (holder.itemView as TextView).text.toString()
    }

    private fun tap(position: Int) {
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    /** Runs the adapter's filter (on its worker thread) and waits until its result is shown. */
    private fun search(text: String) {
        var done = false
        adapter.filter.filter(text) { done = true }
        await({ "the filter did not finish" }) { done }
    }

    @Test
    fun listsItemsUnderTheirLetterAndHandsBackTheRowTapped() {
        val noPreference = context.getString(com.garneren.mobile.android.gomobile.klm.R.string.generic_no_preference)
        assertEquals(
            listOf(
                0 to noPreference,
                1 to "A", 2 to "Amsterdam", 2 to "Athens",
                1 to "B", 2 to "Berlin",
                1 to "Z", 2 to "Zürich",
            ),
            rows(),
        )
        // the section header above a row is the one pinned while scrolling
        assertEquals(4, adapter.getHeaderPosition(5))

        tap(3)
        tap(0)
        assertEquals(listOf<Any?>("Athens", null), picked)
    }

    @Test
    fun searchIgnoresCaseAndAccentsAndDropsTheNoPreferenceRow() {
        search("zur")
        assertEquals(listOf(1 to "Z", 2 to "Zürich"), rows())

        search("AT")
        assertEquals(listOf(1 to "A", 2 to "Athens"), rows())

        search("")
        assertEquals(8, adapter.itemCount)
    }
}
