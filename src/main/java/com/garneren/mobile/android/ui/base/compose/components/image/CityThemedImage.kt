package com.garneren.mobile.android.ui.base.compose.components.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.garneren.mobile.android.ui.base.util.provider.IThemeProvider
import com.garneren.mobile.android.ui.base.util.provider.ThemeProvider

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@Composable
fun CityThemedImage(
    modifier: Modifier = Modifier,
    iataCode: String?,
    @DrawableRes placeholderRes: Int,
    isCorporate: Boolean = false,
    contentScale: ContentScale = ContentScale.Crop,
    aspectRatio: Float? = null,
) {
    // Collection runs in the effect's scope, so a new iataCode or corporate flag cancels the
    // previous collection; it also stops when this composable leaves composition.
    val urlState = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(iataCode, isCorporate) {
        // A null code starts nothing; the URL keeps its last value.
        if (iataCode != null) {
            launch {
                try {
                    ThemeProvider.observeThemeResult(iataCode, isCorporate).collect { result ->
                        ensureActive()
                        // Any non-success result clears the URL.
                        urlState.value = if (result is IThemeProvider.Result.Success) result.url else null
                    }
                } catch (e: Exception) {
                    // Failures are ignored; the URL keeps its last value
                }
            }
        }
    }

    ImgStaticUrlImage(
        modifier = modifier,
        url = urlState.value ?: "",
        placeholderRes = placeholderRes,
        scale = contentScale,
        aspectRatio = aspectRatio,
    )
}
