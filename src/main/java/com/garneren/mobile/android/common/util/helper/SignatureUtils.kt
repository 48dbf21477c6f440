/*
 * Declares a singleton object that holds no members or state.
 */
package com.garneren.mobile.android.common.util.helper

object SignatureUtils
