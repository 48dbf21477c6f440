package com.garneren.mobile.android.ui.base.compose.annotation

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Annotation use to give more information on a preview.
 * If added to preview it's will represent the display in dark mode and in font scale
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
@Preview(showBackground = true, name = "Light theme", fontScale = 1f)
@Preview(showBackground = true, name = "Dark theme", uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 1f)
@Preview(showBackground = true, name = "Light theme - large font", fontScale = 2f)
@Preview(showBackground = true, name = "Dark theme - large font", uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 2f)
annotation class AppPreview
