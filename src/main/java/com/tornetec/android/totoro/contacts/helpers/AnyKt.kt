/*
 * Adds an extension returning any object's runtime Java class name, package-qualified.
 */
package com.tornetec.android.totoro.contacts.helpers

fun Any.className(): String = javaClass.name
