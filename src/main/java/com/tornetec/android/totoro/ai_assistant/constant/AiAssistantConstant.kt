/*
 * An object with no members.
 */
package com.tornetec.android.totoro.ai_assistant.constant

object AiAssistantConstant
