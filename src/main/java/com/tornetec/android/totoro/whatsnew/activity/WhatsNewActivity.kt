/*
 * Shows a swipeable pager of what's-new pages, one fragment per entry in the view model's items,
 * with a single button that either moves forward or closes the screen. The page-change callback
 * stores the selected page in currentPos and relabels the button. The click handler reads
 * currentPos to either scroll one page on or, on the last page, call markAsSeen and finish. The
 * page count and the button label both come from viewModel.items.
 */
package com.tornetec.android.totoro.whatsnew.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.databinding.ActivityWhatsNewBinding
import com.tornetec.android.totoro.whatsnew.fragment.WhatsNewFragment
import com.tornetec.android.totoro.whatsnew.viewmodel.WhatsNewViewModel
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class WhatsNewActivity : TotoroActivity(), ViewPager.OnPageChangeListener {
    private val viewModel by viewModel<WhatsNewViewModel>()
    /**
     * NONE skips synchronisation because the binding is only touched on the main thread; its first
     * access is the setContentView call in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityWhatsNewBinding.inflate(layoutInflater) }

    /**
     * Index of the selected page, changed only in onPageSelected; it starts at 0 to match the
     * pager's initial page.
     */
    private var currentPos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        with(binding) {
            applyBottomEdgeToEdge(rootLayout)

            pager.adapter = PagerAdapter(supportFragmentManager)
            pageIndicator.setPager(pager, 0)

            goToAppButton.setOnClickListener(::onButtonClicked)
            // The indicator is only useful when there is more than one page
            pageIndicator.isVisible = viewModel.items.size > 1

            pager.addOnPageChangeListener(this@WhatsNewActivity)
        }
        // Set explicitly for page 0 because ViewPager does not call onPageSelected for the initial
        // item.
        updateButtonLabel(0)
    }

    private fun onButtonClicked(buttonView: View) {
        performButtonAction(buttonView)
    }

    private fun performButtonAction(@Suppress("UNUSED_PARAMETER") buttonView: View) {
        advanceOrFinish()
    }

    private fun updateButtonLabel(page: Int) {
        binding.goToAppButton.setText(
            getString(
                if (page < viewModel.items.lastIndex) {
                    R.string.whats_new_button_more
                } else {
                    R.string.whats_new_button_skip
                },
            ),
        )
    }

    private fun advanceOrFinish() {
        if (currentPos == viewModel.items.lastIndex) {
            viewModel.markAsSeen()
            finish()
        } else {
            // currentPos is not changed here; the scroll triggers onPageSelected, which updates
            // it.
            binding.pager.setCurrentItem(currentPos + 1, true)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {
        updateButtonLabel(position)
        // Swiping also lands here, so button clicks and manual swipes keep currentPos in step.
        currentPos = position
    }

    private inner class PagerAdapter(
        fragmentManager: FragmentManager,
    ) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return viewModel.items.size
        }

        override fun getItem(position: Int): Fragment {
            // The fragment gets only its index and reads its content from the activity-scoped view
            // model.
            return WhatsNewFragment.newInstance(position)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WhatsNewActivity::class.java)
        }
    }
}
