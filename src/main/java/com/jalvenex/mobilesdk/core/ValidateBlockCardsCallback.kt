package com.jalvenex.mobilesdk.core

import com.jalvenex.mobilesdk.core.model.CheckoutI18N
import com.jalvenex.mobilesdk.core.model.NVCardDetailsOutput
import com.jalvenex.mobilesdk.core.utils.CardBlockHelper

internal class ValidateBlockCardsCallback(
    private val blockRules: List<List<String>>,
    private val onBlocked: (String) -> Unit,
    private val onNotBlocked: () -> Unit
) : InternalCallback<NVCardDetailsOutput> {

    override fun onSuccess(response: NVCardDetailsOutput) {
        val rule = CardBlockHelper.findBlockingRule(response, blockRules)
        if (rule != null) {
            // Rule matched: prefer the configured message, otherwise build one from the matched rule.
            val message = CheckoutI18N.cardBlocked?.takeIf { it.isNotBlank() }
                ?: CardBlockHelper.buildBlockedMessage(response, rule)
            onBlocked.invoke(message)
        } else {
            onNotBlocked.invoke()
        }
    }

    override fun onError(
        result: String,
        errorCode: Int?,
        errorDescription: String?,
        rawResult: Map<String, Any>?
    ) {
        // On failure the card is not treated as blocked.
        onNotBlocked.invoke()
    }
}
