/*
 * Checked exception that adds no fields, constructors or messages; callers tell it apart by type
 * alone.
 */
package com.tornetec.android.travelapi.reservation.exceptions;

public final class RebookingException extends Exception {
}
