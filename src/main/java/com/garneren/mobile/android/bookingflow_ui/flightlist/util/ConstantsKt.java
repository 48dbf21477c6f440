/*
 * Empty final class with no members, so it declares no constants.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.util;

public final class ConstantsKt {}
