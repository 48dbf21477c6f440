/*
 * Declares an empty singleton object that currently holds no members.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants

object Constants
