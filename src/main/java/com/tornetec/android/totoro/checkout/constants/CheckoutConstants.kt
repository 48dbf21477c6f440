/*
 * Declares two regexes visible only here: comma-or-semicolon, and any non-lowercase-alphanumeric
 * character.
 */
package com.tornetec.android.totoro.checkout.constants

private val separatorPattern = Regex("[,;]")
private val nonAlphanumericPattern = Regex("[^a-z0-9]")
