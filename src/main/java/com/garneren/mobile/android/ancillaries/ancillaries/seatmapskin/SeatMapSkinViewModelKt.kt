/*
 * Holds a shared separator text: a bullet with one space on each side.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

val BULLET = " • "
