/*
 * Takes an Int and discards it; it is visible only inside this file.
 */
package com.tornetec.android.totoro.homepage.component

private val NoOpIntConsumer: (Int) -> Unit = {}
