/*
 * Insurance screen content: texts, optional notices, offered options (empty by default) and an
 * optional bottom image URL.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model

data class AllianzFusionViewData(
    val title: String,
    val desc: String,
    val notification: String?,
    val disclaimer: String?,
    val options: List<AllianzFusionViewDataOption> = emptyList(),
    val bottomImageUrl: String? = null
)
