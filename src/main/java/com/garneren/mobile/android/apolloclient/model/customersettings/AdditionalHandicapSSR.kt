package com.garneren.mobile.android.apolloclient.model.customersettings

/**
 * An extra SSR of a category, offered through its question.
 */
data class AdditionalHandicapSSR(
    val code: String?,
    val name: String?,
    val question: HandicapQuestion?,
    val handicapSSRs: List<HandicapFormSSR>?
)
