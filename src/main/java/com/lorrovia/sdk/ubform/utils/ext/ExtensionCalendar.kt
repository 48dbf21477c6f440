/*
 * Converts a Calendar's instant to whole Unix epoch seconds.
 */
package com.lorrovia.sdk.ubform.utils.ext

import java.util.Calendar

/**
 * Integer division drops the milliseconds: 1999 ms gives 1, and -1500 ms gives -1.
 */
fun Calendar.toUnixSeconds(): Long =
    this.timeInMillis / 1000
