/*
 * Backs a web-view form screen: it fetches a form rule by key and pushes the page URL to the view,
 * keeps the latest form parameters for theme, title and slider limit, and turns events reported by
 * the page into form states emitted through FormMetaDataBridge. One-shot signals for the URL to
 * load, hiding and cancelling go through unbuffered channels exposed as flows, so each value
 * reaches one collector and the sender waits until it is taken. Theme, title and error are state
 * flows that replay their latest value. setFormKey has to be called before loadFormParameters, and
 * host is only filled once that load succeeds, so feedback parsed earlier carries an empty url.
 */
package com.oblanor.lite.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.models.post.RedirectInfo
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.ex.debugLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class WebViewViewModel(private val oblanorSurveyRepository: OblanorSurveyRepository) : ViewModel() {

    /**
     * Fallback value and upper cap for the slider maximum returned by getSliderValue.
     */
    private val defaultMaxSlider = 94

    private var formParameters: FormNomenclatureStandardization.FormParameters? = null

    private var formDataStructures: List<FormNomenclatureStandardization.FormDataStructure>? = null

    /**
     * Checked by loadFormParameters; only setParametersRequested changes it, so the load is
     * skipped while it is true.
     */
    private var parametersRequested = false

    private var metaDataDisabled = false

    private var pageIndex = 0

    private var host = ""

    private var eventName = ""

    private var formKey = ""

    /**
     * Uses the configured maximum only when the slider has a non-empty label. A missing or zero
     * maximum falls back to 94, and 100 or anything above 94 is clamped to 94. For example, with a
     * label set, a max of 50 gives 50, 100 gives 94 and 0 gives 94; without a label the result is
     * 94 whatever the max.
     */
    fun getSliderValue(): Int {
        return if (formParameters?.streamProperties?.sliderProps?.label
                ?.isNotEmpty() == true
        )
            {
                var maxSlider =
                    formParameters?.streamProperties?.sliderProps?.maxValue ?: defaultMaxSlider

                if (maxSlider == 0) {
                    maxSlider =
                        defaultMaxSlider
                }
                if(maxSlider == 100 || maxSlider > defaultMaxSlider) {
                    defaultMaxSlider
                } else {
                    maxSlider
                }

            } else {
                defaultMaxSlider
            }
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun setEventName(eventName: String) {
        this.eventName = eventName
    }

    fun setFormKey(formKey: String) {
        this.formKey = formKey
    }

    fun setParametersRequested(value: Boolean) {
        parametersRequested = value
    }

    fun updateFormData(
        formParameters: FormNomenclatureStandardization.FormParameters?,
        formDataStructures: List<FormNomenclatureStandardization.FormDataStructure>?
    ) {
        // Ignores the call unless both arguments are non-null, so parameters and structures are
        // always replaced together; on success the theme and title flows update at once.
        if (formParameters == null || formDataStructures == null) {
            return
        } else {
            this@WebViewViewModel.formParameters = formParameters
            themeState.value = formParameters.lightTheme
            this@WebViewViewModel.formDataStructures = formDataStructures
            formTitleState.value = formParameters.formDetails?.title
        }
    }

    /**
     * Unbuffered, so the send in loadFormParameters suspends until the view collects urlFlow.
     */
    private val urlChannel = Channel<String>()

    val urlFlow = urlChannel.receiveAsFlow()

    private val themeState = MutableStateFlow<Theme?>(null)

    val theme: StateFlow<Theme?> = themeState.asStateFlow()

    private val formTitleState = MutableStateFlow<String?>(null)

    val formTitle: StateFlow<String?> = formTitleState.asStateFlow()

    private val hiddenChannel = Channel<Boolean>()

    val hiddenFlow = hiddenChannel.receiveAsFlow()

    private val errorState = MutableStateFlow<Exception?>(null)

    val error: StateFlow<Exception?> = errorState.asStateFlow()

    private val cancelChannel = Channel<Boolean>()

    val cancelFlow = cancelChannel.receiveAsFlow()

    /**
     * Turns each feedback item's label, type and value into FeedbackData, storing type as key,
     * with missing fields read as empty strings. If an entry is not a JSON object, the loop stops
     * there and only the earlier items are kept. The top-level formKey becomes accountId, and url
     * is the host set by loadFormParameters.
     */
    private fun parseFeedback(feedbackJson: String): Feedback {
        var feedbackData = mutableListOf<FeedbackData>()
        var stringFormKey = ""

        val jsonObject = try { JSONObject(feedbackJson) } catch (e: Exception) { JSONObject() }
        // The JSONObject constructor and the array lookup sit outside the try. Malformed JSON or a
        // missing "feedback" array gives an empty feedback list.
        val jsonFeedback = jsonObject.optJSONArray("feedback") ?: JSONArray()

        // feedback data object
        try {
            for (i in 0 until jsonFeedback.length()) {
                val itemObject = jsonFeedback.getJSONObject(i)
                val label = try {
                    itemObject.getString("label")
                } catch (e: Exception) {
                    ""
                }
                val type = try {
                    itemObject.getString("type")
                } catch (e: Exception) {
                    ""
                }
                val value = try {
                    itemObject.getString("value")
                } catch (e: Exception) {
                    ""
                }
                feedbackData.add(FeedbackData(label = label, key = type, value = value))
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

        // form key
        stringFormKey = try {
            jsonObject.getString("formKey")
        } catch (e: Exception) {
            ""
        }
        return Feedback(
            accountId = stringFormKey,
            url = host,
            data = feedbackData
        )
    }

    /**
     * Unparseable JSON returns a RedirectInfo with every field empty and redirectInfoError set to
     * the exception message. Otherwise each missing field becomes an empty string and
     * redirectInfoError is null.
     */
    private fun parseRedirectInfo(redirectJson: String): RedirectInfo {
        var redirectInfo: RedirectInfo
        val jsonObject: JSONObject
        try { jsonObject = JSONObject(redirectJson) } catch (e: Exception) {
            redirectInfo = RedirectInfo(
                event = "", formKey = "", formName ="", triggerMethod = "", url = "",
                redirectInfoError = e.message ?: e.toString()
            )
            return redirectInfo
        }
        var event = try {
            jsonObject.getString("event")
        } catch (e: Exception) {
            ""
        }
        var stringFormKey = try {
            jsonObject.getString("formKey")
        } catch (e: Exception) {
            ""
        }
        var formName = try {
            jsonObject.getString("formName")
        } catch (e: Exception) {
            ""
        }
        var triggerMethod = try {
            jsonObject.getString("triggerMethod")
        } catch (e: Exception) {
            ""
        }
        var url= try {
            jsonObject.getString("url")
        } catch (e: Exception) {
            ""
        }
        redirectInfo = RedirectInfo(
            event = event, formKey = stringFormKey, formName =formName, triggerMethod = triggerMethod, url = url,
            redirectInfoError = null
        )
        return redirectInfo
    }

    /**
     * Events reported by the web page; Redirect and Sent carry the raw JSON that is handed to the
     * matching parser.
     */
    sealed class FormEvents {
        data object Opened: FormEvents()
        data object Hidden: FormEvents()
        data object Cancel: FormEvents()
        data class Redirect(val jsonData: String): FormEvents()
        data class Sent(val jsonData: String): FormEvents()
    }

    /**
     * Each call launches its own coroutine in viewModelScope and maps the event to one FormState
     * on FormMetaDataBridge.
     */
    fun postFormEvent(formEvents: FormEvents) {
        viewModelScope.launch {
            when (formEvents) {
                is FormEvents.Opened -> {
                    debugLog(
                        filename = "WebViewViewModel.kt",
                        text = "Web view has been opened."
                    )
                    FormMetaDataBridge.emitFormState(
                        FormState.FormOpened
                    )
                }
                is FormEvents.Sent -> {
                    debugLog(
                        filename = "WebViewViewModel.kt",
                        text = "Web view has posted feedback."
                    )
                    FormMetaDataBridge.emitFormState(
                        FormState.FormSent(parseFeedback(formEvents.jsonData))
                    )
                }
                is FormEvents.Cancel -> {
                    debugLog(
                        filename = "WebViewViewModel.kt",
                        text = "Web view has been cancelled."
                    )
                    FormMetaDataBridge.emitFormState(
                        FormState.FormCanceled
                    )
                    // Runs only after emitFormState returns, then suspends until cancelFlow is
                    // collected.
                    cancelChannel.send(true)
                }
                is FormEvents.Redirect -> {
                    val redirectInfo = parseRedirectInfo(formEvents.jsonData)
                    debugLog(
                        filename = "WebViewViewModel.kt",
                        text = "Web view has been redirected to ${redirectInfo.url}"
                    )
                    FormMetaDataBridge.emitFormState(
                        FormState.Redirected(redirectInfo)
                    )
                }
                is FormEvents.Hidden -> {
                    debugLog(
                        filename = "WebViewViewModel.kt",
                        text = "Web view has been closed."
                    )
                    FormMetaDataBridge.emitFormState(FormState.FormClosed)
                    // As with cancel, the view hears of the hide only after the FormClosed state
                    // has been emitted.
                    hiddenChannel.send(true)
                }
            }
        }
    }

    /**
     * Emits FormCanceled only; unlike the Cancel event it sends nothing on cancelChannel, so
     * cancelFlow collectors are not triggered.
     */
    fun cancelManually() {
        viewModelScope.launch {
            FormMetaDataBridge.emitFormState(FormState.FormCanceled)
        }
    }

    /**
     * Builds a JavaScript statement that defines metaData from the bridge's extraData plus an SDK
     * version entry, or returns null when metadata is disabled. An extraData key named "SDK
     * version" is overwritten. For example, extraData {a=b} yields var metaData =
     * JSON.parse('{"a":"b","SDK version":"..."}');
     */
    fun getMetaDataScript(): String? {
        return if (!metaDataDisabled) {
            val pairs = FormMetaDataBridge.extraData
            val metaData = mutableMapOf<String, String>()
            pairs.forEach {
                metaData[it.key] = it.value
            }
            metaData["SDK version"] = "Oblanor Android SDK 3.0.0"
            // backslashes are doubled so the JSON survives the single-quoted JS string literal
            "var metaData = JSON.parse('${Gson().toJson(metaData).replace("\\", "\\\\")}');".apply {
                Log.d("WebViewViewModel.kt", this)
            }
        } else {
            null
        }
    }

    /**
     * Fetches the rule for the current formKey. On a non-null result it records the provider
     * domain as host, keeps the first event name (or an empty string when there is none) and sends
     * the webview URL to urlFlow. A null result sends nothing, so the view never receives a URL.
     */
    fun loadFormParameters() {
        if(!parametersRequested) {
            viewModelScope.launch {
                val formParameters = oblanorSurveyRepository.getFormRule(formKey)
                if (formParameters != null) {
                    host = formParameters.ruleProviderDomain
                    eventName = formParameters.events.firstOrNull()?:""
                    // Built from the server base URL and formKey, not from the host just read.
                    val loadHtmlData = "${OblanorServer.baseUrl}/survey/public/webview?key="+formKey
                    urlChannel.send(loadHtmlData)
                }
            }
        }
    }
}
