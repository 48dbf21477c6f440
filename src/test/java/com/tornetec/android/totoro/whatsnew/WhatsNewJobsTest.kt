package com.tornetec.android.totoro.whatsnew

import android.app.Application
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.ui.base.components.PageIndicatorView
import com.tornetec.android.totoro.whatsnew.model.WhatsNewItem
import com.tornetec.android.totoro.whatsnew.provider.WhatsNewDataProvider
import com.tornetec.android.totoro.whatsnew.viewmodel.WhatsNewViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What's new after an update: the pages are shown on start until the user went through them, and
 * never when the version has none.
 */
@RunWith(RobolectricTestRunner::class)
class WhatsNewJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pagesShownUntilSeenAndNeverWithoutPages() {
        val preferences = PreferenceRepository(app)
        val provider = WhatsNewDataProvider(preferences, listOf(WhatsNewItem(titleRes = 1), WhatsNewItem(textRes = 2)))
        assertEquals(true, provider.shouldShowWhatsNew())
        WhatsNewViewModel(provider).apply {
            assertEquals(2, items.size)
            markAsSeen()
        }
        // the seen mark is kept in the preferences, so a new provider (next start) still knows it
        assertEquals(false, WhatsNewDataProvider(PreferenceRepository(app), provider.items).shouldShowWhatsNew())
        assertEquals(false, WhatsNewDataProvider(preferences).shouldShowWhatsNew())
    }

    @Test
    fun pageIndicatorShowsADotForEachPage() {
        val pager = ViewPager(app).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, item: Any) = view === item
            }
        }
        // set up as the what's new screen does, with no limit on the dots
        val indicator = PageIndicatorView(app).apply { setPager(pager, 0) }
        assertEquals(3, indicator.childCount)
    }
}
