/*
 * Declares TouchPoint as a singleton object with no members.
 */
package com.garneren.mobile.android.cul.broker.utils

object TouchPoint
