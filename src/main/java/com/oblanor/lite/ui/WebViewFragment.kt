/*
 * Hosts a web-view form as a dialog. newInstance stores the form's key, name, image, callbacks and
 * parameters in fields. onViewCreated passes these to the view model, subscribes to its flows, and
 * only then asks it to load the form parameters. When the view model emits an address, the page
 * loads and an opened event is posted. Its cancel and hidden flows call the matching callback and
 * dismiss the dialog.
 */
package com.oblanor.lite.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.presentation.utils.ex.collectLatestSafe
import com.oblanor.sword.Sword

/**
 * Shows a web-view form: the page of the form's web address, loaded once the form's rule is
 * found. Closing or cancelling the page reports to [Action]s given to [newInstance].
 */
class WebViewFragment : DialogFragment() {

    /**
     * The view model is built by the provider registered in Sword. The !! throws if no provider is
     * registered for WebViewViewModel, and the cast requires that provider to return that type.
     */
    private val vm: WebViewViewModel by viewModels {
        viewModelFactory { initializer { Sword.providers[WebViewViewModel::class.java]!!.invoke() as WebViewViewModel } }
    }

    /**
     * Only newInstance sets these; until then they hold these defaults, so both callbacks do
     * nothing.
     */
    private var keyFormTrigger = ""
    private var name = ""
    private var image: Bitmap? = null
    private var onFormClosed: Action = Action.Empty
    private var onFormFinished: Action = Action.Empty
    private var formParameters: FormNomenclatureStandardization.FormParameters? = null
    private var formData: List<FormNomenclatureStandardization.FormDataStructure>? = null

    /**
     * The content view is a ScrollableWebView created in code with JavaScript turned on; the
     * annotation silences the lint warning for that setting.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollableWebView(requireContext()).apply { settings.javaScriptEnabled = true }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe only because onCreateView always returns a ScrollableWebView.
        val webView = view as ScrollableWebView
        // Key, name and form data go to the view model before loadFormParameters runs at the end,
        // so that load sees them.
        vm.setFormKey(keyFormTrigger)
        vm.setEventName(name)
        vm.updateFormData(formParameters, formData)
        // Collects only while the fragment is started. The parameters are marked as requested
        // before the page loads, and the opened event follows the loadUrl call.
        collectLatestSafe(vm.urlFlow) { url ->
            vm.setParametersRequested(true)
            webView.loadUrl(url)
            vm.postFormEvent(WebViewViewModel.FormEvents.Opened)
        }
        // Cancelling reports through onFormClosed with no feedback, metrics or error, then
        // dismisses the dialog.
        collectLatestSafe(vm.cancelFlow) {
            onFormClosed.listener(this, null, null, null)
            dismiss()
        }
        // When the form is hidden, onFormFinished gets the same null arguments before the dialog
        // is dismissed.
        collectLatestSafe(vm.hiddenFlow) {
            onFormFinished.listener(this, null, null, null)
            dismiss()
        }
        // Kept last so that the form data above is in place when the loading starts.
        vm.loadFormParameters()
    }

    /** A caller's callback: this fragment, the feedback sent, the metrics and any error. */
    data class Action(val listener: (WebViewFragment, Feedback?, Metrics?, Exception?) -> Unit) {
        companion object {
            /**
             * No-op callback, used as the default for both actions.
             */
            val Empty = Action { _, _, _, _ -> }
        }
    }

    companion object {
        /**
         * Parameters and data are non-null here even though the fields that hold them are
         * nullable.
         */
        fun newInstance(
            keyFormTrigger: String,
            image: Bitmap?,
            name: String,
            onFormClosed: Action,
            onFormFinished: Action,
            formParameters: FormNomenclatureStandardization.FormParameters,
            formData: List<FormNomenclatureStandardization.FormDataStructure>,
        ): WebViewFragment = WebViewFragment().apply {
            this.keyFormTrigger = keyFormTrigger
            this.image = image
            this.name = name
            this.onFormClosed = onFormClosed
            this.onFormFinished = onFormFinished
            this.formParameters = formParameters
            this.formData = formData
        }
    }
}
