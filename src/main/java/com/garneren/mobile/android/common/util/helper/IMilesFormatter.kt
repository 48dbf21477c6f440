/*
 * Empty marker type implemented by MilesFormatter; it declares no members of its own.
 */
package com.garneren.mobile.android.common.util.helper

import android.annotation.SuppressLint

@SuppressLint("TooManyFunctions")
@Suppress("EmptyInterface")
interface IMilesFormatter
