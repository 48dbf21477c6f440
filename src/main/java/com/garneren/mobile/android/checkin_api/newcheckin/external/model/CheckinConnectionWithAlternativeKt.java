/*
 * Empty final class with no members; it declares nothing callable here.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model;

public final class CheckinConnectionWithAlternativeKt {}
