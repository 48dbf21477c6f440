/*
 * Declares AFPressReservation as a JSONObject subclass that adds no members.
 */
package com.garneren.mobile.android.cul.afpress.model

import org.json.JSONObject

class AFPressReservation : JSONObject()
