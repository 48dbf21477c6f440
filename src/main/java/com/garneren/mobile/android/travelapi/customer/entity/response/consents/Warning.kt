/*
 * Describes one warning by output path, type text and optional reason.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.consents

import java.io.Serializable

data class Warning (
	var warningInOutputPath : String?,
	var type : String?,
	var reason : WarningReason?
) : Serializable
