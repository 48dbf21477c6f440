/*
 * Empty marker type implemented by both rounded price formatters; it declares no members.
 */
package com.garneren.mobile.android.common.util.helper

import android.annotation.SuppressLint

@SuppressLint("TooManyFunctions")
@Suppress("EmptyInterface")
interface ICurrencyFormatter
