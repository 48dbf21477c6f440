/*
 * Describes a consent type by optional code, name and description.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.consents

import java.io.Serializable

data class ConsentType (
	var code : String?,
	var name : String?,
	var description : String?
) : Serializable
