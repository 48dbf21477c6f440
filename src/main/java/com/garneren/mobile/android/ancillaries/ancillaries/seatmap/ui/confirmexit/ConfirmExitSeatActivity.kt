/*
 * Shows an exit-row seat confirmation screen with a header, an HTML message passed in the intent,
 * and confirm and cancel buttons that set the activity result and finish. Callers build the intent
 * with createIntent, which stores the message and the checkout flow. The flow is read back lazily
 * and passed to the view model through Koin parameters, so every analytics call carries it. The
 * button bound as confirm starts disabled and is enabled at once when the content cannot scroll,
 * or else when the scroll reaches the bottom.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.confirmexit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.SeatMapButtonAction
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultActivityConfirmExitSeatBinding
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Intent extra keys written by createIntent; they must match the keys read back in flowEntry and
 * bindHeader.
 */
private const val FLOW_ENTRY = "FLOW_ENTRY"
private const val EXIT_ROW_MESSAGE_EXTRA = "ExitRowMessage"

internal class ConfirmExitSeatActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips locking because
     * the binding is only touched from main-thread callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SmDefaultActivityConfirmExitSeatBinding.inflate(layoutInflater)
    }

    /**
     * Null when the extra is missing or is not an AnalyticsCheckoutFlow, because the safe cast
     * yields null instead of throwing.
     */
    private val flowEntry: AnalyticsCheckoutFlow? by lazy {
        intent?.extras?.get(FLOW_ENTRY) as? AnalyticsCheckoutFlow
    }

    /**
     * Koin passes flowEntry as the view model's constructor parameter, so the first request for
     * the view model reads the intent extra.
     */
    private val viewModel: ConfirmExitSeatViewModel by viewModel {
        parametersOf(flowEntry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindHeader()
        // Must run after setContentView, or the findViewById lookups in setupScrollListener find
        // nothing.
        setupScrollListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen logs the screen view again.
        viewModel.trackScreenView()
    }

    private fun setLayoutPadding(linearLayout: LinearLayout) {
        // Converts 16 dp to pixels, so density 2.0 gives a 32 px bottom padding and density 1.5
        // gives 24 px.
        val density = resources.displayMetrics.density
        linearLayout.setPadding(0, 0, 0, (16 * density).toInt())
    }

    private fun bindHeader() = binding.run {
        j.text = getString(R.string.D1)
        // Parsed as legacy HTML so markup supplied by the caller renders as styled text.
        i.text = HtmlCompat.fromHtml(intent?.extras?.getCharSequence("ExitRowMessage").toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        setupButtons()
    }

    private fun bindButton(actionButton: TextView, @StringRes label: Int, isCancel: Boolean) {
        actionButton.text = getString(label)
        // The matching analytics action is sent first, then finish returns OK for confirm and
        // CANCELED for cancel to the caller.
        actionButton.setOnClickListener { cta ->
            setResult(if (isCancel) RESULT_CANCELED else RESULT_OK)
            viewModel.sendButtonAction(
                if (isCancel) SeatMapButtonAction.CANCEL else SeatMapButtonAction.CONFIRM
            )
            finish()
        }
    }

    private fun setupButtons() = binding.run {
        // Bound with isCancel false, so it reports RESULT_OK and CONFIRM; it stays disabled until
        // setupScrollListener enables it.
        bindButton(d, R.string.b, false)
        d.isEnabled = false
        bindButton(c, R.string.f1, true)
    }

    // The confirm button stays disabled until the message has been scrolled to its end.
    private fun setupScrollListener() {
        val scrollView = findViewById<ScrollView>(R.id.N0)
        val linearLayout = findViewById<LinearLayout>(R.id.O0)

        // Before the first layout, canScrollVertically has no sizes to work from, so the check
        // waits for the next layout change.
        if (!linearLayout.isLaidOut || linearLayout.isLayoutRequested) {
            linearLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed on the first call so later layout passes don't register more scroll
                    // listeners.
                    v.removeOnLayoutChangeListener(this)

                    // Content fits with no scrolling in either direction, so there is no end to
                    // reach and the button is enabled at once.
                    if (!scrollView.canScrollVertically(1) && !scrollView.canScrollVertically(-1)) {
                        binding.d.isEnabled = true
                        return
                    }

                    scrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
                        override fun onScrollChanged() {
                            val scrollView = scrollView
                            val view = scrollView.getChildAt(scrollView.childCount - 1)
                            // Gap between the visible bottom edge and the last child's bottom; for
                            // example, child bottom 1200, height 800 and scrollY 400 give 0.
                            val diff = view.bottom - (scrollView.height + scrollView.scrollY)

                            // Only an exact zero enables the button, and nothing here disables it
                            // again.
                            if (diff == 0) {
                                binding.d.isEnabled = true
                            }
                        }
                    })

                    // Padding is added only on the scrollable path, after the listener is
                    // registered.
                    setLayoutPadding(linearLayout)
                }
            })
        } else {
            // Layout is already done, so the same checks run immediately.
            if (!scrollView.canScrollVertically(1) && !scrollView.canScrollVertically(-1)) {
                binding.d.isEnabled = true
                return
            }

            scrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    val scrollView = scrollView
                    val view = scrollView.getChildAt(scrollView.childCount - 1)
                    val diff = view.bottom - (scrollView.height + scrollView.scrollY)

                    if (diff == 0) {
                        binding.d.isEnabled = true
                    }
                }
            })

            setLayoutPadding(linearLayout)
        }
    }

    companion object {
        /**
         * The flow goes in as an intent extra, so AnalyticsCheckoutFlow must be Serializable or
         * Parcelable to match a putExtra overload.
         */
        fun createIntent(context: Context, exitRowText: String, flowEntry: AnalyticsCheckoutFlow): Intent =
            Intent(context, ConfirmExitSeatActivity::class.java).apply {
                putExtra(EXIT_ROW_MESSAGE_EXTRA, exitRowText)
                putExtra(FLOW_ENTRY, flowEntry)
            }
    }
}
