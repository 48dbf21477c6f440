/*
 * Collects the deployment rules state flow with a RulesResponseCollector for one event, and does
 * nothing when rulesDeployment is null.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.oblanor_android_sdk.viewstate.FormState

internal suspend fun Oblanor.collectEventRules(
    formStateListener: ((FormState) -> Unit)?,
    eventName: String,
    ignoreProactiveRules: Boolean,
) {
    Oblanor.rulesDeployment?.state?.collect(RulesResponseCollector(formStateListener, this, eventName, ignoreProactiveRules))
}
