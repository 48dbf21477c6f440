/*
 * Returns the current wall-clock time in epoch milliseconds through an instance method.
 */
package com.garneren.mobile.android.common.util.helper

public class CurrentDateTimeUtil {
    public fun currentTimeMillis(): Long = System.currentTimeMillis()
}
