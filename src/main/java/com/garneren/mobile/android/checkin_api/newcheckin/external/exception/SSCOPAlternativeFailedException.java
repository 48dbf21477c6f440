/*
 * Final checked exception with only a default constructor; message is null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.exception;

public final class SSCOPAlternativeFailedException extends Exception {}
