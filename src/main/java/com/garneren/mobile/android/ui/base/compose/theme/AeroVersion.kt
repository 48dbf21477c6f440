/*
 * Declares an empty singleton object with no members or state.
 */
package com.garneren.mobile.android.ui.base.compose.theme

object AeroVersion
