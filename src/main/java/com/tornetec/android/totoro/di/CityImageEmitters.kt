/*
 * Helpers that deliver a city image path either to a callback or to a shared flow. Each first
 * calls ensureActive, so a cancelled scope throws CancellationException instead of delivering.
 */
package com.tornetec.android.totoro.di

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.util.provider.IThemeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow

fun CoroutineScope.notifyCachedImage(
    cacheImage: String,
    onImagePath: (imagePath: String) -> Unit,
) {
    ensureActive()
    onImagePath.invoke(cacheImage)
}

fun CoroutineScope.notifyNewImage(
    newImage: String,
    onImagePath: (imagePath: String) -> Unit,
) {
    ensureActive()
    onImagePath.invoke(newImage)
}

suspend fun CoroutineScope.emitCachedImage(
    cacheImage: String,
    flow: MutableSharedFlow<IThemeProvider.Result>,
) {
    ensureActive()
    // Only this helper drops empty paths; an empty cached path emits nothing, while the other
    // three helpers pass any string through.
    if (cacheImage.isNotNullOrEmpty()) {
        flow.emit(IThemeProvider.Result.Success(cacheImage))
    }
}

suspend fun CoroutineScope.emitNewImage(
    newImage: String,
    flow: MutableSharedFlow<IThemeProvider.Result>,
) {
    ensureActive()
    flow.emit(IThemeProvider.Result.Success(newImage))
}
