/*
 * Declares an empty singleton object that holds no members.
 */
package com.garneren.mobile.android.common.util.helper

public object AmericanDateFormatHelper
