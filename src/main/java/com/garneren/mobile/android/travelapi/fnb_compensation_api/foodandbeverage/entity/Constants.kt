/*
 * Declares an empty singleton object with no members.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

object Constants
