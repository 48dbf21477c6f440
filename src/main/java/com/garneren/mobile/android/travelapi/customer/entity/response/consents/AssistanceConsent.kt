/*
 * Holds one consent flag together with its optional consent type.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.consents

data class AssistanceConsent (
	var consentGiven : Boolean,
	var consentType : ConsentType?
)
