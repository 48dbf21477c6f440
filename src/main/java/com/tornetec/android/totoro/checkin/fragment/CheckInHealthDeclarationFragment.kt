/*
 * Shows a paged health declaration inside a check-in flow and reports the outcome to the host
 * activity. After the view is created, the content link from the arguments starts loading in the
 * shared view model. Loading state drives the activity's loader, and each data emission rebuilds
 * the container: one start view, followed by page views that begin hidden. The confirm buttons
 * reveal the next page by looking up its tag. The last confirm, or any refuse, updates the common
 * view model and calls the listener with the finished result, and any failure goes to the
 * listener's error callback.
 */
package com.tornetec.android.totoro.checkin.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.checkin.entity.exceptions.CheckInHealthDeclarationEmptyException
import com.garneren.mobile.android.travelapi.checkin.entity.identification.TravelIdentification
import com.garneren.mobile.android.travelapi.checkin.entity.termsandconditions.EnumerationStep
import com.garneren.mobile.android.travelapi.checkin.entity.termsandconditions.HealthDeclarationItem
import com.garneren.mobile.android.travelapi.checkin.entity.termsandconditions.asSpannable
import com.tornetec.android.totoro.checkin.interfaces.CheckInHealthDeclarationActionListener
import com.tornetec.android.totoro.checkin.viewmodel.CheckInHealthDeclarationCommonViewModel
import com.tornetec.android.totoro.checkin.viewmodel.CheckInHealthDeclarationViewModel
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.CheckInHealthDeclarationButtonViewBinding
import com.tornetec.android.totoro.databinding.CheckInHealthDeclarationFragmentBinding
import com.tornetec.android.totoro.databinding.CheckInHealthDeclarationTitleViewBinding
import com.synofen.android.trinity.ui.base.util.DimensionUtil
import com.synofen.android.trinity.ui.base.util.extensions.inflate
import com.synofen.android.trinity.ui.base.util.extensions.observe
import com.synofen.android.trinity.ui.base.util.extensions.viewBinding
import com.synofen.android.trinity.ui.base.util.interfaces.AnimatedLayoutInterface
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Health declaration Fragment
 */
class CheckInHealthDeclarationFragment : TotoroFragment() {

    private val viewModel by sharedViewModel<CheckInHealthDeclarationViewModel>()
    /**
     * Built with the TravelIdentification taken from the arguments. From API 33 the typed
     * getParcelable is used, and older versions use a safe cast instead. Either way the parameter
     * is null when the key is missing or holds another type.
     */
    private val commonViewModel: CheckInHealthDeclarationCommonViewModel by viewModel {
        val arguments = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable("TRAVEL_IDENTIFICATION_ARG", TravelIdentification::class.java)
            } else {
                arguments.getParcelable<Parcelable>("TRAVEL_IDENTIFICATION_ARG") as? TravelIdentification
            }
        )
    }

    /**
     * Set only when the host context implements the listener. Otherwise it stays null, and every
     * callback below becomes a no-op.
     */
    private var actionListener: CheckInHealthDeclarationActionListener? = null

    // region View Binding
    private var binding by viewBinding<CheckInHealthDeclarationFragmentBinding>()

    // endregion

    // region Arguments
    companion object {

        @JvmStatic
        fun newInstance(
            contentLink: String,
            travelIdentification: TravelIdentification
        ): CheckInHealthDeclarationFragment {
            // If the link contains "r1", every occurrence is replaced with "r2". For example,
            // "x/r1/y" is stored as "x/r2/y", and links without "r1" are stored unchanged.
            return CheckInHealthDeclarationFragment().apply {
                arguments = bundleOf(
                    "CONTENT_LINK" to if (contentLink.contains("r1")){
                        contentLink.replace("r1","r2")
                    }else{
                        contentLink
                    },
                    "TRAVEL_IDENTIFICATION_ARG" to travelIdentification
                )
            }
        }
    }
    // endregion

    private val contentLink by lazy { requireArguments().getString("CONTENT_LINK") }

    /**
     * Returns the formatted step label shown as the page title
     */
    private fun EnumerationStep.formatStepLabel(): String {
        // The fixed labels are used only when there are exactly three pages. Any other total falls
        // back to a plain counter, so page 2 of 5 reads "2/5".
        return if (pageNumber == 1 && total == 3) {
            resources.getString(R.string.checkin_health_declaration_1)
        } else if (pageNumber == 2 && total == 3) {
            resources.getString(R.string.checkin_health_declaration_2)
        } else if (pageNumber == 3 && total == 3) {
            resources.getString(R.string.checkin_health_declaration_3)
        } else {
            "$pageNumber/$total"
        }
    }

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is the only source of the listener, so a fragment hosted by an activity
        // that does not implement it reports nothing.
        actionListener = context as? CheckInHealthDeclarationActionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CheckInHealthDeclarationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        // Cleared here so that click handlers firing after detach do not reach the old host.
        actionListener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return to this screen from later steps.
        commonViewModel.resetShowHealthDeclaration()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.checkinHealthDeclarationToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        (requireActivity() as? AnimatedLayoutInterface)?.setLayoutAnimationEnabled(false)

        // An empty or missing link is reported as an error, and the method returns before init and
        // before either observer is registered, so no loading happens.
        if (contentLink.isNullOrEmpty()) {
            actionListener?.onHealthDeclarationError(CheckInHealthDeclarationEmptyException())
            return
        }

        // Load
        viewModel.init(contentLink!!)
        // The loader is toggled only when the host is a TotoroActivity, and other hosts ignore the
        // loading state.
        observe(viewModel.loading) { isLoading ->
            val sequenceActivity = requireActivity() as? TotoroActivity
            sequenceActivity?.let {
                if (isLoading) {
                    sequenceActivity.showLoader()
                } else {
                    sequenceActivity.hideLoader()
                }
            }
        }
        // getOrThrow rethrows a failed result, and the catch also covers exceptions raised while
        // rendering. Both go to the listener, not to the app.
        observe(viewModel.data) { dataResult ->
            try {
                renderItems(dataResult.getOrThrow())
            } catch (e: Exception) {
                actionListener?.onHealthDeclarationError(e)
            }
        }
    }
    // endregion

    // region Rendering
    private fun renderItems(items: List<HealthDeclarationItem>) {
        // Clearing first makes each new data emission replace the earlier views instead of
        // appending to them.
        binding.healthDeclarationContentContainer.removeAllViews()
        // The index is the item's position in the list, and it forms the "pageN" tags used for
        // navigation. With a start item at 0, the pages are tagged page1, page2 and so on.
        for ((index, item) in items.withIndex()) {
            when (item) {
                is HealthDeclarationItem.Start -> {
                    binding.healthDeclarationContentContainer.addStartView(item, index)
                }
                is HealthDeclarationItem.Page -> {
                    binding.healthDeclarationContentContainer.addPageView(index, item)
                }
            }
        }
    }

    private fun LinearLayout.addPageView(index: Int, page: HealthDeclarationItem.Page) {
        val pageViewBinding = CheckInHealthDeclarationButtonViewBinding.inflate(
            LayoutInflater.from(this@CheckInHealthDeclarationFragment.context), this, false
        )
        val pageView = pageViewBinding.buttonViewLl

        pageView.addPageContent(page)
        // These tags do not affect navigation, because only the "pageN" tags are searched for.
        pageViewBinding.checkinHealthDeclarationConfirm.tag = "confirm$index"
        pageViewBinding.checkinHealthDeclarationConfirm.setOnClickListener {
            // The search covers only this container's subtree. When no view carries the next
            // index, this is the last page, and confirming finishes the declaration through
            // notifyDeclined.
            val nextView = this.findViewWithTag<View>("page${index + 1}")
            if (nextView == null) {
                notifyDeclined()
            } else {
                nextView.visibility = View.VISIBLE
                pageViewBinding.checkInHealthDeclarationConfirmedText.visibility = View.VISIBLE
                pageViewBinding.buttonViewLl.visibility = View.GONE
            }
        }
        pageViewBinding.checkinHealthDeclarationRefuse.tag = "refuse$index"
        pageViewBinding.checkinHealthDeclarationRefuse.setOnClickListener {
            // Refusing on any page ends the flow at once through notifyAccepted, whatever pages
            // remain.
            notifyAccepted()
        }

        pageView.tag = "page$index"
        // For a view with no parent, rootView returns the view itself; otherwise it returns the
        // top of the inflated hierarchy that contains buttonViewLl.
        addView(pageView.rootView)
        // Every page starts hidden, and only the start view's button or the previous page's
        // confirm makes it visible.
        pageView.visibility = View.GONE
    }

    // Views are inserted at the top in reverse order, so the title ends up first
    private fun LinearLayout.addPageContent(page: HealthDeclarationItem.Page) {
        val bulletPoints = page.bulletPoints.reversed()
        for ((index, bulletPoint) in bulletPoints.withIndex()) {
            val bulletPointView = this.inflate(R.layout.text_view_bullet_point)
            bulletPointView.findViewById<TextView>(R.id.bullet_point_text).apply {
                tag = "bullet_point"
                text = bulletPoint
            }
            // Each insert at index 0 pushes earlier inserts down. Children already in the layout
            // end up after all of the generated content.
            addView(
                bulletPointView,
                0,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(
                        leftMargin,
                        DimensionUtil.dpToPx(
                            if (bulletPoints.lastIndex == index) 32 else 16,
                            resources
                        ),
                        rightMargin,
                        bottomMargin
                    )
                }
            )
        }
        for (paragraph in page.paragraphs.reversed()) {
            val paragraphView = (this.inflate(R.layout.text_view_body) as TextView).apply {
                tag = "body"
                setText(paragraph.asSpannable(), TextView.BufferType.SPANNABLE)
            }
            addView(
                paragraphView,
                0,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(leftMargin, DimensionUtil.dpToPx(32, resources), rightMargin, bottomMargin)
                }
            )
        }
        val titleView = (this.inflate(R.layout.text_view_title) as TextView).apply {
            tag = "title"
            gravity = Gravity.CENTER_HORIZONTAL
            text = page.enumerationTitle.formatStepLabel()
        }
        addView(
            titleView,
            0,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(leftMargin, DimensionUtil.dpToPx(16, resources), rightMargin, bottomMargin)
            }
        )
    }

    private fun LinearLayout.addStartView(start: HealthDeclarationItem.Start, index: Int) {
        val startViewBinding = CheckInHealthDeclarationTitleViewBinding.inflate(
            LayoutInflater.from(this@CheckInHealthDeclarationFragment.context), this, false
        )
        val startView = startViewBinding.titleViewLl

        startView.addStartContent(start)
        startViewBinding.checkinHealthDeclarationStartConfirm.setOnClickListener {
            // The listener removes itself first, so a second tap cannot run the navigation or the
            // finish callback twice.
            it.setOnClickListener(null)
            // The first page is expected at the next index. If it is missing, for example when the
            // list holds only the start item, the flow finishes at once through notifyDeclined.
            val nextView = this.findViewWithTag<View>("page${index + 1}")
            if (nextView == null) {
                notifyDeclined()
            } else {
                nextView.visibility = View.VISIBLE
                startViewBinding.titleViewLl.visibility = View.GONE
            }
        }

        addView(startView.rootView)
    }

    // Views are inserted at position 1 in reverse order, so the title ends up before the body
    private fun LinearLayout.addStartContent(start: HealthDeclarationItem.Start) {
        for (body in start.body.reversed()) {
            val bodyView = (this.inflate(R.layout.text_view_body) as TextView).apply {
                tag = "body"
                text = body
                gravity = Gravity.LEFT
            }
            // The insert uses index 1, so the start layout must already contain at least one
            // child. ViewGroup.addView throws when the index is greater than the child count.
            addView(
                bodyView,
                1,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(leftMargin, DimensionUtil.dpToPx(16, resources), rightMargin, bottomMargin)
                }
            )
        }
        val titleView = (this.inflate(R.layout.text_view_title) as TextView).apply {
            tag = "title"
            text = start.title
            gravity = Gravity.LEFT
        }
        // After this insert, the order is the layout's own first child, then this title, then the
        // body texts in their original order.
        addView(
            titleView,
            1,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(leftMargin, DimensionUtil.dpToPx(16, resources), rightMargin, bottomMargin)
            }
        )
    }
    // endregion

    private fun notifyDeclined() {
        // Reached from the last page's confirm or the start button when no page follows. It clears
        // the save message and asks the host to display the form confirmation.
        commonViewModel.resetShowHealthFormSaveMessage()
        actionListener?.onHealthDeclarationFinished(displayFormConfirmation = true)
    }

    private fun notifyAccepted() {
        // Reached from any page's refuse button. It sets the save message and finishes without the
        // form confirmation.
        commonViewModel.showHealthFormSaveMessage()
        actionListener?.onHealthDeclarationFinished(displayFormConfirmation = false)
    }
}
