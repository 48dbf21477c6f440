/*
 * Holds text a user entered, which is null unless set.
 */
package com.tornetec.android.totoro.ai_assistant.model

data class UserInputUiData(
    val text: String? = null,
)
