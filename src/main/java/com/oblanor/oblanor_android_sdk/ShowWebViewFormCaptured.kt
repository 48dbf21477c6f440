/*
 * Acts as a callback that receives a captured image, which may be null, and shows the lightweight
 * web-view form fragment with it along with the stored form key, event name, parameters and data.
 * The fragment's close and finish actions go to ShowWebViewFormClosed and ShowWebViewFormFinished,
 * which reset Oblanor's event state.
 */
package com.oblanor.oblanor_android_sdk

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.lite.ui.WebViewFragment
import com.oblanor.presentation.utils.ex.showDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementing the function type (Bitmap?) -> Unit lets an instance be passed directly wherever an
 * image-capture result callback is expected.
 */
class ShowWebViewFormCaptured(
    private val formKey: String,
    private val eventName: String,
    private val formParameters: FormNomenclatureStandardization.FormParameters,
    private val formData: List<FormNomenclatureStandardization.FormDataStructure>,
    private val oblanor: Oblanor,
    private val activity: FragmentActivity
): (Bitmap?) -> Unit {
    override fun invoke(image: Bitmap?) {
        // A new scope on Oblanor's main dispatcher is made per call, so the dialog is shown there
        // whatever thread delivers the image. This scope is never cancelled.
        CoroutineScope(Oblanor.mainDispatcher).launch {
            // A fresh fragment and fresh close and finish handlers are built on every call. A null
            // image is passed to the fragment unchanged.
            showDialog(
                WebViewFragment.newInstance(
                    keyFormTrigger = formKey,
                    image = image,
                    name = eventName,
                    onFormClosed = WebViewFragment.Action(
                        ShowWebViewFormClosed(oblanor)::onFormClosed
                    ),
                    onFormFinished = WebViewFragment.Action(
                        ShowWebViewFormFinished(oblanor)::onFormFinished
                    ),
                    formParameters = formParameters,
                    formData = formData
                ),
                oblanor.dialogLauncher,
                activity
            )
        }
    }
}
