package com.oblanor.presentation.utils

import com.oblanor.domain.formstates.FormState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Process-wide channel between the form and the host app: the metadata the app attaches to every
 * feedback, and the states the form goes through.
 */
object FormMetaDataBridge {
    /** Entries the SDK itself adds to every feedback (e.g. the plugin version). */
    val sharedData: MutableMap<String, String> = linkedMapOf()

    /** Entries the host app set with Oblanor.setMetadata. */
    val extraData: MutableMap<String, String> = linkedMapOf()

    private val _formStates = MutableSharedFlow<FormState>(extraBufferCapacity = 16)
    val formStates: SharedFlow<FormState> = _formStates

    fun setMetadata(key: String, value: String) {
        extraData[key] = value
    }

    fun setPluginVersion(version: String) {
        sharedData["Plugin version"] = version
    }

    suspend fun emitFormState(state: FormState) {
        _formStates.emit(state)
    }
}
