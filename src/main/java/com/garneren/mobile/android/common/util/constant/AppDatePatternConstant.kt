/*
 * Declares an empty singleton object that holds no patterns or members.
 */
package com.garneren.mobile.android.common.util.constant

object AppDatePatternConstant {}
