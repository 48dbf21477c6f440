/*
 * Bundles an optional error-screen title, description, button icon resource id and button text for
 * previews, each defaulting to null.
 */
package com.garneren.mobile.android.ui.base.compose.components.error.previewprovider

data class AppErrorScreenPreviewData(
    val title: String? = null,
    val description: String? = null,
    val buttonIcon: Int? = null,
    val buttonText: String? = null
)
