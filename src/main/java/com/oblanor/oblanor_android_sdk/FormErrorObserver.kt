/*
 * Suspends while every shared form state is passed to a collector that ignores it.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.presentation.utils.FormMetaDataBridge

internal suspend fun observeFormErrors() {
    FormMetaDataBridge.formStates.collect(ErrorStateCollector)
}
