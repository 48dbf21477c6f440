package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.koin.compose.KoinApplication
import org.koin.dsl.module

/**
 * Wraps a preview in the app theme and its own Koin context, so composables that inject the date
 * formatter (koinInject) render in the IDE, where the application has not started Koin.
 */
@Composable
fun AppPreviewWithKoin(content: @Composable () -> Unit) {
    val context = LocalContext.current
    KoinApplication(application = {
        modules(module { single { AppDateFormatter(StringProvider(context)) } })
    }) {
        AppTheme(content = content)
    }
}
