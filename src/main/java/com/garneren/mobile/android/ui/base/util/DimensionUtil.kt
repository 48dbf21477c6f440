/*
 * Declares an empty singleton object with no members, holding no state.
 */
package com.garneren.mobile.android.ui.base.util

object DimensionUtil
