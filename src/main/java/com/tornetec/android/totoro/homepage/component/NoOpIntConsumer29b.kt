/*
 * An Int callback with an empty body, kept private to this file.
 */
package com.tornetec.android.totoro.homepage.component

private val NoOpIntConsumer: (Int) -> Unit = {}
