/*
 * Holds two optional string bounds, both null unless passed in.
 */
package com.garneren.mobile.android.apolloclient.model.dealdetail

data class DateIntervals(val from :String? = null, val to: String? = null)
