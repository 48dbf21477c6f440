/*
 * Declares an empty internal object that has no members.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model

internal object FnBConstants
