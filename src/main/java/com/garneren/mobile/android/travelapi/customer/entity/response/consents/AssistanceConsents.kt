/*
 * Bundles the consent entries with any warnings returned alongside them.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.consents

import java.io.Serializable

data class AssistanceConsents (
	var consents : List<AssistanceConsent>,
	var warningList : List<Warning>
) : Serializable
